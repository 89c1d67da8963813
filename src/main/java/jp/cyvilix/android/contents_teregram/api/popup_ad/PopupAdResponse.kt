package jp.cyvilix.android.contents_teregram.api.popup_ad

/**
 * Api.PopupAd のContentsApiの結果を格納するデータクラス.
 */

data class PopupAdResponse(
    var id: String, // ポップアップID
    var priority: Boolean, // 優先表示フラグ
    var imageUrl: String, // ポップアップ画像
    var link: String, // リンク先
    var from: String, // 配信開始日
    var to: String,  // 配信終了日
    var isOpenBrowser: Boolean? = null, // 外部ブラウザ遷移フラグ
    var name: String // ポップアップ名称
)

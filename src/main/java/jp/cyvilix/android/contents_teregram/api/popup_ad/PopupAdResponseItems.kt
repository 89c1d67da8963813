package jp.cyvilix.android.contents_teregram.api.popup_ad

/**
 * PopupAdResponse の配列型データクラス.
 */

data class PopupAdResponseItems(
    var items: List<PopupAdResponse> // ポップアップ広告
)

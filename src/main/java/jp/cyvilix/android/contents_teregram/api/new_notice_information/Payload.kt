package jp.cyvilix.android.contents_teregram.api.new_notice_information

/**
 * お知らせ情報取得レスポンスのペイロード
 */
data class Payload(

    /** 情報一覧 */
    var items: List<Item>

)

/*
 * One promotion entry: from and to bound its display window, and order sets its position.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

data class Item (
    var id: String,
    var order: Int,
    var imageURL: String,
    var link: String,
    var from: String,
    var to: String,
    var isOpenBrowser: Boolean? = null,
    var name: String
)

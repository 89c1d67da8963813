/*
 * One promotion ad, with its display order, image, link, and from/to strings that bound its
 * display window.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange

data class PromotionAdForPointExchange(
    var id: String,
    var order: Int,
    var imageURL: String,
    var link: String,
    var from: String,
    var to: String,
    var isOpenBrowser: Boolean? = null,
    var name: String
)

/*
 * Describes one banner, with its display order and a from/to window given as date strings.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

data class Item(
    var id: String,
    var order: Int,
    var imageUrl: String,
    var link: String,
    var from: String,
    var to: String,
    var isOpenBrowser: Boolean? = null,
    var name: String
)

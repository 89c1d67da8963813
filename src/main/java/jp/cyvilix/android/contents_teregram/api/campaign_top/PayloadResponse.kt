/*
 * Holds one campaign entry in mutable fields; only isOpenBrowser is nullable, defaulting to null.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top

data class PayloadResponse(
    var id: String,
    var order: Int,
    var imageUrl: String,
    var link: String,
    var from: String,
    var to: String,
    var isOpenBrowser: Boolean? = null,
    var name: String,
)

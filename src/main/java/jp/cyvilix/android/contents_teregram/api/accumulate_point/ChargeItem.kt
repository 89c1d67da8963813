/*
 * Holds one charge entry as four required, reassignable String fields.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class ChargeItem(
    var id: String,
    var imageUrl: String,
    var link: String,
    var description: String
)

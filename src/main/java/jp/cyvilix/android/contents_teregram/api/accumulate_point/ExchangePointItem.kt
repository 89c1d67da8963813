/*
 * Holds one exchange entry, with an Int order field that ChargeItem lacks.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class ExchangePointItem(
    var id: String,
    var imageUrl: String,
    var link: String,
    var order: Int,
    var description: String
)

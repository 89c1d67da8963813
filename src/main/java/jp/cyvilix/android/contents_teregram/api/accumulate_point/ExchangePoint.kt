/*
 * Wraps a non-null list of ExchangePointItem entries, which may be empty.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class ExchangePoint(
    var items: List<ExchangePointItem>
)

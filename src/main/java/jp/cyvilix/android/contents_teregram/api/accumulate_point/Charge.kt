/*
 * Wraps a non-null list of ChargeItem entries, which may be empty.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class Charge(
    var items: List<ChargeItem>
)

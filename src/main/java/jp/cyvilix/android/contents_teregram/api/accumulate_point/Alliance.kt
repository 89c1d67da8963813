/*
 * Holds the alliance list, which AccumulatePointsImpl reorders by each item's order.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class Alliance(
        var items: List<AllianceItem>
)

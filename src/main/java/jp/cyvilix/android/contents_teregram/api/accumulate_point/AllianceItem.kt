/*
 * One alliance entry, whose order is the key AccumulatePointsImpl sorts alliance items by.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class AllianceItem(
        var id: String,
        var imageUrl: String,
        var link: String,
        var order: Int,
        var endDateOfNewMark: String,
        var title: String
)

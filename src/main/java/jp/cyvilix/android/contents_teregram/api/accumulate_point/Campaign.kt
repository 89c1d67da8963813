/*
 * Holds campaign items, which AccumulatePointsImpl filters by display window and sorts.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class Campaign(
        var items: List<CampaignItem>
)

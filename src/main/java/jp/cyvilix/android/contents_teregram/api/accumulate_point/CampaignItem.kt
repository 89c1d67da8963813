/*
 * Holds one campaign entry as reassignable fields; only the campaign start and end dates and
 * isOpenBrowser can be null, and isOpenBrowser defaults to null.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class CampaignItem(
    var id: String,
    var title: String,
    var imageUrl: String,
    var link: String,
    var order: Int,
    var from: String,
    var to: String,
    var campaignStartDate: String?,
    var campaignEndDate: String?,
    var needEntry: Boolean,
    var isOpenBrowser: Boolean? = null
)

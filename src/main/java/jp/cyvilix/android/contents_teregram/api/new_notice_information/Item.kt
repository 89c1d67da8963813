/*
 * Holds one notice or campaign item in mutable fields; id, category, link, from and to are
 * required, while the others may be null.
 */
package jp.cyvilix.android.contents_teregram.api.new_notice_information

data class Item(
    var id: String,
    var category: String,
    var title: String?,
    var link: String,
    var description: String?,
    var from: String,
    var to: String,
    var campaignStartDate: String? = null,
    var campaignEndDate: String? = null,
    var imageUrl: String? = null,
    var order: Int? = null,
    var needEntry: Boolean? = null,
    var isOpenBrowser: Boolean? = null,
)

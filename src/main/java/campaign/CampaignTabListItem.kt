package campaign

/**
 * An entry of a campaign tab list: where a tap leads.
 */
interface CampaignTabListItem {
    val link: String

    /** true: open the link in the browser; null: not said. */
    val isOpenBrowser: Boolean?
}

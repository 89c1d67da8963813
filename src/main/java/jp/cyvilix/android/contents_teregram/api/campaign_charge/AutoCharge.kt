/*
 * Wraps the replaceable list of auto-charge banner items.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

data class AutoCharge(
    var items: List<Item>
)

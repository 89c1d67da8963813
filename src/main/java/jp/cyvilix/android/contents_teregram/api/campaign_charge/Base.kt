/*
 * Wraps the replaceable list of base (non-auto-charge) banner items.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

data class Base(
    var items: List<Item>
)

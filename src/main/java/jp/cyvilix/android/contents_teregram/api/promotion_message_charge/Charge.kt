/*
 * Wraps the promotion item list inside a charge payload.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

data class Charge (
    var items: List<Item>

)

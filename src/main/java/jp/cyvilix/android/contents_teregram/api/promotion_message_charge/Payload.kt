/*
 * Middle layer linking the top-level response to its charge list.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

data class Payload (
    var charge: Charge

)

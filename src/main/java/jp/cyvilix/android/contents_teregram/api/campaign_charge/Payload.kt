/*
 * Holds an AutoCharge and a Base together as one mutable data object.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

data class Payload (
    var autoCharge: AutoCharge,
    var base: Base
)

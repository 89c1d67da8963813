/*
 * Holds a campaign, alliance, exchange point and charge together as one mutable value.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class Payload(
        var campaign: Campaign,
        var alliance: Alliance,
        var exchangePoint: ExchangePoint,
        var charge: Charge
)

/*
 * Holds the ad list, which the fetcher replaces with filtered and sorted items.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange

data class PromotionAdForPointExchangeResponseItems(
    var items: List<PromotionAdForPointExchange>
)

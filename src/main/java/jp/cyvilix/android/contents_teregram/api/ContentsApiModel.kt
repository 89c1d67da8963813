/*
 * Dagger module that maps each contents-API interface to its Impl class. Injecting, for example,
 * PopupAd supplies PopupAdImpl. @Binds methods have no body; Dagger only aliases the interface to
 * the implementation type, which must itself be obtainable from the graph. Every binding is
 * @Singleton, so one instance is shared per component, and the component that installs this module
 * must carry the same scope.
 */
package jp.cyvilix.android.contents_teregram.api

import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import jp.cyvilix.android.contents_teregram.api.accumulate_point.AccumulatePoints
import jp.cyvilix.android.contents_teregram.api.accumulate_point.AccumulatePointsImpl
import jp.cyvilix.android.contents_teregram.api.application_version.ApplicationVersion
import jp.cyvilix.android.contents_teregram.api.application_version.ApplicationVersionImpl
import jp.cyvilix.android.contents_teregram.api.campaign_charge.CampaignForCharge
import jp.cyvilix.android.contents_teregram.api.campaign_charge.CampaignForChargeImpl
import jp.cyvilix.android.contents_teregram.api.campaign_top.CampaignForTop
import jp.cyvilix.android.contents_teregram.api.campaign_top.CampaignForTopImpl
import jp.cyvilix.android.contents_teregram.api.new_notice_information.NewNoticeInformation
import jp.cyvilix.android.contents_teregram.api.new_notice_information.NewNoticeInformationImpl
import jp.cyvilix.android.contents_teregram.api.popup_ad.PopupAd
import jp.cyvilix.android.contents_teregram.api.popup_ad.PopupAdImpl
import jp.cyvilix.android.contents_teregram.api.promotion_message_charge.PromotionMessageCharge
import jp.cyvilix.android.contents_teregram.api.promotion_message_charge.PromotionMessageChargeImpl
import jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange.PromotionMessagePointExchange
import jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange.PromotionMessagePointExchangeImpl

@Module
abstract class ContentsApiModel {

    /**
     * Callers that depend on CampaignForCharge receive the single shared CampaignForChargeImpl.
     */
    @Binds
    @Singleton
    abstract fun bindCampaignForCharge(
        campaignForChargeImpl: CampaignForChargeImpl
    ): CampaignForCharge

    @Binds
    @Singleton
    abstract fun bindCampaignForTop(
        campaignForTopImpl: CampaignForTopImpl
    ): CampaignForTop

    @Binds
    @Singleton
    abstract fun bindPopupAd(
        popupAdImpl: PopupAdImpl
    ): PopupAd

    @Binds
    @Singleton
    abstract fun bindApplicationVersion(
        applicationVersionImpl: ApplicationVersionImpl
    ): ApplicationVersion

    /**
     * This binding is internal, unlike the others, so it can only be referenced within its own
     * Kotlin module.
     */
    @Binds
    @Singleton
    internal abstract fun bindNewNoticeInfo(
        newNoticeInformationImpl: NewNoticeInformationImpl
    ): NewNoticeInformation

    @Binds
    @Singleton
    abstract fun bindAccumulatePoints(
        accumulatePointsImpl: AccumulatePointsImpl
    ): AccumulatePoints

    /**
     * Only the parameter type matters to Dagger. The name popupAdImpl has no effect on which
     * implementation is bound.
     */
    @Binds
    @Singleton
    abstract fun bindPromotionMessageCharge(
        popupAdImpl: PromotionMessageChargeImpl
    ): PromotionMessageCharge

    @Binds
    @Singleton
    abstract fun bindPromotionMessagePointExchange(
        popupAdImpl: PromotionMessagePointExchangeImpl
    ): PromotionMessagePointExchange
}

/*
 * Keeps the injected banner presenter and a router built with this view model as its argument.
 */
package jp.cyvilix.android.views.campaign_banner

import androidx.lifecycle.ViewModel
import gc.CampaignBannerPresenter
import wf.CampaignBannerRouter

class CampaignBannerViewModel(
	val presenter: CampaignBannerPresenter,
) : ViewModel() {
	val router = CampaignBannerRouter(this)
}

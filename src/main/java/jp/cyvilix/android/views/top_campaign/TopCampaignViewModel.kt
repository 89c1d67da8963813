/*
 * Acts as the TopCampaignView for a TopCampaignPresenter: init registers this object as the
 * presenter's view, and updateState replaces the controller state, which, like the campaignFailed
 * flag, lives in getSaver delegates on the SavedStateHandle.
 */
package jp.cyvilix.android.views.top_campaign

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import campaign_presenter.TopCampaignPresenter
import campaign_view.TopCampaignView
import jp.cyvilix.android.protocol.top_campaign.TopCampaignViewControllerState
import saved_state.getSaver

class TopCampaignViewModel(
    val presenter: TopCampaignPresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), TopCampaignView {

    override var state: TopCampaignViewControllerState by savedStateHandle.getSaver { TopCampaignViewControllerState() }
    var campaignFailed by savedStateHandle.getSaver { false }

    init {
        presenter.view = this
    }

    override fun updateState(state: TopCampaignViewControllerState) {
        this.state = state
    }
}

/*
 * Shares its saved points-apply state with the presenter through CenterPointsApplyStateHolder. It
 * also runs the presenter's apply call for a chosen card.
 */
package jp.cyvilix.android.views.center_points_apply

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.cyvilix.android.protocol.center_balance_points_apply.CenterBalancePointsApplyViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import kotlinx.coroutines.launch
import lc.CenterBalancePointsPresenter
import p4.SavedStateDelegates
import vd.CenterPointsApplyStateHolder

class CenterPointsApplyViewModel(
    val presenter: CenterBalancePointsPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), CenterPointsApplyStateHolder {

    override var state: CenterBalancePointsApplyViewControllerState by SavedStateDelegates.saved(
        savedStateHandle,
        { CenterBalancePointsApplyViewControllerState() }
    )

    init {
        // Set during construction, so the holder is already in place before any apply call.
        presenter.containerStateHolder = this
    }

    fun applyCenterBalanceAndPoints(card: VMYellowCard) {
        // viewModelScope cancels an unfinished apply when the view model is cleared, and the
        // result is requested without caching.
        viewModelScope.launch {
            presenter.apply(card = card, shouldCacheResult = false)
        }
    }
}

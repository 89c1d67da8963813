/*
 * Drives the charge sheet for one card: setup attaches or detaches this view model as the
 * presenter's view depending on whether a card is given, starts observing that card and its detail
 * state on the presenter's coroutine context, then stores the card id and dismiss flag in saveable
 * state. onChangeAmount writes a new amount into the card's charge and logs an analytics event.
 */
package jp.cyvilix.android.views.charge.charge_sheet

import analytics.AppAnalytics
import analytics.analyticsParametersBuilder
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import chargesheetpresenter.ChargeSheetPresenter
import chargesheetview.ChargeSheetView
import com.google.firebase.analytics.FirebaseAnalytics
import jp.cyvilix.android.protocol.charge.charge_sheet.ChargeSheetViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import kotlinx.coroutines.CoroutineScope
import java.math.BigDecimal

@OptIn(SavedStateHandleSaveableApi::class)
internal class ChargeSheetViewModel(
    private val presenter: ChargeSheetPresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ChargeSheetView {
    override var state: ChargeSheetViewControllerState by savedStateHandle.saveable {
        mutableStateOf(ChargeSheetViewControllerState())
    }

    private var loading by mutableStateOf(false)

    fun setup(card: VMYellowCard?, isFinished: Boolean) {
        // A null card detaches the view; presenter.view then gates each observation below, so
        // nothing is observed without an attached view.
        presenter.view = if (card != null) this else null

        // The card given here is observed; state still holds the previous card id until the end.
        val vmCard = if (presenter.view != null) card else null

        if (presenter.view != null) {
            vmCard?.apply {
                observeState(CoroutineScope(presenter.coroutineContext)) {}
            }
        }
        vmCard?.apply {
            detailState.value?.apply {
                val view = presenter.view ?: return@apply
                observe(CoroutineScope(presenter.coroutineContext)) { view }
            }
        }

        // update state
        state = ChargeSheetViewControllerState(cardId = card?.id, dismissEnabled = !isFinished)
    }

    fun onChangeAmount(change: BigDecimal) {
        // Amount changes are dropped when state resolves to no card.
        val card = state.findCard() ?: return
        card.chargeUpdated { amount = change }

        // Firebase Analytics
        AppAnalytics.logEvent(
            "charge_content",
            analyticsParametersBuilder {
                param(FirebaseAnalytics.Param.ITEM_ID, "change_amount_motivation")
                param(FirebaseAnalytics.Param.ITEM_NAME, "チャージ金額変更")
            }
        )
    }


}

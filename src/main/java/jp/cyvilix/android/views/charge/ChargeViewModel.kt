/*
 * Builds and runs a charge for one card: setup asks the presenter for a suggested payment method
 * and the total amount, stores a configuring Charge on the card, records the card id in state and
 * attaches the presenter, while cleanUp clears the card's charge, resets state and detaches the
 * presenter. state lives in the SavedStateHandle, so it survives process recreation.
 * refreshCardState passes the active charge through configured again, and execute logs an
 * analytics event then hands the active charge to the presenter in viewModelScope. Both return
 * early when state has no active charge.
 */
package jp.cyvilix.android.views.charge

import analytics.AppAnalytics
import analytics.analyticsParametersBuilder
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import chargepresenter.ChargePresenter
import com.google.firebase.analytics.FirebaseAnalytics
import jp.cyvilix.android.protocol.charge.Charge
import jp.cyvilix.android.protocol.charge.ChargePresenterError
import jp.cyvilix.android.protocol.charge.ChargeViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import kotlinx.coroutines.launch
import payment.PaymentMethod
import util.Logger
import util.configured

@OptIn(SavedStateHandleSaveableApi::class)
internal class ChargeViewModel(
    private val presenter: ChargePresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    var state by savedStateHandle.saveable { mutableStateOf(ChargeViewControllerState()) }

    private var presentCreditCardAuthenticationIfNeeded by savedStateHandle.saveable { mutableStateOf(false) }
    var presentMemberAuthenticationIfNeeded by savedStateHandle.saveable {
        mutableStateOf(Pair(first = 0, second = Pair(first = false, second = false)))
    }
    /**
     * Plain field, not held in the SavedStateHandle, so unlike the saveable values above it resets
     * to false when the process is recreated.
     */
    var cardFlagSet = false


    fun refreshCardState() {
        val charge = state.activeCharge ?: return
        charge.apply {
            // A finished charge that ended with a cancelled error is left as it is on the card;
            // return@apply leaves only the apply block, which is the last step of the method.
            if (step == Charge.Step.finished && error is ChargePresenterError.cancelled) return@apply
            this@ChargeViewModel.state.findCard()?.charge = configured(this) { }
        }
    }

    fun cleanUp() {
        Logger.d("ChargeViewModel", "cleanUp")
        // The card's charge is cleared before state is replaced, since findCard is called on the
        // state that is about to be swapped out.
        state.findCard()?.charge = null

        state = ChargeViewControllerState(cardId = null)

        presenter.attach(view = null)
    }


    fun setup(card: VMYellowCard) {
        // activeCardの変更は setup及びcleanUpの時のみに変更する
        Logger.d("ChargeViewModel", "setup: ${card.id}")
        presenter.suggestedChargeMethod(card).apply {
            val (paymentMethod, error) = this
            Logger.d(presenter.tag, "end ChargePresenter.suggestedChargeMethod ${if (error != null) "error: $error" else "success $paymentMethod"}")
            // A null suggested method, whether or not error is set, falls back to credit card.
            val method = paymentMethod ?: PaymentMethod.creditCard
            val amount = presenter.totalAmount()
            var charge = Charge(
                cardId = card.id,
                method = method,
                amount = amount,
                error = null,
                step = Charge.Step.configuring,
            )
            // configured receives a block that calls refreshCardState.
            charge = configured(charge) { refreshCardState() }
            card.charge = charge
        }

        // update state
        state = ChargeViewControllerState(cardId = card.id)

        // start presenter
        presenter.attach(view = this)
    }

    fun execute() {

        AppAnalytics.logEvent(
            "charge_content",
            analyticsParametersBuilder {
                param(FirebaseAnalytics.Param.ITEM_ID, "credit_card_charge")
                param(FirebaseAnalytics.Param.ITEM_NAME, "クレジットチャージ")
            }
        )

        val charge = state.activeCharge ?: return

        // charge is read before the launch, so the coroutine works on the charge that was active
        // when execute was called; deviceBio is always passed as false.
        viewModelScope.launch {
            Logger.d(presenter.tag, "start ChargePresenter.execute charge:$charge")
            val card = charge.findCard() ?: return@launch
            card.chargeUpdated {  }
            presenter.execute(
                charge = charge,
                deviceBio = false
            )
        }
    }

}

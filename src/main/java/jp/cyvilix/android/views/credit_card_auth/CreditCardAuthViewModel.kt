/*
 * Holds the credit card authentication screen's state and saves it in SavedStateHandle, along with
 * the password text and two checkbox flags, so all of them survive process recreation. The
 * presenter drives the screen by calling updateState through the CreditCardAuthView interface. The
 * authenticate method passes a card and a method to the presenter on viewModelScope. The
 * updateBiometryAvailability method reads the card id from the current state and writes a biometry
 * availability back through the presenter's view.
 */
package jp.cyvilix.android.views.credit_card_auth

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import contract.CreditCardAuthView
import javax.inject.Inject
import jp.cyvilix.android.common.BiometricsAvailability
import jp.cyvilix.android.common.BiometricsChecker
import jp.cyvilix.android.protocol.credit_card_auth.CreditCardAuthMethod
import jp.cyvilix.android.protocol.credit_card_auth.CreditCardAuthViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import kotlinx.coroutines.launch
import logging.Logger
import presenter.CreditCardAuthPresenter

@OptIn(SavedStateHandleSaveableApi::class)
class CreditCardAuthViewModel @Inject constructor(
    private val presenter: CreditCardAuthPresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), CreditCardAuthView {
    /**
     * This is a plain field that is not backed by the saved state, so it returns to false when the
     * ViewModel is recreated.
     */
    var initialized = false

    override var state by savedStateHandle.saveable {
        mutableStateOf(CreditCardAuthViewControllerState.Default)
    }

    /**
     * TextFieldValue needs its own Saver to be written into saved state; the saver keeps the
     * selection as well as the text.
     */
    var password by savedStateHandle.saveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }

    var isCheckedButton by savedStateHandle.saveable {
        mutableStateOf(false)
    }

    var isCheckedBitmetrics by savedStateHandle.saveable {
        mutableStateOf(false)
    }

    /**
     * Replaces the whole state, so a caller changing one field copies the current state first, as
     * updateBiometryAvailability does.
     */
    override fun updateState(state: CreditCardAuthViewControllerState) {
        this.state = state
    }

    /**
     * The call returns at once and yields no result; the launched call is cancelled if the
     * ViewModel is cleared.
     */
    fun authenticate(card: VMYellowCard, method: CreditCardAuthMethod) {
        viewModelScope.launch {
            presenter.authenticate(card, method)
        }
    }

    // Biometrics are offered only when the device supports them and the card allows it.
    fun updateBiometryAvailability() {
        // Returns without logging or changing anything when the state has no card id or when parse
        // yields null.
        val card = state.cardId?.let { VMYellowCard.parse(it) } ?: return
        Logger.debug(
            presenter.TAG,
            "start CreditCardAuthPresenter.updateBiometryAvailability " +
                "card:${card} ",
        )
        // When the presenter has no view, no state changes and the end log is skipped.
        presenter.view?.let { view ->
            if (BiometricsChecker.isAvailable().not()) {
                view.updateState(
                    view.state.copy(
                        biometryAvailability = BiometricsAvailability.None,
                    ),
                )
            } else {
                // For example, a supported device with a card that canUse rejects still ends at
                // None.
                if (presenter.memberAuthUseCase.canUse(card.cardId)) {
                    view.updateState(
                        view.state.copy(
                            biometryAvailability =
                            BiometricsAvailability.Biometrics(
                                available = true,
                            ),
                        ),
                    )
                } else {
                    view.updateState(
                        view.state.copy(
                            biometryAvailability = BiometricsAvailability.None,
                        ),
                    )
                }
            }
            Logger.debug(
                presenter.TAG,
                "end CreditCardAuthPresenter.updateBiometryAvailability ",
            )
        }
    }
}

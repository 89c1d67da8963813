/*
 * Holds the Compose-observable input text and flags for a charge authentication screen and exposes
 * the state required by ChargeAuthView. Every property except authFlagSet wraps a mutableStateOf,
 * so writes to them recompose readers.
 */
package jp.cyvilix.android.views.charge.charge_auth

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import chargeauthpresenter.ChargeAuthPresenter
import chargeauthview.ChargeAuthView
import jp.cyvilix.android.protocol.charge.charge_auth.ChargeAuthViewControllerState

class ChargeAuthViewModel(
    private val presenter: ChargeAuthPresenter,
) : ViewModel(), ChargeAuthView {
    /**
     * Delegates to _state so writes through the ChargeAuthView interface reach Compose readers.
     */
    override var state: ChargeAuthViewControllerState
        get() = _state.value
        set(value) {
            _state.value = value
        }

    private val _state = mutableStateOf(ChargeAuthViewControllerState())

    val cardAuthData = mutableStateOf(TextFieldValue())

    private val _cardAuthFlag = mutableStateOf(false)
    var cardAuthFlag: Boolean
        get() = _cardAuthFlag.value
        set(value) {
            _cardAuthFlag.value = value
        }

    val cardAuthConfirmed = mutableStateOf(false)

    var authFlagSet = false


}

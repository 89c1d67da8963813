/*
 * Keeps Compose-observable state, a code string and a busy flag for PIN checking, and hands itself
 * to the presenter at construction; updateState swaps the whole state object.
 */
package jp.cyvilix.android.views.pin_change.pin_check

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import bd.PINCheckPresenter
import oe.PINCheckViewControllerState

class PINCheckViewModel(
    val presenter: PINCheckPresenter
): ViewModel() {

    var state by mutableStateOf(PINCheckViewControllerState())
    var code by mutableStateOf("")
    var isBusy by mutableStateOf(false)

    init {
        presenter.viewModel = this
    }

    fun updateState(state: PINCheckViewControllerState) {
        this.state = state
    }
}

/*
 * Keeps PIN reset state in a SavedStateHandle so it survives process recreation, gives the
 * presenter a reference to itself at construction, and passes the reset request straight to the
 * presenter.
 */
package jp.cyvilix.android.views.pin_reset

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import cd.PINResetPresenter
import jp.cyvilix.android.protocol.pin_reset.PINResetViewControllerState

@OptIn(SavedStateHandleSaveableApi::class)
class PINResetViewModel(
    val presenter: PINResetPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The saveable delegate restores the last saved state after process death and builds a default
     * only when none exists; the private setter leaves updateState as the only outside way to
     * change it.
     */
    var state: PINResetViewControllerState by savedStateHandle.saveable { mutableStateOf(PINResetViewControllerState()) }
        private set

    init {
        presenter.viewModel = this
    }

    fun resetApplication() {
        presenter.resetApplication()
    }

    fun updateState(state: PINResetViewControllerState) {
        this.state = state
    }
}

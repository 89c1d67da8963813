/*
 * Backs PIN setup with state, a code string and a mismatch flag held in a SavedStateHandle, so
 * they outlive process recreation. Step changes and saving go through mutate with PINSetupMutation
 * values instead of assigning state directly. save first applies the SavePin mutation, waits
 * briefly on viewModelScope, then hands the code to the presenter. The presenter receives this
 * instance at construction, before any call can reach it.
 */
package jp.cyvilix.android.views.pin_setup

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import dd.PINSetupPresenter
import ef.PINSetupMutation
import jp.cyvilix.android.protocol.pin_setup.PINSetupViewControllerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pe.PINSetupView
import pe.mutate

@OptIn(SavedStateHandleSaveableApi::class)
open class PINSetupViewModel(
    val presenter: PINSetupPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), PINSetupView {

    override var state: PINSetupViewControllerState by savedStateHandle.saveable {
        mutableStateOf(PINSetupViewControllerState())
    }
    private var code: String by savedStateHandle.saveable { mutableStateOf("") }
    private var mismatched: Boolean by savedStateHandle.saveable { mutableStateOf(false) }

    init {
        presenter.viewModel = this
    }

    /**
     * Because the work runs on viewModelScope, clearing the view model during the 100 ms delay
     * cancels the coroutine before presenter.savePin is reached.
     */
    fun save() {
        // The code is taken when save is requested, before the coroutine starts
        val code = this.code
        viewModelScope.launch {
            this@PINSetupViewModel.mutate(PINSetupMutation.SavePin)
            // Short pause after the state update before saving
            delay(100)
            presenter.savePin(code)
        }
    }

    /**
     * Uses the same mutate path as save, so step changes and saving update state in one consistent
     * way.
     */
    fun goToStep(step: PINSetupViewControllerState.Step) {
        this.mutate(PINSetupMutation.GoToStep(step))
    }

    override fun updateState(state: PINSetupViewControllerState) {
        this.state = state
    }
}

/*
 * Tells the view controller held by the presenter whether biometric login can be offered:
 * biometrics are unavailable, or they are available with or without a stored token key. Screen
 * state is restored through savedStateHandle, and applyState and updateState both write that same
 * property.
 */
package jp.cyvilix.android.views.pin_auth

import ac.AppCommonUseCase
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import bh.BiometryUnavailable
import ef.TokenKeyPresent
import jp.cyvilix.android.common.BiometricsChecker
import jp.cyvilix.android.protocol.pin_auth.PINAuthViewControllerState
import kf.TokenKeyAbsent
import mh.PINAuthStateDefault
import ne.PINAuthUpdates
import ne.PINAuthViewController
import p4.saveable
import ya.Logger
import zc.PINAuthPresenter

class PINAuthViewModel(
    private val presenter: PINAuthPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), PINAuthViewController {
    override var state: PINAuthViewControllerState by savedStateHandle.saveable(PINAuthStateDefault())
    private val textState =
        mutableStateOf("")
    val flagState = mutableStateOf(false)

    fun updateState(state: PINAuthViewControllerState) {
        this.state = state
    }

    override fun applyState(state: PINAuthViewControllerState) {
        updateState(state)
    }

    fun updateBiometryAvailability() {
        val presenter = presenter
        // Nothing is checked or logged when there is no view controller to update.
        if (presenter.viewController == null) return

        val tag = presenter.tag
        Logger.log(tag, "PINAuthPresenter.updateBiometryAvailability start")

        // Reading the property into a local gives a non-null value that the update calls below can
        // use.
        val viewController = presenter.viewController ?: return
        if (BiometricsChecker.isAvailable()) {
            (presenter.appCommonUseCase() as AppCommonUseCase).hasTokenKey().also {
                Logger.log(tag, "updateBiometryAvailability tokenKey: $it")
            }.also {
                if (it) {
                    PINAuthUpdates.update(viewController, TokenKeyPresent())
                } else {
                    PINAuthUpdates.update(viewController, TokenKeyAbsent())
                }
            }.also {
                Logger.log(tag, "end PINAuthPresenter.updateBiometryAvailability ")
            }
        } else {
            PINAuthUpdates.update(viewController, BiometryUnavailable())
            Logger.log(tag, "PINAuthPresenter.updateBiometryAvailability end success")
        }
    }
}

/*
 * Drives the SSO authentication step of device change number generation. requestYellowIdAuth
 * queues an SsoRequest on TopViewModel, and its callback either stores the returned password and
 * launches the presenter's card-number or card authentication, or puts the failure's exception
 * into errorState. The presenter receives this instance in init, and showResultEnd later hides the
 * view. Screen state, the presented flag, the end flag and the password live in the
 * SavedStateHandle.
 */
package jp.cyvilix.android.views.device_change_number_generate

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.StatefulViewModel
import jp.cyvilix.android.protocol.device_change_number_generate.DeviceChangeNumberGenerateViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.views.top.TopViewModel
import p4.savedState
import he.SsoRequest
import sc.DeviceChangeNumberGeneratePresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceChangeNumberGenerateViewModel(
    val presenter: DeviceChangeNumberGeneratePresenter,
    savedStateHandle: SavedStateHandle,
): ViewModel(), StatefulViewModel {

    override var state: DeviceChangeNumberGenerateViewControllerState by savedStateHandle.savedState { DeviceChangeNumberGenerateViewControllerState() }

    var isPresentedView: Boolean by savedStateHandle.savedState { false }

    private var resultEndFlag: Boolean by savedStateHandle.savedState { false }

    var password: String by savedStateHandle.savedState { "" }

    /**
     * Holds the last failure exception as Compose state; unlike the fields above it is not in the
     * SavedStateHandle, so it starts null again after recreation.
     */
    val errorState = mutableStateOf<Any?>(null)

    init {
        presenter.viewModel = this
    }

    // Prevents a second auth request while one is still pending.
    private var inProgress = false

    fun requestYellowIdAuth(topViewModel: TopViewModel, card: VMYellowCard, useCardId: Boolean) {
        // inProgress is cleared only when the request callback runs, so every call made before
        // then returns here.
        if (inProgress) return
        inProgress = true
        topViewModel.addRequest(
            SsoRequest(
                card,
                SsoRequest.Screen.deviceChangeNumberGenerate,
                SsoRequest.Actor.user,
                false,
                forceAuth = false,
                showProgress = true,
            ) { request ->
                inProgress = false
                when (val response = request.response) {
                    is SsoRequest.Result.Success -> {
                        password = response.result
                        // Authentication runs in viewModelScope, so it is cancelled if the
                        // ViewModel is cleared.
                        viewModelScope.launch {
                            if (useCardId) {
                                presenter.authWithCardNumber(card.cardNumber, password)
                            } else {
                                presenter.authWithCard(card, password)
                            }
                        }
                    }

                    is SsoRequest.Result.Failure -> {
                        this.errorState.value = response.exception
                    }

                    else -> {}
                }
            }
        )
    }

    fun showResultEnd() {
        // resultEndFlag is saved state, so only the first call, even across recreation, schedules
        // the dismissal.
        if (resultEndFlag) return
        resultEndFlag = true
        viewModelScope.launch {
            delay(300L)
            isPresentedView = false
        }
    }

}

/*
 * Keeps the device change number screen's state, number, password and retry flag in the
 * SavedStateHandle through savedState delegates, each starting from the lambda's value.
 */
package jp.cyvilix.android.views.device_change_num

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ae.ViewStateHolder
import jp.cyvilix.android.protocol.device_change_num.DeviceChangeNumViewControllerState
import p4.savedState
import rc.DeviceChangeNumPresenter

class DeviceChangeNumViewModel(
    val presenter: DeviceChangeNumPresenter,
    savedStateHandle: SavedStateHandle,
): ViewModel(), ViewStateHolder {
    override var state: DeviceChangeNumViewControllerState by savedStateHandle.savedState { DeviceChangeNumViewControllerState() }
    val number: String by savedStateHandle.savedState { "" }
    val password: String by savedStateHandle.savedState { "" }
    var retryFlag: Boolean by savedStateHandle.savedState { false }

    init {
        // Hands this instance to the presenter once, at construction, before any presenter call
        // can reach it.
        presenter.viewModel = this
    }
}

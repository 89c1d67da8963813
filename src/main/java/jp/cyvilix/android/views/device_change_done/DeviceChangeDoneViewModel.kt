/*
 * Pairs the device-change completion screen's presenter with its state, and the state is saved in
 * SavedStateHandle while the presenter is not.
 */
package jp.cyvilix.android.views.device_change_done

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import devicechange.DeviceChangeDonePresenter
import jp.cyvilix.android.protocol.device_change_done.DeviceChangeDoneViewControllerState

@OptIn(SavedStateHandleSaveableApi::class)
class DeviceChangeDoneViewModel constructor(
    val presenter: DeviceChangeDonePresenter, savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Starts at Default and is restored from saved state after recreation.
     */
    var state by savedStateHandle.saveable { mutableStateOf(DeviceChangeDoneViewControllerState.Default) }
}

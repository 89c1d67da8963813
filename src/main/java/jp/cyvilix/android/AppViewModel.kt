/*
 * Holds screen state: an instance ID and a fold flag read through savedState delegates on the
 * SavedStateHandle, plus a counter that Compose can observe. At construction it watches the
 * instance ID with snapshotFlow and passes each emitted value to SecureStorage inside
 * viewModelScope, so the collection stops when the ViewModel is cleared.
 */
package jp.cyvilix.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import savedstate.savedState
import storage.SecureStorage

class AppViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var flag = false

    val appInstanceID: String by savedStateHandle.savedState { "" }

    private val counter: MutableState<Int> = mutableStateOf(0)
    val count get() = counter.value
    val hasCount get() = count > 0

    private val isFold: Boolean by savedStateHandle.savedState { false }

    init {
        val appInstanceIdFlow = snapshotFlow { appInstanceID }
        appInstanceIdFlow
            .onEach {
                saveAppInstanceId(it)
            }.launchIn(viewModelScope)
    }

    private suspend fun saveAppInstanceId(appInstanceIdState: String) {
        // Empty values are skipped, so SecureStorage is only written with a non-empty ID.
        if (appInstanceIdState.isNotEmpty()) {
            SecureStorage.save("appInstanceID", appInstanceIdState)
        }
    }
}

/*
 * Holds walkthrough screen state and registers itself as the presenter's viewModel at
 * construction. The state and flags are kept in the SavedStateHandle, while pageIndex is not
 * saved. A snapshotFlow on pageIndex, run in viewModelScope, sets eventSent when it emits.
 */
package jp.cyvilix.android.views.walkthrough

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import jp.cyvilix.android.protocol.walkthrough.WalkthroughViewControllerState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import walkthrough.WalkthroughPresenter

@OptIn(SavedStateHandleSaveableApi::class)
class WalkthroughViewModel(presenter: WalkthroughPresenter, savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Presenter へ自分のインスタンスを渡す
     */
    val presenter: WalkthroughPresenter = presenter.also { it.viewModel = this }

    /**
     * Saved as a plain value rather than mutableStateOf, so assigning it is saved but is not
     * observed by Compose.
     */
    var state: WalkthroughViewControllerState by savedStateHandle.saveable {
        WalkthroughViewControllerState.starting
    }

    /** 表示中のタブ */
    val pageIndex = mutableStateOf(0)

    /** ウォークスルーのイベントが発火済みかどうかのフラグ */
    var eventSent: Boolean by savedStateHandle.saveable { false }

    /**
     * Restored from the SavedStateHandle, defaults to false, and only this class can assign it.
     */
    var updateEventSent: Boolean by savedStateHandle.saveable { false }
        private set

    /**
     * snapshotFlow emits the current value when collection starts and again on each distinct
     * change, so eventSent is set on the first emission and stays true.
     */
    init {
        // 表示中のタブの変化を監視する
        snapshotFlow { pageIndex.value }
            .onEach { eventSent = true }
            .launchIn(viewModelScope)
    }

}

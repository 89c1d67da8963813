/*
 * Keeps the local history screen's controller state in the saved-state handle so it survives
 * recreation, and makes this view model the presenter's view as soon as it is built.
 */
package jp.cyvilix.android.views.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import contract.HistoryLocalView
import delegates.savedState
import historypresenter.HistoryLocalPresenter
import jp.cyvilix.android.protocol.history_local.HistoryLocalViewControllerState

class HistoryLocalViewModel(
    val presenter: HistoryLocalPresenter,
    savedStateHandle: SavedStateHandle,
): ViewModel(), HistoryLocalView {

    override var state: HistoryLocalViewControllerState by savedStateHandle.savedState {
        HistoryLocalViewControllerState()
    }

    init {
        // Registered in init so the presenter can read and write state through the
        // HistoryLocalView contract from the start.
        presenter.view = this
    }
}

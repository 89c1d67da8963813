/*
 * Backs the point history screen, keeping state in a SavedStateHandle that only this class can
 * reassign. The refresh methods start a coroutine on viewModelScope and run the presenter call on
 * Dispatchers.IO, returning to the caller at once. The presenter is given this instance at
 * construction, and the history adapter is built around it too.
 */
package jp.cyvilix.android.views.point_detail

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import id.PointHistoryPresenter
import jp.cyvilix.android.protocol.point_history.PointHistoryViewControllerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rh.PointHistoryAdapter
import ve.PointHistoryView

@OptIn(SavedStateHandleSaveableApi::class)
class PointHistoryViewModel(
    val presenter: PointHistoryPresenter,
    savedStateHandle: SavedStateHandle
): ViewModel(), PointHistoryView {

    /**
     * The initializer, which itself reads from the same SavedStateHandle, runs only when no
     * earlier value was saved.
     */
    override var state: PointHistoryViewControllerState by savedStateHandle.saveable {
        mutableStateOf(PointHistoryViewControllerState(savedStateHandle))
    }
        private set
    var loaded = false
    /**
     * Property initializers run in declaration order, so the adapter gets this instance before
     * init registers it with the presenter.
     */
    val historyAdapter = PointHistoryAdapter(this)

    init {
        presenter.viewModel = this
    }

    /**
     * Switching to Dispatchers.IO keeps the presenter call off the main thread; the method itself
     * does not wait for it.
     */
    fun refreshMemberLocalCardInfo() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                presenter.refreshMemberCard()
            }
        }
    }

    fun refreshPointHistoryInfo() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                presenter.refreshPointHistory()
            }
        }
    }

    override fun updateState(state: PointHistoryViewControllerState) {
        this.state = state
    }
}

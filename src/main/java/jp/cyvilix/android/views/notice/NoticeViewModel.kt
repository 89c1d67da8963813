/*
 * Holds notice screen state, restored through savedStateHandle with a default, and registers
 * itself on the presenter so that applyState can replace that state.
 */
package jp.cyvilix.android.views.notice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jh.NoticeStateDefault
import jp.cyvilix.android.protocol.notice.NoticeViewControllerState
import me.NoticeViewController
import p4.saveable
import yc.NoticePresenter

class NoticeViewModel(
    private val presenter: NoticePresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), NoticeViewController {
    init {
        presenter.viewModel = this
    }

    override var state: NoticeViewControllerState by savedStateHandle.saveable(NoticeStateDefault())

    override fun applyState(state: NoticeViewControllerState) {
        this.state = state
    }
}

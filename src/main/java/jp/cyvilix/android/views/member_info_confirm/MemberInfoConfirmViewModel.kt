/*
 * Owns the member info confirmation state and registers itself with an InfoValidator as the
 * listener for state updates. The edit view models share its SavedStateHandle to store their
 * drafts. Both state and address1Value survive process recreation, and state changes only through
 * updateState.
 */
package jp.cyvilix.android.views.member_info_confirm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.saveable
import ee.ViewStateListener
import jp.cyvilix.android.protocol.member_info_confirm.MemberInfoConfirmViewControllerState
import vc.InfoValidator

class MemberInfoConfirmViewModel(
    val presenter: InfoValidator,
    savedStateHandle: SavedStateHandle
) : ViewModel(), ViewStateListener {

    /**
     * Public so the edit view models can call saveable on this handle; those delegates key entries
     * by property name, so names must not clash.
     */
    val savedStateHandle = savedStateHandle

    override var state: MemberInfoConfirmViewControllerState by savedStateHandle.saveable(stateSaver = autoSaver()) {
        mutableStateOf(MemberInfoConfirmViewControllerState.init())
    }
        private set

    /**
     * TextFieldValue.Saver is used because a TextFieldValue needs its own saver; it keeps the
     * selection as well as the text.
     */
    var address1Value by savedStateHandle.saveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }
    init {
        this.presenter.view = this
    }

    override fun updateState(state: MemberInfoConfirmViewControllerState) {
        applyState(state)
    }

    private fun applyState(state: MemberInfoConfirmViewControllerState) {
        this.state = state
    }
}

/*
 * Connects a ContactInfoPresenter to Compose state. On creation this view model registers itself
 * as the presenter's view and starts the presenter in viewModelScope. States pushed through
 * updateState replace the saveable state, so the last pushed state comes back after recreation
 * instead of init().
 */
package jp.cyvilix.android.views.member_info_confirm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import de.ContactInfoPresenterView
import jp.cyvilix.android.protocol.member_contact_info_edit.MemberContactInfoEditViewControllerState
import kotlinx.coroutines.launch
import uc.ContactInfoPresenter

class MemberContactInfoEditPresenterViewModel(
    val presenter: ContactInfoPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), ContactInfoPresenterView {

    override var state: MemberContactInfoEditViewControllerState by savedStateHandle.saveable(stateSaver = autoSaver()) {
        mutableStateOf(MemberContactInfoEditViewControllerState.init())
    }
        private set
    private var prefectures by savedStateHandle.saveable(stateSaver = autoSaver()) {
        mutableStateOf(emptyList<String>())
    }

    init {
        // The view is assigned before the launch, so updateState is wired up before any presenter
        // work begins.
        presenter.view = this
        // The presenter's coroutine is tied to viewModelScope and is cancelled when this view
        // model is cleared.
        viewModelScope.launch {
            presenter.beginCurrentCoroutineScope()
        }
    }

    override fun updateState(state: MemberContactInfoEditViewControllerState) {
        this.state = state
    }
}

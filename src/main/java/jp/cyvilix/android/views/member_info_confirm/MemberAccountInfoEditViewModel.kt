/*
 * Gives the account-info edit screen a working copy of the confirmed member's password info,
 * stored in the parent view model's saved state so it survives process recreation.
 */
package jp.cyvilix.android.views.member_info_confirm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.saveable

class MemberAccountInfoEditViewModel(
    val viewModel: MemberInfoConfirmViewModel
) : ViewModel() {
    var info by viewModel.savedStateHandle.saveable(stateSaver = autoSaver()) {
        mutableStateOf(viewModel.state.memberInfo.passwordInfo.copy())
    }
        private set
}

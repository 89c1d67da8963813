/*
 * Keeps saveable working copies of the member's name and detail info in the parent's saved state
 * handle. Each copy is taken from the confirmed state only on first creation; after restore, the
 * saved draft is used instead.
 */
package jp.cyvilix.android.views.member_info_confirm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.saveable
import jp.cyvilix.android.protocol.member_info_input.MemberDetailInfo
import jp.cyvilix.android.protocol.member_info_input.MemberNameInfo

class MemberPersonalInfoEditViewModel(
    val viewModel: MemberInfoConfirmViewModel
) : ViewModel() {
    var name: MemberNameInfo by viewModel.savedStateHandle.saveable(stateSaver = autoSaver()) {
        mutableStateOf(viewModel.state.memberInfo.nameInfo.copy())
    }
    /**
     * Unlike name, detail can only be reassigned from inside this class.
     */
    var detail: MemberDetailInfo by viewModel.savedStateHandle.saveable(stateSaver = autoSaver()) {
        mutableStateOf(viewModel.state.memberInfo.detailInfo.copy())
    }
        private set

}

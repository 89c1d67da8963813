/*
 * Holds in-memory copies of the member's contact and other info for editing. Each edited field is
 * rechecked through the parent's presenter. Unlike the sibling edit models, these are plain states
 * that are not kept in saved state.
 */
package jp.cyvilix.android.views.member_info_confirm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.member_info_input.ValidatableValue

class MemberContactInfoEditViewModel(
    val viewModel: MemberInfoConfirmViewModel,
) : ViewModel() {

    val contactInfo = mutableStateOf(viewModel.state.memberInfo.contactInfo.copy())

    val otherInfo = mutableStateOf(viewModel.state.memberInfo.otherInfo.copy())

    fun updatePrefecture(string: String) {
        val info = contactInfo.value
        // The raw text is stored with its check result, so invalid input is still kept rather than
        // dropped.
        contactInfo.value = info.copy(prefecture = ValidatableValue(
            string, viewModel.presenter.checkPrefecture(string)))
    }

    fun updateMunicipality(value: TextFieldValue) {
        val info = contactInfo.value
        val text = value.text
        contactInfo.value = info.copy(municipality = ValidatableValue(
            text, viewModel.presenter.checkMunicipality(text)))

        // The full TextFieldValue, including selection, goes to the parent's saved address1Value,
        // while contactInfo keeps only the text.
        viewModel.address1Value = value
    }
}

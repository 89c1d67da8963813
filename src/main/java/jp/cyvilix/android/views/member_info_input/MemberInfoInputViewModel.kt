/*
 * Validates municipality and prefecture input for the member info form and sends each result to
 * the view controller through MemberInfoInputUpdates.update. The view model registers itself as
 * presenter.viewModel when it is built, and both check methods read that reference back, so an
 * update is sent only while it is set. Screen state and the municipality field value are kept in
 * savedStateHandle-backed delegates. State is replaced by applyState or by updateStep, which
 * copies the current state with a new step.
 */
package jp.cyvilix.android.views.member_info_input

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ei.Address1ValueDefault
import ei.MemberInfoStateDefault
import fe.MemberInfoInputViewController
import fe.ValidationErrorType
import jp.cyvilix.android.protocol.member_info_input.MemberContactInfoValidationError
import jp.cyvilix.android.protocol.member_info_input.MemberInfoInputUpdates
import jp.cyvilix.android.protocol.member_info_input.MemberInfoInputViewControllerState
import od.CharacterValidator
import p4.saveable
import wc.MemberInfoInputPresenter
import wc.MunicipalityValidationResult
import wc.PrefectureValidationResult
import ya.Logger

class MemberInfoInputViewModel(
    private val presenter: MemberInfoInputPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), MemberInfoInputViewController {
    override var state: MemberInfoInputViewControllerState by savedStateHandle.saveable(MemberInfoStateDefault())
    /**
     * Property initializers and init blocks run in declaration order, so state already holds its
     * saved or default value when the presenter receives this reference, and address1Value is set
     * up only afterwards.
     */
    init {
        presenter.viewModel = this
    }

    private var address1Value: TextFieldValue by savedStateHandle.saveable(TextFieldValue.Saver, Address1ValueDefault()
    )

    fun checkMunicipality(value: TextFieldValue) {
        val string = value.annotatedString.text
        val tag = presenter.tag

        Logger.log(tag, "start checkMunicipality string:$string")

        // Checks run from top to bottom and the first failing one sets the error, for example a
        // 40-character string that passes the character-type check yields tooLong because 40
        // exceeds 38; null means no error.
        val error = when {
            CharacterValidator.hasInput(string).not() -> {
                MemberContactInfoValidationError.municipality(ValidationErrorType.empty)
            }
            CharacterValidator.hasInvalidCharacterType(string) -> {
                MemberContactInfoValidationError.municipality(ValidationErrorType.characterType)
            }
            CharacterValidator.hasMinLength(1, string).not() -> {
                MemberContactInfoValidationError.municipality(ValidationErrorType.tooShort)
            }
            CharacterValidator.withinMaxLength(38, string).not() -> {
                MemberContactInfoValidationError.municipality(ValidationErrorType.tooLong)
            }
            CharacterValidator.hasOnlyPermittedCharacters(string).not() -> {
                MemberContactInfoValidationError.municipality(ValidationErrorType.characterType)
            }
            else -> {
                null
            }
        }

        presenter.viewModel?.let { viewController ->
            MemberInfoInputUpdates.update(
                viewController,
                MunicipalityValidationResult(string, error)
            )
        }

        Logger.log(tag, "end success")
        // The whole field value, selection included, is saved only after the result has been sent,
        // and it is saved whether or not an error was found.
        address1Value = value
    }

    fun updateStep(step: MemberInfoInputViewControllerState.Step) {
        state = state.copy(step = step)
    }

    fun checkPrefecture(string: String) {
        val tag = presenter.tag

        Logger.log(tag, "start checkPrefecture string:$string")

        val error = when {
            // isBlank treats a whitespace-only selection such as "  " as empty, so it reports the
            // empty error.
            string.isBlank() -> {
                MemberContactInfoValidationError.prefecture(ValidationErrorType.empty)
            }

            else -> {
                null
            }
        }

        presenter.viewModel?.let { viewController ->
            MemberInfoInputUpdates.update(
                viewController,
                PrefectureValidationResult(string, error)
            )
        }

        Logger.log(tag, "end success")
    }

    override fun applyState(state: MemberInfoInputViewControllerState) {
        this.state = state
    }
}

/*
 * Validates a new password against rules chosen by PasswordType and passes the outcome, with the
 * view controller stored on the presenter, to MemberMenuPasswordChangeUpdates.update. The view
 * model registers itself on the presenter when it is built and keeps the card ID and screen state
 * in savedStateHandle-backed delegates. applyState replaces the whole state.
 */
package jp.cyvilix.android.views.member_menu_password_change

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import cg.CardIdStateDefault
import cg.PasswordChangeStateDefault
import ge.MemberMenuPasswordChangeUpdates
import ge.MemberMenuPasswordChangeViewController
import je.PasswordType
import jp.cyvilix.android.protocol.member_menu_password_change.MemberMenuPasswordChangeViewControllerState
import jp.cyvilix.android.protocol.yellow_password_setup.YellowPasswordValidationError
import od.CharacterValidator
import p4.saveable
import wc.PasswordValidationResult
import xc.MemberMenuPasswordChangePresenter
import ya.Logger

class MemberMenuPasswordChangeViewModel(
    private val presenter: MemberMenuPasswordChangePresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), MemberMenuPasswordChangeViewController {
    private var cardId: String by savedStateHandle.saveable(CardIdStateDefault())

    override var state: MemberMenuPasswordChangeViewControllerState by savedStateHandle.saveable(PasswordChangeStateDefault())

    init {
        presenter.viewModel = this
        // This runs after the cardId delegate is initialized, so an "id" entry in the saved state
        // handle overrides the default, and without that entry the ID becomes an empty string.
        cardId = savedStateHandle.get<String>("id") ?: ""
    }

    /**
     * 画面側からのパスワード入力状態を元にバリデーション処理を開始します。
     *
     * @param newPassword 新しいパスワード
     * @param oldPassword 旧パスワード
     * @param at パスワードの対象
     */
    fun checkPassword(newPassword: String, oldPassword: String?, at: PasswordType) {
        val viewController = presenter.viewModel
        val tag = presenter.tag
        // Without a view controller the result has nowhere to go, so validation is skipped
        // entirely.
        if (viewController == null) {
            Logger.log(tag, "end error viewController is null")
            return
        }

        // Both passwords are masked in the log, and only the target type is printed.
        Logger.log(tag, "start MemberMenuPasswordChangePresenter.check newPassword:***,oldPassword:***,at:$at")

        val newPasswordValidation = when (at) {
            PasswordType.UPDATE -> {
                // For UPDATE only the 16-character upper limit is checked, so an empty or short
                // password yields null here.
                if (newPassword.length > 16) YellowPasswordValidationError.tooLong else null
            }
            PasswordType.SETUP -> {
                // The first failing rule wins, so "abc12345" (8 characters) stops at tooShort,
                // while "abcd-12345" (10 characters) passes the length checks but fails the
                // pattern and gives hasInvalidCharacters.
                when {
                    CharacterValidator.hasMinLength(1, newPassword).not() -> {
                        YellowPasswordValidationError.passwordIsEmpty
                    }

                    CharacterValidator.hasMinLength(9, newPassword).not() -> {
                        YellowPasswordValidationError.tooShort
                    }
                    // 半角アルファベット・数字のみで構成されているか
                    Regex("^[A-Za-z0-9]*$").containsMatchIn(newPassword).not() -> {
                        YellowPasswordValidationError.hasInvalidCharacters
                    }

                    CharacterValidator.hasEnoughCharacterTypes(newPassword).not() -> {
                        YellowPasswordValidationError.insufficientCharacterType
                    }
                    // 記号が含まれていないか
                    CharacterValidator.hasNoUnsafeCharacters(newPassword).not() -> {
                        YellowPasswordValidationError.hasUnsafeCharacters
                    }
                    // ご利用中のパスワードと同じか
                    newPassword == oldPassword -> {
                        YellowPasswordValidationError.sameWithOldMemberMenuPassword
                    }

                    // The upper limit is checked last, so a 17-character password is reported as
                    // tooLong only after it passes every earlier rule.
                    CharacterValidator.withinMaxLength(16, newPassword).not() -> {
                        YellowPasswordValidationError.tooLong
                    }

                    else -> null
                }
            }
        }
        PasswordValidationResult(
            newPasswordValidation,
        ).also {
            MemberMenuPasswordChangeUpdates.update(viewController, it)
        }

        Logger.log(tag, "end check")
    }

    override fun applyState(state: MemberMenuPasswordChangeViewControllerState) {
        this.state = state
    }
}

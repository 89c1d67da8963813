/*
 * Turns password-change failures into a localized title and description for the member menu. Auth
 * use case errors pass their own text straight through. Manage use case errors are first checked
 * for three system-center API cases (login failed, account locked and password policy not met),
 * which get screen-specific strings. Any other case, or a null from that mapping, falls back to
 * the wrapped error's own text.
 */
package jp.cyvilix.android.protocol.member_menu_password_change

import android.content.Context

import jp.cyvilix.android.felica_networks_protocol.common.localized

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberManageUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError

import errormapping.ErrorMapper

import kotlinx.parcelize.Parcelize

sealed class MemberMenuPasswordChangePresenterError : LocalizedTitledError {
    override fun errorDescription(context: Context): String? {
        return when (this) {
            is memberAuthUseCaseError -> errorCode.errorDescription(context)

            is memberManageUseCaseError -> {
                val error = errorCode
                (if (error is MemberManageUseCaseError.systemNetworksError) {
                    when (val apiError = error.error) {
                        is SystemCenterApiError.accountLoginFailed -> ErrorMapper.errorMessage(context, "S62100", true)
                        is SystemCenterApiError.accountLocked -> "S62101_MemberAuth".localized(context)
                        is SystemCenterApiError.accountPasswordPolicyNotSatisfied -> when {
                            // Only the SSYE76 code gets the password-change message; other policy
                            // codes yield null.
                            apiError.errorCode == "SSYE76" -> "SSYE76_PasswordChange".localized(context)
                            else -> null
                        }
                        else -> null
                    }
                } else {
                    null
                }) ?: error.errorDescription(context)
            }

            // passwordLock reuses the S62101 description and SP04050100_205 title that
            // accountLocked gets.
            passwordLock -> "S62101_MemberAuth".localized(context)
        }
    }

    override fun title(context: Context): String? {
        return when (this) {
            is memberAuthUseCaseError -> errorCode.title(context)

            is memberManageUseCaseError -> {
                val error = errorCode
                (if (error is MemberManageUseCaseError.systemNetworksError) {
                    // Unlike errorDescription, a policy error gets the common title whatever its
                    // code, so the title and the description can come from different sources.
                    when (error.error) {
                        is SystemCenterApiError.accountLoginFailed -> "S62100_title".localized(context)
                        is SystemCenterApiError.accountLocked -> "SP04050100_205".localized(context)
                        is SystemCenterApiError.accountPasswordPolicyNotSatisfied -> "COMMON_ERROR_TITLE".localized(context)
                        else -> null
                    }
                } else {
                    null
                }) ?: error.title(context)
            }

            passwordLock -> "SP04050100_205".localized(context)
        }
    }

    @Parcelize
    data class memberAuthUseCaseError(
        val errorCode: MemberAuthUseCaseError,
    ) : MemberMenuPasswordChangePresenterError()

    @Parcelize
    data class memberManageUseCaseError(
        val errorCode: MemberManageUseCaseError,
    ) : MemberMenuPasswordChangePresenterError()

    @Parcelize
    object passwordLock : MemberMenuPasswordChangePresenterError()
}

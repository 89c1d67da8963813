/*
 * Merges the two error sources of charge authorization, member-auth use-case errors and password
 * errors, into one parcelable type. The title and description are forwarded unchanged to the
 * wrapped error, and isRetryable says whether the user may try again.
 */
package jp.cyvilix.android.protocol.charge.charge_auth

import android.content.Context
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.credit_card_auth.CreditChargePasswordError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError
import kotlinx.parcelize.Parcelize

sealed class ChargeAuthPresenterError : LocalizedTitledError {
    @Parcelize
    data class memberAuthUseCaseError(val error: MemberAuthUseCaseError) : ChargeAuthPresenterError()

    @Parcelize
    data class password(val error: CreditChargePasswordError) : ChargeAuthPresenterError()

    /**
     * Every member-auth error counts as retryable; a password error is retryable only when the
     * password was mistyped.
     */
    fun isRetryable(): Boolean = when (this) {
        is memberAuthUseCaseError -> true
        is password -> when (error) {
            // The inner when has no else branch, so any new CreditChargePasswordError case must be
            // classified here or the code will not compile.
            CreditChargePasswordError.passwordLock, CreditChargePasswordError.shouldUpdatePassword -> false
            CreditChargePasswordError.invalidPassword -> true
        }
    }

    override fun errorDescription(context: Context): String? = when (this) {
        is memberAuthUseCaseError -> error.errorDescription(context)
        is password -> error.errorDescription(context)
    }

    override fun title(context: Context): String? = when (this) {
        is memberAuthUseCaseError -> error.title(context)
        is password -> error.title(context)
    }
}

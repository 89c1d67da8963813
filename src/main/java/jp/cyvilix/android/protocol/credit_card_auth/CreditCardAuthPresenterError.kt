/*
 * Wraps password and member-auth failures in one sealed error, forwarding the localized title and
 * description to the wrapped error and deciding whether a retry makes sense.
 */
package jp.cyvilix.android.protocol.credit_card_auth

import android.content.Context
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError
import kotlinx.parcelize.Parcelize

sealed class CreditCardAuthPresenterError : LocalizedTitledError {
    @Parcelize
    data class password(
        val error: CreditChargePasswordError
    ) : CreditCardAuthPresenterError()

    @Parcelize
    data class memberAuthUseCaseError(
        val error: MemberAuthUseCaseError
    ) : CreditCardAuthPresenterError()

    /**
     * Recoverability of a password error depends on declaration order in
     * CreditChargePasswordError, so reordering its entries changes which error allows a retry;
     * every member-auth error counts as recoverable.
     */
    val isRecoverable: Boolean
        get() =
            when (this) {
                // Only the first declared password error counts.
                is password -> error.ordinal == 0
                is memberAuthUseCaseError -> true
            }

    override fun errorDescription(context: Context): String? =
        when (this) {
            is password -> error.errorDescription(context)
            is memberAuthUseCaseError -> error.errorDescription(context)
        }

    override fun title(context: Context): String? =
        when (this) {
            is password -> error.title(context)
            is memberAuthUseCaseError -> error.title(context)
        }
}

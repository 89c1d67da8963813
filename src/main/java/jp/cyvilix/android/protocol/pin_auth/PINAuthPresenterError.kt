/*
 * Maps PIN authentication failures to text for display through a Context. A wrong PIN and
 * exhausted attempts are fixed cases, while one case wraps a shared use-case error and forwards
 * both lookups to it.
 */
package jp.cyvilix.android.protocol.pin_auth

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AppCommonUseCaseError
import kotlinx.parcelize.Parcelize

sealed class PINAuthPresenterError : LocalizedTitledError {
    @Parcelize
    object invalidPIN : PINAuthPresenterError()

    @Parcelize
    object tryCountExceeded : PINAuthPresenterError()

    @Parcelize
    object tryCountExceedAlert : PINAuthPresenterError()

    @Parcelize
    data class appCommonUseCaseError(
        val error: AppCommonUseCaseError
    ) : PINAuthPresenterError()

    override fun errorDescription(context: Context): String? {
        /**
         * The when covers every sealed case without else, so a new subclass needs a branch here;
         * the first two messages are fixed Japanese text, not key lookups.
         */
        return when (this) {
            invalidPIN -> "暗証番号が正しくありません。"
            tryCountExceeded -> "認証試行回数制限に達しました。"
            tryCountExceedAlert -> "RMBE05_MESSAGE".localized(context)
            is appCommonUseCaseError -> this.error.errorDescription(context)
        }

    }

    override fun title(context: Context): String? {
        // Only the alert and wrapped cases get their own title; invalidPIN and tryCountExceeded
        // fall through to the common error title.
        return when (this) {
            is tryCountExceedAlert -> "RMBE05_TITLE".localized(context)
            is appCommonUseCaseError -> this.error.title(context)
            else -> "COMMON_ERROR_TITLE".localized(context)
        }
    }
}

/*
 * Maps failures from checking the current PIN during a PIN change to text shown through a Context.
 * Fixed cases cover a wrong PIN and exhausted attempts, and one case delegates both lookups to a
 * wrapped use-case error.
 */
package jp.cyvilix.android.protocol.pin_change.pin_check

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AppCommonUseCaseError
import kotlinx.parcelize.Parcelize

sealed class PINCheckPresenterError : LocalizedTitledError {
    @Parcelize
    object invalidPIN : PINCheckPresenterError()

    @Parcelize
    object tryCountExceeded : PINCheckPresenterError()

    @Parcelize
    object tryCountExceedAlert : PINCheckPresenterError()

    @Parcelize
    data class appCommonUseCaseError(
        val error: AppCommonUseCaseError
    ) : PINCheckPresenterError()

    override fun errorDescription(context: Context): String? {
        /**
         * No else branch, so every sealed case must be listed; only tryCountExceedAlert and the
         * wrapped error resolve text through localization or delegation.
         */
        return when (this) {
            invalidPIN -> "暗証番号が正しくありません。"
            tryCountExceeded -> "認証試行回数制限に達しました。"
            tryCountExceedAlert -> "RMBE05_MESSAGE".localized(context)
            is appCommonUseCaseError -> this.error.errorDescription(context)
        }

    }

    override fun title(context: Context): String? {
        // The else branch gives invalidPIN and tryCountExceeded the common error title rather than
        // one of their own.
        return when (this) {
            is tryCountExceedAlert -> "RMBE05_TITLE".localized(context)
            is appCommonUseCaseError -> this.error.title(context)
            else -> "COMMON_ERROR_TITLE".localized(context)
        }
    }
}

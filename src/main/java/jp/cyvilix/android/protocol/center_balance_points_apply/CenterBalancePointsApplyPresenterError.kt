/*
 * Wraps an assets-management use-case error in one sealed presenter error, so the screen can show
 * its title, description and code and can ask whether the recovery limit was hit. Title,
 * description and code are passed straight through from the wrapped error. Each when below has one
 * branch, because AssetsManageUseCasePresenterError is the only subtype.
 */
package jp.cyvilix.android.protocol.center_balance_points_apply

import android.content.Context
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseBusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError
import kotlinx.parcelize.Parcelize

/**
 * センター申告ポイントを反映のErrorを定義するクラスです。
 */
internal sealed class CenterBalancePointsApplyPresenterError : LocalizedTitledError {

    /** AssetsManageUseCaseErrorをラップするエラー */
    @Parcelize
    data class AssetsManageUseCasePresenterError(val error: AssetsManageUseCaseError) :
        CenterBalancePointsApplyPresenterError()

    /** 履歴なしエラーまたは復旧回数上限エラーかどうかを判定します。 */
    fun isRecoveryLimitExceeded(): Boolean {
        /**
         * Returns true only when the wrapped error is a businessError whose inner error is
         * requestBalanceConfirmationNotFelicaHistoryError or
         * requestBalanceConfirmationTelegramRecoveryLimitExceeded. The interrupt-check and
         * unknown-history errors, any other business error and any non-business error all return
         * false.
         */
        return when (this) {
            is AssetsManageUseCasePresenterError -> {
                when (val error = this.error) {
                    is AssetsManageUseCaseError.businessError -> {
                        when (error.error) {
                            is AssetsManageUseCaseBusinessError.requestBalanceConfirmationNotFelicaHistoryError -> true
                            is AssetsManageUseCaseBusinessError.requestBalanceConfirmationInterruptCheckError,
                            is AssetsManageUseCaseBusinessError.requestBalanceConfirmationUnknownFelicaHistoryError,
                            -> false
                            is AssetsManageUseCaseBusinessError.requestBalanceConfirmationTelegramRecoveryLimitExceeded -> true
                            else -> false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    override fun title(context: Context): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> {
                // Delegates to the wrapped error, so a null title from it stays null.
                error.title(context)
            }
        }
    }
    override fun errorDescription(context: Context): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> {
                error.errorDescription(context)
            }
        }
    }

    /**
     * Returns the wrapped error's errorCode unchanged, which may be null.
     */
    fun errorCode(): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> {
                error.errorCode
            }
        }
    }
}

/*
 * Defines the errors raised by asset-management use cases: balance confirmation, applying
 * auto-charge settings, air charge and point exchange. Each case is either a payload-free object
 * or a data class wrapping a lower-layer FelicaNetworksError, SystemCenterApiError or
 * CenterBalanceBusinessError. errorCode, errorDescription and title map every case by the same
 * split: wrapped cases delegate to their inner error, while object cases return a fixed code, an
 * ErrorMapper or localized lookup, or null. Because the class is sealed and each when has no else
 * branch, a new subclass will not compile until all three mappings handle it.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcelable
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError
import kotlinx.parcelize.Parcelize
import jp.cyvilix.android.felica_networks_protocol.common.localized

sealed class AssetsManageUseCaseBusinessError : Exception(), LocalizedTitledError, Parcelable {

    /**
     * Object cases carry no cause, so they are matched in the when blocks by equality rather than
     * by an is check.
     */
    @Parcelize
    object requestBalanceConfirmationInterruptCheckError : AssetsManageUseCaseBusinessError()

    /**
     * The wrapped CenterBalanceBusinessError has two shapes, so errorCode unwraps one more level
     * to reach the underlying error.
     */
    @Parcelize
    data class requestBalanceConfirmationNotFelicaHistoryError(
        val error: CenterBalanceBusinessError
    ) : AssetsManageUseCaseBusinessError()

    /**
     * SystemCenterApiError exposes errorCode as a property, unlike FelicaNetworksError, which
     * exposes it as a function.
     */
    @Parcelize
    data class requestBalanceConfirmationTelegramRecoveryLimitExceeded(
        val error: SystemCenterApiError
    ) : AssetsManageUseCaseBusinessError()

    @Parcelize
    data class requestBalanceConfirmationUnknownFelicaHistoryError(
        val error: FelicaNetworksError,
    ) : AssetsManageUseCaseBusinessError()

    @Parcelize
    object autoChargeSettingsReflectInterruptCheckError : AssetsManageUseCaseBusinessError()

    @Parcelize
    data class autochargeSettingApplyingWriteFailedError(
        val error: FelicaNetworksError
    ) : AssetsManageUseCaseBusinessError()

    @Parcelize
    data class airChargeHistoryExistanceIsUnclear(
        val error: FelicaNetworksError
    ) : AssetsManageUseCaseBusinessError()

    @Parcelize
    data class airChargeHistoryDoesNotExist(
        val error: FelicaNetworksError
    ) : AssetsManageUseCaseBusinessError()

    @Parcelize
    object interruptedCheckBeforeAirChargeError : AssetsManageUseCaseBusinessError()

    @Parcelize
    object interruptedCheckAfterAirChargeError : AssetsManageUseCaseBusinessError()

    @Parcelize
    object exceedsMinAmountPerChargeError : AssetsManageUseCaseBusinessError()

    @Parcelize
    object exceedsMaxAmountPerChargeError : AssetsManageUseCaseBusinessError()

    @Parcelize
    object pointExchangeInterruptCheckError : AssetsManageUseCaseBusinessError()

    @Parcelize
    data class pointExchangeChipWriteFailed(
        val error: FelicaNetworksError
    ) : AssetsManageUseCaseBusinessError()

    /**
     * Recomputed on each access. Object arms compare by equality, and data-class arms use is so
     * that error is smart-cast and its code can be read.
     */
    val errorCode: String?
        get() = when (this) {
            exceedsMinAmountPerChargeError -> "RMBE31"
            exceedsMaxAmountPerChargeError -> "RMBE12"
            // Neither air-charge interrupted check has a code, and errorDescription and title also
            // return null for both.
            interruptedCheckBeforeAirChargeError -> null
            interruptedCheckAfterAirChargeError -> null
            autoChargeSettingsReflectInterruptCheckError -> "RMBE39"
            pointExchangeInterruptCheckError -> "RMBE37"
            requestBalanceConfirmationInterruptCheckError -> "RMBE36"
            is autochargeSettingApplyingWriteFailedError -> error.errorCode()
            is requestBalanceConfirmationUnknownFelicaHistoryError -> error.errorCode()
            is airChargeHistoryExistanceIsUnclear -> error.errorCode()
            is airChargeHistoryDoesNotExist -> error.errorCode()
            is pointExchangeChipWriteFailed -> error.errorCode()
            is requestBalanceConfirmationTelegramRecoveryLimitExceeded -> error.errorCode
            is requestBalanceConfirmationNotFelicaHistoryError -> when (error) {
                is CenterBalanceBusinessError.felicaNetworksError -> error.error.errorCode()
                is CenterBalanceBusinessError.systemCenterApiError -> error.error.errorCode
            }
        }

    /**
     * Produces the user-facing message. The same split as errorCode applies: delegate to the
     * wrapped error, look up the object's own code, or return null.
     */
    override fun errorDescription(context: Context): String? {
        return when (this) {
            exceedsMinAmountPerChargeError,
            exceedsMaxAmountPerChargeError,
            interruptedCheckBeforeAirChargeError,
            interruptedCheckAfterAirChargeError -> null

            // This case yields no message here even though errorCode returns "RMBE36" for it.
            requestBalanceConfirmationInterruptCheckError -> null
            // For example, this case has errorCode "RMBE39", so the call becomes
            // ErrorMapper.errorMessage(context, "RMBE39", true). Changing the code above therefore
            // changes the message shown.
            autoChargeSettingsReflectInterruptCheckError -> ErrorMapper.errorMessage(context, this.errorCode, true)
            pointExchangeInterruptCheckError -> ErrorMapper.errorMessage(context, this.errorCode, true)

            is autochargeSettingApplyingWriteFailedError -> this.error.errorDescription(context)
            is requestBalanceConfirmationUnknownFelicaHistoryError -> this.error.errorDescription(context)
            is airChargeHistoryExistanceIsUnclear -> this.error.errorDescription(context)
            is airChargeHistoryDoesNotExist -> this.error.errorDescription(context)
            is pointExchangeChipWriteFailed -> this.error.errorDescription(context)
            is requestBalanceConfirmationTelegramRecoveryLimitExceeded -> this.error.errorDescription(context)
            is requestBalanceConfirmationNotFelicaHistoryError -> this.error.errorDescription(context)
        }
    }

    /**
     * Arms appear in a different order than in the other mappings. Only the two interrupt checks
     * that have messages get the shared localized title.
     */
    override fun title(context: Context): String? = when (this) {
        requestBalanceConfirmationInterruptCheckError -> null
        is requestBalanceConfirmationNotFelicaHistoryError -> this.error.title(context)
        autoChargeSettingsReflectInterruptCheckError -> "COMMON_ERROR_TITLE".localized(context)
        is autochargeSettingApplyingWriteFailedError -> this.error.title(context)
        is airChargeHistoryExistanceIsUnclear -> this.error.title(context)
        is airChargeHistoryDoesNotExist -> this.error.title(context)
        // The charge-amount limit errors have codes but no title or description, so any text for
        // them has to come from the caller.
        exceedsMinAmountPerChargeError -> null
        exceedsMaxAmountPerChargeError -> null
        interruptedCheckBeforeAirChargeError -> null
        interruptedCheckAfterAirChargeError -> null
        pointExchangeInterruptCheckError -> "COMMON_ERROR_TITLE".localized(context)
        is pointExchangeChipWriteFailed -> this.error.title(context)
        is requestBalanceConfirmationTelegramRecoveryLimitExceeded -> this.error.title(context)
        is requestBalanceConfirmationUnknownFelicaHistoryError -> this.error.title(context)
    }
}

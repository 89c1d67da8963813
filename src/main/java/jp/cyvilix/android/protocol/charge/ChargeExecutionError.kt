/*
 * Turns a failed charge into localized text for the user. Each failure is wrapped as one of three
 * kinds: a general use-case error, a chip error or an authorization error. The outer class passes
 * title and description requests on to the wrapped error. AuthorizationError and ChipError build
 * string-resource keys from fixed texts or from their error codes, and pass those keys to
 * localized. Every case is Parcelable, so it can be written to a Parcel.
 */
package jp.cyvilix.android.protocol.charge

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError
import kotlinx.parcelize.Parcelize
import jp.cyvilix.android.felica_networks_protocol.common.localized

sealed class ChargeExecutionError : LocalizedTitledError {
    @Parcelize
    data class other(val error: AssetsManageUseCaseError): ChargeExecutionError(), Parcelable
    @Parcelize
    data class chip(val error: ChipError): ChargeExecutionError(), Parcelable
    @Parcelize
    data class authorization(val error: AuthorizationError): ChargeExecutionError(), Parcelable

    sealed class AuthorizationError : LocalizedTitledError {
        @Parcelize
        data class failedToRequest(val error: AssetsManageUseCaseError) : AuthorizationError(),
            Parcelable

        @Parcelize
        object underMaintenance : AuthorizationError(), Parcelable

        @Parcelize
        object creditCardIsExpired : AuthorizationError(), Parcelable

        @Parcelize
        object unusableCreditCard : AuthorizationError(), Parcelable

        @Parcelize
        object serverError : AuthorizationError(), Parcelable

        @Parcelize
        object creditCardExpiredWarning : AuthorizationError(), Parcelable

        // MARK: Error Codes

        fun errorCode(): String? {
            // Each object case maps to its own fixed code. failedToRequest has no code of its own,
            // so it returns the wrapped use-case error's code.
            return when (this) {
                is underMaintenance -> "RMBE13"
                is creditCardIsExpired -> "RMBE14"
                is unusableCreditCard -> "RMBE15"
                is serverError -> "RMBE16"
                is creditCardExpiredWarning -> "SSYE90"
                is failedToRequest -> error.errorCode
            }
        }

        /**
         * Most cases build the key from their code. For example, serverError gives
         * "RMBE16_ERROR_DESCRIPTION". failedToRequest uses one fixed key whatever its wrapped code
         * is. creditCardExpiredWarning uses its bare code "SSYE90" as the key.
         */
        override fun errorDescription(context: Context): String? {
            if (this is failedToRequest) {
                return "CHARGE_EXECUTION_ERROR_FAILED_TO_REQUEST_ERROR_DESCRIPTION".localized(context)
            }
            if (this is creditCardExpiredWarning) {
                // The warning's code itself is used as the message key
                return errorCode()?.let { it.localized(context) }
            }
            return "${errorCode()}_ERROR_DESCRIPTION".localized(context)
        }

        /**
         * creditCardExpiredWarning has no title, so this returns null for it. Every other
         * authorization case shares the same charge-failure title key.
         */
        override fun title(context: Context): String? {
            if (this is failedToRequest) {
                return "CHARGE_EXECUTION_ERROR_TITLE".localized(context)
            }
            if (this is creditCardExpiredWarning) {
                return null
            }
            return "CHARGE_EXECUTION_ERROR_TITLE".localized(context)
        }

    }

    sealed class ChipError : LocalizedTitledError {
        @Parcelize
        data class historyExistanceIsUnclear(val errorCode: String) : ChipError(), Parcelable
        @Parcelize
        data class historyDoesNotExist(val errorCode: String) : ChipError(), Parcelable
        @Parcelize
        data class interrupted(val type: ChipInterruptionType) : ChipError(), Parcelable {
        }

        /**
         * An interruption gets its code from where it happened: a card interruption gives "RMBE34"
         * and a reader interruption gives "RMBE35". The two history cases return whatever code
         * they were built with, and that code may be blank.
         */
        fun errorCode(): String? {
            return when (this) {
                is ChipError.historyExistanceIsUnclear -> this.errorCode
                is ChipError.historyDoesNotExist -> this.errorCode
                is ChipError.interrupted -> when (type) {
                    ChipInterruptionType.cardInterrupted -> "RMBE34"
                    ChipInterruptionType.readerInterrupted -> "RMBE35"
                }
            }
        }

        /**
         * A null or blank code gives null instead of a message with an empty code. For example,
         * historyDoesNotExist("") returns null. Any other code is put into the localized format
         * string.
         */
        fun errorCodeMessage(context: Context): String? {
            val code = errorCode()
            if (code == null || code.isBlank()) {
                return null
            }
            return String.format(
                "CHARGE_FAILED_ERROR_CODE_MESSAGE".localized(context),
                errorCode()
            )
        }

        /**
         * Only interrupted builds its key from the code, so a reader interruption gives
         * "RMBE35_ERROR_DESCRIPTION". Both history cases use fixed keys and ignore the code they
         * carry.
         */
        override fun errorDescription(context: Context): String? {
            return when (this) {
                is ChipError.interrupted -> "${errorCode()}_ERROR_DESCRIPTION".localized(context)

                is ChipError.historyExistanceIsUnclear -> "CHARGE_NOT_COMPLETED_HISTORY_EXISTANCE_IS_UNCLEAR_ERROR_DESCRIPTION".localized(context)

                is ChipError.historyDoesNotExist -> "CHARGE_FAILED_HISTORY_DOES_NOT_EXIST_ERROR_DESCRIPTION".localized(context)
            }
        }

        /**
         * Follows the same rule as errorDescription, with the "_ERROR_TITLE" suffix for
         * interruptions.
         */
        override fun title(context: Context): String? {
            return when (this) {
                is ChipError.interrupted -> "${errorCode()}_ERROR_TITLE".localized(context)

                is ChipError.historyExistanceIsUnclear -> "CHARGE_NOT_COMPLETED_HISTORY_EXISTANCE_IS_UNCLEAR_ERROR_TITLE".localized(context)

                is ChipError.historyDoesNotExist -> "CHARGE_FAILED_HISTORY_DOES_NOT_EXIST_ERROR_TITLE".localized(context)
            }
        }

    }

    /**
     * The when covers all three wrapper cases, so each request goes to the wrapped error's own
     * errorDescription.
     */
    override fun errorDescription(context: Context): String? {
        return when (this) {
            is chip -> error.errorDescription(context)
            is authorization -> error.errorDescription(context)
            is other -> error.errorDescription(context)
        }
    }

    override fun title(context: Context): String? {
        return when (this) {
            is chip -> error.title(context)
            is authorization -> error.title(context)
            is other -> error.title(context)
        }
    }
}

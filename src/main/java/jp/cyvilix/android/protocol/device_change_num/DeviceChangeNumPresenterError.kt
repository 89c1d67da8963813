/*
 * Wraps errors from the card-issue use case and the member-auth use case in one sealed type, and
 * turns each into an error code, a localized description and a localized title. Each getter first
 * checks which wrapper subtype it has, then checks the wrapped error. Only the login-failed and
 * account-locked issue errors get their own text; every other case uses a shared title or the
 * wrapped error's own text. Both subtypes are Parcelable and write only the wrapped error, so they
 * can travel inside parcelled screen state.
 */
package jp.cyvilix.android.protocol.device_change_num

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.CardIssueUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseBusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError

sealed class DeviceChangeNumPresenterError : LocalizedTitledError {

    /**
     * Reads the code from whichever error is wrapped. Member-auth errors take it from their nested
     * error, validation errors have no code, and the single business-error case maps to a fixed
     * code. The nested when expressions have no else branch, so a new case in either sealed
     * hierarchy must be handled here before this compiles.
     */
    val errorCode: String?
        get() = when (this) {
            is issueUseCaseError -> this.error.errorCode
            is memberAuthUseCaseError -> when (val error = this.error) {
                is MemberAuthUseCaseError.networkServiceError -> error.error.errorCode
                is MemberAuthUseCaseError.validationError -> null
                is MemberAuthUseCaseError.systemError -> error.error.errorCode()
                is MemberAuthUseCaseError.systemNetworksError -> error.error.errorCode
                is MemberAuthUseCaseError.businessError -> when (error.error) {
                    is MemberAuthUseCaseBusinessError.notAuthToCreditChargeWithBiometricError -> "RSYE27"
                }
            }
        }

    /**
     * This is final, so subtypes cannot change it. An issue error that wraps a system-networks
     * accountLoginFailed or accountLocked failure gets a device-change specific string. Every
     * other error falls back to the wrapped error's own description.
     */
    final override fun errorDescription(context: Context): String? {
        return when (this) {
            is issueUseCaseError -> when (this.error) {
                is CardIssueUseCaseError.systemNetworksError -> when (this.error.error) {
                    is SystemCenterApiError.accountLoginFailed -> "S62100_deviceChangeDescription".localized(context)
                    is SystemCenterApiError.accountLocked -> "S62101_deviceChangeDescription".localized(context)
                    else -> this.error.errorDescription(context)
                }
                else -> this.error.errorDescription(context)
            }
            is memberAuthUseCaseError -> this.error.errorDescription(context)
        }
    }

    /**
     * Handles the two account cases the same way errorDescription does. Other issue errors,
     * however, get one shared title key rather than the wrapped error's title, while member-auth
     * errors still take the wrapped error's title.
     */
    final override fun title(context: Context): String? {
        return when (this) {
            is issueUseCaseError -> {
                when (this.error) {
                    is CardIssueUseCaseError.systemNetworksError -> when (this.error.error) {
                        is SystemCenterApiError.accountLoginFailed -> "S62100_deviceChangeTitle".localized(context)
                        is SystemCenterApiError.accountLocked -> "S62101_deviceChangeTitle".localized(context)
                        else -> "SP02030200_010".localized(context)
                    }
                    else -> "SP02030200_010".localized(context)
                }
            }
            is memberAuthUseCaseError -> return this.error.title(context)
        }
    }

    data class issueUseCaseError(
        val error: CardIssueUseCaseError
    ) : DeviceChangeNumPresenterError(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<issueUseCaseError> = IssueUseCaseErrorCreator()
        }

        /**
         * Writes only the wrapped error, so the creator below must read back exactly one
         * parcelable.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        /**
         * Nothing written here is a file descriptor, so no content flags are set.
         */
        override fun describeContents() = 0

        class IssueUseCaseErrorCreator : Parcelable.Creator<issueUseCaseError> {
            override fun newArray(size: Int) = arrayOfNulls<issueUseCaseError>(size)

            override fun createFromParcel(parcel: Parcel): issueUseCaseError {
                // Restores the wrapped error with this class's loader. The !! throws if the parcel
                // held null where the error should be.
                return issueUseCaseError(
                    error = parcel.readParcelable(issueUseCaseError::class.java.classLoader)!!
                )
            }
        }
    }

    /**
     * Uses the same parcel layout as issueUseCaseError, with one nested parcelable and nothing
     * else.
     */
    data class memberAuthUseCaseError(val error: MemberAuthUseCaseError) :
        DeviceChangeNumPresenterError(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<memberAuthUseCaseError> = MemberAuthUseCaseErrorCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        override fun describeContents() = 0

        class MemberAuthUseCaseErrorCreator : Parcelable.Creator<memberAuthUseCaseError> {
            override fun createFromParcel(parcel: Parcel): memberAuthUseCaseError {
                return memberAuthUseCaseError(
                    error = parcel.readParcelable(memberAuthUseCaseError::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<memberAuthUseCaseError>(size)
        }
    }
}

/*
 * Models three kinds of failure in polling or an API call: connection, busy server and server
 * error. Each kind is tagged with a ControllerId and turned into a localized title and message.
 * The title depends only on the kind. errorDescription picks a message code from both the kind and
 * the controller, then asks ErrorMapper for the text with isSystemError set to true. Unlike
 * MemberManageUseCaseError this sealed type is not an Exception, and each case parcels only its
 * controller's enum name.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized
import errormapping.ErrorMapper

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError


/**
 * ポーリングとAPI呼び出し処理でのエラーを表す
 */
sealed class PollingAccessFailureError : LocalizedTitledError {
    data class internetError(val controllerId: ControllerId) : PollingAccessFailureError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Stores the enum constant's name, not its ordinal. Reordering ControllerId constants
            // is therefore harmless, but renaming one makes valueOf throw IllegalArgumentException
            // for parcels written with the old name.
            dest.writeString(controllerId.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<internetError> = InternetErrorCreator()
        }

        class InternetErrorCreator : Parcelable.Creator<internetError> {
            override fun newArray(size: Int): Array<internetError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): internetError {
                // A null string fails at !! with NullPointerException before valueOf runs.
                return internetError(ControllerId.valueOf(parcel.readString()!!))
            }
        }
    }

    data class busyError(val controllerId: ControllerId) : PollingAccessFailureError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(controllerId.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<busyError> = BusyErrorCreator()
        }

        class BusyErrorCreator : Parcelable.Creator<busyError> {
            override fun newArray(size: Int): Array<busyError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): busyError {
                // Mirrors internetError: the name is read back and mapped with valueOf.
                return busyError(ControllerId.valueOf(parcel.readString()!!))
            }
        }

    }

    data class serverError(val controllerId: ControllerId) : PollingAccessFailureError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(controllerId.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<serverError> = ServerErrorCreator()
        }

        class ServerErrorCreator : Parcelable.Creator<serverError> {
            override fun newArray(size: Int): Array<serverError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): serverError {
                // Same name-based round trip as the other two cases.
                return serverError(ControllerId.valueOf(parcel.readString()!!))
            }
        }

    }

    /**
     * Codes follow one grid. serverError, busyError and internetError get RMBE21, RMBE22 and
     * RMBE23 for HOME and MAIL, RMBE24, RMBE25 and RMBE26 for BALANCE, and RMBE27, RMBE28 and
     * RMBE29 for MEMBERSHIP_REGISTRATION. For example, internetError(BALANCE) asks ErrorMapper for
     * RMBE26.
     */
    override fun errorDescription(context: Context): String = when (this) {
        is internetError -> {
            // HOME and MAIL share one code. Any other ControllerId falls through to else and
            // yields an empty string without calling ErrorMapper.
            when (this.controllerId) {
                ControllerId.HOME, ControllerId.MAIL -> ErrorMapper.errorMessage(context, "RMBE23", isSystemError = true)
                ControllerId.BALANCE -> ErrorMapper.errorMessage(context, "RMBE26", isSystemError = true)
                ControllerId.MEMBERSHIP_REGISTRATION -> ErrorMapper.errorMessage(context, "RMBE29", isSystemError = true)

                else -> ""
            }
        }
        is busyError -> {
            // Busy codes sit one below the matching connection code in the same row.
            when (this.controllerId) {
                ControllerId.HOME, ControllerId.MAIL -> ErrorMapper.errorMessage(context, "RMBE22", isSystemError = true)
                ControllerId.BALANCE -> ErrorMapper.errorMessage(context, "RMBE25", isSystemError = true)
                ControllerId.MEMBERSHIP_REGISTRATION -> ErrorMapper.errorMessage(context, "RMBE28", isSystemError = true)

                else -> ""
            }
        }
        is serverError -> {
            // Server-error codes open each row of three.
            when (this.controllerId) {
                ControllerId.HOME, ControllerId.MAIL -> ErrorMapper.errorMessage(context, "RMBE21", isSystemError = true)
                ControllerId.BALANCE -> ErrorMapper.errorMessage(context, "RMBE24", isSystemError = true)
                ControllerId.MEMBERSHIP_REGISTRATION -> ErrorMapper.errorMessage(context, "RMBE27", isSystemError = true)

                else -> ""
            }
        }
    }

    /**
     * The title ignores controllerId, so busyError(HOME) and busyError(BALANCE) both resolve the
     * same localized title key.
     */
    override fun title(context: Context): String = when (this) {
        is internetError -> "COMMON_POLLING_UNABLE_CONNECT_NETWORK_ERROR_TITLE".localized(context)
        is busyError -> "COMMON_POLLING_SERVER_BUSY_ERROR_TITLE".localized(context)
        is serverError -> "COMMON_POLLING_SERVER_ERROR_TITLE".localized(context)
    }
}

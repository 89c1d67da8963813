/*
 * Gives five fixed business-error cases a title, a description and an error code, and lets each
 * cross an Android Parcel while still being the same singleton. Each case is a stateless object,
 * so writing it to a Parcel stores one marker int, and reading it back returns the existing
 * instance. The three lookup methods choose their result by testing the receiver's type.
 * errorDescription looks up its text through ErrorMapper using the value from getErrorCode, so
 * that code is the key that links a case to its message.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

import errormapping.ErrorMapper

/**
 * Every case is an object with no state, so equality is identity, and a Parcel round trip returns
 * the very same instance.
 */
sealed class AppCommonUseCaseBusinessError : LocalizedTitledError {

    /**
     * Uses the common localized title and the mapped message for its code.
     */
    object notAllowedConnectionsError : AppCommonUseCaseBusinessError(), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<notAllowedConnectionsError> = object : Parcelable.Creator<notAllowedConnectionsError> {
            override fun newArray(size: Int) = arrayOfNulls<notAllowedConnectionsError>(size)
            // Reads and discards the marker int so the parcel position moves past what
            // writeToParcel wrote, then returns the singleton instead of building a new object.
            override fun createFromParcel(parcel: Parcel) =
                notAllowedConnectionsError.also { parcel.readInt() }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The value is a marker with no meaning of its own; each case writes exactly one int,
            // which createFromParcel consumes, so the two must change together.
            dest.writeInt(1)
        }
    }

    /**
     * title, errorDescription and getErrorCode all return null for this case.
     */
    object appPinLockoutError : AppCommonUseCaseBusinessError(), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<appPinLockoutError> = object : Parcelable.Creator<appPinLockoutError> {
            override fun newArray(size: Int) = arrayOfNulls<appPinLockoutError>(size)
            override fun createFromParcel(parcel: Parcel) =
                appPinLockoutError.also { parcel.readInt() }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Its title is a fixed string, while its description still comes from the mapper through its
     * code.
     */
    object appPinLockoutAlertError : AppCommonUseCaseBusinessError(), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<appPinLockoutAlertError> = object : Parcelable.Creator<appPinLockoutAlertError> {
            override fun newArray(size: Int) = arrayOfNulls<appPinLockoutAlertError>(size)
            override fun createFromParcel(parcel: Parcel) =
                appPinLockoutAlertError.also { parcel.readInt() }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Like appPinLockoutError, it yields null from title, errorDescription and getErrorCode.
     */
    object notAuthToAppError : AppCommonUseCaseBusinessError(), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<notAuthToAppError> = object : Parcelable.Creator<notAuthToAppError> {
            override fun newArray(size: Int) = arrayOfNulls<notAuthToAppError>(size)
            override fun createFromParcel(parcel: Parcel) =
                notAuthToAppError.also { parcel.readInt() }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object notAuthToAppWithBiometricError : AppCommonUseCaseBusinessError(), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<notAuthToAppWithBiometricError> = object : Parcelable.Creator<notAuthToAppWithBiometricError> {
            override fun newArray(size: Int) = arrayOfNulls<notAuthToAppWithBiometricError>(size)
            override fun createFromParcel(parcel: Parcel) =
                notAuthToAppWithBiometricError.also { parcel.readInt() }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Chooses by type: two cases share the localized common title key, two give no title, and one
     * returns a literal.
     */
    override fun title(context: Context) =
        when {
            this is notAllowedConnectionsError -> "COMMON_ERROR_TITLE".localized(context)
            this is notAuthToAppWithBiometricError -> "COMMON_ERROR_TITLE".localized(context)
            this is appPinLockoutError -> null
            // A fixed literal, not a lookup by resource name.
            this is appPinLockoutAlertError -> "あと1回です"
            this is notAuthToAppError -> null
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Looks up the message through ErrorMapper keyed by getErrorCode, so changing a code there
     * also changes the text shown here.
     */
    override fun errorDescription(context: Context) =
        when {
            this is notAllowedConnectionsError -> ErrorMapper.errorMessage(context, getErrorCode(), true)
            // The mapped message is a format pattern that takes the PIN label
            this is notAuthToAppWithBiometricError -> String.format(ErrorMapper.errorMessage(context, getErrorCode(), true), "アプリの暗証番号")
            // Null matches the null code, so no lookup is tried for a case without a code.
            this is appPinLockoutError -> null
            this is appPinLockoutAlertError -> ErrorMapper.errorMessage(context, getErrorCode(), true)
            this is notAuthToAppError -> null
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Returns the code that errorDescription uses and that AppCommonUseCaseError.getErrorCode
     * passes on; it is null for exactly the two cases that also have no title or description.
     */
    fun getErrorCode(): String? =
        when {
            this is notAllowedConnectionsError -> "RMBE17"
            this is notAuthToAppWithBiometricError -> "RSYE27"
            this is appPinLockoutError -> null
            this is appPinLockoutAlertError -> "RMBE05"
            this is notAuthToAppError -> null
            else -> throw NoWhenBranchMatchedException()
        }

}

/*
 * Defines a sealed error with one singleton case. Its description is the mapped message for code
 * RSYE27, formatted with a fixed string, and its title is the shared localized error title.
 * Parceling writes and reads back a single int and always yields the same object.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper

sealed class MemberAuthUseCaseBusinessError : LocalizedTitledError {
    override fun errorDescription(context: Context): String = when (this) {
        is notAuthToCreditChargeWithBiometricError -> {
            // String.format fills the mapped message's format specifiers with the fixed string; if
            // the message has no specifier, the argument goes unused.
            String.format(
                ErrorMapper.errorMessage(context, "RSYE27", true),
                "\u30af\u30ec\u30b8\u30c3\u30c8\u30c1\u30e3\u30fc\u30b8\u30d1\u30b9\u30ef\u30fc\u30c9"
            )
        }
    }

    override fun title(context: Context): String = when (this) {
        is notAuthToCreditChargeWithBiometricError -> {
            "COMMON_ERROR_TITLE".localized(context)
        }
    }

    object notAuthToCreditChargeWithBiometricError : MemberAuthUseCaseBusinessError() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: Parcelable.Creator<notAuthToCreditChargeWithBiometricError> = object : Parcelable.Creator<notAuthToCreditChargeWithBiometricError> {
            override fun createFromParcel(source: Parcel): notAuthToCreditChargeWithBiometricError {
                // Consumes the int written by writeToParcel so the parcel stays aligned; its value
                // is not checked.
                source.readInt()
                return notAuthToCreditChargeWithBiometricError
            }

            override fun newArray(size: Int): Array<notAuthToCreditChargeWithBiometricError?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Sealed error type for the number-generation presenter, with one case that wraps a
 * CardIssueUseCaseError. Both title and errorDescription forward to the wrapped error. The case
 * parcels itself by storing the wrapped error together with its class, and reads it back through
 * this class's loader.
 */
package jp.cyvilix.android.protocol.device_change_number_generate

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.CardIssueUseCaseError

sealed class DeviceChangeNumberGeneratePresenterError : LocalizedTitledError {

    data class cardIssueUseCaseError(
        val error: CardIssueUseCaseError
    ) : DeviceChangeNumberGeneratePresenterError(), Parcelable {
        private constructor(parcel: Parcel) : this(
            parcel.readParcelable(cardIssueUseCaseError::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable records the concrete class of the error, so readParcelable above can
            // rebuild the same subtype.
            parcel.writeParcelable(error, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<cardIssueUseCaseError> {
            override fun createFromParcel(parcel: Parcel): cardIssueUseCaseError {
                return cardIssueUseCaseError(parcel)
            }

            override fun newArray(size: Int): Array<cardIssueUseCaseError?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun title(context: Context): String? {
        // Because the sealed class is used in an exhaustive when, adding a new case fails to
        // compile until a branch is added here and in errorDescription.
        return when (this) {
            is cardIssueUseCaseError -> error.title(context)
        }
    }

    override fun errorDescription(context: Context): String? {
        return when (this) {
            is cardIssueUseCaseError -> error.errorDescription(context)
        }
    }
}

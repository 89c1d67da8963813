/*
 * Holds the business failure a member management use case can report. Its one case is a singleton
 * that carries no data, so parceling writes only a marker int and reading returns the same object.
 * Both text methods look up fixed resource keys through the localized extension.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized

sealed class MemberManageUseCaseBusinessError : LocalizedTitledError {

    object withdrawalInterruptCheckError : MemberManageUseCaseBusinessError(), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<withdrawalInterruptCheckError> = object : Parcelable.Creator<withdrawalInterruptCheckError> {
            override fun createFromParcel(source: Parcel): withdrawalInterruptCheckError {
                // Consumes the marker written by writeToParcel so the Parcel's read position stays
                // aligned. The value itself is ignored and the shared instance is returned.
                source.readInt()
                return withdrawalInterruptCheckError
            }

            override fun newArray(size: Int): Array<withdrawalInterruptCheckError?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    final override fun errorDescription(context: Context): String {
        return when (this) {
            is withdrawalInterruptCheckError -> {
                "RMBE33".localized(context)
            }
        }
    }

    final override fun title(context: Context): String {
        return when (this) {
            is withdrawalInterruptCheckError -> {
                "RMBE33_TITLE".localized(context)
            }
        }
    }
}

/*
 * Wraps failures for the point history screen in a sealed type. Its only case holds an
 * AssetsManageUseCaseError, and the localized description and title are both forwarded to that
 * wrapped error.
 */
package jp.cyvilix.android.protocol.point_history

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError

sealed class PointHistoryPresenterError() : LocalizedTitledError {
    /**
     * Both overrides are final and switch over the sealed subclasses. Since
     * AssetsManageUseCasePresenterError is the only one, the when needs no else. Adding a subclass
     * requires a branch here and in title.
     */
    final override fun errorDescription(context: Context): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> {
                this.error.errorDescription(context)
            }
        }
    }

    final override fun title(context: Context): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> {
                this.error.title(context)
            }
        }
    }


    data class AssetsManageUseCasePresenterError(
        val error: AssetsManageUseCaseError

    ) : PointHistoryPresenterError(), Parcelable {


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The wrapped error is written with its class name, and CREATOR reads it back through
            // readParcelable. The !! there rejects a null error.
            parcel.writeParcelable(error, flags)
        }


        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<AssetsManageUseCasePresenterError> {
            override fun createFromParcel(parcel: Parcel): AssetsManageUseCasePresenterError {
                return AssetsManageUseCasePresenterError(
                    error = parcel.readParcelable(AssetsManageUseCasePresenterError::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<AssetsManageUseCasePresenterError?> {
                return arrayOfNulls(size)
            }
        }

    }


}

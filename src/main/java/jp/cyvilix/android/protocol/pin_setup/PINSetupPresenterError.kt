/*
 * Wraps an AppCommonUseCaseError as the PIN setup screen's error, so the error can be shown
 * through LocalizedTitledError and passed inside a Parcel. The title and description lookups
 * forward to the wrapped error. Parceling writes only that error. Both when expressions cover the
 * single subclass exhaustively, so adding a subclass will not compile until each gets a branch.
 */
package jp.cyvilix.android.protocol.pin_setup

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AppCommonUseCaseError

sealed class PINSetupPresenterError: LocalizedTitledError {

    final override fun title(context: Context): String? = when (this) {
        is appCommonUseCaseError -> error.title(context)
    }

    final override fun errorDescription(context: Context): String? = when (this) {
        is appCommonUseCaseError -> error.errorDescription(context)
    }

    data class appCommonUseCaseError(
        val error: AppCommonUseCaseError
    ): PINSetupPresenterError(), Parcelable {

        class ErrorCreator : Parcelable.Creator<appCommonUseCaseError> {

            override fun createFromParcel(parcel: Parcel): appCommonUseCaseError {
                // Reads the wrapped error using this class's loader. The !! throws if the record
                // is null, but the non-null error property means writeToParcel never writes one.
                return appCommonUseCaseError(
                    error = parcel.readParcelable<AppCommonUseCaseError>(appCommonUseCaseError::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<appCommonUseCaseError?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<appCommonUseCaseError> = ErrorCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }
    }
}

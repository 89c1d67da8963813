/*
 * Wraps a MemberAppealUseCaseError as the point accumulation screen's error, so it can be shown
 * through LocalizedTitledError and passed inside a Parcel. title and errorDescription forward to
 * the wrapped error through when expressions, which must stay exhaustive over the sealed
 * subclasses. The single subclass parcels only the wrapped error.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAppealUseCaseError

sealed class PointAccumulatePresenterError: LocalizedTitledError {

    final override fun title(context: Context): String? {
        return when (this) {
            is MemberAppealUseCasePresenterError -> error.title(context)
        }
    }

    final override fun errorDescription(context: Context): String? {
        return when (this) {
            is MemberAppealUseCasePresenterError -> error.errorDescription(context)
        }
    }

    data class MemberAppealUseCasePresenterError(
        val error: MemberAppealUseCaseError
    ): PointAccumulatePresenterError(), Parcelable {

        class PresenterErrorCreator : Parcelable.Creator<MemberAppealUseCasePresenterError> {

            override fun createFromParcel(parcel: Parcel): MemberAppealUseCasePresenterError {
                // The wrapped error is the only field, so the parcel holds a single
                // writeParcelable record. The !! throws if that record was null.
                return MemberAppealUseCasePresenterError(
                    error = parcel.readParcelable<MemberAppealUseCaseError>(MemberAppealUseCasePresenterError::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<MemberAppealUseCasePresenterError?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<MemberAppealUseCasePresenterError> = PresenterErrorCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the error with its class name, so createFromParcel can rebuild the right
            // error type using this class's loader.
            dest.writeParcelable(error, flags)
        }
    }
}

/*
 * Wraps errors from the assets-management use case and passes title and description lookups
 * through to the wrapped error. Both lookups are final, so subclasses cannot override them. Each
 * uses an exhaustive when over the sealed subclasses, so adding a subclass forces a new branch in
 * each.
 */
package jp.cyvilix.android.protocol.point_chart

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError

sealed class PointChartPresenterError : LocalizedTitledError {
    data class AssetsManageUseCasePresenterError(
        val error: AssetsManageUseCaseError
    ) : PointChartPresenterError() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the wrapped error is parcelled; its class name goes with it, so CREATOR can
            // read it back with this class's loader. The !! holds because the property is
            // non-null.
            dest.writeParcelable(error, flags)
        }

        companion object CREATOR : Parcelable.Creator<AssetsManageUseCasePresenterError> {
            override fun createFromParcel(source: Parcel) =
                AssetsManageUseCasePresenterError(source.readParcelable<AssetsManageUseCaseError>(AssetsManageUseCasePresenterError::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<AssetsManageUseCasePresenterError>(size)
        }
    }

    final override fun errorDescription(context: Context): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> error.errorDescription(context)
        }
    }

    final override fun title(context: Context): String? {
        return when (this) {
            is AssetsManageUseCasePresenterError -> error.title(context)
        }
    }
}

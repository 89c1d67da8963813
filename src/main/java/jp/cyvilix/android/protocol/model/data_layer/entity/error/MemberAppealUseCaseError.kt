/*
 * Wraps a SystemError in a sealed, throwable error whose title and description come straight from
 * the wrapped value, and whose parcel form is that value alone.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

sealed class MemberAppealUseCaseError : Exception(), LocalizedTitledError {
    data class contentsNetworksError(val error: SystemError) : MemberAppealUseCaseError() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the SystemError's class as well as its data, so
            // createFromParcel can rebuild it with readParcelable.
            dest.writeParcelable(error, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<contentsNetworksError> {
            override fun createFromParcel(parcel: Parcel): contentsNetworksError {
                // Resolves the written type with this class's class loader; a null entry in the
                // parcel makes the non-null assertion throw.
                return contentsNetworksError(parcel.readParcelable(contentsNetworksError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<contentsNetworksError?> = arrayOfNulls(size)
        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    /**
     * Both when expressions list the single case with no else branch, so adding a case forces both
     * to be updated.
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is contentsNetworksError -> error.errorDescription(context)
    }

    override fun title(context: Context): String? =
        when (this) {
            is contentsNetworksError -> error.title(context)
        }
}

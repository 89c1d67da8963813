/*
 * Wraps a SystemError in a sealed LocalizedTitledError case that can be passed as a Parcelable.
 * The parcel constructor and writeToParcel mirror each other, the description comes from the
 * wrapped error, and no title is given.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

sealed class CdnApiManagerError : LocalizedTitledError {
    data class system(
        val error: SystemError
    ) : CdnApiManagerError(), Parcelable {
        /**
         * Reads back the single parcelable that writeToParcel wrote; the non-null assertion throws
         * if the parcel holds null there.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(system::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<system> =
                object : Parcelable.Creator<system> {
                    override fun createFromParcel(parcel: Parcel): system =
                        system(parcel)

                    override fun newArray(size: Int): Array<system?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * No title is ever supplied for this type, unlike CenterBalanceBusinessError.
     */
    override fun title(context: Context): String? = null

    override fun errorDescription(context: Context): String? =
        when (this) {
            is system -> error.errorDescription(context)
        }
}

/*
 * Parcelable record of a library's name with an offset and a length, so lists of them can travel
 * through a saved-state handle. Reads and writes must keep the same field order.
 */
package jp.cyvilix.android.views.license

import android.os.Parcel
import android.os.Parcelable

data class OSSLibrary(
    val name: String,
    val offset: Int,
    val length: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(offset)
        dest.writeInt(length)
    }

    companion object CREATOR : Parcelable.Creator<OSSLibrary> {
        /**
         * Reads name, offset and length in the order writeToParcel wrote them; a null name throws
         * because of the !! operator.
         */
        override fun createFromParcel(parcel: Parcel): OSSLibrary {
            return OSSLibrary(
                name = parcel.readString()!!,
                offset = parcel.readInt(),
                length = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<OSSLibrary?> {
            return arrayOfNulls(size)
        }
    }
}

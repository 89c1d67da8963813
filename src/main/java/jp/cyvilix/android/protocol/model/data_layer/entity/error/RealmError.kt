/*
 * A Parcelable error with no fields. It writes a single int, and its creator reads that int back
 * so the parcel position stays aligned before it returns a fresh instance.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.os.Parcel
import android.os.Parcelable

class RealmError : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RealmError> = RealmErrorCreator()
    }

    class RealmErrorCreator : Parcelable.Creator<RealmError> {
        override fun createFromParcel(parcel: Parcel): RealmError {
            parcel.readInt()
            return RealmError()
        }

        override fun newArray(size: Int): Array<RealmError?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A Parcelable error type with no fields; its parcel form is a single int, which createFromParcel
 * reads and discards before building a new instance, so nothing about a particular error survives
 * parceling.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.os.Parcel
import android.os.Parcelable

class JOSESwiftErrors : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JOSESwiftErrors> = object : Parcelable.Creator<JOSESwiftErrors> {
            override fun createFromParcel(source: Parcel): JOSESwiftErrors {
                source.readInt()
                return JOSESwiftErrors()
            }

            override fun newArray(size: Int): Array<JOSESwiftErrors?> = arrayOfNulls(size)
        }
    }
}

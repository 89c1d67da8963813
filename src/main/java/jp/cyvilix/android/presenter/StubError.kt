/*
 * Defines a single placeholder error that implements LocalizedTitledError with no title and a
 * fixed Japanese description, and parcels it by constant name.
 */
package jp.cyvilix.android.presenter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

/** 仮のエラー。 */
enum class StubError: LocalizedTitledError {
    sample;

    companion object CREATOR: Parcelable.Creator<StubError> {
        /**
         * Reads back the name written by writeToParcel. A null string fails the !! check, and an
         * unknown name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<StubError>(size)
    }

    override fun title(context: Context): String? {
        return null
    }

    override fun errorDescription(context: Context): String? {
        return when(this) {
            sample -> "サンプルのエラーが発生しました。"
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}

/*
 * Declares an error enum for the top container presenter. It is Parcelable through
 * LocalizedTitledError: it writes itself as its constant name and is restored by calling valueOf
 * on that name.
 */
package jp.cyvilix.android.protocol.top_container

import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class TopContainerPresenterError : LocalizedTitledError {
    ;

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TopContainerPresenterError> {
        override fun createFromParcel(source: Parcel): TopContainerPresenterError {
            // Reads the name that writeToParcel wrote; the !! throws if the parcel holds a null
            // string.
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<TopContainerPresenterError?> {
            return arrayOfNulls(size)
        }
    }
}

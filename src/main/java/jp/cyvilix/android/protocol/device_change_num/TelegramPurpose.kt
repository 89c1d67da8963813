/*
 * Marks whether a telegram serves a device change or a reissue. It parcels itself as its constant
 * name, which valueOf reads back, throwing on a null or unknown name.
 */
package jp.cyvilix.android.protocol.device_change_num

import android.os.Parcel
import android.os.Parcelable

/**
 * 電文の目的（機種変更・再発行）を表す。
 */
enum class TelegramPurpose : Parcelable {
    DeviceChange,
    ReIssue;

    companion object CREATOR : Parcelable.Creator<TelegramPurpose> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<TelegramPurpose>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}

/*
 * Models the ways the handover number for a device change can fail, from empty input to an invalid
 * first character. Each case resolves to a message through ErrorMapper with a fixed code, and
 * there is no title. Parcelling writes the constant name, and valueOf restores it.
 */
package jp.cyvilix.android.protocol.device_change_num

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

/**
 * 機種変更の引継ぎ番号の入力エラー。
 */
enum class DeviceChangeSucceedNumberValidationError : LocalizedTitledError {
    /**
     * These names are the parcel form, so renaming one makes earlier parcels unreadable.
     */
    empty, tooLong, hasInvalidCharacters, startWithInvalidCharacters;

    override fun title(context: Context): String? = null

    /**
     * Every case passes false to ErrorMapper and differs only in its code.
     */
    override fun errorDescription(context: Context): String = when (this) {
        empty -> ErrorMapper.errorMessage(context, "R20000", false)
        tooLong -> ErrorMapper.errorMessage(context, "R20011", false)
        hasInvalidCharacters -> ErrorMapper.errorMessage(context, "R20020", false)
        startWithInvalidCharacters -> ErrorMapper.errorMessage(context, "R20090", false)
    }

    companion object CREATOR : Parcelable.Creator<DeviceChangeSucceedNumberValidationError> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<DeviceChangeSucceedNumberValidationError>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}

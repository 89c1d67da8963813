/*
 * Names four kinds of validation failure that carry no text of their own. Both description and
 * title are null, so any message shown must be chosen by the caller from the constant itself.
 * Values are parceled as their names and come back through valueOf.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class ValidationErrorType : LocalizedTitledError {
    empty,
    digits,
    validity,
    policy;

    override fun errorDescription(context: Context): String? = null
    override fun title(context: Context): String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ValidationErrorType> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ValidationErrorType>(size)
        }
    }
}

/*
 * Describes the single no-internet business failure. Its message comes from ErrorMapper with
 * isSystemError true, and its title is the localized common error title. The value is parceled by
 * name and restored with valueOf.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized
import errormapping.ErrorMapper

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class BusinessError : LocalizedTitledError {
    notConnectedToInternet;

    override fun errorDescription(context: Context): String =
        when (this) {
            notConnectedToInternet ->
                ErrorMapper.errorMessage(context, "RMBE03", isSystemError = true)
        }

    override fun title(context: Context): String =
        "COMMON_ERROR_TITLE".localized(context)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BusinessError> {
            // A null string from the parcel throws at the !! assertion. A name that matches no
            // constant makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<BusinessError>(size)
        }
    }
}

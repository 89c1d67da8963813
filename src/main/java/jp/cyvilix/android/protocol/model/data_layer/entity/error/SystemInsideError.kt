/*
 * Turns JSON and CSV parsing failures into messages from ErrorMapper under the localized common
 * error title. Each failure has its own code and isSystemError true. Each value is parceled as its
 * constant name and rebuilt through valueOf, which throws if the name read back matches no
 * constant.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized

import errormapping.ErrorMapper

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class SystemInsideError : LocalizedTitledError {
    jsonAnalysisError,
    csvAnalysisError;

    override fun errorDescription(context: Context): String =
        when (this) {
            jsonAnalysisError ->
                ErrorMapper.errorMessage(context, "RSYE19", isSystemError = true)
            csvAnalysisError ->
                ErrorMapper.errorMessage(context, "RSYE20", isSystemError = true)
        }

    /**
     * Unlike the types in this package that return a null title, this one always supplies a
     * localized heading.
     */
    override fun title(context: Context): String =
        "COMMON_ERROR_TITLE".localized(context)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemInsideError> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<SystemInsideError>(size)
        }
    }
}

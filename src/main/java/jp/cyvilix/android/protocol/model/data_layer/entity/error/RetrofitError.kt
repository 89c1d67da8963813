/*
 * Sorts network-library failures into three kinds. Each kind gets a message from ErrorMapper with
 * its own code and isSystemError true, and all three share the localized common error title.
 * Parceling writes the constant name and CREATOR reads it back, so both sides depend only on names
 * and not on declaration order.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized

import errormapping.ErrorMapper

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class RetrofitError : LocalizedTitledError {
    retrofitNetworksFailed,
    retrofitConverterFailed,
    retrofitOtherFailed;

    /**
     * The when is exhaustive over the three kinds, so a new kind needs its own message code before
     * the file will compile.
     */
    override fun errorDescription(context: Context): String =
        when (this) {
            retrofitNetworksFailed ->
                ErrorMapper.errorMessage(context, "RSYE28", isSystemError = true)
            retrofitConverterFailed ->
                ErrorMapper.errorMessage(context, "RSYE29", isSystemError = true)
            retrofitOtherFailed ->
                ErrorMapper.errorMessage(context, "RSYE30", isSystemError = true)
        }

    override fun title(context: Context): String =
        "COMMON_ERROR_TITLE".localized(context)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RetrofitError> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<RetrofitError>(size)
        }
    }
}

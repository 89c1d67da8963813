/*
 * Maps each additional information code to a localized error description through the localized
 * string extension. Each code is parceled by its constant name. The name that writeToParcel writes
 * is the one CREATOR reads back with valueOf, so renaming a constant changes what is written and
 * what is read.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class AdditionalInformationCode : LocalizedTitledError {
    none,
    blocking,
    creditCardExpiration,
    inputMissBusinessError,
    internalProcessingSystemError,
    creditCardExpiredWarning;

    /**
     * Four cases look up a key through localized. The none and creditCardExpiredWarning cases
     * return a literal without any lookup.
     */
    override fun errorDescription(context: Context): String = when (this) {
        none -> ""
        blocking -> "RMBE13".localized(context)
        creditCardExpiration -> "RMBE14".localized(context)
        inputMissBusinessError -> "RMBE15".localized(context)
        internalProcessingSystemError -> "RMBE16".localized(context)
        creditCardExpiredWarning -> ""
    }

    override fun title(context: Context): String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdditionalInformationCode> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<AdditionalInformationCode>(size)
        }
    }
}

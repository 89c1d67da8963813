/*
 * Models the outcome of a confirm-state check as four cases that can be parceled and shown to the
 * user. Two cases wrap an AdditionalInformationCode and take both their parcel data and their text
 * from it. The other two are singletons with no data. Only proceedExceedRetryTimes gets its own
 * title.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

sealed class ConfirmStateError : Parcelable, LocalizedTitledError {

    data class failed(val error: AdditionalInformationCode) : ConfirmStateError() {
        /**
         * No case marker is written, only the wrapped code's data, so a reader must already know
         * the value is a failed and must use this CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = error.writeToParcel(dest, flags)
        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<failed> {
            override fun createFromParcel(parcel: Parcel): failed = failed(AdditionalInformationCode.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int): Array<failed?> = arrayOfNulls(size)
        }
    }

    data class warning(val error: AdditionalInformationCode) : ConfirmStateError() {
        override fun writeToParcel(dest: Parcel, flags: Int) = error.writeToParcel(dest, flags)
        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<warning> {
            override fun createFromParcel(parcel: Parcel): warning = warning(AdditionalInformationCode.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int): Array<warning?> = arrayOfNulls(size)
        }
    }

    object unFinished : ConfirmStateError() {
        /**
         * Writes a single int, and createFromParcel must read exactly one int back so that later
         * reads from the same parcel stay aligned.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: Parcelable.Creator<unFinished> = object : Parcelable.Creator<unFinished> {
            override fun createFromParcel(source: Parcel): unFinished {
                // The value read is discarded, and the singleton is returned whatever it was.
                source.readInt()
                return unFinished
            }

            override fun newArray(size: Int): Array<unFinished?> {
                return arrayOfNulls(size)
            }
        }
    }

    object proceedExceedRetryTimes : ConfirmStateError() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: Parcelable.Creator<proceedExceedRetryTimes> = object : Parcelable.Creator<proceedExceedRetryTimes> {
            override fun createFromParcel(source: Parcel): proceedExceedRetryTimes {
                source.readInt()
                return proceedExceedRetryTimes
            }

            override fun newArray(size: Int): Array<proceedExceedRetryTimes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * failed and warning both defer to the wrapped code, so they show the same text for the same
     * code. unFinished yields an empty string, not null.
     */
    override fun errorDescription(context: Context): String = when (this) {
        is failed -> error.errorDescription(context)
        is warning -> error.errorDescription(context)
        is proceedExceedRetryTimes -> "COMMON_POLLING_TIMES_EXPIRATION_ERROR_DESCRIPTION".localized(context)
        is unFinished -> ""
    }

    /**
     * Every case except proceedExceedRetryTimes falls back to the common error title, including
     * unFinished.
     */
    override fun title(context: Context): String = when (this) {
        is proceedExceedRetryTimes -> "COMMON_POLLING_TIMES_EXPIRATION_ERROR_TITLE".localized(context)
        else -> "COMMON_ERROR_TITLE".localized(context)
    }
}

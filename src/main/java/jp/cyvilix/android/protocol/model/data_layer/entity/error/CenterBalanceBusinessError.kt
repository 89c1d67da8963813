/*
 * A sealed Exception that carries either a FelicaNetworksError or a SystemCenterApiError, so
 * callers can throw it and also pass it around as a Parcelable. Each case parcels only its wrapped
 * error: writeToParcel writes it, and the parcel constructor, which CREATOR calls, reads it back.
 * The title and description come straight from the wrapped error.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

sealed class CenterBalanceBusinessError : Exception(), LocalizedTitledError {
    data class felicaNetworksError(
        val error: FelicaNetworksError
    ): CenterBalanceBusinessError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<felicaNetworksError> =
                object : Parcelable.Creator<felicaNetworksError> {
                    override fun createFromParcel(parcel: Parcel): felicaNetworksError =
                        felicaNetworksError(parcel)

                    override fun newArray(size: Int): Array<felicaNetworksError?> =
                        arrayOfNulls(size)
                }
        }

        /**
         * Must read exactly what writeToParcel wrote, which is one parcelable; a null read fails
         * at the non-null assertion.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(felicaNetworksError::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class systemCenterApiError(
        val error: SystemCenterApiError
    ) : CenterBalanceBusinessError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<systemCenterApiError> =
                object : Parcelable.Creator<systemCenterApiError> {
                    override fun createFromParcel(parcel: Parcel): systemCenterApiError =
                        systemCenterApiError(parcel)

                    override fun newArray(size: Int): Array<systemCenterApiError?> =
                        arrayOfNulls(size)
                }
        }

        /**
         * Same layout as felicaNetworksError: one parcelable error, asserted non-null on read.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(systemCenterApiError::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * The when has no else branch, so a new subclass will not compile until it is handled here and
     * in errorDescription.
     */
    override fun title(context: Context): String? =
        when (this) {
            is felicaNetworksError -> error.title(context)
            is systemCenterApiError -> error.title(context)
        }

    /**
     * Passes the wrapped error's own description through unchanged, so the text depends only on
     * that error and the given context.
     */
    override fun errorDescription(context: Context): String? =
        when (this) {
            is felicaNetworksError -> error.errorDescription(context)
            is systemCenterApiError -> error.errorDescription(context)
        }
}

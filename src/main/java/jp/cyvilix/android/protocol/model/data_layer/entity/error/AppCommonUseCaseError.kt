/*
 * Wraps errors from four sources (the business errors, SystemError, FelicaNetworksError and
 * SystemCenterApiError) in one sealed type that can also cross a Parcel. Each wrapper parcels
 * itself by nesting its inner error with writeParcelable, then rebuilds the wrapper around
 * whatever readParcelable returns. The lookup methods only dispatch on the wrapper type; all text
 * and codes come from the inner errors, so callers can throw the wrapper and later read its title,
 * description and code.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

/**
 * Extends Exception so it can be thrown. Every case wraps one inner error and forwards title,
 * description and code to it. A subtype without a branch throws NoWhenBranchMatchedException.
 */
sealed class AppCommonUseCaseError : Exception(), LocalizedTitledError {

    /**
     * For example, parcelling businessError(appPinLockoutError) writes the inner class name and
     * then that object's marker int 1; reading uses the named class's CREATOR, which returns the
     * same singleton, so the rebuilt wrapper equals the original.
     */
    data class businessError(val error: AppCommonUseCaseBusinessError) : AppCommonUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<businessError> = object : Parcelable.Creator<businessError> {
                override fun newArray(size: Int) = arrayOfNulls<businessError>(size)
                override fun createFromParcel(parcel: Parcel) =
                    parcel.readParcelable<AppCommonUseCaseBusinessError>(businessError::class.java.classLoader)!!.let { businessError(it) }
            }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Must write exactly what createFromParcel reads back: one nested parcelable and
            // nothing else.
            dest.writeParcelable(error, flags)
        }
    }

    /**
     * As a data class it compares by its wrapped error, so wrappers around equal inner errors are
     * equal.
     */
    data class contentsNetworksError(val error: SystemError) : AppCommonUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<contentsNetworksError> = object : Parcelable.Creator<contentsNetworksError> {
                override fun newArray(size: Int) = arrayOfNulls<contentsNetworksError>(size)
                override fun createFromParcel(parcel: Parcel) =
                    parcel.readParcelable<SystemError>(contentsNetworksError::class.java.classLoader)!!.let { contentsNetworksError(it) }
            }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }
    }

    data class felicaNetworksError(val error: FelicaNetworksError) : AppCommonUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<felicaNetworksError> = object : Parcelable.Creator<felicaNetworksError> {
                override fun newArray(size: Int) = arrayOfNulls<felicaNetworksError>(size)
                override fun createFromParcel(parcel: Parcel) =
                    parcel.readParcelable<FelicaNetworksError>(felicaNetworksError::class.java.classLoader)!!.let { felicaNetworksError(it) }
            }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }
    }

    data class systemNetworksError(val error: SystemCenterApiError) : AppCommonUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<systemNetworksError> = object : Parcelable.Creator<systemNetworksError> {
                override fun newArray(size: Int) = arrayOfNulls<systemNetworksError>(size)
                override fun createFromParcel(parcel: Parcel) =
                    parcel.readParcelable<SystemCenterApiError>(systemNetworksError::class.java.classLoader)!!.let { systemNetworksError(it) }
            }
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }
    }

    /**
     * Each branch smart-casts this, which is what lets error resolve to the matching inner type
     * and its own errorDescription.
     */
    override fun errorDescription(context: Context) =
        when {
            this is businessError -> error.errorDescription(context)
            this is systemNetworksError -> error.errorDescription(context)
            this is felicaNetworksError -> error.errorDescription(context)
            this is contentsNetworksError -> error.errorDescription(context)
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Uses the same dispatch as errorDescription; a null title from an inner business error passes
     * through unchanged.
     */
    override fun title(context: Context) =
        when {
            this is businessError -> error.title(context)
            this is systemNetworksError -> error.title(context)
            this is felicaNetworksError -> error.title(context)
            this is contentsNetworksError -> error.title(context)
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * The inner types expose their codes in different ways: a getErrorCode method on business
     * errors, an errorCode property on SystemCenterApiError, and an errorCode method on the other
     * two.
     */
    fun getErrorCode(): String? =
        when {
            this is businessError -> error.getErrorCode()
            // This is a property read, not a call, unlike the neighbouring branches.
            this is systemNetworksError -> error.errorCode
            this is felicaNetworksError -> error.errorCode()
            this is contentsNetworksError -> error.errorCode()
            else -> throw NoWhenBranchMatchedException()
        }
}

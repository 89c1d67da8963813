/*
 * Wraps the error from each failure source of a member-management use case (system-center,
 * web-center, FeliCa, business and validation error types) in one sealed exception type that can
 * be sent through a Parcel. Each subclass holds exactly one inner error. It parcels that error as
 * its only payload and rebuilds it through its own CREATOR. errorDescription and title on the
 * sealed parent pass the request to the inner error and return its text unchanged. Both are
 * exhaustive when expressions over the sealed subclasses, so a new subclass must be added to each
 * one or the code will not compile.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

/**
 * 各処理のエラー型
 */
sealed class MemberManageUseCaseError : Exception(), LocalizedTitledError {

    /**
     * SystemCenterのエラー
     */
    data class networkServiceError(val error: SystemCenterApiError) : MemberManageUseCaseError(), Parcelable {
        /**
         * A value of 0 means the parcel holds no special contents such as file descriptors; every
         * case in this file returns the same value.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the wrapped error is written, not the Exception message or stack trace, so a
         * rebuilt instance carries just the inner error. createFromParcel must read back exactly
         * this one value in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<networkServiceError> = NetworkServiceErrorCreator()
        }

        /**
         * Stateless creator; newArray returns a typed array of the requested size whose slots all
         * start as null.
         */
        class NetworkServiceErrorCreator : Parcelable.Creator<networkServiceError> {
            override fun newArray(size: Int): Array<networkServiceError?> {
                return arrayOfNulls(size)
            }

            /**
             * Reads the inner error with this wrapper's class loader so that its concrete class
             * can be resolved; a null read fails at !! with NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): networkServiceError {
                return networkServiceError(parcel.readParcelable<SystemCenterApiError>(networkServiceError::class.java.classLoader)!!)
            }
        }
    }

    /**
     * WebCenterのエラー
     */
    data class weNetworkServiceError(val error: WebCenterApiError) : MemberManageUseCaseError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<weNetworkServiceError> = WeNetworkServiceErrorCreator()
        }

        class WeNetworkServiceErrorCreator : Parcelable.Creator<weNetworkServiceError> {
            override fun newArray(size: Int): Array<weNetworkServiceError?> {
                return arrayOfNulls(size)
            }

            /**
             * Same read scheme as networkServiceError, but it resolves a WebCenterApiError.
             */
            override fun createFromParcel(parcel: Parcel): weNetworkServiceError {
                return weNetworkServiceError(parcel.readParcelable<WebCenterApiError>(weNetworkServiceError::class.java.classLoader)!!)
            }

        }
    }

    /**
     * Holds the same SystemCenterApiError type as networkServiceError but is a separate case, so a
     * when on this sealed class can tell the two apart; parceling works the same way.
     */
    data class systemNetworksError(val error: SystemCenterApiError) : MemberManageUseCaseError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<systemNetworksError> = SystemNetworksErrorCreator()
        }

        class SystemNetworksErrorCreator : Parcelable.Creator<systemNetworksError> {
            override fun newArray(size: Int): Array<systemNetworksError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): systemNetworksError {
                return systemNetworksError(parcel.readParcelable<SystemCenterApiError>(systemNetworksError::class.java.classLoader)!!)
            }
        }
    }

    /**
     * Relates to weNetworkServiceError in the same way: same WebCenterApiError payload, a
     * different case, identical parceling.
     */
    data class webNetworksError(val error: WebCenterApiError) : MemberManageUseCaseError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<webNetworksError> = WebNetworksErrorCreator()
        }

        class WebNetworksErrorCreator : Parcelable.Creator<webNetworksError> {
            override fun newArray(size: Int): Array<webNetworksError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): webNetworksError {
                return webNetworksError(parcel.readParcelable<WebCenterApiError>(webNetworksError::class.java.classLoader)!!)
            }

        }

    }

    /**
     * FeliCa系のエラー
     */
    data class felicaNetworksError(val error: FelicaNetworksError) : MemberManageUseCaseError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<felicaNetworksError> = FelicaNetworksErrorCreator()
        }

        class FelicaNetworksErrorCreator : Parcelable.Creator<felicaNetworksError> {
            override fun newArray(size: Int): Array<felicaNetworksError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): felicaNetworksError {
                // The FeliCa error is read with this wrapper's class loader like the other cases,
                // and !! rejects a null payload.
                return felicaNetworksError(parcel.readParcelable<FelicaNetworksError>(felicaNetworksError::class.java.classLoader)!!)
            }
        }
    }

    /**
     * 業務エラー
     */
    data class businessError(val error: MemberManageUseCaseBusinessError) : MemberManageUseCaseError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<businessError> = BusinessErrorCreator()
        }

        class BusinessErrorCreator : Parcelable.Creator<businessError> {
            override fun newArray(size: Int): Array<businessError?> {
                return arrayOfNulls(size)
            }

            /**
             * Rebuilding goes through the data class constructor, so two parceled copies compare
             * equal exactly when their business errors are equal.
             */
            override fun createFromParcel(parcel: Parcel): businessError {
                return businessError(parcel.readParcelable<MemberManageUseCaseBusinessError>(businessError::class.java.classLoader)!!)
            }
        }

    }

    /**
     * バリデーションエラー
     */
    data class validationError(val error: MemberManageValidationError) : MemberManageUseCaseError(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<validationError> = ValidationErrorCreator()
        }

        class ValidationErrorCreator : Parcelable.Creator<validationError> {
            override fun newArray(size: Int): Array<validationError?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): validationError {
                // writeToParcel and this method must stay in step: one Parcelable written, one
                // read.
                return validationError(parcel.readParcelable<MemberManageValidationError>(validationError::class.java.classLoader)!!)
            }
        }
    }

    /**
     * エラーメッセージ
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is networkServiceError -> this.error.errorDescription(context)
        is weNetworkServiceError -> this.error.errorDescription(context)
        is validationError -> this.error.errorDescription(context)
        is webNetworksError -> this.error.errorDescription(context)
        is felicaNetworksError -> this.error.errorDescription(context)
        is businessError -> this.error.errorDescription(context)
        is systemNetworksError -> this.error.errorDescription(context)
    }

    /**
     * エラータイトル
     */
    override fun title(context: Context): String = when (this) {
        is networkServiceError -> this.error.title(context)
        is weNetworkServiceError -> this.error.title(context)
        is validationError -> this.error.title(context)
        is webNetworksError -> this.error.title(context)
        is felicaNetworksError -> this.error.title(context)
        is businessError -> this.error.title(context)
        is systemNetworksError -> this.error.title(context)
    }

    /**
     * const makes this a compile-time value, so it is inlined wherever
     * MemberManageUseCaseError.DEFAULT_CODE is used.
     */
    companion object {
        const val DEFAULT_CODE = 0
    }
}

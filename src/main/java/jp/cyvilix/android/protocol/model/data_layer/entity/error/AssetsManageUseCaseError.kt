/*
 * Gathers the failures an asset-management use case can report into one sealed type that can be
 * thrown as an Exception and also passed through an Android Parcel. Each of the five subclasses
 * wraps exactly one underlying error. errorCode, errorDescription and title pick the subclass with
 * an exhaustive when and forward to that wrapped error. Each subclass parcels only its wrapped
 * error, and its CREATOR rebuilds the wrapper from it, so writing and reading must stay in step.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError

/**
 * 資産管理関連UseCaseのエラー
 */
sealed class AssetsManageUseCaseError : Exception(), LocalizedTitledError, Parcelable {

    /**
     * エラーコード
     */
    val errorCode: String?
        get() = when (this) {
            is validationError -> null
            is networkServiceError -> error.errorCode
            is felicaNetworksError -> error.errorCode()
            is systemNetworksError -> error.errorCode
            is businessError -> error.errorCode
        }

    /**
     * Each when here is the returned expression over a sealed class, so adding a subclass breaks
     * compilation until a branch is added.
     */
    override fun errorDescription(context: Context): String? {
        return when (this) {
            is validationError -> error.errorDescription(context)
            is networkServiceError -> error.errorDescription(context)
            is felicaNetworksError -> error.errorDescription(context)
            is systemNetworksError -> error.errorDescription(context)
            is businessError -> error.errorDescription(context)
        }
    }

    /**
     * A validationError gives a null title even though it has a description, so callers must
     * handle a missing title.
     */
    override fun title(context: Context): String? {
        return when (this) {
            is validationError -> null
            is networkServiceError -> error.title(context)
            is felicaNetworksError -> error.title(context)
            is systemNetworksError -> error.title(context)
            is businessError -> error.title(context)
        }
    }

    /**
     * バリデーションエラー
     */
    data class validationError(
        val error: AssetsManageUseCaseValidationError
    ) : AssetsManageUseCaseError() {
        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the wrapped error's fields inline, with no class name in front, unlike the other
         * subclasses.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            error.writeToParcel(parcel, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<validationError> {
            override fun createFromParcel(parcel: Parcel): validationError {
                // Reads through the concrete creator so that it matches writeToParcel;
                // readParcelable would expect a class name that was never written.
                return validationError(AssetsManageUseCaseValidationError.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<validationError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * ネットワークサービスエラー
     */
    data class networkServiceError(
        val error: SystemCenterApiError
    ) : AssetsManageUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable stores the class name before the fields so that readParcelable can
            // find the matching creator.
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<networkServiceError> {
            override fun createFromParcel(parcel: Parcel): networkServiceError {
                // The class name is resolved with this nested class's loader. The !! turns a null
                // read into a NullPointerException instead of a wrapper holding null.
                return networkServiceError(parcel.readParcelable<SystemCenterApiError>(networkServiceError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<networkServiceError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Felicaネットワークエラー
     */
    data class felicaNetworksError(
        val error: FelicaNetworksError
    ) : AssetsManageUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<felicaNetworksError> {
            override fun createFromParcel(parcel: Parcel): felicaNetworksError {
                return felicaNetworksError(parcel.readParcelable<FelicaNetworksError>(felicaNetworksError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<felicaNetworksError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * システムネットワークエラー
     */
    data class systemNetworksError(
        val error: SystemCenterApiError
    ) : AssetsManageUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<systemNetworksError> {
            override fun createFromParcel(parcel: Parcel): systemNetworksError {
                // This reads the same SystemCenterApiError type as networkServiceError. Only the
                // creator that is chosen decides which of the two cases comes back.
                return systemNetworksError(parcel.readParcelable<SystemCenterApiError>(systemNetworksError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<systemNetworksError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * ビジネスロジックエラー
     */
    data class businessError(
        val error: AssetsManageUseCaseBusinessError
    ) : AssetsManageUseCaseError() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        companion object CREATOR :
            Parcelable.Creator<businessError> {
            override fun createFromParcel(parcel: Parcel): businessError {
                // As with the other readParcelable cases, a null entry throws at the !!.
                return businessError(parcel.readParcelable<AssetsManageUseCaseBusinessError>(businessError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<businessError?> {
                return arrayOfNulls(size)
            }
        }
    }
}

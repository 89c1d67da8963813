/*
 * Wraps the failures a member authentication use case can report into one throwable sealed
 * hierarchy of five cases. Each case holds one nested error: two API errors, a system error, a
 * validation error or a business error. Each case is written to a Parcel and rebuilt from it by
 * storing only its nested error. Both localized text methods dispatch by case to that nested
 * error, so the message and title shown come from the wrapped object.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

/**
 * Extends Exception so a case can be thrown, and implements LocalizedTitledError so callers can
 * ask any case for localized text without knowing which case it is.
 */
sealed class MemberAuthUseCaseError : Exception(), LocalizedTitledError {

    companion object {
        const val errorCode = 0
    }

    /**
     * Holds the same SystemCenterApiError type as systemNetworksError below. The two are parceled
     * and described identically, so they differ only in which case the caller picks.
     */
    data class networkServiceError(val error: SystemCenterApiError) : MemberAuthUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<networkServiceError> = NetworkServiceErrorCreator()
        }

        class NetworkServiceErrorCreator : Parcelable.Creator<networkServiceError> {
            override fun createFromParcel(source: Parcel): networkServiceError {
                // Reads back the one value that writeToParcel stored, using this class's loader to
                // resolve its class. If the Parcel holds null, the !! throws NullPointerException
                // instead of building a case with no error.
                val model: SystemCenterApiError = source.readParcelable<SystemCenterApiError>(networkServiceError::class.java.classLoader)!!
                return networkServiceError(model)
            }

            override fun newArray(size: Int): Array<networkServiceError?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes only the nested error, so the Parcel layout is exactly one Parcelable and
            // must match the single read in createFromParcel.
            dest.writeParcelable(error, flags)
        }

    }

    data class systemNetworksError(val error: SystemCenterApiError) : MemberAuthUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<systemNetworksError> = SystemNetworksErrorCreator()
        }

        class SystemNetworksErrorCreator : Parcelable.Creator<systemNetworksError> {
            override fun createFromParcel(source: Parcel): systemNetworksError {
                val model: SystemCenterApiError = source.readParcelable<SystemCenterApiError>(systemNetworksError::class.java.classLoader)!!
                return systemNetworksError(model)
            }

            override fun newArray(size: Int): Array<systemNetworksError?> = arrayOfNulls(size)
         }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

    }

    data class systemError(val error: SystemError) : MemberAuthUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<systemError> = SystemErrorCreator()
        }

        class SystemErrorCreator : Parcelable.Creator<systemError> {
            override fun createFromParcel(source: Parcel): systemError {
                val model: SystemError = source.readParcelable<SystemError>(systemError::class.java.classLoader)!!
                return systemError(model)
            }

            override fun newArray(size: Int): Array<systemError?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

    }

    data class validationError(val error: MemberAuthUseCaseValidationError) : MemberAuthUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<validationError> = ValidationErrorCreator()
        }

        class ValidationErrorCreator : Parcelable.Creator<validationError> {
            override fun createFromParcel(source: Parcel): validationError {
                val model: MemberAuthUseCaseValidationError = source.readParcelable<MemberAuthUseCaseValidationError>(validationError::class.java.classLoader)!!
                return validationError(model)
            }

            override fun newArray(size: Int): Array<validationError?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

    }

    data class businessError(val error: MemberAuthUseCaseBusinessError) : MemberAuthUseCaseError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<businessError> = BusinessErrorCreator()
        }

        class BusinessErrorCreator : Parcelable.Creator<businessError> {
            override fun createFromParcel(source: Parcel): businessError {
                val model: MemberAuthUseCaseBusinessError = source.readParcelable<MemberAuthUseCaseBusinessError>(businessError::class.java.classLoader)!!
                return businessError(model)
            }

            override fun newArray(size: Int): Array<businessError?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }
    }

    /**
     * The when has no else because the class is sealed, so adding a sixth case stops compiling
     * until it is handled here and in title. For example, validationError(x).errorDescription(ctx)
     * returns x.errorDescription(ctx) unchanged, passing through whatever the nested error
     * returns, null included.
     */
    final override fun errorDescription(context: Context): String? {
        return when (this) {
            is networkServiceError -> error.errorDescription(context)
            is validationError -> error.errorDescription(context)
            is systemError -> error.errorDescription(context)
            is systemNetworksError -> error.errorDescription(context)
            is businessError -> error.errorDescription(context)
        }
    }

    /**
     * Marked final so no case can replace this dispatch. The title comes from the same nested
     * error as the description, which keeps the pair consistent.
     */
    final override fun title(context: Context): String? {
        return when (this) {
            is networkServiceError -> error.title(context)
            is validationError -> error.title(context)
            is systemError -> error.title(context)
            is systemNetworksError -> error.title(context)
            is businessError -> error.title(context)
        }
    }
}

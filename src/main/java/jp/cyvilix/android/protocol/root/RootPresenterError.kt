/*
 * Defines the errors the root presenter can report, each giving an error code, a localized title
 * and a localized description, and each able to travel in a Parcel. Two data-class cases wrap a
 * use-case error and pass code, title and description straight through to it. Four singleton
 * objects carry fixed codes and build string keys from those codes. Wrapped cases write only their
 * nested Parcelable. Singletons write a single int marker that is read back and discarded, so
 * unparcelling always yields the same object instance.
 */
package jp.cyvilix.android.protocol.root

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AppCommonUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError
import jp.cyvilix.android.felica_networks_protocol.common.localized

/**
 * Because the class is sealed, the `when` blocks below need no else branch, so any new case must
 * also get a branch in errorCode, errorDescription and title. The sealed parent is not Parcelable
 * itself; each subclass implements it.
 */
sealed class RootPresenterError : LocalizedTitledError {

    data class appCommonUseCaseError (val error: AppCommonUseCaseError) : RootPresenterError(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<appCommonUseCaseError> {
                override fun createFromParcel(parcel: Parcel): appCommonUseCaseError {
                    // The class loader of this wrapper class is used to find the nested error's
                    // creator. The `!!` turns a null read into a NullPointerException instead of
                    // building a wrapper around null.
                    return appCommonUseCaseError(parcel.readParcelable<AppCommonUseCaseError>(appCommonUseCaseError::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<appCommonUseCaseError?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    data class assetsManageUseCaseError (val error: AssetsManageUseCaseError) : RootPresenterError(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<assetsManageUseCaseError> {
                override fun createFromParcel(parcel: Parcel): assetsManageUseCaseError {
                    // Same unparcelling as appCommonUseCaseError, using this wrapper's class
                    // loader and failing fast on a null read.
                    return assetsManageUseCaseError(parcel.readParcelable<AssetsManageUseCaseError>(assetsManageUseCaseError::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<assetsManageUseCaseError?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    // Error code, also used as the key prefix for the localized messages below
    val errorCode: String?
        get() = when (this) {
            is assetsManageUseCaseError -> error.errorCode
            is appCommonUseCaseError -> error.getErrorCode()
            // Fixed codes for the singleton cases, which the description and title lookups below
            // turn into string keys.
            deviceRootedError -> "RMBE01"
            felicaNotSupportedError -> "FNYE01"
            mfcVersionError -> "FNYE02"
            realmExceptionError -> "RSYE31"
        }

    override fun errorDescription(context: Context) = when (this) {
        is assetsManageUseCaseError -> error.errorDescription(context)
        is appCommonUseCaseError -> error.errorDescription(context)
        // The rooted-device case looks up the bare code, for example "RMBE01", while the next two
        // append a suffix, so felicaNotSupportedError looks up "FNYE01_ERROR_DESCRIPTION".
        deviceRootedError -> errorCode?.localized(context)
        felicaNotSupportedError -> "${errorCode}_ERROR_DESCRIPTION".localized(context)
        mfcVersionError -> "${errorCode}_ERROR_DESCRIPTION".localized(context)
        // Builds the key "RSYE31_REALM_EXCEPTION_ERROR_DESCRIPTION" from the fixed code.
        realmExceptionError -> "${errorCode}_REALM_EXCEPTION_ERROR_DESCRIPTION".localized(context)
    }

    override fun title(context: Context) = when (this) {
        is assetsManageUseCaseError -> error.title(context)
        is appCommonUseCaseError -> error.title(context)
        deviceRootedError -> "COMMON_ERROR_TITLE".localized(context)
        felicaNotSupportedError -> "COMMON_ERROR_TITLE".localized(context)
        mfcVersionError -> "COMMON_ERROR_TITLE".localized(context)
        // Only the Realm case has its own title key; the other three singletons share
        // COMMON_ERROR_TITLE.
        realmExceptionError -> "REALM_EXCEPTION_ERROR_TITLE".localized(context)
    }

    object deviceRootedError : RootPresenterError(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A placeholder int, so the parcel holds exactly one value that createFromParcel must
            // consume. Writes and reads have to stay paired, or later values in the same parcel
            // are read from the wrong position.
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<deviceRootedError> {
            override fun createFromParcel(parcel: Parcel): deviceRootedError {
                parcel.readInt()
                // The marker is returned as the singleton itself, so identity checks and the
                // `when` branches above still match after a round trip.
                return deviceRootedError
            }

            override fun newArray(size: Int): Array<deviceRootedError?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Same single-int parcel format as deviceRootedError.
     */
    object felicaNotSupportedError : RootPresenterError(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<felicaNotSupportedError> {
            override fun createFromParcel(parcel: Parcel): felicaNotSupportedError {
                parcel.readInt()
                return felicaNotSupportedError
            }

            override fun newArray(size: Int): Array<felicaNotSupportedError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same single-int parcel format as deviceRootedError.
     */
    object mfcVersionError : RootPresenterError(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<mfcVersionError> {
            override fun createFromParcel(parcel: Parcel): mfcVersionError {
                parcel.readInt()
                return mfcVersionError
            }

            override fun newArray(size: Int): Array<mfcVersionError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same single-int parcel format as deviceRootedError; differs only in the Realm-specific title
     * and description keys above.
     */
    object realmExceptionError : RootPresenterError(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<realmExceptionError> {
            override fun createFromParcel(parcel: Parcel): realmExceptionError {
                parcel.readInt()
                return realmExceptionError
            }

            override fun newArray(size: Int): Array<realmExceptionError?> {
                return arrayOfNulls(size)
            }

        }
    }
}

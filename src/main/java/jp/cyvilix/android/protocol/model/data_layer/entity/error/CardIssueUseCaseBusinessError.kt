/*
 * Defines the business errors that the card issue use case can report, each able to give an error
 * code, a localized description and a localized title, and to travel through an Android Parcel.
 * Two variants are singleton objects with fixed codes. The other eight are data classes that wrap
 * a lower-level error, either a SystemCenterApiError or a FelicaNetworksError, and hand all three
 * queries on to it. The `code`, `errorDescription` and `title` members each branch on the concrete
 * variant with `when`, so a new variant must be added to every one of them. Parceling writes the
 * wrapped error, or a single marker int for the singletons, and each CREATOR reads the same layout
 * back.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError
import errormapping.ErrorMapper

/**
 * Sealed, so the `when` in `code` needs no else branch and the compiler rejects it if a new
 * subclass is left out. The Parcelable members each variant overrides are reached through
 * LocalizedTitledError.
 */
sealed class CardIssueUseCaseBusinessError : LocalizedTitledError {
    /**
     * Singleton variant with the fixed code "RMBE08" and no wrapped error, so its description
     * comes from ErrorMapper and its title from the common title.
     */
    object cardIsIssuedError : CardIssueUseCaseBusinessError() {
        /**
         * Zero because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The only content is a placeholder int. createFromParcel must read exactly one int
            // back so that anything written after this error in the same parcel stays aligned.
            dest.writeInt(1)
        }

            @JvmField
            val CREATOR: Parcelable.Creator<cardIsIssuedError> =
                object : Parcelable.Creator<cardIsIssuedError> {
                    override fun createFromParcel(parcel: Parcel): cardIsIssuedError {
                        // The value is discarded. Reading it only moves the parcel position past
                        // what writeToParcel wrote.
                        parcel.readInt()
                        // Returns the existing singleton rather than a new instance, so the
                        // equality branches in `code` still match after a round trip through a
                        // Parcel.
                        return cardIsIssuedError
                    }

                    // Required by Parcelable.Creator. The array starts filled with nulls.
                    override fun newArray(size: Int): Array<cardIsIssuedError?> = arrayOfNulls(size)
                }
    }

    /**
     * Second singleton variant, with the fixed code "RMBE32". It uses the same one-int parcel
     * layout as cardIsIssuedError.
     */
    object removeCardForIssueDeviceChangeNumberInterruptCheckError :
        CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

            @JvmField
            val CREATOR: Parcelable.Creator<removeCardForIssueDeviceChangeNumberInterruptCheckError> =
                object : Parcelable.Creator<removeCardForIssueDeviceChangeNumberInterruptCheckError> {
                    override fun createFromParcel(parcel: Parcel): removeCardForIssueDeviceChangeNumberInterruptCheckError {
                        // Skips the placeholder int written by writeToParcel so the parcel stays
                        // aligned for any data that follows.
                        parcel.readInt()
                        return removeCardForIssueDeviceChangeNumberInterruptCheckError
                    }

                    override fun newArray(size: Int): Array<removeCardForIssueDeviceChangeNumberInterruptCheckError?> =
                        arrayOfNulls(size)
        }
    }

    /**
     * Wraps a SystemCenterApiError and takes its code, description and title from it. Data class
     * equality compares the wrapped error.
     */
    data class changeModelFromAndriodFailedError(
        val error: SystemCenterApiError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the runtime class of the wrapped error before its contents.
            // That lets readParcelable rebuild the same concrete class.
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<changeModelFromAndriodFailedError> =
                object : Parcelable.Creator<changeModelFromAndriodFailedError> {
                    // Rebuilds the wrapper from the parcel. The `!!` throws NullPointerException
                    // if the parcel holds a null in place of the wrapped error.
                    override fun createFromParcel(parcel: Parcel): changeModelFromAndriodFailedError {
                        return changeModelFromAndriodFailedError(
                            parcel.readParcelable(changeModelFromAndriodFailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<changeModelFromAndriodFailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * Same shape as changeModelFromAndriodFailedError: one wrapped SystemCenterApiError, written
     * with writeParcelable and read back with readParcelable.
     */
    data class changeModelFromAndriodCardDoesNotExistOfTelegramFailedError(
        val error: SystemCenterApiError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<changeModelFromAndriodCardDoesNotExistOfTelegramFailedError> =
                object : Parcelable.Creator<changeModelFromAndriodCardDoesNotExistOfTelegramFailedError> {
                    // Uses this class's class loader so the wrapped error's class can be resolved
                    // when it is unparceled.
                    override fun createFromParcel(parcel: Parcel): changeModelFromAndriodCardDoesNotExistOfTelegramFailedError {
                        return changeModelFromAndriodCardDoesNotExistOfTelegramFailedError(
                            parcel.readParcelable(changeModelFromAndriodCardDoesNotExistOfTelegramFailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<changeModelFromAndriodCardDoesNotExistOfTelegramFailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * The only changeModelFromAndriod variant whose wrapped error is a FelicaNetworksError. That
     * type exposes its code through a function, so `code` calls errorCode() here instead of
     * reading a property.
     */
    data class changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError(
        val error: FelicaNetworksError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable requires the wrapped FelicaNetworksError to be Parcelable itself,
            // and its own writeToParcel decides the bytes that follow.
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError> =
                object : Parcelable.Creator<changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError> {
                    override fun createFromParcel(parcel: Parcel): changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError {
                        return changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError(
                            parcel.readParcelable(changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * Wraps a SystemCenterApiError. Parceling and delegation match the other SystemCenterApiError
     * wrappers.
     */
    data class changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError(
        val error: SystemCenterApiError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError> =
                object : Parcelable.Creator<changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError> {
                    override fun createFromParcel(parcel: Parcel): changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError {
                        return changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError(
                            parcel.readParcelable(changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * Reissue counterpart of changeModelFromAndriodFailedError, wrapping a SystemCenterApiError.
     * For example, reissueCardFailedError(e).code returns e.errorCode.
     */
    data class reissueCardFailedError(
        val error: SystemCenterApiError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<reissueCardFailedError> =
                object : Parcelable.Creator<reissueCardFailedError> {
                    override fun createFromParcel(parcel: Parcel): reissueCardFailedError {
                        return reissueCardFailedError(
                            parcel.readParcelable(reissueCardFailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<reissueCardFailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * Wraps a SystemCenterApiError. Its parcel layout is just the wrapped error, so writer and
     * reader must stay symmetric.
     */
    data class reissueCardDoesNotExistOfTelegramFailedError(
        val error: SystemCenterApiError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<reissueCardDoesNotExistOfTelegramFailedError> =
                object : Parcelable.Creator<reissueCardDoesNotExistOfTelegramFailedError> {
                    override fun createFromParcel(parcel: Parcel): reissueCardDoesNotExistOfTelegramFailedError {
                        return reissueCardDoesNotExistOfTelegramFailedError(
                            parcel.readParcelable(reissueCardDoesNotExistOfTelegramFailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<reissueCardDoesNotExistOfTelegramFailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * Reissue variant wrapping a FelicaNetworksError, the second of the two variants whose code
     * comes from the errorCode() function.
     */
    data class reissueCardDoesNotExistOfChipWriteFailedError(
        val error: FelicaNetworksError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<reissueCardDoesNotExistOfChipWriteFailedError> =
                object : Parcelable.Creator<reissueCardDoesNotExistOfChipWriteFailedError> {
                    // Throws NullPointerException if the stored error reads back as null, because
                    // of the `!!`.
                    override fun createFromParcel(parcel: Parcel): reissueCardDoesNotExistOfChipWriteFailedError {
                        return reissueCardDoesNotExistOfChipWriteFailedError(
                            parcel.readParcelable(reissueCardDoesNotExistOfChipWriteFailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<reissueCardDoesNotExistOfChipWriteFailedError?> =
                        arrayOfNulls(size)
                }
        }
    }

    /**
     * Last wrapper variant, holding a SystemCenterApiError. Its parceling is the same as the other
     * SystemCenterApiError wrappers.
     */
    data class reissueCardDoesNotExistOfChipCardIdAll0FailedError(
        val error: SystemCenterApiError,
    ) : CardIssueUseCaseBusinessError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<reissueCardDoesNotExistOfChipCardIdAll0FailedError> =
                object : Parcelable.Creator<reissueCardDoesNotExistOfChipCardIdAll0FailedError> {
                    override fun createFromParcel(parcel: Parcel): reissueCardDoesNotExistOfChipCardIdAll0FailedError {
                        return reissueCardDoesNotExistOfChipCardIdAll0FailedError(
                            parcel.readParcelable(reissueCardDoesNotExistOfChipCardIdAll0FailedError::class.java.classLoader)!!
                        )
                    }

                    override fun newArray(size: Int): Array<reissueCardDoesNotExistOfChipCardIdAll0FailedError?> =
                        arrayOfNulls(size)
                }
        }
    }


    /**
     * Only the two singletons have fixed codes here. Every wrapper returns its inner error's code
     * unchanged, so `code` cannot tell two wrappers apart when their inner errors carry the same
     * code.
     */
    val code: String
        get() = when (this) {
            // Matched by equality with the singleton. This holds after unparceling because
            // createFromParcel returns the same object.
            removeCardForIssueDeviceChangeNumberInterruptCheckError -> {
                "RMBE32"
            }

            cardIsIssuedError -> {
                "RMBE08"
            }

            is changeModelFromAndriodFailedError -> {
                this.error.errorCode
            }

            is changeModelFromAndriodCardDoesNotExistOfTelegramFailedError -> {
                this.error.errorCode
            }

            is changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError -> {
                // FelicaNetworksError gives its code through a function call rather than a
                // property.
                this.error.errorCode()
            }

            is changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError -> {
                this.error.errorCode
            }

            is reissueCardFailedError -> {
                this.error.errorCode
            }

            is reissueCardDoesNotExistOfTelegramFailedError -> {
                this.error.errorCode
            }

            is reissueCardDoesNotExistOfChipWriteFailedError -> {
                this.error.errorCode()
            }

            is reissueCardDoesNotExistOfChipCardIdAll0FailedError -> {
                this.error.errorCode
            }
        }

    /**
     * Each wrapper returns its inner error's description for the given context. Only the two
     * singletons reach the else branch.
     */
    override fun errorDescription(context: Context): String? =
        when (this) {
            is changeModelFromAndriodFailedError -> {
                // The inner error supplies the text, so the wording depends entirely on the
                // wrapped SystemCenterApiError.
                this.error.errorDescription(context)
            }

            is changeModelFromAndriodCardDoesNotExistOfTelegramFailedError -> {
                this.error.errorDescription(context)
            }

            is changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError -> {
                // A FelicaNetworksError also answers errorDescription(context), so this branch
                // follows the same pattern as the SystemCenterApiError ones.
                this.error.errorDescription(context)
            }

            is changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError -> {
                this.error.errorDescription(context)
            }

            is reissueCardFailedError -> {
                this.error.errorDescription(context)
            }

            is reissueCardDoesNotExistOfTelegramFailedError -> {
                this.error.errorDescription(context)
            }

            is reissueCardDoesNotExistOfChipWriteFailedError -> {
                this.error.errorDescription(context)
            }

            is reissueCardDoesNotExistOfChipCardIdAll0FailedError -> {
                this.error.errorDescription(context)
            }

            else -> {
                // Only cardIsIssuedError and
                // removeCardForIssueDeviceChangeNumberInterruptCheckError arrive here. For
                // cardIsIssuedError, `code` yields "RMBE08", so the message is
                // ErrorMapper.errorMessage(context, "RMBE08", true). Removing the else would fail
                // to compile because this `when` has no branches for the singletons.
                ErrorMapper.errorMessage(context, code, true)
            }

        }

    /**
     * Wrappers return their inner error's title. The two singletons fall through to the shared
     * "COMMON_ERROR_TITLE" key, resolved with the `localized` extension against the given context,
     * so both show the same title and differ only in description.
     */
    override fun title(context: Context): String {
        return when (this) {
            is changeModelFromAndriodFailedError -> {
                error.title(context)
            }

            is changeModelFromAndriodCardDoesNotExistOfTelegramFailedError -> {
                error.title(context)
            }

            is changeModelFromAndriodCardDoesNotExistOfChipWriteFailedError -> {
                error.title(context)
            }

            is changeModelFromAndriodCardDoesNotExistOfChipCardIdAll0FailedError -> {
                // Delegates to the wrapped SystemCenterApiError, so this variant shows the inner
                // error's own title rather than the common one.
                error.title(context)
            }

            is reissueCardFailedError -> {
                error.title(context)
            }

            is reissueCardDoesNotExistOfTelegramFailedError -> {
                error.title(context)
            }

            is reissueCardDoesNotExistOfChipWriteFailedError -> {
                error.title(context)
            }
            is reissueCardDoesNotExistOfChipCardIdAll0FailedError -> {
                // Last explicit branch. Any variant not matched above, currently just the two
                // singletons, gets the common title.
                error.title(context)
            }

            else -> {
                "COMMON_ERROR_TITLE".localized(context)
            }

        }
    }
}

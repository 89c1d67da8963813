/*
 * Models the errors that TopViewPresenter can report as a closed set of three Parcelable cases, so
 * they can go into a Parcel and still be shown with a localized title and description. Two cases
 * wrap a use-case error. They write it as a nested parcelable and read it back with their own
 * class loader. The third case is a data-free singleton. The final errorDescription and title
 * overrides switch over every case, passing the call to the wrapped error or returning nothing for
 * the singleton.
 */
package jp.cyvilix.android.protocol.top

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.CardIssueUseCaseError

/**
 * TopViewPresenter で発生するエラー
 */
sealed class TopViewPresenterError : LocalizedTitledError {

    /**
     * 強制発行するエラー
     */
    class forcedError private constructor() : TopViewPresenterError(), Parcelable {
        /**
         * instance is the only forcedError because the constructor is private, and the creator
         * hands back this same object, so reference equality still holds after unparcelling.
         */
        companion object {
            @JvmField
            val instance = forcedError()

            @JvmField
            val CREATOR = ForcedErrorCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This is a placeholder int with no meaning; createFromParcel must consume exactly one
            // int, or any values parcelled after this object would be read out of step.
            dest.writeInt(1)
        }

        class ForcedErrorCreator : Parcelable.Creator<forcedError> {
            override fun createFromParcel(parcel: Parcel): forcedError {
                // Reads and discards the placeholder written by writeToParcel.
                parcel.readInt()
                return forcedError.instance
            }

            override fun newArray(size: Int): Array<forcedError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 資産管理ユースケースで発生したエラー
     * @property error ユースケースで発生したエラー
     */
    data class assetsManageUseCaseError(
        val error: AssetsManageUseCaseError
    ) : TopViewPresenterError(), Parcelable {

        companion object {
            @JvmField
            val CREATOR = AssetsManageErrorCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the concrete class of error before its contents, so the same
            // subtype comes back on read.
            dest.writeParcelable(error, flags)
        }

        class AssetsManageErrorCreator : Parcelable.Creator<assetsManageUseCaseError> {
            override fun createFromParcel(parcel: Parcel): assetsManageUseCaseError {
                // This class's loader is used to resolve the wrapped error's class; !! throws if
                // the parcel held null, which writeToParcel never writes because error is
                // non-null.
                return assetsManageUseCaseError(
                    parcel.readParcelable(
                        assetsManageUseCaseError::class.java.classLoader
                    )!!
                )
            }

            override fun newArray(size: Int): Array<assetsManageUseCaseError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * カード発行ユースケースエラー
     * @property error ユースケースで発生したエラー
     */
    data class cardIssueUsecaseError(
        val error: CardIssueUseCaseError
    ) : TopViewPresenterError(), Parcelable {

        companion object {
            @JvmField
            val CREATOR = CardIssueErrorCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        class CardIssueErrorCreator : Parcelable.Creator<cardIssueUsecaseError> {
            override fun createFromParcel(parcel: Parcel): cardIssueUsecaseError {
                return cardIssueUsecaseError(
                    parcel.readParcelable(
                        cardIssueUsecaseError::class.java.classLoader
                    )!!
                )
            }

            override fun newArray(size: Int): Array<cardIssueUsecaseError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The when has no else branch and is exhaustive over the sealed cases, so a new subclass will
     * not compile until it is handled here and in title; final stops cases from overriding it.
     */
    final override fun errorDescription(context: Context): String? = when (this) {
        is forcedError -> null
        is assetsManageUseCaseError -> error.errorDescription(context)
        is cardIssueUsecaseError -> error.errorDescription(context)
    }

    /**
     * forcedError gets an empty title here and a null description above, so it carries no text of
     * its own.
     */
    final override fun title(context: Context): String? = when (this) {
        is forcedError -> ""
        is assetsManageUseCaseError -> error.title(context)
        is cardIssueUsecaseError -> error.title(context)
    }
}

/*
 * Presents failures of the card reissue flow as localized text by wrapping a CardIssueUseCaseError
 * in its single case, issueUseCaseError. The wrapper is Parcelable, so it can be stored inside the
 * reissue screen state. Its description and title come from the wrapped error, except for one case
 * that is mapped to a fixed localized key.
 */
package jp.cyvilix.android.protocol.card_reissue

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.CardIssueUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError

sealed class CardReissuePresenterError : LocalizedTitledError {
    class issueUseCaseError(
        val error: CardIssueUseCaseError
    ) : CardReissuePresenterError(), Parcelable {
        /**
         * Rebuilds the wrapper from a parcel written by writeToParcel; the non-null assertion
         * throws if the parcel holds a null error.
         */
        constructor(parcel: Parcel) : this(parcel.readParcelable<CardIssueUseCaseError>(issueUseCaseError::class.java.classLoader)!!)

        override fun toString() = "issueUseCaseError(error=$error)"

        /**
         * Equality and hashing depend only on the wrapped error, so two wrappers around equal
         * errors compare equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is issueUseCaseError) return false
            return this.error == other.error
        }

        override fun hashCode() = error.hashCode()

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<issueUseCaseError> {
                override fun createFromParcel(parcel: Parcel) = issueUseCaseError(parcel)

                override fun newArray(size: Int): Array<issueUseCaseError?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun errorDescription(context: Context) = run {
        when (this) {
            is issueUseCaseError -> error.let {
                when (it) {
                    is CardIssueUseCaseError.systemNetworksError -> {
                        // A system-center succeedNoInvalid result gets the localized SSYE02 text
                        // instead of the wrapped error's own description; every other use-case
                        // error supplies its own description.
                        when (it.error) {
                            is SystemCenterApiError.succeedNoInvalid -> {
                                "SSYE02".localized(context)
                            }
                            else -> {
                                it.errorDescription(context)
                            }
                        }
                    }
                    else -> {
                        it.errorDescription(context)
                    }
                }
            }
        }
    }

    /**
     * The title is always taken unchanged from the wrapped use-case error.
     */
    override fun title(context: Context) = run {
        when (this) {
            is issueUseCaseError -> {
                error.title(context)
            }
        }
    }
}

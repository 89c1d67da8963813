/*
 * Wraps errors from the card-issue and member-manage use cases so the member info input screen can
 * report either one through a single LocalizedTitledError type. Each case stores its wrapped error
 * as a nested Parcelable. Title and errorDescription just delegate to the wrapped error, so the
 * wording comes from the use-case error itself.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.CardIssueUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberManageUseCaseError

sealed class MemberInfoInputPresenterError : LocalizedTitledError {
    internal data class issueUseCaseError(
        val error: CardIssueUseCaseError
    ) : MemberInfoInputPresenterError() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the error's class name before its fields, so
            // createFromParcel can rebuild the concrete subclass; this case's class loader is
            // passed so that name can be resolved.
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<issueUseCaseError> {
                    override fun createFromParcel(parcel: Parcel) =
                        issueUseCaseError(parcel.readParcelable<CardIssueUseCaseError>(issueUseCaseError::class.java.classLoader)!!)

                    override fun newArray(size: Int): Array<issueUseCaseError?> = arrayOfNulls(size)
                }
        }
    }

    internal data class memberManageError(
        val error: MemberManageUseCaseError
    ) : MemberInfoInputPresenterError() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<memberManageError> {
                    override fun createFromParcel(parcel: Parcel) =
                        memberManageError(parcel.readParcelable<MemberManageUseCaseError>(memberManageError::class.java.classLoader)!!)

                    override fun newArray(size: Int): Array<memberManageError?> = arrayOfNulls(size)
                }
        }
    }

    override fun title(context: Context) = when (this) {
        is issueUseCaseError -> error.title(context)
        is memberManageError -> error.title(context)
    }

    override fun errorDescription(context: Context) = when (this) {
        is issueUseCaseError -> error.errorDescription(context)
        is memberManageError -> error.errorDescription(context)
    }
}

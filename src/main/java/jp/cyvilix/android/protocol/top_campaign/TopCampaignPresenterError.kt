/*
 * Wraps the member-appeal use case's error as the only case of a sealed, Parcelable error type.
 * The top-campaign presenter can then pass it through a Parcel and show its title and description,
 * which are forwarded unchanged to the wrapped error.
 */
package jp.cyvilix.android.protocol.top_campaign

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAppealUseCaseError

sealed class TopCampaignPresenterError : LocalizedTitledError {

    /**
     * 会員伝達ユースケースで発生したエラー
     * @property error ユースケースで発生したエラー
     */
    data class memberAppealUseCaseError(
        val error: MemberAppealUseCaseError
    ) : TopCampaignPresenterError(), Parcelable {

        companion object {
            @JvmField
            val CREATOR = MemberAppealErrorCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The wrapped error is written with its class name, and the creator below rebuilds it
            // with this class's loader; !! throws if a null was read.
            dest.writeParcelable(error, flags)
        }

        class MemberAppealErrorCreator : Parcelable.Creator<memberAppealUseCaseError> {
            override fun createFromParcel(parcel: Parcel): memberAppealUseCaseError {
                return memberAppealUseCaseError(
                    parcel.readParcelable(
                        memberAppealUseCaseError::class.java.classLoader
                    )!!
                )
            }

            override fun newArray(size: Int): Array<memberAppealUseCaseError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * There is one case, so this when is exhaustive without else; adding a case forces both
     * overrides to handle it.
     */
    final override fun errorDescription(context: Context): String? = when (this) {
        is memberAppealUseCaseError -> error.errorDescription(context)
    }

    final override fun title(context: Context): String? = when (this) {
        is memberAppealUseCaseError -> error.title(context)
    }
}

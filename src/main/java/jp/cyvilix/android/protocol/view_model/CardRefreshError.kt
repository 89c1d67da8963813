/*
 * Models the ways a card refresh can fail as a sealed set of parcelable cases. Each case writes
 * itself to a Parcel and is rebuilt through its own CREATOR. title gives one fixed heading for
 * every case, while errorDescription picks a message per case and hands server errors to the
 * wrapped error. The singleton cases write one placeholder int that their creator reads and
 * discards, then return the existing object instance.
 */
package jp.cyvilix.android.protocol.view_model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.protocol.model.Canceller
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError
sealed class CardRefreshError : LocalizedTitledError {
    /**
     * The parcel holds only the wrapped use-case error, as a nested parcelable.
     */
    data class serverError(val error: AssetsManageUseCaseError) : CardRefreshError() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(error, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes the companion object itself the creator, exposed as
         * the static field Android looks up.
         */
        companion object CREATOR : Parcelable.Creator<serverError> {
            override fun createFromParcel(parcel: Parcel): serverError {
                // The non-null assertion means a parcel whose nested value reads back as null
                // throws instead of building a serverError.
                return serverError(parcel.readParcelable(serverError::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<serverError?> {
                return arrayOfNulls(size)
            }
        }
    }

    object invalidCardState : CardRefreshError() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The creator reads back exactly this one int, so writer and reader must stay in step
            // or any data after it in the same parcel shifts.
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<invalidCardState> {
            override fun createFromParcel(parcel: Parcel): invalidCardState {
                // The placeholder int is read to keep the parcel position aligned, and the
                // singleton is returned so the equality branches in errorDescription still match.
                parcel.readInt()
                return invalidCardState
            }

            override fun newArray(size: Int): Array<invalidCardState?> {
                return arrayOfNulls(size)
            }
        }
    }

    object notConnectedToInternet : CardRefreshError() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<notConnectedToInternet> {
            override fun createFromParcel(parcel: Parcel): notConnectedToInternet {
                parcel.readInt()
                return notConnectedToInternet
            }

            override fun newArray(size: Int): Array<notConnectedToInternet?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class cancelled(val canceller: Canceller) : CardRefreshError() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the enum constant's name is stored, so renaming a Canceller constant breaks
            // reading parcels written before the rename.
            dest.writeString(canceller.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<cancelled> {
                override fun createFromParcel(parcel: Parcel): cancelled {
                    // valueOf throws IllegalArgumentException for a name with no matching
                    // constant, and a null string throws at the assertion.
                    return cancelled(Canceller.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<cancelled?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Every case gets the same heading; the context is not used, and final stops cases from
     * overriding it.
     */
    final override fun title(context: Context): String {
        return "カード情報の更新に失敗"
    }

    final override fun errorDescription(context: Context): String? {
        // The when covers every sealed case with no else, so adding a new case forces this method
        // to be updated.
        return when (this) {
            is cancelled -> {
                // The first canceller kind is named in the message; the second is not.
                when (canceller.ordinal) {
                    // The branches depend on Canceller's declaration order, so reordering its
                    // constants swaps the messages, and any ordinal above 1 throws.
                    0 -> "${canceller}によりキャンセルされました。"
                    1 -> "キャンセルしました。"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The object cases are matched by equality with their singletons rather than by type
            // checks.
            invalidCardState -> {
                "カードの状態がよくありません。"
            }
            is serverError -> {
                // The text comes from the wrapped error and may be null.
                error.errorDescription(context)
            }
            notConnectedToInternet -> {
                "ネットワークに接続できません"
            }
        }
    }
}

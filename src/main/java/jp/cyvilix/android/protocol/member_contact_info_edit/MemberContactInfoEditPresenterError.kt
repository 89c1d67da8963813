/*
 * Wraps a member-manage use case error as the contact info edit presenter's error type, passing
 * its title and description through unchanged and carrying it across a Parcel. With a single
 * subclass, the when expressions over the sealed class need no else branch. Adding a subclass
 * makes them fail to compile until a branch for it is added.
 */
package jp.cyvilix.android.protocol.member_contact_info_edit

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberManageUseCaseError

sealed class MemberContactInfoEditPresenterError : LocalizedTitledError, Parcelable {

    override fun errorDescription(context: Context): String? {
        return when (this) {
            is memberManagerError -> this.error.errorDescription(context)
        }
    }

    override fun title(context: Context): String {
        return when (this) {
            is memberManagerError -> this.error.title(context)
        }
    }

    data class memberManagerError(
        val error: MemberManageUseCaseError,
    ) : MemberContactInfoEditPresenterError() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable stores the wrapped error's concrete class name, so the creator below
            // can rebuild the right error type.
            dest.writeParcelable(error, flags)
        }

        companion object CREATOR : Parcelable.Creator<memberManagerError> {
            override fun createFromParcel(parcel: Parcel): memberManagerError {
                // Resolves the wrapped error through this class's class loader; a null value read
                // back throws on !!.
                return memberManagerError(
                    parcel.readParcelable(memberManagerError::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<memberManagerError?> {
                return arrayOfNulls(size)
            }
        }
    }
}

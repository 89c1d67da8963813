/*
 * Carries four yes/no flags about the credit card, the auto-charge setting and member-center fetch
 * errors between Android components. It writes each flag to the parcel by hand, so writeToParcel
 * and the nested creator must agree on field order.
 */
package jp.cyvilix.android.presenter

import android.os.Parcel
import android.os.Parcelable

data class AutoChargeStubInfo(
    val hasCreditCard: Boolean,
    val hasAutochargeSetting: Boolean,
    val getMemberCenterInfoNetworkError: Boolean,
    val getMemberCenterInfoTokenError: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (hasCreditCard) 1 else 0)
        dest.writeInt(if (hasAutochargeSetting) 1 else 0)
        dest.writeInt(if (getMemberCenterInfoNetworkError) 1 else 0)
        dest.writeInt(if (getMemberCenterInfoTokenError) 1 else 0)
    }

    class AutoChargeStubInfoCreator : Parcelable.Creator<AutoChargeStubInfo> {
        /**
         * Reads the ints back in the same order writeToParcel wrote them, and any non-zero value
         * counts as true.
         */
        override fun createFromParcel(parcel: Parcel) = AutoChargeStubInfo(
            hasCreditCard = parcel.readInt() != 0,
            hasAutochargeSetting = parcel.readInt() != 0,
            getMemberCenterInfoNetworkError = parcel.readInt() != 0,
            getMemberCenterInfoTokenError = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<AutoChargeStubInfo?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AutoChargeStubInfo> = AutoChargeStubInfoCreator()
    }
}

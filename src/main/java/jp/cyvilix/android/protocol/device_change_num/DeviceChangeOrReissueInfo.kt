/*
 * Holds a money amount, a point amount and an optional list of point amounts grouped by
 * expiration, and lets the whole structure travel through an Android Parcel. writeToParcel writes
 * the two strings, then a presence int, then the entry count and each entry. The private Parcel
 * constructor reads these values back in exactly the same order, so any change to one side must be
 * mirrored in the other. Each entry is serialized by the nested class's own writer and reader.
 */
package jp.cyvilix.android.protocol.device_change_num

import android.os.Parcel
import android.os.Parcelable

data class DeviceChangeOrReissueInfo(
    val centerMoneyAmt: String? = null,
    val centerPointAmt: String? = null,
    val centerPointByExpirationList: List<CenterPointByExpirationInfo>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // Presence flag, then the entry count and the entries themselves
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            // The list is presized with the count that was just read, so it holds exactly `size`
            // entries after the loop.
            val list = ArrayList<CenterPointByExpirationInfo>(size)
            repeat(size) {
                // Entries were written inline, without a class header, so they are read through
                // the nested CREATOR directly and not through readParcelable.
                list.add(CenterPointByExpirationInfo.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(centerMoneyAmt)
        parcel.writeString(centerPointAmt)
        val list = centerPointByExpirationList
        if (list == null) {
            // A null list writes only this 0 and reads back as null, while an empty list writes 1
            // then 0 and reads back as an empty list, so the two cases stay distinct.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (info in list) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes its two nullable strings in declaration order, and the Parcel constructor reads them
     * back in that same order.
     */
    data class CenterPointByExpirationInfo(
        val centerPointAmt: String? = null,
        val expirationDate: String? = null
    ) : Parcelable {
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(centerPointAmt)
            parcel.writeString(expirationDate)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CenterPointByExpirationInfo> {
            override fun createFromParcel(parcel: Parcel): CenterPointByExpirationInfo {
                return CenterPointByExpirationInfo(parcel)
            }

            override fun newArray(size: Int): Array<CenterPointByExpirationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DeviceChangeOrReissueInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceChangeOrReissueInfo {
            return DeviceChangeOrReissueInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceChangeOrReissueInfo?> {
            return arrayOfNulls(size)
        }
    }
}

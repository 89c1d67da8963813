/*
 * Describes one entry of point history (id, record number, date, point value and trade type) and
 * derives its icon from the trade type. The icon getter returns a fixed app-icon name for some
 * trade types and a per-entry URL for others. Equality, hashing and the Parcel format cover every
 * constructor field, in the same fixed order.
 */
package jp.cyvilix.android.protocol.point_history

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import java.util.Date

import jp.cyvilix.android.common.ios_bridge.UIImage

data class PointHistory(
    val id: String,
    val recodeNo: Int,
    val date: Date,
    val value: Int,
    val tradeType: PointHistoryTradeType


): Parcelable {


    /**
     * The when is an expression with no else, so it must be exhaustive: a new
     * PointHistoryTradeType case fails to compile here until it gets a branch. Cases matched with
     * `is` carry their own iconUrlString and use it. The remaining cases share the fixed
     * "cyvilix_app_icon" name.
     */
    val icon: UIImage
        get() {
            // Binding the trade type to t lets each `is` branch read iconUrlString through a smart
            // cast.
            return when (val t = this.tradeType) {
                PointHistoryTradeType.TradeType053 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType056 -> {
                    UIImage("cyvilix_app_icon")
                }
                is PointHistoryTradeType.TradeType071 -> {
                    UIImage(t.iconUrlString)
                }
                is PointHistoryTradeType.TradeType082 -> {
                    UIImage(t.iconUrlString)
                }
                is PointHistoryTradeType.TradeType083 -> {
                    UIImage(t.iconUrlString)
                }
                is PointHistoryTradeType.TradeType131 -> {
                    UIImage(t.iconUrlString)
                }
                PointHistoryTradeType.TradeType132 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType133 -> {
                    UIImage("cyvilix_app_icon")
                }
                is PointHistoryTradeType.TradeType134 -> {
                    UIImage(t.iconUrlString)
                }
                PointHistoryTradeType.TradeType174 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType175 -> {
                    UIImage("cyvilix_app_icon")
                }
                is PointHistoryTradeType.TradeType176 -> {
                    UIImage(t.iconUrlString)
                }
                is PointHistoryTradeType.TradeType176Minus -> {
                    UIImage(t.iconUrlString)
                }
                PointHistoryTradeType.TradeType179 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType184 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType185 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType188 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType193 -> {
                    UIImage("cyvilix_app_icon")
                }
                PointHistoryTradeType.TradeType214 -> {
                    UIImage("cyvilix_app_icon")
                }
            }
        }


    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is PointHistory)
            return false
        if (this.id != other.id)
            return false
        if (this.recodeNo != other.recodeNo)
            return false
        if (this.date != other.date)
            return false
        if (this.value != other.value)
            return false
        if (this.tradeType != other.tradeType)
            return false


        return true
    }

    override fun hashCode(): Int {
        // Fields are folded with the multiplier 31 in the order equals checks them, and the Int
        // fields are added directly. For example, an id hash of h and a recodeNo of 5 give 31*h +
        // 5 before the date is folded in.
        var ret = this.id.hashCode()
        ret = 31 * ret + this.recodeNo

        ret = 31 * ret + this.date.hashCode()
        ret = 31 * ret + this.value

        ret = 31 * ret + this.tradeType.hashCode()
        return ret
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(recodeNo)
        // Date is not Parcelable, so it goes through writeSerializable. createFromParcel reads it
        // back with readSerializable and a cast.
        parcel.writeSerializable(date)
        parcel.writeInt(value)
        // tradeType is written with its class name, so readParcelable can pick the CREATOR of the
        // right subtype.
        parcel.writeParcelable(tradeType, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<PointHistory> {
        override fun createFromParcel(parcel: Parcel): PointHistory {
            // Fields are read in exactly the order writeToParcel wrote them. The !! on id and
            // tradeType turns a missing value into a NullPointerException.
            return PointHistory(
                id = parcel.readString()!!,
                recodeNo = parcel.readInt(),
                date = parcel.readSerializable() as Date,
                value = parcel.readInt(),
                tradeType = parcel.readParcelable(PointHistory::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PointHistory?> {
            return arrayOfNulls(size)
        }
    }

}

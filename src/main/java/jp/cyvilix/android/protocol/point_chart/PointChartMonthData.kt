/*
 * Holds one month's point value, which may be missing, and parcels it as a serialized Date
 * followed by the value behind a presence marker.
 */
package jp.cyvilix.android.protocol.point_chart

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * 月ごとのポイント情報
 * @param month 月
 * @param value ポイント
 */
data class PointChartMonthData(
    val month: Date,
    val value: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(month)
        // A value of 250 writes 1 then 250; null writes only 0, and createFromParcel reads the
        // second int only after a non-zero marker.
        dest.writeInt(value?.let {
            dest.writeInt(1)
            it
        } ?: 0)
    }

    companion object CREATOR : Parcelable.Creator<PointChartMonthData> {
        override fun createFromParcel(source: Parcel): PointChartMonthData =
            PointChartMonthData(
                source.readSerializable() as Date,
                if (source.readInt() == 0) null else source.readInt()
            )

        override fun newArray(size: Int): Array<PointChartMonthData?> = arrayOfNulls(size)
    }
}

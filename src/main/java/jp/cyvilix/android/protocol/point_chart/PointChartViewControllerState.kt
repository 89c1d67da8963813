/*
 * Holds the chart screen state: an optional card id, an optional month list, a loading flag and an
 * error. It parcels these field by field in a fixed order that createFromParcel must mirror
 * exactly.
 */
package jp.cyvilix.android.protocol.point_chart

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import viewcontroller.ViewControllerState

data class PointChartViewControllerState(
    val cardId: String? = null,
    val data: List<PointChartMonthData>? = null,
    val isLoading: Boolean = false,
    val error: PointChartPresenterError? = null
) : ViewControllerState, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardId)
        // The list is written as a presence marker, its size, then each month inline without class
        // names. Two months give 1, 2 and their fields; an empty list gives 1, 0; null gives just
        // 0.
        data
            ?.let {
                dest.writeInt(1)
                dest.writeInt(data.size)
                data.forEach { monthData ->
                    monthData.writeToParcel(dest, flags)
                }
            }
            ?: dest.writeInt(0)
        dest.writeInt(if (isLoading) 1 else 0)
        dest.writeParcelable(error, flags)
    }

    companion object CREATOR : Parcelable.Creator<PointChartViewControllerState> {
        override fun createFromParcel(parcel: Parcel): PointChartViewControllerState =
            PointChartViewControllerState(
                parcel.readString(),
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        // Reads exactly size entries in order through PointChartMonthData's
                        // CREATOR, so an empty list comes back empty rather than null.
                        parcel.readInt().let { size ->
                            (0 until size).mapTo(ArrayList(size)) {
                                PointChartMonthData.CREATOR.createFromParcel(parcel)
                            }
                        }
                    }
                },
                parcel.readInt() != 0,
                parcel.readParcelable(PointChartViewControllerState::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<PointChartViewControllerState?> = arrayOfNulls(size)
    }
}

/*
 * Groups point history entries under a year-month string together with the last record number, and
 * builds a month heading relative to the current date. The Parcel format writes the item list by
 * hand as a count followed by each entry's fields. CREATOR mirrors that by reading the count and
 * then calling PointHistory.createFromParcel that many times.
 */
package jp.cyvilix.android.protocol.point_history

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import java.util.Date

import util.CalendarUtils

data class PointHistorySection(
    val targetYearAndMonthString: String,
    val lastRecodeNo: Int,
    val items: List<PointHistory>


) : Parcelable {


    /**
     * The target string is parsed with the pattern "yyyyMM", and an unparseable string gives "". A
     * target in a different year from now gets year, 年, month and 月; for example, "202303" read
     * during 2024 yields a label starting "2023年". A target in the current year but another month
     * gets only the month and 月. The current month gives "".
     */
    val monthLabel: String
        get() {
            val date = CalendarUtils.parse(
                str = this.targetYearAndMonthString,
                pattern = "yyyyMM"
            )
                ?: return ""
            // The current date is read on every access, so the same section can yield a different
            // label after a month or year boundary.
            val now = Date()
            return when {
                CalendarUtils.year(now) != CalendarUtils.year(date) -> {
                    "${CalendarUtils.year(date)}年${CalendarUtils.month(date)}月"
                }
                CalendarUtils.month(now) != CalendarUtils.month(date) -> {
                    "${CalendarUtils.month(date)}月"
                }
                else -> {
                    ""
                }
            }
        }

    override fun toString(): String {
        return "PointHistorySection(targetYearAndMonthString=${this.targetYearAndMonthString}, lastRecodeNo=${this.lastRecodeNo}, items=${this.items})"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is PointHistorySection)
            return false
        if (this.targetYearAndMonthString != other.targetYearAndMonthString)
            return false
        if (this.lastRecodeNo != other.lastRecodeNo)
            return false
        if (this.items != other.items)
            return false


        return true
    }

    /**
     * Hashing follows equals: the year-month hash first, then 31 * ret + lastRecodeNo, then the
     * items list's hash.
     */
    override fun hashCode(): Int {
        var ret = this.targetYearAndMonthString.hashCode()
        ret = 31 * ret + this.lastRecodeNo

        ret = 31 * ret + this.items.hashCode()
        return ret
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(targetYearAndMonthString)
        parcel.writeInt(lastRecodeNo)
        // The count goes first so the reader knows how many entries follow; an empty list writes 0
        // and reads back as an empty list. Entries are written through writeToParcel directly,
        // with no class name, so reading them must call PointHistory.createFromParcel rather than
        // readParcelable.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<PointHistorySection> {
        override fun createFromParcel(parcel: Parcel): PointHistorySection {
            // Reads must follow the write order: string, record number, count, then the entries.
            val targetYearAndMonthString = parcel.readString()!!
            val lastRecodeNo = parcel.readInt()
            val listSize = parcel.readInt()
            val items = arrayListOf<PointHistory>().apply {
                repeat(listSize) { add(PointHistory.createFromParcel(parcel)) }
            }
            return PointHistorySection(
                targetYearAndMonthString = targetYearAndMonthString,
                lastRecodeNo = lastRecodeNo,
                items = items
            )
        }

        override fun newArray(size: Int): Array<PointHistorySection?> {
            return arrayOfNulls(size)
        }
    }

}

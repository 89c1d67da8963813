/*
 * Represents one local history entry (date, transaction type code, amount) and writes it to a
 * Parcel field by field with a matching creator.
 */
package jp.cyvilix.android.protocol.history_local

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.Date

data class LocalHistory(
    val date: Date,
    val transactionTypeCode: String,
    val amount: BigDecimal,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LocalHistory> {
        /**
         * Reads in the same order writeToParcel writes: date and amount go through Java
         * serialization, with the code as a plain string between them. Changing either order
         * misaligns every later read, including the following items of a loaded list.
         */
        override fun createFromParcel(parcel: Parcel): LocalHistory {
            return LocalHistory(
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal,
            )
        }

        override fun newArray(size: Int): Array<LocalHistory?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(date)
        dest.writeString(transactionTypeCode)
        dest.writeSerializable(amount)
    }
}

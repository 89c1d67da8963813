/*
 * Lists the ways point-exchange input can fail validation and turns each into a localized message.
 * errorDescription maps every case to a fixed code string and resolves it through localized with
 * the given Context, while title is always null. The enum also crosses parcels by its constant
 * name, read back with valueOf.
 */
package jp.cyvilix.android.protocol.point_exchange.point_exchange_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized

enum class PointExchangeInputValidationError : LocalizedTitledError {

    empty,

    hasInvalidCharacters,

    maximum,

    minimum,

    tooLong;

    /**
     * This when is exhaustive, so adding a case fails to compile until it is given a code here.
     */
    override fun errorDescription(context: Context): String {
        val code = when (this) {
            empty -> "R32000"
            hasInvalidCharacters -> "R32020"
            maximum -> "R32201"
            minimum -> "R32011"
            tooLong -> "R32012"
        }
        return code.localized(context)
    }

    override fun title(context: Context): String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PointExchangeInputValidationError> {
            override fun createFromParcel(parcel: Parcel): PointExchangeInputValidationError = PointExchangeInputValidationError.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<PointExchangeInputValidationError?> = arrayOfNulls(size)
        }
    }
}

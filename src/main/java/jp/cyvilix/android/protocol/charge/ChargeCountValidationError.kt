/*
 * Models the two charge-count limits, per day and per month. Each is turned into localized text
 * keyed by its code, plus the shared COMMON_ERROR_TITLE. A parcel holds just the constant name,
 * which valueOf restores.
 */
package jp.cyvilix.android.protocol.charge

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized

enum class ChargeCountValidationError : LocalizedTitledError {
    exceedsMaxCountPerDay,  // S30182
    exceedsMaxCountPerMonth;// S30185

    /**
     * The codes are written inline here rather than through getErrorCode, and both constants read
     * the text named by their code.
     */
    override fun errorDescription(context: Context): String {
        return when (this) {
            exceedsMaxCountPerDay -> "S30182".localized(context)
            exceedsMaxCountPerMonth -> "S30185".localized(context)
        }
    }

    override fun title(context: Context): String {
        return "COMMON_ERROR_TITLE".localized(context)
    }

    companion object CREATOR : Parcelable.Creator<ChargeCountValidationError> {
        /**
         * Throws if the stored name is null or no longer matches a constant, so the names in
         * writeToParcel and here must stay in step.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ChargeCountValidationError>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}

/*
 * Models the five ways a charge amount can fail validation, each tied to a fixed code that also
 * serves as its message key. Every case shares one title key. getErrorCode feeds errorDescription,
 * so a code change alters the shown text. Parcelling writes only the constant name, and the
 * creator reads it back through valueOf.
 */
package jp.cyvilix.android.protocol.charge

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized

enum class ChargeAmountValidationError : LocalizedTitledError {
    exceedsMaxAmountPerCharge, // RMBE12
    belowMinAmountPerCharge,   // RMBE31
    exceedsMaxAmountPerDay,    // S30180
    exceedsMaxAmountPerMonth,  // S30181
    willExceedMaxBalance;      // S30183

    /**
     * Maps each constant to the code listed beside it. For example, exceedsMaxAmountPerDay gives
     * "S30180", and errorDescription then localizes "S30180".
     */
    fun getErrorCode(): String = when (this) {
        exceedsMaxAmountPerCharge -> "RMBE12"
        belowMinAmountPerCharge -> "RMBE31"
        exceedsMaxAmountPerDay -> "S30180"
        exceedsMaxAmountPerMonth -> "S30181"
        willExceedMaxBalance -> "S30183"
    }

    /**
     * Every case reads the text named by its code.
     */
    override fun errorDescription(context: Context): String {
        return when (this) {
            exceedsMaxAmountPerCharge -> getErrorCode().localized(context)
            belowMinAmountPerCharge -> getErrorCode().localized(context)
            exceedsMaxAmountPerDay -> getErrorCode().localized(context)
            exceedsMaxAmountPerMonth -> getErrorCode().localized(context)
            willExceedMaxBalance -> getErrorCode().localized(context)
        }
    }

    override fun title(context: Context): String {
        return "COMMON_ERROR_TITLE".localized(context)
    }

    companion object CREATOR : Parcelable.Creator<ChargeAmountValidationError> {
        /**
         * The !! throws on a null string, and valueOf throws if the name matches no constant.
         * Renaming a constant therefore breaks parcels written under the old name.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ChargeAmountValidationError>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}

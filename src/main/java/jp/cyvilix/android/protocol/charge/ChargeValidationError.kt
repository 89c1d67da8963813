/*
 * Models why a charge request was rejected and turns that into a localized title and message for
 * display. Each of the three variants wraps one underlying error and can be written to and rebuilt
 * from a Parcel through its own CREATOR. errorDescription first handles the credit amount case
 * through creditCardPair, then falls through to a type switch for the other two variants. Both
 * credit variants log against the credit card payment method before building their message.
 */
package jp.cyvilix.android.protocol.charge

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError

import payment.PaymentMethod

import jp.cyvilix.android.felica_networks_protocol.common.localized

sealed class ChargeValidationError : LocalizedTitledError {
    /**
     * Wraps a charge amount failure that came from a credit card charge.
     */
    data class creditChargeAmount(
        val error: ChargeAmountValidationError
    ) : ChargeValidationError(), Parcelable {

        /**
         * Only the wrapped error is written, with no type tag, so it must be read back through
         * this class's CREATOR and not another variant's.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            error.writeToParcel(dest, flags)
        }

        override fun describeContents() = 0

        class ChargeAmountCreator : Parcelable.Creator<creditChargeAmount> {
            override fun createFromParcel(source: Parcel) =
                creditChargeAmount(
                    error = ChargeAmountValidationError.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int) = arrayOfNulls<creditChargeAmount>(size)
        }

        companion object {
            @JvmField
            val CREATOR = ChargeAmountCreator()
        }
    }

    /**
     * Wraps a charge count failure for a credit card charge.
     */
    data class creditChargeCount(
        val error: ChargeCountValidationError
    ) : ChargeValidationError(), Parcelable {
        /**
         * As with the amount variant, only the wrapped error goes into the Parcel, so the reader
         * must already know which variant it holds.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            error.writeToParcel(dest, flags)
        }

        override fun describeContents() = 0

        class ChargeCountCreator : Parcelable.Creator<creditChargeCount> {
            override fun createFromParcel(source: Parcel) =
                creditChargeCount(
                    error = ChargeCountValidationError.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int) = arrayOfNulls<creditChargeCount>(size)
        }

        companion object {
            @JvmField
            val CREATOR = ChargeCountCreator()
        }
    }

    data class other(
        val error: AssetsManageUseCaseError
    ) : ChargeValidationError(), Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the concrete class, so any parcelable
            // AssetsManageUseCaseError subtype can be rebuilt on read.
            dest.writeParcelable(error, flags)
        }

        override fun describeContents() = 0

        class OtherErrorCreator : Parcelable.Creator<other> {
            override fun createFromParcel(source: Parcel) =
                other(
                    error = source.readParcelable(other::class.java.classLoader)!!
                )

            override fun newArray(size: Int) = arrayOfNulls<other>(size)
        }

        companion object {
            @JvmField
            val CREATOR = OtherErrorCreator()
        }
    }

    /**
     * Returns non-null only for creditChargeAmount, pairing its error with the credit card payment
     * method. The other two variants give null.
     */
    fun creditCardPair(): Pair<ChargeAmountValidationError, PaymentMethod>? = when (this) {
        is creditChargeAmount -> error to PaymentMethod.creditCard
        else -> null
    }

    override fun errorDescription(context: Context): String? {
        creditCardPair()?.let { (error, paymentMethod) ->
            paymentMethod.logError(context)
            // The message is picked from the full set of amount errors. The per-charge limit and
            // max balance messages are format templates, so a fixed label is put into their
            // placeholder. The other messages are returned as they are.
            return when (error) {
                ChargeAmountValidationError.exceedsMaxAmountPerMonth,
                ChargeAmountValidationError.exceedsMaxAmountPerDay ->
                    error.errorDescription(context)
                ChargeAmountValidationError.exceedsMaxAmountPerCharge,
                ChargeAmountValidationError.willExceedMaxBalance ->
                    error.errorDescription(context)?.let { String.format(it, "クレジットチャージ") }
                ChargeAmountValidationError.belowMinAmountPerCharge ->
                    error.errorDescription(context)
            }
        }

        // A creditChargeAmount never reaches this point, because the block above always returns
        // for it. Its null branch is only there so the when covers every variant.
        return when (this) {
            is creditChargeCount -> {
                PaymentMethod.creditCard.logError(context)
                // If the count error has no description, the result is null and nothing is
                // formatted.
                error.errorDescription(context)?.let {
                    String.format(it, "クレジットチャージ")
                }
            }
            is other -> {
                error.errorDescription(context)
            }
            is creditChargeAmount -> null
        }
    }

    /**
     * Both credit variants share the common error title. other uses the wrapped error's own title.
     */
    override fun title(context: Context): String? {
        return when (this) {
            is creditChargeAmount -> "COMMON_ERROR_TITLE".localized(context)
            is creditChargeCount -> "COMMON_ERROR_TITLE".localized(context)
            is other -> error.title(context)
        }
    }
}

/*
 * Holds the state of one charge flow (card id, payment method, amount, optional error and current
 * step) and lets the whole state go into and come back out of a Parcel. The card and the total
 * after charging are not stored: they are worked out again on every read from the card id and the
 * card's balance. Step is a sealed set of stages. Only validating carries data, a payment method
 * written by its name. Each other stage is a singleton object that writes a placeholder int, which
 * its creator reads and discards before returning that same object. The write order in
 * writeToParcel must match the read order in CREATOR.
 */
package jp.cyvilix.android.protocol.charge

import android.os.Parcel
import android.os.Parcelable
import ab.AppContext
import java.math.BigDecimal
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import wd.PaymentMethod
import viewcontroller.ViewControllerState

data class Charge(val cardId: String?, var method: PaymentMethod, val amount: BigDecimal, val error: ChargePresenterError?, val step: Step) : ViewControllerState, Parcelable {
    /**
     * Calls VMYellowCard.find on every access, so each read sees the current lookup result; a null
     * cardId gives null without a lookup.
     */
    val card: VMYellowCard? get() = cardId?.let { VMYellowCard.find(it) }

    val totalAmount: BigDecimal?
        get() {
            // With no card to look up, there is no total, so callers get null rather than the bare
            // amount.
            val card = card ?: return null
            // A card whose balance value is null counts as zero, e.g. balance 1000 and amount 500
            // give 1500, while a null balance and amount 500 give 500.
            return (card.balance.value ?: BigDecimal.ZERO).add(amount)
        }

    sealed class Step : Parcelable {
        data class validating(val chargeMethod: PaymentMethod) : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Only the enum name is written, so the read side depends on valueOf finding a
                // constant with that exact name; an unknown name makes valueOf throw.
                dest.writeString(chargeMethod.name)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<validating> {
                    override fun createFromParcel(parcel: Parcel): validating {
                        // The !! throws if the parcel holds a null string at this position.
                        return validating(PaymentMethod.valueOf(parcel.readString()!!))
                    }

                    override fun newArray(size: Int) = arrayOfNulls<validating>(size)
                }
            }
        }

        class AuthorizingCreator: Parcelable.Creator<authorizing> {
            override fun createFromParcel(parcel: Parcel): authorizing {
                // Consumes the placeholder int written by writeToParcel so the parcel position
                // stays in step; the value itself is ignored.
                parcel.readInt()
                // Returns the existing singleton rather than a new instance, so equality and
                // when-branches on the step keep working after a restore.
                return authorizing
            }

            override fun newArray(size: Int): Array<authorizing?> {
                return arrayOfNulls(size)
            }
        }

        object authorizing : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Placeholder value that AuthorizingCreator reads and discards; it must stay
                // exactly one int so reads and writes stay aligned.
                dest.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR = AuthorizingCreator()
        }
        class ChargingCreator: Parcelable.Creator<charging> {
            override fun createFromParcel(parcel: Parcel): charging {
                parcel.readInt()
                return charging
            }

            override fun newArray(size: Int): Array<charging?> {
                return arrayOfNulls(size)
            }
        }
        object charging : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR: Parcelable.Creator<charging> = ChargingCreator()
        }
        class ConfiguringCreator: Parcelable.Creator<configuring> {
            override fun createFromParcel(parcel: Parcel): configuring {
                parcel.readInt()
                return configuring
            }

            override fun newArray(size: Int): Array<configuring?> {
                return arrayOfNulls(size)
            }
        }
        object configuring : Step() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField val CREATOR = ConfiguringCreator()
        }
        class FinishedCreator : Parcelable.Creator<finished> {
            override fun createFromParcel(parcel: Parcel): finished {
                parcel.readInt()
                return finished
            }

            override fun newArray(size: Int): Array<finished?> {
                return arrayOfNulls(size)
            }
        }
        object finished : Step() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = FinishedCreator()
        }
        class ValidatedCreator: Parcelable.Creator<validated> {
            override fun createFromParcel(parcel: Parcel): validated {
                parcel.readInt()
                return validated
            }

            override fun newArray(size: Int): Array<validated?> {
                return arrayOfNulls(size)
            }
        }
        object validated : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }
            
            @JvmField
            val CREATOR = ValidatedCreator()
        }
    }

    /**
     * Fields are written in the same order that CREATOR reads them back: cardId, method name,
     * amount, error, step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardId)
        dest.writeString(method.name)
        // The amount goes through Java serialization, and CREATOR casts it back to BigDecimal.
        dest.writeSerializable(amount)
        dest.writeParcelable(error, flags)
        dest.writeParcelable(step, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        init {
            // The result is not kept; only the environment is read.
            BigDecimal.valueOf(AppContext.environment.balanceLimit)
        }

        /**
         * Read once, from chargeLimit, when the companion is first initialised; later changes to
         * the environment are not picked up.
         */
        @JvmField val limit: BigDecimal = BigDecimal.valueOf(AppContext.environment.chargeLimit)

        @JvmField val CREATOR = object : Parcelable.Creator<Charge> {
            override fun createFromParcel(parcel: Parcel): Charge {
                return Charge(
                    parcel.readString(),
                    PaymentMethod.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as BigDecimal,
                    parcel.readParcelable(Charge::class.java.classLoader),
                    parcel.readParcelable<Step>(Charge::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<Charge?> {
                return arrayOfNulls(size)
            }
        }
    }
}

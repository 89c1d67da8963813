/*
 * Holds the restorable state of the charge screen: the selected card id and whether each
 * introduction has already been shown. Only these three values are written to a Parcel. The card
 * and its active charge are looked up again on every access and are not saved.
 */
package jp.cyvilix.android.protocol.charge

import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.protocol.view_model.VMYellowCard

import viewcontroller.ViewControllerState

data class ChargeViewControllerState(
    val cardId: String?             = null,
    val isIntroductionPresented: Boolean     = false,
    val isCashChargeIntroductionPresented: Boolean     = false
) : ViewControllerState, Parcelable
{
    // The card is looked up in the repository on each read. A null cardId gives null without a
    // lookup.
    val card
        get() = cardId?.let { VMYellowCard.cardRepository.findById(it) }

    // Gives a charge only while the card's charge state is active. Any other state, or no card,
    // gives null.
    val activeCharge: Charge? get() {
        val charge = card?.chargeStateHolder?.value
        val state = charge as? VMYellowCard.ChargeState.active
        return state?.charge
    }

    // Falls back to finished when there is no active charge. For example, a null cardId gives
    // Charge.Step.finished.
    val currentStep get() = activeCharge?.step ?: Charge.Step.finished

    override fun describeContents() = 0

    // The write order (string, then two ints) must match the read order in createFromParcel.
    // Booleans are stored as 1 or 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeInt(if (isIntroductionPresented) 1 else 0)
        parcel.writeInt(if (isCashChargeIntroductionPresented) 1 else 0)
    }

    class ChargeViewControllerStateCreator : Parcelable.Creator<ChargeViewControllerState> {
        override fun createFromParcel(source: Parcel): ChargeViewControllerState {
            return ChargeViewControllerState(
                cardId = source.readString(),
                isIntroductionPresented = source.readInt() != 0,
                isCashChargeIntroductionPresented = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChargeViewControllerState?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR = ChargeViewControllerStateCreator()
    }
}

/*
 * Stores the state of the card-reissue-done screen, a step enum and an optional card id, so that
 * it can pass through a Parcel. The step is written first by its name, then the card id string.
 * The creator reads the step through Step.CREATOR and then the string, so the order in
 * writeToParcel and createFromParcel must match.
 */
package jp.cyvilix.android.protocol.card_reissue_done

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

data class CardReissueDoneViewControllerState(var step: Step = Step.initial,
                                              val cardId: String? = null) : ViewControllerState,
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardReissueDoneViewControllerState> =
            CardReissueDoneViewControllerStateCreator()
    }

    enum class Step : Parcelable {
        initial, balanceTransferHelp, chargeSetting, webManagement, close;

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        class StepCreator : Parcelable.Creator<Step> {
            /**
             * A null or unmatched name throws rather than falling back to initial.
             */
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Step>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Step> = StepCreator()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        step.writeToParcel(out, flags)
        // cardId may be null; writeString accepts null, and readString returns it as null.
        out.writeString(cardId)
    }

    class CardReissueDoneViewControllerStateCreator : Parcelable.Creator<CardReissueDoneViewControllerState> {
        override fun createFromParcel(parcel: Parcel) = CardReissueDoneViewControllerState(
            Step.CREATOR.createFromParcel(
                parcel
            ), parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CardReissueDoneViewControllerState>(size)
    }
}

/*
 * Holds the card-issue-done screen state, which is the current Step plus an optional card ID, and
 * makes it Parcelable by hand. writeToParcel puts the step's constant name first and the card ID
 * second, and createFromParcel reads them back in that same order, so the two methods must change
 * together.
 */
package jp.cyvilix.android.protocol.issue_card_done

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

data class CardIssueDoneViewControllerState(
    val step: Step = Step.initial,
    val cardId: String? = null,
) : ViewControllerState, Parcelable {

    enum class Step : Parcelable {
        initial,
        chargeSetting,
        webManagement,
        close,
        ;

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Step> {
            /**
             * valueOf throws for a name that matches none of the four constants, and the !!
             * assertion throws if the stored string is null.
             */
            override fun createFromParcel(parcel: Parcel): Step =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<Step?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        step.writeToParcel(dest, flags)
        dest.writeString(cardId)
    }

    companion object CREATOR : Parcelable.Creator<CardIssueDoneViewControllerState> {
        override fun createFromParcel(parcel: Parcel): CardIssueDoneViewControllerState =
            with(parcel) {
                CardIssueDoneViewControllerState(
                    step = Step.CREATOR.createFromParcel(this),
                    cardId = readString(),
                )
            }

        override fun newArray(size: Int): Array<CardIssueDoneViewControllerState?> =
            arrayOfNulls(size)
    }
}

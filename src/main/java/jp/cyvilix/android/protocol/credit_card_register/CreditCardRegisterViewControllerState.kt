/*
 * Holds the parcelable state of the credit card register flow: the current step with the card ID,
 * whether to start at the credit charge introduction, and the register reason.
 */
package jp.cyvilix.android.protocol.credit_card_register

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class CreditCardRegisterViewControllerState(
    val step: Step,
    val cardId: String?,
    val startsWithCreditChargeIntroduction: Boolean,
    val reason: CreditCardRegisterReason,
) : ViewControllerState, Parcelable {

    /**
     * Every step is a parcelable singleton object, so a `when` over Step can cover all cases
     * without an else branch.
     */
    sealed class Step : Parcelable {

        // region step

        @Parcelize
        object initial : Step()

        @Parcelize
        object skipStartToIntroduction : Step()

        @Parcelize
        object start : Step()

        @Parcelize
        object introduction : Step()

        @Parcelize
        object creditCardRegisterWebview : Step()

        @Parcelize
        object completed : Step()

        @Parcelize
        object canceled : Step()

        // endregion
    }
}

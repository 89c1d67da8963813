/*
 * Holds the immutable screen state for card authentication: which card, the current step, password
 * visibility, biometric availability and any validation error.
 */
package jp.cyvilix.android.protocol.credit_card_auth

import android.os.Parcelable
import jp.cyvilix.android.common.BiometricsAvailability
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class CreditCardAuthViewControllerState(
    val cardId: String? = null,
    val step: Step = Step.initial,
    val showRawPassword: Boolean = false,
    val biometryAvailability: BiometricsAvailability = BiometricsAvailability.None,
    val validationError: CreditCardPasswordValidationError? = null,
) : Parcelable, ViewControllerState {
    /**
     * Authenticating and authenticated carry the method used, and failed carries the presenter
     * error; initial carries nothing and is the default step.
     */
    sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        data class authenticating(
            val method: CreditCardAuthMethod
        ) : Step()

        @Parcelize
        data class authenticated(
            val method: CreditCardAuthMethod
        ) : Step()

        @Parcelize
        data class failed(
            val error: CreditCardAuthPresenterError
        ) : Step()
    }
}

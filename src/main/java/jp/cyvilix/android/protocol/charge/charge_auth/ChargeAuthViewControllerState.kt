/*
 * Holds the parcelable screen state for charge authorization: the charge, the current step,
 * whether the password is shown in clear, biometric availability and any password validation
 * error. Defaults describe a fresh screen: no charge, the initial step, a hidden password and no
 * biometrics.
 */
package jp.cyvilix.android.protocol.charge.charge_auth

import android.os.Parcelable
import jp.cyvilix.android.common.BiometricsAvailability
import jp.cyvilix.android.protocol.charge.Charge
import jp.cyvilix.android.protocol.credit_card_auth.CreditCardPasswordValidationError
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class ChargeAuthViewControllerState(
    val charge: Charge? = null,
    val step: ChargeAuthViewControllerState.Step = Step.initial,
    val showRawPassword: Boolean = false,
    val biometryAvailability: BiometricsAvailability = BiometricsAvailability.None,
    val validationError: CreditCardPasswordValidationError? = null
): ViewControllerState, Parcelable {
    sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        data class authorizing(val method: ChargeAuthMethod) : Step()

        /**
         * The failed step keeps the attempted method beside the error, and the error's isRetryable
         * decides whether that attempt can be repeated.
         */
        @Parcelize
        data class failed(val method: ChargeAuthMethod, val error: ChargeAuthPresenterError) : Step()

        @Parcelize
        data class authorized(val method: ChargeAuthMethod) : Step()
    }
}

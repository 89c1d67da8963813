/*
 * Holds the mutable state of PIN authentication: the current step and which biometrics are
 * available, starting at initial and None. Parcelize generates the parceling, so every type held
 * in a Step case must be one that Parcelize can write.
 */
package jp.cyvilix.android.protocol.pin_auth

import android.os.Parcelable

import jp.cyvilix.android.common.BiometricsAvailability

import kotlinx.parcelize.Parcelize

import viewcontroller.ViewControllerState

@Parcelize
data class PINAuthViewControllerState(
    var step: Step = Step.initial,
    var biometryAvailability: BiometricsAvailability = BiometricsAvailability.None
) : ViewControllerState, Parcelable {
    @Parcelize
    enum class Scene : Parcelable {
        willUseBiometrics,
        reset
    }

    sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        data class presented(val scene: Scene) : Step()

        @Parcelize
        data class authenticated(val method: AuthMethod) : Step()

        @Parcelize
        data class failed(val method: AuthMethod, val error: PINAuthPresenterError) : Step()
    }
}

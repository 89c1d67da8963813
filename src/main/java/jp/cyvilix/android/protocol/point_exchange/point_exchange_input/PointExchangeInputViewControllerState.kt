/*
 * Holds the point-exchange input screen's parcelable state: the current step plus the charge
 * amount, optional card id and optional validation error, defaulting to initial, zero and nulls.
 */
package jp.cyvilix.android.protocol.point_exchange.point_exchange_input

import android.os.Parcelable
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
internal data class PointExchangeInputViewControllerState(
    val step: Step = Step.initial,
    val exchangeChargeAmt: Int = 0,
    val cardId: String? = null,
    val validationError: PointExchangeInputValidationError? = null
) : ViewControllerState, Parcelable {

    internal sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        object isProcessing : Step()

        @Parcelize
        data class presented(val scene: Scene) : Step()

        /**
         * An error here fails the whole step, whereas moneyExchangeFailed below carries the same
         * error type inside a presented scene.
         */
        @Parcelize
        data class failed(val error: PointExchangeInputPresenterError) : Step()
    }

    /**
     * Outcome that a presented step carries for the screen to show.
     */
    internal sealed class Scene : Parcelable {
        @Parcelize
        object moneyExchanged : Scene()

        @Parcelize
        data class moneyExchangeFailed(val error: PointExchangeInputPresenterError) : Scene()

        @Parcelize
        object centerBalanceAndPointsApply : Scene()
    }

    // Card built from the stored card id, or null when no card id is set.
    val card: VMYellowCard?
        get() = cardId?.let { VMYellowCard.fromCardId(it) }
}

/*
 * Holds the parcelable state of the charge sheet: an optional card ID, a flag for showing the
 * charge amount edit buttons, and a step that is either initial or presented with a Scene. Helper
 * getters derive the card view model from the card ID and, from that model, the active charge.
 */
package jp.cyvilix.android.protocol.charge.charge_sheet

import android.os.Parcelable
import jp.cyvilix.android.protocol.charge.Charge
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.protocol.view_model.YellowCardViewModel
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState
import md.Scene
import va.CardViewModelFactory

@Parcelize
internal data class ChargeSheetViewControllerState(
    val cardId: String? = null,
    val shouldShowChargeAmountEditButtons: Boolean = false,
    val step: Step = Step.initial,
) : ViewControllerState, Parcelable {

    sealed class Step : Parcelable {

        // region step

        @Parcelize
        object initial : Step()

        @Parcelize
        data class presented(val scene: Scene) : Step()

        // endregion
    }

    // region helper

    /** カードIDに対応するカードデータ。カードIDがない場合はnull。 */
    val viewModel: YellowCardViewModel?
        get() = cardId?.let {
            // Called again on every read of viewModel, since the result is not stored; a null
            // cardId skips the call and yields null.
            CardViewModelFactory.createOrUpdate(cardId = it)
        }

    /** チャージ状態がactiveの場合のチャージ情報。 */
    val autoCharge: Charge?
        get() = viewModel.let {
            // Reads only the flow's current value; a null view model or any non-active state both
            // yield null.
            when (val state = it?.chargeStateFlow?.value) {
                is VMYellowCard.ChargeState.active -> state.active
                else -> null
            }
        }

    // endregion
}

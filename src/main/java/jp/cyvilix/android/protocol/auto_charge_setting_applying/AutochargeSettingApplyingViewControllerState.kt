/*
 * Holds the optional card id for the applying screen and turns it into a yellow-card view model.
 */
package jp.cyvilix.android.protocol.auto_charge_setting_applying

import android.os.Parcelable

import jp.cyvilix.android.protocol.view_model.VMYellowCard

import kotlinx.parcelize.Parcelize

import viewcontroller.ViewControllerState

@Parcelize
data class AutochargeSettingApplyingViewControllerState(
    val cardId: String? = null,
) : Parcelable, ViewControllerState {

    /**
     * Returns null when no card id is stored.
     */
    fun toYellowCard(): VMYellowCard? = cardId?.let { VMYellowCard.fromCardId(it) }
}

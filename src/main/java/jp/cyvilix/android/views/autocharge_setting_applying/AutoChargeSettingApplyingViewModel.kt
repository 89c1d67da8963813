/*
 * Holds the saved state of the center registration or update screen. It starts that registration
 * once through an SsoRequest queued on the TopViewModel. Separately, it passes the card from the
 * state to the presenter in a coroutine tied to this ViewModel.
 */
package jp.cyvilix.android.views.autocharge_setting_applying

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fc.AutoChargeSettingApplyingPresenter
import he.SsoRequest
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.views.top.TopViewModel
import kotlinx.coroutines.launch
import p4.savedState
import uf.ApplyCenterPointsCallback
import uf.ApplyingStateInitializer

class AutoChargeSettingApplyingViewModel(
    val presenter: AutoChargeSettingApplyingPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    // センター登録・更新を開始済みかどうか
    var autoChargeStarted = false

    // 状態
    var state by savedState(savedStateHandle, ApplyingStateInitializer(0))

    /**
     * センター登録・更新の開始
     */
    fun startApplying(
        topViewModel: TopViewModel,
        card: VMYellowCard,
        completion: (Boolean, Boolean) -> Unit
    ) {
        // The guard makes a second call a no-op, and its completion is never called; the flag is
        // held only in this instance.
        if (!autoChargeStarted) {
            autoChargeStarted = true
            val request = SsoRequest(
                card = card,
                screen = SsoRequest.Reason.applyCenterPoints,
                actor = SsoRequest.Trigger.user,
                hasBackground = false,
                useLocalErrorMessage = false,
                showSuccessDialog = false,
                callback = ApplyCenterPointsCallback(this, completion, null)
            )
            // Completion is reported through ApplyCenterPointsCallback, which gets this ViewModel
            // and the caller's lambda.
            topViewModel.addRequest(request)
        }
    }

    /**
     * カード情報がある場合、オートチャージ設定を非同期で反映する
     */
    fun reflectAutoChargeSettings() {
        // nullだったらここでは何もしない
        val card = state.toYellowCard() ?: return
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so the presenter
        // call may not finish after that.
        viewModelScope.launch {
            presenter.reflectAutoChargeSettings(card)
        }
    }
}

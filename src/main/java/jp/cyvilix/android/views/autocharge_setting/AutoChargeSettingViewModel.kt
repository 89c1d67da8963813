/*
 * Holds the auto-charge setting screen's state and previous step through savedState, plus Compose
 * flags for applying, loading and a pending dialog. startAutoCharge builds an SsoRequest for
 * auto-charge applying and queues it on the TopViewModel. StartAutoChargeCallback receives this
 * ViewModel and the caller's completion. The autoChargeStarted guard is a plain field, not part of
 * the saved state.
 */
package jp.cyvilix.android.views.autocharge_setting

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ec.AutoChargeSettingPresenter
import eh.AutoChargeStateInitializer
import he.SsoRequest
import hg.PreviousStepInitializer
import jp.cyvilix.android.protocol.auto_charge_setting.AutochargeSettingViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.views.top.TopViewModel
import p4.savedState
import sf.StartAutoChargeCallback
import td.AutoChargeSettingViewController

class AutoChargeSettingViewModel(
    val presenter: AutoChargeSettingPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), AutoChargeSettingViewController {
    // オートチャージ設定を開始済みかどうか
    var autoChargeStarted = false

    // 状態
    override var state by savedState(savedStateHandle, AutoChargeStateInitializer(5))

    // 一つ前の画面
    var previousStep: AutochargeSettingViewControllerState.Step by savedState(savedStateHandle, PreviousStepInitializer(1))

    /**
     * Compose mutableStateOf, so composables that read this value recompose when it is changed.
     */
    val applying = mutableStateOf(false)

    // 進行中のダイアログ
    val pendingDialog = mutableStateOf<Any?>(null)

    // ローディング
    val loading = mutableStateOf(false)

    /**
     * オートチャージ設定の開始
     */
    fun startAutoCharge(
        topViewModel: TopViewModel,
        card: VMYellowCard,
        completion: (Boolean, Boolean) -> Unit
    ) {
        // Only the first call builds and queues a request; later calls return without invoking
        // completion because autoChargeStarted stays true.
        if (!autoChargeStarted) {
            autoChargeStarted = true
            // The request is marked as user-triggered, with no background, no local error message
            // and no success dialog.
            val request = SsoRequest(
                card = card,
                screen = SsoRequest.Reason.autochargeApplying,
                actor = SsoRequest.Trigger.user,
                hasBackground = false,
                useLocalErrorMessage = false,
                showSuccessDialog = false,
                callback = StartAutoChargeCallback(this, completion, null)
            )
            // The request is handed to the TopViewModel, and the result comes back only through
            // StartAutoChargeCallback.
            topViewModel.addRequest(request)
        }
    }
}

/*
 * Keeps the app-menu screen's state, biometric switch state and last-charge-reset flag, each
 * delegated to savedState with the supplied SavedStateHandle, and exposes the presenter to
 * callers. resetState changes only the step of the stored state.
 */
package jp.cyvilix.android.views.app_menu

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dc.AppMenuPresenter
import dh.AppMenuBiometricInitializer
import ei.AppMenuStateInitializer
import jp.cyvilix.android.protocol.app_menu.AppMenuViewControllerState
import p4.savedState
import qf.AppMenuResetInitializer

class AppMenuViewModel(
    val presenter: AppMenuPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    // App-menuの状態
    var state by savedState(savedStateHandle, AppMenuStateInitializer(1))

    // 生体認証設定スイッチの状態
    var biometricSwitchIsOn by savedState(savedStateHandle, AppMenuBiometricInitializer(2))

    // 前回チャージ金額をリセットしたかどうか
    var lastChargeAmountReset by savedState(savedStateHandle, AppMenuResetInitializer())

    /**
     * 状態を初期ステップに戻す
     */
    fun resetState() {
        // copy keeps every other field and replaces only step; assigning the result goes back
        // through the savedState delegate.
        state = state.copy(
            step = AppMenuViewControllerState.Step.Initial,
        )
    }
}

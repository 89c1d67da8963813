/*
 * Runs yellow card withdrawal behind a route authentication step. requestYellowIdAuth queues an
 * SsoRequest on TopViewModel. Its callback saves the password and then shows the confirm scene or
 * runs the withdrawal through the presenter, depending on AuthMode. A cancelled authentication
 * sets the canceled step. The presenter can also replace the whole state through updateState, as
 * the YellowCardWithdrawViewDelegate.
 */
package jp.cyvilix.android.views.yellow_card_withdraw

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import auth.AuthMode
import delegate.YellowCardWithdrawViewDelegate
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.protocol.yellow_card_withdraw.YellowCardWithdrawViewControllerState
import jp.cyvilix.android.views.top.TopViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sso.SsoRequest
import withdraw.YellowCardWithdrawPresenter

@OptIn(SavedStateHandleSaveableApi::class)
class YellowCardWithdrawViewModel(presenter: YellowCardWithdrawPresenter, savedStateHandle: SavedStateHandle) : ViewModel(), YellowCardWithdrawViewDelegate {

    val presenter: YellowCardWithdrawPresenter = presenter

    /**
     * The setter is private, but updateState lets callers through the delegate interface swap the
     * state; as mutableStateOf, each assignment recomposes readers.
     */
    override var state: YellowCardWithdrawViewControllerState by savedStateHandle.saveable {
        mutableStateOf<YellowCardWithdrawViewControllerState>(YellowCardWithdrawViewControllerState.starting)
    }
        private set

    // region 認証要求

    /** 経路認証する為に 経路認証中である事を示すフラグ */
    var inProgressYellowIdAuth = false
        /**
         * Not saved in the SavedStateHandle, so it starts as false again when the ViewModel is
         * recreated.
         */
        private set

    /** 経路認証を行う */
    fun requestYellowIdAuth(topViewModel: TopViewModel, card: VMYellowCard, mode: AuthMode) {
        // A second call made while a request is still waiting returns without queuing another
        // SsoRequest.
        if (inProgressYellowIdAuth) {
            // 経路認証中の場合スキップ
            return
        }

        inProgressYellowIdAuth = true

        topViewModel.addRequest(
            SsoRequest(
                vm = card,
                screen = SsoRequest.Screen.withdraw,
                actor = SsoRequest.Actor.user,
                parentScene = false,
                childScene = false,
                useIntentKey = true,
            ) {
                // Cleared before the result is checked, so any outcome allows a new request.
                inProgressYellowIdAuth = false

                // A result that is neither Success nor Canceled leaves the state as it was, apart
                // from the cleared flag.
                val result = it.result
                // 認証成功時
                if (result is SsoRequest.Result.Success) {
                    // 認証パスワードを保存
                    loginPwd = result.password

                    // 認証成功時の次の動作
                    when (mode) {
                        AuthMode.confirm -> {
                            // 解約確認画面を表示
                            state = state.copy(
                                step = YellowCardWithdrawViewControllerState.Step.presented(
                                    scene = YellowCardWithdrawViewControllerState.Scene.withdrawCardConfirm
                                )
                            )
                        }
                        AuthMode.withdraw -> {
                            // 解約実行
                            viewModelScope.launch {
                                // apply changes the nested state object in place, then copy
                                // assigns a new outer value so observers see isProgressing.
                                state = state.copy(
                                    state = state.state.apply { isProgressing = true },
                                )

                                // The exchange runs on the IO dispatcher, and its return value
                                // replaces the whole state, including any error.
                                state = withContext(Dispatchers.IO) {
                                    presenter.exchange(state, loginPwd)
                                }

                                // When the exchange reports an errorFragment, the step is left as
                                // it was and the completed scene is not shown.
                                if (state.state.errorFragment != null) {
                                    return@launch
                                }

                                state = state.copy(
                                    step = YellowCardWithdrawViewControllerState.Step.presented(scene = YellowCardWithdrawViewControllerState.Scene.completed)
                                )
                            }
                        }
                        // In this mode, success only stores the password.
                        AuthMode.none -> Unit
                    }
                } else if (result is SsoRequest.Result.Canceled) {
                    // 認証中断時はキャンセル状態にする
                    state = state.copy(
                        step = YellowCardWithdrawViewControllerState.Step.canceled
                    )
                }
            }
        )
    }

    /** 認証の為に入力したパスワード */
    var loginPwd: String by savedStateHandle.saveable { mutableStateOf("") }

    // endregion

    override fun updateState(state: YellowCardWithdrawViewControllerState) {
        // Replaces the state wholesale, without merging with the current value.
        this.state = state
    }

}

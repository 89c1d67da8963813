/*
 * Decides when to show the tutorial over the top screen and walks its pages. needsShow reads
 * RootViewModel and TopViewModel state and returns false at the first blocking condition, logging
 * why. When the tutorial step is Present, it shows only if the top item is a normal yellow card.
 * onFinish moves through pageCount pages; on the last one it marks the tutorial shown, calls
 * presenter.onFinish, logs an analytics event and rewinds to page 0. The saveable properties are
 * stored in the SavedStateHandle, so their values come back when the ViewModel is recreated.
 */
package jp.cyvilix.android.views.tutorial

import analytics.Analytics
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import jp.cyvilix.android.protocol.root.RootViewControllerState
import jp.cyvilix.android.protocol.tutorial.TutorialViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.root.RootViewModel
import jp.cyvilix.android.views.top.TopViewModel
import tutorial.TutorialPresenter
import util.Logger

@OptIn(SavedStateHandleSaveableApi::class)
class TutorialViewModel(presenter: TutorialPresenter, savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Presenter へ自分のインスタンスを渡す
     */
    val presenter: TutorialPresenter = presenter.also { it.viewModel = this }

    /** TutorialViewControllerState */
    var state: TutorialViewControllerState by savedStateHandle.saveable {
        // Starts from TutorialViewControllerState.default; being mutableStateOf, assigning a new
        // value makes composables that read it recompose.
        mutableStateOf(TutorialViewControllerState.default)
    }

    // region tutorial over cases

    /** チュートリアル表示済みか */
    var didShownFlag: Boolean by savedStateHandle.saveable { mutableStateOf(false) }
        /**
         * Only onFinish sets this, to true, when the last page is passed; the private setter keeps
         * other classes from changing it.
         */
        private set

    /** チュートリアルの表示状態 */
    var isPresenting: Boolean by savedStateHandle.saveable { mutableStateOf(false) }
        /**
         * Cleared in onFinish when the last page is finished.
         */
        private set

    // endregion

    /** 表示中のタブ */
    var pageIndex: Int by savedStateHandle.saveable { mutableStateOf(0) }
        /**
         * onFinish keeps this within 0 until pageCount - 1 and returns it to 0 after the last
         * page.
         */
        private set

    /** タブの総数 */
    val pageCount = 3

    /** 表示位置の矩形 */
    val firstBounds = mutableStateOf(Rect.Zero)

    /** 表示位置の矩形 */
    val secondBounds = mutableStateOf(Rect.Zero)

    /** 表示位置の矩形 */
    val thirdBounds = mutableStateOf(Rect.Zero)

    // region 表示タイミングの判定

    /** チュートリアル代理表示が必要な状態にあるか */
    fun needsShow(rootViewModel: RootViewModel, topViewModel: TopViewModel): Boolean {

        // The checks run from broadest to narrowest, and each failed one returns false at once
        // with its own debug tag.
        val rootState = rootViewModel.state

        // ルート画面がトップでない場合、代理ダイアログを出さない
        if (rootState.step != RootViewControllerState.Step.top) {
            Logger.debug("TutorialViewModel", "needsShow: rootState")
            return false
        }

        // ルート画面に重ねて表示している場合、代理ダイアログを出さない
        if (rootState.isCovered || rootState.isPresentingPINAuth || rootState.isPresentingPINSetup) {
            Logger.debug("TutorialViewModel", "needsShow: covered")
            return false
        }

        // アップデートが必要な場合、代理ダイアログを出さない
        if (rootState.applicationUpdateNecessity != RootViewControllerState.ApplicationUpdateNecessity.none) {
            Logger.debug("TutorialViewModel", "needsShow: applicationUpdateNecessity")
            return false
        }

        // 認証要求の表示が必要な場合、代理ダイアログを出さない
        if (topViewModel.pendingRequest.value != null) {
            Logger.debug("TutorialViewModel", "needsShow: showingAuthRequest")
            return false
        }

        // トップで表示中のイエローカード
        val topPresentable = topViewModel.state.currentItem() as? VMYellowCard

        // The when has no else, so a new Step subtype must be handled here before it will compile.
        return when (state.step) {
            TutorialViewControllerState.Step.Initial -> {
                Logger.debug("TutorialViewModel", "needsShow: step.initial")
                false
            }
            is TutorialViewControllerState.Step.Present -> {
                // If the current top item is not a VMYellowCard, topPresentable is null, the
                // comparison is null == normal, and the result is false.
                Logger.debug("TutorialViewModel", "needsShow: step.present: " +
                    "${topPresentable?.cardState?.value == VMYellowCard.State.normal}")
                // TOPの添付状態が正常である場合に出す
                topPresentable?.cardState?.value == VMYellowCard.State.normal
            }
        }
    }

    // endregion

    // region 画面操作

    fun onFinish() {
        // With pageCount 3, successive calls go 0 to 1, then 1 to 2; the call at 2 closes the
        // tutorial and resets to 0.
        if (pageIndex == pageCount - 1) {
            // タブの最後に到達したら、閉じる
            isPresenting = false
            didShownFlag = true

            // Presenter の state を操作
            presenter.onFinish()

            // Logged once per completed run, only in the last-page branch.
            Analytics.logEvent("tutorial_complete")

            // reset
            pageIndex = 0

        } else {
            // No bound check is needed because the last index is caught by the branch above.
            pageIndex += 1
        }
    }

    // endregion
}

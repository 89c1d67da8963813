/*
 * Gates the top container's startup popup ad and tutorial as the TopContainerView of a
 * TopContainerPresenter, and registers itself with that presenter in init. The controller state
 * sits in a SavedStateHandle delegate, and updateState replaces it whole, while the visibility
 * flags are Compose state. The popup ad step shares AppStartupState: once it sets
 * didPassPopupAdStep, later calls return early while that flag stays true.
 */
package jp.cyvilix.android.views.top_container

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import container_presenter.TopContainerPresenter
import container_view.TopContainerView
import container_view.sendEvent
import jp.cyvilix.android.protocol.top_container.TopContainerViewControllerState
import jp.cyvilix.android.root.RootViewModel
import jp.cyvilix.android.views.top.TopViewModel
import jp.cyvilix.android.views.tutorial.TutorialViewModel
import logger.logD
import popup.PopupAdHolder
import saved_state.getSaver
import startup.AppStartupState
import tutorial.TutorialStatus

class TopContainerViewModel(
    val presenter: TopContainerPresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), TopContainerView {

    override var state: TopContainerViewControllerState by savedStateHandle.getSaver { TopContainerViewControllerState() }

    override fun updateState(state: TopContainerViewControllerState) {
        this.state = state
    }

    /**
     * Records that this instance pushed a popup ad into the state.
     */
    private var popupAdLaunched = false

    /**
     * While this is true, the popup ad step is put off rather than marked as passed.
     */
    var isShowingFlyout = false

    var isPopupAdVisible by mutableStateOf(false)

    var isDialogVisible by mutableStateOf(false)

    /** チュートリアルの表示ステップを完了済み */
    var didPassTutorialStep by mutableStateOf(false)

    var isTutorialVisible by mutableStateOf(false)

    init {
        presenter.view = this
    }

    /**
     * POPUP_ADの表示が可能な場合は、ダイアログを表示する
     * 前提条件を満たした場合は、didPassPopupAdStep=trueとする
     */
    fun executePopupAdLaunchStepIfAppropriate() {
        logD("TopContainerViewModel", "executePopupAdLaunchStepIfAppropriate")

        // Returning here leaves didPassPopupAdStep unset, so a later call can retry.
        if (!canExecutePopupAdLaunchStep()) {
            logD("TopContainerViewModel", "executePopupAdLaunchStepIfAppropriate: canExecutePopupAdLaunchStep")
            return
        }
        val popupAd = PopupAdHolder.popupAd
        // An ad is offered only when the holder has one, the state has none yet, and the presenter
        // allows it.
        if (state.popupAd == null && popupAd != null) {
            val isLaunchable = presenter.canLaunchPopupAd()
            if (isLaunchable) {
                logD("TopContainerViewModel", "executePopupAdLaunchStepIfAppropriate: popupAd")
                sendEvent { it.copy(popupAd = popupAd) }
                popupAdLaunched = true
            }
        }
        // This is set even when no ad was shown, so the step counts as done after the first call
        // that clears the preconditions.
        AppStartupState.didPassPopupAdStep = true
    }

    /**
     * The checks run in turn, and the first that fails logs and returns false: notification
     * handling, auto refresh not done, step already passed, flyout showing.
     */
    private fun canExecutePopupAdLaunchStep(): Boolean {
        if (AppStartupState.isHandlingNotification) {
            logD("TopContainerViewModel", "canExecutePopupAdLaunchStep: isHandlingNotification")
            return false
        }
        if (!AppStartupState.didPassAutoRefresh) {
            logD("TopContainerViewModel", "canExecutePopupAdLaunchStep: didPassAutoRefreshOfCards")
            return false
        }
        if (AppStartupState.didPassPopupAdStep) {
            logD("TopContainerViewModel", "canExecutePopupAdLaunchStep: didPassPopupAdStep")
            return false
        }
        if (isShowingFlyout) {
            logD("TopContainerViewModel", "canExecutePopupAdLaunchStep: isShowingFlyout")
            return false
        }
        return true
    }

    /**
     * Returns false once didPassTutorialStep is set; otherwise returns true only when
     * cooperationServiceGuideType is TutorialStatus.none and the tutorial view model says it needs
     * showing.
     */
    fun canShowTutorial(
        rootViewModel: RootViewModel,
        topViewModel: TopViewModel,
        tutorialViewModel: TutorialViewModel,
    ): Boolean {
        if (didPassTutorialStep) { // チュートリアルの表示ステップを実行済みの場合(=チュートリアル終了後も含む)
            return false // 起動不要なことが確定するため、表示不要を返却する
        }
        // チュートリアルの表示可能範囲は、チュートリアルの表示ステップを開始してから終了するまで
        return topViewModel.cooperationServiceGuideType == TutorialStatus.none && tutorialViewModel.needsShow(
            rootViewModel,
            topViewModel
        )
    }
}

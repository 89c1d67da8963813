/*
 * Keeps the authentication screen's controller state in a SavedStateHandle and lets the presenter
 * push new state through updateState. Cancelling builds a user-cancelled failure and writes it
 * into the view the presenter currently holds.
 */
package jp.cyvilix.android.views.yellow_id_auth

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import view.YellowIdAuthView
import delegate.StateDelegate
import auth.Canceller
import jp.cyvilix.android.protocol.model.YellowIdAuthError
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.protocol.yellow_id_auth.YellowIdAuthPresenterError
import jp.cyvilix.android.protocol.yellow_id_auth.YellowIdAuthViewControllerState
import serialization.StateSerializer
import savedstate.savedStateDelegate
import presenter.YellowIdAuthPresenter
import logging.Logger

class YellowIdAuthViewModel(
    val presenter: YellowIdAuthPresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), YellowIdAuthView {
    // The view controller state is kept in the SavedStateHandle.
    val stateDelegate: StateDelegate<YellowIdAuthViewControllerState> =
        savedStateHandle.savedStateDelegate(StateSerializer()).forProperty(YellowIdAuthViewModel::state)

    /**
     * Every read and write goes through stateDelegate, with no backing field, so assignments from
     * updateState also go there.
     */
    override var state: YellowIdAuthViewControllerState
        get() = stateDelegate.getValue(YellowIdAuthViewModel::state, this)
        set(value) = stateDelegate.setValue(YellowIdAuthViewModel::state, value)

    override fun updateState(state: YellowIdAuthViewControllerState) {
        this.state = state
    }

    fun cancelAuthentication(card: VMYellowCard) {
        val canceller = Canceller.user
        Logger.log(presenter.tag, "start YellowIdAuthPresenter.cancelAuthentication ")
        // State is changed on the presenter's view, not on this object directly; with no view
        // attached, nothing changes and only an error is logged.
        val viewController = presenter.view
        if (viewController == null) {
            Logger.log(presenter.tag, "end error viewController is null")
            return
        }
        val error = YellowIdAuthError.cancelled(canceller)
        val presenterError = YellowIdAuthPresenterError.authFailed(error)
        // copy keeps the other fields of the current state and replaces only step, moving the
        // screen to the failed step with the cancellation error.
        val newViewState = viewController.state.copy(
            step = YellowIdAuthViewControllerState.Step.failed(presenterError),
        )
        viewController.updateState(newViewState)
        Logger.log(presenter.tag, "end YellowIdAuthPresenter.cancelAuthentication success")
    }

}

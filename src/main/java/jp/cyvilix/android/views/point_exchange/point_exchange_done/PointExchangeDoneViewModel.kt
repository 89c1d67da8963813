/*
 * Backs the point exchange completion screen by registering itself as its presenter's view at
 * construction. It holds the screen state through the SavedStateHandle, defaulting to an empty
 * state when none was saved.
 */
package jp.cyvilix.android.views.point_exchange.point_exchange_done

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import exchangedone.PointExchangeDonePresenter
import exchangedoneview.PointExchangeDoneView
import jp.cyvilix.android.protocol.point_exchange.point_exchange_done.PointExchangeDoneViewControllerState
import savedstate.savedState

internal class PointExchangeDoneViewModel(

    private val presenter: PointExchangeDonePresenter,
    savedStateHandle: SavedStateHandle,

) : ViewModel(), PointExchangeDoneView {

    private val stateDelegate = savedStateHandle.savedState { PointExchangeDoneViewControllerState() }
    override var state by stateDelegate

    init {
        presenter.view = this
    }
}

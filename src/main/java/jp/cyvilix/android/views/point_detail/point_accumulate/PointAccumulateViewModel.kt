/*
 * Backs the point accumulation screen by registering itself as its presenter's view at
 * construction. It keeps the screen state and an error flag through the SavedStateHandle, each
 * starting from the value its lambda gives when nothing was saved.
 */
package jp.cyvilix.android.views.point_detail.point_accumulate

import accumulate.PointAccumulatePresenter
import accumulateview.PointAccumulateView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.point_accumulate.PointAccumulateViewControllerState
import savedstate.savedState

internal class PointAccumulateViewModel(

    private val presenter: PointAccumulatePresenter,
    savedStateHandle: SavedStateHandle,

) : ViewModel(), PointAccumulateView {

    private val stateDelegate = savedStateHandle.savedState { PointAccumulateViewControllerState() }
    override var state by stateDelegate

    var hasError by savedStateHandle.savedState { false }

    init {
        presenter.view = this
    }
}

/*
 * Holds the presenter for the reissue-done screen and a controller state kept in the saved state
 * handle. That state falls back to an empty default when the handle holds no value.
 */
package jp.cyvilix.android.views.card_reissue_done

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.card_reissue_done.CardReissueDoneViewControllerState
import kc.CardReissueDonePresenter
import p4.SavedStateDelegates

class CardReissueDoneViewModel(
    val presenter: CardReissueDonePresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel() {


    private var state: CardReissueDoneViewControllerState by SavedStateDelegates.saved(
        savedStateHandle,
        { CardReissueDoneViewControllerState() }
    )

    init {
        // Touches the injected presenter once during construction
        presenter.javaClass
    }
}

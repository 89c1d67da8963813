/*
 * Holds the presenter for the issue-done screen and a controller state backed by the saved state
 * handle. That state falls back to an empty default when nothing is stored.
 */
package jp.cyvilix.android.views.card_issue_done

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ic.CardIssueDonePresenter
import jp.cyvilix.android.protocol.issue_card_done.CardIssueDoneViewControllerState
import p4.SavedStateDelegates

class CardIssueDoneViewModel(
    val presenter: CardIssueDonePresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel() {


    private var state: CardIssueDoneViewControllerState by SavedStateDelegates.saved(
        savedStateHandle,
        { CardIssueDoneViewControllerState() }
    )

    init {
        // Touches the injected presenter once during construction
        presenter.javaClass
    }
}

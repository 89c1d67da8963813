/*
 * Restores the card detail screen state from the saved state handle and, when an id argument is
 * present, links the presenter to this view model. It then keeps the presenter rendering the
 * selected card's state. Card observers run in a scope that this view model owns, and that scope
 * is cancelled when the view model is cleared.
 */
package jp.cyvilix.android.views.card_detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.card_detail.CardDetailViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import md.TopContainerPresenter
import p4.SavedStateDelegates
import hc.CardDetailPresenter

class CardDetailViewModel(
    presenter: CardDetailPresenter,
    val topContainerPresenter: TopContainerPresenter,
    savedStateHandle: SavedStateHandle
) :
    ViewModel() {

    /**
     * Persisted through the saved state handle, so it survives process recreation, and a default
     * state is created when nothing is stored.
     */
    var state: CardDetailViewControllerState by SavedStateDelegates.saved(
        savedStateHandle,
        { CardDetailViewControllerState() }
    )

    /**
     * SupervisorJob keeps one failing observer from cancelling its siblings, and Main keeps render
     * calls on the UI thread.
     */
    private val observerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        // Without an "id" argument the presenter is never linked and nothing is observed or
        // rendered.
        val cardDetailViewId = savedStateHandle.get<String>("id")
        cardDetailViewId?.let {
            state = CardDetailViewControllerState(id = it)
            presenter.viewModel = this

            // Skips observing when the state holds no card id or no card matches it.
            state.card?.let { id ->
                VMYellowCard.find(id)
            }?.let { card ->
                // Stop the observers of a previously shown card before observing this one
                presenter.jobs?.forEach { job -> job.cancel() }
                // Each emission re-renders with the card's current value, not the emitted one.
                presenter.jobs = card.observe(observerScope) {
                    presenter.render(card.cardState.value)
                }
                // Renders once immediately instead of waiting for the first observer callback.
                presenter.render(card.cardState.value)
            }
        }
    }

    /**
     * Looks the card up again on every access and returns null when there is no id or no match.
     */
    val card: VMYellowCard?
        get() = state.card?.let { cardId ->
            VMYellowCard.find(cardId)
        }

    /**
     * Only the step changes, and every other field of the state is copied over unchanged.
     */
    fun resetToNormalStep() {
        state = state.copy(step = CardDetailViewControllerState.Step.normal)
    }

    /**
     * Stops all card observers launched in init.
     */
    override fun onCleared() {
        observerScope.cancel()
        super.onCleared()
    }
}

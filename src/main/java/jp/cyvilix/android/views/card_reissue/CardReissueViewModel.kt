/*
 * Holds the reissue screen state for its presenter, exposing the controller state through
 * CardReissueStateHolder. The number error, retry flag and retry number each exist twice: once
 * persisted in the saved state handle and once as Compose mutable state for recomposition. The
 * paired copies are separate properties, so assigning one does not update the other.
 */
package jp.cyvilix.android.views.card_reissue

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jc.CardReissuePresenter
import jp.cyvilix.android.protocol.card_reissue.CardReissueViewControllerState
import p4.SavedStateDelegates
import ud.CardReissueStateHolder

class CardReissueViewModel(
    val presenter: CardReissuePresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), CardReissueStateHolder {

    override var state: CardReissueViewControllerState by SavedStateDelegates.saved(
        savedStateHandle,
        { CardReissueViewControllerState() },
    )

    var numberError: String? by SavedStateDelegates.saved(
        savedStateHandle,
        { null },
    )

    /**
     * Starts as null regardless of the saved numberError value.
     */
    val numberErrorState = mutableStateOf<String?>(
        null
    )

    val retryFlagState = mutableStateOf(
        false
    )

    val retrySucceedNoState = mutableStateOf<String?>(
        null
    )

    var retryFlag: Boolean by SavedStateDelegates.saved(
        savedStateHandle,
        { false },
    )

    var retrySucceedNo: String? by SavedStateDelegates.saved(
        savedStateHandle,
        { null },
    )
}

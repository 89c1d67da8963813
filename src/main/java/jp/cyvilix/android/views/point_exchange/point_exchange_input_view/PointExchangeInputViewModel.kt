/*
 * Holds the input side of the point exchange screen. The screen state, the entered point count and
 * the text field value are kept through the SavedStateHandle, the text through
 * TextFieldValue.Saver. At construction, an "id" argument that VMYellowCard.fromId resolves to a
 * card is applied. applyCard attaches the presenter and resets the inputs and the state for that
 * card.
 */
package jp.cyvilix.android.views.point_exchange.point_exchange_input_view

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import exchangeinput.PointExchangeInputPresenter
import exchangeinputview.PointExchangeInputView
import jp.cyvilix.android.protocol.point_exchange.point_exchange_input.PointExchangeInputViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import savedstate.savedState
import savedstate.savedStateWithSaver

internal class PointExchangeInputViewModel(

    private val presenter: PointExchangeInputPresenter,
    savedStateHandle: SavedStateHandle,

) : ViewModel(), PointExchangeInputView {

    private val stateDelegate = savedStateHandle.savedState { PointExchangeInputViewControllerState() }
    override var state by stateDelegate

    var inputPoint by savedStateHandle.savedState { 0 }
        private set

    /**
     * Stored through TextFieldValue.Saver, which converts the value to a saveable form and back.
     */
    var inputText by savedStateHandle.savedStateWithSaver(TextFieldValue.Saver) { TextFieldValue() }

    private val inputTextState = mutableStateOf<TextFieldValue?>(null)

    var initialized = false

    init {
        savedStateHandle.get<String>("id")?.also { idm ->
            VMYellowCard.fromId(idm)
                ?.also { yellowCard ->
                    applyCard(yellowCard)
                }
        }
    }

    /** プレゼンターを紐付け、指定カードで入力状態を初期化する。 */
    fun applyCard(card: VMYellowCard?) {
        // The presenter is attached here rather than in init, so a missing or unresolvable id
        // leaves it without a view until applyCard is called.
        presenter.view = this

        if (state?.toYellowCard() != null) {
            presenter.view?.also { view ->
                view.state = view.state.copy()
            }
        }

        // The inputs are cleared before the new state is set, so the state carries only the card
        // id, which is null when no card is given.
        inputPoint = 0
        inputText = TextFieldValue()
        state = PointExchangeInputViewControllerState(cardId = card?.cardIdm)
    }
}

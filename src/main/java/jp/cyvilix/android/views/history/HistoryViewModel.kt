/*
 * Holds data for a history page: an optional web request, PageType's history setting read once at
 * construction, an insertion-ordered set of histories, and a card resolved from navigation.
 */
package jp.cyvilix.android.views.history

import android.webkit.WebResourceRequest
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import webviewbase.PageType

class HistoryViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    var request: WebResourceRequest? = null

    val historyCenter = PageType.useHistoryOfCenter
    val card: VMYellowCard?
    val histories = LinkedHashSet<Any>()

    init {
        // When the handle has no "id" entry, card stays null and VMYellowCard.fromId is not
        // called.
        val cardUid = savedStateHandle.get<String>("id")
        card = if (cardUid != null) {
            VMYellowCard.fromId(cardUid)
        } else null
    }
}

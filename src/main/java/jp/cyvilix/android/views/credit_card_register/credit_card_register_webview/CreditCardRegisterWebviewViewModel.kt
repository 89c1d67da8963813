/*
 * Reads the registration id once from the "id" saved-state key at construction, and the id is null
 * when that key is absent.
 */
package jp.cyvilix.android.views.credit_card_register.credit_card_register_webview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CreditCardRegisterWebviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    var registrationId = savedStateHandle.get<String>("id")
}

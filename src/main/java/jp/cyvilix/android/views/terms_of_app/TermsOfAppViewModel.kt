/*
 * Keeps one eventSent flag, starting from false, in a getSaver delegate on the SavedStateHandle.
 */
package jp.cyvilix.android.views.terms_of_app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import saved_state.getSaver

class TermsOfAppViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private var eventSent by savedStateHandle.getSaver { false }
}

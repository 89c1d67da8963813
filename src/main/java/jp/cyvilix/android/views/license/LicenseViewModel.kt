/*
 * Exposes one license text, held in the saved-state handle, as a read-only property.
 */
package jp.cyvilix.android.views.license

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import delegates.savedState

class LicenseViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val license: String by
        savedStateHandle.savedState { "" }
}

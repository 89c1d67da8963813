/*
 * Exposes a read-only list of open source library entries held in the saved-state handle; the
 * lambda supplies an empty list.
 */
package jp.cyvilix.android.views.license

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import delegates.savedState

class LicenseLibraryListViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val libraries: List<OSSLibrary> by
        savedStateHandle.savedState { emptyList<OSSLibrary>() }
}

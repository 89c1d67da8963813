/*
 * Declares a ViewModel with no state or behavior of its own, built from a SavedStateHandle.
 */
package jp.cyvilix.android.debug

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class DebugRootViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
}

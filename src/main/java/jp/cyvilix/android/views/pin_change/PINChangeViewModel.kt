/*
 * Holds Compose-observable PIN change state and a code string starting empty; assigning either
 * recomposes any composable reading it.
 */
package jp.cyvilix.android.views.pin_change

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.pin_change.PINChangeViewControllerState

class PINChangeViewModel: ViewModel() {

    var state by mutableStateOf(PINChangeViewControllerState())
    var code by mutableStateOf("")
}

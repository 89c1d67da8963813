/*
 * Keeps a single flag for the registration introduction screen and stores it in SavedStateHandle
 * so it is restored after process recreation.
 */
package jp.cyvilix.android.views.credit_card_register.credit_card_register_introduction

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import javax.inject.Inject

@OptIn(SavedStateHandleSaveableApi::class)
class CreditCardRegisterIntroductionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Starts false, and nothing in this class sets it.
     */
    var didRequestRegistration by savedStateHandle.saveable { mutableStateOf(false) }
}

/*
 * Keeps a PointExchangeUsageViewControllerState in a getSaver delegate on the SavedStateHandle,
 * with the lambda supplying a fresh default instance.
 */
package jp.cyvilix.android.views.point_exchange.point_use

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import jp.cyvilix.android.protocol.point_exchange.point_exchange_usage.PointExchangeUsageViewControllerState
import saved_state.getSaver

class PointExchangeUsageViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private var state by savedStateHandle.getSaver { PointExchangeUsageViewControllerState() }
}

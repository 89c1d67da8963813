/*
 * Web view controller for a transaction history sub screen. It passes its
 * CreditCardRegisterWebviewPresenter to the shared base class and returns that same instance
 * through the presenter override, typed as WebViewPresenter.
 */
package jp.cyvilix.android.views.history

import androidx.lifecycle.SavedStateHandle
import jp.cyvilix.android.views.webview.WebViewControllerViewModel
import webviewbase.WebViewPresenter
import webviewpresenter.CreditCardRegisterWebviewPresenter

class TransactionHistoriesSubViewModel(
    presenter: CreditCardRegisterWebviewPresenter,
    state: SavedStateHandle,
) : WebViewControllerViewModel(
    presenter = presenter,
    state = state,
) {
    private val _p = presenter

    override val presenter: WebViewPresenter
        get() = _p
}

/*
 * Adapts the shared web view controller to card registration by supplying the registration
 * presenter and turning JavaScript alerts into dialog state. onJsAlert fills alertState, which the
 * UI can observe, and carries the JsResult so the dialog can confirm or cancel the page's alert.
 */
package jp.cyvilix.android.views.credit_card_register.credit_card_register_webview

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import browser.WebViewPresenter
import dialog.AlertDialogData
import javax.inject.Inject
import jp.cyvilix.android.views.webview.WebViewControllerViewModel
import registration.CreditCardRegisterWebviewPresenter
import strings.StringResources

class CreditCardRegisterWebviewViewControllerModel @Inject constructor(
    private val presenter: CreditCardRegisterWebviewPresenter,
    savedStateHandle: SavedStateHandle,
) : WebViewControllerViewModel(
    presenter = presenter,
    savedStateHandle = savedStateHandle,
) {

    /**
     * A null value means there is no alert dialog pending.
     */
    val alertState = mutableStateOf<AlertDialogData?>(null)

    override fun getPresenter(): WebViewPresenter = presenter

    override fun onJsAlert(
        view: android.webkit.WebView?,
        url: String?,
        result: android.webkit.JsResult?,
    ): Boolean {
        // Without a view there is no Context to load the button labels, so it returns false and
        // does not claim the alert.
        val context = view?.context ?: return false
        // The url argument becomes the dialog's message.
        alertState.value = AlertDialogData(
            message = url,
            okButtonText = context.getString(StringResources.COMMON_ALERT_BTN_OK),
            cancelButtonText = context.getString(StringResources.COMMON_ALERT_BTN_CANCEL),
            jsResult = result,
        )
        // True reports the alert as handled; the page stays waiting until jsResult is answered.
        return true
    }
}

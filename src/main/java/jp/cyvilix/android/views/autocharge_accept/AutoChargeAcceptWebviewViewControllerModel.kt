/*
 * Handles JavaScript alerts from the web view by turning them into dialog data that the UI can
 * observe. It reuses the base web-view ViewModel and hands it the credit-card-register presenter
 * as its presenter.
 */
package jp.cyvilix.android.views.autocharge_accept

import android.webkit.JsResult
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import bf.WebViewPresenter
import jp.cyvilix.android.views.webview.WebViewControllerViewModel
import kf.AlertDialogData
import qd.CreditCardRegisterWebviewPresenter
import wa.StringResources

class AutoChargeAcceptWebviewViewControllerModel(
    val presenter2: CreditCardRegisterWebviewPresenter,
    savedStateHandle: SavedStateHandle
) : WebViewControllerViewModel(presenter2, savedStateHandle) {
    // Alertダイアログ表示用
    val alertState = mutableStateOf<AlertDialogData?>(null)

    /**
     * Returns the same object passed in as presenter2, so the base class and this class share one
     * presenter.
     */
    override val presenter: WebViewPresenter
        get() = presenter2

    /**
     * ネイティブアプリでAlertダイアログを表示する
     */
    override fun onJsAlert(view: WebView?, message: String?, result: JsResult?): Boolean {
        // Without a view there is no context for the button strings, so no dialog state is set and
        // false is returned.
        val context = view?.context ?: return false
        alertState.value = AlertDialogData(
            message = message,
            positiveButtonTitle = context.getString(StringResources.COMMON_ALERT_BTN_OK),
            negativeButtonTitle = context.getString(StringResources.COMMON_ALERT_BTN_CANCEL),
            jsResult = result,
        )
        // Returning true reports the alert as handled here; the JsResult kept in alertState lets
        // the dialog confirm or cancel it later.
        return true
    }
}

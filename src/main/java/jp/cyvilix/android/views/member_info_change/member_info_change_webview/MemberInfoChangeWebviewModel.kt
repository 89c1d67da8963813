/*
 * Parent web view model for the member info change flow. It holds the Compose state that sub
 * models write to: a queued opener script, a loading flag and an alert dialog. It opens pop-up
 * windows in a new WebView with a WindowWebViewClient, and turns JavaScript prompts into a pending
 * alert.
 */
package jp.cyvilix.android.views.member_info_change.member_info_change_webview

import android.os.Message
import android.webkit.JsResult
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import dialog.AlertDialogData
import jp.cyvilix.android.views.webview.WebViewControllerViewModel
import resources.StringResources
import webviewbase.WebViewPresenter
import webviewcallbacks.WindowWebViewClient
import webviewpresenter.CreditCardRegisterWebviewPresenter
import java.lang.ref.WeakReference

class MemberInfoChangeWebviewModel(
    presenter: CreditCardRegisterWebviewPresenter,
    savedStateHandle: SavedStateHandle,
) : WebViewControllerViewModel(
    presenter = presenter,
    state = savedStateHandle,
) {
    private val _p = presenter

    override val presenter: WebViewPresenter
        get() = _p

    val openerState = mutableStateOf<String?>(null)
    val loadingState = mutableStateOf(false)
    val dialogState = mutableStateOf<AlertDialogData?>(null)

    var openerWebView = WeakReference<WebView>(null)

    /**
     * Keeps only a weak reference to the opener and stops its loading. It then hands a new WebView
     * back through the WebViewTransport in resultMsg, and sendToTarget completes the window
     * creation. A null view does nothing.
     */
    override fun onCreateWindow(view: WebView?, resultMsg: Message?) {
        view?.apply {
            openerWebView = WeakReference(view)
            stopLoading()
            val popUpWebView = WebView(context)
            popUpWebView.webViewClient = WindowWebViewClient(viewModel = this@MemberInfoChangeWebviewModel, view = popUpWebView)
            (resultMsg?.obj as? WebView.WebViewTransport)?.apply {
                webView = popUpWebView
            }
            resultMsg?.sendToTarget()
        }
    }

    override fun onJsPrompt(
        view: WebView?,
        message: String?,
        result: JsResult?
    ) {
        // The JsResult is passed as buttonList; without a view context, no dialog is queued.
        view?.context?.let {
            pendingDialog.value = AlertDialogData(
                title = it.getString(StringResources.COMMON_ERROR_TITLE),
                message = message,
                positiveText = it.getString(StringResources.COMMON_ALERT_BTN_OK),
                buttonList = result
            )
        }
    }
}

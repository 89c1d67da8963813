/*
 * Drives a secondary web view for member info changes and sends its effects to a parent
 * MemberInfoChangeWebviewModel. After each page finishes, it runs a bundled address script. When a
 * page starts, it runs and then clears any script the parent queued in openerState. Error alerts
 * become AlertDialogData written to the parent's dialogState. Until webviewModel is assigned,
 * page-start scripts and all alerts are skipped.
 */
package jp.cyvilix.android.views.member_info_change.member_info_change_webview

import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.SavedStateHandle
import dialog.AlertDialogData
import errors.ErrorMapper
import jp.cyvilix.android.views.webview.WebViewControllerViewModel
import messages.MessageCatalog
import resources.StringResources
import scripts.ScriptResources
import webviewbase.WebViewPresenter
import webviewcallbacks.AddressCallback
import webviewcallbacks.OpenerScriptCallback
import webviewpresenter.CreditCardRegisterWebviewPresenter

class MemberInfoChangeSubWebviewModel(
    presenter: CreditCardRegisterWebviewPresenter,
    state: SavedStateHandle,
) : WebViewControllerViewModel(
    presenter = presenter,
    state = state,
) {
    /**
     * Parent model, assigned from outside; every path that needs it returns early or does nothing
     * while it is null.
     */
    var webviewModel: MemberInfoChangeWebviewModel? = null

    private val _p = presenter

    override val presenter: WebViewPresenter
        get() = _p

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Uses the base class's webView rather than the callback argument; with none held, no
        // script runs.
        val view = webView
            ?: return

        // Loads the script tagged MemberInfoChangeAddress and evaluates it with an AddressCallback
        // bound to this model, which receives the script's result.
        val res = ScriptResources.load(
            context = view.context,
            tag = "MemberInfoChangeAddress"
        )
        val callback = AddressCallback(viewModel = this)
        view.evaluateJavascript(res, callback)
    }

    override fun onPageStarted(view: WebView?) {
        val viewModel = webviewModel
            ?: return

        val openerState = viewModel.openerState

        // The queued script is used at most once, because openerState is cleared below even when
        // view is null.
        val script = openerState.value
        if (script != null && view != null) {
            val callback = OpenerScriptCallback(viewModel)
            view.evaluateJavascript(script, callback)
        }
        openerState.value = null
    }

    /**
     * Title and message are shown as given; only the button label comes from the message catalog.
     */
    override fun showErrorAlert(context: Context, title: String?, message: String?) {
        webviewModel?.let {
            val text = MessageCatalog.getMessage(
                context,
                "COMMON_ALERT_BTN_UNDERSTOOD"
            )
            it.dialogState?.value = AlertDialogData(
                title = title,
                message = message,
                positiveText = text,
            )
        }
    }

    override fun showRmbe17Alert(context: Context) {
        // The message is mapped before the parent check, but it is shown only through the parent's
        // dialogState.
        val message = ErrorMapper.map(context, "RMBE17", true)
        webviewModel?.let {
            val title = context.getString(StringResources.COMMON_ERROR_TITLE)
            val text = MessageCatalog.getMessage(
                context,
                "COMMON_ALERT_BTN_UNDERSTOOD"
            )
            it.dialogState?.value = AlertDialogData(
                title = title,
                message = message,
                positiveText = text,
            )
        }
    }

    override fun showRmbe03Alert(context: Context) {
        // Same flow as the RMBE17 alert, using the RMBE03 code.
        val message = ErrorMapper.map(context, "RMBE03", true)
        webviewModel?.let {
            val title = context.getString(StringResources.COMMON_ERROR_TITLE)
            val text = MessageCatalog.getMessage(
                context,
                "COMMON_ALERT_BTN_UNDERSTOOD"
            )
            it.dialogState?.value = AlertDialogData(
                title = title,
                message = message,
                positiveText = text,
            )
        }
    }
}

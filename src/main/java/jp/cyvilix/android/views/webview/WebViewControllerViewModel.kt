/*
 * Drives an embedded WebView for card registration and settings pages. It picks the first page to
 * load, resolves and domain-checks each URL passed to loadUrl, and after each page finishes
 * classifies it by its document title, sets page state and injects hiding or navigation scripts.
 * WebViewClientImpl and WebChromeClientImpl are constructed with this instance, and the open
 * onPage, onJs and onCreateWindow methods are overridable hooks for WebView events.
 * Compose-observable fields such as pageType, pageGroup, alertDialog and canGoBack carry results
 * to the UI. state, needsInitialLoad, cardId and url survive process recreation through
 * SavedStateHandle, and webViewHolder must be set before any loading or script injection can reach
 * a WebView.
 */
package jp.cyvilix.android.views.webview

import android.content.Context
import android.os.Message
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import webpage.PageDetail
import webpage.PageGroup
import webpage.WebViewPresenter
import webpage.WebViewStateHolder
import sso.SsoRequest
import webviewsupport.EmptyJsCallback
import webviewsupport.FormSubmitCallback
import webviewsupport.JsInvoker
import webviewsupport.PageDataCoroutine
import webviewsupport.PopupWebViewClient
import webviewsupport.SsoCompletion
import webviewsupport.WebChromeClientImpl
import webviewsupport.WebViewClientImpl
import webviewsupport.WebViewHolder
import jp.cyvilix.android.AppViewModel
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.protocol.webview.CyvilixHttpCookie
import jp.cyvilix.android.protocol.webview.WebViewViewControllerState
import jp.cyvilix.android.views.top.TopViewModel
import dialogs.AlertDialogData
import presenters.CreditCardRegisterWebviewPresenter
import environment.AppContext
import errors.ErrorMapper
import messages.MessageCatalog
import scripts.ScriptResources
import resources.StringResources
import util.Logger
import util.UrlHelper
import util.UrlTarget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The opt-in is required for the saveable delegate used by the four saved properties below.
 */
@OptIn(SavedStateHandleSaveableApi::class)
open class WebViewControllerViewModel(
    private val presenter: CreditCardRegisterWebviewPresenter,
    savedStateHandle: SavedStateHandle
) : ViewModel(), WebViewStateHolder {

  /**
   * Restored after process recreation; its webviewPageType chooses the fixed URL in
   * loadInitialPage.
   */
  override var state: WebViewViewControllerState by savedStateHandle.saveable {
    mutableStateOf(WebViewViewControllerState.initial)
  }

  /**
   * Starts true and is cleared at the end of loadInitialPage, so later calls, including after a
   * restore, load nothing.
   */
  private var needsInitialLoad: Boolean by savedStateHandle.saveable { mutableStateOf(true) }

  /**
   * Card identifier passed to VMYellowCard.find when choosing the initial load.
   */
  private var cardId: String by savedStateHandle.saveable { mutableStateOf("") }

  /**
   * Fallback address loaded by loadInitialPage when no card is found, and only if it is non-empty;
   * a local named url shadows it there, hence the qualified access.
   */
  private var url: String by savedStateHandle.saveable { mutableStateOf("") }

  /**
   * While null, getWebView returns null, so loadUrl and the script injection in onPageFinished
   * have no view to act on.
   */
  var webViewHolder: WebViewHolder? = null
  /**
   * Of these three hooks, only pageFinishedHandler is invoked in this class, at the end of
   * onPageFinished.
   */
  var pageFinishedHandler: ((WebView?, String?) -> Unit)? = null
  var urlChangedHandler: ((String?) -> Unit)? = null
  var shouldOverrideUrlLoadingHandler: ((WebView?, WebResourceRequest?) -> Boolean)? = null
  var appViewModel: AppViewModel? = null

  /**
   * Set by startMemberSiteSso so a second call on the same instance adds no further request;
   * nothing in this class resets it.
   */
  var ssoRequested = false

  val pageType = mutableStateOf(null as PageDetail?)
  val pageGroup = mutableStateOf(null as PageGroup?)
  val lastError = mutableStateOf(null as Any?)
  val alertDialog = mutableStateOf(null as AlertDialogData?)
  val pendingDialog = mutableStateOf(null as Any?)
  val pendingLoadUrls = mutableStateOf(emptyList<String>())
  /**
   * 15 × 60 × 1000 = 900000 milliseconds, which is 15 minutes.
   */
  val timeoutMillis = (15 * 60 * 1000).toLong()
  val loadingState = mutableStateOf(null as Any?)
  val closeButtonVisible = mutableStateOf(false)
  val canGoBack = mutableStateOf(false)
  /**
   * Chosen per page in onPageFinished; it stays ScriptNone unless the title matches a page that
   * needs a back-key or dismiss script.
   */
  val injectedScript = mutableStateOf<InjectedScript>(InjectedScript.ScriptNone)
  /**
   * Starts true and is set false 200 ms after a titled page finishes in onPageFinished.
   */
  val transitionPending = mutableStateOf(true)

  val webViewClient = WebViewClientImpl(this)
  val webChromeClient = WebChromeClientImpl(this)
  /**
   * Process-wide cookie store, so syncCookies affects every WebView in the app.
   */
  private val cookieManager = CookieManager.getInstance()

  /**
   * Open so subclasses can supply another presenter; isDomainAllowed goes through this method, not
   * the field.
   */
  open fun getPresenter(): WebViewPresenter {
    return presenter
  }

  fun getWebView(): WebView? {
    return webViewHolder?.webView
  }

  fun loadInitialPage() {
    if (!needsInitialLoad) return

    val pageType = state.webviewPageType
    // page types at ordinals 5 and 6 open a fixed URL from the environment
    val url = when (pageType.ordinal) {
      5 -> AppContext.environment.loginUrl
      6 -> AppContext.environment.registerUrl
      else -> null
    }
    if (url != null)
        loadUrl(url)

    // When a card is found, the page data coroutine takes over; otherwise the saved url is loaded.
    // Either can follow the fixed-URL load above, so ordinal 5 with a saved url issues two loads
    // in a row.
    val card = VMYellowCard.find(cardId)
    if (card != null) {
      viewModelScope.launch(block = PageDataCoroutine(this, card, pageType))
    } else {
      if (0 < this@WebViewControllerViewModel.url.length) {
        loadUrl(this@WebViewControllerViewModel.url)
      }
    }
    // Cleared even when nothing was loaded, so a first attempt that loaded nothing is not retried.
    needsInitialLoad = false
  }

  fun loadUrl(url: String) {
    // A relative URL is resolved for the WebView target, with the app instance id when
    // appViewModel is set, so the domain check always sees a resolved address.
    val normalizedUrl = if (UrlHelper.isRelative(url)) {
      UrlHelper.resolve(
        url,
        UrlTarget.webview,
        appViewModel?.getAppInstanceId()
      )
    } else url
    // The alert needs a Context, so with no WebView a rejected URL is dropped without any dialog.
    if (!isDomainAllowed(normalizedUrl)) {
      val ctx = getWebView()?.context
      if (ctx != null) {
        showRmbe17Alert(ctx)
      }
      return
    }

    Logger.log("WebViewController", "makeRequest: $normalizedUrl")
    Logger.log("OpenURL", "[WebView] $url -> $normalizedUrl")
    getWebView()?.loadUrl(normalizedUrl)
  }

  /**
   * Allowed exactly when the presenter's checkDomainUrl returns null; any non-null result counts
   * as a rejection.
   */
  fun isDomainAllowed(url: String): Boolean {
    return getPresenter().checkDomainUrl(url) == null
  }

  open fun onPageStarted(view: WebView?) {
  }

  /**
   * Answers a request for a new window with a fresh WebView driven by PopupWebViewClient, handed
   * back through the WebViewTransport in resultMsg; sendToTarget completes that handoff. The
   * parent's current load is stopped first.
   */
  open fun onCreateWindow(view: WebView?, resultMsg: Message?) {
    if (view != null) {
      view.stopLoading()
      val newView = WebView(view.context)
      newView.webViewClient = PopupWebViewClient(view, newView)
      val transport = (resultMsg?.obj as? WebView.WebViewTransport)
      transport?.webView = newView
      resultMsg?.sendToTarget()
    }
  }

  open fun onJsPrompt(view: WebView?, message: String?, result: JsResult?) {
  }

  /**
   * Returning true tells the WebView the alert was handled, so it shows no dialog of its own.
   */
  open fun onJsAlert(view: WebView?, message: String?, result: JsResult?): Boolean {
    return true
  }

  open fun onPageFinished(view: WebView?, url: String?) {
    // Every entry equal to the finished URL is removed from the pending list.
    pendingLoadUrls.value = pendingLoadUrls.value.filter { it != url }

    // Disables text selection and the long-press callout on the held WebView, which may differ
    // from the view passed in.
    getWebView()?.let { webView ->
      webView.evaluateJavascript("document.documentElement.style.webkitUserSelect='none';", EmptyJsCallback())
      webView.evaluateJavascript("document.documentElement.style.webkitTouchCallout='none';", EmptyJsCallback())
    }

    // Computed before the null check, so a null view sets canGoBack to false.
    canGoBack.value = view?.canGoBack() == true
    val view = view ?: return

    // An untitled page leaves pageGroup, pageType and injectedScript unchanged and skips the
    // handler call and the delayed reset below.
    val title = view.title ?: return
    val context = view.context
    val jsInvoker = JsInvoker(view)
    // Titles must match exactly, full-width characters included; any other title falls to else and
    // resets the page to unknown.
    when (title) {
      "3D Secure｜J/SecureTM" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCard3DSecure
        injectedScript.value = InjectedScript.ScriptNone
      }
      "J/Secure" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCard3DSecure
        injectedScript.value = InjectedScript.ScriptNone
      }
      "3D Secure｜Visa Secure" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCard3DSecure
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / システムエラー" -> {
        pageGroup.value = PageGroup.systemError
        pageType.value = PageDetail.systemError
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / お客様情報登録・変更" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.customerInformationInput
        // This branch resets injectedScript so nothing from the previous page carries over.
        injectedScript.value = InjectedScript.ScriptNone
        // Runs the JsInvoker against document.form2 with a FormSubmitCallback built from this
        // ViewModel and the context.
        jsInvoker.invoke(
            "document.form2",
            FormSubmitCallback(this, context)
        )
      }
      "cyvilix / お客様情報登録・変更確認" -> {
        // Confirmation and second-step input pages take the BackKey resource as their injected
        // script.
        val backKeyScript = ScriptResources.get(context, "BackKey")
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.customerInformationConfirmation
        injectedScript.value = InjectedScript.ScriptCustom(backKeyScript)
      }
      "cyvilix / お客様情報登録・変更完了" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.customerInformationCompleted
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / お客様情報登録・変更住所選択" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.customerInformationAddressSelect
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / クレジットチャージ・オートチャージのご案内" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCardPreRegistrationGuide
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / クレジットカードの事前登録（特約確認）" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCardPreRegistrationTerms
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / クレジットカードの事前登録 入力（1/2）" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCardPreRegistrationInput1
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / クレジットカードの事前登録 入力（2/2）" -> {
        val backKeyScript = ScriptResources.get(context, "BackKey")
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCardPreRegistrationInput2
        injectedScript.value = InjectedScript.ScriptCustom(backKeyScript)
      }
      "cyvilix / クレジットカードの事前登録 確認" -> {
        val backKeyScript = ScriptResources.get(context, "BackKey")
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCardPreRegistrationConfirmation
        injectedScript.value = InjectedScript.ScriptCustom(backKeyScript)
      }
      "cyvilix / クレジットカードの事前登録 完了" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.creditCardPreRegistrationCompleted
        // Completion pages inject a call to window.Android.postMessage with the argument dismiss.
        injectedScript.value = InjectedScript.ScriptCustom("window.Android.postMessage(\"dismiss\")")
      }
      "cyvilix / オートチャージ設定・解除" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.autoChargeSettingUnavailable
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / オートチャージ設定・解除（クレジットチャージ特約確認）" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.autoChargeSettingTerms
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / オートチャージ設定・解除 入力" -> {
        val backKeyScript = ScriptResources.get(context, "BackKey")
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.autoChargeSettingInput1
        injectedScript.value = InjectedScript.ScriptCustom(backKeyScript)
      }
      "cyvilix / オートチャージ設定・解除 確認" -> {
        val backKeyScript = ScriptResources.get(context, "BackKey")
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.autoChargeSettingConfirmation
        injectedScript.value = InjectedScript.ScriptCustom(backKeyScript)
      }
      "cyvilix / オートチャージ設定・解除 完了" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.autoChargeSettingCompleted
        injectedScript.value = InjectedScript.ScriptCustom("window.Android.postMessage(\"dismiss\")")
      }
      "cyvilix / ポイントの失効について" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.expirationPointsOfTransactionHistory
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / センターお預り分とは" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.centerDepositOfTransactionHistory
        injectedScript.value = InjectedScript.ScriptNone
      }
      "cyvilix / 残高・履歴確認" -> {
        pageGroup.value = PageGroup.business
        pageType.value = PageDetail.transactionHistory
        injectedScript.value = InjectedScript.ScriptNone
      }
      else -> {
        pageGroup.value = PageGroup.unknown
        pageType.value = PageDetail.unknown
        injectedScript.value = InjectedScript.ScriptNone
      }
    }
    // Scripts run in order: CommonHidden for every titled page, then the script for its group,
    // then an extra script for some business pages. If any step throws, it is logged and the later
    // steps are skipped.
    try {
      jsInvoker.invoke(ScriptResources.get(context, "CommonHidden"), null)
      when (pageGroup.value) {
        PageGroup.systemError -> {
          jsInvoker.invoke(ScriptResources.get(context, "SystemErrorHidden"), null)
        }
        PageGroup.business -> {
          jsInvoker.invoke(ScriptResources.get(context, "BusinessHidden"), null)
          // Only these four page types get an extra script; other business pages get only
          // BusinessHidden.
          when (pageType.value) {
            PageDetail.customerInformationCompleted ->
                jsInvoker.invoke(ScriptResources.get(context, "MemberInfoChangeHidden"), null)
            PageDetail.creditCardPreRegistrationCompleted ->
                jsInvoker.invoke(ScriptResources.get(context, "AddCloseButton4Type2"), null)
            // The label from the message catalog is written into the first element with class
            // spAppCloseButton before AddActionIntoSpAppCloseButton runs.
            PageDetail.autoChargeSettingUnavailable -> {
              val message = MessageCatalog.get(context, "SP03030200_004")
              closeButtonVisible.value = true
              jsInvoker.invoke("document.getElementsByClassName('spAppCloseButton')[0].innerText = '$message';", null)
              jsInvoker.invoke(ScriptResources.get(context, "AddActionIntoSpAppCloseButton"), null)
            }
            PageDetail.autoChargeSettingCompleted -> {
              val message = MessageCatalog.get(context, "SP03050100_1_004")
              closeButtonVisible.value = true
              jsInvoker.invoke("document.getElementsByClassName('spAppCloseButton')[0].innerText='$message';", null)
              jsInvoker.invoke(ScriptResources.get(context, "AddActionIntoSpAppCloseButton"), null)
            }
          }
        }
      }
    } catch (e: Exception) {
      Logger.log("WebViewControllerViewModel", "end WebViewControllerViewModel.webViewDidFinishNavigation error: ${e.message}")
    }


    // Called after the page state is updated, even when script injection failed.
    pageFinishedHandler?.invoke(view, url)

    // Each titled page finish launches its own 200 ms delay before clearing the transition flag
    // and loading state.
    viewModelScope.launch {
      delay(200)
      transitionPending.value = false
      loadingState.value = null
    }
  }

  /**
   * Clears all cookies first, so a null or empty list leaves the store empty. Otherwise it enables
   * cookies for the WebView, sets each cookie string for its domainUrl and flushes the store.
   */
  fun syncCookies(cookies: ArrayList<CyvilixHttpCookie>?) {
    cookieManager.removeSessionCookies(null)
    cookieManager.removeAllCookies(null)
    if (cookies != null) {
      if (cookies.isNotEmpty()) {
        cookieManager.setAcceptThirdPartyCookies(getWebView(), true)
        cookieManager.setAcceptCookie(true)
        cookies.forEach { cookie ->
          cookieManager.setCookie(cookie.domainUrl, cookie.cookieString)
        }
        cookieManager.flush()
      }
    }
  }

  /**
   * Shown when loadUrl rejects a domain; it uses dialog id 6, while the other two alerts use 5 and
   * 7.
   */
  open fun showRmbe17Alert(context: Context) {
    alertDialog.value = AlertDialogData(
      title = context.getString(StringResources.COMMON_ERROR_TITLE),
      message = ErrorMapper.getMessage(context, "RMBE17", true),
      acknowledgeTitle = MessageCatalog.get(context, "COMMON_ALERT_BTN_UNDERSTOOD"),
      id = 6
    )
  }

  /**
   * The caller supplies the title and message; only the button label comes from the catalog.
   */
  open fun showErrorAlert(
    context: Context,
    title: String?,
    message: String?
  ) {
    alertDialog.value = AlertDialogData(
      title = title,
      message = message,
      acknowledgeTitle = MessageCatalog.get(context, "COMMON_ALERT_BTN_UNDERSTOOD"),
      id = 5
    )
  }

  /**
   * Same shape as showRmbe17Alert, with the RMBE03 message and id 7.
   */
  open fun showRmbe03Alert(context: Context) {
    alertDialog.value = AlertDialogData(
      title = context.getString(StringResources.COMMON_ERROR_TITLE),
      message = ErrorMapper.getMessage(context, "RMBE03", true),
      acknowledgeTitle = MessageCatalog.get(context, "COMMON_ALERT_BTN_UNDERSTOOD"),
      id = 7
    )
  }

  companion object {
    @JvmStatic
    fun startMemberSiteSso(
        viewModel: WebViewControllerViewModel,
        topViewModel: TopViewModel,
        card: VMYellowCard,
        onFinished: Function2<*, *, *>
    ) {
      // On the first call per ViewModel, adds a member-site SSO request to the TopViewModel's
      // requests, with a SsoCompletion built from this ViewModel and onFinished. Later calls do
      // nothing.
      if (!viewModel.ssoRequested) {
        viewModel.ssoRequested = true
        topViewModel.addRequest(
            SsoRequest(
                card,
                SsoRequest.Screen.memberSiteSSO,
                SsoRequest.Actor.user,
                false,
                null,
                false,
                false,
                SsoCompletion(viewModel, onFinished)
            )
        )
      }
    }
  }
}

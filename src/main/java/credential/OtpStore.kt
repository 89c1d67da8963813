package credential

/**
 * The one-time password the next web session request carries (set by SessionImpl, sent by the
 * interceptor of SysOpeApiServices.webView).
 */
object OtpStore {
    @Volatile
    var otp: String? = null
}

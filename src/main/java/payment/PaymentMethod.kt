package payment

import android.content.Context
import logging.Logger

/**
 * How a charge is paid.
 */
enum class PaymentMethod {
    creditCard;

    /** Notes in the log that a charge paid this way failed its checks. */
    @Suppress("UNUSED_PARAMETER")
    fun logError(context: Context) = Logger.debug("PaymentMethod", "charge by $name failed its checks")
}

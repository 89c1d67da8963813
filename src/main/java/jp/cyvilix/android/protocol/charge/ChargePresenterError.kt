/*
 * Turns each way a charge can fail into a user-facing title and description. Validation and
 * execution failures pass both questions on to the error they wrap. A cancellation builds its own
 * text from who cancelled it. Each case is parcelized so it can travel inside a Charge.
 */
package jp.cyvilix.android.protocol.charge

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.protocol.model.Canceller
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import kotlinx.parcelize.Parcelize

sealed class ChargePresenterError : LocalizedTitledError {
    override fun errorDescription(context: Context): String? {
        return when (this) {
            is validation -> error.errorDescription(context)
            is execution -> error.errorDescription(context)
            is cancelled -> when (canceller) {
                // A cancellation by the user gets a fixed message with no further detail.
                Canceller.user -> "キャンセルしました"
                // A system cancellation puts the canceller's string form into the message text.
                Canceller.system -> "${canceller}によりキャンセルされました。"
            }
        }
    }

    override fun title(context: Context): String? {
        return when (this) {
            is execution -> error.title(context)
            is validation -> error.title(context)
            is cancelled -> "COMMON_ERROR_TITLE".localized(context)
        }
    }

    @Parcelize
    data class validation(val error: ChargeValidationError) : ChargePresenterError(), Parcelable

    @Parcelize
    data class execution(val error: ChargeExecutionError) : ChargePresenterError(), Parcelable

    @Parcelize
    data class cancelled(val canceller: Canceller) : ChargePresenterError(), Parcelable
}

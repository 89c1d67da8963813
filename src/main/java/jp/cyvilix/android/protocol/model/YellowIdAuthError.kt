/*
 * Models authentication failures as sealed parcelable errors, each mapped to a localized
 * description and a title by exhaustive when expressions on the subtype.
 */
package jp.cyvilix.android.protocol.model

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper
import kotlinx.parcelize.Parcelize

sealed class YellowIdAuthError : LocalizedTitledError {
    @Parcelize
    data class cancelled(val canceller: Canceller) : YellowIdAuthError()
    @Parcelize
    object invalidPassword : YellowIdAuthError()
    @Parcelize
    object passwordLock : YellowIdAuthError()
    @Parcelize
    object shouldUpdatePassword : YellowIdAuthError()

    /**
     * As a when expression over a sealed type with no else branch, any new subtype must get a
     * branch here and in title before it compiles.
     */
    final override fun errorDescription(context: Context): String =
        when (this) {
            is cancelled -> when (this.canceller) {
                Canceller.user -> "キャンセルしました。"
                // System cancellations embed the canceller's string form, while user ones get
                // fixed text.
                Canceller.system -> "${this.canceller}によりキャンセルされました。"
            }
            invalidPassword -> ErrorMapper.errorMessage(context, "S62100", true)
            passwordLock -> "S62101_MemberAuth".localized(context)
            shouldUpdatePassword -> "SSYE76_MemberAuth".localized(context)
        }

    final override fun title(context: Context): String =
        when (this) {
            is cancelled -> "認証に失敗しました"
            invalidPassword -> "認証に失敗しました"
            // Lock and required update share this two-line title, while cancellation and wrong
            // password share another.
            passwordLock -> "現在のパスワードは\nお使いいただけません"
            shouldUpdatePassword -> "現在のパスワードは\nお使いいただけません"
        }
}

/*
 * Wraps the errors that a yellow ID authentication flow can show, either a failed authentication
 * or a MemberAuthUseCaseError cause, as Parcelable LocalizedTitledError subtypes. Both the title
 * and the description come unchanged from the wrapped error, so a null from that error is passed
 * straight through.
 */
package jp.cyvilix.android.protocol.yellow_id_auth

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.YellowIdAuthError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError
import kotlinx.parcelize.Parcelize

sealed class YellowIdAuthPresenterError : LocalizedTitledError {
    @Parcelize
    data class memberAuthUseCaseError(val error: MemberAuthUseCaseError) :
        YellowIdAuthPresenterError(), Parcelable
    @Parcelize
    data class authFailed(val error: YellowIdAuthError) : YellowIdAuthPresenterError(), Parcelable

    /**
     * There is no else branch, so a new subclass must be added to both when expressions.
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is authFailed -> error.errorDescription(context)
        is memberAuthUseCaseError -> error.errorDescription(context)
    }

    override fun title(context: Context): String? = when (this) {
        is authFailed -> error.title(context)
        is memberAuthUseCaseError -> error.title(context)
    }
}

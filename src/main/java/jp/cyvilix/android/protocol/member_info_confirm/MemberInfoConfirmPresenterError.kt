/*
 * Combines the errors of four use cases into one parcelable error for the member info confirmation
 * screen, so it can travel inside saved screen state. Titles and descriptions come from the
 * wrapped error, except that one card-issue failure gets a description looked up by key through
 * ErrorMapper.
 */
package jp.cyvilix.android.protocol.member_info_confirm

import android.content.Context
import android.os.Parcelable
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AppCommonUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.CardIssueUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberManageUseCaseError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError

/**
 * Each subclass wraps exactly one use-case error; the when blocks below list all four with no
 * else, so a new subclass needs a branch in both.
 */
sealed class MemberInfoConfirmPresenterError : LocalizedTitledError, Parcelable {
    @kotlinx.parcelize.Parcelize
    data class appCommonUseCaseError(val error: AppCommonUseCaseError) : MemberInfoConfirmPresenterError()

    @kotlinx.parcelize.Parcelize
    data class memberAuthError(val error: MemberAuthUseCaseError) : MemberInfoConfirmPresenterError()

    @kotlinx.parcelize.Parcelize
    data class memberManagerError(val error: MemberManageUseCaseError) : MemberInfoConfirmPresenterError()

    @kotlinx.parcelize.Parcelize
    data class issueUseCaseError(val error: CardIssueUseCaseError) : MemberInfoConfirmPresenterError()

    /**
     * The inner match compares by equals against a newly built value, so only a
     * systemNetworksError wrapping accountLoginFailed with code S62100 takes the new-issue text;
     * any other code falls back to the wrapped error's own description.
     */
    override fun errorDescription(context: Context) =
        when (this) {
            is appCommonUseCaseError ->
                error.errorDescription(context)

            is memberManagerError ->
                error.errorDescription(context)

            is memberAuthError ->
                error.errorDescription(context)

            is issueUseCaseError ->
                when (error) {
                    // A failed account login during a new issue has its own description
                    CardIssueUseCaseError.systemNetworksError(SystemCenterApiError.accountLoginFailed("S62100")) ->
                        ErrorMapper.errorMessage(context, "S62100_NewIssue_desc", false)

                    else ->
                        error.errorDescription(context)
                }
        }

    /**
     * There is no special case here, so the S62100 failure keeps the wrapped error's title while
     * its description changes.
     */
    override fun title(context: Context): String? =
        when (this) {
            is appCommonUseCaseError -> error.title(context)
            is memberAuthError -> error.title(context)
            is memberManagerError -> error.title(context)
            is issueUseCaseError -> error.title(context)
        }
}

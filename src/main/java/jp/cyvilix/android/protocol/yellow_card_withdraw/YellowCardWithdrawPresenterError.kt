/*
 * Wraps the errors that a yellow card withdrawal flow can show: either a MemberManageUseCaseError
 * cause or a password lock. Each error gets a code, a localized title and a localized description.
 * Both subclasses are Parcelable, so an instance can be put in a Bundle or Intent. The wrapped
 * cause supplies its own title and description, while the password lock builds resource keys from
 * its own code.
 */
package jp.cyvilix.android.protocol.yellow_card_withdraw

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberManageUseCaseBusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberManageUseCaseError
import kotlinx.parcelize.Parcelize
import jp.cyvilix.android.felica_networks_protocol.common.localized

sealed class YellowCardWithdrawPresenterError : LocalizedTitledError {
    @Parcelize
    data class memberManageUseCaseError(val error: MemberManageUseCaseError) :
        YellowCardWithdrawPresenterError(), Parcelable

    @Parcelize
    object passwordLock : YellowCardWithdrawPresenterError(), Parcelable

    /**
     * The code is null only for validationError, and each other cause kind exposes its code
     * through its own accessor. Neither when expression has an else, so a new
     * MemberManageUseCaseError subtype or business error value needs a branch here before this
     * compiles.
     */
    val errorCode: String?
        get() = when (this) {
            is memberManageUseCaseError -> when (val cause = error) {
                is MemberManageUseCaseError.networkServiceError -> cause.error.errorCode
                is MemberManageUseCaseError.weNetworkServiceError -> cause.error.resolveErrorCode()
                // Validation errors carry no error code
                is MemberManageUseCaseError.validationError -> null
                is MemberManageUseCaseError.webNetworksError -> cause.error.resolveErrorCode()
                is MemberManageUseCaseError.felicaNetworksError -> cause.error.errorCode()
                is MemberManageUseCaseError.businessError -> when (cause.error) {
                    MemberManageUseCaseBusinessError.withdrawalInterruptCheckError -> "RMBE33"
                }
                is MemberManageUseCaseError.systemNetworksError -> cause.error.errorCode
            }
            is passwordLock -> "S62101"
        }

    override fun errorDescription(context: Context): String? = when (this) {
        is memberManageUseCaseError -> error.errorDescription(context)
        is passwordLock -> "${this.errorCode}_WITHDRAW_DESCRIPTION".localized(context)
    }

    override fun title(context: Context): String? = when (this) {
        is memberManageUseCaseError -> error.title(context)
        is passwordLock -> "${this.errorCode}_WITHDRAW_TITLE".localized(context)
    }
}

/*
 * Wraps errors from several sources in one sealed type, with each subclass holding one underlying
 * error except the stateless unknown. Each subclass is turned into a support code, a localized
 * description and a title for the LocalizedTitledError interface. All three methods dispatch with
 * an exhaustive when over the subclasses, so a new subclass needs a branch in each. Subclasses are
 * Parcelable, so they can travel in a Bundle or Intent.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized

import jp.cyvilix.android.common.AuthenticationWithBiometricsError
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

import errormapping.ErrorMapper

import kotlinx.parcelize.Parcelize

/**
 * システムエラーによるエラー
 */
sealed class SystemError : LocalizedTitledError {

    /**
     * エラーコード
     */
    fun errorCode(): String {
        // joseSwift, realm and firebase have no code of their own and return an empty string.
        return when (this) {
            is alamofire -> {
                error.errorCode
            }
            is joseSwift -> {
                ""
            }
            is realm -> {
                ""
            }
            is firebase -> {
                ""
            }
            is systemInside -> {
                // The code depends on the enum's declaration position, so reordering
                // SystemInsideError constants changes the codes; for example, ordinal 1 gives
                // RSYE20. Any ordinal above 1 throws.
                when (error.ordinal) {
                    0 -> "RSYE19"
                    1 -> "RSYE20"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is biometry -> {
                // A null support code is turned into an empty string so that the method never
                // returns null.
                error.supportCode() ?: ""
            }
            is retrofit -> {
                // Uses the same position-based mapping: ordinal 2 gives RSYE30, and a fourth
                // constant would throw.
                when (error.ordinal) {
                    0 -> "RSYE28"
                    1 -> "RSYE29"
                    2 -> "RSYE30"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is business -> {
                // Only the first BusinessError constant has a code here; any other constant
                // throws.
                when (error.ordinal) {
                    0 -> "RMBE03"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is unknown -> {
                "RSYE00"
            }
        }
    }

    override fun errorDescription(context: Context): String? {
        return when (this) {
            is alamofire -> {
                error.errorDescription(context)
            }
            is joseSwift -> {
                null
            }
            is realm -> {
                null
            }
            is firebase -> {
                null
            }
            is systemInside -> {
                error.errorDescription(context)
            }
            is biometry -> {
                error.errorDescription(context)
            }
            is retrofit -> {
                error.errorDescription(context)
            }
            is business -> {
                error.errorDescription(context)
            }
            is unknown -> {
                // unknown wraps no error, so its message is looked up in ErrorMapper by its own
                // code, RSYE00.
                ErrorMapper.errorMessage(context, errorCode(), true)
            }
        }
    }

    /**
     * alamofire returns null, while joseSwift, realm and firebase return an empty string, so
     * callers can tell these two cases apart.
     */
    override fun title(context: Context): String? {
        return when (this) {
            is alamofire -> {
                null
            }
            is joseSwift -> {
                ""
            }
            is realm -> {
                ""
            }
            is firebase -> {
                ""
            }
            is systemInside -> {
                "COMMON_ERROR_TITLE".localized(context)
            }
            is biometry -> {
                error.title(context)
            }
            is retrofit -> {
                "COMMON_ERROR_TITLE".localized(context)
            }
            is business -> {
                "COMMON_ERROR_TITLE".localized(context)
            }
            is unknown -> {
                "COMMON_ERROR_TITLE".localized(context)
            }
        }
    }

    /**
     * Parcelize generates the Parcelable code, so each wrapped error type must itself be
     * parcelable.
     */
    @Parcelize
    data class alamofire(
        val error: AlamofireError
    ) : SystemError(), Parcelable

    @Parcelize
    data class joseSwift(
        val error: JOSESwiftErrors
    ) : SystemError(), Parcelable

    @Parcelize
    data class realm(
        val error: RealmError
    ) : SystemError(), Parcelable

    @Parcelize
    data class firebase(
        val error: FirebaseError
    ) : SystemError(), Parcelable

    @Parcelize
    data class systemInside(val error: SystemInsideError) : SystemError(), Parcelable

    @Parcelize
    data class biometry(
        val error: AuthenticationWithBiometricsError
    ) : SystemError(), Parcelable

    @Parcelize
    data class retrofit(val error: RetrofitError) : SystemError(), Parcelable

    @Parcelize
    data class business(
        val error: BusinessError
    ) : SystemError(), Parcelable

    /**
     * A single shared instance, since this case carries no data.
     */
    @Parcelize
    object unknown : SystemError(), Parcelable
}

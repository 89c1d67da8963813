package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper
import kotlinx.parcelize.Parcelize

/**
 * システムセンター API のエラー (WebCenterApiError と同じ形)
 */
sealed class SystemCenterApiError : LocalizedTitledError {

    /** The code the message is looked up by. */
    abstract val errorCode: String

    @Parcelize
    data class system(val error: SystemError) : SystemCenterApiError(), Parcelable {
        override val errorCode: String get() = error.errorCode()
    }

    /** The request timed out: shown as a network failure (RSYE28, as RetrofitError shows one). */
    @Parcelize
    object timeOutFailed : SystemCenterApiError(), Parcelable {
        override val errorCode: String get() = "RSYE28"
    }

    /** The centre refused the login (wrong password). */
    @Parcelize
    data class accountLoginFailed(override val errorCode: String) : SystemCenterApiError(), Parcelable

    @Parcelize
    data class accountLocked(override val errorCode: String) : SystemCenterApiError(), Parcelable

    @Parcelize
    data class accountPasswordPolicyNotSatisfied(override val errorCode: String) : SystemCenterApiError(), Parcelable

    /** The hand-over number sent is not valid. */
    @Parcelize
    data class succeedNoInvalid(override val errorCode: String) : SystemCenterApiError(), Parcelable

    override fun errorDescription(context: Context): String? = when (this) {
        is system -> error.errorDescription(context)
        else -> ErrorMapper.errorMessage(context, errorCode, true)
    }

    /**
     * Every case shares one title, whatever the error.
     */
    override fun title(context: Context): String =
        "COMMON_ERROR_TITLE".localized(context)
}

/*
 * Models a failed call to the web API as either a wrapped SystemError or a server reply carrying a
 * header code, an error code and two sub error codes. resolveErrorCode reduces either case to one
 * error code string. errorDescription gives that string to ErrorMapper to get the message for
 * server failures, while system failures use the wrapped error's own text. Both cases are
 * Parcelable, so they can be stored in parcelled state.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper
import kotlinx.parcelize.Parcelize

sealed class WebCenterApiError : LocalizedTitledError {

    @Parcelize
    data class system(val error: SystemError) : WebCenterApiError(), Parcelable

    @Parcelize
    data class server(
        val type: ErrorType,
        val headerErrorCode: String,
        val errorCode_: String,
        val subErrorCode: String,
        val subErrorCode2: String
    ) : WebCenterApiError(), Parcelable

    /**
     * Returns an empty string when no code applies, so callers always get a non-null value to pass
     * to ErrorMapper.
     */
    fun resolveErrorCode(): String = when (this) {
        is system -> error.errorCode()
        is server -> {

            when (type) {
                // For connection errors, a header of "100" passes the server's sub error code
                // through, and other known headers map to fixed codes; for example "811" gives
                // "JSYE14", and an unknown header such as "500" gives "".
                ErrorType.CONNECTION -> {
                    when (headerErrorCode) {
                        "100"   -> subErrorCode
                        "811"   -> "JSYE14"
                        "812"   -> "JSYE15"
                        "880"   -> "JSYE16"
                        "889"   -> "JSYE21"
                        "899"   -> "JSYE17"
                        "901"   -> "JSYE18"
                        "902"   -> "JSYE19"
                        "999"   -> "JSYE20"
                        else    -> ""
                    }
                }
                ErrorType.SERVER -> {
                    // For server errors, a header of "100" depends on errorCode_: any value other
                    // than "1110" yields "", and "1110" keeps the sub error code only if it is in
                    // the list below.
                    if (headerErrorCode == "100" && errorCode_ != "1110") {
                        ""
                    } else if (headerErrorCode == "100" && errorCode_ == "1110") {

                        // Only these sub error codes are passed through for error code 1110
                        val filter = listOf(
                            "J04010",
                            "J04011",
                            "J04020",
                            "J06010",
                            "J06011",
                            "J06020",
                            "J61100",
                            "J12010",
                            "J12011",
                            "J12020",
                            "J12021",
                            "J13090",
                            "J14010",
                            "J14011",
                            "J14020",
                            "J14021",
                            "J18010",
                            "J18011",
                            "J18020",
                            "J08000",
                            "J09010",
                            "J09011",
                            "J09090",
                            "J01010",
                            "J01011",
                            "J01020",
                            "J01090",
                            "J01091",
                            "J01092",
                            "J01093",
                            "J02010",
                            "J02011",
                            "J02020",
                            "J02021"
                        )

                        // Gives back the sub error code itself when it is listed, so "J04010"
                        // stays "J04010", while "J99999" becomes "".
                        filter.firstOrNull { it == subErrorCode } ?: ""
                    } else {
                        // Any header other than "100" uses the same fixed mapping as connection
                        // errors.
                        when (headerErrorCode) {
                            "100"   -> subErrorCode
                            "811"   -> "JSYE14"
                            "812"   -> "JSYE15"
                            "880"   -> "JSYE16"
                            "889"   -> "JSYE21"
                            "899"   -> "JSYE17"
                            "901"   -> "JSYE18"
                            "902"   -> "JSYE19"
                            "999"   -> "JSYE20"
                            else    -> ""
                        }
                    }
                }
            }
        }
    }

    /**
     * For server errors, the code chosen by resolveErrorCode decides which message ErrorMapper
     * returns.
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is system -> error.errorDescription(context)
        is server -> ErrorMapper.errorMessage(context, resolveErrorCode(), true)
    }

    /**
     * Both cases share the same title, looked up through the localized key rather than taken from
     * the error.
     */
    override fun title(context: Context): String =
        "COMMON_ERROR_TITLE".localized(context)
}

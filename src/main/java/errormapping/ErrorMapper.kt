package errormapping

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.felica_networks_protocol.common.localizedError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError

/**
 * The text of an error message, looked up by its code as a string resource name.
 */
object ErrorMapper {
    /**
     * A system error's text ends with its code in brackets ("...(RSYE28)"); a code that names no
     * string comes back as it is, and no code (null) gives "".
     */
    fun errorMessage(context: Context, code: String?, isSystemError: Boolean): String = when {
        code == null -> ""
        isSystemError -> code.localizedError(context)
        else -> code.localized(context)
    }

    /**
     * The error a system centre answer stands for, from its result code and HTTP status. An
     * authentication the centre ended (400 with "1410") is told by the end code of the payload:
     * "S62101" locked, "SSYE76" a password the policy no longer allows, "SSYE02" a hand-over
     * number that is not valid, any other a refused password (S62100). "1610" is a hand-over
     * number that is not valid; any other code is an error of the centre's own (RSYE00).
     */
    fun map(responseData: String?, httpsCode: Int, authReqEndCd: String?): SystemCenterApiError = when {
        httpsCode == 400 && responseData == "1410" -> when (authReqEndCd) {
            "S62101" -> SystemCenterApiError.accountLocked(authReqEndCd)
            "SSYE76" -> SystemCenterApiError.accountPasswordPolicyNotSatisfied(authReqEndCd)
            "SSYE02" -> SystemCenterApiError.succeedNoInvalid(authReqEndCd)
            else -> SystemCenterApiError.accountLoginFailed("S62100")
        }
        responseData == "1610" -> SystemCenterApiError.succeedNoInvalid("SSYE02")
        else -> SystemCenterApiError.system(SystemError.unknown)
    }
}

package errormapping

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.common.localized
import jp.cyvilix.android.felica_networks_protocol.common.localizedError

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
}

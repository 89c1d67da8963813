/*
 * Maps each BiometricPrompt error code to a constant that supplies a localized title and
 * description, whether it is recoverable, and a support code. errorDescription and title return
 * text only for constants whose hasDescription is true. The description localizes the support
 * code, and for four constants it formats the mutable reason into that text. A constant travels
 * through a Parcel as its name alone.
 */
package jp.cyvilix.android.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.biometric.BiometricPrompt

import auth.AuthenticationReason

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

import jp.cyvilix.android.felica_networks_protocol.common.localized

enum class AuthenticationWithBiometricsError(val errorCode: Int): LocalizedTitledError {
    ERROR_HW_UNAVAILABLE(BiometricPrompt.ERROR_HW_UNAVAILABLE),
    ERROR_UNABLE_TO_PROCESS(BiometricPrompt.ERROR_UNABLE_TO_PROCESS),
    ERROR_TIMEOUT(BiometricPrompt.ERROR_TIMEOUT),
    ERROR_NO_SPACE(BiometricPrompt.ERROR_NO_SPACE),
    ERROR_CANCELED(BiometricPrompt.ERROR_CANCELED),
    ERROR_LOCKOUT(BiometricPrompt.ERROR_LOCKOUT),
    ERROR_VENDOR(BiometricPrompt.ERROR_VENDOR),
    ERROR_LOCKOUT_PERMANENT(BiometricPrompt.ERROR_LOCKOUT_PERMANENT),
    ERROR_USER_CANCELED(BiometricPrompt.ERROR_USER_CANCELED),
    ERROR_NO_BIOMETRICS(BiometricPrompt.ERROR_NO_BIOMETRICS),
    ERROR_HW_NOT_PRESENT(BiometricPrompt.ERROR_HW_NOT_PRESENT),
    ERROR_NEGATIVE_BUTTON(BiometricPrompt.ERROR_NEGATIVE_BUTTON),
    ERROR_NO_DEVICE_CREDENTIAL(BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL),
    ERROR_SECURITY_UPDATE_REQUIRED(BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED)
    ;

    /**
     * Enum constants are singletons, so reason is shared by every holder of a constant and the
     * last assignment wins. It must be set before errorDescription reaches the format branch, or
     * Kotlin throws UninitializedPropertyAccessException. It is not written to the parcel.
     */
    lateinit var reason: AuthenticationReason

    companion object CREATOR: Parcelable.Creator<AuthenticationWithBiometricsError> {
        /**
         * Reads back the name written by writeToParcel. A null string fails the !! check, and an
         * unknown name makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<AuthenticationWithBiometricsError>(size)
    }

     /**
      * Returns null when hasDescription is false. Otherwise it localizes supportCode and treats a
      * result equal to the key itself as missing. So an untranslated code yields an empty string
      * for the format group and null for the lockout group.
      */
     override fun errorDescription(context: Context): String? {
         return if (hasDescription()) {
             when (this) {
                 ERROR_TIMEOUT, ERROR_NO_SPACE, ERROR_VENDOR, ERROR_SECURITY_UPDATE_REQUIRED -> {
                     // The localized text is a format that takes the reason
                     val messageBase = supportCode()?.let { code -> code.localized(context).takeIf { it != code } } ?: ""
                     // The reason's toString fills the format's placeholder; a localized text
                     // without a placeholder ignores the argument, and an empty base stays empty.
                     messageBase.format(reason.toString())
                 }
                 ERROR_LOCKOUT, ERROR_LOCKOUT_PERMANENT -> {
                     supportCode()?.let { code -> code.localized(context).takeIf { it != code } }
                 }
                 else -> null
             }
         } else null
    }

    /**
     * The six constants that return true are exactly those with a non-null supportCode, which
     * errorDescription needs as the key to localize.
     */
    fun hasDescription(): Boolean {
        return when (this) {
            ERROR_HW_UNAVAILABLE -> false
            ERROR_UNABLE_TO_PROCESS -> false
            ERROR_TIMEOUT -> true
            ERROR_NO_SPACE -> true
            ERROR_CANCELED -> false
            ERROR_LOCKOUT -> true
            ERROR_VENDOR -> true
            ERROR_LOCKOUT_PERMANENT -> true
            ERROR_USER_CANCELED -> false
            ERROR_NO_BIOMETRICS -> false
            ERROR_HW_NOT_PRESENT -> false
            ERROR_NEGATIVE_BUTTON -> false
            ERROR_NO_DEVICE_CREDENTIAL -> false
            ERROR_SECURITY_UPDATE_REQUIRED -> true
        }
    }

    /**
     * Only hardware unavailable, no device credential, no biometrics and hardware not present
     * count as recoverable. Every other constant returns false, including user cancel and both
     * lockouts.
     */
    fun isRecoverable(): Boolean {
        return when(this) {
            ERROR_HW_UNAVAILABLE, ERROR_NO_DEVICE_CREDENTIAL, ERROR_NO_BIOMETRICS, ERROR_HW_NOT_PRESENT -> true
            else -> false
        }
    }

    /**
     * TIMEOUT, NO_SPACE, VENDOR and SECURITY_UPDATE_REQUIRED share one code, and the two lockouts
     * share another; the rest have none.
     */
    fun supportCode(): String? {
        return when(this) {
            ERROR_TIMEOUT, ERROR_NO_SPACE -> {
                "RSYE27"
            }
            ERROR_LOCKOUT, ERROR_LOCKOUT_PERMANENT -> {
                "RSYE25"
            }
            ERROR_VENDOR -> {
                "RSYE27"
            }
            ERROR_SECURITY_UPDATE_REQUIRED -> {
                "RSYE27"
            }
            else -> null
        }
    }

    /**
     * A title appears only alongside a description and uses the shared common title key.
     */
    override fun title(context: Context): String? {
        return if (hasDescription()) "COMMON_ERROR_TITLE".localized(context) else null
    }

    override fun describeContents() = 0

    /**
     * Only the name is written, which is all CREATOR reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}

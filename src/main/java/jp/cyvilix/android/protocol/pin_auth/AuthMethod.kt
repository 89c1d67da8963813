/*
 * A PIN string or a biometric cipher: the two sealed, parcelable ways a user authenticates, with
 * no shared fields.
 */
package jp.cyvilix.android.protocol.pin_auth

import android.os.Parcelable
import jp.cyvilix.android.common.BiometricCryptoObjectCipher
import kotlinx.parcelize.Parcelize

sealed class AuthMethod : Parcelable {

    @Parcelize
    data class PIN(
        val PIN: String,
    ) : AuthMethod()

    @Parcelize
    data class biometrics(
        val biometricCryptoObjectCipher: BiometricCryptoObjectCipher,
    ) : AuthMethod()

}

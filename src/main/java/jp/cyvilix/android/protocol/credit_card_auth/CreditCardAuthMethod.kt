/*
 * Models the two ways a card holder can authenticate, a password string or a biometric cipher, as
 * parcelable cases of one sealed type.
 */
package jp.cyvilix.android.protocol.credit_card_auth

import android.os.Parcelable
import jp.cyvilix.android.common.BiometricCryptoObjectCipher
import kotlinx.parcelize.Parcelize

sealed class CreditCardAuthMethod : Parcelable {
    @Parcelize
    data class password(val password: String) : CreditCardAuthMethod()
    @Parcelize
    data class biometrics(
        val biometricCryptoObjectCipher: BiometricCryptoObjectCipher
    ) : CreditCardAuthMethod()
}

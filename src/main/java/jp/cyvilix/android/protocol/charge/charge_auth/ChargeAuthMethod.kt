/*
 * Represents the two ways a charge can be authorized, a biometric cipher object or a typed
 * password, as parcelable variants.
 */
package jp.cyvilix.android.protocol.charge.charge_auth

import android.os.Parcelable
import jp.cyvilix.android.common.BiometricCryptoObjectCipher
import kotlinx.parcelize.Parcelize

sealed class ChargeAuthMethod : Parcelable {
    @Parcelize
    data class biometrics(val biometricCryptoObjectCipher: BiometricCryptoObjectCipher) : ChargeAuthMethod()

    @Parcelize
    data class password(val password: String) : ChargeAuthMethod()
}

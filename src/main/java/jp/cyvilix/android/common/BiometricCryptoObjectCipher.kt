/*
 * Wraps an optional Cipher so that it can be passed as a Parcelable. The Cipher is never written
 * to the parcel, so CREATOR always rebuilds an instance whose cipher is null.
 */
package jp.cyvilix.android.common

import android.os.Parcel
import android.os.Parcelable
import javax.crypto.Cipher

data class BiometricCryptoObjectCipher(
    val cipher: Cipher? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    // Cipher は Parcel に書き込めないため、何も書き込まない
    override fun writeToParcel(dest: Parcel, flags: Int) { }

    class CipherCreator : Parcelable.Creator<BiometricCryptoObjectCipher> {
        override fun createFromParcel(parcel: Parcel): BiometricCryptoObjectCipher =
            BiometricCryptoObjectCipher()
        override fun newArray(size: Int): Array<BiometricCryptoObjectCipher?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiometricCryptoObjectCipher> = CipherCreator()
    }
}

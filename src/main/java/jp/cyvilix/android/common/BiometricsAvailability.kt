/*
 * Parcelable result of a biometrics check: either supported with an enabled flag, or not
 * supported. isAvailable is true only for Biometrics with available set.
 */
package jp.cyvilix.android.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class BiometricsAvailability : Parcelable {
    fun isAvailable() = when (this) {
        is Biometrics -> available
        None -> false
    }

    /**
     * 生体認証が有効かどうか
     */
    @Parcelize
    data class Biometrics(val available: Boolean) : BiometricsAvailability()

    /**
     * 生体認証非対応
     */
    @Parcelize
    object None : BiometricsAvailability()
}

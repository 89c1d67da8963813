/*
 * Represents an outcome as either Success, holding data and an optional warning code, or Failure,
 * holding a SystemCenterApiError.
 */
package jp.cyvilix.android.system_teregram.common

import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError

sealed class SystemTeregramResult<R> {
    data class Success<T>(val data: T, val warningCode: String = "") : SystemTeregramResult<T>()
    data class Failure<T>(val error : SystemCenterApiError) : SystemTeregramResult<T>()

    /**
     * The when needs no else branch because the class is sealed and both of its subclasses are
     * matched.
     */
    fun getDescription(): String = when (this) {
        is SystemTeregramResult.Success -> {
            "SystemTeregramResult: Success[data=${this.data}, warning=${this.warningCode}]"
        }
        is SystemTeregramResult.Failure -> "SystemTeregramResult: Failure[error=${this.error}]"
    }
}

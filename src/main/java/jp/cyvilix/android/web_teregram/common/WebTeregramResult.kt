/*
 * Wraps an outcome as either Success carrying data or Failure carrying a WebCenterApiError.
 * Because the class is sealed, the when in description covers every case without an else branch.
 */
package jp.cyvilix.android.web_teregram.common

import jp.cyvilix.android.protocol.model.data_layer.entity.error.WebCenterApiError

sealed class WebTeregramResult<R> {

  data class Success<T>(
    val data: T
  ) : WebTeregramResult<T>()

  data class Failure<T>(
    val error: WebCenterApiError
  ) : WebTeregramResult<T>()

  /**
   * Builds its text from the toString of the wrapped data or error.
   */
  val description: String
    get() = when (this) {
      is Success -> "WebTeregramResult: Success[data=$data]"
      is Failure -> "WebTeregramResult: Failure[error=$error]"
    }
}

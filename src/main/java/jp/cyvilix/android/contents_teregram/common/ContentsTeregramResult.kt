/*
 * Defines a two-case result type that callers match on, with an optional payload on success and a
 * SystemError on failure.
 */
package jp.cyvilix.android.contents_teregram.common

import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError

/**
 * 成功 (Success) または失敗 (Failure) を表す共通の結果型
 */
public sealed class ContentsTeregramResult<out R : Any> {
    /**
     * data is nullable, so a Success may carry no payload at all.
     */
    public data class Success<out T : Any>(val data: T?) : ContentsTeregramResult<T>()
    public data class Failure<out T : Any>(val error: SystemError) : ContentsTeregramResult<T>()

    /**
     * Builds a one-line summary for logging.
     */
    public val description: String
        get() = when (this) {
            is Success<*> -> "ContentsTeregramResult: Success[data=$data]"
            is Failure<*> -> "ContentsTeregramResult: Failure[error=$error]"
        }
}

/*
 * Models the communication library's errors as a sealed, parcelable hierarchy: singleton objects
 * for fixed failures, plus one data class that carries an optional library error and status. Each
 * case is resolved to a short error code by `errorCode`. `errorDescription` passes that code to
 * `ErrorMapper` to get the user-facing message. Because the hierarchy is sealed, every subtype is
 * declared here, and each one falls to exactly one branch of the code mapping.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper
import kotlinx.parcelize.Parcelize
import logging.Logger

/**
 * 通信ライブラリ（Alamofire）のエラー
 */
sealed class AlamofireError(): LocalizedTitledError, Parcelable {

    /**
     * Recomputed on every access from the runtime subtype. Six cases have no branch of their own:
     * createURLRequestError, sessionInvalidatedError, explicitlyCancelledError, invalidURLError,
     * parameterEncodingError and parameterEncoderError. For example, invalidURLError reaches
     * `else` and yields "RSYE07", the same code as sessionDeinitializedError.
     */
    val errorCode: String
        get() {
            // Order matters only if branches overlap; here each `is` test matches a distinct
            // object or class.
            return when (this) {
                is requestAdaptationError -> AlamofireError.REQUEST_ADAPTATION_FAILED_ERROR_CODE
                is responseValidationError -> AlamofireError.RESPONSE_VALIDATION_FAILED_ERROR_CODE
                is responseSerializationError -> AlamofireError.RESPONSE_SERIALIZATION_FAILED_ERROR_CODE
                is serverTrustEvaluationError -> AlamofireError.SERVER_TRUST_EVALUATION_FAILED_ERROR_CODE
                is requestRetryError -> AlamofireError.REQUEST_RETRY_FAILED_ERROR_CODE
                is sessionTaskError -> AlamofireError.SESSION_TASK_ERROR_CODE
                is sessionDeinitializedError -> AlamofireError.SESSION_DEINITIALIZED_ERROR_CODE
                is unableConnectNetworkError -> "RMBE03"
                is unknown -> AlamofireError.UNKNOWN_ERROR_CODE
                // 上記以外のエラーは RSYE07 として扱う
                else -> AlamofireError.SESSION_DEINITIALIZED_ERROR_CODE
            }
        }

    /**
     * Returns null for every case, so callers never get a title from this hierarchy.
     */
    override fun title(context: Context): String? {
        return null
    }

    override fun errorDescription(context: Context): String? {
        // Both branches produce the message the same way; the `unknown` branch only adds a log
        // entry first.
        return when (this) {
            is unknown -> {
                // The log line is fixed text and includes neither `reason` nor `status`.
                Logger.error("AlamofireError", "error: AFError")
                ErrorMapper.errorMessage(context, errorCode, true)
            }
            else -> {
                ErrorMapper.errorMessage(context, errorCode, true)
            }

        }
    }

    /**
     * NSURLRequest の生成に失敗。
     */
    @Parcelize
    object createURLRequestError : AlamofireError()


    /**
     * サーバー証明書の検証に失敗。
     */
    @Parcelize
    object serverTrustEvaluationError : AlamofireError()

    /**
     * セッションが無効化された場合のエラー。
     */
    @Parcelize
    object sessionInvalidatedError : AlamofireError()

    /**
     * リクエストのキャンセル。
     */
    @Parcelize
    object explicitlyCancelledError : AlamofireError()

    /**
     * 不正なURLが指定された場合。
     */
    @Parcelize
    object invalidURLError : AlamofireError()

    /**
     * リクエストパラメータのエンコードに失敗。
     */
    @Parcelize
    object parameterEncodingError : AlamofireError()

    /**
     * リクエストパラメータのエンコーダーに起因するエラー。
     */
    @Parcelize
    object parameterEncoderError : AlamofireError()

    /**
     * HttpResponse の解析エラー。
     */
    @Parcelize
    object responseSerializationError : AlamofireError()


    /**
     * レスポンスのバリデーションエラー。
     */
    @Parcelize
    object responseValidationError : AlamofireError()


    /**
     * リクエストのアダプテーションエラー。
     */
    @Parcelize
    object requestAdaptationError : AlamofireError()


    /**
     * リクエストのリトライのエラー。
     */
    @Parcelize
    object requestRetryError : AlamofireError()


    /**
     * セッションのタスクエラー。
     */
    @Parcelize
    object sessionTaskError : AlamofireError()

    /**
     * API通信処理中にセッションがデアロケートされた場合。
     */
    @Parcelize
    object sessionDeinitializedError : AlamofireError()


    /**
     * 通信処理において、ネットワークに接続できない場合のエラー。
     */
    @Parcelize
    object unableConnectNetworkError : AlamofireError()

    /**
     * 上記のいずれにも該当しないエラー。
     */

    @Parcelize
    data class unknown(
        val reason: AFError?,
        val status: Int?
    ) : AlamofireError()

    /**
     * Private, so these codes are visible only inside the class, and "RMBE03" is not among them.
     */
    private companion object {
        /**
         * エラーコード
         */
        const val REQUEST_ADAPTATION_FAILED_ERROR_CODE = "RSYE01"
        const val RESPONSE_VALIDATION_FAILED_ERROR_CODE = "RSYE02"
        const val RESPONSE_SERIALIZATION_FAILED_ERROR_CODE = "RSYE03"
        const val SERVER_TRUST_EVALUATION_FAILED_ERROR_CODE = "RSYE04"
        const val REQUEST_RETRY_FAILED_ERROR_CODE = "RSYE05"
        const val SESSION_TASK_ERROR_CODE = "RSYE06"
        const val SESSION_DEINITIALIZED_ERROR_CODE = "RSYE07"
        /**
         * Used only by the `unknown` case.
         */
        const val UNKNOWN_ERROR_CODE = "RSYE00"
    }
}

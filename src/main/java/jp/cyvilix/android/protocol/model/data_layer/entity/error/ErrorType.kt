package jp.cyvilix.android.protocol.model.data_layer.entity.error

/**
 * Where a web centre error came from (WebCenterApiError.server).
 */
enum class ErrorType {
    CONNECTION,
    SERVER
}

package jp.cyvilix.android.protocol.model

/**
 * Who cancelled an operation. The order counts: CardRefreshError picks its message by ordinal.
 */
enum class Canceller {
    system,
    user
}

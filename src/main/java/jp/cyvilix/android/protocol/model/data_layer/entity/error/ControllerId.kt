package jp.cyvilix.android.protocol.model.data_layer.entity.error

/**
 * The screen whose polling failed (PollingAccessFailureError).
 */
enum class ControllerId {
    HOME,
    MAIL,
    BALANCE,
    MEMBERSHIP_REGISTRATION
}

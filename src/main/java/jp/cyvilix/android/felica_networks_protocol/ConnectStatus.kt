/*
 * Connection state reported separately for the FeliCa link and the FSC link.
 */
package jp.cyvilix.android.felica_networks_protocol

enum class ConnectStatus {
    Connected,
    Disconnected,
    Unknown
}

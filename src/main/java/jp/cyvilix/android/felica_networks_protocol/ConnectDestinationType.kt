/*
 * Selects which link a connect or disconnect call acts on: FeliCa, FSC, or both.
 */
package jp.cyvilix.android.felica_networks_protocol

enum class ConnectDestinationType {
    Felica,
    Fsc,
    Both
}

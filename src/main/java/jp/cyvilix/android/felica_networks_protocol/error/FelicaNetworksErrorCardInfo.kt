/*
 * Lets an implementer carry a nullable, reassignable cardId string.
 */
package jp.cyvilix.android.felica_networks_protocol.error

interface FelicaNetworksErrorCardInfo {
    var cardId: String?
}

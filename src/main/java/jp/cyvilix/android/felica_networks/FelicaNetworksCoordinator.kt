/*
 * Builds the FelicaNetworksProtocol implementation and keeps the passed context in a process-wide
 * property.
 */
package jp.cyvilix.android.felica_networks

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.FelicaNetworksProtocol

public object FelicaNetworksCoordinator {
    /**
     * Reading this before create has run throws, because it is lateinit.
     */
    lateinit var appContext: Context

    public fun create(context: Context): FelicaNetworksProtocol =
            context.let {
                appContext = it
                FelicaNetworks.instance(it)
            }
}

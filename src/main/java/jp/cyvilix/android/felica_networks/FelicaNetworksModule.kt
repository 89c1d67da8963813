/*
 * Exposes a provider that returns the protocol object by delegating to
 * FelicaNetworksCoordinator.create, which also records the context.
 */
package jp.cyvilix.android.felica_networks

import android.content.Context
import jp.cyvilix.android.felica_networks_protocol.FelicaNetworksProtocol

public object FelicaNetworksModule {

    // インターフェースのプロバイダーを定義
    public fun provideFelicaNetworks(
            context: Context,
    ): FelicaNetworksProtocol = FelicaNetworksCoordinator.create(context)
}

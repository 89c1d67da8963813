/*
 * Supplies FelicaNetworksProtocol objects to Dagger: get() takes a Context from its provider and
 * passes it to the static provideFelicaNetworks, which delegates to the FelicaNetworksModule
 * singleton. Nothing is cached here, so every get() fetches a Context and asks the module again.
 */
package jp.cyvilix.android.felica_networks;

import android.content.Context;

import jp.cyvilix.android.felica_networks_protocol.FelicaNetworksProtocol;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FelicaNetworksModule_ProvideFelicaNetworksFactory
    implements Provider<FelicaNetworksProtocol> {
  private final Provider<Context> contextProvider;

  public FelicaNetworksModule_ProvideFelicaNetworksFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FelicaNetworksProtocol get() {
    return provideFelicaNetworks(contextProvider.get());
  }

  public static FelicaNetworksModule_ProvideFelicaNetworksFactory create(
      Provider<Context> contextProvider) {
    return new FelicaNetworksModule_ProvideFelicaNetworksFactory(contextProvider);
  }

  public static FelicaNetworksProtocol provideFelicaNetworks(Context context) {
    FelicaNetworksProtocol instance =
        FelicaNetworksModule.INSTANCE.provideFelicaNetworks(context);
    // A null from the module throws here instead of reaching callers.
    Preconditions.checkNotNull(instance);
    return instance;
  }
}

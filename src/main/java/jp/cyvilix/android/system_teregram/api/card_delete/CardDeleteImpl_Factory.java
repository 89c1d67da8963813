/*
 * Provides CardDeleteImpl objects to Dagger by constructing one, then setting its service field
 * through CardDeleteImpl_MembersInjector with a service from the stored provider.
 */
package jp.cyvilix.android.system_teregram.api.card_delete;

import javax.inject.Provider;

public final class CardDeleteImpl_Factory implements Provider<CardDeleteImpl> {
  private final Provider<CardDeleteService> serviceProvider;

  public CardDeleteImpl_Factory(Provider<CardDeleteService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CardDeleteImpl get() {
    CardDeleteImpl instance = newInstance();
    // Called once per get(), so each CardDeleteImpl gets its own provider lookup.
    CardDeleteImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static CardDeleteImpl_Factory create(Provider<CardDeleteService> serviceProvider) {
    return new CardDeleteImpl_Factory(serviceProvider);
  }

  public static CardDeleteImpl newInstance() {
    return new CardDeleteImpl();
  }
}

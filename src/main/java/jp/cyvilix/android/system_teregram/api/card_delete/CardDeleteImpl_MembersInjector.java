/*
 * Sets the service field of a CardDeleteImpl that already exists. It uses either injectMembers
 * with the provider held here, or the static injectService with a service supplied by the caller,
 * as CardDeleteImpl_Factory does.
 */
package jp.cyvilix.android.system_teregram.api.card_delete;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDeleteImpl_MembersInjector implements MembersInjector<CardDeleteImpl> {
  private final Provider<CardDeleteService> serviceProvider;

  public CardDeleteImpl_MembersInjector(Provider<CardDeleteService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(CardDeleteImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<CardDeleteImpl> create(
      Provider<CardDeleteService> serviceProvider) {
    return new CardDeleteImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(CardDeleteImpl instance, CardDeleteService service) {
    // Overwrites any earlier service without checks.
    instance.service = service;
  }
}

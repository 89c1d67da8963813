/*
 * Injects a BalanceConfirmationService into an existing BalanceConfirmationImpl. injectMembers
 * reads the service from its stored provider and hands it to the static injectService, which
 * BalanceConfirmationImpl_Factory also calls right after construction.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceConfirmationImpl_MembersInjector
    implements MembersInjector<BalanceConfirmationImpl> {
  private final Provider<BalanceConfirmationService> serviceProvider;

  public BalanceConfirmationImpl_MembersInjector(
      Provider<BalanceConfirmationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(BalanceConfirmationImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<BalanceConfirmationImpl> create(
      Provider<BalanceConfirmationService> serviceProvider) {
    return new BalanceConfirmationImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(BalanceConfirmationImpl instance,
      BalanceConfirmationService service) {
    // Direct assignment to the field, replacing any value set before; nothing is validated.
    instance.service = service;
  }
}

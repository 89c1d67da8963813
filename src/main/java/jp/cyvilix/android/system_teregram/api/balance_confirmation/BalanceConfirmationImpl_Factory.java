/*
 * Makes BalanceConfirmationImpl objects for Dagger. Each get() builds an instance with the
 * no-argument constructor and sets its service field to a value from the stored provider, using
 * BalanceConfirmationImpl_MembersInjector.injectService.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation;

import javax.inject.Provider;

public final class BalanceConfirmationImpl_Factory implements Provider<BalanceConfirmationImpl> {
  private final Provider<BalanceConfirmationService> serviceProvider;

  public BalanceConfirmationImpl_Factory(Provider<BalanceConfirmationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BalanceConfirmationImpl get() {
    BalanceConfirmationImpl instance = newInstance();
    // The provider is consulted on every get(), not once when the factory is created.
    BalanceConfirmationImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static BalanceConfirmationImpl_Factory create(
      Provider<BalanceConfirmationService> serviceProvider) {
    return new BalanceConfirmationImpl_Factory(serviceProvider);
  }

  public static BalanceConfirmationImpl newInstance() {
    return new BalanceConfirmationImpl();
  }
}

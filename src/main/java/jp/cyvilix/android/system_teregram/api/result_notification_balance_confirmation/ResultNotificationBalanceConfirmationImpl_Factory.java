/*
 * Builds ResultNotificationBalanceConfirmationImpl objects for any consumer of a javax.inject
 * Provider. get() makes a bare instance with newInstance() and then fills its service field
 * through the members injector's static injectService. The service is fetched from serviceProvider
 * on every get() call.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation;

import javax.inject.Provider;

public final class ResultNotificationBalanceConfirmationImpl_Factory implements Provider<ResultNotificationBalanceConfirmationImpl> {
  private final Provider<ResultNotificationBalanceConfirmationService> serviceProvider;

  public ResultNotificationBalanceConfirmationImpl_Factory(
      Provider<ResultNotificationBalanceConfirmationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ResultNotificationBalanceConfirmationImpl get() {
    // The no-argument constructor leaves service unset, so the instance must not escape before the
    // next line assigns it.
    ResultNotificationBalanceConfirmationImpl instance = newInstance();
    ResultNotificationBalanceConfirmationImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static ResultNotificationBalanceConfirmationImpl_Factory create(
      Provider<ResultNotificationBalanceConfirmationService> serviceProvider) {
    return new ResultNotificationBalanceConfirmationImpl_Factory(serviceProvider);
  }

  public static ResultNotificationBalanceConfirmationImpl newInstance() {
    return new ResultNotificationBalanceConfirmationImpl();
  }
}

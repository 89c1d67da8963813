/*
 * Assigns the service field of a ResultNotificationBalanceConfirmationImpl that already exists.
 * injectMembers pulls the value from the stored provider. The static injectService takes a value
 * the caller already holds, which is how the matching factory uses it.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationBalanceConfirmationImpl_MembersInjector implements MembersInjector<ResultNotificationBalanceConfirmationImpl> {
  private final Provider<ResultNotificationBalanceConfirmationService> serviceProvider;

  public ResultNotificationBalanceConfirmationImpl_MembersInjector(
      Provider<ResultNotificationBalanceConfirmationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ResultNotificationBalanceConfirmationImpl> create(
      Provider<ResultNotificationBalanceConfirmationService> serviceProvider) {
    return new ResultNotificationBalanceConfirmationImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ResultNotificationBalanceConfirmationImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ResultNotificationBalanceConfirmationImpl instance,
      ResultNotificationBalanceConfirmationService service) {
    // This is a direct field write, so service must stay visible within this package; making it
    // private would break this line and the factory that calls it.
    instance.service = service;
  }
}

/*
 * Fills the service field of an existing ResultNotificationCreditChargeImpl. The instance method
 * injectMembers draws the service from serviceProvider, while the static injectService accepts one
 * supplied by the caller, such as the matching factory.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationCreditChargeImpl_MembersInjector implements MembersInjector<ResultNotificationCreditChargeImpl> {
  private final Provider<ResultNotificationCreditChargeService> serviceProvider;

  public ResultNotificationCreditChargeImpl_MembersInjector(
      Provider<ResultNotificationCreditChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ResultNotificationCreditChargeImpl> create(
      Provider<ResultNotificationCreditChargeService> serviceProvider) {
    return new ResultNotificationCreditChargeImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ResultNotificationCreditChargeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ResultNotificationCreditChargeImpl instance,
      ResultNotificationCreditChargeService service) {
    // The field is written directly, which compiles only while service is not private and both
    // classes share this package.
    instance.service = service;
  }
}

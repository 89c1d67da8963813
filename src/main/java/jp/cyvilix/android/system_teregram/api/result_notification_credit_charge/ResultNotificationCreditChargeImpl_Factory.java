/*
 * Supplies ResultNotificationCreditChargeImpl objects through the Provider interface. Each get()
 * call constructs one with newInstance() and then hands it, with a service freshly taken from
 * serviceProvider, to the members injector before returning it.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge;

import javax.inject.Provider;

public final class ResultNotificationCreditChargeImpl_Factory implements Provider<ResultNotificationCreditChargeImpl> {
  private final Provider<ResultNotificationCreditChargeService> serviceProvider;

  public ResultNotificationCreditChargeImpl_Factory(
      Provider<ResultNotificationCreditChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ResultNotificationCreditChargeImpl get() {
    ResultNotificationCreditChargeImpl instance = newInstance();
    ResultNotificationCreditChargeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * The static create lets callers obtain the factory without naming its constructor, and
   * newInstance builds an object with no service set.
   */
  public static ResultNotificationCreditChargeImpl_Factory create(
      Provider<ResultNotificationCreditChargeService> serviceProvider) {
    return new ResultNotificationCreditChargeImpl_Factory(serviceProvider);
  }

  public static ResultNotificationCreditChargeImpl newInstance() {
    return new ResultNotificationCreditChargeImpl();
  }
}

/*
 * Supplies ResultNotificationPointExchangeImpl objects through the Provider interface. Each get()
 * builds a fresh object with newInstance() and then passes it to injectService, together with a
 * service taken from serviceProvider at that moment, before returning it.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange;

import javax.inject.Provider;

public final class ResultNotificationPointExchangeImpl_Factory implements Provider<ResultNotificationPointExchangeImpl> {
  private final Provider<ResultNotificationPointExchangeService> serviceProvider;

  public ResultNotificationPointExchangeImpl_Factory(
      Provider<ResultNotificationPointExchangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ResultNotificationPointExchangeImpl get() {
    ResultNotificationPointExchangeImpl instance = newInstance();
    // Until this line runs, service holds whatever the no-argument constructor left there;
    // returning earlier would hand out an unwired object.
    ResultNotificationPointExchangeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static ResultNotificationPointExchangeImpl_Factory create(
      Provider<ResultNotificationPointExchangeService> serviceProvider) {
    return new ResultNotificationPointExchangeImpl_Factory(serviceProvider);
  }

  public static ResultNotificationPointExchangeImpl newInstance() {
    return new ResultNotificationPointExchangeImpl();
  }
}

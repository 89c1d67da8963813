/*
 * Assigns the service dependency of an existing ResultNotificationPointExchangeImpl. injectMembers
 * reads it from serviceProvider. The static injectService takes a ready value, which lets the
 * factory reuse the same assignment without an injector object.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationPointExchangeImpl_MembersInjector implements MembersInjector<ResultNotificationPointExchangeImpl> {
  private final Provider<ResultNotificationPointExchangeService> serviceProvider;

  public ResultNotificationPointExchangeImpl_MembersInjector(
      Provider<ResultNotificationPointExchangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ResultNotificationPointExchangeImpl> create(
      Provider<ResultNotificationPointExchangeService> serviceProvider) {
    return new ResultNotificationPointExchangeImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ResultNotificationPointExchangeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ResultNotificationPointExchangeImpl instance,
      ResultNotificationPointExchangeService service) {
    // A direct write that needs service to be visible within this package; making that field
    // private would break both this class and the factory.
    instance.service = service;
  }
}

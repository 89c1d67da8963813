/*
 * Produces ResultNotificationDeviceModelChangeImpl objects for a Provider consumer in two steps.
 * newInstance() calls the no-argument constructor, then injectService sets the service obtained
 * from serviceProvider. Since serviceProvider.get() runs inside every get(), each returned object
 * receives whatever that provider gives at that moment.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change;

import javax.inject.Provider;

public final class ResultNotificationDeviceModelChangeImpl_Factory implements Provider<ResultNotificationDeviceModelChangeImpl> {
  private final Provider<ResultNotificationDeviceModelChangeService> serviceProvider;

  public ResultNotificationDeviceModelChangeImpl_Factory(
      Provider<ResultNotificationDeviceModelChangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ResultNotificationDeviceModelChangeImpl get() {
    ResultNotificationDeviceModelChangeImpl instance = newInstance();
    // Injection has to follow construction here: without this call the returned object would keep
    // service unset.
    ResultNotificationDeviceModelChangeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static ResultNotificationDeviceModelChangeImpl_Factory create(
      Provider<ResultNotificationDeviceModelChangeService> serviceProvider) {
    return new ResultNotificationDeviceModelChangeImpl_Factory(serviceProvider);
  }

  public static ResultNotificationDeviceModelChangeImpl newInstance() {
    return new ResultNotificationDeviceModelChangeImpl();
  }
}

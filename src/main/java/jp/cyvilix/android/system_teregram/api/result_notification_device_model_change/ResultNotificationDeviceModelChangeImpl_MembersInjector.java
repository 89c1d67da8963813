/*
 * Sets the service dependency on a ResultNotificationDeviceModelChangeImpl that was created
 * elsewhere. injectMembers fetches it from the held provider. injectService is static so the
 * matching factory can use it without holding a members injector.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationDeviceModelChangeImpl_MembersInjector implements MembersInjector<ResultNotificationDeviceModelChangeImpl> {
  private final Provider<ResultNotificationDeviceModelChangeService> serviceProvider;

  public ResultNotificationDeviceModelChangeImpl_MembersInjector(
      Provider<ResultNotificationDeviceModelChangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ResultNotificationDeviceModelChangeImpl> create(
      Provider<ResultNotificationDeviceModelChangeService> serviceProvider) {
    return new ResultNotificationDeviceModelChangeImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ResultNotificationDeviceModelChangeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ResultNotificationDeviceModelChangeImpl instance,
      ResultNotificationDeviceModelChangeService service) {
    // A plain field assignment; it relies on service being reachable from this package, so its
    // visibility cannot be narrowed to private.
    instance.service = service;
  }
}

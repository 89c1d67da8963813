/*
 * Injects the service field into an existing DeviceModelChangeImpl. injectMembers requests a
 * service from the stored provider and passes it to the static injectService, which
 * DeviceModelChangeImpl_Factory also calls when it builds new objects.
 */
package jp.cyvilix.android.system_teregram.api.device_model_change;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceModelChangeImpl_MembersInjector
    implements MembersInjector<DeviceModelChangeImpl> {
  private final Provider<DeviceModelChangeService> serviceProvider;

  public DeviceModelChangeImpl_MembersInjector(Provider<DeviceModelChangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<DeviceModelChangeImpl> create(
      Provider<DeviceModelChangeService> serviceProvider)  {
    return new DeviceModelChangeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(
      DeviceModelChangeImpl instance, DeviceModelChangeService service) {
    // Relies on service being accessible from this package; each call replaces the field's
    // previous contents.
    instance.service = service;
  }

  @Override
  public void injectMembers(DeviceModelChangeImpl instance) {
    injectService(instance, serviceProvider.get());
  }
}

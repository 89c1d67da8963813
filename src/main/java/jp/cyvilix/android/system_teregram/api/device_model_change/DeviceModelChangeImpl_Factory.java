/*
 * Hands out DeviceModelChangeImpl instances: get() builds one with the no-argument constructor,
 * then sets its service field through the members injector. It requests one service from the
 * provider per call.
 */
package jp.cyvilix.android.system_teregram.api.device_model_change;

import javax.inject.Provider;

public final class DeviceModelChangeImpl_Factory implements Provider {
  private final Provider<DeviceModelChangeService> serviceProvider;

  public DeviceModelChangeImpl_Factory(
      Provider<DeviceModelChangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static DeviceModelChangeImpl_Factory create(
      Provider<DeviceModelChangeService> serviceProvider)  {
    return new DeviceModelChangeImpl_Factory(serviceProvider);
  }

  public static DeviceModelChangeImpl newInstance() {
    return new DeviceModelChangeImpl();
  }

  @Override
  public DeviceModelChangeImpl get() {
    DeviceModelChangeImpl instance = newInstance();
    // Runs after construction, so service is absent while the constructor executes; callers of
    // newInstance alone get no service from here.
    DeviceModelChangeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }
}

/*
 * Creates CreateSucceedNoDeviceModelChangeImpl objects. get() calls newInstance for a bare object,
 * then passes it to CreateSucceedNoDeviceModelChangeImpl_MembersInjector to receive a service from
 * the provider. Every call builds a new instance and asks the provider once.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change;

import javax.inject.Provider;

public final class CreateSucceedNoDeviceModelChangeImpl_Factory implements Provider {
  private final Provider<CreateSucceedNoDeviceModelChangeService> serviceProvider;

  public CreateSucceedNoDeviceModelChangeImpl_Factory(
      Provider<CreateSucceedNoDeviceModelChangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static CreateSucceedNoDeviceModelChangeImpl_Factory create(
      Provider<CreateSucceedNoDeviceModelChangeService> serviceProvider)  {
    return new CreateSucceedNoDeviceModelChangeImpl_Factory(serviceProvider);
  }

  public static CreateSucceedNoDeviceModelChangeImpl newInstance() {
    return new CreateSucceedNoDeviceModelChangeImpl();
  }

  @Override
  public CreateSucceedNoDeviceModelChangeImpl get() {
    CreateSucceedNoDeviceModelChangeImpl instance = newInstance();
    // Done after construction because the dependency goes into a field. The constructor therefore
    // cannot rely on service, and newInstance used on its own skips this step.
    CreateSucceedNoDeviceModelChangeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }
}

/*
 * Sets the service field on a CreateSucceedNoDeviceModelChangeImpl that was constructed elsewhere.
 * injectMembers takes a service from the stored provider and calls the static injectService, the
 * same method the factory invokes directly after it builds each instance.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateSucceedNoDeviceModelChangeImpl_MembersInjector implements MembersInjector<CreateSucceedNoDeviceModelChangeImpl> {
  private final Provider<CreateSucceedNoDeviceModelChangeService> serviceProvider;

  public CreateSucceedNoDeviceModelChangeImpl_MembersInjector(
      Provider<CreateSucceedNoDeviceModelChangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CreateSucceedNoDeviceModelChangeImpl> create(
      Provider<CreateSucceedNoDeviceModelChangeService> serviceProvider)  {
    return new CreateSucceedNoDeviceModelChangeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(
      CreateSucceedNoDeviceModelChangeImpl instance, CreateSucceedNoDeviceModelChangeService service) {
    // Direct write that depends on service being reachable from this package. A later injection
    // overwrites the earlier service.
    instance.service = service;
  }

  @Override
  public void injectMembers(CreateSucceedNoDeviceModelChangeImpl instance) {
    injectService(instance, serviceProvider.get());
  }
}

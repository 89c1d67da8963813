/*
 * Produces CheckBeforeDeviceChangeReissueImpl objects. get() constructs one through newInstance,
 * then asks the members injector to store a service taken from the provider. Each call yields a
 * new instance and makes a fresh provider request.
 */
package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue;

import javax.inject.Provider;

public final class CheckBeforeDeviceChangeReissueImpl_Factory implements Provider {
  private final Provider<CheckBeforeDeviceChangeReissueService> serviceProvider;

  public CheckBeforeDeviceChangeReissueImpl_Factory(
      Provider<CheckBeforeDeviceChangeReissueService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static CheckBeforeDeviceChangeReissueImpl_Factory create(
      Provider<CheckBeforeDeviceChangeReissueService> serviceProvider)  {
    return new CheckBeforeDeviceChangeReissueImpl_Factory(serviceProvider);
  }

  public static CheckBeforeDeviceChangeReissueImpl newInstance() {
    return new CheckBeforeDeviceChangeReissueImpl();
  }

  @Override
  public CheckBeforeDeviceChangeReissueImpl get() {
    CheckBeforeDeviceChangeReissueImpl instance = newInstance();
    // This must run after newInstance because the service is a field, not a constructor argument.
    // Skipping it would hand out an object whose service was never set by this factory.
    CheckBeforeDeviceChangeReissueImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }
}

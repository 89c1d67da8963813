/*
 * Injects the service field of a CheckBeforeDeviceChangeReissueImpl after it has been built.
 * injectMembers gets a service from the stored provider and delegates to the static injectService,
 * which the matching factory also calls directly on instances it creates.
 */
package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CheckBeforeDeviceChangeReissueImpl_MembersInjector implements MembersInjector<CheckBeforeDeviceChangeReissueImpl> {
  private final Provider<CheckBeforeDeviceChangeReissueService> serviceProvider;

  public CheckBeforeDeviceChangeReissueImpl_MembersInjector(
      Provider<CheckBeforeDeviceChangeReissueService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CheckBeforeDeviceChangeReissueImpl> create(
      Provider<CheckBeforeDeviceChangeReissueService> serviceProvider)  {
    return new CheckBeforeDeviceChangeReissueImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(
      CheckBeforeDeviceChangeReissueImpl instance, CheckBeforeDeviceChangeReissueService service) {
    // Assigns the field directly, so service must remain accessible within this package. Calling
    // this again replaces any service stored earlier.
    instance.service = service;
  }

  @Override
  public void injectMembers(CheckBeforeDeviceChangeReissueImpl instance) {
    injectService(instance, serviceProvider.get());
  }
}

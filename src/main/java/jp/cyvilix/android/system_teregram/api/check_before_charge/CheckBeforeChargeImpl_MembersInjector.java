/*
 * Fills in the service dependency of a CheckBeforeChargeImpl that already exists. injectMembers
 * pulls a service from the held provider and routes it through the static injectService, which the
 * factory uses as well after constructing.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CheckBeforeChargeImpl_MembersInjector implements MembersInjector<CheckBeforeChargeImpl> {
  private final Provider<CheckBeforeChargeService> serviceProvider;

  public CheckBeforeChargeImpl_MembersInjector(
      Provider<CheckBeforeChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CheckBeforeChargeImpl> create(
      Provider<CheckBeforeChargeService> serviceProvider)  {
    return new CheckBeforeChargeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(CheckBeforeChargeImpl instance, CheckBeforeChargeService service) {
    // Plain field assignment, which needs package-level access to service. Repeated injection
    // overwrites the earlier value.
    instance.service = service;
  }

  @Override
  public void injectMembers(CheckBeforeChargeImpl instance) {
    injectService(instance, serviceProvider.get());
  }
}

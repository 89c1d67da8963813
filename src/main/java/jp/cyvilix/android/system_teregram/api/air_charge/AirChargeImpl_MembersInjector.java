/*
 * Sets the service field of an AirChargeImpl that has already been built. It does this either
 * through injectMembers, using the stored provider, or through the static injectService, which
 * AirChargeImpl_Factory calls directly.
 */
package jp.cyvilix.android.system_teregram.api.air_charge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AirChargeImpl_MembersInjector implements MembersInjector<AirChargeImpl> {
  private final Provider<AirChargeService> serviceProvider;

  public AirChargeImpl_MembersInjector(Provider<AirChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(AirChargeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<AirChargeImpl> create(Provider<AirChargeService> serviceProvider) {
    return new AirChargeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(AirChargeImpl instance, AirChargeService service) {
    // Plain field assignment with no null check, and it overwrites any earlier value.
    instance.service = service;
  }
}

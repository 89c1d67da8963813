/*
 * Builds an AirChargeImpl for Dagger in two steps: the no-argument constructor runs first, then
 * AirChargeImpl_MembersInjector sets its service field.
 */
package jp.cyvilix.android.system_teregram.api.air_charge;

import javax.inject.Provider;

public final class AirChargeImpl_Factory implements Provider<AirChargeImpl> {
  private final Provider<AirChargeService> serviceProvider;

  public AirChargeImpl_Factory(Provider<AirChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AirChargeImpl get() {
    AirChargeImpl instance = newInstance();
    // Each get() asks the provider for a service, so whether instances share one depends on that
    // provider.
    AirChargeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static AirChargeImpl_Factory create(Provider<AirChargeService> serviceProvider) {
    return new AirChargeImpl_Factory(serviceProvider);
  }

  public static AirChargeImpl newInstance() {
    return new AirChargeImpl();
  }
}

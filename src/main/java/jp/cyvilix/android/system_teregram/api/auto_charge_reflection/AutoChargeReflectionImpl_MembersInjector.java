/*
 * Completes an AutoChargeReflectionImpl by writing an AutoChargeReflectionService into its service
 * field. injectMembers gets the service from the provider passed at construction, and the static
 * injectService, shared with the factory, does the write.
 */
package jp.cyvilix.android.system_teregram.api.auto_charge_reflection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoChargeReflectionImpl_MembersInjector
    implements MembersInjector<AutoChargeReflectionImpl> {
  private final Provider<AutoChargeReflectionService> serviceProvider;

  public AutoChargeReflectionImpl_MembersInjector(
      Provider<AutoChargeReflectionService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(AutoChargeReflectionImpl instance) {
    // A new provider call is made for every object injected.
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<AutoChargeReflectionImpl> create(
      Provider<AutoChargeReflectionService> serviceProvider) {
    return new AutoChargeReflectionImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(AutoChargeReflectionImpl instance,
      AutoChargeReflectionService service) {
    instance.service = service;
  }
}

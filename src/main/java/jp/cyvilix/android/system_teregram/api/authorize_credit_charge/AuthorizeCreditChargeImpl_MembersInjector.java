/*
 * Injects an AuthorizeCreditChargeService into the service field of an existing
 * AuthorizeCreditChargeImpl. injectMembers draws the value from the provider held since
 * construction, while injectService takes it as an argument and is also used by the factory.
 */
package jp.cyvilix.android.system_teregram.api.authorize_credit_charge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizeCreditChargeImpl_MembersInjector
    implements MembersInjector<AuthorizeCreditChargeImpl> {
  private final Provider<AuthorizeCreditChargeService> serviceProvider;

  public AuthorizeCreditChargeImpl_MembersInjector(
      Provider<AuthorizeCreditChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(AuthorizeCreditChargeImpl instance) {
    // One provider call is made per injection, so injecting the same object twice may replace its
    // service.
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<AuthorizeCreditChargeImpl> create(
      Provider<AuthorizeCreditChargeService> serviceProvider) {
    return new AuthorizeCreditChargeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(AuthorizeCreditChargeImpl instance,
      AuthorizeCreditChargeService service) {
    instance.service = service;
  }
}

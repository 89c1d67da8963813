/*
 * Produces AuthorizeCreditChargeImpl objects for Dagger: get() builds one with newInstance, then
 * injects a service from the stored provider via
 * AuthorizeCreditChargeImpl_MembersInjector.injectService.
 */
package jp.cyvilix.android.system_teregram.api.authorize_credit_charge;

import javax.inject.Provider;

public final class AuthorizeCreditChargeImpl_Factory implements Provider<AuthorizeCreditChargeImpl> {
  private final Provider<AuthorizeCreditChargeService> serviceProvider;

  public AuthorizeCreditChargeImpl_Factory(
      Provider<AuthorizeCreditChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AuthorizeCreditChargeImpl get() {
    // The service stays unset until the next line, and the object is returned only after it has
    // been injected.
    AuthorizeCreditChargeImpl instance = newInstance();
    AuthorizeCreditChargeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static AuthorizeCreditChargeImpl_Factory create(
      Provider<AuthorizeCreditChargeService> serviceProvider) {
    return new AuthorizeCreditChargeImpl_Factory(serviceProvider);
  }

  /**
   * Leaves the service unset.
   */
  public static AuthorizeCreditChargeImpl newInstance() {
    return new AuthorizeCreditChargeImpl();
  }
}

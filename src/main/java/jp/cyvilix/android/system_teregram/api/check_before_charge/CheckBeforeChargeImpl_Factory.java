/*
 * Supplies CheckBeforeChargeImpl instances: get() makes a new object with the no-argument
 * constructor, then sets its service field through CheckBeforeChargeImpl_MembersInjector. It asks
 * the provider for a service each time.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge;

import javax.inject.Provider;

public final class CheckBeforeChargeImpl_Factory implements Provider {
  private final Provider<CheckBeforeChargeService> serviceProvider;

  public CheckBeforeChargeImpl_Factory(Provider<CheckBeforeChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static CheckBeforeChargeImpl_Factory create(
      Provider<CheckBeforeChargeService> serviceProvider)  {
    return new CheckBeforeChargeImpl_Factory(serviceProvider);
  }

  public static CheckBeforeChargeImpl newInstance() {
    return new CheckBeforeChargeImpl();
  }

  @Override
  public CheckBeforeChargeImpl get() {
    CheckBeforeChargeImpl instance = newInstance();
    // Injection follows construction, so the constructor cannot use service; objects made through
    // newInstance alone have no service set here.
    CheckBeforeChargeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }
}

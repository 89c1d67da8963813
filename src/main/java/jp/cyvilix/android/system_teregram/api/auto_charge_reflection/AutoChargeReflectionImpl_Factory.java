/*
 * Supplies AutoChargeReflectionImpl objects to Dagger. get() constructs a bare instance with
 * newInstance, then has AutoChargeReflectionImpl_MembersInjector write a service taken from the
 * provider into it.
 */
package jp.cyvilix.android.system_teregram.api.auto_charge_reflection;

import javax.inject.Provider;

public final class AutoChargeReflectionImpl_Factory implements Provider<AutoChargeReflectionImpl> {
  private final Provider<AutoChargeReflectionService> serviceProvider;

  public AutoChargeReflectionImpl_Factory(
      Provider<AutoChargeReflectionService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AutoChargeReflectionImpl get() {
    AutoChargeReflectionImpl instance = newInstance();
    // Injection has to come after construction because the service is a field, not a constructor
    // argument.
    AutoChargeReflectionImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static AutoChargeReflectionImpl_Factory create(
      Provider<AutoChargeReflectionService> serviceProvider) {
    return new AutoChargeReflectionImpl_Factory(serviceProvider);
  }

  public static AutoChargeReflectionImpl newInstance() {
    return new AutoChargeReflectionImpl();
  }
}

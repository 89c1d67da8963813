/*
 * Returns a newly constructed WithdrawalImpl from each get() call. The call order is fixed: the
 * object is built first, then its service field is filled from the held provider through
 * WithdrawalImpl_MembersInjector.
 */
package jp.cyvilix.android.system_teregram.api.withdrawal;

import javax.inject.Provider;

public final class WithdrawalImpl_Factory implements Provider<WithdrawalImpl> {
  private final Provider<WithdrawalService> serviceProvider;

  public WithdrawalImpl_Factory(Provider<WithdrawalService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WithdrawalImpl get() {
    WithdrawalImpl instance = newInstance();
    WithdrawalImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static WithdrawalImpl_Factory create(Provider<WithdrawalService> serviceProvider) {
    return new WithdrawalImpl_Factory(serviceProvider);
  }

  /**
   * Gives back an object whose service is still null. Callers outside get() have to inject it
   * before use.
   */
  public static WithdrawalImpl newInstance() {
    return new WithdrawalImpl();
  }
}

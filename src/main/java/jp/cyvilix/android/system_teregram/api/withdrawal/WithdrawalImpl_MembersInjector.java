package jp.cyvilix.android.system_teregram.api.withdrawal;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Assigns a WithdrawalService to the service field of an existing WithdrawalImpl. The value is
 * taken either from the held provider through injectMembers or as the argument to the static
 * injectService.
 */
public final class WithdrawalImpl_MembersInjector implements MembersInjector<WithdrawalImpl> {
  private final Provider<WithdrawalService> serviceProvider;

  public WithdrawalImpl_MembersInjector(Provider<WithdrawalService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<WithdrawalImpl> create(Provider<WithdrawalService> serviceProvider) {
    return new WithdrawalImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(WithdrawalImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(WithdrawalImpl instance, WithdrawalService service) {
    // Whatever service the field held before is overwritten, and a null argument is stored as it
    // is.
    instance.service = service;
  }
}

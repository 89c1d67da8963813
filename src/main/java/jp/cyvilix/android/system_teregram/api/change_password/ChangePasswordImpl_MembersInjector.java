/*
 * Sets the service field on an existing ChangePasswordImpl. injectMembers fetches a service from
 * the stored provider and passes it to the static injectService, which the factory also calls
 * directly when it builds new instances.
 */
package jp.cyvilix.android.system_teregram.api.change_password;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangePasswordImpl_MembersInjector implements MembersInjector<ChangePasswordImpl> {
  private final Provider<ChangePasswordService> serviceProvider;

  public ChangePasswordImpl_MembersInjector(Provider<ChangePasswordService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ChangePasswordImpl> create(
      Provider<ChangePasswordService> serviceProvider)  {
    return new ChangePasswordImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(
      ChangePasswordImpl instance, ChangePasswordService service) {
    // Writes the field directly, so service must stay visible from this package. A second call
    // replaces whatever value was there before.
    instance.service = service;
  }

  @Override
  public void injectMembers(ChangePasswordImpl instance) {
    injectService(instance, serviceProvider.get());
  }
}

/*
 * Builds ChangePasswordImpl objects for injection: get() calls the no-argument constructor through
 * newInstance, then sets the service field through the members injector. It takes one service from
 * the stored provider on each call.
 */
package jp.cyvilix.android.system_teregram.api.change_password;

import javax.inject.Provider;

public final class ChangePasswordImpl_Factory implements Provider {
  private final Provider<ChangePasswordService> serviceProvider;

  public ChangePasswordImpl_Factory(Provider<ChangePasswordService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ChangePasswordImpl_Factory create(Provider<ChangePasswordService> serviceProvider)  {
    return new ChangePasswordImpl_Factory(serviceProvider);
  }

  public static ChangePasswordImpl newInstance() {
    return new ChangePasswordImpl();
  }

  @Override
  public ChangePasswordImpl get() {
    ChangePasswordImpl instance = newInstance();
    // The service is assigned only after construction, so the constructor runs before service is
    // set; newInstance alone leaves it unset.
    ChangePasswordImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }
}

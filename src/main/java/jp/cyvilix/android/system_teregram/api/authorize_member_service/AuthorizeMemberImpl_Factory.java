/*
 * Creates AuthorizeMemberImpl objects for Dagger by calling the no-argument constructor, then
 * filling the service field from the stored provider through AuthorizeMemberImpl_MembersInjector.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service;

import javax.inject.Provider;

public final class AuthorizeMemberImpl_Factory implements Provider<AuthorizeMemberImpl> {
  private final Provider<AuthorizeMemberService> serviceProvider;

  public AuthorizeMemberImpl_Factory(Provider<AuthorizeMemberService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AuthorizeMemberImpl get() {
    AuthorizeMemberImpl instance = newInstance();
    // serviceProvider.get() runs once per created object, after construction.
    AuthorizeMemberImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Only wraps the provider; no service is requested until get().
   */
  public static AuthorizeMemberImpl_Factory create(
      Provider<AuthorizeMemberService> serviceProvider) {
    return new AuthorizeMemberImpl_Factory(serviceProvider);
  }

  public static AuthorizeMemberImpl newInstance() {
    return new AuthorizeMemberImpl();
  }
}

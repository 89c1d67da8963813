/*
 * Assigns an AuthorizeMemberService to an AuthorizeMemberImpl after it has been constructed.
 * injectMembers fetches the service from its provider, and the static injectService does the
 * assignment for both this class and AuthorizeMemberImpl_Factory.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizeMemberImpl_MembersInjector
    implements MembersInjector<AuthorizeMemberImpl> {
  private final Provider<AuthorizeMemberService> serviceProvider;

  public AuthorizeMemberImpl_MembersInjector(Provider<AuthorizeMemberService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(AuthorizeMemberImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<AuthorizeMemberImpl> create(
      Provider<AuthorizeMemberService> serviceProvider) {
    return new AuthorizeMemberImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(AuthorizeMemberImpl instance, AuthorizeMemberService service) {
    // A null instance throws NullPointerException; a null service is stored as it is.
    instance.service = service;
  }
}

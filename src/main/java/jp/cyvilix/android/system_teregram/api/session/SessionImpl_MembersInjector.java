/*
 * Sets the service field of a SessionImpl that already exists. injectMembers takes the value from
 * the held provider, while the static injectService takes it as an argument;
 * SessionImpl_Factory.get() calls injectService as well.
 */
package jp.cyvilix.android.system_teregram.api.session;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SessionImpl_MembersInjector implements MembersInjector<SessionImpl> {
  private final Provider<SessionService> serviceProvider;

  public SessionImpl_MembersInjector(Provider<SessionService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<SessionImpl> create(Provider<SessionService> serviceProvider) {
    return new SessionImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(SessionImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(SessionImpl instance, SessionService service) {
    // The field is written directly, so it must not be private. A second call replaces the earlier
    // value, and a null service is stored without any check.
    instance.service = service;
  }
}

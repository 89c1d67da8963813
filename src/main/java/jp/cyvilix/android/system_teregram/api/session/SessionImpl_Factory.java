/*
 * Builds a SessionImpl on each get() call by making a bare instance with the no-argument
 * constructor and then setting its service field through
 * SessionImpl_MembersInjector.injectService.
 */
package jp.cyvilix.android.system_teregram.api.session;

import javax.inject.Provider;

public final class SessionImpl_Factory implements Provider<SessionImpl> {
  private final Provider<SessionService> serviceProvider;

  public SessionImpl_Factory(Provider<SessionService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SessionImpl get() {
    SessionImpl instance = newInstance();
    SessionImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static SessionImpl_Factory create(Provider<SessionService> serviceProvider) {
    return new SessionImpl_Factory(serviceProvider);
  }

  /**
   * The service field here is still at its default null until injectService runs on this object.
   */
  public static SessionImpl newInstance() {
    return new SessionImpl();
  }
}

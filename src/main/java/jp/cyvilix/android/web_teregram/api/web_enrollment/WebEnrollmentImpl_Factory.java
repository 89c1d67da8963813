/*
 * Creates a new WebEnrollmentImpl for each get() call. It builds the object with newInstance and
 * then sets its service field from the held provider through
 * WebEnrollmentImpl_MembersInjector.injectService before returning it.
 */
package jp.cyvilix.android.web_teregram.api.web_enrollment;

import javax.inject.Provider;

public final class WebEnrollmentImpl_Factory implements Provider<WebEnrollmentImpl> {
  private final Provider<WebEnrollmentService> serviceProvider;

  public WebEnrollmentImpl_Factory(Provider<WebEnrollmentService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WebEnrollmentImpl get() {
    WebEnrollmentImpl instance = newInstance();
    WebEnrollmentImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * The provider is stored without being called, so it is first asked for a value only when get()
   * is invoked.
   */
  public static WebEnrollmentImpl_Factory create(Provider<WebEnrollmentService> serviceProvider) {
    return new WebEnrollmentImpl_Factory(serviceProvider);
  }

  public static WebEnrollmentImpl newInstance() {
    return new WebEnrollmentImpl();
  }
}

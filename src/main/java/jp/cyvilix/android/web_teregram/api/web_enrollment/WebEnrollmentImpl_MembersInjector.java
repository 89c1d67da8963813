package jp.cyvilix.android.web_teregram.api.web_enrollment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Puts a WebEnrollmentService into the service field of a WebEnrollmentImpl that already exists.
 * The value comes either from the held provider through injectMembers or from the argument of the
 * static injectService, which the factory uses.
 */
public final class WebEnrollmentImpl_MembersInjector implements MembersInjector<WebEnrollmentImpl> {
  private final Provider<WebEnrollmentService> serviceProvider;

  public WebEnrollmentImpl_MembersInjector(Provider<WebEnrollmentService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<WebEnrollmentImpl> create(
      Provider<WebEnrollmentService> serviceProvider) {
    return new WebEnrollmentImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(WebEnrollmentImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(WebEnrollmentImpl instance, WebEnrollmentService service) {
    // The field is assigned directly, so it must not be private. A null instance throws
    // NullPointerException, and a null service is accepted.
    instance.service = service;
  }
}

/*
 * Sets the service field of an InquireMemberInformationImpl after construction. injectMembers
 * pulls a service from the held provider and forwards it to the static injectService, which the
 * matching factory also calls directly on each instance it creates.
 */
package jp.cyvilix.android.system_teregram.api.inquire_member_information;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class InquireMemberInformationImpl_MembersInjector implements MembersInjector<InquireMemberInformationImpl> {
  private final Provider<InquireMemberInformationService> serviceProvider;

  public InquireMemberInformationImpl_MembersInjector(
      Provider<InquireMemberInformationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<InquireMemberInformationImpl> create(
      Provider<InquireMemberInformationService> serviceProvider)  {
    return new InquireMemberInformationImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(
      InquireMemberInformationImpl instance, InquireMemberInformationService service) {
    // Writes the field in place, which requires service to be visible from this package. A
    // repeated call discards the previously injected service.
    instance.service = service;
  }

  @Override
  public void injectMembers(InquireMemberInformationImpl instance) {
    injectService(instance, serviceProvider.get());
  }
}

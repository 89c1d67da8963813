/*
 * Sets the service field on NewNoticeInformationImpl objects built elsewhere. create() wraps a
 * provider, and each injectMembers call fetches a service from it and hands it to the static
 * injectService, the same method the factory uses.
 */
package jp.cyvilix.android.contents_teregram.api.new_notice_information;

import dagger.MembersInjector;

public final class NewNoticeInformationImpl_MembersInjector implements
    MembersInjector<NewNoticeInformationImpl> {
  private final javax.inject.Provider<NewNoticeInformationService> serviceProvider;

  public NewNoticeInformationImpl_MembersInjector(
      javax.inject.Provider<NewNoticeInformationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(NewNoticeInformationImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<NewNoticeInformationImpl> create(
      javax.inject.Provider<NewNoticeInformationService> serviceProvider) {
    return new NewNoticeInformationImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(NewNoticeInformationImpl instance,
      NewNoticeInformationService service) {
    // This is a direct assignment, so calling it again replaces the earlier service.
    instance.service = service;
  }
}

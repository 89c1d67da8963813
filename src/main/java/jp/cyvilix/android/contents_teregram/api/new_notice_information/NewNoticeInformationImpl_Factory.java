/*
 * Produces NewNoticeInformationImpl objects for javax.inject callers: a new instance per get(),
 * built with the no-argument constructor and then given a NewNoticeInformationService from the
 * provider.
 */
package jp.cyvilix.android.contents_teregram.api.new_notice_information;

import javax.inject.Provider;

public final class NewNoticeInformationImpl_Factory implements javax.inject.Provider<NewNoticeInformationImpl> {
  private final Provider<NewNoticeInformationService> serviceProvider;

  public NewNoticeInformationImpl_Factory(
      Provider<NewNoticeInformationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NewNoticeInformationImpl get() {
    NewNoticeInformationImpl instance = newInstance();
    NewNoticeInformationImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static NewNoticeInformationImpl_Factory create(
      Provider<NewNoticeInformationService> serviceProvider) {
    return new NewNoticeInformationImpl_Factory(serviceProvider);
  }

  /**
   * Being public and static, this can make an instance with no service set; get() always follows
   * it with injectService.
   */
  public static NewNoticeInformationImpl newInstance() {
    return new NewNoticeInformationImpl();
  }
}

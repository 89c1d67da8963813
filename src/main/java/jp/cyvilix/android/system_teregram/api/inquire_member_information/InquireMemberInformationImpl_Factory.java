/*
 * Provides InquireMemberInformationImpl objects. get() creates a bare instance through
 * newInstance, then has the members injector store a service obtained from the provider. Each call
 * returns a new object and makes one provider request.
 */
package jp.cyvilix.android.system_teregram.api.inquire_member_information;

import javax.inject.Provider;

public final class InquireMemberInformationImpl_Factory implements Provider {
  private final Provider<InquireMemberInformationService> serviceProvider;

  public InquireMemberInformationImpl_Factory(
      Provider<InquireMemberInformationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static InquireMemberInformationImpl_Factory create(
      Provider<InquireMemberInformationService> serviceProvider)  {
    return new InquireMemberInformationImpl_Factory(serviceProvider);
  }

  public static InquireMemberInformationImpl newInstance() {
    return new InquireMemberInformationImpl();
  }

  @Override
  public InquireMemberInformationImpl get() {
    InquireMemberInformationImpl instance = newInstance();
    // Needed after newInstance because the dependency is field-injected. The constructor runs
    // before this line, and objects from newInstance alone are left without a service here.
    InquireMemberInformationImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }
}

/*
 * Creates ResultNotificationNewIssueImpl objects on demand. get() constructs one through
 * newInstance() and wires its service field through the members injector's static injectService,
 * using a value read from serviceProvider during that same call.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue;

import javax.inject.Provider;

public final class ResultNotificationNewIssueImpl_Factory implements Provider<ResultNotificationNewIssueImpl> {
  private final Provider<ResultNotificationNewIssueService> serviceProvider;

  public ResultNotificationNewIssueImpl_Factory(
      Provider<ResultNotificationNewIssueService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ResultNotificationNewIssueImpl get() {
    ResultNotificationNewIssueImpl instance = newInstance();
    ResultNotificationNewIssueImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * create and the public constructor do the same thing; neither one fetches a service until get()
   * is called.
   */
  public static ResultNotificationNewIssueImpl_Factory create(
      Provider<ResultNotificationNewIssueService> serviceProvider) {
    return new ResultNotificationNewIssueImpl_Factory(serviceProvider);
  }

  public static ResultNotificationNewIssueImpl newInstance() {
    return new ResultNotificationNewIssueImpl();
  }
}

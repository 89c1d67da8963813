/*
 * Builds ResultNotificationReIssueImpl objects for a Provider consumer. get() first calls
 * newInstance() and then sets the service through the members injector. A service is requested
 * from serviceProvider on each get() call.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue;

import javax.inject.Provider;

public final class ResultNotificationReIssueImpl_Factory implements Provider<ResultNotificationReIssueImpl> {
  private final Provider<ResultNotificationReIssueService> serviceProvider;

  public ResultNotificationReIssueImpl_Factory(
      Provider<ResultNotificationReIssueService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ResultNotificationReIssueImpl get() {
    ResultNotificationReIssueImpl instance = newInstance();
    ResultNotificationReIssueImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static ResultNotificationReIssueImpl_Factory create(
      Provider<ResultNotificationReIssueService> serviceProvider) {
    // create only wraps the given provider and fetches nothing; the service is first requested
    // inside get().
    return new ResultNotificationReIssueImpl_Factory(serviceProvider);
  }

  public static ResultNotificationReIssueImpl newInstance() {
    return new ResultNotificationReIssueImpl();
  }
}

/*
 * Injects the service into a ResultNotificationNewIssueImpl after it has been constructed. It
 * takes the value either from its stored provider in injectMembers, or directly from the caller in
 * the static injectService that the factory calls.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationNewIssueImpl_MembersInjector implements MembersInjector<ResultNotificationNewIssueImpl> {
  private final Provider<ResultNotificationNewIssueService> serviceProvider;

  public ResultNotificationNewIssueImpl_MembersInjector(
      Provider<ResultNotificationNewIssueService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ResultNotificationNewIssueImpl> create(
      Provider<ResultNotificationNewIssueService> serviceProvider) {
    return new ResultNotificationNewIssueImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ResultNotificationNewIssueImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ResultNotificationNewIssueImpl instance,
      ResultNotificationNewIssueService service) {
    // The field is set by direct access, so service must keep package-level or wider visibility
    // for this to compile.
    instance.service = service;
  }
}

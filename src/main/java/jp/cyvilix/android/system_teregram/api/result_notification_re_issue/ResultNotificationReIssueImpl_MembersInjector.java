/*
 * Fills the service field of a ResultNotificationReIssueImpl that already exists. injectMembers
 * obtains the value from its provider. The static injectService accepts a value the caller has
 * fetched, as the factory's get() does.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationReIssueImpl_MembersInjector implements MembersInjector<ResultNotificationReIssueImpl> {
  private final Provider<ResultNotificationReIssueService> serviceProvider;

  public ResultNotificationReIssueImpl_MembersInjector(
      Provider<ResultNotificationReIssueService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ResultNotificationReIssueImpl> create(
      Provider<ResultNotificationReIssueService> serviceProvider) {
    return new ResultNotificationReIssueImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ResultNotificationReIssueImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ResultNotificationReIssueImpl instance,
      ResultNotificationReIssueService service) {
    // The field is written directly, so service has to stay accessible from this package rather
    // than private.
    instance.service = service;
  }
}

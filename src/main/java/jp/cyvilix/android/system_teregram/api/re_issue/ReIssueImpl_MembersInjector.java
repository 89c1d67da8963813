/*
 * Writes a ReIssueService into the service field of an existing ReIssueImpl; injectMembers takes
 * the value from the stored provider and delegates to the static injectService, which
 * ReIssueImpl_Factory also calls.
 */
package jp.cyvilix.android.system_teregram.api.re_issue;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReIssueImpl_MembersInjector implements MembersInjector<ReIssueImpl> {
    private final Provider<ReIssueService> serviceProvider;

    public ReIssueImpl_MembersInjector(Provider<ReIssueService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(ReIssueImpl reIssueImpl) {
        // The provider is asked again on each call, so repeated calls may set a different service.
        injectService(reIssueImpl, this.serviceProvider.get());
    }

    public static MembersInjector<ReIssueImpl> create(Provider<ReIssueService> provider) {
        return new ReIssueImpl_MembersInjector(provider);
    }

    public static void injectService(ReIssueImpl reIssueImpl, ReIssueService reIssueService) {
        reIssueImpl.service = reIssueService;
    }
}

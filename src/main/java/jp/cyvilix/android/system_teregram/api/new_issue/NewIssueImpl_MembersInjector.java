/*
 * Sets the service field on a NewIssueImpl that already exists; injectMembers draws the value from
 * the stored provider, while the static injectService lets NewIssueImpl_Factory do the same step
 * right after construction.
 */
package jp.cyvilix.android.system_teregram.api.new_issue;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewIssueImpl_MembersInjector implements MembersInjector<NewIssueImpl> {
    private final Provider<NewIssueService> serviceProvider;

    public NewIssueImpl_MembersInjector(Provider<NewIssueService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(NewIssueImpl newIssueImpl) {
        injectService(newIssueImpl, this.serviceProvider.get());
    }

    public static MembersInjector<NewIssueImpl> create(Provider<NewIssueService> provider) {
        return new NewIssueImpl_MembersInjector(provider);
    }

    /**
     * This is a plain assignment with no checks, so a second call replaces the service.
     */
    public static void injectService(NewIssueImpl newIssueImpl, NewIssueService newIssueService) {
        newIssueImpl.service = newIssueService;
    }
}

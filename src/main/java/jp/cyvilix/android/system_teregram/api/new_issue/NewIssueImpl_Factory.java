/*
 * Supplies NewIssueImpl objects: each get constructs a new one and sets its service field through
 * NewIssueImpl_MembersInjector.injectService, with a service taken from the provider.
 */
package jp.cyvilix.android.system_teregram.api.new_issue;

import javax.inject.Provider;

public final class NewIssueImpl_Factory implements Provider {
    private final Provider<NewIssueService> serviceProvider;

    public NewIssueImpl_Factory(Provider<NewIssueService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public NewIssueImpl get() {
        NewIssueImpl newIssueImpl = newInstance();
        // The provider is queried on every get, so whether instances share one service depends on
        // that provider.
        NewIssueImpl_MembersInjector.injectService(newIssueImpl, this.serviceProvider.get());
        return newIssueImpl;
    }

    public static NewIssueImpl_Factory create(Provider<NewIssueService> provider) {
        return new NewIssueImpl_Factory(provider);
    }

    public static NewIssueImpl newInstance() {
        return new NewIssueImpl();
    }
}

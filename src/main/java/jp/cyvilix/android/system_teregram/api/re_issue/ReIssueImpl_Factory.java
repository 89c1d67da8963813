/*
 * Makes ReIssueImpl objects: each get builds one with the no-argument constructor and injects a
 * service taken from the stored provider through ReIssueImpl_MembersInjector.injectService.
 */
package jp.cyvilix.android.system_teregram.api.re_issue;

import javax.inject.Provider;

public final class ReIssueImpl_Factory implements Provider {
    private final Provider<ReIssueService> serviceProvider;

    public ReIssueImpl_Factory(Provider<ReIssueService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ReIssueImpl get() {
        ReIssueImpl reIssueImpl = newInstance();
        ReIssueImpl_MembersInjector.injectService(reIssueImpl, this.serviceProvider.get());
        return reIssueImpl;
    }

    /**
     * This static entry point is equal to calling the constructor with the same provider.
     */
    public static ReIssueImpl_Factory create(Provider<ReIssueService> provider) {
        return new ReIssueImpl_Factory(provider);
    }

    public static ReIssueImpl newInstance() {
        return new ReIssueImpl();
    }
}

/*
 * Builds MemberSiteSsoImpl objects for dependency injection: get creates an instance with the
 * no-argument constructor, then sets its service field through
 * MemberSiteSsoImpl_MembersInjector.injectService, using a service pulled from the stored
 * provider.
 */
package jp.cyvilix.android.system_teregram.api.member_site_sso;

import javax.inject.Provider;

public final class MemberSiteSsoImpl_Factory implements Provider {
    private final Provider<MemberSiteSsoService> serviceProvider;

    public MemberSiteSsoImpl_Factory(Provider<MemberSiteSsoService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public MemberSiteSsoImpl get() {
        // The object is constructed before its service is set, so MemberSiteSsoImpl's constructor
        // cannot rely on service.
        MemberSiteSsoImpl memberSiteSsoImpl = newInstance();
        MemberSiteSsoImpl_MembersInjector.injectService(memberSiteSsoImpl, this.serviceProvider.get());
        return memberSiteSsoImpl;
    }

    public static MemberSiteSsoImpl_Factory create(Provider<MemberSiteSsoService> provider) {
        return new MemberSiteSsoImpl_Factory(provider);
    }

    public static MemberSiteSsoImpl newInstance() {
        return new MemberSiteSsoImpl();
    }
}

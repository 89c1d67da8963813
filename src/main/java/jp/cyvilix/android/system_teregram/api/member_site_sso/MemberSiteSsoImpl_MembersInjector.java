/*
 * Fills the service field of an existing MemberSiteSsoImpl: injectMembers pulls a service from the
 * stored provider and hands it to the static injectService, which the factory also calls directly
 * after construction.
 */
package jp.cyvilix.android.system_teregram.api.member_site_sso;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MemberSiteSsoImpl_MembersInjector implements MembersInjector<MemberSiteSsoImpl> {
    private final Provider<MemberSiteSsoService> serviceProvider;

    public MemberSiteSsoImpl_MembersInjector(Provider<MemberSiteSsoService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(MemberSiteSsoImpl memberSiteSsoImpl) {
        injectService(memberSiteSsoImpl, this.serviceProvider.get());
    }

    public static MembersInjector<MemberSiteSsoImpl> create(Provider<MemberSiteSsoService> provider) {
        return new MemberSiteSsoImpl_MembersInjector(provider);
    }

    /**
     * This writes the field directly from another class in the package, so
     * MemberSiteSsoImpl.service must stay non-private, and any earlier value is overwritten.
     */
    public static void injectService(MemberSiteSsoImpl memberSiteSsoImpl, MemberSiteSsoService memberSiteSsoService) {
        memberSiteSsoImpl.service = memberSiteSsoService;
    }
}

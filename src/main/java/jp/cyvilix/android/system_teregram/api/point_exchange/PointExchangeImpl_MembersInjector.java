/*
 * Sets the service field of a PointExchangeImpl created elsewhere; injectMembers gets a service
 * from the provider held since construction and passes it to the static injectService, the same
 * step the factory performs.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PointExchangeImpl_MembersInjector implements MembersInjector<PointExchangeImpl> {
    private final Provider<PointExchangeService> serviceProvider;

    public PointExchangeImpl_MembersInjector(Provider<PointExchangeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(PointExchangeImpl pointExchangeImpl) {
        injectService(pointExchangeImpl, this.serviceProvider.get());
    }

    public static MembersInjector<PointExchangeImpl> create(Provider<PointExchangeService> provider) {
        return new PointExchangeImpl_MembersInjector(provider);
    }

    /**
     * This is a direct field write, which requires PointExchangeImpl.service to be visible within
     * this package.
     */
    public static void injectService(PointExchangeImpl pointExchangeImpl, PointExchangeService pointExchangeService) {
        pointExchangeImpl.service = pointExchangeService;
    }
}

/*
 * Produces PointExchangeImpl objects: get calls newInstance for a fresh object, then passes it,
 * with a service from serviceProvider, to PointExchangeImpl_MembersInjector.injectService before
 * returning it.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange;

import javax.inject.Provider;

public final class PointExchangeImpl_Factory implements Provider {
    private final Provider<PointExchangeService> serviceProvider;

    public PointExchangeImpl_Factory(Provider<PointExchangeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public PointExchangeImpl get() {
        // Because injection follows construction, PointExchangeImpl's constructor sees service as
        // unset.
        PointExchangeImpl pointExchangeImpl = newInstance();
        PointExchangeImpl_MembersInjector.injectService(pointExchangeImpl, this.serviceProvider.get());
        return pointExchangeImpl;
    }

    public static PointExchangeImpl_Factory create(Provider<PointExchangeService> provider) {
        return new PointExchangeImpl_Factory(provider);
    }

    public static PointExchangeImpl newInstance() {
        return new PointExchangeImpl();
    }
}

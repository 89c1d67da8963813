/*
 * Creates NumberAppidImpl objects in two steps: construction through newInstance, then injection
 * of the service field through NumberAppidImpl_MembersInjector, with the service drawn from the
 * provider given to create or the constructor.
 */
package jp.cyvilix.android.system_teregram.api.number_appid;

import javax.inject.Provider;

public final class NumberAppidImpl_Factory implements Provider {
    private final Provider<NumberAppidService> serviceProvider;

    public NumberAppidImpl_Factory(Provider<NumberAppidService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public NumberAppidImpl get() {
        NumberAppidImpl numberAppidImpl = newInstance();
        NumberAppidImpl_MembersInjector.injectService(numberAppidImpl, this.serviceProvider.get());
        return numberAppidImpl;
    }

    public static NumberAppidImpl_Factory create(Provider<NumberAppidService> provider) {
        return new NumberAppidImpl_Factory(provider);
    }

    /**
     * Used alone, this returns an instance whose service is still unset.
     */
    public static NumberAppidImpl newInstance() {
        return new NumberAppidImpl();
    }
}

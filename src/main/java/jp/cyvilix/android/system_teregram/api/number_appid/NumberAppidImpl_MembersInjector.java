/*
 * Injects a NumberAppidService into the service field of a NumberAppidImpl; injectMembers fetches
 * the service from the stored provider on each call and delegates to the static injectService,
 * which NumberAppidImpl_Factory also uses.
 */
package jp.cyvilix.android.system_teregram.api.number_appid;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NumberAppidImpl_MembersInjector implements MembersInjector<NumberAppidImpl> {
    private final Provider<NumberAppidService> serviceProvider;

    public NumberAppidImpl_MembersInjector(Provider<NumberAppidService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(NumberAppidImpl numberAppidImpl) {
        injectService(numberAppidImpl, this.serviceProvider.get());
    }

    /**
     * Returns the injector typed as MembersInjector, so callers only see injectMembers.
     */
    public static MembersInjector<NumberAppidImpl> create(Provider<NumberAppidService> provider) {
        return new NumberAppidImpl_MembersInjector(provider);
    }

    public static void injectService(NumberAppidImpl numberAppidImpl, NumberAppidService numberAppidService) {
        numberAppidImpl.service = numberAppidService;
    }
}

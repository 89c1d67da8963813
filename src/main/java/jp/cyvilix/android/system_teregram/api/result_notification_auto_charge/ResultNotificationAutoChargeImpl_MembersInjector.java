/*
 * Fills the service field of an existing ResultNotificationAutoChargeImpl with a
 * ResultNotificationAutoChargeService; injectMembers fetches the service from the stored provider
 * and delegates to the static injectService, the same method the factory calls right after
 * construction.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultNotificationAutoChargeImpl_MembersInjector implements MembersInjector<ResultNotificationAutoChargeImpl> {
    private final Provider<ResultNotificationAutoChargeService> serviceProvider;

    public ResultNotificationAutoChargeImpl_MembersInjector(Provider<ResultNotificationAutoChargeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(ResultNotificationAutoChargeImpl impl) {
        // Each call queries the provider again, so the injected service depends on what the
        // provider returns at that moment.
        injectService(impl, this.serviceProvider.get());
    }

    public static MembersInjector<ResultNotificationAutoChargeImpl> create(Provider<ResultNotificationAutoChargeService> provider) {
        return new ResultNotificationAutoChargeImpl_MembersInjector(provider);
    }

    public static void injectService(ResultNotificationAutoChargeImpl resultNotificationAutoChargeImpl, ResultNotificationAutoChargeService resultNotificationAutoChargeService) {
        resultNotificationAutoChargeImpl.service = resultNotificationAutoChargeService;
    }
}

/*
 * Provides ResultNotificationAutoChargeImpl objects: get creates a fresh instance with the
 * no-argument constructor, then sets its service field through
 * ResultNotificationAutoChargeImpl_MembersInjector.injectService, using a service drawn from
 * serviceProvider on that same call.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge;

import javax.inject.Provider;

public final class ResultNotificationAutoChargeImpl_Factory implements Provider {
    private final Provider<ResultNotificationAutoChargeService> serviceProvider;

    public ResultNotificationAutoChargeImpl_Factory(Provider<ResultNotificationAutoChargeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ResultNotificationAutoChargeImpl get() {
        ResultNotificationAutoChargeImpl impl = newInstance();
        ResultNotificationAutoChargeImpl_MembersInjector.injectService(impl, this.serviceProvider.get());
        return impl;
    }

    /**
     * This is a static shortcut for the constructor; the provider is kept and only queried when
     * get runs.
     */
    public static ResultNotificationAutoChargeImpl_Factory create(Provider<ResultNotificationAutoChargeService> provider) {
        return new ResultNotificationAutoChargeImpl_Factory(provider);
    }

    public static ResultNotificationAutoChargeImpl newInstance() {
        return new ResultNotificationAutoChargeImpl();
    }
}

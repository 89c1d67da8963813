/*
 * Supplies RegisterDeviceTokenImpl objects: get constructs a new one through newInstance, fills
 * its service field by passing a service from serviceProvider to
 * RegisterDeviceTokenImpl_MembersInjector.injectService, and returns it.
 */
package jp.cyvilix.android.system_teregram.api.register_device_token;

import javax.inject.Provider;

public final class RegisterDeviceTokenImpl_Factory implements Provider {
    private final Provider<RegisterDeviceTokenService> serviceProvider;

    public RegisterDeviceTokenImpl_Factory(Provider<RegisterDeviceTokenService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public RegisterDeviceTokenImpl get() {
        RegisterDeviceTokenImpl registerDeviceTokenImpl = newInstance();
        // Until this line runs, the new object's service is unset, so the RegisterDeviceTokenImpl
        // constructor must not use it.
        RegisterDeviceTokenImpl_MembersInjector.injectService(registerDeviceTokenImpl, this.serviceProvider.get());
        return registerDeviceTokenImpl;
    }

    public static RegisterDeviceTokenImpl_Factory create(Provider<RegisterDeviceTokenService> provider) {
        return new RegisterDeviceTokenImpl_Factory(provider);
    }

    public static RegisterDeviceTokenImpl newInstance() {
        return new RegisterDeviceTokenImpl();
    }
}

/*
 * Injects a RegisterDeviceTokenService into a RegisterDeviceTokenImpl created elsewhere;
 * injectMembers pulls the service from the provider stored at construction and hands it to the
 * static injectService, which the matching factory also calls after building an instance.
 */
package jp.cyvilix.android.system_teregram.api.register_device_token;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegisterDeviceTokenImpl_MembersInjector implements MembersInjector<RegisterDeviceTokenImpl> {
    private final Provider<RegisterDeviceTokenService> serviceProvider;

    public RegisterDeviceTokenImpl_MembersInjector(Provider<RegisterDeviceTokenService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(RegisterDeviceTokenImpl registerDeviceTokenImpl) {
        injectService(registerDeviceTokenImpl, this.serviceProvider.get());
    }

    public static MembersInjector<RegisterDeviceTokenImpl> create(Provider<RegisterDeviceTokenService> provider) {
        return new RegisterDeviceTokenImpl_MembersInjector(provider);
    }

    /**
     * Assigns the field directly, replacing any previous service; the field must stay non-private
     * for this to compile.
     */
    public static void injectService(RegisterDeviceTokenImpl registerDeviceTokenImpl, RegisterDeviceTokenService registerDeviceTokenService) {
        registerDeviceTokenImpl.service = registerDeviceTokenService;
    }
}

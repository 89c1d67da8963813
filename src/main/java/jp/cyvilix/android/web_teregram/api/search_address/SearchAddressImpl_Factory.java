/*
 * Provides SearchAddressImpl objects. Each get() call constructs a new instance and then, as a
 * separate step, sets its service field to the current value returned by the held
 * SearchAddressService provider.
 */
package jp.cyvilix.android.web_teregram.api.search_address;

import javax.inject.Provider;

public final class SearchAddressImpl_Factory implements Provider<SearchAddressImpl> {
  private final Provider<SearchAddressService> serviceProvider;

  public SearchAddressImpl_Factory(Provider<SearchAddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SearchAddressImpl get() {
    SearchAddressImpl instance = newInstance();
    // The factory uses the injector's static method, so it never needs a
    // SearchAddressImpl_MembersInjector object.
    SearchAddressImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static SearchAddressImpl_Factory create(Provider<SearchAddressService> serviceProvider) {
    return new SearchAddressImpl_Factory(serviceProvider);
  }

  public static SearchAddressImpl newInstance() {
    return new SearchAddressImpl();
  }
}

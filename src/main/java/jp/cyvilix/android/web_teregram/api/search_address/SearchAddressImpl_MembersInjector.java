package jp.cyvilix.android.web_teregram.api.search_address;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the service field of an existing SearchAddressImpl. injectMembers fetches a fresh value
 * from the held provider on every call, while the static injectService stores exactly the service
 * passed in.
 */
public final class SearchAddressImpl_MembersInjector implements MembersInjector<SearchAddressImpl> {
  private final Provider<SearchAddressService> serviceProvider;

  public SearchAddressImpl_MembersInjector(Provider<SearchAddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<SearchAddressImpl> create(
      Provider<SearchAddressService> serviceProvider) {
    return new SearchAddressImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(SearchAddressImpl instance) {
    // One provider lookup is made for each call, so repeated injections can store different
    // objects depending on what the provider returns.
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(SearchAddressImpl instance, SearchAddressService service) {
    instance.service = service;
  }
}

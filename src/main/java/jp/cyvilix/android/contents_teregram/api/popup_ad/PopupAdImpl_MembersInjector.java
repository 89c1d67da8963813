/*
 * Gives an existing PopupAdImpl its PopupAdService, taken from the stored provider on every
 * injectMembers call, so injecting twice may assign a different service.
 */
package jp.cyvilix.android.contents_teregram.api.popup_ad;

import dagger.MembersInjector;

public final class PopupAdImpl_MembersInjector implements MembersInjector<PopupAdImpl> {
  private final javax.inject.Provider<PopupAdService> serviceProvider;

  public PopupAdImpl_MembersInjector(javax.inject.Provider<PopupAdService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(PopupAdImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<PopupAdImpl> create(javax.inject.Provider<PopupAdService> serviceProvider) {
    return new PopupAdImpl_MembersInjector(serviceProvider);
  }

  /**
   * PopupAdImpl_Factory.get shares this method; it needs the service field to be accessible from
   * this package.
   */
  public static void injectService(PopupAdImpl instance, PopupAdService service) {
    instance.service = service;
  }
}

/*
 * Creates PopupAdImpl objects on demand: get() calls the no-argument constructor and then stores
 * one PopupAdService from serviceProvider in the new instance through PopupAdImpl_MembersInjector.
 */
package jp.cyvilix.android.contents_teregram.api.popup_ad;

import javax.inject.Provider;

public final class PopupAdImpl_Factory implements javax.inject.Provider<PopupAdImpl> {
  private final Provider<PopupAdService> serviceProvider;

  public PopupAdImpl_Factory(Provider<PopupAdService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PopupAdImpl get() {
    PopupAdImpl instance = newInstance();
    PopupAdImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * This is a static alternative to the constructor; both keep the given provider as is.
   */
  public static PopupAdImpl_Factory create(Provider<PopupAdService> serviceProvider) {
    return new PopupAdImpl_Factory(serviceProvider);
  }

  public static PopupAdImpl newInstance() {
    return new PopupAdImpl();
  }
}

/*
 * Builds PromotionMessagePointExchangeImpl objects for javax.inject: get() constructs a fresh
 * instance, calls PromotionMessagePointExchangeImpl_MembersInjector.injectService with one service
 * drawn from serviceProvider, and returns the filled object.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange;

import javax.inject.Provider;

public final class PromotionMessagePointExchangeImpl_Factory implements
    javax.inject.Provider<PromotionMessagePointExchangeImpl> {
  private final Provider<PromotionMessagePointExchangeService> serviceProvider;

  public PromotionMessagePointExchangeImpl_Factory(
      Provider<PromotionMessagePointExchangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PromotionMessagePointExchangeImpl get() {
    PromotionMessagePointExchangeImpl instance = newInstance();
    // The provider is asked once per get(), so a provider that creates new services yields a
    // separate service for each instance.
    PromotionMessagePointExchangeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static PromotionMessagePointExchangeImpl_Factory create(
      Provider<PromotionMessagePointExchangeService> serviceProvider) {
    return new PromotionMessagePointExchangeImpl_Factory(serviceProvider);
  }

  public static PromotionMessagePointExchangeImpl newInstance() {
    return new PromotionMessagePointExchangeImpl();
  }
}

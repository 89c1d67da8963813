/*
 * Injects a PromotionMessagePointExchangeService into a PromotionMessagePointExchangeImpl
 * constructed elsewhere, for use through dagger's MembersInjector interface. create() wraps the
 * provider, and injectMembers pulls one service per call.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange;

import dagger.MembersInjector;

public final class PromotionMessagePointExchangeImpl_MembersInjector implements
    MembersInjector<PromotionMessagePointExchangeImpl> {
  private final javax.inject.Provider<PromotionMessagePointExchangeService> serviceProvider;

  public PromotionMessagePointExchangeImpl_MembersInjector(
      javax.inject.Provider<PromotionMessagePointExchangeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(PromotionMessagePointExchangeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<PromotionMessagePointExchangeImpl> create(
      javax.inject.Provider<PromotionMessagePointExchangeService> serviceProvider) {
    return new PromotionMessagePointExchangeImpl_MembersInjector(serviceProvider);
  }

  /**
   * This is static so the factory can call it without an injector object; it overwrites whatever
   * service the instance held.
   */
  public static void injectService(PromotionMessagePointExchangeImpl instance,
      PromotionMessagePointExchangeService service) {
    instance.service = service;
  }
}

/*
 * Supplies PromotionMessageChargeImpl instances. Each get() makes a new object and then sets its
 * service from the provider, so the constructor cannot depend on that service.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge;

import javax.inject.Provider;

public final class PromotionMessageChargeImpl_Factory implements
    javax.inject.Provider<PromotionMessageChargeImpl> {
  private final Provider<PromotionMessageChargeService> serviceProvider;

  /**
   * The provider is stored, not called, so no PromotionMessageChargeService is requested until
   * get() runs.
   */
  public PromotionMessageChargeImpl_Factory(
      Provider<PromotionMessageChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PromotionMessageChargeImpl get() {
    PromotionMessageChargeImpl instance = newInstance();
    PromotionMessageChargeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static PromotionMessageChargeImpl_Factory create(
      Provider<PromotionMessageChargeService> serviceProvider) {
    return new PromotionMessageChargeImpl_Factory(serviceProvider);
  }

  public static PromotionMessageChargeImpl newInstance() {
    return new PromotionMessageChargeImpl();
  }
}

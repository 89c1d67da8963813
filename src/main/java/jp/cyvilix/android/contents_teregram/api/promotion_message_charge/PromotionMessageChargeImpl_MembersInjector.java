/*
 * Assigns the service of an already constructed PromotionMessageChargeImpl. create() or the
 * constructor keeps a provider, injectMembers fetches a PromotionMessageChargeService from it, and
 * injectService does the write that the factory's get() also uses.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge;

import dagger.MembersInjector;

public final class PromotionMessageChargeImpl_MembersInjector implements
    MembersInjector<PromotionMessageChargeImpl> {
  private final javax.inject.Provider<PromotionMessageChargeService> serviceProvider;

  public PromotionMessageChargeImpl_MembersInjector(
      javax.inject.Provider<PromotionMessageChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(PromotionMessageChargeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<PromotionMessageChargeImpl> create(
      javax.inject.Provider<PromotionMessageChargeService> serviceProvider) {
    return new PromotionMessageChargeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(PromotionMessageChargeImpl instance,
      PromotionMessageChargeService service) {
    // This is a field write only, so a null from the provider is stored as null.
    instance.service = service;
  }
}

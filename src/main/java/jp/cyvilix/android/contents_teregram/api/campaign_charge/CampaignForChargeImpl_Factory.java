/*
 * Builds CampaignForChargeImpl objects for javax.inject. Each get() call makes a fresh instance
 * with the no-argument constructor, then fills its service field through the members injector,
 * using one CampaignForChargeService drawn from the supplied provider.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge;

import javax.inject.Provider;

public final class CampaignForChargeImpl_Factory implements javax.inject.Provider<CampaignForChargeImpl> {
  private final Provider<CampaignForChargeService> serviceProvider;

  public CampaignForChargeImpl_Factory(Provider<CampaignForChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CampaignForChargeImpl get() {
    // Construction comes before injection, so the instance's constructor runs while service is not
    // yet set.
    CampaignForChargeImpl instance = newInstance();
    CampaignForChargeImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static CampaignForChargeImpl_Factory create(
      Provider<CampaignForChargeService> serviceProvider) {
    return new CampaignForChargeImpl_Factory(serviceProvider);
  }

  public static CampaignForChargeImpl newInstance() {
    return new CampaignForChargeImpl();
  }
}

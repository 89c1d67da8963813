/*
 * Fills the service field of CampaignForChargeImpl objects that already exist, using a stored
 * provider. The static injectService is also what the factory's get() calls, so both paths set the
 * field the same way.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge;

import dagger.MembersInjector;

public final class CampaignForChargeImpl_MembersInjector implements
    MembersInjector<CampaignForChargeImpl> {
  private final javax.inject.Provider<CampaignForChargeService> serviceProvider;

  public CampaignForChargeImpl_MembersInjector(
      javax.inject.Provider<CampaignForChargeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(CampaignForChargeImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<CampaignForChargeImpl> create(
      javax.inject.Provider<CampaignForChargeService> serviceProvider) {
    return new CampaignForChargeImpl_MembersInjector(serviceProvider);
  }

  public static void injectService(CampaignForChargeImpl instance,
      CampaignForChargeService service) {
    // This is a plain field write, so the field must be visible within this package, and any
    // earlier value is replaced.
    instance.service = service;
  }
}

/*
 * Injects a CampaignForTopService into a CampaignForTopImpl that something else constructed,
 * asking the stored provider anew on each injectMembers call.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top;

import dagger.MembersInjector;

public final class CampaignForTopImpl_MembersInjector implements
    MembersInjector<CampaignForTopImpl> {
  private final javax.inject.Provider<CampaignForTopService> serviceProvider;

  public CampaignForTopImpl_MembersInjector(javax.inject.Provider<CampaignForTopService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(CampaignForTopImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<CampaignForTopImpl> create(
      javax.inject.Provider<CampaignForTopService> serviceProvider) {
    return new CampaignForTopImpl_MembersInjector(serviceProvider);
  }

  /**
   * CampaignForTopImpl_Factory.get also calls this; it writes the field directly, overwriting any
   * previous service.
   */
  public static void injectService(CampaignForTopImpl instance, CampaignForTopService service) {
    instance.service = service;
  }
}

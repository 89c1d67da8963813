/*
 * Supplies CampaignForTopImpl objects: get() constructs a new one, then sets its service from one
 * serviceProvider.get() call. Repeated get() calls never share an instance, though they may share
 * a service if the provider does.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top;

import javax.inject.Provider;

public final class CampaignForTopImpl_Factory implements javax.inject.Provider<CampaignForTopImpl> {
  private final Provider<CampaignForTopService> serviceProvider;

  public CampaignForTopImpl_Factory(Provider<CampaignForTopService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CampaignForTopImpl get() {
    CampaignForTopImpl instance = newInstance();
    CampaignForTopImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static CampaignForTopImpl_Factory create(
      Provider<CampaignForTopService> serviceProvider) {
    return new CampaignForTopImpl_Factory(serviceProvider);
  }

  public static CampaignForTopImpl newInstance() {
    return new CampaignForTopImpl();
  }
}

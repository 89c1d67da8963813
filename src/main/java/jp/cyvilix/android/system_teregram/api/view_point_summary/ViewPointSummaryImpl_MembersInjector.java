package jp.cyvilix.android.system_teregram.api.view_point_summary;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the service field on a ViewPointSummaryImpl that has already been built. injectMembers
 * draws the value from the held provider, and the static injectService, which the matching factory
 * calls, takes it as an argument.
 */
public final class ViewPointSummaryImpl_MembersInjector implements MembersInjector<ViewPointSummaryImpl> {
  private final Provider<ViewPointSummaryService> serviceProvider;

  public ViewPointSummaryImpl_MembersInjector(Provider<ViewPointSummaryService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ViewPointSummaryImpl> create(Provider<ViewPointSummaryService> serviceProvider) {
    return new ViewPointSummaryImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ViewPointSummaryImpl instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ViewPointSummaryImpl instance, ViewPointSummaryService service) {
    // This is a plain field assignment, so the field has to stay visible to this package. A null
    // instance throws NullPointerException.
    instance.service = service;
  }
}

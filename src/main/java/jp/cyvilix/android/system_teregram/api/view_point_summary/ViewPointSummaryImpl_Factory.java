/*
 * Creates ViewPointSummaryImpl objects for the dependency-injection graph. Each get() call
 * constructs a new instance and then sets its service field from the held provider by calling
 * ViewPointSummaryImpl_MembersInjector.injectService.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary;

import javax.inject.Provider;

public final class ViewPointSummaryImpl_Factory implements Provider<ViewPointSummaryImpl> {
  private final Provider<ViewPointSummaryService> serviceProvider;

  public ViewPointSummaryImpl_Factory(Provider<ViewPointSummaryService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ViewPointSummaryImpl get() {
    ViewPointSummaryImpl instance = newInstance();
    ViewPointSummaryImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static ViewPointSummaryImpl_Factory create(
      Provider<ViewPointSummaryService> serviceProvider) {
    // Same as calling the constructor. The provider is only stored here and is not called until
    // get() runs.
    return new ViewPointSummaryImpl_Factory(serviceProvider);
  }

  public static ViewPointSummaryImpl newInstance() {
    return new ViewPointSummaryImpl();
  }
}

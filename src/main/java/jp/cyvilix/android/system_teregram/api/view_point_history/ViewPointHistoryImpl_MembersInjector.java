package jp.cyvilix.android.system_teregram.api.view_point_history;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Puts a ViewPointHistoryService into the service field of an existing ViewPointHistoryImpl. The
 * value comes either from the held provider or from the argument passed to injectService;
 * ViewPointHistoryImpl_Factory uses the static form.
 */
public final class ViewPointHistoryImpl_MembersInjector implements MembersInjector<ViewPointHistoryImpl> {
  private final Provider<ViewPointHistoryService> serviceProvider;

  public ViewPointHistoryImpl_MembersInjector(Provider<ViewPointHistoryService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ViewPointHistoryImpl> create(
      Provider<ViewPointHistoryService> serviceProvider) {
    return new ViewPointHistoryImpl_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ViewPointHistoryImpl instance) {
    // The provider is asked again on every call, so injecting the same object twice stores
    // whatever the provider returns the second time.
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ViewPointHistoryImpl instance, ViewPointHistoryService service) {
    instance.service = service;
  }
}

/*
 * Returns a new ViewPointHistoryImpl from every get() call. The factory keeps no instance of its
 * own, so two calls give two distinct objects. Each object gets its service field from the
 * provider held by the factory.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history;

import javax.inject.Provider;

public final class ViewPointHistoryImpl_Factory implements Provider<ViewPointHistoryImpl> {
  private final Provider<ViewPointHistoryService> serviceProvider;

  public ViewPointHistoryImpl_Factory(Provider<ViewPointHistoryService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ViewPointHistoryImpl get() {
    ViewPointHistoryImpl instance = newInstance();
    // Injection runs after construction, so the constructor cannot read service. The provider is
    // asked once for each get() call.
    ViewPointHistoryImpl_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static ViewPointHistoryImpl_Factory create(
      Provider<ViewPointHistoryService> serviceProvider) {
    return new ViewPointHistoryImpl_Factory(serviceProvider);
  }

  public static ViewPointHistoryImpl newInstance() {
    return new ViewPointHistoryImpl();
  }
}

package pl.garrebex.lokalizator.domain.location_history;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryMarkerFactory;

/**
 * Supplies a LocationHistoryMarkerFactory built from the Context the provider yields at each get.
 * Every get builds a new one.
 */
public final class LocationHistoryModule_ProvideLocationHistoryMarkerFactoryFactory
    implements Factory<LocationHistoryMarkerFactory> {
  private final LocationHistoryModule module;

  private final Provider<Context> contextProvider;

  public LocationHistoryModule_ProvideLocationHistoryMarkerFactoryFactory(
      LocationHistoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationHistoryMarkerFactory get() {
    // The Context is fetched before the module is called; a null result throws here.
    return Preconditions.checkNotNull(
        module.provideLocationHistoryMarkerFactory(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationHistoryMarkerFactory> create(
      LocationHistoryModule module, Provider<Context> contextProvider) {
    return new LocationHistoryModule_ProvideLocationHistoryMarkerFactoryFactory(module, contextProvider);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static LocationHistoryMarkerFactory proxyProvideLocationHistoryMarkerFactory(
      LocationHistoryModule instance, Context context) {
    return instance.provideLocationHistoryMarkerFactory(context);
  }
}

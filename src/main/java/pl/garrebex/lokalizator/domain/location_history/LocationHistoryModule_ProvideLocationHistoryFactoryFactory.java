package pl.garrebex.lokalizator.domain.location_history;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;

/**
 * Supplies the module's LocationHistoryFactory. Each get builds a new one, and a null result
 * throws instead of being returned.
 */
public final class LocationHistoryModule_ProvideLocationHistoryFactoryFactory
    implements Factory<LocationHistoryFactory> {
  private final LocationHistoryModule module;

  public LocationHistoryModule_ProvideLocationHistoryFactoryFactory(LocationHistoryModule module) {
    this.module = module;
  }

  @Override
  public LocationHistoryFactory get() {
    return Preconditions.checkNotNull(
        module.provideLocationHistoryFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationHistoryFactory> create(LocationHistoryModule module) {
    return new LocationHistoryModule_ProvideLocationHistoryFactoryFactory(module);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static LocationHistoryFactory proxyProvideLocationHistoryFactory(
      LocationHistoryModule instance) {
    return instance.provideLocationHistoryFactory();
  }
}

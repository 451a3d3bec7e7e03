package pl.garrebex.lokalizator.domain.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.location.service.LocationFinder;

/**
 * Every get calls the module and so builds a new LocationFinder. Sharing one instance needs
 * caching outside this class.
 */
public final class LocationModule_ProvideLocationFinderFactory implements Factory<LocationFinder> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideLocationFinderFactory(
      LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationFinder get() {
    // The Context is fetched first; a null result from the module throws here.
    return Preconditions.checkNotNull(
        module.provideLocationFinder(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationFinder> create(
      LocationModule module, Provider<Context> contextProvider) {
    return new LocationModule_ProvideLocationFinderFactory(module, contextProvider);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static LocationFinder proxyProvideLocationFinder(LocationModule instance, Context context) {
    return instance.provideLocationFinder(context);
  }
}

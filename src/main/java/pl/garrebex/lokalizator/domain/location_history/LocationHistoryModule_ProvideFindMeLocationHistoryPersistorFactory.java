package pl.garrebex.lokalizator.domain.location_history;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.util.AddressGeoCoder;

/**
 * Supplies the find-me history persistor. Each get calls the module again with fresh values from
 * the three providers, so sharing one persistor needs caching outside this class.
 */
public final class LocationHistoryModule_ProvideFindMeLocationHistoryPersistorFactory
    implements Factory<LocationHistoryPersistor> {
  private final LocationHistoryModule module;

  /**
   * Must yield the find-me preferences. Given the signal-loss ones, both histories would be
   * written into one store.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AddressGeoCoder> addressGeoCoderProvider;

  public LocationHistoryModule_ProvideFindMeLocationHistoryPersistorFactory(
      LocationHistoryModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.addressGeoCoderProvider = addressGeoCoderProvider;
  }

  @Override
  public LocationHistoryPersistor get() {
    // The providers are asked in argument order: preferences, Gson, then geocoder. A null
    // persistor from the module throws here.
    return Preconditions.checkNotNull(
        module.provideFindMeLocationHistoryPersistor(
            sharedPreferencesProvider.get(), gsonProvider.get(), addressGeoCoderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationHistoryPersistor> create(
      LocationHistoryModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider) {
    return new LocationHistoryModule_ProvideFindMeLocationHistoryPersistorFactory(
        module, sharedPreferencesProvider, gsonProvider, addressGeoCoderProvider);
  }

  /**
   * Calls the module with the given values, without the null check.
   */
  public static LocationHistoryPersistor proxyProvideFindMeLocationHistoryPersistor(
      LocationHistoryModule instance,
      SharedPreferences sharedPreferences,
      Gson gson,
      AddressGeoCoder addressGeoCoder) {
    return instance.provideFindMeLocationHistoryPersistor(sharedPreferences, gson, addressGeoCoder);
  }
}

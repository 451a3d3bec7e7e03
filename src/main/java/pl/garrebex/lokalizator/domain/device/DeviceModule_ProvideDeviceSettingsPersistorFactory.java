/*
 * Supplies DeviceSettingsPersistor to the Dagger graph by resolving SharedPreferences and Gson
 * from their providers and passing them to DeviceModule.provideDeviceSettingsPersistor. Each get
 * builds a new persistor, since nothing is cached here.
 */
package pl.garrebex.lokalizator.domain.device;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;

public final class DeviceModule_ProvideDeviceSettingsPersistorFactory
    implements Factory<DeviceSettingsPersistor> {
  private final DeviceModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public DeviceModule_ProvideDeviceSettingsPersistorFactory(
      DeviceModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DeviceSettingsPersistor get() {
    // SharedPreferences is resolved before Gson. A null result throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideDeviceSettingsPersistor(sharedPreferencesProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceSettingsPersistor> create(
      DeviceModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // The constructor sees no qualifier, so the SharedPreferences provider passed here must be the
    // binding named device_settings that the module method expects.
    return new DeviceModule_ProvideDeviceSettingsPersistorFactory(
        module, sharedPreferencesProvider, gsonProvider);
  }
}

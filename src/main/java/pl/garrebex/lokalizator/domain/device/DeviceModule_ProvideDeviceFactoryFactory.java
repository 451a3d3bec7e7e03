/*
 * Supplies DeviceFactory to the Dagger graph: each get resolves the settings persistor and
 * ITagClient from their providers and passes them to DeviceModule.provideDeviceFactory. This class
 * keeps no instance, so each get produces a new DeviceFactory with its own empty device map.
 * Sharing one factory, and with it one device cache, depends on the @Singleton wrapping applied by
 * the holder of this factory.
 */
package pl.garrebex.lokalizator.domain.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.itag.ITagClient;

public final class DeviceModule_ProvideDeviceFactoryFactory implements Factory<DeviceFactory> {
  private final DeviceModule module;

  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  private final Provider<ITagClient> iTagClientProvider;

  public DeviceModule_ProvideDeviceFactoryFactory(
      DeviceModule module,
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<ITagClient> iTagClientProvider) {
    this.module = module;
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
    this.iTagClientProvider = iTagClientProvider;
  }

  @Override
  public DeviceFactory get() {
    // The persistor is resolved before ITagClient. A null result throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.provideDeviceFactory(
            deviceSettingsPersistorProvider.get(), iTagClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; no provider is called until get.
   */
  public static Factory<DeviceFactory> create(
      DeviceModule module,
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<ITagClient> iTagClientProvider) {
    return new DeviceModule_ProvideDeviceFactoryFactory(
        module, deviceSettingsPersistorProvider, iTagClientProvider);
  }
}

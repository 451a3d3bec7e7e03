/*
 * Supplies DeviceEventService to the Dagger graph: each get resolves ITagClient and DeviceFactory
 * from their providers and hands them to DeviceModule.provideDeviceEventService. No caching
 * happens in this class, so every get call runs the module method again and builds a new service;
 * keeping one instance for the @Singleton binding is left to whoever holds this factory.
 */
package pl.garrebex.lokalizator.domain.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.itag.ITagClient;

public final class DeviceModule_ProvideDeviceEventServiceFactory implements Factory<DeviceEventService> {
  private final DeviceModule module;

  private final Provider<ITagClient> iTagClientProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  public DeviceModule_ProvideDeviceEventServiceFactory(
      DeviceModule module,
      Provider<ITagClient> iTagClientProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.module = module;
    this.iTagClientProvider = iTagClientProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public DeviceEventService get() {
    // Providers are resolved in argument order, ITagClient first and then DeviceFactory. A null
    // result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDeviceEventService(iTagClientProvider.get(), deviceFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceEventService> create(
      DeviceModule module,
      Provider<ITagClient> iTagClientProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    // Static equivalent of the constructor; it stores the module and both providers without
    // resolving them.
    return new DeviceModule_ProvideDeviceEventServiceFactory(
        module, iTagClientProvider, deviceFactoryProvider);
  }
}

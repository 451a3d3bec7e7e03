/*
 * Fills the four @Inject fields of an AbstractSingleDeviceState from providers given at
 * construction. injectMembers asks each provider for a value on every call, so whether instances
 * are shared depends on the providers, not on this class. The static inject methods each set a
 * single field and, unlike injectMembers, do not check the instance for null.
 */
package pl.garrebex.lokalizator.screen.device.single.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.itag.ITagClient;

public final class AbstractSingleDeviceState_MembersInjector implements MembersInjector<AbstractSingleDeviceState> {
  private final Provider<ITagClient> iTagClientProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  public AbstractSingleDeviceState_MembersInjector(Provider<ITagClient> iTagClientProvider, Provider<DeviceFactory> deviceFactoryProvider, Provider<DeviceEventService> deviceEventServiceProvider, Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {  
    this.iTagClientProvider = iTagClientProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
  }

  /**
   * Equivalent to the constructor. It only stores the providers and calls none of them, so nothing
   * is resolved until injection.
   */
  public static MembersInjector<AbstractSingleDeviceState> create(Provider<ITagClient> iTagClientProvider, Provider<DeviceFactory> deviceFactoryProvider, Provider<DeviceEventService> deviceEventServiceProvider, Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {  
      return new AbstractSingleDeviceState_MembersInjector(iTagClientProvider, deviceFactoryProvider, deviceEventServiceProvider, deviceSettingsPersistorProvider);
  }

  @Override
  public void injectMembers(AbstractSingleDeviceState instance) {
    // A null instance fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order. If a provider throws, the fields assigned before
    // it stay set and the later ones keep their old values.
    instance.iTagClient = iTagClientProvider.get();
    instance.deviceFactory = deviceFactoryProvider.get();
    instance.deviceEventService = deviceEventServiceProvider.get();
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }

  /**
   * Sets only iTagClient and leaves the other three fields untouched.
   */
  public static void injectITagClient(AbstractSingleDeviceState instance, Provider<ITagClient> iTagClientProvider) {
    instance.iTagClient = iTagClientProvider.get();
  }

  public static void injectDeviceFactory(AbstractSingleDeviceState instance, Provider<DeviceFactory> deviceFactoryProvider) {
    instance.deviceFactory = deviceFactoryProvider.get();
  }

  public static void injectDeviceEventService(AbstractSingleDeviceState instance, Provider<DeviceEventService> deviceEventServiceProvider) {
    instance.deviceEventService = deviceEventServiceProvider.get();
  }

  public static void injectDeviceSettingsPersistor(AbstractSingleDeviceState instance, Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }
}

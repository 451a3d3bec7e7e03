/*
 * Fills the two transient fields of a device settings state from Dagger providers. injectMembers
 * rejects null and then asks each provider for a value, while the static helpers each set one
 * field from a provider. The state's fields are transient, so they are empty after a restore and
 * must be filled again before use, which AbstractDeviceSettingsState does each time it is applied.
 */
package pl.garrebex.lokalizator.screen.device.settings.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;

public final class AbstractDeviceSettingsState_MembersInjector
    implements MembersInjector<AbstractDeviceSettingsState> {
  private final Provider<DeviceFactory> deviceFactoryProvider;
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  public AbstractDeviceSettingsState_MembersInjector(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
  }

  public static MembersInjector<AbstractDeviceSettingsState> create(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    return new AbstractDeviceSettingsState_MembersInjector(
        deviceFactoryProvider, deviceSettingsPersistorProvider);
  }

  @Override
  public void injectMembers(AbstractDeviceSettingsState instance) {
    // Null is refused with a NullPointerException carrying a message, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call overwrites both fields, so injecting the same instance again replaces the earlier
    // helpers with whatever the providers hand out now.
    instance.deviceFactory = deviceFactoryProvider.get();
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }

  public static void injectDeviceFactory(
      AbstractDeviceSettingsState instance, Provider<DeviceFactory> deviceFactoryProvider) {
    instance.deviceFactory = deviceFactoryProvider.get();
  }

  public static void injectDeviceSettingsPersistor(
      AbstractDeviceSettingsState instance,
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }
}

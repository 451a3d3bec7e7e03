package pl.garrebex.lokalizator.screen.location_history.map.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;

/**
 * Fills the one field declared on the base map state; the history persistor of a subclass is left
 * to that subclass's injector.
 */
public final class AbstractShowMapState_MembersInjector implements MembersInjector<AbstractShowMapState> {
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  public AbstractShowMapState_MembersInjector(Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
  }

  public static MembersInjector<AbstractShowMapState> create(Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    return new AbstractShowMapState_MembersInjector(deviceSettingsPersistorProvider);
  }

  @Override
  public void injectMembers(AbstractShowMapState instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Subclass injectors set this same field again along with their own.
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }

  /**
   * Each call asks the provider again. Whether that gives a shared instance depends on the
   * binding.
   */
  public static void injectDeviceSettingsPersistor(AbstractShowMapState instance, Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }
}

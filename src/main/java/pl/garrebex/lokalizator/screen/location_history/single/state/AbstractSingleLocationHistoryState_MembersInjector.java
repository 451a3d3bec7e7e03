package pl.garrebex.lokalizator.screen.location_history.single.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;

/**
 * Fills the one field declared on the base single entry state; the history persistor of a
 * subclass is left to that subclass's injector.
 */
public final class AbstractSingleLocationHistoryState_MembersInjector implements MembersInjector<AbstractSingleLocationHistoryState> {
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  public AbstractSingleLocationHistoryState_MembersInjector(Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
  }

  public static MembersInjector<AbstractSingleLocationHistoryState> create(Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    return new AbstractSingleLocationHistoryState_MembersInjector(deviceSettingsPersistorProvider);
  }

  @Override
  public void injectMembers(AbstractSingleLocationHistoryState instance) {
    // A null instance fails here with a clear message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so its scope decides whether states share one
    // persistor.
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }

  /**
   * Static form that sets only this field; it has no null check, so a null instance fails on the
   * write.
   */
  public static void injectDeviceSettingsPersistor(AbstractSingleLocationHistoryState instance, Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }
}

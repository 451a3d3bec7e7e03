package pl.garrebex.lokalizator.screen.location_history.list.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;

/**
 * Fills the one field declared on the base list state; the history persistor of a subclass is
 * left to that subclass's injector.
 */
public final class AbstractLocationHistoryListState_MembersInjector implements MembersInjector<AbstractLocationHistoryListState> {
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  public AbstractLocationHistoryListState_MembersInjector(Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
  }

  public static MembersInjector<AbstractLocationHistoryListState> create(Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    return new AbstractLocationHistoryListState_MembersInjector(deviceSettingsPersistorProvider);
  }

  @Override
  public void injectMembers(AbstractLocationHistoryListState instance) {
    // A null state is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call; whether the same persistor comes back depends on its
    // binding.
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }

  /**
   * Sets only this field and skips the null check of injectMembers.
   */
  public static void injectDeviceSettingsPersistor(AbstractLocationHistoryListState instance, Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider) {
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
  }
}

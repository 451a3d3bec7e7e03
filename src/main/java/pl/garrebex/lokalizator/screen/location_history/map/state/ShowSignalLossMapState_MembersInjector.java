package pl.garrebex.lokalizator.screen.location_history.map.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;

/**
 * Fills the injected fields of a ShowSignalLossMapState, including the one inherited from the base
 * map state. The history persistor is the one qualified with signal_loss_location_history.
 */
public final class ShowSignalLossMapState_MembersInjector implements MembersInjector<ShowSignalLossMapState> {
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  /**
   * Must be the provider bound as signal_loss_location_history. Any other history here would put
   * the wrong entries on the map.
   */
  private final Provider<LocationHistoryPersistor> locationHistoryPersistorProvider;

  public ShowSignalLossMapState_MembersInjector(
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
    this.locationHistoryPersistorProvider = locationHistoryPersistorProvider;
  }

  public static MembersInjector<ShowSignalLossMapState> create(
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    return new ShowSignalLossMapState_MembersInjector(
        deviceSettingsPersistorProvider,
        locationHistoryPersistorProvider);
  }

  @Override
  public void injectMembers(ShowSignalLossMapState instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the inherited field as well, so this injector alone leaves the state complete.
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }

  /**
   * Sets only the subclass's own field. The inherited one has its static setter on the base
   * state's injector.
   */
  public static void injectLocationHistoryPersistor(
      ShowSignalLossMapState instance, Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }
}

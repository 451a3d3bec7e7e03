package pl.garrebex.lokalizator.screen.location_history.list.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;

/**
 * Fills the injected fields of a FindMeLocationHistoryListIdleState, including the one inherited from the base
 * list state. The history persistor is the one qualified with find_me_location_history.
 */
public final class FindMeLocationHistoryListIdleState_MembersInjector implements MembersInjector<FindMeLocationHistoryListIdleState> {
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  private final Provider<LocationHistoryPersistor> locationHistoryPersistorProvider;

  public FindMeLocationHistoryListIdleState_MembersInjector(
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
    this.locationHistoryPersistorProvider = locationHistoryPersistorProvider;
  }

  public static MembersInjector<FindMeLocationHistoryListIdleState> create(
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    return new FindMeLocationHistoryListIdleState_MembersInjector(
        deviceSettingsPersistorProvider,
        locationHistoryPersistorProvider);
  }

  @Override
  public void injectMembers(FindMeLocationHistoryListIdleState instance) {
    // The null check runs before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited field is set here too, so this injector alone leaves the state ready for
    // showLocationHistoryList.
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }

  /**
   * Sets only the history persistor and skips the null check; deviceSettingsPersistor is left as
   * it was.
   */
  public static void injectLocationHistoryPersistor(
      FindMeLocationHistoryListIdleState instance, Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }
}

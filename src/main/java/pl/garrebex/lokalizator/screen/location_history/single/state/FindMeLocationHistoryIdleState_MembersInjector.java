package pl.garrebex.lokalizator.screen.location_history.single.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;

/**
 * Fills the injected fields of a FindMeLocationHistoryIdleState, including the one inherited from the base
 * single entry state. The history persistor is the one qualified with find_me_location_history.
 */
public final class FindMeLocationHistoryIdleState_MembersInjector implements MembersInjector<FindMeLocationHistoryIdleState> {
  /**
   * Feeds the field inherited from the base state, so this injector fills it itself instead of
   * going through the base injector.
   */
  private final Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider;

  private final Provider<LocationHistoryPersistor> locationHistoryPersistorProvider;

  public FindMeLocationHistoryIdleState_MembersInjector(
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    this.deviceSettingsPersistorProvider = deviceSettingsPersistorProvider;
    this.locationHistoryPersistorProvider = locationHistoryPersistorProvider;
  }

  public static MembersInjector<FindMeLocationHistoryIdleState> create(
      Provider<DeviceSettingsPersistor> deviceSettingsPersistorProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    return new FindMeLocationHistoryIdleState_MembersInjector(
        deviceSettingsPersistorProvider,
        locationHistoryPersistorProvider);
  }

  @Override
  public void injectMembers(FindMeLocationHistoryIdleState instance) {
    // A null instance fails here with a clear message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited field is set first, then this class's own; both are set before the instance is
    // used.
    instance.deviceSettingsPersistor = deviceSettingsPersistorProvider.get();
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }

  /**
   * Sets only this class's field; the inherited one has its own static helper on the base
   * injector. A null instance fails on the write.
   */
  public static void injectLocationHistoryPersistor(
      FindMeLocationHistoryIdleState instance, Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }
}

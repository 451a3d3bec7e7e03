/*
 * Copies eight dependencies from Dagger Provider objects into the fields of a FindMeAlarmState.
 * The constructor and the static create factory only store the providers, and nothing is fetched
 * until injectMembers runs. That method calls get() on each provider once per call and assigns the
 * result, so whether two states share an object depends on each provider's scope. The static
 * injectLocationHistoryPersistor sets that one field without needing an injector instance.
 */
package pl.garrebex.lokalizator.screen.alarm.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.service.LocationFinder;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.Vibrate;
import pl.garrebex.lokalizator.util.media.RingtonePlayer;

public final class FindMeAlarmState_MembersInjector implements MembersInjector<FindMeAlarmState> {
  /**
   * Providers are held rather than their values, so one injector can fill any number of states.
   * None of the eight is checked for null here, so a null provider only fails when injectMembers
   * calls it.
   */
  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private final Provider<RingtonePlayer> ringtonePlayerProvider;

  private final Provider<LocationHistoryFactory> locationHistoryFactoryProvider;

  private final Provider<LocationFinder> locationFinderProvider;

  private final Provider<Vibrate> vibrateProvider;

  private final Provider<AddressGeoCoder> addressGeoCoderProvider;

  private final Provider<LocationHistoryPersistor> locationHistoryPersistorProvider;

  public FindMeAlarmState_MembersInjector(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<RingtonePlayer> ringtonePlayerProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<Vibrate> vibrateProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
    this.ringtonePlayerProvider = ringtonePlayerProvider;
    this.locationHistoryFactoryProvider = locationHistoryFactoryProvider;
    this.locationFinderProvider = locationFinderProvider;
    this.vibrateProvider = vibrateProvider;
    this.addressGeoCoderProvider = addressGeoCoderProvider;
    this.locationHistoryPersistorProvider = locationHistoryPersistorProvider;
  }

  /**
   * Returns a new injector over the given providers, typed as the MembersInjector interface, with
   * no caching, so each call builds a separate instance.
   */
  public static MembersInjector<FindMeAlarmState> create(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<RingtonePlayer> ringtonePlayerProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<Vibrate> vibrateProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    return new FindMeAlarmState_MembersInjector(
        deviceFactoryProvider,
        deviceEventServiceProvider,
        ringtonePlayerProvider,
        locationHistoryFactoryProvider,
        locationFinderProvider,
        vibrateProvider,
        addressGeoCoderProvider,
        locationHistoryPersistorProvider);
  }

  @Override
  public void injectMembers(FindMeAlarmState instance) {
    // A null target is rejected before any provider is called, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; if a provider throws midway, say the fifth, the
    // first four fields are already set and the last three keep their earlier values.
    instance.deviceFactory = deviceFactoryProvider.get();
    instance.deviceEventService = deviceEventServiceProvider.get();
    instance.ringtonePlayer = ringtonePlayerProvider.get();
    instance.locationHistoryFactory = locationHistoryFactoryProvider.get();
    instance.locationFinder = locationFinderProvider.get();
    instance.vibrate = vibrateProvider.get();
    instance.addressGeoCoder = addressGeoCoderProvider.get();
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }

  /**
   * Sets only locationHistoryPersistor and leaves the other seven fields as they were. Unlike
   * injectMembers it has no null check, so a null instance fails with a NullPointerException from
   * the field write.
   */
  public static void injectLocationHistoryPersistor(
      FindMeAlarmState instance, Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }
}

/*
 * Fills the injected fields of a SignalLossAlarmState from eight Dagger Provider objects. The
 * providers are stored by the constructor or by the static create factory. injectMembers calls
 * get() on each one every time it runs, so a provider without a scope gives each state its own
 * object. The static injectLocationHistoryPersistor writes only the persistor field, which
 * SignalLossAlarmState declares itself with a @Named qualifier.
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

public final class SignalLossAlarmState_MembersInjector implements MembersInjector<SignalLossAlarmState> {
  /**
   * Only providers are kept, so building the injector creates no dependency. Providers are not
   * null-checked, and a null one fails only on first use in injectMembers.
   */
  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private final Provider<RingtonePlayer> ringtonePlayerProvider;

  private final Provider<LocationHistoryFactory> locationHistoryFactoryProvider;

  private final Provider<LocationFinder> locationFinderProvider;

  private final Provider<Vibrate> vibrateProvider;

  private final Provider<AddressGeoCoder> addressGeoCoderProvider;

  private final Provider<LocationHistoryPersistor> locationHistoryPersistorProvider;

  public SignalLossAlarmState_MembersInjector(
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
   * Builds a new injector on every call; no instance is shared between callers.
   */
  public static MembersInjector<SignalLossAlarmState> create(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<RingtonePlayer> ringtonePlayerProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<Vibrate> vibrateProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    return new SignalLossAlarmState_MembersInjector(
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
  public void injectMembers(SignalLossAlarmState instance) {
    // Checked before any provider runs, so a null target triggers no dependency creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows field order: if, say, the vibrate provider throws, the first five fields
    // are already set and the addressGeoCoder and locationHistoryPersistor fields are left
    // untouched.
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
   * Writes the one field with no null check on instance, leaving the other seven fields unchanged.
   */
  public static void injectLocationHistoryPersistor(
      SignalLossAlarmState instance, Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }
}

package pl.garrebex.lokalizator.screen.alarm.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.service.LocationFinder;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.Vibrate;
import pl.garrebex.lokalizator.util.media.RingtonePlayer;

public final class AbstractAlarmState_MembersInjector implements MembersInjector<AbstractAlarmState> {
  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private final Provider<RingtonePlayer> ringtonePlayerProvider;

  private final Provider<LocationHistoryFactory> locationHistoryFactoryProvider;

  private final Provider<LocationFinder> locationFinderProvider;

  private final Provider<Vibrate> vibrateProvider;

  private final Provider<AddressGeoCoder> addressGeoCoderProvider;

  /**
   * The providers themselves are kept, not their values. Each injection calls get() again, so
   * whether a field gets a new or a shared object depends on the provider.
   */
  public AbstractAlarmState_MembersInjector(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<RingtonePlayer> ringtonePlayerProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<Vibrate> vibrateProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider) {
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
    this.ringtonePlayerProvider = ringtonePlayerProvider;
    this.locationHistoryFactoryProvider = locationHistoryFactoryProvider;
    this.locationFinderProvider = locationFinderProvider;
    this.vibrateProvider = vibrateProvider;
    this.addressGeoCoderProvider = addressGeoCoderProvider;
  }

  public static MembersInjector<AbstractAlarmState> create(
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<RingtonePlayer> ringtonePlayerProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<Vibrate> vibrateProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider) {
    return new AbstractAlarmState_MembersInjector(
        deviceFactoryProvider,
        deviceEventServiceProvider,
        ringtonePlayerProvider,
        locationHistoryFactoryProvider,
        locationFinderProvider,
        vibrateProvider,
        addressGeoCoderProvider);
  }

  @Override
  public void injectMembers(AbstractAlarmState instance) {
    // Fails at once on a null instance instead of at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, and any get() may construct its object.
    instance.deviceFactory = deviceFactoryProvider.get();
    instance.deviceEventService = deviceEventServiceProvider.get();
    instance.ringtonePlayer = ringtonePlayerProvider.get();
    instance.locationHistoryFactory = locationHistoryFactoryProvider.get();
    instance.locationFinder = locationFinderProvider.get();
    instance.vibrate = vibrateProvider.get();
    instance.addressGeoCoder = addressGeoCoderProvider.get();
  }

  /**
   * These static setters fill a single field from its provider without building an injector.
   */
  public static void injectDeviceFactory(
      AbstractAlarmState instance, Provider<DeviceFactory> deviceFactoryProvider) {
    instance.deviceFactory = deviceFactoryProvider.get();
  }

  public static void injectDeviceEventService(
      AbstractAlarmState instance, Provider<DeviceEventService> deviceEventServiceProvider) {
    instance.deviceEventService = deviceEventServiceProvider.get();
  }

  public static void injectRingtonePlayer(
      AbstractAlarmState instance, Provider<RingtonePlayer> ringtonePlayerProvider) {
    instance.ringtonePlayer = ringtonePlayerProvider.get();
  }

  public static void injectLocationHistoryFactory(
      AbstractAlarmState instance, Provider<LocationHistoryFactory> locationHistoryFactoryProvider) {
    instance.locationHistoryFactory = locationHistoryFactoryProvider.get();
  }

  public static void injectLocationFinder(
      AbstractAlarmState instance, Provider<LocationFinder> locationFinderProvider) {
    instance.locationFinder = locationFinderProvider.get();
  }

  public static void injectVibrate(AbstractAlarmState instance, Provider<Vibrate> vibrateProvider) {
    instance.vibrate = vibrateProvider.get();
  }

  public static void injectAddressGeoCoder(
      AbstractAlarmState instance, Provider<AddressGeoCoder> addressGeoCoderProvider) {
    instance.addressGeoCoder = addressGeoCoderProvider.get();
  }
}

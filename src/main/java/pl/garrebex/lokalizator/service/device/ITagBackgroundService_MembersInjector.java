package pl.garrebex.lokalizator.service.device;

import android.app.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.service.LocationFinder;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.NotificationBuilder;
import pl.garrebex.lokalizator.util.media.AudioRecorder;

/**
 * Fills all eight injected fields of the background service in one pass.
 */
public final class ITagBackgroundService_MembersInjector implements MembersInjector<ITagBackgroundService> {
  /**
   * Providers are kept instead of instances: each injectMembers call asks them again, so their
   * scope decides what is shared.
   */
  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private final Provider<LocationFinder> locationFinderProvider;

  /**
   * The find-me history: the service saves the locations of single clicks there.
   */
  private final Provider<LocationHistoryPersistor> locationHistoryPersistorProvider;

  private final Provider<LocationHistoryFactory> locationHistoryFactoryProvider;

  private final Provider<NotificationBuilder> notificationBuilderProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<AddressGeoCoder> addressGeoCoderProvider;

  private final Provider<AudioRecorder> audioRecorderProvider;

  /**
   * The persistor provider must give the find_me_location_history persistor; its type alone does
   * not tell the two histories apart.
   */
  public ITagBackgroundService_MembersInjector(
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<NotificationBuilder> notificationBuilderProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider,
      Provider<AudioRecorder> audioRecorderProvider) {
    this.deviceEventServiceProvider = deviceEventServiceProvider;
    this.locationFinderProvider = locationFinderProvider;
    this.locationHistoryPersistorProvider = locationHistoryPersistorProvider;
    this.locationHistoryFactoryProvider = locationHistoryFactoryProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.addressGeoCoderProvider = addressGeoCoderProvider;
    this.audioRecorderProvider = audioRecorderProvider;
  }

  public static MembersInjector<ITagBackgroundService> create(
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<LocationFinder> locationFinderProvider,
      Provider<LocationHistoryPersistor> locationHistoryPersistorProvider,
      Provider<LocationHistoryFactory> locationHistoryFactoryProvider,
      Provider<NotificationBuilder> notificationBuilderProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AddressGeoCoder> addressGeoCoderProvider,
      Provider<AudioRecorder> audioRecorderProvider) {
    return new ITagBackgroundService_MembersInjector(
        deviceEventServiceProvider,
        locationFinderProvider,
        locationHistoryPersistorProvider,
        locationHistoryFactoryProvider,
        notificationBuilderProvider,
        notificationManagerProvider,
        addressGeoCoderProvider,
        audioRecorderProvider);
  }

  @Override
  public void injectMembers(ITagBackgroundService instance) {
    // A null instance fails here with a clear message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every field is set before any listener callback can read it.
    instance.deviceEventService = deviceEventServiceProvider.get();
    instance.locationFinder = locationFinderProvider.get();
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
    instance.locationHistoryFactory = locationHistoryFactoryProvider.get();
    instance.notificationBuilder = notificationBuilderProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.addressGeoCoder = addressGeoCoderProvider.get();
    instance.audioRecorder = audioRecorderProvider.get();
  }

  /**
   * Static form that sets only this field; it has no null check, so a null instance fails on the
   * write.
   */
  public static void injectLocationHistoryPersistor(
      ITagBackgroundService instance, Provider<LocationHistoryPersistor> locationHistoryPersistorProvider) {
    instance.locationHistoryPersistor = locationHistoryPersistorProvider.get();
  }
}

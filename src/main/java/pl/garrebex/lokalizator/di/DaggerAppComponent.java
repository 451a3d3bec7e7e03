/*
 * Assembles the app's object graph and injects it into screen states, fragments, an activity and a
 * background service. A Builder collects six modules, the constructor runs initialize once to
 * create a provider for each dependency in dependency order, and then it binds one members
 * injector per target type to those providers. Each inject method hands its target to the matching
 * injector, which fills the target's fields from the providers. Providers wrapped in
 * DoubleCheck.provider keep the first instance they create, so every target of this component
 * shares it. Ringtone player, alarm button animation and JSON resource reader are not wrapped this
 * way.
 */
package pl.garrebex.lokalizator.di;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.bluetooth.ITagModule;
import pl.garrebex.lokalizator.domain.bluetooth.ITagModule_ProvideITagClientFactory;
import pl.garrebex.lokalizator.domain.device.DeviceModule;
import pl.garrebex.lokalizator.domain.device.DeviceModule_ProvideDeviceEventServiceFactory;
import pl.garrebex.lokalizator.domain.device.DeviceModule_ProvideDeviceFactoryFactory;
import pl.garrebex.lokalizator.domain.device.DeviceModule_ProvideDeviceSettingsPersistorFactory;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location.LocationModule;
import pl.garrebex.lokalizator.domain.location.LocationModule_ProvideLocationFinderFactory;
import pl.garrebex.lokalizator.domain.location.service.LocationFinder;
import pl.garrebex.lokalizator.domain.location_history.LocationHistoryModule;
import pl.garrebex.lokalizator.domain.location_history.LocationHistoryModule_ProvideFindMeLocationHistoryPersistorFactory;
import pl.garrebex.lokalizator.domain.location_history.LocationHistoryModule_ProvideLocationHistoryFactoryFactory;
import pl.garrebex.lokalizator.domain.location_history.LocationHistoryModule_ProvideLocationHistoryMarkerFactoryFactory;
import pl.garrebex.lokalizator.domain.location_history.LocationHistoryModule_ProvideSignalLossLocationHistoryPersistorFactory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryMarkerFactory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity;
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity_MembersInjector;
import pl.garrebex.lokalizator.screen.alarm.state.AbstractAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.AbstractAlarmState_MembersInjector;
import pl.garrebex.lokalizator.screen.alarm.state.FindMeAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.FindMeAlarmState_MembersInjector;
import pl.garrebex.lokalizator.screen.alarm.state.SignalLossAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.SignalLossAlarmState_MembersInjector;
import pl.garrebex.lokalizator.screen.audio_recorder.state.AbstractAudioRecorderState;
import pl.garrebex.lokalizator.screen.audio_recorder.state.AbstractAudioRecorderState_MembersInjector;
import pl.garrebex.lokalizator.screen.camera.state.CameraIdleState;
import pl.garrebex.lokalizator.screen.camera.state.CameraIdleState_MembersInjector;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment_MembersInjector;
import pl.garrebex.lokalizator.screen.device.add.state.AbstractAddDeviceState;
import pl.garrebex.lokalizator.screen.device.add.state.AbstractAddDeviceState_MembersInjector;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment_MembersInjector;
import pl.garrebex.lokalizator.screen.device.list.state.AbstractDeviceListState;
import pl.garrebex.lokalizator.screen.device.list.state.AbstractDeviceListState_MembersInjector;
import pl.garrebex.lokalizator.screen.device.settings.DeviceSettingsFragment;
import pl.garrebex.lokalizator.screen.device.settings.DeviceSettingsFragment_MembersInjector;
import pl.garrebex.lokalizator.screen.device.settings.state.AbstractDeviceSettingsState;
import pl.garrebex.lokalizator.screen.device.settings.state.AbstractDeviceSettingsState_MembersInjector;
import pl.garrebex.lokalizator.screen.device.single.SingleDeviceFragment;
import pl.garrebex.lokalizator.screen.device.single.SingleDeviceFragment_MembersInjector;
import pl.garrebex.lokalizator.screen.device.single.state.AbstractSingleDeviceState;
import pl.garrebex.lokalizator.screen.device.single.state.AbstractSingleDeviceState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.list.state.AbstractLocationHistoryListState;
import pl.garrebex.lokalizator.screen.location_history.list.state.AbstractLocationHistoryListState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.list.state.FindMeLocationHistoryListIdleState;
import pl.garrebex.lokalizator.screen.location_history.list.state.FindMeLocationHistoryListIdleState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.list.state.SignalLossLocationHistoryListIdleState;
import pl.garrebex.lokalizator.screen.location_history.list.state.SignalLossLocationHistoryListIdleState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.map.state.AbstractShowMapState;
import pl.garrebex.lokalizator.screen.location_history.map.state.AbstractShowMapState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowFindMeMapState;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowFindMeMapState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowSignalLossMapState;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowSignalLossMapState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.single.state.AbstractSingleLocationHistoryState;
import pl.garrebex.lokalizator.screen.location_history.single.state.AbstractSingleLocationHistoryState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.single.state.FindMeLocationHistoryIdleState;
import pl.garrebex.lokalizator.screen.location_history.single.state.FindMeLocationHistoryIdleState_MembersInjector;
import pl.garrebex.lokalizator.screen.location_history.single.state.SignalLossLocationHistoryIdleState;
import pl.garrebex.lokalizator.screen.location_history.single.state.SignalLossLocationHistoryIdleState_MembersInjector;
import pl.garrebex.lokalizator.screen.main.state.CheckIfAudioIsRecordingState;
import pl.garrebex.lokalizator.screen.main.state.CheckIfAudioIsRecordingState_MembersInjector;
import pl.garrebex.lokalizator.screen.manual.ManualFragment;
import pl.garrebex.lokalizator.screen.manual.ManualFragment_MembersInjector;
import pl.garrebex.lokalizator.service.device.ITagBackgroundService;
import pl.garrebex.lokalizator.service.device.ITagBackgroundService_MembersInjector;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.AlarmButtonAnimation;
import pl.garrebex.lokalizator.util.NotificationBuilder;
import pl.garrebex.lokalizator.util.ToolbarHelper;
import pl.garrebex.lokalizator.util.Vibrate;
import pl.garrebex.lokalizator.util.json.JsonResourceReader;
import pl.garrebex.lokalizator.util.media.AudioRecorder;
import pl.garrebex.lokalizator.util.media.RingtonePlayer;

/**
 * Implements AppComponent by delegating each inject overload to a stored members injector. Every
 * field below is assigned exactly once in initialize and never reassigned, so the inject methods
 * rely on construction having finished, which the private constructor and Builder.build guarantee.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * One members injector per inject overload; each holds the providers for its target's injectable
   * fields and fetches values only when injectMembers runs, not when the injector is created.
   */
  private MembersInjector<AbstractDeviceListState> abstractDeviceListStateMembersInjector;

  private MembersInjector<DeviceListFragment> deviceListFragmentMembersInjector;

  private MembersInjector<AbstractSingleDeviceState> abstractSingleDeviceStateMembersInjector;

  private MembersInjector<SingleDeviceFragment> singleDeviceFragmentMembersInjector;

  private MembersInjector<AbstractDeviceSettingsState> abstractDeviceSettingsStateMembersInjector;

  private MembersInjector<DeviceSettingsFragment> deviceSettingsFragmentMembersInjector;

  private MembersInjector<AbstractShowMapState> abstractShowMapStateMembersInjector;

  /**
   * The three SharedPreferences providers share a type and differ only in the AndroidModule
   * factory behind them (signal-loss history, find-me history, device settings), so wiring the
   * wrong one into a persistor would silently store data in the wrong preferences.
   */
  private Provider<SharedPreferences> provideSignalLossLocationHistorySharedPreferencesProvider;

  /**
   * Context provider is the root of most Android-backed dependencies (ITag client, geocoder,
   * location finder, notifications, marker factory, ringtone, vibration, JSON reader); it is
   * cached, so they all receive the same Context object.
   */
  private Provider<Context> provideContextProvider;

  private Provider<AddressGeoCoder> provideAddressGeoCoderProvider;

  /**
   * Two LocationHistoryPersistor providers exist with the same type; the signal-loss one is fed
   * signal-loss preferences and the find-me one find-me preferences, and consumers are wired to
   * one or the other explicitly.
   */
  private Provider<LocationHistoryPersistor>
      provideSignalLossLocationHistoryPersistorProvider;

  private MembersInjector<ShowSignalLossMapState> showSignalLossMapStateMembersInjector;

  private Provider<SharedPreferences> provideFindMeLocationHistorySharedPreferencesProvider;

  private Provider<LocationHistoryPersistor> provideFindMeLocationHistoryPersistorProvider;

  private MembersInjector<ShowFindMeMapState> showFindMeMapStateMembersInjector;

  private Provider<LocationHistoryMarkerFactory> provideLocationHistoryMarkerFactoryProvider;

  private MembersInjector<LocationHistoryMapFragment> locationHistoryMapFragmentMembersInjector;

  private MembersInjector<AbstractLocationHistoryListState>
      abstractLocationHistoryListStateMembersInjector;

  private MembersInjector<SignalLossLocationHistoryListIdleState>
      signalLossLocationHistoryListIdleStateMembersInjector;

  private MembersInjector<FindMeLocationHistoryListIdleState>
      findMeLocationHistoryListIdleStateMembersInjector;

  private MembersInjector<AbstractSingleLocationHistoryState>
      abstractSingleLocationHistoryStateMembersInjector;

  private MembersInjector<SignalLossLocationHistoryIdleState>
      signalLossLocationHistoryIdleStateMembersInjector;

  private MembersInjector<FindMeLocationHistoryIdleState>
      findMeLocationHistoryIdleStateMembersInjector;

  /**
   * Cached ITag client shared by the device factory, the device event service, and the device
   * list, single device and add-device states, so all of them talk to one client instance.
   */
  private Provider<ITagClient> provideITagClientProvider;

  /**
   * Not cached: each get calls the module's factory again, so SingleDeviceFragment and
   * AlarmActivity each receive whatever that call returns rather than a shared instance.
   */
  private Provider<AlarmButtonAnimation> provideAlarmButtonAnimationProvider;

  private Provider<ToolbarHelper> provideToolbarHelperProvider;

  private MembersInjector<AbstractAddDeviceState> abstractAddDeviceStateMembersInjector;

  private Provider<SharedPreferences> provideDeviceSettingsSharedPreferencesProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<DeviceSettingsPersistor> provideDeviceSettingsPersistorProvider;

  private Provider<DeviceFactory> provideDeviceFactoryProvider;

  private Provider<LocationFinder> provideLocationFinderProvider;

  private Provider<LocationHistoryFactory> provideLocationHistoryFactoryProvider;

  private Provider<DeviceEventService> provideDeviceEventServiceProvider;

  private Provider<NotificationBuilder> provideNotificationBuilderProvider;

  private Provider<NotificationManager> provideNotificationManagerProvider;

  private Provider<AudioRecorder> provideAudioRecorderProvider;

  private MembersInjector<ITagBackgroundService> iTagBackgroundServiceMembersInjector;

  private MembersInjector<CameraIdleState> cameraIdleStateMembersInjector;

  private MembersInjector<ManualFragment> manualFragmentMembersInjector;

  /**
   * Not cached, unlike Vibrate below; every alarm state injection triggers a fresh call into the
   * module's ringtone factory.
   */
  private Provider<RingtonePlayer> provideRingtonePlayerProvider;

  private Provider<Vibrate> provideVibrateProvider;

  private MembersInjector<AbstractAlarmState> abstractAlarmStateMembersInjector;

  private MembersInjector<FindMeAlarmState> findMeAlarmStateMembersInjector;

  private MembersInjector<SignalLossAlarmState> signalLossAlarmStateMembersInjector;

  private MembersInjector<AlarmActivity> alarmActivityMembersInjector;

  private MembersInjector<CheckIfAudioIsRecordingState> checkIfAudioIsRecordingStateMembersInjector;

  private MembersInjector<AbstractAudioRecorderState> abstractAudioRecorderStateMembersInjector;

  /**
   * Not cached; each AddDeviceDialogFragment injection calls the module's factory again.
   */
  private Provider<JsonResourceReader> provideJsonResourceReaderProvider;

  private MembersInjector<AddDeviceDialogFragment> addDeviceDialogFragmentMembersInjector;

  /**
   * Private so the only path in is Builder.build, which fills in default modules first; initialize
   * therefore never sees a null module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: set at least androidModule on the returned builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call captures the current value of the provider fields
   * passed to it, so a provider must be assigned before any factory or injector that takes it,
   * otherwise null would be captured and fail only at injection time. Example chain: context, then
   * ITag client, then device settings persistor and factory, then event service.
   */
  private void initialize(final Builder builder) {
    // Assigned first because ten other providers take it; DoubleCheck makes the context a
    // component-wide single instance.
    this.provideContextProvider = DoubleCheck.provider(AndroidModule_ProvideContextFactory
        .create(builder.androidModule));
    // Needs the context provider from the previous step; caching means every consumer shares one
    // client.
    this.provideITagClientProvider = DoubleCheck.provider(ITagModule_ProvideITagClientFactory
        .create(builder.iTagModule, provideContextProvider));
    this.provideDeviceSettingsSharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideDeviceSettingsSharedPreferencesFactory
                .create(builder.androidModule));
    this.provideGsonProvider = DoubleCheck.provider(UtilsModule_ProvideGsonFactory
        .create(builder.utilsModule));
    // Depends on the device settings preferences and the shared Gson, both assigned just above.
    this.provideDeviceSettingsPersistorProvider = DoubleCheck.provider(DeviceModule_ProvideDeviceSettingsPersistorFactory
        .create(builder.deviceModule,
            provideDeviceSettingsSharedPreferencesProvider,
            provideGsonProvider));
    // Needs both the persistor and the ITag client, so it must follow them.
    this.provideDeviceFactoryProvider = DoubleCheck.provider(DeviceModule_ProvideDeviceFactoryFactory
        .create(builder.deviceModule,
            provideDeviceSettingsPersistorProvider,
            provideITagClientProvider));
    // Last link of the device chain: takes the client and the device factory, which must already
    // exist.
    this.provideDeviceEventServiceProvider = DoubleCheck.provider(DeviceModule_ProvideDeviceEventServiceFactory
        .create(builder.deviceModule,
            provideITagClientProvider,
            provideDeviceFactoryProvider));
    // Captures providers, not objects: no client, factory or event service is created until a
    // state is actually injected.
    this.abstractDeviceListStateMembersInjector =
        AbstractDeviceListState_MembersInjector.create(
            provideITagClientProvider, provideDeviceFactoryProvider,
            provideDeviceEventServiceProvider);
    // Cached, so every fragment that needs a toolbar helper (device list, single device, settings,
    // manual) gets the same one.
    this.provideToolbarHelperProvider = DoubleCheck.provider(UtilsModule_ProvideToolbarHelperFactory
        .create(builder.utilsModule));
    this.deviceListFragmentMembersInjector =
        DeviceListFragment_MembersInjector.create(
            provideToolbarHelperProvider);
    this.abstractSingleDeviceStateMembersInjector =
        AbstractSingleDeviceState_MembersInjector.create(
            provideITagClientProvider, provideDeviceFactoryProvider,
            provideDeviceEventServiceProvider, provideDeviceSettingsPersistorProvider);
    // Deliberately left unwrapped here; see the field, each request calls the module again.
    this.provideAlarmButtonAnimationProvider =
        UtilsModule_ProvideAlarmButtonAnimationFactory.create(builder.utilsModule);
    this.singleDeviceFragmentMembersInjector =
        SingleDeviceFragment_MembersInjector.create(
            provideToolbarHelperProvider,
            provideAlarmButtonAnimationProvider);
    // Settings screens get the device factory and the same cached persistor used by the device and
    // history screens, so changes saved here are visible to them.
    this.abstractDeviceSettingsStateMembersInjector =
        AbstractDeviceSettingsState_MembersInjector.create(
            provideDeviceFactoryProvider,
            provideDeviceSettingsPersistorProvider);
    this.deviceSettingsFragmentMembersInjector =
        DeviceSettingsFragment_MembersInjector.create(
            provideToolbarHelperProvider);
    // Base map state takes only the settings persistor; the subclass injectors below repeat it and
    // add their own history persistor.
    this.abstractShowMapStateMembersInjector =
        AbstractShowMapState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider);
    // Signal-loss preferences must be in place before the signal-loss persistor that reads them.
    this.provideSignalLossLocationHistorySharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSignalLossLocationHistorySharedPreferencesFactory
                .create(builder.androidModule));
    // Geocoder is shared by both history persistors, the background service and the alarm states;
    // it needs the context assigned earlier.
    this.provideAddressGeoCoderProvider = DoubleCheck.provider(UtilsModule_ProvideAddressGeoCoderFactory
        .create(builder.utilsModule, provideContextProvider));
    // Combines signal-loss preferences with the shared Gson and geocoder, so it must come after
    // all three.
    this.provideSignalLossLocationHistoryPersistorProvider = DoubleCheck.provider(LocationHistoryModule_ProvideSignalLossLocationHistoryPersistorFactory
        .create(builder.locationHistoryModule,
            provideSignalLossLocationHistorySharedPreferencesProvider,
            provideGsonProvider,
            provideAddressGeoCoderProvider));
    // Signal-loss map state: settings persistor plus the signal-loss history persistor.
    this.showSignalLossMapStateMembersInjector =
        ShowSignalLossMapState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider,
            provideSignalLossLocationHistoryPersistorProvider);
    // Find-me preferences are a separate store from the signal-loss ones, keeping the two
    // histories apart.
    this.provideFindMeLocationHistorySharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideFindMeLocationHistorySharedPreferencesFactory
                .create(builder.androidModule));
    // Same Gson and geocoder instances as the signal-loss persistor, but backed by the find-me
    // preferences.
    this.provideFindMeLocationHistoryPersistorProvider = DoubleCheck.provider(LocationHistoryModule_ProvideFindMeLocationHistoryPersistorFactory
        .create(builder.locationHistoryModule,
            provideFindMeLocationHistorySharedPreferencesProvider,
            provideGsonProvider,
            provideAddressGeoCoderProvider));
    // Find-me map state: settings persistor plus the find-me history persistor.
    this.showFindMeMapStateMembersInjector =
        ShowFindMeMapState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider,
            provideFindMeLocationHistoryPersistorProvider);
    // Cached marker factory built from the context; only the map fragment uses it.
    this.provideLocationHistoryMarkerFactoryProvider = DoubleCheck.provider(LocationHistoryModule_ProvideLocationHistoryMarkerFactoryFactory
        .create(builder.locationHistoryModule, provideContextProvider));
    this.locationHistoryMapFragmentMembersInjector =
        LocationHistoryMapFragment_MembersInjector.create(
            provideLocationHistoryMarkerFactoryProvider);
    this.abstractLocationHistoryListStateMembersInjector =
        AbstractLocationHistoryListState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider);
    // List idle states pair the settings persistor with the history persistor of their kind:
    // signal-loss here, find-me in the next injector.
    this.signalLossLocationHistoryListIdleStateMembersInjector =
        SignalLossLocationHistoryListIdleState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider,
            provideSignalLossLocationHistoryPersistorProvider);
    this.findMeLocationHistoryListIdleStateMembersInjector =
        FindMeLocationHistoryListIdleState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider,
            provideFindMeLocationHistoryPersistorProvider);
    // Single-entry history states follow the same split: base gets only settings, subclasses add
    // their history persistor.
    this.abstractSingleLocationHistoryStateMembersInjector =
        AbstractSingleLocationHistoryState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider);
    this.signalLossLocationHistoryIdleStateMembersInjector =
        SignalLossLocationHistoryIdleState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider,
            provideSignalLossLocationHistoryPersistorProvider);
    this.findMeLocationHistoryIdleStateMembersInjector =
        FindMeLocationHistoryIdleState_MembersInjector.create(
            provideDeviceSettingsPersistorProvider,
            provideFindMeLocationHistoryPersistorProvider);
    // Location finder needs the context; shared by the background service and every alarm state.
    this.provideLocationFinderProvider = DoubleCheck.provider(LocationModule_ProvideLocationFinderFactory
        .create(builder.locationModule, provideContextProvider));
    // History factory takes no other providers, so its position only has to precede its consumers.
    this.provideLocationHistoryFactoryProvider = DoubleCheck.provider(LocationHistoryModule_ProvideLocationHistoryFactoryFactory
        .create(builder.locationHistoryModule));
    // Notification builder and manager both depend on the context and are consumed only by the
    // background service.
    this.provideNotificationBuilderProvider = DoubleCheck.provider(UtilsModule_ProvideNotificationBuilderFactory
        .create(builder.utilsModule, provideContextProvider));
    this.provideNotificationManagerProvider = DoubleCheck.provider(AndroidModule_ProvideNotificationManagerFactory
        .create(builder.androidModule, provideContextProvider));
    // Cached audio recorder: the background service, the main screen's recording check and the
    // recorder states all share one instance, so recording state set by one is seen by the others.
    this.provideAudioRecorderProvider = DoubleCheck.provider(UtilsModule_ProvideAudioRecorderFactory
        .create(builder.utilsModule));
    // The background service takes eight providers; of the two history persistors it receives only
    // the find-me one.
    this.iTagBackgroundServiceMembersInjector =
        ITagBackgroundService_MembersInjector.create(
            provideDeviceEventServiceProvider,
            provideLocationFinderProvider,
            provideFindMeLocationHistoryPersistorProvider,
            provideLocationHistoryFactoryProvider,
            provideNotificationBuilderProvider,
            provideNotificationManagerProvider,
            provideAddressGeoCoderProvider,
            provideAudioRecorderProvider);
    // Camera idle state only needs the shared device event service.
    this.cameraIdleStateMembersInjector =
        CameraIdleState_MembersInjector.create(
            provideDeviceEventServiceProvider);
    this.manualFragmentMembersInjector =
        ManualFragment_MembersInjector.create(
            provideToolbarHelperProvider);
    // Unwrapped, so each alarm injection below calls the module for the ringtone player.
    this.provideRingtonePlayerProvider = UtilsModule_ProvideRingtonePlayerFactory
        .create(builder.utilsModule, provideContextProvider);
    // Cached, so all alarm states share one Vibrate instance.
    this.provideVibrateProvider = DoubleCheck.provider(UtilsModule_ProvideVibrateFactory
        .create(builder.utilsModule, provideContextProvider));
    // Base alarm state gets seven providers; the two subclass injectors below pass the same seven
    // in the same order and add their history persistor as an eighth.
    this.abstractAlarmStateMembersInjector =
        AbstractAlarmState_MembersInjector.create(
            provideDeviceFactoryProvider,
            provideDeviceEventServiceProvider,
            provideRingtonePlayerProvider,
            provideLocationHistoryFactoryProvider,
            provideLocationFinderProvider,
            provideVibrateProvider,
            provideAddressGeoCoderProvider);
    // Find-me alarm adds the find-me persistor.
    this.findMeAlarmStateMembersInjector =
        FindMeAlarmState_MembersInjector.create(
            provideDeviceFactoryProvider,
            provideDeviceEventServiceProvider,
            provideRingtonePlayerProvider,
            provideLocationHistoryFactoryProvider,
            provideLocationFinderProvider,
            provideVibrateProvider,
            provideAddressGeoCoderProvider,
            provideFindMeLocationHistoryPersistorProvider);
    // Signal-loss alarm adds the signal-loss persistor.
    this.signalLossAlarmStateMembersInjector =
        SignalLossAlarmState_MembersInjector.create(
            provideDeviceFactoryProvider,
            provideDeviceEventServiceProvider,
            provideRingtonePlayerProvider,
            provideLocationHistoryFactoryProvider,
            provideLocationFinderProvider,
            provideVibrateProvider,
            provideAddressGeoCoderProvider,
            provideSignalLossLocationHistoryPersistorProvider);
    // Alarm activity receives the unwrapped animation provider.
    this.alarmActivityMembersInjector =
        AlarmActivity_MembersInjector.create(
            provideAlarmButtonAnimationProvider);
    // Both audio-related injectors reuse the cached recorder assigned earlier.
    this.checkIfAudioIsRecordingStateMembersInjector =
        CheckIfAudioIsRecordingState_MembersInjector.create(
            provideAudioRecorderProvider);
    this.abstractAudioRecorderStateMembersInjector =
        AbstractAudioRecorderState_MembersInjector.create(
            provideAudioRecorderProvider);
    // Unwrapped JSON reader built from the context; used only by the add-device dialog.
    this.provideJsonResourceReaderProvider = UtilsModule_ProvideJsonResourceReaderFactory
        .create(builder.utilsModule, provideContextProvider);
    this.addDeviceDialogFragmentMembersInjector =
        AddDeviceDialogFragment_MembersInjector.create(
            provideJsonResourceReaderProvider);
    // Assigned last although its field is declared earlier; only assignment order relative to its
    // ITag client provider matters.
    this.abstractAddDeviceStateMembersInjector =
        AbstractAddDeviceState_MembersInjector.create(
            provideITagClientProvider);
  }

  /**
   * Each inject method forwards its target to the matching injector; the overload is picked by the
   * argument's static type, so a subclass passed as its abstract type gets only the abstract
   * type's fields filled.
   */
  @Override
  public void inject(AbstractDeviceListState state) {
    abstractDeviceListStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(DeviceListFragment fragment) {
    deviceListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AbstractSingleDeviceState state) {
    abstractSingleDeviceStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(SingleDeviceFragment fragment) {
    singleDeviceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AbstractDeviceSettingsState state) {
    abstractDeviceSettingsStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(DeviceSettingsFragment fragment) {
    deviceSettingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AbstractShowMapState state) {
    abstractShowMapStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(ShowSignalLossMapState state) {
    showSignalLossMapStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(ShowFindMeMapState state) {
    showFindMeMapStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(LocationHistoryMapFragment fragment) {
    locationHistoryMapFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AbstractLocationHistoryListState state) {
    abstractLocationHistoryListStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(SignalLossLocationHistoryListIdleState state) {
    signalLossLocationHistoryListIdleStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(FindMeLocationHistoryListIdleState state) {
    findMeLocationHistoryListIdleStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(AbstractSingleLocationHistoryState state) {
    abstractSingleLocationHistoryStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(SignalLossLocationHistoryIdleState state) {
    signalLossLocationHistoryIdleStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(FindMeLocationHistoryIdleState state) {
    findMeLocationHistoryIdleStateMembersInjector.injectMembers(state);
  }

  /**
   * Fills the service's eight fields from shared providers; cached ones give it the same objects
   * as the screens.
   */
  @Override
  public void inject(ITagBackgroundService service) {
    iTagBackgroundServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(CameraIdleState state) {
    cameraIdleStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(ManualFragment fragment) {
    manualFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * A FindMeAlarmState or SignalLossAlarmState passed here under this static type would not
   * receive its history persistor; those need the specific overloads below.
   */
  @Override
  public void inject(AbstractAlarmState state) {
    abstractAlarmStateMembersInjector.injectMembers(state);
  }

  /**
   * Fills the seven base alarm fields plus the find-me history persistor.
   */
  @Override
  public void inject(FindMeAlarmState state) {
    findMeAlarmStateMembersInjector.injectMembers(state);
  }

  /**
   * Same as the find-me overload but with the signal-loss history persistor.
   */
  @Override
  public void inject(SignalLossAlarmState state) {
    signalLossAlarmStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(AlarmActivity activity) {
    alarmActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CheckIfAudioIsRecordingState state) {
    checkIfAudioIsRecordingStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(AbstractAudioRecorderState state) {
    abstractAudioRecorderStateMembersInjector.injectMembers(state);
  }

  @Override
  public void inject(AddDeviceDialogFragment fragment) {
    addDeviceDialogFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Gives the add-device state the shared ITag client.
   */
  @Override
  public void inject(AbstractAddDeviceState state) {
    abstractAddDeviceStateMembersInjector.injectMembers(state);
  }

  /**
   * Collects modules before building; every setter rejects null via Preconditions.checkNotNull and
   * returns the builder for chaining, and calling one twice keeps the last value.
   */
  public static final class Builder {
    private AndroidModule androidModule;

    private UtilsModule utilsModule;

    private ITagModule iTagModule;

    private LocationModule locationModule;

    private DeviceModule deviceModule;

    private LocationHistoryModule locationHistoryModule;

    private Builder() {}

    /**
     * AndroidModule has no default and must be set, otherwise an IllegalStateException naming its
     * class is thrown; the other five modules are created with their no-argument constructors when
     * not supplied.
     */
    public AppComponent build() {
      if (androidModule == null) {
        throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
      }
      if (iTagModule == null) {
        this.iTagModule = new ITagModule();
      }
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      if (locationHistoryModule == null) {
        this.locationHistoryModule = new LocationHistoryModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      // Module references are read only during initialize, so setting a module on this builder
      // after build has no effect on the returned component.
      return new DaggerAppComponent(this);
    }

    /**
     * Required module: it supplies the context, every SharedPreferences instance and the
     * NotificationManager.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }

    public Builder iTagModule(ITagModule iTagModule) {
      this.iTagModule = Preconditions.checkNotNull(iTagModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder deviceModule(DeviceModule deviceModule) {
      this.deviceModule = Preconditions.checkNotNull(deviceModule);
      return this;
    }

    public Builder locationHistoryModule(LocationHistoryModule locationHistoryModule) {
      this.locationHistoryModule = Preconditions.checkNotNull(locationHistoryModule);
      return this;
    }
  }
}

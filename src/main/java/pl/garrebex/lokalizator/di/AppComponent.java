/*
 * Dagger component interface that wires the app graph from the six modules listed on it. It
 * exposes one members-injection method per target class, so a call such as inject(alarmActivity)
 * fills that object's @Inject members from the graph. NTTApplication builds an instance in
 * onCreate, giving it an AndroidModule wrapped around the application.
 */
package pl.garrebex.lokalizator.di;

import dagger.Component;

import javax.inject.Singleton;

import pl.garrebex.lokalizator.domain.bluetooth.ITagModule;
import pl.garrebex.lokalizator.domain.device.DeviceModule;
import pl.garrebex.lokalizator.domain.location.LocationModule;
import pl.garrebex.lokalizator.domain.location_history.LocationHistoryModule;
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity;
import pl.garrebex.lokalizator.screen.alarm.state.AbstractAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.FindMeAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.SignalLossAlarmState;
import pl.garrebex.lokalizator.screen.audio_recorder.state.AbstractAudioRecorderState;
import pl.garrebex.lokalizator.screen.camera.state.CameraIdleState;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment;
import pl.garrebex.lokalizator.screen.device.add.state.AbstractAddDeviceState;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;
import pl.garrebex.lokalizator.screen.device.list.state.AbstractDeviceListState;
import pl.garrebex.lokalizator.screen.device.settings.DeviceSettingsFragment;
import pl.garrebex.lokalizator.screen.device.settings.state.AbstractDeviceSettingsState;
import pl.garrebex.lokalizator.screen.device.single.SingleDeviceFragment;
import pl.garrebex.lokalizator.screen.device.single.state.AbstractSingleDeviceState;
import pl.garrebex.lokalizator.screen.location_history.list.state.AbstractLocationHistoryListState;
import pl.garrebex.lokalizator.screen.location_history.list.state.FindMeLocationHistoryListIdleState;
import pl.garrebex.lokalizator.screen.location_history.list.state.SignalLossLocationHistoryListIdleState;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.screen.location_history.map.state.AbstractShowMapState;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowFindMeMapState;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowSignalLossMapState;
import pl.garrebex.lokalizator.screen.location_history.single.state.AbstractSingleLocationHistoryState;
import pl.garrebex.lokalizator.screen.location_history.single.state.FindMeLocationHistoryIdleState;
import pl.garrebex.lokalizator.screen.location_history.single.state.SignalLossLocationHistoryIdleState;
import pl.garrebex.lokalizator.screen.main.state.CheckIfAudioIsRecordingState;
import pl.garrebex.lokalizator.screen.manual.ManualFragment;
import pl.garrebex.lokalizator.service.device.ITagBackgroundService;

@Singleton
@Component(modules = {AndroidModule.class, UtilsModule.class, ITagModule.class, LocationModule.class, DeviceModule.class, LocationHistoryModule.class})
public interface AppComponent {

    void inject(AlarmActivity alarmActivity);

    // Dagger injects the members of the parameter's declared type and its supertypes, not those of
    // subclasses. A call made with a reference typed AbstractAlarmState therefore fills only
    // fields declared in AbstractAlarmState and above.
    void inject(AbstractAlarmState abstractAlarmState);

    // Concrete states get their own overloads so their own @Inject fields are filled. Java picks
    // the overload from the argument's static type at compile time, so inject(this) written inside
    // FindMeAlarmState resolves here, while the same call written in AbstractAlarmState resolves
    // to the abstract overload.
    void inject(FindMeAlarmState findMeAlarmState);

    void inject(SignalLossAlarmState signalLossAlarmState);

    // Only the abstract type is listed for audio recorder states. @Inject members declared in
    // their subclasses are not filled by this method.
    void inject(AbstractAudioRecorderState abstractAudioRecorderState);

    void inject(CameraIdleState cameraIdleState);

    void inject(AddDeviceDialogFragment addDeviceDialogFragment);

    void inject(AbstractAddDeviceState abstractAddDeviceState);

    void inject(DeviceListFragment deviceListFragment);

    void inject(AbstractDeviceListState abstractDeviceListState);

    void inject(DeviceSettingsFragment deviceSettingsFragment);

    void inject(AbstractDeviceSettingsState abstractDeviceSettingsState);

    void inject(SingleDeviceFragment singleDeviceFragment);

    void inject(AbstractSingleDeviceState abstractSingleDeviceState);

    // The list states follow the same pattern as the alarm states: an abstract overload for shared
    // fields plus one overload per concrete idle state, both for find-me and for signal-loss.
    void inject(AbstractLocationHistoryListState abstractLocationHistoryListState);

    void inject(FindMeLocationHistoryListIdleState findMeLocationHistoryListIdleState);

    void inject(SignalLossLocationHistoryListIdleState signalLossLocationHistoryListIdleState);

    void inject(LocationHistoryMapFragment locationHistoryMapFragment);

    void inject(AbstractShowMapState abstractShowMapState);

    void inject(ShowFindMeMapState showFindMeMapState);

    void inject(ShowSignalLossMapState showSignalLossMapState);

    void inject(AbstractSingleLocationHistoryState abstractSingleLocationHistoryState);

    void inject(FindMeLocationHistoryIdleState findMeLocationHistoryIdleState);

    void inject(SignalLossLocationHistoryIdleState signalLossLocationHistoryIdleState);

    void inject(CheckIfAudioIsRecordingState checkIfAudioIsRecordingState);

    void inject(ManualFragment manualFragment);

    // Lets ITagBackgroundService, which NTTApplication.onCreate starts, receive its dependencies
    // from the same graph and the same singletons.
    void inject(ITagBackgroundService iTagBackgroundService);
}

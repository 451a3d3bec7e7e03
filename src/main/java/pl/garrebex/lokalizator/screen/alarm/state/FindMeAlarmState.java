package pl.garrebex.lokalizator.screen.alarm.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Named;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * Alarm shown when the tag asks to find the phone (a double click). It alerts only while the
 * device holds the find-me alarm, and ends when that alarm is cancelled or the device disconnects.
 */
public class FindMeAlarmState extends AbstractAlarmState {

    /**
     * The qualifier selects the find-me history store among the LocationHistoryPersistor bindings.
     */
    @Inject
    @Named("find_me_location_history")
    transient LocationHistoryPersistor locationHistoryPersistor;

    /**
     * There is one listener per state instance, so unregisterListener in onStateLeft removes
     * exactly the one this state registered.
     */
    private final transient DeviceEventServiceListener deviceEventServiceListener = new DeviceEventServiceListener();

    public FindMeAlarmState(@NonNull final String macAddress) {
        super(macAddress);
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // Only the MAC address carries over. The device and the injected fields are rebuilt when
        // the copy is applied.
        return new FindMeAlarmState(macAddress);
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        // The base inject uses the static type AbstractAlarmState. Only this call sets
        // locationHistoryPersistor, which is declared here.
        inject();

        // If the device no longer holds the find-me alarm, the screen closes with no sound, no
        // vibration and no listener registered.
        if (device.receivedFindMeAlarm()) {
            // The listener is registered for this tag's MAC address only.
            deviceEventService.registerListener(deviceEventServiceListener, device.getITagDevice().getMacAddress());

            performAlarm();
        } else {
            getStateContext().finish();
        }
    }

    private void inject() {
        ((NTTApplication) getStateContext().getApplication()).appComponent().inject(this);
    }

    @Override
    public void onNewAlarmReceived(@NonNull final String macAddress) {
        super.onNewAlarmReceived(macAddress);

        // The new alarm may come from another tag, so a fresh state is built for that address.
        getStateContext().setState(new FindMeAlarmState(macAddress));
    }

    private void performAlarm() {
        getStateContext().showMessage(String.format(getStateContext().getString(R.string.find_me_alarm_message), device.getName()));
        startVibrating();

        DeviceSettings deviceSettings = device.getDeviceSettings();

        if (deviceSettings.getAvatarUri() != null) {
            getStateContext().showConnectedAvatar(deviceSettings.getAvatarUri());
        } else {
            getStateContext().showDefaultConnectedAvatar();
        }

        // With no find-me sound set, the alarm is silent but still vibrates.
        if (deviceSettings.getFindMeSoundUri() != null) {
            ringtonePlayer.start(deviceSettings.getFindMeSoundUri());
        }

        // A location is looked up only when the setting is on; onLocationFound then stores it.
        if (deviceSettings.hasFindMeLocation()) {
            findLocation();
        }
    }

    @Override
    protected void onLocationFound(Location location, String address) {
        super.onLocationFound(location, address);

        locationHistoryPersistor.storeLocationHistory(createLocationHistory(location, address));
    }

    @Override
    public void onTurnOffClick() {
        super.onTurnOffClick();

        cancelAlarm();
        deviceEventService.cancelFindMeAlarm(device);

        // Guarded because the screen may already be gone by the time finish is reached.
        if (isStateContextValid()) {
            getStateContext().finish();
        }
    }

    private void cancelAlarm() {
        ringtonePlayer.stop();
        stopVibrating();
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();

        // The listener is removed first, so no cancel or disconnect event arrives after the state
        // is left.
        deviceEventService.unregisterListener(deviceEventServiceListener);

        cancelAlarm();
    }

    private final class DeviceEventServiceListener extends DeviceEventService.Listener {

        @Override
        public void onFindMeAlarmCancelled(Device device) {
            super.onFindMeAlarmCancelled(device);

            // Events can arrive after the screen is gone; in that case nothing is finished.
            if (isStateContextValid()) {
                getStateContext().finish();
            }
        }

        @Override
        public void onDisconnected(Device device) {
            super.onDisconnected(device);

            if (isStateContextValid()) {
                getStateContext().finish();
            }
        }

    }

}

/*
 * Runs the alarm for a device whose signal was lost. When applied, it injects its dependencies and
 * checks that the device is disconnected and that signal-loss notification is on; otherwise it
 * finishes the screen. While active it shows a message, vibrates, shows an avatar, plays the
 * chosen sound and, if enabled, looks up the location, storing the result and announcing it with a
 * local broadcast. A device-event listener finishes the screen once the device connects or starts
 * connecting, and leaving the state unregisters it and stops sound and vibration.
 */
package pl.garrebex.lokalizator.screen.alarm.state;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import javax.inject.Inject;
import javax.inject.Named;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.screen.alarm.SignalLossAlarmActivity;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

public class SignalLossAlarmState extends AbstractAlarmState {

    /**
     * Transient like the listener, so a saved copy carries neither; the qualifier picks the
     * persistor bound under that name, and inject() fills it each time the state is applied.
     */
    @Inject
    @Named("signal_loss_location_history")
    transient LocationHistoryPersistor locationHistoryPersistor;

    /**
     * One listener per state object, registered for this device's MAC address while the alarm runs
     * and removed in onStateLeft.
     */
    private final transient DeviceEventServiceListener deviceEventServiceListener = new DeviceEventServiceListener();

    public SignalLossAlarmState(@NonNull final String macAddress) {
        super(macAddress);
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // Only the MAC address is carried over; injected fields and the listener are rebuilt when
        // the copy is applied.
        return new SignalLossAlarmState(macAddress);
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        // Must run before deviceEventService and ringtonePlayer are used below, since both are
        // injected fields.
        inject();

        // Both must hold: a device that is already connected, or one whose settings turn
        // signal-loss notification off, ends the screen at once with no sound or vibration.
        if (device.getITagDevice().isDisconnected() && device.getDeviceSettings().hasSignalLossNotification()) {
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

        // Replaces this state with a fresh one for the reported MAC address, which runs its own
        // checks when applied.
        getStateContext().setState(new SignalLossAlarmState(macAddress));
    }

    private void performAlarm() {
        getStateContext().showMessage(String.format(getStateContext().getString(R.string.signal_loss_alarm_message), device.getName()));
        startVibrating();

        DeviceSettings deviceSettings = device.getDeviceSettings();

        // A custom avatar is shown when the settings carry an image URI, else the default
        // disconnected image.
        if (deviceSettings.getAvatarUri() != null) {
            getStateContext().showDisconnectedAvatar(deviceSettings.getAvatarUri());
        } else {
            getStateContext().showDefaultDisconnectedAvatar();
        }

        // Without a sound URI no ringtone plays, but the vibration started above keeps running.
        if (deviceSettings.getSignalLossSoundUri() != null) {
            ringtonePlayer.start(deviceSettings.getSignalLossSoundUri());
        }

        if (deviceSettings.hasSignalLossLocation()) {
            findLocation();
        }
    }

    @Override
    protected void onLocationFound(Location location, String address) {
        super.onLocationFound(location, address);

        // Stored before the broadcast is sent, so the entry already exists when
        // SAVE_LOCATION_ACTION goes out.
        locationHistoryPersistor.storeLocationHistory(createLocationHistory(location, address));

        LocalBroadcastManager.getInstance(getStateContext().getApplicationContext()).sendBroadcast(new Intent(SignalLossAlarmActivity.SAVE_LOCATION_ACTION));
    }

    @Override
    public void onTurnOffClick() {
        super.onTurnOffClick();

        cancelAlarm();

        // The context may already be gone, so finish is only called while it is still valid.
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

        deviceEventService.unregisterListener(deviceEventServiceListener);

        cancelAlarm();
    }

    private final class DeviceEventServiceListener extends DeviceEventService.Listener {

        @Override
        public void onConnected(Device device) {
            super.onConnected(device);

            if (isStateContextValid()) {
                getStateContext().finish();
            }
        }

        @Override
        public void onConnecting(Device device) {
            // Finishing on connecting as well as on connected ends the alarm as soon as a
            // reconnect starts, not only once it completes.
            super.onConnecting(device);

            if (isStateContextValid()) {
                getStateContext().finish();
            }
        }

    }

}

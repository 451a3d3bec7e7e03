/*
 * Drives the single-device screen while it shows a device. When applied, it listens for that
 * device's connection and alarm events, and each event redraws the screen through DeviceUI. Button
 * clicks call the tag client or the device, and the resulting state changes come back later
 * through the listener rather than from the click itself. Leaving the state unregisters the
 * listener, and a saved copy keeps only the MAC address.
 */
package pl.garrebex.lokalizator.screen.device.single.state;

import android.support.annotation.NonNull;

import java.io.IOException;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.ui.DeviceUI;
import pl.garrebex.lokalizator.itag.ITagAlarmNotSupportedException;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.itag.MaxDevicesLimitExceededException;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

public class SingleDeviceIdleState extends AbstractSingleDeviceState {

    /**
     * Stays null when no device was created, which onStateLeft checks before unregistering.
     */
    private transient DeviceEventServiceListener deviceEventServiceListener;
    private final transient DeviceUI deviceUI = new DeviceUI();

    public SingleDeviceIdleState(@NonNull String macAddress) {
        super(macAddress);
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        if (device != null) {
            deviceEventServiceListener = new DeviceEventServiceListener();
            // Events are keyed by the MAC address read from the created tag device, not directly
            // from the macAddress field.
            deviceEventService.registerListener(deviceEventServiceListener, device
                    .getITagDevice().getMacAddress());
            // Draws the current state at once, since the listener reports only later changes.
            updateView();
        }
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();
        if (deviceEventServiceListener != null) {
            deviceEventService.unregisterListener(deviceEventServiceListener);
        }
    }

    @Override
    public void onConnectClick() {
        super.onConnectClick();
        ITagDevice iTagDevice = device.getITagDevice();
        // When the device does not report itself disconnected, the click does nothing.
        if (iTagDevice.isDisconnected()) {
            try {
                iTagClient.connect(iTagDevice);
            } catch (MaxDevicesLimitExceededException e) {
                getStateContext().showToast(R.string
                        .device_single_maximum_devices_number_exceeded);
            }
        }
    }

    @Override
    public void onDisconnectClick() {
        super.onDisconnectClick();
        ITagDevice iTagDevice = device.getITagDevice();
        if (iTagDevice.isConnected()) {
            iTagClient.disconnect(iTagDevice);
        }
    }

    @Override
    public void onSettingsClick() {
        super.onSettingsClick();
        getStateContext().getDeviceContext().switchToDeviceSettings(device);
    }

    @Override
    public void onAlarmClick() {
        super.onAlarmClick();
        // A pending find-me alarm takes priority, so the click cancels it and does not toggle the
        // tag's own alarm.
        if (device.receivedFindMeAlarm()) {
            deviceEventService.cancelFindMeAlarm(device);
        } else {
            ITagDevice iTagDevice = device.getITagDevice();
            // Toggling needs a ready device; otherwise the click is ignored without any feedback.
            if (iTagDevice.isReady()) {
                try {
                    iTagDevice.toggleAlarm();
                } catch (IOException e) {
                    // The string is a format pattern, filled in with the device name before
                    // showing.
                    String formatMessage = getStateContext().getString(R.string
                            .device_single_device_not_connected);
                    getStateContext().showToast(String.format(formatMessage, device.getName()));
                } catch (ITagAlarmNotSupportedException e) {
                    getStateContext().showToast(R.string.device_single_alarm_not_supported);
                }
            }
        }
    }

    @Override
    public void onRemoveClick() {
        super.onRemoveClick();
        // Unbinds the tag, then clears the settings stored under its address, then returns to the
        // previous screen, in that order.
        iTagClient.unbind(device.getITagDevice());
        deviceSettingsPersistor.clearDeviceSettings(device.getITagDevice().getMacAddress());
        getStateContext().getDeviceContext().back();
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // The new instance carries only the address; the services, device and listener are
        // recreated when it is applied again.
        return new SingleDeviceIdleState(macAddress);
    }

    private void onConnected() {
        // Events can arrive when the state context is no longer valid, so each handler checks it
        // first. Only the connected, refused and disconnected events also show a toast.
        if (isStateContextValid()) {
            getStateContext().showToast(R.string.device_single_connected);
            updateView();
        }
    }

    private void onConnecting() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onConnectionRefused() {
        if (isStateContextValid()) {
            getStateContext().showToast(R.string.device_single_connection_refused);
            updateView();
        }
    }

    private void onDisconnected() {
        if (isStateContextValid()) {
            getStateContext().showToast(R.string.device_single_disconnected);
            updateView();
        }
    }

    private void onDisconnecting() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onReady() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onAlarmToggled() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onFindMeAlarm() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onFindMeAlarmCancelled() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void updateView() {
        if (isStateContextValid()) {
            deviceUI.render(getStateContext().getContext().getApplicationContext(),
                    device, getStateContext());
            // The remove button is shown only while the client reports the tag as bound, and it is
            // hidden otherwise.
            if (iTagClient.isBound(device.getITagDevice())) {
                getStateContext().showRemoveButton();
            } else {
                getStateContext().hideRemoveButton();
            }
        }
    }

    /**
     * Runs the base listener's behaviour for each callback, then forwards to the outer state. The
     * device argument is not passed on, so the outer state's own device is what gets redrawn.
     */
    private final class DeviceEventServiceListener extends DeviceEventService.Listener {

        @Override
        public void onConnected(Device device) {
            super.onConnected(device);
            SingleDeviceIdleState.this.onConnected();
        }

        @Override
        public void onConnecting(Device device) {
            super.onConnecting(device);
            SingleDeviceIdleState.this.onConnecting();
        }

        @Override
        public void onConnectionRefused(Device device) {
            super.onConnectionRefused(device);
            SingleDeviceIdleState.this.onConnectionRefused();
        }

        @Override
        public void onDisconnected(Device device) {
            super.onDisconnected(device);
            SingleDeviceIdleState.this.onDisconnected();
        }

        @Override
        public void onDisconnecting(Device device) {
            super.onDisconnecting(device);
            SingleDeviceIdleState.this.onDisconnecting();
        }

        @Override
        public void onReady(Device device) {
            super.onReady(device);
            SingleDeviceIdleState.this.onReady();
        }

        @Override
        public void onAlarmToggled(Device device, boolean isActive) {
            super.onAlarmToggled(device, isActive);
            SingleDeviceIdleState.this.onAlarmToggled();
        }

        @Override
        public void onFindMeAlarm(Device device) {
            super.onFindMeAlarm(device);
            SingleDeviceIdleState.this.onFindMeAlarm();
        }

        @Override
        public void onFindMeAlarmCancelled(Device device) {
            super.onFindMeAlarmCancelled(device);
            SingleDeviceIdleState.this.onFindMeAlarmCancelled();
        }
    }
}

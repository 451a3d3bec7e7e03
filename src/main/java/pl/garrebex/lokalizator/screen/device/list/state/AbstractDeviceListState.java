/*
 * Shared base for the device-list screen states: it wires in the tag client, device factory and
 * device event service, turns list clicks into connect, disconnect, alarm and navigation calls,
 * and redraws the list when device events arrive. Applying a state first injects its dependencies
 * and then registers an inner listener with the event service. Leaving the state unregisters that
 * same listener. Subclasses override onRefresh, onDisconnectClick and the lifecycle hooks to move
 * between states, and reach the base behaviour through super.
 */
package pl.garrebex.lokalizator.screen.device.list.state;

import android.support.annotation.NonNull;

import java.io.IOException;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.itag.ITagAlarmNotSupportedException;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.itag.MaxDevicesLimitExceededException;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Abstract state class.
 */
public abstract class AbstractDeviceListState extends State<DeviceListFragment> {

    /**
     * These three fields are filled by inject() when the state is applied. Being transient, they
     * are excluded from Java serialization, so a restored state has them null until it is applied
     * again.
     */
    @Inject
    transient ITagClient iTagClient;

    @Inject
    transient DeviceFactory deviceFactory;

    @Inject
    transient DeviceEventService deviceEventService;

    /**
     * Kept so that onStateLeft unregisters exactly the instance that onStateApplied registered.
     */
    private transient DeviceEventServiceListener deviceEventServiceListener;

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        // Injection must run before the listener is registered, because deviceEventService is null
        // until inject() sets it.
        inject();

        deviceEventServiceListener = new DeviceEventServiceListener();
        deviceEventService.registerListener(deviceEventServiceListener);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent()
                .inject(this);
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();

        // Without this the service would keep calling into a state that is no longer current.
        deviceEventService.unregisterListener(deviceEventServiceListener);
    }

    /**
     * Handles click on device item.
     */
    public final void onDeviceClick(@NonNull Device device) {
        getStateContext().getDeviceContext().switchToDevice(device);
    }

    /**
     * Does nothing here; states that support refresh override it to start a new scan.
     */
    public void onRefresh() {

    }

    /**
     * Handles click on add button.
     */
    public void onAddDeviceClick() {
        getStateContext().getDeviceContext().switchToAddDevice();
    }

    /**
     * Handles click on "connect" button.
     */
    public final void onConnectClick(@NonNull Device device) {
        ITagDevice iTagDevice = device.getITagDevice();

        // Connecting is tried only when the tag is disconnected, so a tag that is connecting or
        // connected is left alone. When the client's device limit is reached, the user gets a
        // toast instead.
        if (iTagDevice.isDisconnected()) {
            try {
                iTagClient.connect(iTagDevice);
            } catch (MaxDevicesLimitExceededException e) {
                getStateContext().showToast(R.string.device_list_maximum_devices_number_exceeded);
            }
        }
    }

    /**
     * Handles click on alarm button.
     */
    public final void onAlarmClick(@NonNull Device device) {
        // A received find-me alarm takes priority: the click only cancels it and does not touch
        // the tag's own alarm.
        if (device.receivedFindMeAlarm()) {
            deviceEventService.cancelFindMeAlarm(device);
        } else {
            ITagDevice iTagDevice = device.getITagDevice();

            // A tag that is not ready is ignored without any message. After a toggle the list is
            // redrawn so it shows the new alarm state. An IOException is reported as the device
            // not being connected, with the device name formatted into the message.
            if (iTagDevice.isReady()) {
                try {
                    iTagDevice.toggleAlarm();
                    updateView();
                } catch (IOException e) {
                    getStateContext()
                            .showToast(String.format(
                                    getStateContext().getString(R.string.device_list_device_not_connected),
                                    device.getName()
                            ));
                } catch (ITagAlarmNotSupportedException e) {
                    getStateContext().showToast(R.string.device_list_alarm_not_supported);
                }
            }
        }
    }

    /**
     * Handles click on "disconnect" button.
     */
    public void onDisconnectClick(Device device) {
        ITagDevice iTagDevice = device.getITagDevice();

        // Disconnect is sent only to a connected tag.
        if (iTagDevice.isConnected()) {
            iTagClient.disconnect(iTagDevice);
        }
    }

    /**
     * Tells the list whether to offer disconnect for this device; it is true only while the
     * device's tag is connected.
     */
    public boolean onCanDisconnect(Device device) {
        return device.getITagDevice().isConnected();
    }

    private void onConnected(Device device) {
        // Each event handler acts only while the state's context is still valid; otherwise the
        // event is dropped without a toast or redraw.
        if (isStateContextValid()) {
            getStateContext()
                    .showToast(String.format(
                            getStateContext().getString(R.string.device_list_connected),
                            device.getName()
                    ));

            updateView();
        }
    }

    private void onConnecting() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onConnectionRefused(Device device) {
        if (isStateContextValid()) {
            getStateContext()
                    .showToast(String.format(
                            getStateContext().getString(R.string.device_list_connection_refused),
                            device.getName()
                    ));

            updateView();
        }
    }

    private void onDisconnecting() {
        if (isStateContextValid()) {
            updateView();
        }
    }

    private void onDisconnected(Device device) {
        if (isStateContextValid()) {
            getStateContext().showToast(String.format(
                    getStateContext().getString(R.string.device_list_disconnected),
                    device.getName()
            ));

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

    /**
     * Redraws without checking the context itself, so the event handlers check isStateContextValid
     * before calling it.
     */
    private void updateView() {
        getStateContext().redrawList();
    }

    /**
     * Forwards each service event to the outer class after calling the base listener. The device
     * argument and the alarm flag are dropped for events whose handlers only redraw.
     */
    private final class DeviceEventServiceListener extends DeviceEventService.Listener {

        @Override
        public void onConnected(Device device) {
            super.onConnected(device);
            AbstractDeviceListState.this.onConnected(device);
        }

        @Override
        public void onConnecting(Device device) {
            super.onConnecting(device);
            AbstractDeviceListState.this.onConnecting();
        }

        @Override
        public void onConnectionRefused(Device device) {
            super.onConnectionRefused(device);
            AbstractDeviceListState.this.onConnectionRefused(device);
        }

        @Override
        public void onDisconnecting(Device device) {
            super.onDisconnecting(device);
            AbstractDeviceListState.this.onDisconnecting();
        }

        @Override
        public void onDisconnected(Device device) {
            super.onDisconnected(device);
            AbstractDeviceListState.this.onDisconnected(device);
        }

        @Override
        public void onReady(Device device) {
            super.onReady(device);
            AbstractDeviceListState.this.onReady();
        }

        @Override
        public void onAlarmToggled(Device device, boolean isActive) {
            super.onAlarmToggled(device, isActive);
            AbstractDeviceListState.this.onAlarmToggled();
        }

        @Override
        public void onFindMeAlarm(Device device) {
            super.onFindMeAlarm(device);
            AbstractDeviceListState.this.onFindMeAlarm();
        }

        @Override
        public void onFindMeAlarmCancelled(Device device) {
            super.onFindMeAlarmCancelled(device);
            AbstractDeviceListState.this.onFindMeAlarmCancelled();
        }
    }
}

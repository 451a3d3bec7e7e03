package pl.garrebex.lokalizator.itag;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds, connects and disconnects iTag devices and owns their GATT connections.
 * <p>
 * Bound devices and the devices the user wants connected are kept in two stores of MAC addresses.
 * A device in the connected store that loses its connection stays in the store and is reconnected
 * through GATT auto-connect, which connects once the tag is in range again.
 * <p>
 * Public calls run on the main thread; GATT callbacks are handed over to the main thread too.
 */
final class ITagDeviceCoordinator {

    /**
     * Binding beyond 6 or connecting beyond 4 throws MaxDevicesLimitExceededException. Both limits
     * are checked against store sizes, not live connections.
     */
    static final int MAX_BOUND_DEVICES = 6;
    static final int MAX_CONNECTED_DEVICES = 4;

    private final Context context;
    private final ITagClient client;
    private final ITagDeviceEventNotifier notifier;
    private final ITagMacAddressesPersistor boundDevicesPersistor;
    private final ITagMacAddressesPersistor connectedDevicesPersistor;
    private final ITagDeviceProvider provider;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Devices with an open GATT connection (or connection attempt), by MAC address.
     */
    private final Map<String, ITagDevice> devices = new HashMap<>();

    ITagDeviceCoordinator(@NonNull final Context context,
                          @NonNull final ITagClient client,
                          @NonNull final ITagDeviceEventNotifier notifier,
                          @NonNull final ITagMacAddressesPersistor boundDevicesPersistor,
                          @NonNull final ITagMacAddressesPersistor connectedDevicesPersistor,
                          @NonNull final ITagDeviceProvider provider) {
        this.context = context;
        this.client = client;
        this.notifier = notifier;
        this.boundDevicesPersistor = boundDevicesPersistor;
        this.connectedDevicesPersistor = connectedDevicesPersistor;
        this.provider = provider;
    }

    /**
     * Reconnects the devices of the connected store; each connects when it is in range. The
     * scanner is not needed for it: GATT auto-connect waits for the tag.
     */
    void init(@NonNull final ITagScanner scanner) {
        for (String macAddress : connectedDevicesPersistor.get()) {
            final ITagDevice iTag = provider.provide(macAddress);
            // Skips addresses that already have a connection, so a second init opens no second
            // GATT. Addresses the provider cannot resolve stay in the store but are left alone.
            if (iTag != null && !devices.containsKey(macAddress)) {
                // Auto-connect leaves the device disconnected and sends no connecting event.
                openConnection(iTag, true);
            }
        }
    }

    /**
     * Closes all connections; the stores are kept, so the next init reconnects the devices.
     */
    void terminate() {
        // Copies the values because closeConnection removes entries from the map. No disconnected
        // events are sent, and onAllDevicesDisconnected is not called.
        for (ITagDevice iTag : new ArrayList<>(devices.values())) {
            closeConnection(iTag);
        }
    }

    /* Binding */

    List<ITagDevice> getBoundDevices() {
        final List<ITagDevice> boundDevices = new ArrayList<>();
        // Addresses the provider cannot resolve are left out of the list but stay in the store.
        for (String macAddress : boundDevicesPersistor.get()) {
            final ITagDevice iTag = provider.provide(macAddress);
            if (iTag != null) {
                boundDevices.add(iTag);
            }
        }
        return boundDevices;
    }

    boolean isBound(@NonNull final ITagDevice iTag) {
        return boundDevicesPersistor.contains(iTag.getMacAddress());
    }

    void bind(@NonNull final ITagDevice iTag) throws MaxDevicesLimitExceededException {
        // Binding twice does nothing, so a repeat bind never counts against the limit.
        if (isBound(iTag)) {
            return;
        }
        // With 6 stored, a seventh throws, and addresses the provider can no longer resolve still
        // count.
        if (boundDevicesPersistor.get().size() >= MAX_BOUND_DEVICES) {
            throw new MaxDevicesLimitExceededException();
        }
        boundDevicesPersistor.add(iTag.getMacAddress());
    }

    void unbind(@NonNull final ITagDevice iTag) {
        // Disconnects first so the address leaves the connected store. init reconnects from that
        // store without checking binding.
        disconnect(iTag);
        boundDevicesPersistor.remove(iTag.getMacAddress());
    }

    /* Connections */

    /**
     * Connects a bound device; a device that is not bound is refused. A device already connecting
     * or connected is left as it is.
     */
    void connect(@NonNull final ITagDevice iTag) throws MaxDevicesLimitExceededException {
        // Refusal is reported through the notifier rather than thrown.
        if (!isBound(iTag)) {
            notifier.onConnectionRefused(iTag);
            return;
        }
        // Also returns while disconnecting, since any state but DISCONNECTED counts.
        if (!iTag.isDisconnected()) {
            return;
        }
        final String macAddress = iTag.getMacAddress();
        // An address already in the store does not count against the limit. A device waiting to
        // auto-reconnect can therefore connect directly even with 4 stored.
        if (!connectedDevicesPersistor.contains(macAddress)
                && connectedDevicesPersistor.get().size() >= MAX_CONNECTED_DEVICES) {
            throw new MaxDevicesLimitExceededException();
        }
        // Stored before the attempt; onConnectionFailed removes it again if no GATT comes up.
        connectedDevicesPersistor.add(macAddress);
        // A pending auto-connection for the address is closed here and replaced by a direct one.
        openConnection(iTag, false);
    }

    /**
     * Disconnects on request: the device leaves the connected store and is not reconnected.
     */
    void disconnect(@NonNull final ITagDevice iTag) {
        // Removed first, so no later path reconnects the device.
        connectedDevicesPersistor.remove(iTag.getMacAddress());

        // An already disconnected device gets no events, but a pending auto-connection for it is
        // still closed.
        final boolean wasDisconnected = iTag.isDisconnected();
        if (!wasDisconnected) {
            iTag.setConnectionState(ConnectionState.DISCONNECTING);
            notifier.onDisconnecting(iTag);
        }
        closeConnection(iTag);
        if (!wasDisconnected) {
            notifier.onDisconnected(iTag, false);
        }
        // Fires whenever the store ends up empty, even if the device was never connected.
        checkAllDevicesDisconnected();
    }

    /**
     * A direct connection reports connecting; an auto-connection (a reconnection) waits silently
     * with the device disconnected until the tag is in range.
     */
    private void openConnection(@NonNull final ITagDevice iTag, final boolean autoConnect) {
        // At most one GATT per address. The earlier one is closed, and its late events are dropped
        // by isCurrent.
        final ITagDevice previous = devices.get(iTag.getMacAddress());
        if (previous != null) {
            closeConnection(previous);
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // Without an adapter there is no device, and the attempt ends in onConnectionFailed below.
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        final BluetoothDevice bluetoothDevice = adapter == null ? null : adapter.getRemoteDevice(iTag.getMacAddress());

        // Set before connectGatt, so a failure below reports connecting first and refused after
        // it.
        if (!autoConnect) {
            iTag.setConnectionState(ConnectionState.CONNECTING);
            notifier.onConnecting(iTag);
        }

        final BluetoothGatt gatt = bluetoothDevice == null ? null
                : bluetoothDevice.connectGatt(context, autoConnect, new GattCallback(iTag));
        // On a null GATT the address leaves the connected store, even for an auto-connection.
        if (gatt == null) {
            onConnectionFailed(iTag);
            return;
        }
        // The GATT is stored before any of its events run. They are posted to the main thread,
        // which is busy here, so isCurrent accepts them.
        iTag.setGatt(gatt);
        devices.put(iTag.getMacAddress(), iTag);
    }

    /**
     * Works for a device without a connection too: the state becomes DISCONNECTED either way.
     */
    private void closeConnection(@NonNull final ITagDevice iTag) {
        final BluetoothGatt gatt = iTag.getGatt();
        // Cleared before disconnecting, so events of this GATT that arrive later fail isCurrent
        // and are dropped.
        iTag.setGatt(null);
        iTag.setConnectionState(ConnectionState.DISCONNECTED);
        // Removes the entry only when it holds this object, so closing a stale ITagDevice keeps a
        // newer one for the same address.
        if (devices.get(iTag.getMacAddress()) == iTag) {
            devices.remove(iTag.getMacAddress());
        }
        if (gatt != null) {
            // After close no further callbacks come from this GATT.
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * A connection that never came up: the device leaves the connected store and is refused.
     */
    private void onConnectionFailed(@NonNull final ITagDevice iTag) {
        // Order: close the connection, leave the store, notify, then check whether the store is
        // empty.
        closeConnection(iTag);
        connectedDevicesPersistor.remove(iTag.getMacAddress());
        notifier.onConnectionRefused(iTag);
        checkAllDevicesDisconnected();
    }

    private void checkAllDevicesDisconnected() {
        // Based on the store, not on live connections, so devices waiting to reconnect keep this
        // from firing.
        if (connectedDevicesPersistor.get().isEmpty()) {
            client.onAllDevicesDisconnected();
        }
    }

    private int countConnectedDevices() {
        int count = 0;
        for (ITagDevice iTag : devices.values()) {
            if (iTag.isConnected()) {
                count++;
            }
        }
        return count;
    }

    /* GATT events, on the main thread */

    /**
     * Events of a connection that was closed meanwhile are dropped.
     */
    private boolean isCurrent(final ITagDevice iTag, final BluetoothGatt gatt) {
        // Compares by identity with the device's current GATT. Once closeConnection clears it,
        // every event of that GATT fails.
        return gatt != null && iTag.getGatt() == gatt;
    }

    private void onConnectionStateChange(final ITagDevice iTag, final BluetoothGatt gatt, final int newState) {
        if (!isCurrent(iTag, gatt)) {
            return;
        }

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A repeated connected report is ignored, so onConnected and onDeviceConnected are not
            // sent twice.
            if (iTag.isConnected()) {
                return;
            }
            iTag.setConnectionState(ConnectionState.CONNECTED);
            notifier.onConnected(iTag);
            // The client hears only of the first connected device; the count already includes this
            // one.
            if (countConnectedDevices() == 1) {
                client.onDeviceConnected();
            }
            // Discovery starts after the connected events; readiness follows only in
            // onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Only a fully connected device counts as lost. It is reopened with auto-connect,
            // which replaces the GATT closed just before.
            if (iTag.isConnected()) {
                // Lost without a request: the device stays in the connected store and waits for
                // the tag to come back.
                closeConnection(iTag);
                notifier.onDisconnected(iTag, true);
                openConnection(iTag, true);
            } else if (iTag.getConnectionState() == ConnectionState.CONNECTING) {
                // A direct attempt that drops before connecting counts as refused and leaves the
                // store.
                onConnectionFailed(iTag);
            }
            // An auto-connection that reports a disconnection keeps waiting.
        }
    }

    private void onServicesDiscovered(final ITagDevice iTag, final BluetoothGatt gatt, final int status) {
        // A failed discovery leaves the device connected but never ready.
        if (!isCurrent(iTag, gatt) || !iTag.isConnected() || status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        // Marked ready without waiting for the descriptor write's result.
        iTag.setServicesDiscovered(true);
        enableButtonNotifications(gatt);
        notifier.onReady(iTag);
    }

    /**
     * The tag notifies each press through the button characteristic once its Client Characteristic
     * Configuration descriptor enables notifications.
     */
    private void enableButtonNotifications(final BluetoothGatt gatt) {
        final BluetoothGattService service = gatt.getService(ITagDevice.BUTTON_SERVICE);
        final BluetoothGattCharacteristic characteristic =
                service == null ? null : service.getCharacteristic(ITagDevice.BUTTON_CHARACTERISTIC);
        // A tag without the button characteristic still becomes ready but reports no presses.
        if (characteristic == null) {
            return;
        }
        // This only enables delivery on the phone. The tag sends presses only after the descriptor
        // write below.
        gatt.setCharacteristicNotification(characteristic, true);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(ITagDevice.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    private void onCharacteristicChanged(final ITagDevice iTag, final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Presses from a closed connection or from other characteristics are ignored.
        if (isCurrent(iTag, gatt) && ITagDevice.BUTTON_CHARACTERISTIC.equals(characteristic.getUuid())) {
            notifier.onButtonClicked(iTag);
        }
    }

    private void onCharacteristicWrite(final ITagDevice iTag, final BluetoothGatt gatt, final int status, final byte[] value) {
        if (!isCurrent(iTag, gatt)) {
            return;
        }
        // The emitting flag follows the value actually written. A failed or empty write leaves it
        // unchanged and reports the failure.
        if (status == BluetoothGatt.GATT_SUCCESS && value != null && value.length > 0) {
            iTag.setAlarmEmitting(value[0] != ITagDevice.ALARM_OFF);
            notifier.onAlarmToggledSuccessfully(iTag);
        } else {
            notifier.onAlarmToggledFailed(iTag);
        }
    }

    /**
     * One callback per connection attempt. It runs on a binder thread and hands each event over to
     * the main thread.
     */
    private final class GattCallback extends BluetoothGattCallback {

        private final ITagDevice iTag;

        GattCallback(final ITagDevice iTag) {
            this.iTag = iTag;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // The status is not passed on; only newState decides what happens.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ITagDeviceCoordinator.this.onConnectionStateChange(iTag, gatt, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ITagDeviceCoordinator.this.onServicesDiscovered(iTag, gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ITagDeviceCoordinator.this.onCharacteristicChanged(iTag, gatt, characteristic);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Writes to other characteristics are not forwarded, so alarm toggle events come only
            // from the alarm characteristic.
            if (!ITagDevice.ALARM_CHARACTERISTIC.equals(characteristic.getUuid())) {
                return;
            }
            // The value is read here, before a later write can change it.
            final byte[] value = characteristic.getValue();
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ITagDeviceCoordinator.this.onCharacteristicWrite(iTag, gatt, status, value);
                }
            });
        }
    }

}

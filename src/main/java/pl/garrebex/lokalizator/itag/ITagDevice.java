package pl.garrebex.lokalizator.itag;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * One iTag device, known by its MAC address, with its connection state.
 * <p>
 * The state is changed only by {@link ITagDeviceCoordinator}, which owns the GATT connection.
 */
public final class ITagDevice {

    /**
     * Immediate Alert service; its Alert Level characteristic turns the tag's alarm on and off.
     */
    public static final UUID ALARM_SERVICE = uuid16(0x1802);

    /**
     * The tag's button service; its characteristic notifies each press.
     */
    public static final UUID BUTTON_SERVICE = uuid16(0xFFE0);

    /**
     * Full UUIDs of the 16-bit numbers; for example 0x2A06 becomes
     * 00002a06-0000-1000-8000-00805f9b34fb.
     */
    static final UUID ALARM_CHARACTERISTIC = uuid16(0x2A06);
    static final UUID BUTTON_CHARACTERISTIC = uuid16(0xFFE1);
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid16(0x2902);

    /**
     * toggleAlarm writes one of these two. On a write result, any first byte other than ALARM_OFF
     * counts as emitting.
     */
    static final byte ALARM_ON = 0x02;
    static final byte ALARM_OFF = 0x00;

    private final String macAddress;
    private final String name;

    /**
     * Written on the main thread, read from any thread.
     */
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private volatile boolean servicesDiscovered = false;
    private volatile boolean alarmEmitting = false;
    private volatile BluetoothGatt gatt;

    ITagDevice(@NonNull final String macAddress, @NonNull final String name) {
        this.macAddress = macAddress;
        this.name = name;
    }

    /**
     * Full 128-bit UUID of a 16-bit Bluetooth SIG number.
     */
    static UUID uuid16(final int shortUuid) {
        // %04x pads to four lower-case hex digits, so 0x1802 gives
        // 00001802-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format(Locale.US, "0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public boolean isDisconnected() {
        return connectionState == ConnectionState.DISCONNECTED;
    }

    /**
     * Connected and its services discovered, so the alarm can be used and presses are heard.
     */
    public boolean isReady() {
        return isConnected() && servicesDiscovered;
    }

    public boolean isAlarmEmitting() {
        return alarmEmitting;
    }

    /**
     * Writes the other alert level to the tag. The result arrives later as
     * onAlarmToggledSuccessfully or onAlarmToggledFailed.
     *
     * @throws IOException                    if the tag is not connected or the write is refused
     * @throws ITagAlarmNotSupportedException if the tag has no Alert Level characteristic
     */
    public void toggleAlarm() throws IOException, ITagAlarmNotSupportedException {
        // Read once into a local, because the coordinator can clear the volatile field between the
        // check and the write.
        final BluetoothGatt currentGatt = gatt;
        if (!isConnected() || currentGatt == null) {
            throw new IOException("iTag " + macAddress + " is not connected!");
        }

        final BluetoothGattService service = currentGatt.getService(ALARM_SERVICE);
        final BluetoothGattCharacteristic characteristic =
                service == null ? null : service.getCharacteristic(ALARM_CHARACTERISTIC);
        if (characteristic == null) {
            throw new ITagAlarmNotSupportedException();
        }

        // alarmEmitting changes only when the coordinator reports the write. A second toggle
        // before that writes the same value again.
        characteristic.setValue(new byte[]{alarmEmitting ? ALARM_OFF : ALARM_ON});
        // false means the write was never started, so no write callback follows.
        if (!currentGatt.writeCharacteristic(characteristic)) {
            throw new IOException("iTag " + macAddress + " refused the alarm write!");
        }
    }

    BluetoothGatt getGatt() {
        return gatt;
    }

    void setGatt(final BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * Any state but CONNECTED resets discovery and the alarm, so a reconnected tag starts not
     * ready and not emitting.
     */
    void setConnectionState(@NonNull final ConnectionState connectionState) {
        this.connectionState = connectionState;
        if (connectionState != ConnectionState.CONNECTED) {
            servicesDiscovered = false;
            alarmEmitting = false;
        }
    }

    void setServicesDiscovered(final boolean servicesDiscovered) {
        this.servicesDiscovered = servicesDiscovered;
    }

    void setAlarmEmitting(final boolean alarmEmitting) {
        this.alarmEmitting = alarmEmitting;
    }

}

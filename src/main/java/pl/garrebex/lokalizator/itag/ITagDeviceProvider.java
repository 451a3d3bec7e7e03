package pl.garrebex.lokalizator.itag;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one {@link ITagDevice} object per MAC address, so the whole app sees the same state.
 */
final class ITagDeviceProvider {

    private final String defaultDeviceName;
    private final Map<String, ITagDevice> devices = new HashMap<>();

    ITagDeviceProvider(@NonNull final Context context, @NonNull final String defaultDeviceName) {
        this.defaultDeviceName = defaultDeviceName;
    }

    /**
     * Returns the cached device of the address, creating it on first use.
     *
     * @return the device, or null if the address is not a valid MAC address
     */
    synchronized ITagDevice provide(final String macAddress) {
        // Rejects null and malformed addresses before the map is touched. Only upper-case hex
        // passes, so each address has one key.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return null;
        }
        ITagDevice device = devices.get(macAddress);
        // Creation runs under the lock, so two threads asking for a new address get the same
        // object.
        if (device == null) {
            device = new ITagDevice(macAddress, defaultDeviceName);
            devices.put(macAddress, device);
        }
        return device;
    }

    /**
     * Keeps the device objects: the app holds them for the life of the process, so a new object
     * for a known address would be one that never connects. The coordinator has closed their
     * connections by then.
     */
    synchronized void clearCache() {
    }

}

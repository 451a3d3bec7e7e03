package pl.garrebex.lokalizator;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.itag.MaxDevicesLimitExceededException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: tags simulated through Robolectric's Bluetooth shadows, with the permissions a user
 * grants, and a listener recording the client's events as short words.
 */
public final class TagSim {

    public static final String A = "AA:BB:CC:00:00:01";
    public static final String B = "AA:BB:CC:00:00:02";
    public static final String C = "AA:BB:CC:00:00:03";

    /**
     * Short ids put into the Bluetooth base UUID, e.g. 0x2A06 becomes
     * 00002a06-0000-1000-8000-00805f9b34fb.
     */
    private static final UUID ALARM_CHARACTERISTIC = uuid16(0x2A06);
    private static final UUID BUTTON_CHARACTERISTIC = uuid16(0xFFE1);
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid16(0x2902);

    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter;
    public final LocationManager locationManager;
    public final ITagClient client;
    /**
     * Filled by the recorder in arrival order; tests read it and clear it.
     */
    public final List<String> events = new ArrayList<>();

    final ITagClient.ITagDeviceEventListener recorder = new ITagClient.ITagDeviceEventListener() {
        @Override protected void onConnecting(ITagDevice iTag) { events.add("connecting"); }
        @Override protected void onConnected(ITagDevice iTag) { events.add("connected"); }
        @Override protected void onReady(ITagDevice iTag) { events.add("ready"); }
        @Override protected void onDisconnecting(ITagDevice iTag) { events.add("disconnecting"); }
        // Unexpected disconnects are recorded as "lost", so tests can tell them from requested
        // ones.
        @Override protected void onDisconnected(ITagDevice iTag, boolean isUnexpected) {
            events.add(isUnexpected ? "lost" : "disconnected");
        }
        @Override protected void onButtonClicked(ITagDevice iTag) { events.add("click"); }
        @Override protected void onAlarmToggledSuccessfully(ITagDevice iTag) {
            // Records the state after the toggle: "alarm true" or "alarm false".
            events.add("alarm " + iTag.isAlarmEmitting());
        }
        @Override protected void onAlarmToggledFailed(ITagDevice iTag) { events.add("alarm failed"); }
        @Override protected void onConnectionRefused(ITagDevice iTag) { events.add("refused"); }
    };

    /**
     * Scanning conditions are set before the client is obtained and the recorder registered.
     */
    public TagSim() {
        locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        adapter = adapter();
        canScan(app);
        client = ITagClient.getInstance(app);
        client.registerEventListener(recorder);
    }

    /** Location granted and on, Bluetooth on: what a scan needs. */
    public static void canScan(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Only the GPS provider is turned on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(adapter()).setEnabled(true);
    }

    public static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static void idle() {
        // Runs everything queued on the main looper, so posted callbacks have run when a helper
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UUID uuid16(int shortUuid) {
        // The value must fit the four hex digits; 0xFFE1 gives
        // 0000ffe1-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public ITagDevice tag(String mac) {
        return client.getITagDevice(mac);
    }

    /** Tags advertising the (16-bit) service; a scan started afterwards sees them. */
    public static void inRange(UUID service, String... macs) {
        // For a base-UUID service the short id is the top 32 bits of the high half: 0000ffe1-...
        // gives 0xFFE1.
        int uuid16 = (int) (service.getMostSignificantBits() >>> 32);
        for (String mac : macs) {
            // One advertising field of length 3: a type byte, then the 16-bit id with its low byte
            // first.
            ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)});
            // Every simulated tag gets signal strength -50 and timestamp 0; each call adds one
            // result per address.
            shadowOf(adapter().getBluetoothLeScanner())
                    .addScanResult(new ScanResult(adapter().getRemoteDevice(mac), record, -50, 0L));
        }
    }

    /** All tags leave the range. */
    public static void outOfRange() {
        ((Set<?>) ReflectionHelpers.getField(shadowOf(adapter().getBluetoothLeScanner()), "scanResults")).clear();
    }

    /** The newest GATT connection opened to the tag. */
    public static BluetoothGatt gatt(String mac) {
        List<BluetoothGatt> gatts = shadowOf(adapter().getRemoteDevice(mac)).getBluetoothGatts();
        // Throws if no connection was ever opened to the tag, since the index would be -1.
        return gatts.get(gatts.size() - 1);
    }

    /**
     * Makes the tag's button service and, if asked, its alarm service discoverable on the connection;
     * with no notification config descriptor on the button, the app writes nothing to the tag.
     */
    private static void services(BluetoothGatt connection, boolean withAlarm, boolean withConfig) {
        ShadowBluetoothGatt gatt = shadowOf(connection);
        BluetoothGattService button = new BluetoothGattService(ITagDevice.BUTTON_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic click = new BluetoothGattCharacteristic(BUTTON_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        if (withConfig) {
            click.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        button.addCharacteristic(click);
        gatt.addDiscoverableService(button);
        // Notifications on the click characteristic are allowed whether or not the config
        // descriptor was added.
        gatt.allowCharacteristicNotification(click);
        if (withAlarm) {
            BluetoothGattService alarm = new BluetoothGattService(ITagDevice.ALARM_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            alarm.addCharacteristic(new BluetoothGattCharacteristic(ALARM_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            gatt.addDiscoverableService(alarm);
        }
    }

    /** The tag answers the newest connection, with its button service and, if asked, its alarm. */
    public static void comesUp(String mac, boolean withAlarm) {
        // Services are added before the connection change is delivered, so they already exist when
        // anything reacts to it.
        services(gatt(mac), withAlarm, true);
        connectionChange(mac, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    public static void connectionChange(String mac, int status, int state) {
        shadowOf(adapter().getRemoteDevice(mac)).simulateGattConnectionChange(status, state);
        // Idles after each change, so its callbacks have run when this returns.
        idle();
    }

    /** The tag answers the pending connection; its services are not discovered yet. */
    public static BluetoothGatt connect(String mac) {
        connectionChange(mac, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Returns the newest connection, the one the other helpers act on.
        return gatt(mac);
    }

    /** Binds and connects the tag as the devices tab does, and the tag answers. */
    public static BluetoothGatt bindAndConnect(ITagClient client, String mac) throws MaxDevicesLimitExceededException {
        ITagDevice tag = client.getITagDevice(mac);
        // bind may throw MaxDevicesLimitExceededException, which goes to the caller.
        client.bind(tag);
        client.connect(tag);
        return connect(mac);
    }

    /** The discovery of the tag's services (alarm, button with no config descriptor) on this connection completes. */
    public static void discoverServices(BluetoothGatt gatt) {
        // Services are added before discovery starts so that it finds them.
        services(gatt, true, false);
        gatt.discoverServices();
        idle();
    }

    /** Binds, connects and brings up a tag, then clears the recorded events. */
    public ITagDevice ready(String mac, boolean withAlarm) throws MaxDevicesLimitExceededException {
        ITagDevice tag = tag(mac);
        client.bind(tag);
        client.connect(tag);
        comesUp(mac, withAlarm);
        // Cleared so tests see only the events that follow the tag coming up.
        events.clear();
        return tag;
    }

    /** One press notified by the tag's button characteristic on the connection. */
    public static void press(BluetoothGatt gatt) {
        BluetoothGattCharacteristic click = new BluetoothGattCharacteristic(BUTTON_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Calls the app's callback directly on the calling thread; the looper is not idled here.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, click, new byte[]{1});
    }

    /** One press notified by the tag's button characteristic on its newest connection. */
    public static void press(String mac) {
        press(gatt(mac));
    }
}

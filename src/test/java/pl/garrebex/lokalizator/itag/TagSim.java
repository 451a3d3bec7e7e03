package pl.garrebex.lokalizator.itag;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: tags simulated through Robolectric's Bluetooth shadows, with the permissions a user
 * grants, and a listener recording the client's events as short words.
 */
final class TagSim {

    static final String A = "AA:BB:CC:00:00:01";
    static final String B = "AA:BB:CC:00:00:02";
    static final String C = "AA:BB:CC:00:00:03";

    final Application app = RuntimeEnvironment.getApplication();
    final BluetoothAdapter adapter;
    final LocationManager locationManager;
    final ITagClient client;
    final List<String> events = new ArrayList<>();

    final ITagClient.ITagDeviceEventListener recorder = new ITagClient.ITagDeviceEventListener() {
        @Override protected void onConnecting(ITagDevice iTag) { events.add("connecting"); }
        @Override protected void onConnected(ITagDevice iTag) { events.add("connected"); }
        @Override protected void onReady(ITagDevice iTag) { events.add("ready"); }
        @Override protected void onDisconnecting(ITagDevice iTag) { events.add("disconnecting"); }
        @Override protected void onDisconnected(ITagDevice iTag, boolean isUnexpected) {
            events.add(isUnexpected ? "lost" : "disconnected");
        }
        @Override protected void onButtonClicked(ITagDevice iTag) { events.add("click"); }
        @Override protected void onAlarmToggledSuccessfully(ITagDevice iTag) {
            events.add("alarm " + iTag.isAlarmEmitting());
        }
        @Override protected void onAlarmToggledFailed(ITagDevice iTag) { events.add("alarm failed"); }
        @Override protected void onConnectionRefused(ITagDevice iTag) { events.add("refused"); }
    };

    TagSim() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        adapter = ((BluetoothManager) app.getSystemService(Application.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        client = ITagClient.getInstance(app);
        client.registerEventListener(recorder);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ITagDevice tag(String mac) {
        return client.getITagDevice(mac);
    }

    /** Tags advertising the button service; a scan started afterwards sees them. */
    void inRange(String... macs) {
        for (String mac : macs) {
            ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, (byte) 0xE0, (byte) 0xFF});
            shadowOf(adapter.getBluetoothLeScanner())
                    .addScanResult(new ScanResult(adapter.getRemoteDevice(mac), record, -50, 0L));
        }
    }

    /** The newest GATT connection opened to the tag. */
    BluetoothGatt gatt(String mac) {
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** The tag answers the newest connection, with its button service and, if asked, its alarm. */
    void comesUp(String mac, boolean withAlarm) {
        ShadowBluetoothGatt gatt = shadowOf(gatt(mac));
        BluetoothGattService button = new BluetoothGattService(ITagDevice.BUTTON_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic click = new BluetoothGattCharacteristic(ITagDevice.BUTTON_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        click.addDescriptor(new BluetoothGattDescriptor(ITagDevice.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        button.addCharacteristic(click);
        gatt.addDiscoverableService(button);
        gatt.allowCharacteristicNotification(click);
        if (withAlarm) {
            BluetoothGattService alarm = new BluetoothGattService(ITagDevice.ALARM_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            alarm.addCharacteristic(new BluetoothGattCharacteristic(ITagDevice.ALARM_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            gatt.addDiscoverableService(alarm);
        }
        connectionChange(mac, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    void connectionChange(String mac, int status, int state) {
        shadowOf(adapter.getRemoteDevice(mac)).simulateGattConnectionChange(status, state);
        idle();
    }

    /** Binds, connects and brings up a tag, then clears the recorded events. */
    ITagDevice ready(String mac, boolean withAlarm) throws MaxDevicesLimitExceededException {
        ITagDevice tag = tag(mac);
        client.bind(tag);
        client.connect(tag);
        comesUp(mac, withAlarm);
        events.clear();
        return tag;
    }

    /** One press notified by the tag's button characteristic. */
    void press(String mac) {
        BluetoothGatt gatt = gatt(mac);
        BluetoothGattCharacteristic click = gatt.getService(ITagDevice.BUTTON_SERVICE)
                .getCharacteristic(ITagDevice.BUTTON_CHARACTERISTIC);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, click, new byte[]{1});
    }
}

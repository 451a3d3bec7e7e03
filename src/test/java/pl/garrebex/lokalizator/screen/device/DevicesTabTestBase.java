package pl.garrebex.lokalizator.screen.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.screen.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the devices tab as a user does: MainActivity with location granted, tags made by
 * Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DevicesTabTestBase {

    static final String MAC_A = "C0:FF:EE:00:00:0A";
    static final String MAC_B = "C0:FF:EE:00:00:0B";
    static final String MAC_X = "C0:FF:EE:00:00:0F";

    Application app;
    MainActivity activity;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        TestSupport.resetITagClient();
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    ITagClient client() {
        return ITagClient.getInstance(app);
    }

    ITagDevice iTag(String mac) {
        return client().getITagDevice(mac);
    }

    void bind(String mac) throws Exception {
        client().bind(iTag(mac));
    }

    /** Starts the app: the bottom bar opens the devices tab. */
    void openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static void waitSeconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    Fragment screen(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(DeviceContextFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tag comes in range, advertising its alarm service: each scan started from now on finds it. */
    static void advertise(String mac) {
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, 0x02, 0x18});
        ScanResult result = new ScanResult(adapter().getRemoteDevice(mac), record, -50, 0L);
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(result);
    }

    /** All tags leave the range. */
    static void outOfRange() {
        ((Set<?>) ReflectionHelpers.getField(shadowOf(adapter().getBluetoothLeScanner()), "scanResults")).clear();
    }

    static UUID uuid16(int shortUuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    /** The tag answers the pending connection; its services are not discovered yet. */
    static BluetoothGatt connect(String mac) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return gatts.get(gatts.size() - 1);
    }

    /** The discovery of the tag's services (alarm, button) completes. */
    static void discoverServices(BluetoothGatt gatt) {
        BluetoothGattService alarm = new BluetoothGattService(ITagDevice.ALARM_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        alarm.addCharacteristic(new BluetoothGattCharacteristic(uuid16(0x2A06),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService button = new BluetoothGattService(ITagDevice.BUTTON_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        button.addCharacteristic(new BluetoothGattCharacteristic(uuid16(0xFFE1),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        shadowOf(gatt).addDiscoverableService(alarm);
        shadowOf(gatt).addDiscoverableService(button);
        gatt.discoverServices();
        idle();
    }

    static BluetoothGatt connectReady(String mac) {
        BluetoothGatt gatt = connect(mac);
        discoverServices(gatt);
        return gatt;
    }

    /** The user presses the tag's button. */
    static void pressButton(BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic = gatt.getService(ITagDevice.BUTTON_SERVICE).getCharacteristic(uuid16(0xFFE1));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        idle();
    }
}

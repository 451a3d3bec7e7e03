package pl.garrebex.lokalizator.screen.device;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pl.garrebex.lokalizator.TagSim;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.screen.main.MainActivity;


/**
 * Drives the devices tab as a user does: MainActivity with location granted, tags made by
 * Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DevicesTabTestBase {

    /**
     * The tags the tests use; loops build further addresses with the same prefix.
     */
    static final String MAC_A = "C0:FF:EE:00:00:0A";
    static final String MAC_B = "C0:FF:EE:00:00:0B";
    static final String MAC_X = "C0:FF:EE:00:00:0F";

    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // This runs before any activity is built, so the first scan already sees this setup.
        TagSim.canScan(app);
    }

    @After
    public void tearDown() {
        // The client is a shared instance, so without this reset, bound tags would carry over into
        // the next test.
        TestSupport.resetITagClient();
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
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // This runs only tasks due within 20 ms, so timed work such as the ten-second scan stays
        // pending until waitSeconds.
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
        // Rows are bound only once the list is laid out; 480 by 800 has to fit every row a test
        // reads, up to position 4 of five.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A position that was not laid out has no view holder, and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tag answers the pending connection; its services are not discovered yet. */
    static BluetoothGatt connect(String mac) {
        BluetoothGatt gatt = TagSim.connect(mac);
        idle();
        return gatt;
    }

    /** The discovery of the tag's services (alarm, button) completes. */
    static void discoverServices(BluetoothGatt gatt) {
        TagSim.discoverServices(gatt);
        idle();
    }

    static BluetoothGatt connectReady(String mac) {
        BluetoothGatt gatt = connect(mac);
        discoverServices(gatt);
        return gatt;
    }

    /** The user presses the tag's button. */
    static void pressButton(BluetoothGatt gatt) {
        TagSim.press(gatt);
        idle();
    }
}

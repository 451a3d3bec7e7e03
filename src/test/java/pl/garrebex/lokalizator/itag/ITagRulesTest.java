package pl.garrebex.lokalizator.itag;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.TagSim;
import pl.garrebex.lokalizator.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pl.garrebex.lokalizator.TagSim.A;
import static pl.garrebex.lokalizator.TagSim.B;

/**
 * Rules and error paths the iTag jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ITagRulesTest {

    private TagSim sim;

    @Before
    public void setUp() {
        sim = new TagSim();
    }

    @After
    public void tearDown() {
        TestSupport.resetITagClient();
    }

    private static class ScanRecorder implements ITagScanner.Listener {
        final List<String> events = new ArrayList<>();

        @Override public void onScanningStarted() { events.add("started"); }
        @Override public void onScanningStopped() { events.add("stopped"); }
        @Override public void onITagDeviceFound(ITagDevice iTag) { events.add(iTag.getMacAddress()); }
        @Override public void onScanningError(int errorCode) { events.add("error " + errorCode); }
    }

    /**
     * Returns the exception start threw, or null when the scan started.
     */
    private Exception startFails(ITagScanner scanner) {
        try {
            scanner.start(new ScanRecorder());
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Test
    public void scanningNeedsBluetoothLocationAndItsPermission() {
        ITagScanner scanner = sim.client.getScanner();

        // Bluetooth is re-enabled afterwards so the next check reaches the location rules.
        shadowOf(sim.adapter).setEnabled(false);
        assertTrue(startFails(scanner) instanceof BluetoothDisabledException);
        shadowOf(sim.adapter).setEnabled(true);

        // Location counts as disabled only with both GPS and network providers off.
        shadowOf(sim.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(sim.locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertTrue(startFails(scanner) instanceof LocationDisabledException);

        // The providers are still off here, yet the permission error is thrown, so the permission
        // is checked before the providers.
        shadowOf(sim.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(startFails(scanner) instanceof LocationPermissionDenied);
        // None of the failed starts left a scan callback registered.
        assertTrue(shadowOf(sim.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void globalScannerRunsUntilItsLastListenerStopsAndAnErrorDropsThemAll() throws Exception {
        ITagScanner scanner = sim.client.getScanner();
        ScanRecorder first = new ScanRecorder();
        ScanRecorder second = new ScanRecorder();
        TagSim.inRange(ITagDevice.BUTTON_SERVICE, A);
        scanner.start(first);
        scanner.start(second);
        TagSim.idle();

        // The second stop of first does nothing more: first gets one "stopped", and the scan keeps
        // running for second.
        scanner.stop(first);
        scanner.stop(first);
        assertEquals(Arrays.asList("started", A, "stopped"), first.events);
        assertFalse(shadowOf(sim.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        // Failing the single callback reaches every listener still on it. second gets "error 3"
        // (SCAN_FAILED_INTERNAL_ERROR is 3) and no "stopped", and the scan is already unregistered
        // before stop(second).
        ScanCallback callback = shadowOf(sim.adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        TagSim.idle();
        scanner.stop(second);
        assertEquals(Arrays.asList("started", A, "error 3"), second.events);
        assertTrue(shadowOf(sim.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void bindingScannerStoppedAtItsFirstTagDropsResultsAndErrorsStillQueued() throws Exception {
        TagSim.inRange(ITagDevice.BUTTON_SERVICE, A, B);
        final List<String> events = new ArrayList<>();
        // An array holder lets the listener reach its own scanner and stop it from inside the
        // callback.
        final ITagBindingScanner[] scanner = new ITagBindingScanner[1];
        scanner[0] = sim.client.getBindingScanner(new ITagBindingScanner.Listener() {
            @Override public void onNewITagDeviceFound(ITagDevice iTag) {
                events.add("found");
                scanner[0].stop();
            }
            @Override public void onScanningStarted() { }
            @Override public void onScanningStopped() { events.add("stopped"); }
            @Override public void onScanningError(int errorCode) { events.add("error " + errorCode); }
        }, null);
        scanner[0].start();
        ScanCallback callback = shadowOf(sim.adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // The failure is queued before idling. Once the listener stops at the first tag, neither
        // the second tag nor the error is delivered.
        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        TagSim.idle();
        assertEquals(Arrays.asList("found", "stopped"), events);
    }

    @Test
    public void eventsRunOnMainThreadOnceForAListenerRegisteredTwice() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        ITagClient.ITagDeviceEventListener listener = new ITagClient.ITagDeviceEventListener() {
            @Override protected void onButtonClicked(ITagDevice iTag) { threads.add(Thread.currentThread()); }
        };
        sim.client.registerEventListener(listener);
        // Registered twice, the listener is still called once per press.
        sim.client.registerEventListener(listener);
        sim.ready(A, false);

        // The press comes from another thread. Nothing runs until the main looper idles, and then
        // it runs on the main thread.
        Thread binder = new Thread(new Runnable() {
            @Override public void run() { TagSim.press(A); }
        });
        binder.start();
        binder.join();
        assertTrue(threads.isEmpty());
        TagSim.idle();
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), threads);

        sim.client.unregisterEventListener(listener);
        TagSim.press(A);
        TagSim.idle();
        assertEquals(1, threads.size());
    }

    @Test
    public void failedFirstConnectionIsRefusedAndClosedConnectionsAreIgnored() throws Exception {
        ITagDevice tag = sim.tag(A);
        sim.client.bind(tag);
        sim.client.connect(tag);
        // A disconnect with status 133 before the first connection completes is "refused", not
        // "lost".
        TagSim.connectionChange(A, 133, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(Arrays.asList("connecting", "refused"), sim.events);
        assertTrue(tag.isDisconnected());

        // The refused tag left the connected store: a new service start does not reconnect it.
        Robolectric.buildService(ITagService.class).create();
        // Still one gatt for A: the service start opened no new one.
        assertEquals(1, shadowOf(sim.adapter.getRemoteDevice(A)).getBluetoothGatts().size());

        sim.ready(A, false);
        sim.client.disconnect(tag);
        TagSim.idle();
        sim.events.clear();
        // A callback arriving after a requested disconnect is ignored: no events, and the tag
        // stays disconnected.
        TagSim.connectionChange(A, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(Collections.emptyList(), sim.events);
        assertTrue(tag.isDisconnected());
    }

    @Test
    public void serviceRunsWhileATagIsWantedAndReconnectsTagsWhenRecreated() throws Exception {
        // Cleared so that the next started service is the one caused by ready().
        shadowOf(sim.app).clearStartedServices();
        ITagDevice tag = sim.ready(A, false);
        Intent started = shadowOf(sim.app).getNextStartedService();
        assertEquals(ITagService.class.getName(), started.getComponent().getClassName());

        // startCommand must put the service in the foreground with a notification on the
        // background channel.
        ServiceController<ITagService> service = Robolectric.buildService(ITagService.class).create().startCommand(0, 1);
        assertEquals(NTTApplication.BACKGROUND_NOTIFICATION_CHANNEL_ID,
                shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        // Destroying the service disconnects and closes the gatt, yet keeps A in the connected
        // store.
        service.destroy();
        assertTrue(tag.isDisconnected());
        assertTrue(shadowOf(TagSim.gatt(A)).isClosed());

        // The service created again: the tag wanted connected comes back through the connected store.
        Robolectric.buildService(ITagService.class).create();
        ITagDevice again = sim.client.getITagDevice(A);
        TagSim.comesUp(A, false);
        assertTrue(again.isReady());

        // The service is stopped only once the last wanted tag is disconnected.
        assertNull(shadowOf(sim.app).getNextStoppedService());
        sim.client.disconnect(again);
        assertEquals(ITagService.class.getName(), shadowOf(sim.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmToggleFailsWhenNotConnectedRefusedOrRejectedByTheTag() throws Exception {
        ITagDevice tag = sim.ready(A, true);
        BluetoothGatt gatt = TagSim.gatt(A);

        // If the stack refuses the write at once, toggleAlarm throws IOException.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        try {
            tag.toggleAlarm();
            fail("a refused write was taken");
        } catch (IOException expected) {
            // expected
        }

        // If the write is accepted but the tag answers with failure, the result is an "alarm
        // failed" event and no emitting alarm.
        BluetoothGattCharacteristic alert = gatt.getService(ITagDevice.ALARM_SERVICE).getCharacteristic(ITagDevice.ALARM_CHARACTERISTIC);
        alert.setValue(new byte[]{ITagDevice.ALARM_ON});
        shadowOf(gatt).getGattCallback().onCharacteristicWrite(gatt, alert, BluetoothGatt.GATT_FAILURE);
        TagSim.idle();
        assertEquals(Collections.singletonList("alarm failed"), sim.events);
        assertFalse(tag.isAlarmEmitting());

        sim.client.disconnect(tag);
        try {
            tag.toggleAlarm();
            fail("toggled the alarm of a disconnected tag");
        } catch (IOException expected) {
            // A failing toggle leaves the same device object registered for A.
            assertSame(tag, sim.tag(A));
        }
    }
}

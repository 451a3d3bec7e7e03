package pl.garrebex.lokalizator.itag;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.garrebex.lokalizator.TagSim;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pl.garrebex.lokalizator.TagSim.A;
import static pl.garrebex.lokalizator.TagSim.B;
import static pl.garrebex.lokalizator.TagSim.C;

/**
 * The six jobs of the iTag library, each driven through ITagClient (and DeviceEventService).
 */
@RunWith(RobolectricTestRunner.class)
public class ITagClientTest {

    private TagSim sim;
    /**
     * One settings object is shared by every tag, so a change such as turning off signal loss
     * applies to all tags at once.
     */
    private final DeviceSettings settings = new DeviceSettings();
    private final List<String> deviceEvents = new ArrayList<>();

    @Before
    public void setUp() {
        sim = new TagSim();
    }

    @After
    public void tearDown() {
        TestSupport.resetITagClient();
    }

    /** DeviceEventService on the client, every tag with {@link #settings}, recording its events. */
    private DeviceEventService deviceEventService() {
        // Every MAC gets the same settings, and store and clear do nothing, so no test leaves
        // settings behind for another.
        DeviceEventService service = new DeviceEventService(sim.client, new DeviceFactory(new DeviceSettingsPersistor() {
            @Override public DeviceSettings getDeviceSettings(String macAddress) { return settings; }
            @Override public void storeDeviceSettings(String macAddress, DeviceSettings deviceSettings) { }
            @Override public void clearDeviceSettings(String macAddress) { }
        }, sim.client));
        // Events are recorded as short strings in arrival order, so assertions check the exact
        // sequence.
        service.registerListener(new DeviceEventService.Listener() {
            @Override public void onButtonOnceClicked(Device device) { deviceEvents.add("once"); }
            @Override public void onSaveLocation(Device device) { deviceEvents.add("save location"); }
            @Override public void onButtonTwiceClicked(Device device) { deviceEvents.add("twice"); }
            @Override public void onFindMeAlarm(Device device) { deviceEvents.add("find me"); }
            @Override public void onDisconnected(Device device) { deviceEvents.add("disconnected"); }
            @Override public void onSignalLossAlarm(Device device) { deviceEvents.add("signal loss"); }
        });
        return service;
    }

    /**
     * Implements both scanner listeners so one recorder serves global and binding scans. found
     * keeps MACs in report order, repeats included.
     */
    private static class FoundRecorder implements ITagScanner.Listener, ITagBindingScanner.Listener {
        final List<String> found = new ArrayList<>();
        boolean started;
        boolean stopped;

        @Override public void onScanningStarted() { started = true; }
        @Override public void onScanningStopped() { stopped = true; }
        @Override public void onITagDeviceFound(ITagDevice iTag) { found.add(iTag.getMacAddress()); }
        @Override public void onNewITagDeviceFound(ITagDevice iTag) { found.add(iTag.getMacAddress()); }
        @Override public void onScanningError(int errorCode) { }
    }

    @Test
    public void scanningReportsTagsInRangeToGlobalAndBindingScanners() throws Exception {
        // A is bound before scanning. Of A, B and C in range, the binding scanner below reports
        // only B: A is already bound and C is not in the set passed.
        sim.client.bind(sim.tag(A));
        TagSim.inRange(ITagDevice.BUTTON_SERVICE, A, B, C);

        FoundRecorder global = new FoundRecorder();
        sim.client.getScanner().start(global);
        TagSim.idle();
        assertTrue(global.started);
        // Compared as sets because order is not asserted. The global scanner reports bound and
        // unbound tags alike.
        assertEquals(new HashSet<>(Arrays.asList(A, B, C)), new HashSet<>(global.found));
        sim.client.getScanner().stop(global);
        assertTrue(global.stopped);
        // Stopping the last listener also unregisters the callback from the LE scanner.
        assertTrue(shadowOf(sim.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        FoundRecorder binding = new FoundRecorder();
        sim.client.getBindingScanner(binding, new HashSet<>(Arrays.asList(A, B))).start();
        TagSim.idle();
        assertEquals(Collections.singletonList(B), binding.found);
    }

    @Test
    public void bindingIsRememberedAcrossClientsAndUnbindForgetsAndDisconnects() throws Exception {
        ITagDevice tag = sim.ready(A, false);

        // A second client over the same application must see A as bound without binding it again.
        ITagClient newClient = new ITagClient(sim.app);
        assertEquals(A, newClient.getBoundDevices().get(0).getMacAddress());
        assertTrue(newClient.isBound(newClient.getITagDevice(A)));

        sim.client.unbind(tag);
        TagSim.idle();
        assertFalse(sim.client.isBound(tag));
        assertTrue(tag.isDisconnected());
        assertEquals(Arrays.asList("disconnecting", "disconnected"), sim.events);

        // Fills the bound list to MAX_BOUND_DEVICES with distinct MACs; A was unbound, so it does
        // not count. For example, i = 10 gives "AA:BB:CC:00:01:0A".
        for (int i = 0; i < ITagDeviceCoordinator.MAX_BOUND_DEVICES; i++) {
            sim.client.bind(sim.tag(String.format("AA:BB:CC:00:01:%02X", i)));
        }
        try {
            sim.client.bind(sim.tag(B));
            fail("bound past the limit");
        } catch (MaxDevicesLimitExceededException expected) {
            // The rejected bind leaves B unbound.
            assertFalse(sim.client.isBound(sim.tag(B)));
        }
    }

    @Test
    public void connectRaisesConnectingConnectedReadyAndDisconnectIsExpected() throws Exception {
        ITagDevice tag = sim.tag(A);
        sim.client.bind(tag);
        sim.client.connect(tag);
        TagSim.comesUp(A, false);
        assertEquals(Arrays.asList("connecting", "connected", "ready"), sim.events);
        assertTrue(tag.isReady());

        sim.events.clear();
        // B is not bound, so connecting to it gives a "refused" event, not an exception. That
        // event comes before those of the disconnect below.
        sim.client.connect(sim.tag(B));
        sim.client.disconnect(tag);
        TagSim.idle();
        assertEquals(Arrays.asList("refused", "disconnecting", "disconnected"), sim.events);
        assertTrue(tag.isDisconnected());

        // Runs i from 0 to MAX_CONNECTED_DEVICES inclusive while A is disconnected. The first
        // MAX_CONNECTED_DEVICES connects pass; only the next one, at i == MAX_CONNECTED_DEVICES,
        // throws.
        for (int i = 0; i <= ITagDeviceCoordinator.MAX_CONNECTED_DEVICES; i++) {
            ITagDevice other = sim.tag(String.format("AA:BB:CC:00:01:%02X", i));
            sim.client.bind(other);
            try {
                sim.client.connect(other);
                assertTrue("connected past the limit", i < ITagDeviceCoordinator.MAX_CONNECTED_DEVICES);
            } catch (MaxDevicesLimitExceededException expected) {
                assertEquals(ITagDeviceCoordinator.MAX_CONNECTED_DEVICES, i);
            }
        }
    }

    @Test
    public void buttonPressesReachDeviceEventServiceAsClicks() throws Exception {
        deviceEventService();
        sim.ready(A, false);

        TagSim.press(A);
        // 1100 ms is past the click interval, so the single press is delivered as "once" followed
        // by "save location".
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("once", "save location"), deviceEvents);

        deviceEvents.clear();
        TagSim.press(A);
        // Two presses within one interval become a double click: "twice" then "find me", with no
        // "once".
        TagSim.press(A);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("twice", "find me"), deviceEvents);
    }

    @Test
    public void toggleAlarmWritesAlertLevelAndNeedsTheAlarmService() throws Exception {
        ITagDevice tag = sim.ready(A, true);
        tag.toggleAlarm();
        TagSim.idle();
        // The alert level written alternates with each toggle: 0x02 on, then 0x00 off.
        assertArrayEquals(new byte[]{0x02}, shadowOf(TagSim.gatt(A)).getLatestWrittenBytes());
        tag.toggleAlarm();
        TagSim.idle();
        assertArrayEquals(new byte[]{0x00}, shadowOf(TagSim.gatt(A)).getLatestWrittenBytes());
        assertEquals(Arrays.asList("alarm true", "alarm false"), sim.events);

        // B is readied without the alarm service, so toggleAlarm throws and writes nothing.
        ITagDevice noAlarm = sim.ready(B, false);
        try {
            noAlarm.toggleAlarm();
            fail("toggled an alarm the tag does not have");
        } catch (ITagAlarmNotSupportedException expected) {
            // expected
        }
    }

    @Test
    public void lostConnectionRaisesSignalLossAlarmAndTagReconnectsWhenBack() throws Exception {
        deviceEventService();
        ITagDevice tag = sim.ready(A, false);
        BluetoothGatt lost = TagSim.gatt(A);

        // An unrequested disconnect is a lost link. The sim reports "lost", and DeviceEventService
        // raises "disconnected" then "signal loss".
        TagSim.connectionChange(A, 8, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(Collections.singletonList("lost"), sim.events);
        assertEquals(Arrays.asList("disconnected", "signal loss"), deviceEvents);
        assertTrue(tag.isDisconnected());

        TagSim.comesUp(A, false);
        // Reconnecting opens a new BluetoothGatt and does not reuse the lost one.
        assertTrue(TagSim.gatt(A) != lost);
        assertTrue(tag.isReady());
        assertEquals(Arrays.asList("lost", "connected", "ready"), sim.events);
    }

    @Test
    public void noSignalLossAlarmOnRequestedDisconnectOrWhenTheSettingIsOff() throws Exception {
        deviceEventService();
        // A requested disconnect gives only "disconnected" and no signal-loss alarm.
        sim.client.disconnect(sim.ready(A, false));
        TagSim.idle();

        // Because settings are shared, B now has signal-loss notification off, so its lost link
        // also gives only "disconnected".
        settings.setSignalLossNotification(false);
        sim.ready(B, false);
        TagSim.connectionChange(B, 8, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(Arrays.asList("disconnected", "disconnected"), deviceEvents);
    }
}

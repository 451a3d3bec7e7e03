package pl.garrebex.lokalizator.service.device;

import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity;
import pl.garrebex.lokalizator.screen.alarm.SignalLossAlarmActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the alarms, saved locations and recording rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest extends BackgroundServiceTestBase {

    private static final String MAC_2 = "AA:BB:CC:DD:EE:02";

    @Test
    public void turningOffOneAlarmKeepsTheOtherVibrating() throws Exception {
        // MAC_2 goes on to raise the signal-loss alarm and MAC the find-me alarm, so both alarms
        // are open at once.
        BluetoothDevice lost = connectTag(MAC_2);
        BluetoothDevice tag = connectTag(MAC);
        setConnected(lost, false);
        ActivityController<SignalLossAlarmActivity> signalLoss = startedActivity(SignalLossAlarmActivity.class);
        // Two presses make a double click, which raises the find-me alarm under default settings.
        click(tag, 2);
        ActivityController<AlarmActivity> findMe = startedActivity(AlarmActivity.class);

        tap(findMe.get(), R.id.alarm_turn_off_button);
        findMe.destroy();
        // Turning off one alarm must not stop vibration while the other is still open.
        assertTrue(isVibrating());

        tap(signalLoss.get(), R.id.alarm_turn_off_button);
        signalLoss.destroy();
        assertFalse(isVibrating());
    }

    @Test
    public void findMeAlarmWithARemovedSoundOpensAndVibrates() throws Exception {
        DeviceSettings settings = new DeviceSettings();
        // No media info is registered for this URI, only for SOUND, so the sound cannot be played.
        // The alarm must still open and vibrate.
        settings.setFindMeSound("content://media/internal/audio/media/98");
        storeSettings(MAC, settings);
        click(connectTag(MAC), 2);
        startedActivity(AlarmActivity.class);
        assertTrue(isVibrating());
    }

    @Test
    public void findMeAlarmClosesWhenCancelledElsewhereOrTagDisconnected() throws Exception {
        final List<Device> alarmed = new ArrayList<>();
        // Captures the Device the alarm was raised for, so it can be cancelled through the event
        // service.
        service.deviceEventService.registerListener(new DeviceEventService.Listener() {
            @Override
            public void onFindMeAlarm(Device device) {
                alarmed.add(device);
            }
        });
        BluetoothDevice tag = connectTag(MAC);
        click(tag, 2);
        AlarmActivity first = startedActivity(AlarmActivity.class).get();

        service.deviceEventService.cancelFindMeAlarm(alarmed.get(0));
        assertTrue(first.isFinishing());

        click(tag, 2);
        AlarmActivity second = startedActivity(AlarmActivity.class).get();
        ITagClient client = ITagClient.getInstance(app);
        client.disconnect(client.getITagDevice(MAC));
        // The close reaches the alarm through the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
    }

    @Test
    public void findMeAlarmOfAnotherTagReplacesTheOpenOne() throws Exception {
        DeviceSettings settings = new DeviceSettings();
        settings.setName("Plecak");
        storeSettings(MAC_2, settings);
        BluetoothDevice other = connectTag(MAC_2);
        click(connectTag(MAC), 2);
        ActivityController<AlarmActivity> alarm = startedActivity(AlarmActivity.class);

        click(other, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // SINGLE_TOP sends the second alarm into the open activity through newIntent instead of a
        // second screen.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        alarm.newIntent(intent);

        // The message now names the second tag by its stored name.
        assertEquals("Urządzenie Plecak szuka telefonu!", text(alarm.get(), R.id.alarm_message_text_view));
        assertFalse(alarm.get().isFinishing());
    }

    @Test
    public void withoutLastKnownLocationTheNextUpdateIsSaved() throws Exception {
        click(connectTag(MAC), 1);
        // This is the preference file of the find-me history; with no known location, a single
        // press saves nothing yet.
        assertNull(history("find_me_location_history", MAC));

        phoneIsLocated();

        assertEquals(ADDRESS, history("find_me_location_history", MAC).getAddress());
    }

    @Test
    public void withoutInternetTheLocationIsSavedAndShownAsCoordinates() throws Exception {
        // No active network: the entry keeps a null address, and the notification shows the
        // coordinates.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        phoneIsLocated();

        click(connectTag(MAC), 1);

        LocationHistory saved = history("find_me_location_history", MAC);
        assertNull(saved.getAddress());
        assertEquals(52.23, saved.getLocation().latitude, 1e-9);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Lokalizator: 52.23, 21.01", shadowOf(notificationManager).getAllNotifications().get(0)
                .extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void recordingWithoutMicrophonePermissionTellsTheUserAndOpensNothing() throws Exception {
        // Denies the microphone permission that setUp granted.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        DeviceSettings settings = new DeviceSettings();
        settings.setDoubleClickAction(DeviceSettings.DoubleClickAction.RECORD_AUDIO);
        storeSettings(MAC, settings);

        click(connectTag(MAC), 2);

        assertFalse(service.audioRecorder.isRecording());
        assertEquals("Nie udało się rozpocząć nagrywania", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

package pl.garrebex.lokalizator.service.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity;
import pl.garrebex.lokalizator.screen.alarm.SignalLossAlarmActivity;
import pl.garrebex.lokalizator.screen.audio_recorder.AudioRecorderActivity;
import pl.garrebex.lokalizator.screen.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
/**
 * Issue 5's jobs, each from the tag's event through DeviceEventService and ITagBackgroundService.
 */
@RunWith(RobolectricTestRunner.class)
public class ITagBackgroundServiceTest extends BackgroundServiceTestBase {

    @Test
    public void singleClickSavesLocationWithAddressToFindMeHistoryAndNotifies() throws Exception {
        // The coordinates and ADDRESS asserted below come from this fixture, so change them
        // together.
        phoneIsLocated();
        BluetoothDevice tag = connectTag(MAC);

        click(tag, 1);

        LocationHistory saved = history("find_me_location_history", MAC);
        assertEquals(ADDRESS, saved.getAddress());
        assertEquals(52.23, saved.getLocation().latitude, 1e-9);
        assertEquals(21.01, saved.getLocation().longitude, 1e-9);
        // No settings are stored in this test, so the saved name is the default "Lokalizator".
        assertEquals("Lokalizator", saved.getName());
        // A click must never write to the signal-loss history.
        assertNull(history("signal_loss_location_history", MAC));

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        // Exactly one notification is expected; a second would mean the click was handled twice.
        assertEquals(1, notifications.size());
        assertEquals("Lokalizator: " + ADDRESS, notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 8+ shows a notification only on a channel that exists.
        assertNotNull(notificationManager.getNotificationChannel(notifications.get(0).getChannelId()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void doubleClickWithFindMeRingsUntilTurnedOff() throws Exception {
        phoneIsLocated();
        DeviceSettings settings = new DeviceSettings();
        settings.setName("Klucze");
        settings.setFindMeSound(SOUND.toString());
        storeSettings(MAC, settings);
        // Collects every find-me cancellation, so the test can check that turning the alarm off
        // reports it exactly once.
        final List<Device> cancelled = new ArrayList<>();
        service.deviceEventService.registerListener(new DeviceEventService.Listener() {
            @Override
            public void onFindMeAlarmCancelled(Device device) {
                cancelled.add(device);
            }
        });
        BluetoothDevice tag = connectTag(MAC);

        click(tag, 2);

        AlarmActivity alarm = startedActivity(AlarmActivity.class).get();
        assertEquals("Urządzenie Klucze szuka telefonu!", text(alarm, R.id.alarm_message_text_view));
        assertEquals(R.drawable.ic_itag_circle_green, avatarRes(alarm));
        assertTrue(isVibrating());
        assertTrue(isSoundPlaying());
        assertEquals(ADDRESS, history("find_me_location_history", MAC).getAddress());
        // The name comes from the stored settings, both in the alarm text and in the history.
        assertEquals("Klucze", history("find_me_location_history", MAC).getName());

        tap(alarm, R.id.alarm_turn_off_button);

        assertFalse(isVibrating());
        assertFalse(isSoundPlaying());
        assertEquals(1, cancelled.size());
        assertTrue(alarm.isFinishing());
    }

    /**
     * With the find-me notification off, a double click must start no alarm and no vibration.
     */
    @Test
    public void doubleClickWithFindMeNotificationOffOpensNothing() throws Exception {
        DeviceSettings settings = new DeviceSettings();
        settings.setFindMeNotification(false);
        storeSettings(MAC, settings);
        BluetoothDevice tag = connectTag(MAC);

        click(tag, 2);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(isVibrating());
    }

    @Test
    public void lostTagRaisesSignalLossAlarmUntilTurnedOff() throws Exception {
        phoneIsLocated();
        DeviceSettings settings = new DeviceSettings();
        settings.setSignalLossSound(SOUND.toString());
        storeSettings(MAC, settings);
        BluetoothDevice tag = connectTag(MAC);

        // Losing the connection alone must raise the alarm; no click is involved.
        setConnected(tag, false);

        SignalLossAlarmActivity alarm = startedActivity(SignalLossAlarmActivity.class).get();
        assertEquals("Utracono połączenie z urządzeniem Lokalizator", text(alarm, R.id.alarm_message_text_view));
        assertEquals(R.drawable.ic_itag_circle_gray, avatarRes(alarm));
        assertTrue(isVibrating());
        assertTrue(isSoundPlaying());
        assertEquals(ADDRESS, history("signal_loss_location_history", MAC).getAddress());
        // A lost signal writes only to the signal-loss history, never to the find-me one.
        assertNull(history("find_me_location_history", MAC));
        assertEquals("Zapisano lokalizację utraty połączenia", ShadowToast.getTextOfLatestToast());

        tap(alarm, R.id.alarm_turn_off_button);

        assertFalse(isVibrating());
        assertFalse(isSoundPlaying());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void tagComingBackClosesSignalLossAlarm() throws Exception {
        BluetoothDevice tag = connectTag(MAC);
        setConnected(tag, false);
        ActivityController<SignalLossAlarmActivity> alarm = startedActivity(SignalLossAlarmActivity.class);
        assertTrue(isVibrating());

        setConnected(tag, true);

        assertTrue(alarm.get().isFinishing());
        // Robolectric does not destroy a finishing activity by itself, so destroy() runs its
        // teardown before the vibration is checked.
        alarm.destroy();
        assertFalse(isVibrating());
    }

    @Test
    public void doubleClickWithRecordAudioRecordsUntilNotificationDismissed() throws Exception {
        DeviceSettings settings = new DeviceSettings();
        settings.setDoubleClickAction(DeviceSettings.DoubleClickAction.RECORD_AUDIO);
        storeSettings(MAC, settings);
        BluetoothDevice tag = connectTag(MAC);

        click(tag, 2);

        assertTrue(service.audioRecorder.isRecording());
        AudioRecorderActivity recorder = startedActivity(AudioRecorderActivity.class).get();
        assertFalse(recorder.isFinishing());
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Nagrywanie dźwięku", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Fires the notification's delete intent, as a user swiping it away would.
        notification.deleteIntent.send();
        // Lets the work posted by the dismissal run before the recording state is checked.
        ShadowLooper.idleMainLooper();

        assertFalse(service.audioRecorder.isRecording());
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void appStartedWhileRecordingOpensRecorderWhoseStopButtonStopsIt() throws Exception {
        DeviceSettings settings = new DeviceSettings();
        settings.setDoubleClickAction(DeviceSettings.DoubleClickAction.RECORD_AUDIO);
        storeSettings(MAC, settings);
        click(connectTag(MAC), 2);
        // The recorder opened by the click is closed, so the recorder found below can only have
        // been opened by MainActivity.
        startedActivity(AudioRecorderActivity.class).destroy();

        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets what MainActivity posts on start run before looking for the recorder.
        ShadowLooper.idleMainLooper();
        AudioRecorderActivity recorder = startedActivity(AudioRecorderActivity.class).get();
        tap(recorder, R.id.audio_recorder_stop_button);

        assertFalse(service.audioRecorder.isRecording());
        assertTrue(recorder.isFinishing());
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stopping from the recorder screen must also remove the recording notification.
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
    }
}

package pl.garrebex.lokalizator.service.device;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistorImpl;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistorImpl;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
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
 * The tag's events (button, lost connection) go through the Bluetooth shadows, ITagClient,
 * DeviceEventService and ITagBackgroundService to the alarm, history and recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class ITagBackgroundServiceTest {

    static final String MAC = "AA:BB:CC:DD:EE:01";
    static final String ADDRESS = "Marszałkowska 1, Warszawa";
    private static final UUID BUTTON = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final Uri SOUND = Uri.parse("content://media/internal/audio/media/7");

    Application app;
    ITagBackgroundService service;
    final List<MediaPlayer> players = new ArrayList<>();
    private android.location.Location phoneLocation;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The geocoder's AsyncTask runs at once; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, SOUND), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        phoneLocation = new android.location.Location(LocationManager.GPS_PROVIDER);
        phoneLocation.setLatitude(52.23);
        phoneLocation.setLongitude(21.01);

        // As NTTApplication.onCreate asks.
        assertEquals(ITagBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service = Robolectric.buildService(ITagBackgroundService.class).create().get();
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Marszałkowska 1");
        address.setAddressLine(1, "Warszawa");
        Geocoder geocoder = ReflectionHelpers.getField(service.addressGeoCoder, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }

    @After
    public void tearDown() {
        TestSupport.resetITagClient();
    }

    LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    void phoneIsLocated() {
        shadowOf(locationManager()).simulateLocation(phoneLocation);
    }

    void storeSettings(String mac, DeviceSettings settings) {
        new DeviceSettingsPersistorImpl(app.getSharedPreferences("device_settings", Context.MODE_PRIVATE), new Gson())
                .storeDeviceSettings(mac, settings);
    }

    LocationHistory history(String name, String mac) {
        return new LocationHistoryPersistorImpl(app.getSharedPreferences(name, Context.MODE_PRIVATE), new Gson(), service.addressGeoCoder)
                .getLocationHistory(mac);
    }

    /** Binds and connects the tag as the devices tab does, and the tag answers. */
    BluetoothDevice connectTag(String mac) throws Exception {
        ITagClient client = ITagClient.getInstance(app);
        ITagDevice tag = client.getITagDevice(mac);
        client.bind(tag);
        client.connect(tag);
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        setConnected(bluetoothDevice, true);
        return bluetoothDevice;
    }

    static void setConnected(BluetoothDevice bluetoothDevice, boolean connected) {
        shadowOf(bluetoothDevice).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
        ShadowLooper.idleMainLooper();
    }

    /** Presses the tag's button, then waits out the click series. */
    static void click(BluetoothDevice bluetoothDevice, int times) {
        List<BluetoothGatt> gatts = shadowOf(bluetoothDevice).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattCharacteristic button = new BluetoothGattCharacteristic(BUTTON, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        for (int i = 0; i < times; i++) {
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button, new byte[]{1});
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    <T extends android.app.Activity> ActivityController<T> startedActivity(Class<T> activityClass) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(activityClass.getSimpleName() + " not started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    boolean isVibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    boolean isSoundPlaying() {
        return !players.isEmpty() && players.get(players.size() - 1).isPlaying();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ButterKnife's debouncing keeps clicks off until the main looper runs again, in a static
     * field that outlives the test: the looper is idled after each tap.
     */
    static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static int avatarRes(android.app.Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.alarm_avatar_image_view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void singleClickSavesLocationWithAddressToFindMeHistoryAndNotifies() throws Exception {
        phoneIsLocated();
        BluetoothDevice tag = connectTag(MAC);

        click(tag, 1);

        LocationHistory saved = history("find_me_location_history", MAC);
        assertEquals(ADDRESS, saved.getAddress());
        assertEquals(52.23, saved.getLocation().latitude, 1e-9);
        assertEquals(21.01, saved.getLocation().longitude, 1e-9);
        assertEquals("Lokalizator", saved.getName());
        assertNull(history("signal_loss_location_history", MAC));

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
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
        assertEquals("Klucze", history("find_me_location_history", MAC).getName());

        tap(alarm, R.id.alarm_turn_off_button);

        assertFalse(isVibrating());
        assertFalse(isSoundPlaying());
        assertEquals(1, cancelled.size());
        assertTrue(alarm.isFinishing());
    }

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

        setConnected(tag, false);

        SignalLossAlarmActivity alarm = startedActivity(SignalLossAlarmActivity.class).get();
        assertEquals("Utracono połączenie z urządzeniem Lokalizator", text(alarm, R.id.alarm_message_text_view));
        assertEquals(R.drawable.ic_itag_circle_gray, avatarRes(alarm));
        assertTrue(isVibrating());
        assertTrue(isSoundPlaying());
        assertEquals(ADDRESS, history("signal_loss_location_history", MAC).getAddress());
        assertNull(history("find_me_location_history", MAC));
        assertEquals("Zapisano lokalizację utraty połączenia", ShadowToast.getTextOfLatestToast());

        tap(alarm, R.id.alarm_turn_off_button);

        assertFalse(isVibrating());
        assertFalse(isSoundPlaying());
        assertTrue(alarm.isFinishing());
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

        notification.deleteIntent.send();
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
        startedActivity(AudioRecorderActivity.class).destroy();

        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        AudioRecorderActivity recorder = startedActivity(AudioRecorderActivity.class).get();
        tap(recorder, R.id.audio_recorder_stop_button);

        assertFalse(service.audioRecorder.isRecording());
        assertTrue(recorder.isFinishing());
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
    }
}

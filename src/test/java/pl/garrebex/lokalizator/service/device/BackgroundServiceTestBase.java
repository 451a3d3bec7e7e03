package pl.garrebex.lokalizator.service.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.TagSim;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistorImpl;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistorImpl;
import pl.garrebex.lokalizator.itag.ITagClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app with ITagBackgroundService created and the phone's location, address and sound
 * set up in Robolectric's shadows; a tag's events go through the Bluetooth shadows, ITagClient
 * and DeviceEventService.
 */
public abstract class BackgroundServiceTestBase {

    static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * The two address lines set on the geocoder below, joined by ", ".
     */
    static final String ADDRESS = "Marszałkowska 1, Warszawa";
    /**
     * The only URI given media info, so the only sound that can play.
     */
    static final Uri SOUND = Uri.parse("content://media/internal/audio/media/7");

    Application app;
    ITagBackgroundService service;
    /**
     * In creation order; isSoundPlaying looks only at the newest.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    private android.location.Location phoneLocation;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The geocoder's AsyncTask runs at once; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without registered media info the shadow player cannot prepare this source. 1000 ms
        // long, 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, SOUND), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every player the app creates is recorded for isSoundPlaying.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        // Simulated GPS fixes reach listeners only while the provider is enabled.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        phoneLocation = new android.location.Location(LocationManager.GPS_PROVIDER);
        phoneLocation.setLatitude(52.23);
        phoneLocation.setLongitude(21.01);

        // As NTTApplication.onCreate asks.
        assertEquals(ITagBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only create() runs; onStartCommand is never called.
        service = Robolectric.buildService(ITagBackgroundService.class).create().get();
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Marszałkowska 1");
        address.setAddressLine(1, "Warszawa");
        // The stub is set on the geocoder held by the service's own address geocoder, so its
        // lookups get the result.
        Geocoder geocoder = ReflectionHelpers.getField(service.addressGeoCoder, "geocoder");
        // Every location resolves to this single address.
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
        // Runs the location callbacks and the geocoder result posted back to the main looper.
        ShadowLooper.idleMainLooper();
    }

    void storeSettings(String mac, DeviceSettings settings) {
        // Same preference file and Gson as the app's persistor, so the service reads these
        // settings.
        new DeviceSettingsPersistorImpl(app.getSharedPreferences("device_settings", Context.MODE_PRIVATE), new Gson())
                .storeDeviceSettings(mac, settings);
    }

    LocationHistory history(String name, String mac) {
        // A fresh persistor over the named preference file, reading what the service saved.
        return new LocationHistoryPersistorImpl(app.getSharedPreferences(name, Context.MODE_PRIVATE), new Gson(), service.addressGeoCoder)
                .getLocationHistory(mac);
    }

    /** Binds and connects the tag as the devices tab does, and the tag answers. */
    BluetoothDevice connectTag(String mac) throws Exception {
        TagSim.bindAndConnect(ITagClient.getInstance(app), mac);
        return TagSim.adapter().getRemoteDevice(mac);
    }

    static void setConnected(BluetoothDevice bluetoothDevice, boolean connected) {
        // Always reported with GATT_SUCCESS; only the connection state changes.
        TagSim.connectionChange(bluetoothDevice.getAddress(), BluetoothGatt.GATT_SUCCESS,
                connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Presses the tag's button, then waits out the click series. */
    static void click(BluetoothDevice bluetoothDevice, int times) {
        BluetoothGatt gatt = TagSim.gatt(bluetoothDevice.getAddress());
        // Each press gets 200 ms of looper time. The final second lets the click series end and
        // its action run; two presses advance 400 ms, then 1000 ms.
        for (int i = 0; i < times; i++) {
            TagSim.press(gatt);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    <T extends android.app.Activity> ActivityController<T> startedActivity(Class<T> activityClass) {
        // Takes the next queued activity intent, so an activity queued earlier makes this fail.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(activityClass.getSimpleName() + " not started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // Built from the started intent so its extras and flags reach the activity.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    boolean isVibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    boolean isSoundPlaying() {
        // False when no player was ever created.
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
}

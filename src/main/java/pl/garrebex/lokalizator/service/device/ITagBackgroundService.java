package pl.garrebex.lokalizator.service.device;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.domain.location.service.LocationFinder;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity;
import pl.garrebex.lokalizator.screen.alarm.SignalLossAlarmActivity;
import pl.garrebex.lokalizator.screen.audio_recorder.AudioRecorderActivity;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.NotificationBuilder;
import pl.garrebex.lokalizator.util.StringUtil;
import pl.garrebex.lokalizator.util.media.AudioRecorder;

/**
 * Listens to the events of all devices while the app runs: opens the alarm screens, saves the
 * location after a single click and records audio after a double click set to record.
 */
public class ITagBackgroundService extends Service {

    /**
     * The notification's delete intent and the receiver registered in onCreate must use this same
     * string.
     */
    public static final String STOP_RECORDING_INTENT_ACTION = "pl.garrebex.lokalizator.STOP_RECORDING";

    /**
     * Fixed id: each new save replaces the previous save notification instead of adding another.
     */
    private static final int SAVE_LOCATION_NOTIFICATION_ID = 2001;
    /**
     * The stop receiver cancels by this same id.
     */
    private static final int RECORDING_NOTIFICATION_ID = 2002;

    @Inject
    DeviceEventService deviceEventService;

    @Inject
    LocationFinder locationFinder;

    /**
     * Single clicks save into the find-me history, the one the find-me single entry screen reads.
     */
    @Inject
    @Named("find_me_location_history")
    LocationHistoryPersistor locationHistoryPersistor;

    @Inject
    LocationHistoryFactory locationHistoryFactory;

    @Inject
    NotificationBuilder notificationBuilder;

    @Inject
    NotificationManager notificationManager;

    @Inject
    AddressGeoCoder addressGeoCoder;

    @Inject
    AudioRecorder audioRecorder;

    private final DeviceEventService.Listener deviceEventServiceListener = new DeviceEventService.Listener() {

        @Override
        public void onFindMeAlarm(Device device) {
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(AlarmActivity.getIntent(getApplicationContext(), device.getITagDevice().getMacAddress())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public void onSignalLossAlarm(Device device) {
            startActivity(SignalLossAlarmActivity.getIntent(getApplicationContext(), device.getITagDevice().getMacAddress())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public void onSaveLocation(Device device) {
            saveLocation(device);
        }

        @Override
        public void onStartRecordAudio(Device device) {
            // The device is not used: one recorder serves every tag.
            startRecording();
        }
    };

    private final BroadcastReceiver stopRecordingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for any broadcast of the stop action, whether from the notification or
            // elsewhere.
            audioRecorder.stop();
            notificationManager.cancel(RECORDING_NOTIFICATION_ID);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ((NTTApplication) getApplication()).appComponent().inject(this);
        // Injection must come before registering, since the callbacks use the injected fields.
        deviceEventService.registerListener(deviceEventServiceListener);
        // Registered for the service's whole life and unregistered in onDestroy.
        registerReceiver(stopRecordingReceiver, new IntentFilter(STOP_RECORDING_INTENT_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it is recreated with a null intent, and onCreate
        // registers the listeners again; the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations of onCreate, so a destroyed service gets no more events.
        unregisterReceiver(stopRecordingReceiver);
        deviceEventService.unregisterListener(deviceEventServiceListener);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; binding is refused.
        return null;
    }

    private void saveLocation(@NonNull final Device device) {
        // Asynchronous: storing and notifying happen in the callback, and the address may be null.
        locationFinder.findWithAddress(addressGeoCoder, new LocationFinder.AddressListener() {
            @Override
            public void onLocationFound(@NonNull Location location, @Nullable String address) {
                onLocationToSaveFound(device, location, address);
            }
        });
    }

    /**
     * The MAC address is the entry's id, so a tag keeps only its latest saved location.
     */
    private void onLocationToSaveFound(@NonNull Device device, @NonNull Location location, @Nullable String address) {
        String macAddress = device.getITagDevice().getMacAddress();
        LocationHistory locationHistory = locationHistoryFactory.create(macAddress, macAddress, location, address);
        locationHistory.setName(device.getName());
        locationHistoryPersistor.storeLocationHistory(locationHistory);

        // When the address is null or empty the coordinates are shown instead, e.g. "52.2297,
        // 21.0122".
        String place = StringUtil.notEmpty(locationHistory.getAddress())
                ? locationHistory.getAddress()
                : location.latitude + ", " + location.longitude;
        // No delete intent here, unlike the recording notification.
        notificationManager.notify(SAVE_LOCATION_NOTIFICATION_ID, notificationBuilder.build(
                getString(R.string.background_save_location_notification_title),
                getString(R.string.background_save_location_notification_content, device.getName(), place),
                null));
    }

    /**
     * Dismissing the notification broadcasts the stop action, as the recorder screen's stop
     * button does.
     */
    private void startRecording() {
        try {
            // If recording cannot start, only a toast is shown: no notification and no recorder
            // screen.
            audioRecorder.record(getApplicationContext());
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), R.string.background_recording_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT: every recording reuses the same pending intent
        // instead of adding a new one.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 0, new Intent(STOP_RECORDING_INTENT_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager.notify(RECORDING_NOTIFICATION_ID, notificationBuilder.build(
                R.string.background_recording_notification_title,
                R.string.background_recording_notification_content,
                deleteIntent));

        // Opened after the notification is posted, in a new task.
        startActivity(AudioRecorderActivity.getIntent(getApplicationContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

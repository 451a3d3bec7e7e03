package pl.garrebex.lokalizator.itag;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;

/**
 * Foreground service that keeps the iTag connections alive while the app is in the background.
 * Created, it hands the global scanner to the coordinator (client.onStart); destroyed, it closes
 * the connections (client.onStop).
 */
public final class ITagService extends Service {

    /**
     * Must not be zero; startForeground rejects a zero id.
     */
    private static final int NOTIFICATION_ID = 4801;

    public static void start(final Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, ITagService.class));
    }

    public static void stop(final Context context) {
        context.stopService(new Intent(context, ITagService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so repeated start calls do not start the client
        // again.
        ITagClient.getInstance(this).onStart();
    }

    /**
     * Each start through startForegroundService must be answered by startForeground.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Runs on every start command, so each startForegroundService call gets its answer.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, NTTApplication.BACKGROUND_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.itag_service_notification_text))
                .setOngoing(true)
                .build());
        // After the process is killed the system recreates the service and may pass a null intent.
        // The intent is never read, so that is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Connections are closed before the service is torn down.
        ITagClient.getInstance(this).onStop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not offered; the service is only started and stopped.
        return null;
    }

}

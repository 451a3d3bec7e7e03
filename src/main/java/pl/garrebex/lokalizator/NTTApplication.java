/*
 * Process start-up hook. In order, onCreate builds the dependency graph, initializes ITagClient
 * with the app name, registers a background notification channel and starts ITagBackgroundService.
 * The graph is kept in appComponent and handed out by appComponent(), which returns null until
 * onCreate has run. createAppComponent is protected so a subclass can supply a different graph.
 */
package pl.garrebex.lokalizator;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.di.AndroidModule;
import pl.garrebex.lokalizator.di.AppComponent;
import pl.garrebex.lokalizator.di.DaggerAppComponent;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.service.device.ITagBackgroundService;

public class NTTApplication extends Application {

    @NonNull
    public static final String BACKGROUND_NOTIFICATION_CHANNEL_ID = "background_notification_channel";

    protected AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // The graph is built before the service is started, so the graph already exists when
        // ITagBackgroundService later asks AppComponent to inject it.
        appComponent = createAppComponent();

        ITagClient.init(getString(R.string.app_name));

        registerBackgroundNotificationChannel();

        startService(new Intent(this, ITagBackgroundService.class));
    }

    protected AppComponent createAppComponent() {
        return DaggerAppComponent.builder()
                .androidModule(new AndroidModule(this))
                .build();
    }

    public AppComponent appComponent() {
        return appComponent;
    }

    private void registerBackgroundNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from Android O (API 26), so older versions return here
        // with no channel registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel channel = new NotificationChannel(BACKGROUND_NOTIFICATION_CHANNEL_ID, "Praca w tle", NotificationManager.IMPORTANCE_LOW);

        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setShowBadge(false);

        // Creating a channel whose id already exists does not change its importance, so later
        // edits to the settings above may not reach existing installs.
        notificationManager.createNotificationChannel(channel);
    }
}

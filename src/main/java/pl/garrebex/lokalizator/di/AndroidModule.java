/*
 * Dagger module that serves platform objects derived from the one Context passed to its
 * constructor. It provides the context itself, the NotificationManager system service, and three
 * private SharedPreferences files told apart by @Named qualifiers that equal the file names. Every
 * provider here is @Singleton, so one component holds at most one instance of each.
 */
package pl.garrebex.lokalizator.di;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public final class AndroidModule {

    private static final String DEVICE_SETTINGS_PREFS_NAME = "device_settings";
    private static final String SIGNAL_LOSS_LOCATION_HISTORY_PREFS_NAME = "signal_loss_location_history";
    private static final String FIND_ME_LOCATION_HISTORY_PREFS_NAME = "find_me_location_history";

    /**
     * NTTApplication passes itself here, so this is the application context.
     */
    private final Context context;

    public AndroidModule(@NonNull Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    @Named(DEVICE_SETTINGS_PREFS_NAME)
    @Singleton
    SharedPreferences provideDeviceSettingsSharedPreferences() {
        return context.getSharedPreferences(DEVICE_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Provides
    @Named(SIGNAL_LOSS_LOCATION_HISTORY_PREFS_NAME)
    @Singleton
    SharedPreferences provideSignalLossLocationHistorySharedPreferences() {
        return context.getSharedPreferences(SIGNAL_LOSS_LOCATION_HISTORY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Provides
    @Named(FIND_ME_LOCATION_HISTORY_PREFS_NAME)
    @Singleton
    SharedPreferences provideFindMeLocationHistorySharedPreferences() {
        return context.getSharedPreferences(FIND_ME_LOCATION_HISTORY_PREFS_NAME, Context.MODE_PRIVATE);
    }
}

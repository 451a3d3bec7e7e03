/*
 * Dagger module that builds the app's helper objects, passing the Context from AndroidModule to
 * those that need one. Most providers are @Singleton and so are shared by every injection target.
 * RingtonePlayer, AlarmButtonAnimation and JsonResourceReader are unscoped, so each injection gets
 * a new instance.
 */
package pl.garrebex.lokalizator.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Singleton;

import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.AlarmButtonAnimation;
import pl.garrebex.lokalizator.util.NotificationBuilder;
import pl.garrebex.lokalizator.util.ToolbarHelper;
import pl.garrebex.lokalizator.util.Vibrate;
import pl.garrebex.lokalizator.util.json.JsonResourceReader;
import pl.garrebex.lokalizator.util.media.AudioRecorder;
import pl.garrebex.lokalizator.util.media.RingtonePlayer;

@dagger.Module
final class UtilsModule {

    @Provides
    @Singleton
    ToolbarHelper provideToolbarHelper() {
        return new ToolbarHelper();
    }

    @Provides
    @Singleton
    NotificationBuilder provideNotificationBuilder(Context context) {
        return new NotificationBuilder(context);
    }

    /**
     * Unscoped, so two injection targets never share a player.
     */
    @Provides
    RingtonePlayer provideRingtonePlayer(Context context) {
        return new RingtonePlayer(context);
    }

    @Provides
    @Singleton
    AudioRecorder provideAudioRecorder() {
        return new AudioRecorder();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    AddressGeoCoder provideAddressGeoCoder(Context context) {
        return new AddressGeoCoder(context);
    }

    @Provides
    @Singleton
    Vibrate provideVibrate(Context context) {
        return new Vibrate(context);
    }

    @Provides
    AlarmButtonAnimation provideAlarmButtonAnimation() {
        return new AlarmButtonAnimation();
    }

    @Provides
    JsonResourceReader provideJsonResourceReader(Context context) {
        return new JsonResourceReader(context);
    }
}

package pl.garrebex.lokalizator.util.media;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;

public class RingtonePlayer
{
    private Ringtone ringtone;
    private final Context context;

    public RingtonePlayer(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Stops any ringtone that is already playing, so only one plays at a time. A sound that was
     * removed or can't be opened plays nothing.
     */
    public void start(@NonNull Uri alarmTone) {
        stop();
        ringtone = RingtoneManager.getRingtone(context, alarmTone);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * The reference is kept after stopping, so calling stop again is harmless.
     */
    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }
}

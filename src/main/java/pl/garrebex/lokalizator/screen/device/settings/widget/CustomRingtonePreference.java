/*
 * A ringtone preference whose restored value is whatever URI was last given to setDefaultRingtone,
 * or null if none was set.
 */
package pl.garrebex.lokalizator.screen.device.settings.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import net.callelix.android.support.preference.RingtonePreference;

public final class CustomRingtonePreference extends RingtonePreference {

    private Uri defaultRingtone;

    public CustomRingtonePreference(Context context) {
        super(context);
    }

    public CustomRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRingtonePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultRingtone(Uri defaultRingtone) {
        this.defaultRingtone = defaultRingtone;
    }

    @Override
    public Uri onRestoreRingtone() {
        return defaultRingtone;
    }

}

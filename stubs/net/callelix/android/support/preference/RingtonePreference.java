// Stand-in for net.callelix.android.support.preference.RingtonePreference of the callelix
// preference extensions (not served here): a click lists RingtoneManager's ringtones in a dialog
// and passes the picked Uri's string to callChangeListener.
package net.callelix.android.support.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class RingtonePreference extends Preference {

    public RingtonePreference(Context context) {
        super(context);
    }

    public RingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingtonePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The current ringtone: the persisted Uri, or null when none is stored.
     */
    public Uri onRestoreRingtone() {
        String uri = getPersistedString(null);
        return uri == null ? null : Uri.parse(uri);
    }

    @Override
    protected void onClick() {
        RingtoneManager ringtoneManager = new RingtoneManager(getContext());
        Cursor cursor = ringtoneManager.getCursor();
        final List<String> titles = new ArrayList<>();
        final List<Uri> uris = new ArrayList<>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            uris.add(ringtoneManager.getRingtoneUri(cursor.getPosition()));
        }
        Uri current = onRestoreRingtone();
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(titles.toArray(new String[0]), uris.indexOf(current), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the change listener hears the pick, and its answer is ignored;
                        // nothing is persisted, unlike the library.
                        callChangeListener(uris.get(which).toString());
                    }
                })
                .show();
    }
}

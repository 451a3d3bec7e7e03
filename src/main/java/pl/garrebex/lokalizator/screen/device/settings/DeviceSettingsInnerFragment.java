/*
 * Shows the per-device preference list and sends each user edit to the current state object
 * instead of storing it. The listeners pass the key and new value to onPreferenceChange, which
 * calls the matching handler on getCurrentState(). Because the change listener returns false, a
 * widget changes only when the public updatePref, enablePref and disablePref methods are called.
 * Avatar taps open an image picker, and its result comes back through MainActivity's result
 * listeners. The first state is an idle state built from the MAC address argument.
 */
package pl.garrebex.lokalizator.screen.device.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.view.View;

import java.io.File;

import net.callelix.android.support.preference.EditTextPreference;
import net.callelix.android.support.preference.ListPreference;
import net.callelix.android.support.preference.SwitchPreference;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.device.settings.state.AbstractDeviceSettingsState;
import pl.garrebex.lokalizator.screen.device.settings.state.DeviceSettingsIdleState;
import pl.garrebex.lokalizator.screen.device.settings.widget.CustomRingtonePreference;
import pl.garrebex.lokalizator.screen.main.MainActivity;
import pl.garrebex.lokalizator.util.OnActivityResultListener;
import pl.garrebex.lokalizator.util.media.ImagePicker;
import pl.garrebex.lokalizator.util.stateable.PreferenceStateableFragment;

public class DeviceSettingsInnerFragment extends PreferenceStateableFragment<AbstractDeviceSettingsState>
        implements OnActivityResultListener {

    /**
     * Keys must match those in the device_settings preference XML: initUI uses each lookup without
     * a null check.
     */
    private static final String PREF_DEVICE_NAME                    = "device_name";
    private static final String PREF_DEVICE_AVATAR                  = "device_avatar";
    private static final String PREF_DEVICE_DOUBLE_CLICK_ACTION     = "device_double_click_action";
    private static final String PREF_DEVICE_FIND_ME_NOTIFICATION    = "device_find_me_notification";
    private static final String PREF_DEVICE_FIND_ME_SOUND           = "device_find_me_sound";
    private static final String PREF_DEVICE_FIND_ME_LOCATION        = "device_find_me_location";
    private static final String PREF_DEVICE_SIGNAL_LOSS_NOTIFICATION        = "device_signal_loss_notification";
    private static final String PREF_DEVICE_SIGNAL_LOSS_SOUND               = "device_signal_loss_sound";
    private static final String PREF_DEVICE_SIGNAL_LOSS_LOCATION            = "device_signal_loss_location";

    /**
     * Set in initUI. The updatePref, enablePref and disablePref methods use them without checks,
     * so call those methods only after onCreatePreferences2 has run.
     */
    private EditTextPreference  name;
    private Preference          avatar;
    private ListPreference      doubleClickAction;

    private SwitchPreference         findMeNotification;
    private CustomRingtonePreference findMeSound;
    private SwitchPreference         findMeLocation;

    private SwitchPreference         signalLossNotification;
    private CustomRingtonePreference signalLossSound;
    private SwitchPreference         signalLossLocation;

    /**
     * Uses the outer fragment's key so that getInitialState finds the address under it.
     */
    public static DeviceSettingsInnerFragment getInstance(@NonNull final String macAddress) {
        final DeviceSettingsInnerFragment deviceSettingsFragment = new DeviceSettingsInnerFragment();
        final Bundle args = new Bundle();
        args.putString(DeviceSettingsFragment.KEY_MAC_ADDRESS, macAddress);
        deviceSettingsFragment.setArguments(args);
        return deviceSettingsFragment;
    }

    /**
     * Returning false makes the preference framework reject the change, so the stored value and
     * the widget stay as they were until the state calls an updatePref method.
     */
    private final Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            DeviceSettingsInnerFragment.this.onPreferenceChange(preference.getKey(), newValue);
            return false;
        }
    };

    /**
     * True marks the click as consumed. For keys that onPreferenceClick doesn't handle, the
     * preference gets its default click handling.
     */
    private final Preference.OnPreferenceClickListener onPreferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            return DeviceSettingsInnerFragment.this.onPreferenceClick(preference.getKey());
        }
    };


    @Override
    public void onCreatePreferences2(Bundle savedInstanceState, String rootKey) {
        // Preferences must be inflated before initUI looks them up by key.
        setPreferencesFromResource(R.xml.device_settings, rootKey);
        initUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setBackgroundColor(Color.TRANSPARENT);
        setDivider(null);
    }

    /**
     * Registers so that the results MainActivity hands to its listeners, including the image
     * picker's, reach onActivityResultReceived. The cast throws ClassCastException if the host is
     * any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) getActivity()).addOnActivityResultListener(this);
    }

    @Override
    public void onDetach() {
        // Removes the registration made in onAttach, so a detached fragment gets no further
        // results.
        super.onDetach();
        ((MainActivity) getActivity()).removeOnActivityResultListener(this);
    }

    private void initUI() {
        name = (EditTextPreference) findPreference(PREF_DEVICE_NAME);
        name.setOnPreferenceChangeListener(onPreferenceChangeListener);

        avatar = findPreference(PREF_DEVICE_AVATAR);
        avatar.setOnPreferenceClickListener(onPreferenceClickListener);

        doubleClickAction = (ListPreference) findPreference(PREF_DEVICE_DOUBLE_CLICK_ACTION);
        doubleClickAction.setOnPreferenceChangeListener(onPreferenceChangeListener);

        findMeNotification = (SwitchPreference) findPreference(PREF_DEVICE_FIND_ME_NOTIFICATION);
        findMeNotification.setOnPreferenceChangeListener(onPreferenceChangeListener);

        findMeSound = (CustomRingtonePreference) findPreference(PREF_DEVICE_FIND_ME_SOUND);
        findMeSound.setOnPreferenceChangeListener(onPreferenceChangeListener);

        findMeLocation = (SwitchPreference) findPreference(PREF_DEVICE_FIND_ME_LOCATION);
        findMeLocation.setOnPreferenceChangeListener(onPreferenceChangeListener);

        signalLossNotification = (SwitchPreference) findPreference(PREF_DEVICE_SIGNAL_LOSS_NOTIFICATION);
        signalLossNotification.setOnPreferenceChangeListener(onPreferenceChangeListener);

        signalLossSound = (CustomRingtonePreference) findPreference(PREF_DEVICE_SIGNAL_LOSS_SOUND);
        signalLossSound.setOnPreferenceChangeListener(onPreferenceChangeListener);

        signalLossLocation = (SwitchPreference) findPreference(PREF_DEVICE_SIGNAL_LOSS_LOCATION);
        signalLossLocation.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }

    /**
     * Casts newValue to what each widget reports: String for the name, list and ringtone rows,
     * boolean for the switches. A key not listed here, such as the avatar, is ignored.
     */
    private void onPreferenceChange(String key, Object newValue) {
        switch (key) {
            case PREF_DEVICE_NAME:
                getCurrentState().onNameChanged((String) newValue);
                break;
            case PREF_DEVICE_DOUBLE_CLICK_ACTION:
                // List preferences store entry values as strings, so "1" is parsed to 1; a
                // non-numeric value throws NumberFormatException.
                getCurrentState().onDoubleClickActionChanged(Integer.parseInt((String) newValue));
                break;
            case PREF_DEVICE_FIND_ME_NOTIFICATION:
                getCurrentState().onFindMeNotificationChanged((boolean) newValue);
                break;
            case PREF_DEVICE_FIND_ME_SOUND:
                getCurrentState().onFindMeSoundChanged((String) newValue);
                break;
            case PREF_DEVICE_FIND_ME_LOCATION:
                getCurrentState().onFindMeLocationChanged((boolean) newValue);
                break;
            case PREF_DEVICE_SIGNAL_LOSS_NOTIFICATION:
                getCurrentState().onSignalLossNotificationChanged((boolean) newValue);
                break;
            case PREF_DEVICE_SIGNAL_LOSS_SOUND:
                getCurrentState().onSignalLossSoundChanged((String) newValue);
                break;
            case PREF_DEVICE_SIGNAL_LOSS_LOCATION:
                getCurrentState().onSignalLossLocationChanged((boolean) newValue);
                break;
        }
    }

    /**
     * Only the avatar row handles clicks. The chosen image doesn't come back from this call; it
     * arrives later in onActivityResultReceived.
     */
    private boolean onPreferenceClick(String key) {
        switch (key) {
            case PREF_DEVICE_AVATAR:
                ImagePicker.pickImage(getActivity(), getString(R.string.device_settings_avatar));
                return true;
        }
        return false;
    }

    /**
     * Sets the text as well as the summary so that the edit dialog opens on the current name.
     */
    public void updatePrefName(String newName) {
        name.setSummary(newName);
        name.setText(newName);
    }

    /**
     * Shows only the last path segment, so a uri whose path is /images/dog.png shows "dog.png". A
     * null uri shows the "none" string.
     */
    public void updatePrefAvatar(@Nullable Uri uri) {
        if (uri == null) {
            avatar.setSummary(R.string.device_settings_none);
        } else {
            File localPathFile = new File(uri.getPath());
            avatar.setSummary(localPathFile.getName());
        }
    }

    /**
     * Only indexes 0 and 1 get a summary, and any other index keeps the old one. The index still
     * goes to setValueIndex, which selects the entry at that position, so it must lie within the
     * list's entry values.
     */
    public void updatePrefDoubleClickAction(int index) {
        switch (index) {
            case 0:
                doubleClickAction.setSummary(getString(R.string.device_settings_find_me));
                break;
            case 1:
                doubleClickAction.setSummary(getString(R.string.device_settings_audio_recording));
                break;
        }

        doubleClickAction.setValueIndex(index);
    }

    public void updatePrefFindMeNotification(boolean checked) {
        findMeNotification.setChecked(checked);
    }

    public void enablePrefFindMeSound() {
        findMeSound.setEnabled(true);
    }

    public void disablePrefFindMeSound() {
        findMeSound.setEnabled(false);
    }

    /**
     * Passes the uri to setDefaultRingtone before the summary is set. The summary is the
     * ringtone's title, looked up through RingtoneManager with the application context.
     */
    public void updatePrefFindMeSound(@Nullable Uri uri) {
        findMeSound.setDefaultRingtone(uri);

        if (uri != null) {
            Context context = getActivity().getApplicationContext();
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);

            // A sound that was removed or can't be opened has no ringtone and shows as none.
            findMeSound.setSummary(ringtone != null ? ringtone.getTitle(context) : getString(R.string.device_settings_none));
        } else {
            findMeSound.setSummary(getString(R.string.device_settings_none));
        }
    }

    public void enablePrefFindMeLocation() {
        findMeLocation.setEnabled(true);
    }

    public void disablePrefFindMeLocation() {
        findMeLocation.setEnabled(false);
    }

    public void updatePrefFindMeLocation(boolean checked) {
        findMeLocation.setChecked(checked);
    }

    public void updatePrefSignalLossNotification(boolean checked) {
        signalLossNotification.setChecked(checked);
    }

    public void enablePrefSignalLossSound() {
        signalLossSound.setEnabled(true);
    }

    public void disablePrefSignalLossSound() {
        signalLossSound.setEnabled(false);
    }

    /**
     * Same steps as updatePrefFindMeSound, for the signal-loss ringtone. A uri for which
     * RingtoneManager returns no ringtone shows "none".
     */
    public void updatePrefSignalLossSound(@Nullable Uri uri) {
        signalLossSound.setDefaultRingtone(uri);

        if (uri != null) {
            Context context = getActivity().getApplicationContext();
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            
            signalLossSound.setSummary(ringtone != null ? ringtone.getTitle(context) : getString(R.string.device_settings_none));
        } else {
            signalLossSound.setSummary(getString(R.string.device_settings_none));
        }
    }

    public void enablePrefSignalLossLocation() {
        signalLossLocation.setEnabled(true);
    }

    public void disablePrefSignalLossLocation() {
        signalLossLocation.setEnabled(false);
    }

    public void updatePrefSignalLossLocation(boolean checked) {
        signalLossLocation.setChecked(checked);
    }

    @NonNull
    @Override
    protected AbstractDeviceSettingsState getInitialState() {
        // Builds the starting state from the MAC address argument; if the argument is missing, the
        // state gets an empty string, as in the outer fragment.
        final String macAddress = getArguments().getString(DeviceSettingsFragment.KEY_MAC_ADDRESS, "");
        return new DeviceSettingsIdleState(macAddress);
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Any result for which getImageFromResult returns null is ignored. A path goes to the
        // state, and the avatar summary changes only when updatePrefAvatar is called.
        final String imagePath = ImagePicker.getImageFromResult(getContext(), requestCode, resultCode, data);
        if (imagePath != null) {
            getCurrentState().onAvatarChanged(imagePath);
        }
    }
}

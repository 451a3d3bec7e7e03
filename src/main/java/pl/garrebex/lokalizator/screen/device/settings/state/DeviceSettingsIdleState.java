/*
 * The default device settings state. On apply it reads the device's settings and pushes every
 * value into the preference screen. Each change handler then keeps the same order: update the
 * in-memory settings, persist them under the device's address, then refresh the matching
 * preference. Turning a notification off also disables its sound and location preferences.
 * Choosing audio recording as the double-click action first asks for permissions, and it falls
 * back to the find-me action if any permission is refused.
 */
package pl.garrebex.lokalizator.screen.device.settings.state;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

public class DeviceSettingsIdleState extends AbstractDeviceSettingsState {

    /**
     * Transient like the device, so it is reread from the device in onStateApplied after a
     * restore.
     */
    private transient DeviceSettings deviceSettings;

    public DeviceSettingsIdleState(String macAddress) {
        super(macAddress);
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        // Depends on device, which super.onStateApplied has just created.
        deviceSettings = device.getDeviceSettings();

        updatePrefName(deviceSettings.getName());
        // Maps the enum to the list position the screen uses: FIND_ME is 0 and any other action is
        // 1.
        getStateContext().updatePrefDoubleClickAction(deviceSettings.getDoubleClickAction().equals(DeviceSettings.DoubleClickAction.FIND_ME) ? 0 : 1);
        getStateContext().updatePrefAvatar(deviceSettings.getAvatarUri());
        updatePrefFindMeNotification(deviceSettings.hasFindMeNotification());
        getStateContext().updatePrefFindMeSound(deviceSettings.getFindMeSoundUri());
        getStateContext().updatePrefFindMeLocation(deviceSettings.hasFindMeLocation());
        updatePrefSignalLossNotification(deviceSettings.hasSignalLossNotification());
        getStateContext().updatePrefSignalLossSound(deviceSettings.getSignalLossSoundUri());
        getStateContext().updatePrefSignalLossLocation(deviceSettings.hasSignalLossLocation());
    }

    @Override
    public void onNameChanged(String name) {
        deviceSettings.setName(name);
        storeDeviceSettings();

        updatePrefName(name);
    }

    private void updatePrefName(String name) {
        // A null or empty custom name falls back to the device's own name for display, while the
        // stored setting keeps what the user entered.
        if (TextUtils.isEmpty(name)) {
            getStateContext().updatePrefName(device.getName());
        } else {
            getStateContext().updatePrefName(name);
        }
    }

    @Override
    public void onAvatarChanged(String avatarUri) {
        deviceSettings.setAvatar(avatarUri);
        storeDeviceSettings();

        // Shows the value read back from the settings rather than the argument, so the screen
        // reflects whatever the setter actually stored.
        getStateContext().updatePrefAvatar(deviceSettings.getAvatarUri());
    }

    @Override
    public void onDoubleClickActionChanged(final int actionPosition) {
        // position 1 is RECORD_AUDIO, which needs audio and storage permissions
        if (actionPosition == 1) {

            // Dexter reports its result through the listener, so the settings change only inside
            // the callback and nothing is stored unless both permissions are granted.
            Dexter.withActivity(getStateContext().getActivity())
                    .withPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        deviceSettings.setDoubleClickAction(DeviceSettings.DoubleClickAction.RECORD_AUDIO);
                        storeDeviceSettings();

                        getStateContext().updatePrefDoubleClickAction(actionPosition);
                    } else {
                        getStateContext().showToast(R.string.device_settings_audio_recording_permission_denied);
                        // On refusal the handler calls itself with position 0, which takes the
                        // else branch, stores FIND_ME and moves the preference back to 0, so the
                        // screen and the stored value agree.
                        onDoubleClickActionChanged(0);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Carries on with the system request without showing a rationale of its own.
                    token.continuePermissionRequest();
                }
            }).check();
        } else {
            // Every position other than 1 maps to FIND_ME, which matches the mapping used in
            // onStateApplied.
            deviceSettings.setDoubleClickAction(DeviceSettings.DoubleClickAction.FIND_ME);
            storeDeviceSettings();

            getStateContext().updatePrefDoubleClickAction(actionPosition);
        }
    }

    @Override
    public void onFindMeNotificationChanged(boolean enabled) {
        deviceSettings.setFindMeNotification(enabled);
        storeDeviceSettings();

        updatePrefFindMeNotification(enabled);
    }

    private void updatePrefFindMeNotification(boolean enabled) {
        getStateContext().updatePrefFindMeNotification(enabled);

        // Sound and location only matter while the notification is on, so their preferences follow
        // its switch; onStateApplied also goes through here, so the initial enabled state matches
        // the stored flag.
        if (enabled) {
            getStateContext().enablePrefFindMeSound();
            getStateContext().enablePrefFindMeLocation();
        } else {
            getStateContext().disablePrefFindMeSound();
            getStateContext().disablePrefFindMeLocation();
        }
    }

    @Override
    public void onFindMeSoundChanged(String soundUri) {
        deviceSettings.setFindMeSound(soundUri);
        storeDeviceSettings();

        getStateContext().updatePrefFindMeSound(deviceSettings.getFindMeSoundUri());
    }

    @Override
    public void onFindMeLocationChanged(boolean enabled) {
        deviceSettings.setFindMeLocation(enabled);
        storeDeviceSettings();

        getStateContext().updatePrefFindMeLocation(enabled);
    }

    @Override
    public void onSignalLossNotificationChanged(boolean enabled) {
        deviceSettings.setSignalLossNotification(enabled);
        storeDeviceSettings();

        updatePrefSignalLossNotification(enabled);
    }

    /**
     * Same coupling as for find-me: disabling this notification also disables its sound and
     * location preferences.
     */
    private void updatePrefSignalLossNotification(boolean enabled) {
        getStateContext().updatePrefSignalLossNotification(enabled);

        if (enabled) {
            getStateContext().enablePrefSignalLossSound();
            getStateContext().enablePrefSignalLossLocation();
        } else {
            getStateContext().disablePrefSignalLossSound();
            getStateContext().disablePrefSignalLossLocation();
        }
    }

    @Override
    public void onSignalLossSoundChanged(String soundUri) {
        deviceSettings.setSignalLossSound(soundUri);
        storeDeviceSettings();

        getStateContext().updatePrefSignalLossSound(deviceSettings.getSignalLossSoundUri());
    }

    @Override
    public void onSignalLossLocationChanged(boolean enabled) {
        deviceSettings.setSignalLossLocation(enabled);
        storeDeviceSettings();

        getStateContext().updatePrefSignalLossLocation(enabled);
    }

    private void storeDeviceSettings() {
        // The key comes from the device's getITagDevice address rather than the macAddress field;
        // every handler calls this before refreshing the screen.
        deviceSettingsPersistor.storeDeviceSettings(device.getITagDevice().getMacAddress(), deviceSettings);
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // Only the address is passed, because the transient fields are rebuilt when the new
        // instance is applied.
        return new DeviceSettingsIdleState(macAddress);
    }
}

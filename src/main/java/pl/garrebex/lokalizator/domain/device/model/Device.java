/*
 * Wraps a tag device together with its user settings, choosing the name to show and holding a
 * find-me alarm flag that only classes in this package can set.
 */
package pl.garrebex.lokalizator.domain.device.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.util.StringUtil;

public class Device {
    @NonNull
    private final ITagDevice iTagDevice;
    @NonNull
    private DeviceSettings deviceSettings;
    private boolean findMeAlarm = false;

    public Device(@NonNull ITagDevice iTagDevice, @NonNull DeviceSettings deviceSettings) {
        this.iTagDevice = iTagDevice;
        this.deviceSettings = deviceSettings;
    }

    /**
     * Prefers the name stored in the settings when StringUtil.notEmpty accepts it, and otherwise
     * falls back to the name the tag reports.
     */
    public String getName() {
        if (StringUtil.notEmpty(deviceSettings.getName())) {
            return deviceSettings.getName();
        }
        return iTagDevice.getName();
    }

    public Uri getAvatar() {
        return deviceSettings.getAvatarUri();
    }

    @NonNull
    public ITagDevice getITagDevice() {
        return iTagDevice;
    }

    @NonNull
    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(@NonNull DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public boolean receivedFindMeAlarm() {
        return findMeAlarm;
    }

    /**
     * Package-private, so the event service alone decides when the flag is raised or cleared.
     */
    void setFindMeAlarm(boolean alarm) {
        this.findMeAlarm = alarm;
    }

}

/*
 * Formats one location history for display, resolving its name, address and time with fallbacks.
 * Name and avatar come from the device settings when they are given, and otherwise from the
 * history entity itself.
 */
package pl.garrebex.lokalizator.domain.location_history.ui;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.util.StringUtil;

public class LocationHistoryViewModel {

    /**
     * Static and shared by all instances; the pattern gives day.month.year and a 24-hour time,
     * e.g. "05.03.2020 14:07" (an arbitrary sample value), in the locale current when the class
     * loads.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    private final LocationHistory locationHistory;
    private final DeviceSettings deviceSettings;

    public LocationHistoryViewModel(@NonNull LocationHistory locationHistory,
                                    DeviceSettings deviceSettings) {
        this.locationHistory = locationHistory;
        this.deviceSettings = deviceSettings;
    }

    /**
     * Picks the first non-empty value among the settings name, the name stored in the history and,
     * finally, the MAC address.
     */
    public String getName() {
        return deviceSettings != null && StringUtil.notEmpty(deviceSettings.getName())
                ? deviceSettings.getName()
                : StringUtil.notEmpty(locationHistory.getName())
                ? locationHistory.getName()
                : locationHistory.getMacAddress();
    }

    /**
     * Without a geocoded address, shows the raw coordinates joined by a comma, e.g. "52.1, 21.0".
     */
    public String getAddress() {
        return StringUtil.notEmpty(locationHistory.getAddress())
                ? locationHistory.getAddress()
                : (locationHistory.getLocation().latitude + ", " + locationHistory.getLocation().longitude);
    }

    public String getTimestamp() {
        // The timestamp is epoch milliseconds and is formatted in the default time zone.
        return dateFormat.format(new Date(locationHistory.getTimestamp()));
    }

    public Uri getAvatar() {
        return deviceSettings == null ? null : deviceSettings.getAvatarUri();
    }

    public LocationHistory getLocationHistory() {
        return locationHistory;
    }

}

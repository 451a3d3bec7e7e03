/*
 * Exposes one location history's coordinates and entity for a map marker, plus the avatar URI from
 * the device's settings. Settings may be null, and the avatar is then null as well.
 */
package pl.garrebex.lokalizator.domain.location_history.ui;

import android.net.Uri;
import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;

public class LocationHistoryMarkerViewModel {

    private final LocationHistory locationHistory;
    private final DeviceSettings deviceSettings;

    public LocationHistoryMarkerViewModel(@NonNull LocationHistory locationHistory,
                                          DeviceSettings deviceSettings) {
        this.locationHistory = locationHistory;
        this.deviceSettings = deviceSettings;
    }

    public double getLatitude() {
        return locationHistory.getLocation().latitude;
    }

    public double getLongitude() {
        return locationHistory.getLocation().longitude;
    }

    public Uri getAvatar() {
        // Null when the device has no settings, so the marker falls back to a default avatar.
        return deviceSettings == null ? null : deviceSettings.getAvatarUri();
    }

    public LocationHistory getLocationHistory() {
        return locationHistory;
    }

}

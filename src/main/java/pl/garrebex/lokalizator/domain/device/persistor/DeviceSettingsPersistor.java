package pl.garrebex.lokalizator.domain.device.persistor;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;

/**
 * Storage of the settings of each device, keyed by its MAC address.
 */
public interface DeviceSettingsPersistor {

    /**
     * Returns new default settings when none are stored for the address.
     */
    @NonNull
    DeviceSettings getDeviceSettings(@NonNull String macAddress);

    /**
     * Replaces whatever is stored for the address.
     */
    void storeDeviceSettings(@NonNull String macAddress, @NonNull DeviceSettings deviceSettings);

    /**
     * Afterwards getDeviceSettings returns new default settings for this address.
     */
    void clearDeviceSettings(@NonNull String macAddress);

}

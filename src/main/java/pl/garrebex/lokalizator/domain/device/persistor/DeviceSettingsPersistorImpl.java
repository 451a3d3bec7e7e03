package pl.garrebex.lokalizator.domain.device.persistor;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;

/**
 * Stores the settings of each device as JSON in SharedPreferences under its MAC address.
 */
public class DeviceSettingsPersistorImpl implements DeviceSettingsPersistor {

    private final SharedPreferences preferences;
    private final Gson gson;

    public DeviceSettingsPersistorImpl(@NonNull SharedPreferences preferences, @NonNull Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    @NonNull
    @Override
    public DeviceSettings getDeviceSettings(@NonNull String macAddress) {
        // Only a missing key gives null and so yields defaults. Any stored value always goes
        // through Gson.
        String json = preferences.getString(macAddress, null);
        if (json == null) {
            return new DeviceSettings();
        }
        return gson.fromJson(json, DeviceSettings.class);
    }

    @Override
    public void storeDeviceSettings(@NonNull String macAddress, @NonNull DeviceSettings deviceSettings) {
        // apply writes to disk in the background. Later reads through the same preferences see the
        // new value at once.
        preferences.edit()
                .putString(macAddress, gson.toJson(deviceSettings))
                .apply();
    }

    @Override
    public void clearDeviceSettings(@NonNull String macAddress) {
        // Removing the key makes the next read return defaults.
        preferences.edit()
                .remove(macAddress)
                .apply();
    }
}

/*
 * Hands out one Device per MAC address and keeps it in a map, so repeated requests for the same
 * tag return the same object. Each request reloads that device's settings from the persistor, so
 * the returned Device always carries the latest stored settings. The ITagDevice is fetched from
 * ITagClient only the first time an address is seen.
 */
package pl.garrebex.lokalizator.domain.device.factory;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;

public class DeviceFactory {

    // macAddress is unique for iTagDevice
    private final Map<String, Device> devices = new HashMap<>();

    private final DeviceSettingsPersistor deviceSettingsPersistor;
    private final ITagClient iTagClient;

    public DeviceFactory(@NonNull DeviceSettingsPersistor deviceSettingsPersistor, @NonNull ITagClient iTagClient) {
        this.deviceSettingsPersistor = deviceSettingsPersistor;
        this.iTagClient = iTagClient;
    }

    /**
     * Settings are read before the map lookup, so both branches use fresh values. Example: the
     * first create("AA") builds a Device from iTagClient.getITagDevice("AA") and stores it; a
     * second create("AA") returns that same object after replacing its settings with a new read.
     * The key is matched exactly, so "aa" and "AA" give two separate Devices.
     */
    public Device create(@NonNull String macAddress) {
        DeviceSettings deviceSettings = getDeviceSettings(macAddress);
        Device device;
        if (devices.containsKey(macAddress)) {
            device = devices.get(macAddress);
            device.setDeviceSettings(deviceSettings);
        } else {
            ITagDevice iTagDevice = iTagClient.getITagDevice(macAddress);
            device = new Device(iTagDevice, deviceSettings);
            devices.put(macAddress, device);
        }
        return device;
    }

    /**
     * Delegates through the MAC address, so the ITagDevice passed here is not stored itself: a new
     * Device takes the one from ITagClient instead.
     */
    public Device create(@NonNull ITagDevice device) {
        return create(device.getMacAddress());
    }

    private DeviceSettings getDeviceSettings(String macAddress) {
        return deviceSettingsPersistor.getDeviceSettings(macAddress);
    }

}

/*
 * Dagger module that builds the device layer with one instance of each binding per component. The
 * persistor reads settings from the SharedPreferences bound under the name device_settings, using
 * Gson. DeviceFactory combines that persistor with ITagClient. DeviceEventService receives the
 * same ITagClient and DeviceFactory, so the service and any other consumer share one factory and
 * its map of devices.
 */
package pl.garrebex.lokalizator.domain.device;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistorImpl;
import pl.garrebex.lokalizator.itag.ITagClient;

@dagger.Module
public final class DeviceModule {

    @Provides
    @Singleton
    public DeviceSettingsPersistor provideDeviceSettingsPersistor(@Named("device_settings") SharedPreferences sharedPreferences, Gson gson) {
        return new DeviceSettingsPersistorImpl(sharedPreferences, gson);
    }

    @Provides
    @Singleton
    public DeviceFactory provideDeviceFactory(DeviceSettingsPersistor deviceSettingsPersistor, ITagClient iTagClient) {
        return new DeviceFactory(deviceSettingsPersistor, iTagClient);
    }

    @Provides
    @Singleton
    public DeviceEventService provideDeviceEventService(ITagClient iTagClient, DeviceFactory deviceFactory) {
        return new DeviceEventService(iTagClient, deviceFactory);
    }
}

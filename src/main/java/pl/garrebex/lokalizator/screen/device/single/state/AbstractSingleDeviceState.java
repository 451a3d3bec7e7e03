/*
 * Base for the states of the single-device screen, holding the device's MAC address. When the
 * state is applied, it injects its services from the application's component and builds the device
 * from that address. The click methods do nothing here, so a subclass overrides only the actions
 * it handles.
 */
package pl.garrebex.lokalizator.screen.device.single.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.screen.device.single.SingleDeviceFragment;
import pl.garrebex.lokalizator.util.stateable.State;

public abstract class AbstractSingleDeviceState extends State<SingleDeviceFragment> {

    /**
     * The injected services and the device are transient, so only macAddress survives Java
     * serialization. The rest are rebuilt in onStateApplied.
     */
    @Inject
    transient ITagClient iTagClient;
    @Inject
    transient DeviceFactory deviceFactory;
    @Inject
    transient DeviceEventService deviceEventService;
    @Inject
    transient DeviceSettingsPersistor deviceSettingsPersistor;

    protected final String macAddress;
    protected transient Device device;

    AbstractSingleDeviceState(@NonNull String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        // Injection must come before the factory call, since deviceFactory is still null until
        // then.
        inject();
        device = deviceFactory.create(macAddress);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent().inject(this);
    }

    public void onConnectClick() {

    }

    public void onDisconnectClick() {

    }

    public void onSettingsClick() {

    }

    public void onAlarmClick() {

    }

    public void onRemoveClick() {

    }
}

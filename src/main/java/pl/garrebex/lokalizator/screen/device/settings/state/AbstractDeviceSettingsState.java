/*
 * Base state for the device settings screen. Only the address is kept when the state is saved. On
 * apply, it runs the parent hook, injects the factory and persistor, and then builds the device
 * from the address, so a subclass that calls super gets both ready. The change handlers do nothing
 * here, so a subclass overrides only the events it reacts to.
 */
package pl.garrebex.lokalizator.screen.device.settings.state;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.screen.device.settings.DeviceSettingsInnerFragment;
import pl.garrebex.lokalizator.util.stateable.State;

public abstract class AbstractDeviceSettingsState extends State<DeviceSettingsInnerFragment> {

    /**
     * Not transient, so it is the only field that outlives saving; the device and the injected
     * helpers are rebuilt from it.
     */
    protected final String macAddress;
    protected transient Device device;

    /* Injects */
    @Inject
    transient DeviceFactory deviceFactory;

    @Inject
    transient DeviceSettingsPersistor deviceSettingsPersistor;

    protected AbstractDeviceSettingsState(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        // Must run before the factory call below, because deviceFactory stays null until injection
        // fills it.
        inject();

        device = deviceFactory.create(macAddress);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication()).appComponent().inject(this);
    }

    public void onNameChanged(String name) {
    }

    public void onAvatarChanged(String avatarUri) {
    }

    public void onDoubleClickActionChanged(int actionPosition) {
    }

    public void onFindMeNotificationChanged(boolean enabled) {
    }

    public void onFindMeSoundChanged(String soundUri) {
    }

    public void onFindMeLocationChanged(boolean enabled) {
    }

    public void onSignalLossNotificationChanged(boolean enabled) {
    }

    public void onSignalLossSoundChanged(String soundUri) {
    }

    public void onSignalLossLocationChanged(boolean enabled) {
    }

}

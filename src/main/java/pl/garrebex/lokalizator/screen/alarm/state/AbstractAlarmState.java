package pl.garrebex.lokalizator.screen.alarm.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.domain.location.service.LocationFinder;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.screen.alarm.AlarmActivity;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.Vibrate;
import pl.garrebex.lokalizator.util.media.RingtonePlayer;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Base of the alarm screen states, each about the device with the given MAC address.
 */
public abstract class AbstractAlarmState extends State<AlarmActivity> {

    /**
     * These fields are transient, so serialization leaves them out. inject() refills them each
     * time the state is applied; only macAddress is carried over.
     */
    @Inject
    transient DeviceFactory deviceFactory;

    @Inject
    transient DeviceEventService deviceEventService;

    @Inject
    transient RingtonePlayer ringtonePlayer;

    @Inject
    transient LocationHistoryFactory locationHistoryFactory;

    @Inject
    transient LocationFinder locationFinder;

    @Inject
    transient Vibrate vibrate;

    @Inject
    transient AddressGeoCoder addressGeoCoder;

    /**
     * This is the only field kept across serialization. The device is rebuilt from it in
     * onStateApplied.
     */
    @NonNull
    protected final String macAddress;

    protected transient Device device;

    /**
     * Vibrate counts its starts, so each state stops only the vibration it started, once.
     */
    private transient boolean vibrating = false;

    public AbstractAlarmState(@NonNull String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * inject() must run before deviceFactory.create, because deviceFactory is null until injected.
     * The device is created anew on every application.
     */
    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        inject();
        device = deviceFactory.create(macAddress);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getApplication()).appComponent().inject(this);
    }

    protected void startVibrating() {
        if (!vibrating) {
            vibrating = true;
            vibrate.start();
        }
    }

    protected void stopVibrating() {
        if (vibrating) {
            vibrating = false;
            vibrate.stop();
        }
    }

    /**
     * Finds the phone's location, then its address, and passes both to onLocationFound. Nothing
     * follows when no location is found; the address is null when it cannot be resolved.
     */
    protected void findLocation() {
        locationFinder.findWithAddress(addressGeoCoder, new LocationFinder.AddressListener() {
            @Override
            public void onLocationFound(@NonNull Location location, @Nullable String address) {
                AbstractAlarmState.this.onLocationFound(location, address);
            }
        });
    }

    /**
     * This hook does nothing by default, so a state that saves no location can leave it alone.
     */
    protected void onLocationFound(Location location, String address) {
    }

    /**
     * The MAC address is the entry's id, so a tag keeps only its latest entry in a history.
     */
    protected LocationHistory createLocationHistory(@NonNull Location location, String address) {
        LocationHistory locationHistory = locationHistoryFactory.create(macAddress, macAddress, location, address);
        // This reads device, so it is valid only after onStateApplied has run.
        locationHistory.setName(device.getName());
        return locationHistory;
    }

    /**
     * The hooks below are no-ops here; a state overrides only the actions it handles.
     */
    public void onTurnOffClick() {
    }

    public void onNewAlarmReceived(@NonNull String macAddress) {
    }

}

package pl.garrebex.lokalizator.screen.location_history.single.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryViewModel;
import pl.garrebex.lokalizator.screen.location_history.single.SingleLocationHistoryFragment;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Base for the single entry states: each shows the entry of one id from its own location history
 * and removes it on request.
 */
public abstract class AbstractSingleLocationHistoryState extends State<SingleLocationHistoryFragment> {

    /**
     * transient: not part of the saved state, so it is injected again on every apply.
     */
    @Inject
    transient DeviceSettingsPersistor deviceSettingsPersistor;

    /**
     * Only the id lasts across saves; the entry is read again every time the state is applied.
     */
    protected final String id;

    /**
     * Package-private, so only states in this package can extend it.
     */
    AbstractSingleLocationHistoryState(@NonNull String id) {
        this.id = id;
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        inject();
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent().inject(this);
    }

    /**
     * An entry no longer stored leaves the screen.
     */
    protected void showLocationHistory(@NonNull LocationHistoryPersistor locationHistoryPersistor) {
        LocationHistory locationHistory = locationHistoryPersistor.getLocationHistory(id);
        if (locationHistory == null) {
            // back() pops this screen and reloads the map's markers.
            getStateContext().getLocationHistoryMapFragment().back();
            return;
        }
        getStateContext().showLocationHistory(new LocationHistoryViewModel(locationHistory,
                deviceSettingsPersistor.getDeviceSettings(locationHistory.getMacAddress())));
    }

    protected void removeLocationHistory(@NonNull LocationHistoryPersistor locationHistoryPersistor) {
        // Remove before back(). back() reloads the markers, and that reload must no longer see
        // this entry.
        locationHistoryPersistor.clearLocationHistory(id);
        getStateContext().getLocationHistoryMapFragment().back();
    }

    /**
     * Does nothing here. A subclass overrides it.
     */
    public void onRemoveClick() {

    }
}

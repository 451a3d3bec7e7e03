package pl.garrebex.lokalizator.screen.location_history.map.state;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryMarkerViewModel;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Base for the map states: each shows the markers of its own location history. The control hooks
 * do nothing here; a subclass overrides those it handles.
 */
public abstract class AbstractShowMapState extends State<LocationHistoryMapFragment> {

    /**
     * transient: not part of the saved state, so onStateApplied injects it again on every apply.
     */
    @Inject
    transient DeviceSettingsPersistor deviceSettingsPersistor;

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        // Runs before a subclass's own injection and reload, so device settings are present when
        // markers are built.
        inject();
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent().inject(this);
    }

    /**
     * The history whose entries this state shows; set by the subclass's own injection.
     */
    @NonNull
    protected abstract LocationHistoryPersistor getLocationHistoryPersistor();

    /**
     * One marker per stored entry, in the persistor's order, so the last entry sets the camera.
     * Device settings are looked up by each entry's MAC address.
     */
    public void reloadMarkers() {
        List<LocationHistoryMarkerViewModel> markerViewModels = new ArrayList<>();
        for (LocationHistory locationHistory : getLocationHistoryPersistor().getLocationHistoryList()) {
            markerViewModels.add(new LocationHistoryMarkerViewModel(locationHistory,
                    deviceSettingsPersistor.getDeviceSettings(locationHistory.getMacAddress())));
        }
        getStateContext().showMarkers(markerViewModels);
    }

    public void onMarkerClick(@NonNull LocationHistoryMarkerViewModel markerViewModel) {

    }

    public void onFindMeClick() {

    }

    public void onSignalLossClick() {

    }

    public void onListClick() {

    }
}

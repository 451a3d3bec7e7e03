package pl.garrebex.lokalizator.screen.location_history.list.state;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryViewModel;
import pl.garrebex.lokalizator.screen.location_history.list.LocationHistoryListFragment;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Base for the list states: each lists the entries of its own location history. The row hook does
 * nothing here.
 */
public abstract class AbstractLocationHistoryListState extends State<LocationHistoryListFragment> {

    /**
     * Transient, so left out of Java serialization. It is injected again each time the state is
     * applied.
     */
    @Inject
    transient DeviceSettingsPersistor deviceSettingsPersistor;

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
     * Each entry is paired with the device settings for its MAC address. An empty history gives an
     * empty list, which the fragment shows as its empty view.
     */
    protected void showLocationHistoryList(@NonNull LocationHistoryPersistor locationHistoryPersistor) {
        List<LocationHistoryViewModel> viewModels = new ArrayList<>();
        for (LocationHistory locationHistory : locationHistoryPersistor.getLocationHistoryList()) {
            viewModels.add(new LocationHistoryViewModel(locationHistory,
                    deviceSettingsPersistor.getDeviceSettings(locationHistory.getMacAddress())));
        }
        getStateContext().updateData(viewModels);
    }

    public void onLocationHistoryClick(@NonNull LocationHistoryViewModel viewModel) {

    }
}

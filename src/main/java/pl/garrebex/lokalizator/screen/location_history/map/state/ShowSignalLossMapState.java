package pl.garrebex.lokalizator.screen.location_history.map.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Named;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryMarkerViewModel;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * Shows the signal-loss location history on the map; its list and entries open in the same history.
 */
public class ShowSignalLossMapState extends AbstractShowMapState {

    /**
     * The qualifier picks the signal-loss history. The field is transient, so it is injected again
     * on every apply.
     */
    @Inject
    @Named("signal_loss_location_history")
    transient LocationHistoryPersistor locationHistoryPersistor;

    @Override
    protected void onStateApplied() {
        // Both injections must finish before reloadMarkers reads the two persistors.
        super.onStateApplied();
        inject();
        getStateContext().showSignalLossHistorySelected();
        reloadMarkers();
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent().inject(this);
    }

    @NonNull
    @Override
    protected LocationHistoryPersistor getLocationHistoryPersistor() {
        return locationHistoryPersistor;
    }

    @Override
    public void onFindMeClick() {
        super.onFindMeClick();
        // onSignalLossClick is not overridden, so tapping the already selected button does
        // nothing.
        getStateContext().setState(new ShowFindMeMapState());
    }

    @Override
    public void onListClick() {
        super.onListClick();
        getStateContext().switchToLocationHistoryList(false);
    }

    @Override
    public void onMarkerClick(@NonNull LocationHistoryMarkerViewModel markerViewModel) {
        super.onMarkerClick(markerViewModel);
        // false keeps the opened entry in the signal-loss history, and the id names the entry.
        getStateContext().switchToLocationHistory(false, markerViewModel.getLocationHistory().getId());
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // A fresh instance is enough, since this state holds no data beyond transient injected
        // fields.
        return new ShowSignalLossMapState();
    }
}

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
 * Shows the find-me location history on the map; its list and entries open in the same history.
 */
public class ShowFindMeMapState extends AbstractShowMapState {

    /**
     * The qualifier picks the find-me history. The field is transient, so it is injected again on
     * every apply.
     */
    @Inject
    @Named("find_me_location_history")
    transient LocationHistoryPersistor locationHistoryPersistor;

    @Override
    protected void onStateApplied() {
        // Both injections must finish before reloadMarkers reads the two persistors.
        super.onStateApplied();
        inject();
        getStateContext().showFindMeHistorySelected();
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
    public void onSignalLossClick() {
        super.onSignalLossClick();
        // onFindMeClick is not overridden, so tapping the already selected button does nothing.
        getStateContext().setState(new ShowSignalLossMapState());
    }

    @Override
    public void onListClick() {
        super.onListClick();
        getStateContext().switchToLocationHistoryList(true);
    }

    @Override
    public void onMarkerClick(@NonNull LocationHistoryMarkerViewModel markerViewModel) {
        super.onMarkerClick(markerViewModel);
        // true keeps the opened entry in the find-me history, and the id names the entry.
        getStateContext().switchToLocationHistory(true, markerViewModel.getLocationHistory().getId());
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // A fresh instance is enough, since this state holds no data beyond transient injected
        // fields.
        return new ShowFindMeMapState();
    }
}

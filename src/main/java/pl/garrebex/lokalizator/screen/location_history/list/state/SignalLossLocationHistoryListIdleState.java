package pl.garrebex.lokalizator.screen.location_history.list.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Named;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryViewModel;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * Lists the signal-loss location history; a row opens that entry.
 */
public class SignalLossLocationHistoryListIdleState extends AbstractLocationHistoryListState {

    /**
     * Transient like the base field and refilled on every apply. The name selects the signal-loss
     * store.
     */
    @Inject
    @Named("signal_loss_location_history")
    transient LocationHistoryPersistor locationHistoryPersistor;

    @Override
    protected void onStateApplied() {
        // Order matters: the base applies first, then injection fills the history persistor that
        // showLocationHistoryList needs.
        super.onStateApplied();
        inject();
        getStateContext().setTitle(R.string.location_history_list_signal_loss_title);
        showLocationHistoryList(locationHistoryPersistor);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent().inject(this);
    }

    @Override
    public void onLocationHistoryClick(@NonNull LocationHistoryViewModel viewModel) {
        super.onLocationHistoryClick(viewModel);
        // false selects the signal-loss history on the map fragment.
        getStateContext().getLocationHistoryMapFragment()
                .switchToLocationHistory(false, viewModel.getLocationHistory().getId());
    }

    /**
     * The saved copy is a new state with no persistors; they are injected again when it is
     * applied.
     */
    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new SignalLossLocationHistoryListIdleState();
    }
}

package pl.garrebex.lokalizator.screen.location_history.single.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Named;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * Shows one entry of the signal-loss location history; remove deletes it from that history.
 */
public class SignalLossLocationHistoryIdleState extends AbstractSingleLocationHistoryState {

    /**
     * Transient, so it is left out if the state is serialized; inject() fills it again each time
     * the state is applied.
     */
    @Inject
    @Named("signal_loss_location_history")
    transient LocationHistoryPersistor locationHistoryPersistor;

    public SignalLossLocationHistoryIdleState(@NonNull String id) {
        super(id);
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        // Must run before the next line, which reads the persistor.
        inject();
        showLocationHistory(locationHistoryPersistor);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getActivity().getApplication())
                .appComponent().inject(this);
    }

    @Override
    public void onRemoveClick() {
        super.onRemoveClick();
        // Relies on the state having been applied; until inject() runs the persistor is null.
        removeLocationHistory(locationHistoryPersistor);
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // The copy keeps only the id; its persistor is injected when the copy is applied.
        return new SignalLossLocationHistoryIdleState(id);
    }
}

/*
 * Keeps the current state of one StateContext and switches it. Each switch logs both states, calls
 * onStateLeft on the old one, then stores the new one and calls onStateApplied with the context,
 * which is how a state gets its context.
 */
package pl.garrebex.lokalizator.util.stateable;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Changes current state to next state and calls all necessary callbacks
 */
public final class StateChanger<STATE extends State>
{
    private static final String TAG = StateChanger.class.getSimpleName();

    private STATE currentState;
    private final StateContext stateContext;

    public StateChanger(@NonNull StateContext stateContext) {
        this.stateContext = stateContext;
    }

    /**
     * Passing the current instance leaves and reapplies it. A null nextState throws only after the
     * old state has been left.
     */
    public void setState(STATE nextState) {
        logSetState(currentState, nextState);

        if (currentState != null) {
            currentState.onStateLeft();
        }

        currentState = nextState;
        currentState.onStateApplied(stateContext);
    }

    private void logSetState(STATE currentState, STATE nextState) {
        String message = "Changing state from: \n[" + currentState + "] \nto: [" + nextState + "]";
        Log.d(TAG, message);
    }

    public STATE getCurrentState() {
        return currentState;
    }
}

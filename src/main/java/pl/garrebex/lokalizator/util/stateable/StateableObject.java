/*
 * Base for plain objects that drive a State object. The constructor applies the initial state at
 * once, and terminate leaves it and marks the context invalid.
 */
package pl.garrebex.lokalizator.util.stateable;

import android.support.annotation.NonNull;

public abstract class StateableObject<STATE extends State> implements Stateable<STATE>, StateContext
{
    private final StateChanger<STATE> stateChanger;
    private boolean initialized = false;

    protected StateableObject()
    {
        this.stateChanger = new StateChanger<>(this);
        // Runs inside the superclass constructor, so getInitialState and onStateApplied see
        // subclass fields still at their default values.
        initialize();
    }

    private void initialize()
    {
        initialized = true;
        setState(getInitialState());
    }

    public final void terminate()
    {
        // The flag is cleared before onStateLeft, so the leaving state already sees an invalid
        // context.
        this.initialized = false;
        STATE currentState = stateChanger.getCurrentState();
        if (currentState != null) {
            currentState.onStateLeft();
        }
    }

    @Override
    public boolean isStateContextValid()
    {
        return initialized;
    }

    @Override
    public final void setState(@NonNull STATE state)
    {
        stateChanger.setState(state);
    }

    protected final STATE getCurrentState()
    {
        return stateChanger.getCurrentState();
    }

    @NonNull
    protected abstract STATE getInitialState();
}

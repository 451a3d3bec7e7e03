package pl.garrebex.lokalizator.util.stateable;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * State pattern implementation for classes with complex logic that have to be easly switched
 * This class should always be instantiated with generic in class inherting
 */
public abstract class State<STATE_CONTEXT extends StateContext> implements Serializable
{
    /**
     * Must return a new object holding only what is needed after recreation. Returning this makes
     * saving throw.
     */
    @NonNull
    protected abstract State<? extends StateContext> createSavableInstance();

    private static final long serialVersionUID = 8426950159569727411L;

    private STATE_CONTEXT stateContext;


    /**
     * Called only by StateChanger. It binds the context before the subclass hook runs, so the hook
     * can already use getStateContext.
     */
    final void onStateApplied(STATE_CONTEXT stateContext)
    {
        this.stateContext = stateContext;
        onStateApplied();
    }

    protected void onStateApplied()
    {

    }

    public void onStateLeft()
    {

    }

    /**
     * False for a state that hasn't been applied yet or has just been deserialized, because there
     * is no context until it is applied.
     */
    public boolean isStateContextValid()
    {
        return this.stateContext != null && this.stateContext.isStateContextValid();
    }

    final State<? extends StateContext> getSavableInstance()
    {
        State savableInstance = createSavableInstance();

        if (savableInstance == this) {
            throw new IllegalStateException("Savable state should be new state object instance");
        }

        return savableInstance;
    }

    protected STATE_CONTEXT getStateContext()
    {
        return stateContext;
    }
}

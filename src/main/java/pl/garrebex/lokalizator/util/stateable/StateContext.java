package pl.garrebex.lokalizator.util.stateable;

/**
 * Marks stateable instance
 */
public interface StateContext
{
    /**
     * Tells states whether their host can still be used for UI or callbacks.
     */
    boolean isStateContextValid();
}

package pl.garrebex.lokalizator.util.stateable;

/**
 * Marks class that may change its state during interaction with user
 *
 * @param <STATE> State type
 */
public interface Stateable<STATE>
{
    /**
     * Replaces the current state, running the leave and apply callbacks.
     */
    void setState(STATE state);
}

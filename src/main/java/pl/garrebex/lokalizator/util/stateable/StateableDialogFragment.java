/*
 * Dialog-fragment base that drives a State object. A new changer is built in onActivityCreated,
 * which then restores a serialized state from the bundle or applies getInitialState.
 * onSaveInstanceState stores a separate savable copy, and onDestroyView calls onStateLeft. The
 * context is valid while the fragment is attached and not being removed.
 */
package pl.garrebex.lokalizator.util.stateable;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

public abstract class StateableDialogFragment<STATE extends State> extends DialogFragment implements Stateable<STATE>, StateContext
{
    private static final String TAG = StateableDialogFragment.class.getSimpleName();
    private static final String SAVED_STATE = "savedState";

    /**
     * Protected so subclasses can reach it directly. It is null until onActivityCreated runs.
     */
    protected StateChanger<STATE> stateChanger;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A new changer is built each time, so a state from an earlier view is dropped and the
        // saved or initial state is applied again.
        this.stateChanger = new StateChanger<>(this);
        initialize(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        // Relies on onActivityCreated having run, since the changer is only created there.
        STATE currentState = stateChanger.getCurrentState();
        if (currentState != null) {
            currentState.onStateLeft();
        }
        super.onDestroyView();
    }

    /**
     * A saved state takes priority. A missing key, or a value that fails to read or cast, is
     * logged and falls back to getInitialState.
     */
    private void initialize(@Nullable Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            State savedState = null;
            try {
                // Get instance of saved state. If none exists set null
                savedState = (State) savedInstanceState.getSerializable(SAVED_STATE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            if (savedState != null) {

                // Recreate state that was created before Activity or Fragment has been destroyed
                setState((STATE) savedState);

                // End execution of this method here and restore saved state
                return;
            }
        }

        // Activity or Fragment was created for the first time, set init state
        setState(getInitialState());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Needs a current state. getSavableInstance throws IllegalStateException if a state
        // returns itself as its savable copy.
        outState.putSerializable(SAVED_STATE, getCurrentState().getSavableInstance());
    }

    @Override
    public boolean isStateContextValid()
    {
        // Returns false while the dialog is being removed, even though it is still attached.
        return getActivity() != null && isAdded() && !isRemoving();
    }

    @Override
    public void setState(STATE state)
    {
        stateChanger.setState(state);
    }

    public STATE getCurrentState()
    {
        return stateChanger.getCurrentState();
    }

    public void showToast(@StringRes int messageId)
    {
        if (isStateContextValid()) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(@NonNull String message)
    {
        if (isStateContextValid()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    protected abstract STATE getInitialState();
}

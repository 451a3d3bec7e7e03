/*
 * Preference-screen fragment that drives a State object through the fragment lifecycle.
 * onViewCreated makes a new StateChanger, and onActivityCreated then restores a serialized state
 * from the bundle or applies getInitialState. onSaveInstanceState stores a separate savable copy
 * of the current state, and onDestroyView calls onStateLeft on it. Toasts are shown only while the
 * fragment is attached and not being removed.
 */
package pl.garrebex.lokalizator.util.stateable;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.preference.XpPreferenceFragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public abstract class PreferenceStateableFragment<STATE extends State> extends XpPreferenceFragment implements Stateable<STATE>, StateContext
{
    private static final String TAG = PreferenceStateableFragment.class.getSimpleName();
    /**
     * Bundle key under which the savable copy of the state is stored and later read back.
     */
    private static final String SAVED_STATE = "savedState";

    private StateChanger<STATE> stateChanger;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The changer must exist before onActivityCreated calls initialize. Calling setState
        // before onViewCreated has no changer to use.
        this.stateChanger = new StateChanger<>(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initialize(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        // The state is left here, but it stays current in the changer until a new changer is built
        // on the next onViewCreated.
        STATE currentState = this.stateChanger.getCurrentState();
        if (currentState != null) {
            currentState.onStateLeft();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Needs a current state. getSavableInstance throws IllegalStateException if
        // createSavableInstance returns the same object.
        outState.putSerializable(SAVED_STATE, getCurrentState().getSavableInstance());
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

    @Override
    public boolean isStateContextValid()
    {
        return isFragmentValid();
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

            // The restored copy goes through setState, so its onStateApplied runs again with this
            // fragment as its context.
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

    public boolean isFragmentValid()
    {
        // Returns false while the fragment is being removed, even though it is still attached to
        // the activity.
        return getActivity() != null && isAdded() && !isRemoving();
    }

    public void finishActivity()
    {
        // Does nothing when the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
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

    /**
     * Used only when no saved state is restored. It must be non-null because StateChanger calls
     * onStateApplied on it.
     */
    @NonNull
    protected abstract STATE getInitialState();
}

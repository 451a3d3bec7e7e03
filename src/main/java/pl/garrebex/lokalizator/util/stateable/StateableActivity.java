/*
 * Activity base that drives a State object. onCreate builds the changer, then restores a
 * serialized state from the bundle or applies getInitialState. onSaveInstanceState stores a
 * separate savable copy, and onDestroy calls onStateLeft. The context stays valid until the
 * activity is finishing or destroyed, and toasts use the application context.
 */
package pl.garrebex.lokalizator.util.stateable;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public abstract class StateableActivity<STATE extends State> extends AppCompatActivity implements Stateable<STATE>, StateContext
{
    private static final String TAG = StateableActivity.class.getSimpleName();
    private static final String SAVED_STATE = "savedState";

    private StateChanger<STATE> stateChanger;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The changer must exist before initialize runs. Because initialize runs inside
        // super.onCreate of subclasses, the initial or restored state's onStateApplied runs before
        // the rest of a subclass's onCreate.
        this.stateChanger = new StateChanger<>(this);
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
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
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Needs a current state. getSavableInstance throws IllegalStateException if a state
        // returns itself as its savable copy.
        outState.putSerializable(SAVED_STATE, getCurrentState().getSavableInstance());
    }

    @Override
    protected void onDestroy()
    {
        // The state is left before the activity is destroyed, so its leave callback still runs
        // while isDestroyed is false.
        STATE currentState = stateChanger.getCurrentState();
        if (currentState != null) {
            currentState.onStateLeft();
        }
        super.onDestroy();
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
        return isActivityValid();
    }

    public boolean isActivityValid()
    {
        // Becomes false as soon as finish is called, before the activity is actually destroyed.
        return !isDestroyed() && !isFinishing();
    }

    public void showToast(@StringRes int messageId)
    {
        if (isStateContextValid()) {
            // The application context is used, so the toast holds no reference to the activity.
            Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(@NonNull String message)
    {
        if (isStateContextValid()) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    protected abstract STATE getInitialState();
}

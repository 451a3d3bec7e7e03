/*
 * Service base that drives a State object. onCreate builds the changer, marks the service running
 * and applies the initial state. onDestroy leaves the state and clears the flag, and toasts appear
 * only while the flag is set.
 */
package pl.garrebex.lokalizator.util.stateable;

import android.app.Service;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

public abstract class StateableService<STATE extends State> extends Service implements Stateable<STATE>, StateContext
{

    private StateChanger<STATE> stateChanger;
    private boolean isServiceRunning;

    @Override
    public void onCreate()
    {
        this.stateChanger = new StateChanger<>(this);
        super.onCreate();
        // Set before the initial state is applied, so the state sees a valid context in
        // onStateApplied.
        isServiceRunning = true;
        stateChanger.setState(getInitialState());
    }

    @Override
    public void onDestroy()
    {
        STATE currentState = stateChanger.getCurrentState();
        if (currentState != null) {
            // The state is left before the flag is cleared, so it still sees a valid context
            // during onStateLeft.
            currentState.onStateLeft();
        }
        isServiceRunning = false;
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
        return isServiceRunning;
    }

    public void showToast(@StringRes int messageId)
    {
        if (isStateContextValid()) {
            Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(@NonNull String message)
    {
        if (isStateContextValid()) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must not return null, because StateChanger calls onStateApplied on the result.
     */
    protected abstract STATE getInitialState();
}

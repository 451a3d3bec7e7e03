/*
 * Reached once the surface has a size while resumed, this state reports that size to the callback
 * and moves to PausedState on pause. Size changes here only update the delegate's stored width and
 * height.
 */
package pl.garrebex.lokalizator.screen.camera.widget.surface;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

class ReadyState extends AbstractSurfaceViewDelegateState {

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new InitialState();
    }

    @Override
    public void onStateApplied() {
        super.onStateApplied();
        getStateContext().surfaceReady();
    }

    @Override
    void onPause() {
        super.onPause();
        getStateContext().setState(new PausedState());
    }
}

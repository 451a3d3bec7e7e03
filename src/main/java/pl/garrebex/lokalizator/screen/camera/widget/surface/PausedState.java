/*
 * Entered from ReadyState on pause, this state tells the callback the surface is paused. It goes
 * back to ReadyState on resume and falls back to InitialState when the surface size changes.
 */
package pl.garrebex.lokalizator.screen.camera.widget.surface;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

class PausedState extends AbstractSurfaceViewDelegateState {

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new InitialState();
    }

    @Override
    public void onStateApplied() {
        super.onStateApplied();
        getStateContext().surfacePaused();
    }

    @Override
    void onResume() {
        super.onResume();
        getStateContext().setState(new ReadyState());
    }

    @Override
    void surfaceChanged(int width, int height) {
        super.surfaceChanged(width, height);
        // The switch happens only when isStateContextValid() is true; after it, a resume reaches
        // ResumedState and another size change is needed before ready is reported again.
        if (isStateContextValid()) {
            getStateContext().setState(new InitialState());
        }
    }
}

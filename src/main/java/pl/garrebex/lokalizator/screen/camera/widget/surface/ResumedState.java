/*
 * Resumed but still waiting for a surface size: the first surfaceChanged after a resume moves it
 * to ReadyState, which reports that size, while a pause here changes nothing.
 */
package pl.garrebex.lokalizator.screen.camera.widget.surface;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

final class ResumedState extends AbstractSurfaceViewDelegateState {

    @Override
    void surfaceChanged(int width, int height) {
        super.surfaceChanged(width, height);
        getStateContext().setState(new ReadyState());
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new InitialState();
    }
}

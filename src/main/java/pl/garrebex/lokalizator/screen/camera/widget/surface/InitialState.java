/*
 * Starting state of the surface delegate: a resume moves it to ResumedState, while size changes
 * are ignored here and only recorded by the delegate.
 */
package pl.garrebex.lokalizator.screen.camera.widget.surface;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

public class InitialState extends AbstractSurfaceViewDelegateState {

    @Override
    void onResume() {
        super.onResume();
        getStateContext().setState(new ResumedState());
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new InitialState();
    }
}

/*
 * Wraps a SurfaceHolder and turns lifecycle calls (onResume, onPause) and surface size changes
 * into one state machine, so the callback hears onSurfaceReady only once the view is both resumed
 * and sized, and onSurfacePaused on pause. Events are forwarded to the current state, which
 * switches states and calls back into surfaceReady or surfacePaused.
 */
package pl.garrebex.lokalizator.screen.camera.widget.surface;

import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import pl.garrebex.lokalizator.util.stateable.StateableObject;

public final class SurfaceViewDelegate extends StateableObject<AbstractSurfaceViewDelegateState> {

    private final Callback callback;
    /**
     * Last size from surfaceChanged; both stay 0 until the first change arrives.
     */
    private int width = 0;
    private int height = 0;

    public static SurfaceViewDelegate create(@NonNull Callback callback) {
        return new SurfaceViewDelegate(callback);
    }

    private SurfaceViewDelegate(Callback callback) {
        this.callback = callback;
        this.callback.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // Stored before the state is told, so a surfaceReady that follows reports this new
                // size, e.g. 1080 by 1920.
                SurfaceViewDelegate.this.width = width;
                SurfaceViewDelegate.this.height = height;
                getCurrentState().surfaceChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
    }

    public void onResume() {
        getCurrentState().onResume();
    }

    public void onPause() {
        getCurrentState().onPause();
    }

    void surfaceReady() {
        callback.onSurfaceReady(width, height);
    }

    void surfacePaused() {
        callback.onSurfacePaused();
    }

    @NonNull
    @Override
    protected AbstractSurfaceViewDelegateState getInitialState() {
        return new InitialState();
    }

    public interface Callback {
        void onSurfaceReady(int width, int height);
        void onSurfacePaused();
        SurfaceHolder getHolder();
    }

}

/*
 * Base for surface delegate states; each event hook is a no-op unless a subclass overrides it.
 */
package pl.garrebex.lokalizator.screen.camera.widget.surface;

import pl.garrebex.lokalizator.util.stateable.State;

abstract class AbstractSurfaceViewDelegateState extends State<SurfaceViewDelegate> {

    void onResume() {
    }

    void onPause() {
    }

    void surfaceChanged(int width, int height) {
    }
}

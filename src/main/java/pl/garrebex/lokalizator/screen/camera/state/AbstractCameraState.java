package pl.garrebex.lokalizator.screen.camera.state;

import pl.garrebex.lokalizator.screen.camera.CameraActivity;
import pl.garrebex.lokalizator.util.stateable.State;

/**
 * Hooks of the camera screen; each does nothing by default.
 */
public abstract class AbstractCameraState extends State<CameraActivity> {

    /**
     * data holds the photo bytes, which CameraIdleState writes unchanged into a .jpg file.
     */
    public void onPhotoTaken(byte[] data) {
    }

    public void onPhotoTakenError() {
    }

    public void onSwitchClick() {
    }
}

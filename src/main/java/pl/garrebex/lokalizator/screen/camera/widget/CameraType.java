package pl.garrebex.lokalizator.screen.camera.widget;

import android.hardware.Camera;

/**
 * Which camera CameraView opens, by the facing reported in Camera.CameraInfo.
 */
public enum CameraType {
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT),
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK);

    /**
     * Package-private so that CameraView, in the same package, can compare it with
     * CameraInfo.facing.
     */
    final int facing;

    CameraType(int facing) {
        this.facing = facing;
    }
}

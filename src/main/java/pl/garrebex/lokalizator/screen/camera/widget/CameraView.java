package pl.garrebex.lokalizator.screen.camera.widget;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

import pl.garrebex.lokalizator.screen.camera.widget.surface.SurfaceViewDelegate;

/**
 * Camera preview on a SurfaceView. The SurfaceViewDelegate decides when the surface is ready (the
 * camera of the set type is opened and its preview started) and when it is paused (the camera is
 * released).
 */
public class CameraView extends SurfaceView implements SurfaceViewDelegate.Callback {

    private static final String TAG = CameraView.class.getSimpleName();

    private final SurfaceViewDelegate surfaceViewDelegate;
    /**
     * Must be set before the surface is ready. With a null type and at least one camera,
     * findCameraId throws a NullPointerException.
     */
    private CameraType cameraType;
    /**
     * Null while no camera is open.
     */
    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceViewDelegate = SurfaceViewDelegate.create(this);
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void onResume() {
        surfaceViewDelegate.onResume();
    }

    public void onPause() {
        surfaceViewDelegate.onPause();
    }

    @Override
    public void onSurfaceReady(int width, int height) {
        camera = Camera.open(findCameraId(cameraType));
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview could not be started", e);
            // On a preview failure the camera is released, so takePhoto reports that no camera is
            // open.
            releaseCamera();
        }
    }

    @Override
    public void onSurfacePaused() {
        // Releasing on pause frees the camera; onSurfaceReady opens it again.
        releaseCamera();
    }

    /**
     * The first camera facing the type's way; camera 0 when there is none.
     */
    private static int findCameraId(CameraType cameraType) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Example: with camera 0 facing back and camera 1 facing front, FRONT gives 1 and BACK
        // gives 0. On a device with no front camera, FRONT falls back to 0.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == cameraType.facing) {
                return id;
            }
        }
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Set to null so a second release does nothing and takePhoto sees that no camera is
            // open.
            camera = null;
        }
    }

    /**
     * Takes a JPEG picture. Without an open camera, or when the camera refuses, the callback gets
     * onError.
     */
    public void takePhoto(@NonNull final OnPictureTakenCallback callback) {
        if (camera == null) {
            callback.onError(new IllegalStateException("No camera is open"));
            return;
        }
        try {
            // If the capture fails to start, Camera.takePicture throws a RuntimeException, which
            // goes to onError. The JPEG callback is the third argument.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Taking a picture stops the preview.
                    camera.startPreview();
                    // The camera parameter shadows the field, so the preview restarts on the
                    // camera that took the picture.
                    callback.onSuccess(data);
                }
            });
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }

    public interface OnPictureTakenCallback {
        void onSuccess(byte[] data);

        void onError(Exception e);
    }
}

package pl.garrebex.lokalizator.screen.camera.state;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.screen.camera.CameraActivity;
import pl.garrebex.lokalizator.screen.camera.widget.CameraType;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * While applied, a single click of any tag takes a photo, and that click saves no location; saving
 * locations is enabled again when the state is left. Photos go to the pictures folder as JPEG files.
 */
public final class CameraIdleState extends AbstractCameraState {

    @Inject
    transient DeviceEventService deviceEventService;

    /**
     * A new listener is created on each application, so the instance unregistered is always the
     * one registered.
     */
    private transient DeviceEventServiceListener deviceEventServiceListener;
    /**
     * Set once the screen reopens itself on the other camera: the new screen disables saving
     * locations before this one is left, so leaving must not enable it again.
     */
    private transient boolean switchingCamera = false;

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // Nothing carries over, because the listener and switchingCamera are transient and reset.
        return new CameraIdleState();
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        inject();
        deviceEventServiceListener = new DeviceEventServiceListener();
        // Location saving is disabled before the listener is registered. This way no click that
        // takes a photo also saves a location.
        deviceEventService.disableSaveLocationAfterOnceClick();
        deviceEventService.registerListener(deviceEventServiceListener);
    }

    private void inject() {
        ((NTTApplication) getStateContext().getApplication()).appComponent().inject(this);
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();
        deviceEventService.unregisterListener(deviceEventServiceListener);
        if (!switchingCamera) {
            deviceEventService.enableSaveLocationAfterOnceClick();
        }
    }

    @Override
    public void onPhotoTaken(byte[] data) {
        super.onPhotoTaken(data);
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // constructor throws an IOException, which shows the save error toast.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        directory.mkdirs();
        // Names follow IMG_yyyyMMdd_HHmmss_SSS.jpg, and Locale.US keeps the digits ASCII. Two
        // photos in the same millisecond share a name, and the second overwrites the first.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        // try-with-resources closes the stream even when write fails.
        try (FileOutputStream outputStream = new FileOutputStream(new File(directory, name))) {
            outputStream.write(data);
            getStateContext().showToast(R.string.camera_photo_saved);
        } catch (IOException e) {
            getStateContext().showToast(R.string.camera_photo_save_error);
        }
    }

    @Override
    public void onPhotoTakenError() {
        super.onPhotoTakenError();
        getStateContext().showToast(R.string.camera_photo_error);
    }

    @Override
    public void onSwitchClick() {
        super.onSwitchClick();
        // This screen stops taking photos at once, so a click before it is destroyed reaches only
        // the new screen.
        switchingCamera = true;
        deviceEventService.unregisterListener(deviceEventServiceListener);
        CameraActivity activity = getStateContext();
        // This toggles the camera: FRONT gives BACK, and any other value, null included, gives
        // FRONT.
        CameraType otherType = activity.getCameraType() == CameraType.FRONT ? CameraType.BACK : CameraType.FRONT;
        activity.startActivity(CameraActivity.getIntent(activity, otherType));
        activity.finish();
    }

    private final class DeviceEventServiceListener extends DeviceEventService.Listener {

        @Override
        public void onButtonOnceClicked(Device device) {
            super.onButtonOnceClicked(device);
            // A click can arrive after the screen is gone; then no photo is taken.
            if (isStateContextValid()) {
                getStateContext().takePhoto();
            }
        }
    }
}

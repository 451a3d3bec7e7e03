package pl.garrebex.lokalizator.screen.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.camera.state.AbstractCameraState;
import pl.garrebex.lokalizator.screen.camera.state.CameraIdleState;
import pl.garrebex.lokalizator.screen.camera.widget.CameraType;
import pl.garrebex.lokalizator.screen.camera.widget.CameraView;
import pl.garrebex.lokalizator.util.PermissionChecker;
import pl.garrebex.lokalizator.util.stateable.StateableActivity;

public class CameraActivity extends StateableActivity<AbstractCameraState> {

    @BindView(R.id.camera_view)
    CameraView cameraView;

    private static final String KEY_CAMERA_TYPE = "camera_type";

    public static Intent getIntent(@NonNull Context context, @NonNull CameraType type) {
        final Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(KEY_CAMERA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // The type comes from the launch intent; it is null if the activity was started without
        // getIntent(Context, CameraType).
        cameraView.setCameraType((CameraType) getIntent().getSerializableExtra(KEY_CAMERA_TYPE));
        // Both camera and storage permission are required; without them a toast is shown and the
        // activity finishes, but onCreate still continues after this block.
        if (!PermissionChecker.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showToast(R.string.camera_permission_denined);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view follows the activity lifecycle: resumed here and paused in onPause, and
        // it is also told about focus changes.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        cameraView.onWindowFocusChanged(hasFocus);
    }

    @Override
    @NonNull
    protected AbstractCameraState getInitialState() {
        return new CameraIdleState();
    }

    public void takePhoto() {
        // Callbacks are sent to whatever state is current when the result arrives, not the state
        // that asked for the photo.
        cameraView.takePhoto(new CameraView.OnPictureTakenCallback() {
            @Override
            public void onSuccess(byte[] data) {
                getCurrentState().onPhotoTaken(data);
            }

            @Override
            public void onError(Exception e) {
                getCurrentState().onPhotoTakenError();
            }
        });
    }

    @OnClick(R.id.camera_switch_button)
    public void onSwitchClick() {
        getCurrentState().onSwitchClick();
    }

    /**
     * Read again from the launch intent each time instead of caching it, so it always matches the
     * value given to the view in onCreate.
     */
    public CameraType getCameraType() {
        return (CameraType) getIntent().getSerializableExtra(KEY_CAMERA_TYPE);
    }
}

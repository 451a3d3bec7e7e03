/*
 * Default state of the main screen, turning tab taps into actions. The devices, map and manual
 * tabs each replace the container with a new fragment. The camera tab asks for camera and storage
 * permissions through Dexter and starts the camera activity only if both are granted. The activity
 * enters this state from CheckIfAudioIsRecordingState, and no code shown here moves it elsewhere.
 */
package pl.garrebex.lokalizator.screen.main.state;

import android.Manifest;
import android.support.annotation.NonNull;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import pl.garrebex.lokalizator.screen.camera.CameraActivity;
import pl.garrebex.lokalizator.screen.camera.widget.CameraType;
import pl.garrebex.lokalizator.screen.device.DeviceContextFragment;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.screen.manual.ManualFragment;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

class MainIdleState extends AbstractMainState {

    @Override
    public void onDevicesSelected() {
        getStateContext().openFragment(DeviceContextFragment.getInstance(), DeviceContextFragment.TAG);
    }

    @Override
    public void onMapSelected() {
        getStateContext().openFragment(LocationHistoryMapFragment.getInstance(), LocationHistoryMapFragment.TAG);
    }

    @Override
    public void onCameraSelected() {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; one denial is enough to take the
        // else branch.
        Dexter.withActivity(getStateContext())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The front camera is the type requested.
                            getStateContext().startActivity(CameraActivity.getIntent(getStateContext(), CameraType.FRONT));
                        } else {
                            // No camera screen opened, so the bar, which now shows the camera tab,
                            // is moved back to the tab of the fragment still in the container.
                            getStateContext().setBottomBarTabSelected();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request just goes on to the system dialog.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onManualSelected() {
        getStateContext().openFragment(ManualFragment.getInstance(), ManualFragment.TAG);
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        // The idle state carries no data, so a new instance is enough to save it.
        return new MainIdleState();
    }
}

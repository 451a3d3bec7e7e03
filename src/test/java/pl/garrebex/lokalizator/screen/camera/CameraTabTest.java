package pl.garrebex.lokalizator.screen.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.TagSim;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.model.DeviceEventService;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.screen.camera.widget.CameraType;
import pl.garrebex.lokalizator.screen.camera.widget.CameraView;
import pl.garrebex.lokalizator.screen.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.garrebex.lokalizator.TagSim.idle;

/**
 * The camera tab of the bottom bar, on Robolectric's camera: camera 0 faces back, camera 1 front.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTabTest {

    /**
     * The MAC of the one tag these tests bind.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private Application app;
    private ActivityController<MainActivity> main;
    private BluetoothGatt gatt;
    /** Save-location events the app's DeviceEventService sends. */
    private final List<Device> savedLocations = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Location is granted before MainActivity is built; camera and storage are granted per
        // test in openCameraTab.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Ids follow the class note: 0 faces back, 1 faces front. They are cleared in tearDown.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        TestSupport.resetITagClient();
    }

    @Test
    public void cameraTabOpensFrontCameraPreviewAndReleasesItOnPause() {
        ActivityController<CameraActivity> camera = openCameraTab();

        Camera opened = surfaceReady(camera);
        // The tab opens the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(opened).isPreviewing());

        camera.pause();
        assertTrue(shadowOf(opened).isReleased());
        // On pause the camera is released and the field cleared, so nothing can use a released
        // camera in between.
        assertNull(openCamera(camera));

        // Back from the pause the camera opens again, with no new surface size.
        camera.resume();
        // Resume opens a new instance without a new surfaceChanged.
        assertNotSame(opened, openCamera(camera));
        assertTrue(shadowOf(openCamera(camera)).isPreviewing());
    }

    @Test
    public void tagClickTakesPhotoInsteadOfSavingLocationWhileCameraIsOpen() {
        ActivityController<CameraActivity> camera = openCameraTab();
        surfaceReady(camera);
        connectTag();

        clickTag();
        File[] photos = picturesFolder().listFiles();
        // One click gives exactly one file in the public Pictures folder.
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        assertEquals(app.getString(R.string.camera_photo_saved), ShadowToast.getTextOfLatestToast());
        // While the camera screen is open, a click takes a photo and does not save the location.
        assertTrue(savedLocations.isEmpty());

        // Paused, the camera is released: the photo fails.
        camera.pause();
        clickTag();
        assertEquals(app.getString(R.string.camera_photo_error), ShadowToast.getTextOfLatestToast());
        // A failed photo writes no file.
        assertEquals(1, picturesFolder().listFiles().length);

        // Only after destroy does a click save the location again.
        camera.stop().destroy();
        clickTag();
        assertEquals(1, savedLocations.size());
    }

    @Test
    public void switchReopensOnOtherCameraAndKeepsTagClicksForPhotos() {
        ActivityController<CameraActivity> front = openCameraTab();
        surfaceReady(front);
        connectTag();

        front.get().findViewById(R.id.camera_switch_button).performClick();
        idle();
        assertTrue(front.get().isFinishing());
        Intent next = shadowOf(front.get()).getNextStartedActivity();
        // The switch finishes the front screen. The started intent is set up as the new screen,
        // which opens camera 0.
        ActivityController<CameraActivity> back = Robolectric.buildActivity(CameraActivity.class, next).setup();
        surfaceReady(back);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // The old screen is destroyed after the new one is up: clicks still only take photos.
        front.pause().stop().destroy();
        clickTag();
        assertEquals(1, picturesFolder().listFiles().length);
        assertTrue(savedLocations.isEmpty());
    }

    @Test
    public void deniedPermissionsKeepCameraClosedAndTabOnShow() {
        main.get().findViewById(R.id.main_bottom_bar_tab_camera).performClick();
        idle();
        Intent dexterIntent = shadowOf(main.get()).getNextStartedActivity();
        Activity dexter = TestSupport.setUpActivity(dexterIntent).get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Every requested permission is denied, whatever their count.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();

        // Drains all started activities; none may be CameraActivity. An intent with a null
        // component is allowed.
        for (Intent started; (started = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(CameraActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        // On denial the devices tab stays selected.
        assertTrue(main.get().findViewById(R.id.main_bottom_bar_tab_devices).isSelected());
        assertFalse(main.get().findViewById(R.id.main_bottom_bar_tab_camera).isSelected());

        // Started without the permissions, the camera screen says so and closes.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.getIntent(app, CameraType.FRONT)).setup().get();
        assertTrue(camera.isFinishing());
        assertEquals(app.getString(R.string.camera_permission_denined), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the camera tab with camera and storage granted; returns the started camera screen. */
    private ActivityController<CameraActivity> openCameraTab() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.get().findViewById(R.id.main_bottom_bar_tab_camera).performClick();
        idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        // Reads the camera state's deviceEventService field to record save-location events; the
        // field name must match.
        DeviceEventService service = ReflectionHelpers.getField(camera.get().getCurrentState(), "deviceEventService");
        service.registerListener(new DeviceEventService.Listener() {
            @Override
            public void onSaveLocation(Device device) {
                savedLocations.add(device);
            }
        });
        return camera;
    }

    private static Camera surfaceReady(ActivityController<CameraActivity> camera) {
        SurfaceView view = camera.get().findViewById(R.id.camera_view);
        // A surface change to 480x640 is what opens the camera.
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
        Camera opened = openCamera(camera);
        assertNotNull(opened);
        return opened;
    }

    private static Camera openCamera(ActivityController<CameraActivity> camera) {
        CameraView view = camera.get().findViewById(R.id.camera_view);
        // Reads the held camera, which is null after release.
        return ReflectionHelpers.getField(view, "camera");
    }

    /** Binds and connects the tag, which comes in range and connects. */
    private void connectTag() {
        ITagClient client = ITagClient.getInstance(app);
        try {
            gatt = TagSim.bindAndConnect(client, MAC);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(client.getITagDevice(MAC).isConnected());
    }

    /** One press of the tag's button, then the click interval passes. */
    private void clickTag() {
        TagSim.press(gatt);
        idle();
        // One second after the press the click interval has passed and the single click is
        // delivered. Idling before and after runs the posted work.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        idle();
    }

    private static File picturesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }
}

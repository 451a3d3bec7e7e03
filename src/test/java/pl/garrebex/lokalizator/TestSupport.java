package pl.garrebex.lokalizator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.screen.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps loaded classes from test to test while each test creates a new NTTApplication,
 * whose onCreate may init ITagClient once per process: tests call resetITagClient after each test.
 * The other helpers start activities as the phone does.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Clears both statics so that the next test's NTTApplication builds a new client and does not
     * reuse the one tied to the previous test's application.
     */
    public static void resetITagClient() {
        ReflectionHelpers.setStaticField(ITagClient.class, "defaultDeviceName", null);
        ReflectionHelpers.setStaticField(ITagClient.class, "instance", null);
    }

    /**
     * Opens the app as a user does: the launcher of the manifest starts, the user answers its
     * location request, and the main screen that the launcher opens is set up.
     */
    public static ActivityController<MainActivity> launch(boolean allow) {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is set up first. It starts the permission screen, which is the
        // application's next started activity.
        Activity launcher = setUpActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        Activity dexter = setUpActivity(shadowOf(app).getNextStartedActivity()).get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        if (allow) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The grant is made before the result is delivered, so a permission check made while
        // handling the result agrees with the answer given.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs the work the result posted, so the launcher gets to start the main screen and
        // finish.
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        // Both must hold: the launcher finishes, and the intent it started names MainActivity.
        if (!launcher.isFinishing() || !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            throw new AssertionError("the launcher does not hand on to the main screen");
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Sets up the activity that the intent names. */
    public static ActivityController<? extends Activity> setUpActivity(Intent intent) {
        try {
            // Loading the class the intent names lets one helper set up any screen. A class that
            // is not an Activity fails in asSubclass with a ClassCastException.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

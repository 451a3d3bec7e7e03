package pl.garrebex.lokalizator.screen.main;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.screen.device.DeviceContextFragment;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;
import pl.garrebex.lokalizator.screen.manual.ManualFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric creates the application for each test, so its onCreate has already run.
     */
    private final NTTApplication application = (NTTApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.resetITagClient();
    }

    private MainActivity startWithLocationPermission() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Commits the first tab's fragment that setup posted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void applicationBuildsComponentInitialisesClientAndRegistersChannel() {
        assertNotNull(application.appComponent());
        assertNotNull(ITagClient.getInstance(application));
        NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
        // The background channel is registered by the application itself, before any activity
        // starts.
        assertNotNull(notificationManager.getNotificationChannel(NTTApplication.BACKGROUND_NOTIFICATION_CHANNEL_ID));
    }

    @Test
    public void launcherAsksForLocationAndOpensMainScreenOnDevicesTab() {
        // Launched with location allowed; the refusal test below passes false.
        MainActivity activity = TestSupport.launch(true).get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.findViewById(R.id.main_bottom_bar).isShown());
        assertTrue(activity.findViewById(R.id.main_bottom_bar_tab_devices).isSelected());
        Fragment deviceContext = shownFragment(activity);
        assertTrue(deviceContext instanceof DeviceContextFragment);
        assertTrue(deviceContext.getChildFragmentManager().findFragmentById(R.id.device_context_fragment_container) instanceof DeviceListFragment);
    }

    @Test
    public void refusedLocationTellsUserAndMainScreenFinishes() {
        MainActivity activity = TestSupport.launch(false).get();

        // Checked without idling: the toast and finish already happen during launch.
        assertEquals(application.getString(R.string.splash_access_fine_location_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manualTabShowsManualAndPrivacyPolicyOpensItsAddress() {
        MainActivity activity = startWithLocationPermission();

        activity.findViewById(R.id.main_bottom_bar_tab_manual).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(shownFragment(activity) instanceof ManualFragment);
        assertEquals(application.getString(R.string.manual_title), activity.getSupportActionBar().getTitle());
        // Only the started intent is checked; no viewer activity runs.
        shadowOf(activity).clickMenuItem(R.id.manual_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app.example/polityka_prywatnosci.pdf", intent.getDataString());
    }

    @Test
    public void reselectingDevicesTabOpensNewDevicesScreenButOtherTabsStay() {
        MainActivity activity = startWithLocationPermission();
        Fragment first = shownFragment(activity);

        activity.findViewById(R.id.main_bottom_bar_tab_devices).performClick();
        ShadowLooper.idleMainLooper();
        Fragment second = shownFragment(activity);
        // Reselecting the devices tab builds a new instance, so the check uses identity, not type.
        assertTrue(second instanceof DeviceContextFragment && second != first);

        activity.findViewById(R.id.main_bottom_bar_tab_manual).performClick();
        ShadowLooper.idleMainLooper();
        Fragment manual = shownFragment(activity);
        activity.findViewById(R.id.main_bottom_bar_tab_manual).performClick();
        ShadowLooper.idleMainLooper();
        // Reselecting the manual tab keeps the very same instance.
        assertTrue(manual == shownFragment(activity));
    }
}

/*
 * Hosts the main screen: a bottom bar whose taps are passed to the current AbstractMainState,
 * which decides what to do, and one fragment container that openFragment fills. onCreate gives up
 * at once without fine location permission, and otherwise binds the views and wires the bar.
 * onResume then moves the bar to match the fragment actually shown. The ignoreBottomBarListener
 * flag is shared by onCreate, setBottomBarTabSelected and onTabSelected, so tab moves made by the
 * code are not sent to the state. Results from started activities are passed on to every
 * registered OnActivityResultListener.
 */
package pl.garrebex.lokalizator.screen.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.HashSet;
import java.util.Set;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.device.DeviceContextFragment;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.screen.main.state.AbstractMainState;
import pl.garrebex.lokalizator.screen.main.state.CheckIfAudioIsRecordingState;
import pl.garrebex.lokalizator.screen.manual.ManualFragment;
import pl.garrebex.lokalizator.util.OnActivityResultListener;
import pl.garrebex.lokalizator.util.PermissionChecker;
import pl.garrebex.lokalizator.util.stateable.StateableActivity;

public class MainActivity extends StateableActivity<AbstractMainState> {

    @BindView(R.id.main_bottom_bar)
    BottomBar bottomBar;
    /**
     * Receives every onActivityResult call; being a set, the same listener is held at most once.
     */
    private final Set<OnActivityResultListener> activityResultListeners = new HashSet<>();
    /**
     * True only while setBottomBarTabSelected moves the bar itself, or a recreated activity sets
     * up the bar, so that change is not taken as a user tap.
     */
    private boolean ignoreBottomBarListener = false;

    public static Intent getIntent(@NonNull Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so bottomBar is never bound and the other methods must
        // not run for this instance.
        if (!PermissionChecker.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showToast(R.string.splash_access_fine_location_permission_required);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // A recreated activity keeps the tab's fragment that was restored; the bar's first call
        // would replace it with a new one.
        ignoreBottomBarListener = savedInstanceState != null;
        initBottomBar();
        // Cleared right after setup so that later taps reach the state again.
        ignoreBottomBarListener = false;
    }

    private void initBottomBar() {
        // The bar reports its current tab when this listener is set; on a fresh start that first
        // call opens the first tab's content through the state.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                MainActivity.this.onTabSelected(tabId);
            }
        });
        // Tapping the devices tab again repeats its selection, so the state is asked to open it
        // once more; reselecting any other tab does nothing.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.main_bottom_bar_tab_devices) {
                    onTabSelected(tabId);
                }
            }
        });
    }

    /**
     * Maps a tab id to the matching state hook; any other id does nothing, and while the flag is
     * set every id is dropped.
     */
    private void onTabSelected(@IdRes int tabId) {
        if (ignoreBottomBarListener) {
            return;
        }
        switch (tabId) {
            case R.id.main_bottom_bar_tab_devices:
                getCurrentState().onDevicesSelected();
                break;
            case R.id.main_bottom_bar_tab_map:
                getCurrentState().onMapSelected();
                break;
            case R.id.main_bottom_bar_tab_camera:
                getCurrentState().onCameraSelected();
                break;
            case R.id.main_bottom_bar_tab_manual:
                getCurrentState().onManualSelected();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needed after leaving and coming back, e.g. when the camera activity started from the
        // camera tab returns: the bar still shows the camera tab, but the container still holds
        // the earlier fragment.
        setBottomBarTabSelected();
    }

    /**
     * Picks the tab for the fragment in the container: DeviceContextFragment is position 0,
     * LocationHistoryMapFragment 1 and ManualFragment 3. Position 2 is never chosen here, and with
     * no fragment or another type the bar is left as it is.
     */
    public void setBottomBarTabSelected() {
        ignoreBottomBarListener = true;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (currentFragment instanceof DeviceContextFragment) {
            bottomBar.selectTabAtPosition(0);
        } else if (currentFragment instanceof LocationHistoryMapFragment) {
            bottomBar.selectTabAtPosition(1);
        } else if (currentFragment instanceof ManualFragment) {
            bottomBar.selectTabAtPosition(3);
        }
        ignoreBottomBarListener = false;
    }

    public void openFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Not added to the back stack, so back does not return to the previous tab's fragment.
        fragmentTransaction.replace(R.id.main_fragment_container, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds the child back stack of the shown fragment, one entry per press; only
        // once it is empty does the default handling run.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (currentFragment != null) {
            FragmentManager fragmentManager = currentFragment.getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStack();
                return;
            }
        }
        super.onBackPressed();
    }

    @NonNull
    @Override
    protected AbstractMainState getInitialState() {
        // Every start begins with the audio recording check, which then hands over to the idle
        // state.
        return new CheckIfAudioIsRecordingState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each listener gets every result and must check requestCode itself.
        for (OnActivityResultListener onActivityResultListener : activityResultListeners) {
            onActivityResultListener.onActivityResultReceived(requestCode, resultCode, data);
        }
    }

    /**
     * Listeners are compared by equals and hashCode, so an equal listener is not added a second
     * time.
     */
    public void addOnActivityResultListener(@NonNull OnActivityResultListener onActivityResultListener) {
        if (!activityResultListeners.contains(onActivityResultListener)) {
            activityResultListeners.add(onActivityResultListener);
        }
    }

    /**
     * The activity keeps a strong reference to each listener until this is called; removing one
     * that was never added does nothing.
     */
    public void removeOnActivityResultListener(@NonNull OnActivityResultListener onActivityResultListener) {
        activityResultListeners.remove(onActivityResultListener);
    }
}

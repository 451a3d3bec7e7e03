/*
 * Hosts the device settings screen: it inflates a layout with a toolbar, fills its ToolbarHelper
 * by injection, and uses it to set the toolbar, its title and back navigation. On first creation
 * it puts a DeviceSettingsInnerFragment into its container and passes on the MAC address it was
 * given. Create it through getInstance so the argument bundle that initUI reads exists.
 */
package pl.garrebex.lokalizator.screen.device.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.util.ToolbarHelper;

public class DeviceSettingsFragment extends Fragment {

    public final static String TAG = "DeviceSettingsFragment";

    /**
     * Package-private so the inner fragment can write and read its own arguments under the same
     * key.
     */
    static final String KEY_MAC_ADDRESS = "mac_address";

    @Inject
    ToolbarHelper toolbarHelper;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The address goes into the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static DeviceSettingsFragment getInstance(@NonNull final String macAddress) {
        final DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_MAC_ADDRESS, macAddress);
        deviceSettingsFragment.setArguments(args);
        return deviceSettingsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_settings, container, false);
        ButterKnife.bind(this, rootView);

        // Must run before the toolbar calls below, which dereference toolbarHelper; binding has
        // already filled toolbar by this point.
        inject();

        toolbarHelper.setToolbarFromFragment(this, toolbar);
        toolbarHelper.setToolbarTitleFromFragment(this, R.string.device_settings_title);
        toolbarHelper.setupBackNavigation((AppCompatActivity) getActivity(), toolbar);

        // A recreated fragment keeps the inner fragment and state that its child manager restored.
        if (savedInstanceState == null) {
            initUI();
        }

        return rootView;
    }

    private void inject() {
        ((NTTApplication) getActivity().getApplication()).appComponent().inject(this);
    }

    private void initUI() {
        // A missing argument becomes an empty string, which is passed on to the inner fragment
        // unchanged.
        final String macAddress = getArguments().getString(KEY_MAC_ADDRESS, "");
        final DeviceSettingsInnerFragment innerFragment = DeviceSettingsInnerFragment.getInstance(macAddress);

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace rather than add, so the container never ends up holding more than one inner
        // fragment from this call.
        transaction.replace(R.id.device_settings_fragment_container, innerFragment);
        transaction.commit();
    }

}

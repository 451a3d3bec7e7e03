/*
 * Hosts the device screens in one container through its child fragment manager and carries out the
 * DeviceContext navigation. Full screens replace each other in the container, and every screen
 * after the first list is put on the back stack under its tag. The add and unlock dialogs are
 * shown on the same child manager, so their parent fragment is this one.
 */
package pl.garrebex.lokalizator.screen.device;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;
import pl.garrebex.lokalizator.screen.device.settings.DeviceSettingsFragment;
import pl.garrebex.lokalizator.screen.device.single.SingleDeviceFragment;
import pl.garrebex.lokalizator.screen.device.unlock.UnlockDeviceDialogFragment;

/**
 * Fragment with context switcher.<br>
 */
public class DeviceContextFragment extends Fragment implements DeviceContext {

    @SuppressWarnings("WeakerAccess")
    public static final String TAG = DeviceContextFragment.class.getSimpleName();

    public static DeviceContextFragment getInstance() {
        return new DeviceContextFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_context, container, false);
        // The list is opened without a back stack entry, so back() cannot pop it. A recreated
        // fragment keeps the screens that its child manager restored.
        if (savedInstanceState == null) {
            openFragment(DeviceListFragment.getInstance(), DeviceListFragment.TAG, false);
        }
        return rootView;
    }

    @Override
    public void switchToDevice(@NonNull Device device) {
        // The single-device screen gets only the name and MAC address, not the Device object
        // itself.
        openFragment(SingleDeviceFragment.getInstance(device.getName(), device.getITagDevice().getMacAddress()), SingleDeviceFragment.TAG, true);
    }

    @Override
    public void switchToDeviceSettings(@NonNull Device device) {
        openFragment(DeviceSettingsFragment.getInstance(device.getITagDevice().getMacAddress()), DeviceSettingsFragment.TAG, true);
    }

    private void openFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Uses the child manager so these screens live inside this fragment's container rather
        // than the activity's.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.device_context_fragment_container, fragment, tag);
        if (addToBackStack) {
            // The tag doubles as the back stack entry name.
            transaction.addToBackStack(tag);
        }
        // commit() is applied asynchronously, and throws if called after the host state has been
        // saved.
        transaction.commit();
    }

    @Override
    public void switchToAddDevice() {
        AddDeviceDialogFragment addDeviceDialogFragment = AddDeviceDialogFragment.getInstance();
        addDeviceDialogFragment.show(getChildFragmentManager(), AddDeviceDialogFragment.TAG);
    }

    @Override
    public void switchToUnlockDevice() {
        UnlockDeviceDialogFragment unlockDeviceDialogFragment = UnlockDeviceDialogFragment.getInstance();
        unlockDeviceDialogFragment.show(getChildFragmentManager(), UnlockDeviceDialogFragment.TAG);
    }

    @Override
    public void back() {
        // Pops the newest entry asynchronously; e.g. list, then device, then settings goes back to
        // the device screen.
        getChildFragmentManager().popBackStack();
    }
}

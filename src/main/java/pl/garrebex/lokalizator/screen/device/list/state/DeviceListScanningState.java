/*
 * Runs a ten-second scan for tags and fills the device list as tags appear. Applying the state
 * starts the scanner, schedules its stop on the current thread's handler and adds the tags the
 * client already has bound. Each newly found tag is turned into a Device, and the whole list is
 * pushed to the screen again. When the scanner reports a stop or an error, the state moves to the
 * idle state if any device was collected, or to the no-result state otherwise. Leaving the state
 * cancels the pending stop and stops the scanner.
 */
package pl.garrebex.lokalizator.screen.device.list.state;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.itag.BluetoothDisabledException;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.itag.ITagScanner;
import pl.garrebex.lokalizator.itag.LocationDisabledException;
import pl.garrebex.lokalizator.itag.LocationPermissionDenied;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * State of devices scanning.
 */
public class DeviceListScanningState extends AbstractDeviceListState {

    /**
     * Used only as the map's initial capacity; nothing here caps how many devices are added.
     */
    private static final int MAX_DEVICES = 10;

    /**
     * Hash map of devices: MacAddress - Device pairs.
     */
    private final transient Map<String, Device> devices = new HashMap<>(MAX_DEVICES);

    /**
     * Bound to the looper of the thread that creates the state, so the delayed stop runs on that
     * thread.
     */
    private final transient Handler handler = new Handler(Looper.myLooper());

    private transient ITagScanner scanner;

    /**
     * A scanning error is handled like a normal stop, so the state still moves on to idle or
     * no-result.
     */
    private final transient ITagScanner.Listener scannerListener = new ITagScanner.Listener() {
        @Override
        public void onScanningStarted() {
            DeviceListScanningState.this.onScanningStarted();
        }

        @Override
        public void onScanningStopped() {
            DeviceListScanningState.this.onScanningStopped();
        }

        @Override
        public void onITagDeviceFound(ITagDevice device) {
            DeviceListScanningState.this.onITagDeviceFound(device);
        }

        @Override
        public void onScanningError(int errorCode) {
            DeviceListScanningState.this.onScanningStopped();
        }
    };

    /**
     * Only stops the scanner; it changes no state by itself.
     */
    private final transient Runnable stopScanningRunnable = new Runnable() {
        @Override
        public void run() {
            scanner.stop(scannerListener);
        }
    };

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        // The scanner is fetched before start, so onStateLeft has a scanner to stop.
        scanner = iTagClient.getScanner();

        try {
            scanner.start(scannerListener);

            devices.clear();

            // The delay is 10 * 1000 ms, so the scan is stopped ten seconds after it starts unless
            // the state is left first.
            handler.postDelayed(stopScanningRunnable, 10 * 1000);
        } catch (BluetoothDisabledException e) {
            // Each start failure shows its own message and moves to the no-result state. The
            // return skips adding bound devices.
            if (isStateContextValid()) {
                getStateContext().showToast(R.string.device_list_bluetooth_disabled);
                getStateContext().setState(new DeviceListNoResultState());
            }
            return;
        } catch (LocationDisabledException e) {
            if (isStateContextValid()) {
                getStateContext().showToast(R.string.device_list_location_disabled);
                getStateContext().setState(new DeviceListNoResultState());
            }
            return;
        } catch (LocationPermissionDenied locationPermissionDenied) {
            if (isStateContextValid()) {
                getStateContext().showToast(R.string.device_list_location_permission_denied);
                getStateContext().setState(new DeviceListNoResultState());
            }
            return;
        }
        // Reached only when the scanner started without an exception.
        addBoundDevices();
    }

    private void addBoundDevices() {
        // Entries are keyed by MAC address, so a bound tag that the scan later reports is not
        // added a second time.
        for (ITagDevice iTagDevice : iTagClient.getBoundDevices()) {
            Device device = deviceFactory.create(iTagDevice);
            devices.put(iTagDevice.getMacAddress(), device);
        }

        // A new list built from the map's values is passed, so the screen gets its own list rather
        // than the map itself.
        getStateContext().updateData(new ArrayList<>(devices.values()));
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();

        // A null token removes every pending callback and message, so the stop runnable cannot
        // fire after the state is left.
        handler.removeCallbacksAndMessages(null);

        scanner.stop(scannerListener);

        if (isStateContextValid()) {
            getStateContext().hideLoading();
        }
    }

    private void onScanningStarted() {
        if (isStateContextValid()) {
            getStateContext().showLoading();
        }
    }

    private void onScanningStopped() {
        if (!isStateContextValid()) {
            return;
        }

        // Example: a scan that finds nothing when there are no bound tags leaves the map empty, so
        // the screen goes to the no-result state. A single bound tag is enough to reach the idle
        // state.
        if (devices.isEmpty()) {
            getStateContext().setState(new DeviceListNoResultState());
        } else {
            getStateContext().setState(new DeviceListIdleState());
        }
    }

    private void onITagDeviceFound(ITagDevice device) {
        // A tag already in the map, whether bound or found earlier, is ignored, so repeated
        // reports of one MAC address cause no further update.
        if (devices.containsKey(device.getMacAddress())) {
            return;
        }

        Device addedDevice = deviceFactory.create(device);
        // When the factory returns null the tag is not stored, so a later report of the same
        // address is tried again. The list is pushed either way.
        if (addedDevice != null) {
            devices.put(device.getMacAddress(), addedDevice);
        }

        if (isStateContextValid()) {
            getStateContext().updateData(new ArrayList<>(devices.values()));
        }
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new DeviceListScanningState();
    }

    @Override
    public void onDisconnectClick(Device device) {
        super.onDisconnectClick(device);

        // After the disconnect, the map is rebuilt from bound tags only, which drops tags that
        // only the scan had found.
        devices.clear();
        addBoundDevices();
    }
}

package pl.garrebex.lokalizator.screen.device.add.state;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.itag.BluetoothDisabledException;
import pl.garrebex.lokalizator.itag.ITagBindingScanner;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.itag.LocationDisabledException;
import pl.garrebex.lokalizator.itag.LocationPermissionDenied;
import pl.garrebex.lokalizator.itag.MaxDevicesLimitExceededException;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

/**
 * Scans for unbound tags from the dialog's allow-list and lists them; a scan ends after 10 seconds
 * or on a scanning error.
 */
public class AddDeviceScanningState extends AbstractAddDeviceState {

    /**
     * 10 * 1000 = 10,000 ms, so each scan runs for at most 10 seconds.
     */
    private static final int SCAN_DURATION_MILLIS = 10 * 1000;

    /**
     * Holds tags in order of first sighting. The UI always gets a copy, so later additions never
     * change a list it already holds.
     */
    private final transient List<ITagDevice> devices = new ArrayList<>();

    /**
     * The handler is bound to the looper of the thread that creates the state, so that thread must
     * have a looper; the timed stop runs there.
     */
    private final transient Handler handler = new Handler(Looper.myLooper());

    private transient ITagBindingScanner scanner;

    private final transient ITagBindingScanner.Listener scannerListener = new ITagBindingScanner.Listener() {
        @Override
        public void onNewITagDeviceFound(ITagDevice iTag) {
            AddDeviceScanningState.this.onNewITagDeviceFound(iTag);
        }

        @Override
        public void onScanningStarted() {
            if (isStateContextValid()) {
                getStateContext().showLoading();
            }
        }

        @Override
        public void onScanningStopped() {
            AddDeviceScanningState.this.onScanningStopped();
        }

        @Override
        public void onScanningError(int errorCode) {
            // The binding scanner stops itself after an error, which ends the scan.
        }
    };

    private final transient Runnable stopScanningRunnable = new Runnable() {
        @Override
        public void run() {
            scanner.stop();
        }
    };

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        startScanning();
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();
        // Drops a pending timed stop so it cannot fire after the state is left. scanner is still
        // null if no scan was ever started.
        handler.removeCallbacksAndMessages(null);
        if (scanner != null) {
            scanner.stop();
        }
    }

    private void startScanning() {
        // A stopped binding scanner cannot be started again, so each scan gets a new one.
        scanner = iTagClient.getBindingScanner(scannerListener, getStateContext().getDevicesMacAddresses());

        // The list is emptied and shown before starting, so a refresh keeps no tags from the
        // previous scan.
        devices.clear();
        getStateContext().updateData(new ArrayList<>(devices));
        getStateContext().setEmptyViewVisibility(false);
        getStateContext().setListVisibility(true);

        try {
            scanner.start();
            // The timed stop is scheduled only after a successful start; a failed start leaves
            // nothing running.
            handler.postDelayed(stopScanningRunnable, SCAN_DURATION_MILLIS);
        } catch (BluetoothDisabledException e) {
            onStartFailed(R.string.device_add_bluetooth_disabled);
        } catch (LocationDisabledException e) {
            onStartFailed(R.string.device_add_location_disabled);
        } catch (LocationPermissionDenied e) {
            onStartFailed(R.string.device_add_location_permission_denied);
        }
    }

    /**
     * On a failed start the empty view replaces the list.
     */
    private void onStartFailed(int messageResId) {
        getStateContext().showToast(messageResId);
        getStateContext().setEmptyViewVisibility(true);
        getStateContext().setListVisibility(false);
    }

    private void onNewITagDeviceFound(ITagDevice iTag) {
        // The scanner reports each advertisement, so a tag already listed is skipped.
        if (!isStateContextValid() || devices.contains(iTag)) {
            return;
        }
        devices.add(iTag);
        getStateContext().updateData(new ArrayList<>(devices));
    }

    private void onScanningStopped() {
        // This runs whenever a scan ends, including an early end, so any pending timed stop is
        // dropped.
        handler.removeCallbacksAndMessages(null);
        if (!isStateContextValid()) {
            return;
        }
        getStateContext().hideLoading();
        // The list stays visible whenever at least one tag was found.
        if (devices.isEmpty()) {
            getStateContext().setEmptyViewVisibility(true);
            getStateContext().setListVisibility(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The timed stop reads the scanner field, so a leftover post would stop the new scanner
        // early.
        handler.removeCallbacksAndMessages(null);
        scanner.stop();
        startScanning();
    }

    @Override
    public void onAddClick(ITagDevice device) {
        super.onAddClick(device);
        try {
            // If bind throws, connect is skipped; the dialog closes either way.
            iTagClient.bind(device);
            iTagClient.connect(device);
        } catch (MaxDevicesLimitExceededException e) {
            getStateContext().showToast(R.string.device_add_maximum_devices_number_exceeded);
        }
        getStateContext().dismiss();
    }

    @Override
    public void onNoDeviceClick() {
        super.onNoDeviceClick();
        getStateContext().getDeviceContext().switchToUnlockDevice();
    }

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new AddDeviceScanningState();
    }
}

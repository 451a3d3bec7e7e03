package pl.garrebex.lokalizator.itag;

import android.content.Context;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;

/**
 * Special scanner for finding and binding new iTags.
 * <p>
 * This scanner reports only unbound iTag devices.
 * <p>
 * Keep in mind, that you have to stop the scanning manually using {@link #stop()} once a iTag of interest was found.
 * Use {@link Listener#onNewITagDeviceFound(ITagDevice)} to distinguish when a new iTag is found.
 */
public final class ITagBindingScanner extends ITagAbstractScanner {

    /**
     * Optional allow list of MAC addresses; null accepts any device.
     */
    private final Set<String> macAddresses;

    /**
     * Interface for scanning iTags found callbacks, scanning state changes and scanning errors.
     */
    public interface Listener {
        /**
         * Called when <b>new</b> (unbound) iTag device is found.
         * The scanner is not stopped, so more devices may be found.
         *
         * @param iTag iTag found
         */
        void onNewITagDeviceFound(ITagDevice iTag);

        /**
         * Called when iTag scanner is started.
         */
        void onScanningStarted();

        /**
         * Called when iTag scanner is stopped.
         */
        void onScanningStopped();

        /**
         * Called each time a scanning error occurs.
         * Scanning is stopped automatically.
         *
         * @param errorCode type of error, see the constants below
         * @see android.bluetooth.le.ScanCallback
         * .SCAN_FAILED_ALREADY_STARTED
         * @see android.bluetooth.le.ScanCallback
         * .SCAN_FAILED_APPLICATION_REGISTRATION_FAILED
         * @see android.bluetooth.le.ScanCallback
         * .SCAN_FAILED_FEATURE_UNSUPPORTED
         * @see android.bluetooth.le.ScanCallback
         * .SCAN_FAILED_INTERNAL_ERROR
         */
        void onScanningError(int errorCode);
    }

    private final ITagDeviceCoordinator coordinator;
    private Listener listener;

    ITagBindingScanner(@NonNull final Context context,
                       @NonNull final ITagDeviceProvider deviceProvider,
                       @NonNull final ITagDeviceCoordinator coordinator,
                       @NonNull final Listener listener,
                       final Set<String> macAddresses) {
        super(context, deviceProvider);
        this.listener = listener;
        this.macAddresses = macAddresses;
        this.coordinator = coordinator;
    }

    @NonNull
    @Override
    protected List<ScanFilter> prepareScanFilters() {
        List<ScanFilter> filters = new ArrayList<>(2);

        ScanFilter alarmFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(ITagDevice.ALARM_SERVICE))
                .build();
        filters.add(alarmFilter);

        ScanFilter buttonFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(ITagDevice.BUTTON_SERVICE))
                .build();
        filters.add(buttonFilter);

        return filters;
    }

    /**
     * Starts scanner for new iTag devices, restarting it if it is already running.
     *
     * @throws BluetoothDisabledException if Bluetooth is disabled
     */
    public void start() throws LocationDisabledException, LocationPermissionDenied, BluetoothDisabledException {
        // Stopping first makes start restart the scan, since startScanning ignores calls while
        // scanning.
        if (isScanning()) {
            stopScanning();
        }

        startScanning();
        // Only reached if startScanning did not throw.
        listener.onScanningStarted();
    }

    /**
     * Stops scanning if it is active and releases the listener.
     */
    public void stop() {
        if (isScanning()) {
            stopScanning();
            listener.onScanningStopped();
        }

        // After stop, the scanner cannot be started again because the listener is gone; create a
        // new one through ITagClient.
        listener = null;
    }

    @Override
    protected void onScanningError(final int errorCode) {
        // Scan errors arrive posted to the main thread; one that comes after stop is dropped.
        super.onScanningError(errorCode);
        if (listener == null) {
            return;
        }

        listener.onScanningError(errorCode);

        stop();
    }

    @Override
    protected void onITagDeviceFound(final ITagDevice iTag) {
        super.onITagDeviceFound(iTag);

        // Bound devices are skipped so only new tags reach the listener, and results still queued
        // when the scanner was stopped are dropped.
        if (listener == null || coordinator.isBound(iTag)) {
            return;
        }
        if (macAddresses != null && !macAddresses.contains(iTag.getMacAddress())) {
            return;
        }

        // Called once per advertisement, so listeners may see the same tag many times.
        listener.onNewITagDeviceFound(iTag);
    }

}

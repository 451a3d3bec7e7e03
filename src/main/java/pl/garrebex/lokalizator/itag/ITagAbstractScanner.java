/*
 * Runs a Bluetooth LE scan through the Nordic compat scanner and turns raw scan results into iTag
 * device callbacks for subclasses. startScanning checks Bluetooth and location state, throws a
 * specific exception for whichever is missing, and starts the scan only if one is not already
 * running. Each result and failure arrives on a scanner thread and is reposted to the main looper,
 * where results are resolved to ITagDevice objects by the provider. Subclasses provide the scan
 * filters and override onITagDeviceFound and onScanningError.
 */
package pl.garrebex.lokalizator.itag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Base class for providing scanning of iTag devices in range.
 */
abstract class ITagAbstractScanner {

    private final Context context;
    /**
     * Every callback to subclasses runs on the main thread through this handler, whatever thread
     * the scanner reports on.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final BluetoothLeScannerCompat scanner;
    private final ScanSettings scanSettings;
    private final ITagDeviceProvider deviceProvider;
    /**
     * Guards startScan and stopScan so each is issued only once per start/stop cycle; it is read
     * and written without synchronisation.
     */
    private boolean scanning = false;
    /**
     * Kept as one instance because stopScan must receive the same callback object that was passed
     * to startScan.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            ITagAbstractScanner.this.onScanResult(result);
        }

        @Override
        public void onScanFailed(final int errorCode) {
            super.onScanFailed(errorCode);
            ITagAbstractScanner.this.onScanFailed(errorCode);
        }
    };

    /**
     * Create an iTag scanner.
     */
    protected ITagAbstractScanner(@NonNull final Context context,
                                  @NonNull final ITagDeviceProvider deviceProvider) {
        this.context = context;
        this.scanner = BluetoothLeScannerCompat.getScanner();
        this.deviceProvider = deviceProvider;
        this.scanSettings = createScanSettings();
    }

    /**
     * BALANCED trades scan latency against power use.
     */
    private ScanSettings createScanSettings() {
        final ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        // Hardware filtering is off, so matching against the filters is done in software.
        builder.setUseHardwareFilteringIfSupported(false);
        // ALL_MATCHES reports each matching advertisement, so the same tag can be reported many
        // times while scanning.
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        return builder.build();
    }

    /**
     * Throws before touching the scanner when Bluetooth or location is unavailable; a second start
     * while already scanning returns without restarting.
     */
    protected void startScanning() throws LocationDisabledException, LocationPermissionDenied, BluetoothDisabledException {
        // The state check runs even when a scan is already active, so a running scan can still
        // make this call throw.
        checkHardwareComponentsState();

        if (scanning) {
            return;
        }
        scanning = true;
        scanner.startScan(prepareScanFilters(), scanSettings, scanCallback);
    }

    private void checkHardwareComponentsState() throws BluetoothDisabledException, LocationDisabledException, LocationPermissionDenied {
        // Fast path: when everything is on, nothing needs to be diagnosed.
        if (BluetoothStateUtil.isEnabled(context)) {
            return;
        }

        // Bluetooth is checked first, so with both Bluetooth and location off only
        // BluetoothDisabledException is thrown.
        if (!BluetoothStateUtil.isBluetoothEnabled(context)) {
            throw new BluetoothDisabledException();
        }

        final boolean locationEnabled = BluetoothStateUtil.isLocationEnabled(context);

        // With location unavailable, having permission means the providers are off, giving
        // LocationDisabledException; lacking it gives LocationPermissionDenied.
        if (!locationEnabled) {
            final boolean hasLocationPermission = BluetoothStateUtil.hasLocationPermission(context);
            if (hasLocationPermission) {
                throw new LocationDisabledException();
            }
            throw new LocationPermissionDenied();
        }
    }

    /**
     * Stopping when not scanning does nothing, so stopScan is never sent for a scan that was not
     * started.
     */
    protected void stopScanning() {
        if (!scanning) {
            return;
        }
        scanning = false;
        scanner.stopScan(scanCallback);
    }

    /**
     * The result is captured and handled later on the main thread, so by then the scan may already
     * have been stopped.
     */
    private void onScanResult(final ScanResult result) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The provider maps the MAC address to a device object; addresses it returns null
                // for are skipped silently.
                final ITagDevice device = deviceProvider.provide(result.getDevice().getAddress());
                if (device != null) {
                    ITagAbstractScanner.this.onITagDeviceFound(device);
                }
            }
        });
    }

    /**
     * The error code is forwarded unchanged to onScanningError on the main thread.
     */
    private void onScanFailed(final int errorCode) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ITagAbstractScanner.this.onScanningError(errorCode);
            }
        });
    }

    /**
     * Indicates whether scanning is active.
     *
     * @return true if scanning is active, false otherwise
     */
    protected boolean isScanning() {
        return scanning;
    }

    /**
     * Override this to handle an iTag found event.
     *
     * @param iTag the found device
     */
    protected void onITagDeviceFound(final ITagDevice iTag) {
        // override in subclass
    }

    /**
     * Override this to handle scanning errors.
     *
     * @param errorCode the type of error
     */
    protected void onScanningError(final int errorCode) {
        // override in subclass
    }

    /**
     * Prepares a list of ScanFilters used by this scanner.
     */
    @NonNull
    protected abstract List<ScanFilter> prepareScanFilters();

}

package pl.garrebex.lokalizator.itag;

import android.content.Context;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;

/**
 * The global scanner: reports every iTag device in range, bound or not, to all its listeners.
 * <p>
 * Scanning runs while at least one listener is started; it stops when the last one is stopped.
 */
public final class ITagScanner extends ITagAbstractScanner {

    /**
     * Interface for scanning iTags found callbacks, scanning state changes and scanning errors.
     */
    public interface Listener {
        /**
         * Called when this listener is started.
         */
        void onScanningStarted();

        /**
         * Called when this listener is stopped.
         */
        void onScanningStopped();

        /**
         * Called for each advertisement of an iTag device, so the same device may come many times.
         *
         * @param iTag iTag found
         */
        void onITagDeviceFound(ITagDevice iTag);

        /**
         * Called when scanning fails; scanning is then stopped and every listener is dropped.
         *
         * @param errorCode type of error
         * @see android.bluetooth.le.ScanCallback
         */
        void onScanningError(int errorCode);
    }

    /**
     * A set, so a listener started twice is kept once and one stop removes it.
     */
    private final Set<Listener> listeners = new LinkedHashSet<>();

    ITagScanner(@NonNull final Context context,
                @NonNull final ITagDeviceProvider deviceProvider,
                @NonNull final ITagDeviceCoordinator coordinator) {
        super(context, deviceProvider);
    }

    @NonNull
    @Override
    protected List<ScanFilter> prepareScanFilters() {
        // A device matching either service is reported.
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
     * Starts scanning for this listener (scanning keeps running if already started).
     */
    public void start(@NonNull final Listener listener) throws LocationDisabledException, LocationPermissionDenied, BluetoothDisabledException {
        // Started before the listener is added: if it throws, the listener is not recorded and
        // needs no stop.
        startScanning();
        listeners.add(listener);
        listener.onScanningStarted();
    }

    /**
     * Stops scanning for this listener; a listener that is not started is ignored.
     */
    public void stop(@NonNull final Listener listener) {
        // Removed before it is told, so a stop called again from onScanningStopped does nothing.
        if (!listeners.remove(listener)) {
            return;
        }
        // Scanning stops only when the last started listener leaves.
        if (listeners.isEmpty()) {
            stopScanning();
        }
        listener.onScanningStopped();
    }

    @Override
    protected void onITagDeviceFound(final ITagDevice iTag) {
        super.onITagDeviceFound(iTag);

        // Copied so a listener may stop itself or start another from inside the callback.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onITagDeviceFound(iTag);
        }
    }

    @Override
    protected void onScanningError(final int errorCode) {
        super.onScanningError(errorCode);

        // Listeners are cleared before scanning stops and before they are told. A stop called from
        // onScanningError then does nothing, and a start from it begins a new scan. These
        // listeners get onScanningError but not onScanningStopped.
        final List<Listener> stoppedListeners = new ArrayList<>(listeners);
        listeners.clear();
        stopScanning();
        for (Listener listener : stoppedListeners) {
            listener.onScanningError(errorCode);
        }
    }

}

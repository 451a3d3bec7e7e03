package pl.garrebex.lokalizator.itag;

/**
 * Exception thrown when the Bluetooth radio is off
 */
public final class BluetoothDisabledException extends Exception {

    /**
     * Created only by this package when scanning finds the Bluetooth adapter off.
     */
    BluetoothDisabledException() {
        super("Bluetooth disabled!");
    }

}

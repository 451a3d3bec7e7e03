package pl.garrebex.lokalizator.itag;

/**
 * Exception thrown when scanning needs location and the location providers are off
 */
public final class LocationDisabledException extends Exception {

    /**
     * Created only by this package when scanning finds location turned off.
     */
    LocationDisabledException() {
        // The message is fixed; the type alone tells the cause.
        super("Location disabled!");
    }

}

package pl.garrebex.lokalizator.itag;

/**
 * Exception thrown when scanning needs location and the app has no location permission
 */
public final class LocationPermissionDenied extends Exception {

    /**
     * Created only by this package when scanning finds the location permission missing.
     */
    LocationPermissionDenied() {
        // The message is fixed; callers should branch on the type.
        super("Location permission denied!");
    }

}

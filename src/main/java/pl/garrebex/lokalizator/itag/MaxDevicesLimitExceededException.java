package pl.garrebex.lokalizator.itag;

/**
 * Exception thrown when binding or connecting one more device would pass the limit
 */
public final class MaxDevicesLimitExceededException extends Exception {

    /**
     * Created only by this package when the bound or connected devices limit is reached.
     */
    MaxDevicesLimitExceededException() {
        // The message is fixed and does not include the limit value.
        super("Max devices limit exceeded!");
    }

}

package pl.garrebex.lokalizator.itag;

/**
 * Exception thrown when the alarm feature is not supported on a device.
 */
public final class ITagAlarmNotSupportedException extends Exception {

    ITagAlarmNotSupportedException() {
        super("Alarm is not supported!");
    }

}

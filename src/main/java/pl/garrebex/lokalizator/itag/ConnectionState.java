package pl.garrebex.lokalizator.itag;

/**
 * Enumeration describing current connection state.
 */
public enum ConnectionState {

    /**
     * Connection is in progress.
     */
    CONNECTING,

    /**
     * The device is connected.
     */
    CONNECTED,

    /**
     * The device is disconnected.
     */
    DISCONNECTED,

    /**
     * Disconnection is in progress.
     */
    DISCONNECTING

}

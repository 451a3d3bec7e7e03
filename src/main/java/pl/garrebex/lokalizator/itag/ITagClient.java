package pl.garrebex.lokalizator.itag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.Set;

/**
 * Main class for a client which provides connection management, e.g. connecting and binding, of iTag devices.
 * <p>
 * In order to connect to an iTag device, first, you have to bind it.
 * Bound and connected devices are remembered by their MAC addresses in the local device storage.
 */

public final class ITagClient {

    /**
     * Must be set by init before getInstance; it also marks whether initialization happened.
     */
    private static String defaultDeviceName;

    @SuppressLint("StaticFieldLeak")
    private static ITagClient instance;

    /**
     * May be called only once per process; a second call throws.
     */
    @SuppressWarnings("WeakerAccess")
    public static void init(@NonNull final String defaultDeviceName) {
        if (ITagClient.defaultDeviceName != null) {
            throw new RuntimeException("ITagClient has already been initialized!");
        }
        ITagClient.defaultDeviceName = defaultDeviceName;
    }

    /**
     * Keeps the application context so the singleton does not hold an activity.
     */
    public static synchronized ITagClient getInstance(@NonNull final Context context) {
        if (defaultDeviceName == null) {
            throw new RuntimeException("ITagClient has not been initialized!");
        }
        if (instance == null) {
            instance = new ITagClient(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    private final ITagScanner scanner;
    private final ITagDeviceProvider provider;
    private final ITagDeviceEventNotifier notifier;
    private final ITagDeviceCoordinator coordinator;
    private ITagBindingScanner bindingScanner;

    /**
     * Public, but getInstance is the intended entry point; constructing directly starts the
     * service and separate persistors.
     */
    public ITagClient(final Context context) {
        this.context = context;

        // Bound and connected MAC addresses are kept in separately named stores.
        final ITagMacAddressesPersistor boundDevicesPersistor = new ITagMacAddressesPersistor(context, "bounded");
        final ITagMacAddressesPersistor connectedDevicesPersistor = new ITagMacAddressesPersistor(context, "connected");
        provider = new ITagDeviceProvider(context, defaultDeviceName);
        notifier = new ITagDeviceEventNotifier();
        coordinator = new ITagDeviceCoordinator(context, this, notifier, boundDevicesPersistor,
                connectedDevicesPersistor, provider);
        scanner = new ITagScanner(context, provider, coordinator);
        // Starts the background service right away; onAllDevicesDisconnected stops it again.
        ITagService.start(context);
    }

    /**
     * Called by the service lifecycle to hand the global scanner to the coordinator.
     */
    void onStart() {
        coordinator.init(scanner);
    }

    /**
     * Tears down connections; the cached device objects are kept, so later lookups return the
     * objects that the app already holds.
     */
    void onStop() {
        coordinator.terminate();
        provider.clearCache();
    }

    void onDeviceConnected() {
        ITagService.start(context);
    }

    void onAllDevicesDisconnected() {
        ITagService.stop(context);
    }

    /* Scanner */

    /**
     * Returns the global scanner that can be used to find any iTag device.
     *
     * @return the scanner
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public ITagScanner getScanner() {
        return scanner;
    }

    /**
     * Creates a new scanner that can be used to find only non-bound devices.
     * Provides callbacks to {@link ITagBindingScanner.Listener}.
     *
     * @param listener listener for the scanning
     * @param macAddresses optional list of target mac addresses
     * @return the scanner
     */
    public ITagBindingScanner getBindingScanner(@NonNull final ITagBindingScanner.Listener listener, final Set<String> macAddresses) {
        // Each call returns a new scanner; callers must stop it themselves once done.
        return new ITagBindingScanner(context, provider, coordinator, listener, macAddresses);
    }

    /* Devices and connections */

    /**
     * Returns an object describing the device state.
     *
     * @param macAddress a mac address identifying the device
     * @return iTag device object or NULL if no iTag data records for the given mac address
     */
    @SuppressWarnings("WeakerAccess")
    public ITagDevice getITagDevice(@NonNull final String macAddress) {
        return provider.provide(macAddress);
    }

    /**
     * Returns a list of bound devices as a collection of iTag device objects.
     *
     * @return collection of iTag devices
     */
    public List<ITagDevice> getBoundDevices() {
        return coordinator.getBoundDevices();
    }

    /**
     * Indicates if the device is bound.
     *
     * @param iTag device to check
     * @return true if device is bound, false otherwise
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isBound(@NonNull final ITagDevice iTag) {
        return coordinator.isBound(iTag);
    }

    /**
     * Connects to a bound device.
     *
     * @param iTag the device to connect to
     * @throws MaxDevicesLimitExceededException if the number of concurrent connections has been reached
     */
    @SuppressWarnings("WeakerAccess")
    public void connect(@NonNull final ITagDevice iTag) throws MaxDevicesLimitExceededException {
        coordinator.connect(iTag);
    }

    /**
     * Disconnects an iTag device.
     *
     * @param iTag the iTag device to disconnect
     */
    @SuppressWarnings("WeakerAccess")
    public void disconnect(@NonNull final ITagDevice iTag) {
        coordinator.disconnect(iTag);
    }

    /**
     * Binds an iTag device so you can connect to it.
     *
     * @param iTag the iTag device to bind
     * @throws MaxDevicesLimitExceededException if the number of maximum bound devices has been reached
     */
    @SuppressWarnings("WeakerAccess")
    public void bind(@NonNull final ITagDevice iTag) throws MaxDevicesLimitExceededException {
        coordinator.bind(iTag);
    }

    /**
     * Unbinds an iTag device, removing the binding.
     *
     * @param iTag the iTag to unbind
     */
    @SuppressWarnings("WeakerAccess")
    public void unbind(@NonNull final ITagDevice iTag) {
        coordinator.unbind(iTag);
    }

    /* Listeners */

    /**
     * Registers iTag device listener, which provides description of events with iTag identification.
     *
     * @param listener the listener
     */
    public void registerEventListener(@NonNull final ITagDeviceEventListener listener) {
        notifier.register(listener);
    }

    /**
     * Unregisters previously registered iTag device listener.
     *
     * @param listener the listener
     */
    public void unregisterEventListener(@NonNull final ITagDeviceEventListener listener) {
        notifier.unregister(listener);
    }

    /*
     * Abstract device listener, allowing to override only those callbacks that are used in implementation.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public abstract static class ITagDeviceEventListener {

        /**
         * Called when the device is about to start the connection.
         *
         * @param iTag iTag device
         */
        protected void onConnecting(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when the device is connected.
         *
         * @param iTag iTag device
         */
        protected void onConnected(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when the device is ready.
         *
         * @param iTag iTag device
         */
        protected void onReady(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when the device is about to disconnect.
         *
         * @param iTag iTag device
         */
        protected void onDisconnecting(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when the device disconnected.
         *
         * @param iTag device
         * @param isUnexpected true if disconnection was unexpected, false otherwise
         */
        protected void onDisconnected(final ITagDevice iTag, final boolean isUnexpected) {
            // unimplemented
        }

        /**
         * Called when button on the iTag device was clicked.
         *
         * @param iTag iTag device
         */
        protected void onButtonClicked(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when the iTag device alarm was toggled successfully.
         */
        protected void onAlarmToggledSuccessfully(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when an error occurred which prevented toggling the iTag device's alarm.
         */
        protected void onAlarmToggledFailed(final ITagDevice iTag) {
            // unimplemented
        }

        /**
         * Called when the connection to the device was refused.
         */
        protected void onConnectionRefused(final ITagDevice iTag) {
            // unimplemented
        }
    }

}

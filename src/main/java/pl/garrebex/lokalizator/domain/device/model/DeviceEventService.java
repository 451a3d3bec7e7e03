/*
 * Turns tag callbacks from an ITagClient into Device-level events for registered listeners. Each
 * callback wraps the tag through the DeviceFactory and sends the event to listeners that follow
 * every device, then to listeners registered for that device's MAC address. The service subscribes
 * itself to the client when a listener is registered and unsubscribes once no listener of either
 * kind remains. Button presses pass through a ClickDetector for each tag, and the count it reports
 * picks the path. A single click can add a save-location event, and a double click lets the device
 * settings raise a find-me alarm or start audio recording.
 */
package pl.garrebex.lokalizator.domain.device.model;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.factory.DeviceFactory;
import pl.garrebex.lokalizator.itag.ITagClient;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.util.ClickDetector;

public final class DeviceEventService extends ITagClient.ITagDeviceEventListener {
    private final ITagClient iTagClient;
    private final DeviceFactory deviceFactory;

    /**
     * Listeners for events from every device; as a set, it holds each listener at most once.
     */
    private final Set<Listener> listeners = new HashSet<>();
    /**
     * Listeners for one device each, keyed by MAC address; a listener may appear under several
     * addresses and also in the global set.
     */
    private final Map<String, Set<Listener>> singleDeviceListeners = new HashMap<>();

    /**
     * Holds one ClickDetector per ITagDevice key, created on that tag's first button press and
     * reused afterwards, so presses of different tags are counted apart.
     */
    private final Map<ITagDevice, ClickDetector> clickDetectors = new HashMap<>();

    /**
     * Starts true, so a single click also sends onSaveLocation until
     * disableSaveLocationAfterOnceClick is called.
     */
    private boolean saveLocationAfterOnceClick = true;

    public DeviceEventService(@NonNull ITagClient iTagClient, @NonNull DeviceFactory deviceFactory) {
        this.iTagClient = iTagClient;
        this.deviceFactory = deviceFactory;
    }

    /**
     * Register listener for events from single device.
     *
     * @param listener used to receive device events
     * @param macAddress of device for which listener will be notified
     */
    public void registerListener(@NonNull Listener listener, @NonNull String macAddress) {
        // Creates the address's set on first use; adding the same listener twice for one address
        // leaves it in the set once.
        if (!singleDeviceListeners.containsKey(macAddress)) {
            singleDeviceListeners.put(macAddress, new HashSet<Listener>());
        }
        singleDeviceListeners.get(macAddress).add(listener);

        // Runs on every per-device registration, whether or not the service already had listeners.
        iTagClient.registerEventListener(this);
    }

    /**
     * Register listener for events from all devices.
     *
     * @param listener used to receive device events
     */
    public void registerListener(@NonNull Listener listener) {
        // The client is subscribed here only when the listener is new to the global set.
        if (!listeners.contains(listener)) {
            listeners.add(listener);

            iTagClient.registerEventListener(this);
        }
    }

    public void unregisterListener(@NonNull Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

        // Uses an explicit iterator so that sets left empty by the removal can be dropped during
        // the walk without a ConcurrentModificationException.
        Iterator<Map.Entry<String, Set<Listener>>> iterator = singleDeviceListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<Listener>> entry = iterator.next();
            if (entry.getValue().contains(listener)) {
                entry.getValue().remove(listener);
            }
            if (entry.getValue().isEmpty()) {
                iterator.remove();
            }
        }

        // Callbacks stop only when neither global nor per-device listeners remain; one listener
        // still tied to any address keeps the subscription.
        if (listeners.isEmpty() && singleDeviceListeners.isEmpty()) {
            iTagClient.unregisterEventListener(this);
        }
    }

    @Override
    public final void onConnecting(ITagDevice device) {
        notifyConnecting(deviceFactory.create(device));
    }

    /**
     * Global listeners are called before per-device ones, so a listener registered both globally
     * and for this address gets the event twice; every notify method below repeats this two-step
     * fan-out.
     */
    private void notifyConnecting(Device device) {
        for (Listener listener : listeners) {
            listener.onConnecting(device);
        }

        // The lookup uses the wrapped tag's MAC address, and null means no listener was registered
        // for this device.
        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onConnecting(device);
            }
        }
    }

    @Override
    public final void onConnected(ITagDevice device) {
        notifyConnected(deviceFactory.create(device));
    }

    private void notifyConnected(Device device) {
        for (Listener listener : listeners) {
            listener.onConnected(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onConnected(device);
            }
        }
    }

    @Override
    public final void onConnectionRefused(ITagDevice device) {
        notifyConnectionRefused(deviceFactory.create(device));
    }

    private void notifyConnectionRefused(Device device) {
        for (Listener listener : listeners) {
            listener.onConnectionRefused(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onConnectionRefused(device);
            }
        }
    }

    @Override
    public void onReady(ITagDevice device) {
        notifyReady(deviceFactory.create(device));
    }

    private void notifyReady(Device device) {
        for (Listener listener : listeners) {
            listener.onReady(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onReady(device);
            }
        }
    }

    @Override
    public final void onDisconnected(ITagDevice device, boolean isUnexpected) {
        // Wrapped once, so the disconnect event and any signal-loss alarm carry the same Device
        // object.
        Device wrappedDevice = deviceFactory.create(device);
        notifyDisconnected(wrappedDevice);
        // A signal-loss alarm follows only an unexpected disconnect, and only when the device
        // settings enable signal-loss notification; listeners always get the disconnect event
        // first.
        if (isUnexpected) {
            onSignalLoss(wrappedDevice);
        }
    }

    private void notifyDisconnected(Device device) {
        for (Listener listener : listeners) {
            listener.onDisconnected(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onDisconnected(device);
            }
        }
    }

    private void onSignalLoss(Device device) {
        if (device.getDeviceSettings().hasSignalLossNotification()) {
            notifySignalLossAlarm(device);
        }
    }

    private void notifySignalLossAlarm(Device device) {
        for (Listener listener : listeners) {
            listener.onSignalLossAlarm(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onSignalLossAlarm(device);
            }
        }
    }

    @Override
    public final void onDisconnecting(ITagDevice device) {
        notifyDisconnecting(deviceFactory.create(device));
    }

    private void notifyDisconnecting(Device device) {
        for (Listener listener : listeners) {
            listener.onDisconnecting(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onDisconnecting(device);
            }
        }
    }

    @Override
    public final void onButtonClicked(final ITagDevice device) {
        // The detector's callback captures this tag, so every count it reports is handled for this
        // device.
        if (!clickDetectors.containsKey(device)) {
            ClickDetector detector = new ClickDetector(new ClickDetector.OnClickListener() {
                @Override
                public void onClick(int clicks) {
                    onDeviceButtonClicksTriggered(device, clicks);
                }
            });
            clickDetectors.put(device, detector);
        }
        // Each press goes to the detector, which reports counts through the callback above rather
        // than once per press.
        clickDetectors.get(device).onClickOccurred();
    }

    private void onDeviceButtonClicksTriggered(ITagDevice device, int clicks) {
        // Only counts of 1 and 2 lead anywhere; a count of 3, for example, matches no case and
        // produces no event.
        switch (clicks) {
            case 1:
                onButtonOnceClicked(device);
                break;
            case 2:
                onButtonTwiceClicked(device);
                break;
        }
    }

    @Override
    protected void onAlarmToggledSuccessfully(ITagDevice device) {
        // The status sent is the tag's isAlarmEmitting value, read when the success callback
        // arrives.
        notifyAlarmToggled(deviceFactory.create(device), device.isAlarmEmitting());
    }

    private void notifyAlarmToggled(Device device, boolean status) {
        for (Listener listener : listeners) {
            listener.onAlarmToggled(device, status);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onAlarmToggled(device, status);
            }
        }
    }

    @Override
    protected void onAlarmToggledFailed(ITagDevice device) {
        notifyAlarmToggledFailed(deviceFactory.create(device), device.isAlarmEmitting());
    }

    private void notifyAlarmToggledFailed(Device device, boolean status) {
        for (Listener listener : listeners) {
            listener.onAlarmToggled(device, status);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onAlarmToggled(device, status);
            }
        }
    }

    private void onButtonOnceClicked(ITagDevice device) {
        // The single-click event goes out before any save-location event, and both use the same
        // wrapped Device.
        Device wrappedDevice = deviceFactory.create(device);
        notifyButtonOnceClicked(wrappedDevice);

        if (saveLocationAfterOnceClick) {
            notifySaveLocation(wrappedDevice);
        }
    }

    private void notifyButtonOnceClicked(Device device) {
        for (Listener listener : listeners) {
            listener.onButtonOnceClicked(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onButtonOnceClicked(device);
            }
        }
    }

    private void notifySaveLocation(Device device) {
        for (Listener listener : listeners) {
            listener.onSaveLocation(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onSaveLocation(device);
            }
        }
    }

    private void onButtonTwiceClicked(ITagDevice device) {
        Device wrappedDevice = deviceFactory.create(device);
        notifyButtonTwiceClicked(wrappedDevice);

        // The double-click event has already gone out. The settings now choose at most one
        // follow-up: FIND_ME raises the alarm only when find-me notification is on, RECORD_AUDIO
        // starts recording, and any other value, or FIND_ME with notification off, adds nothing.
        DeviceSettings deviceSettings = wrappedDevice.getDeviceSettings();
        if (deviceSettings.getDoubleClickAction().equals(DeviceSettings.DoubleClickAction.FIND_ME)
            && deviceSettings.hasFindMeNotification()) {
            // The flag is set before listeners hear of the alarm, so a listener already sees
            // receivedFindMeAlarm() as true and can pass this Device to cancelFindMeAlarm.
            wrappedDevice.setFindMeAlarm(true);
            notifyFindMeAlarm(wrappedDevice);
        } else if (deviceSettings.getDoubleClickAction().equals(DeviceSettings.DoubleClickAction.RECORD_AUDIO)) {
            notifyStartRecordAudio(wrappedDevice);
        }
    }

    private void notifyButtonTwiceClicked(Device device) {
        for (Listener listener : listeners) {
            listener.onButtonTwiceClicked(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onButtonTwiceClicked(device);
            }
        }
    }

    private void notifyStartRecordAudio(Device device) {
        for (Listener listener : listeners) {
            listener.onStartRecordAudio(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onStartRecordAudio(device);
            }
        }
    }

    private void notifyFindMeAlarm(Device device) {
        for (Listener listener : listeners) {
            listener.onFindMeAlarm(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onFindMeAlarm(device);
            }
        }
    }

    /**
     * Enable broadcasting the save location event after the device button is clicked once.
     */
    public void enableSaveLocationAfterOnceClick() {
        saveLocationAfterOnceClick = true;
    }

    /**
     * Disable broadcasting the save location event after the device button is clicked once.
     */
    public void disableSaveLocationAfterOnceClick() {
        saveLocationAfterOnceClick = false;
    }

    /**
     * The flag lives on the Device instance, so the caller must pass the instance that received
     * the alarm. After the first cancel the flag is false, so repeated cancels send
     * onFindMeAlarmCancelled only once.
     */
    public void cancelFindMeAlarm(@NonNull Device device) {
        if (device.receivedFindMeAlarm()) {
            device.setFindMeAlarm(false);
            notifyFindMeAlarmCancelled(device);
        }
    }

    private void notifyFindMeAlarmCancelled(Device device) {
        for (Listener listener : listeners) {
            listener.onFindMeAlarmCancelled(device);
        }

        Set<Listener> listeners = singleDeviceListeners.get(device.getITagDevice().getMacAddress());
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onFindMeAlarmCancelled(device);
            }
        }
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs and may
     * be registered globally, per address or both.
     */
    public abstract static class Listener {
        public void onConnecting(Device device) {
        }

        public void onConnected(Device device) {
        }

        public void onConnectionRefused(Device device) {
        }

        public void onReady(Device device) {
        }

        public void onDisconnected(Device device) {
        }

        public void onDisconnecting(Device device) {
        }

        public void onButtonOnceClicked(Device device) {
        }

        public void onButtonTwiceClicked(Device device) {
        }

        public void onSignalLossAlarm(Device device) {
        }

        public void onFindMeAlarm(Device device) {
        }

        public void onFindMeAlarmCancelled(Device device) {
        }

        public void onAlarmToggled(Device device, boolean on) {
        }

        public void onAlarmToggledFailed(Device device) {
        }

        public void onSaveLocation(Device device) {
        }

        public void onStartRecordAudio(Device device) {
        }
    }
}

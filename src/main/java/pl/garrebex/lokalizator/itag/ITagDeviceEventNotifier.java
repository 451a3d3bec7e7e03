package pl.garrebex.lokalizator.itag;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Passes device events to the registered listeners. GATT callbacks arrive on binder threads, so
 * every event is posted to the main thread, in the order it was raised.
 */
final class ITagDeviceEventNotifier {

    /**
     * Bound to the main looper, so every event runs on the main thread whatever thread raised it.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * A set, so a listener registered twice is called once.
     */
    private final Set<ITagClient.ITagDeviceEventListener> listeners = new LinkedHashSet<>();

    /**
     * Re-registering keeps the listener's first position; delivery follows registration order.
     */
    synchronized void register(@NonNull final ITagClient.ITagDeviceEventListener listener) {
        listeners.add(listener);
    }

    synchronized void unregister(@NonNull final ITagClient.ITagDeviceEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copied under the same lock as register and unregister, so a listener may register or
     * unregister from inside its callback without breaking the loop.
     */
    private synchronized List<ITagClient.ITagDeviceEventListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    private interface Event {
        void deliver(ITagClient.ITagDeviceEventListener listener);
    }

    /**
     * The listeners are read when the event runs, so a listener unregistered meanwhile is skipped.
     */
    private void post(final Event event) {
        // The handler runs posts in FIFO order, so events raised from one thread arrive in the
        // order they were raised.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener unregistered during this loop still gets this event, because the copy
                // was already taken.
                for (ITagClient.ITagDeviceEventListener listener : copyListeners()) {
                    event.deliver(listener);
                }
            }
        });
    }

    void onConnecting(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onConnecting(iTag);
            }
        });
    }

    void onConnected(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onConnected(iTag);
            }
        });
    }

    void onReady(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onReady(iTag);
            }
        });
    }

    void onDisconnecting(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onDisconnecting(iTag);
            }
        });
    }

    void onDisconnected(@NonNull final ITagDevice iTag, final boolean isUnexpected) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onDisconnected(iTag, isUnexpected);
            }
        });
    }

    void onButtonClicked(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onButtonClicked(iTag);
            }
        });
    }

    void onAlarmToggledSuccessfully(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onAlarmToggledSuccessfully(iTag);
            }
        });
    }

    void onAlarmToggledFailed(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onAlarmToggledFailed(iTag);
            }
        });
    }

    void onConnectionRefused(@NonNull final ITagDevice iTag) {
        post(new Event() {
            @Override
            public void deliver(final ITagClient.ITagDeviceEventListener listener) {
                listener.onConnectionRefused(iTag);
            }
        });
    }

}

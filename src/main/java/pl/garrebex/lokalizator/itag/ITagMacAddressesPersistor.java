package pl.garrebex.lokalizator.itag;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of MAC addresses kept in its own SharedPreferences file, named after the store.
 */
final class ITagMacAddressesPersistor {

    private static final String PREFERENCES_PREFIX = "itag_mac_addresses_";
    private static final String KEY_MAC_ADDRESSES = "mac_addresses";

    private final SharedPreferences preferences;

    ITagMacAddressesPersistor(@NonNull final Context context, @NonNull final String name) {
        // Each name gets its own file, so separate stores never overwrite each other's key.
        preferences = context.getSharedPreferences(PREFERENCES_PREFIX + name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a copy: the set kept by SharedPreferences must not be changed.
     */
    Set<String> get() {
        // An empty set is returned when nothing was stored yet.
        return new HashSet<>(preferences.getStringSet(KEY_MAC_ADDRESSES, new HashSet<String>()));
    }

    boolean contains(@NonNull final String macAddress) {
        return get().contains(macAddress);
    }

    void add(@NonNull final String macAddress) {
        final Set<String> macAddresses = get();
        // An address already present causes no write.
        if (macAddresses.add(macAddress)) {
            store(macAddresses);
        }
    }

    /**
     * @return true if the address was in the set
     */
    boolean remove(@NonNull final String macAddress) {
        final Set<String> macAddresses = get();
        if (!macAddresses.remove(macAddress)) {
            return false;
        }
        store(macAddresses);
        return true;
    }

    private void store(final Set<String> macAddresses) {
        // apply writes to disk in the background; a following get in this process already sees the
        // new set.
        preferences.edit().putStringSet(KEY_MAC_ADDRESSES, macAddresses).apply();
    }

}

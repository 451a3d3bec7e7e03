/*
 * Keeps each location history as a Gson JSON string in SharedPreferences, using the entry id as
 * the key. Every write and every read ensures an address is present: an entry with an empty
 * address is reverse-geocoded from its latitude and longitude, and on reads the filled-in entry is
 * written back. Because the list is built from every key in the preferences, the preferences
 * instance is expected to hold only these entries.
 */
package pl.garrebex.lokalizator.domain.location_history.persistor;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.StringUtil;

public class LocationHistoryPersistorImpl implements LocationHistoryPersistor {

    private final SharedPreferences preferences;
    private final Gson gson;
    private final AddressGeoCoder addressGeoCoder;

    public LocationHistoryPersistorImpl(@NonNull SharedPreferences preferences,
                                        @NonNull Gson gson,
                                        @NonNull AddressGeoCoder addressGeoCoder) {
        this.preferences = preferences;
        this.gson = gson;
        this.addressGeoCoder = addressGeoCoder;
    }

    @Override
    public void storeLocationHistory(@NonNull LocationHistory locationHistory) {
        // Mutates the passed entity, so the caller's object also gains the geocoded address.
        if (!StringUtil.notEmpty(locationHistory.getAddress())) {
            locationHistory.setAddress(addressGeoCoder.decode(locationHistory.getLocation().latitude, locationHistory.getLocation().longitude));
        }
        // Storing under an existing id replaces the previous JSON; apply() writes to disk
        // asynchronously.
        preferences.edit()
                .putString(locationHistory.getId(), gson.toJson(locationHistory))
                .apply();
    }

    @Override
    public void clearLocationHistory(@NonNull String id) {
        preferences.edit()
                .remove(id)
                .apply();
    }

    @Override
    public List<LocationHistory> getLocationHistoryList() {
        // Every value must be a JSON string, since each one is cast to String and parsed as a
        // LocationHistory.
        Map<String, ?> all = preferences.getAll();
        List<LocationHistory> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String entryValue = (String) entry.getValue();
            LocationHistory entity = gson.fromJson(entryValue, LocationHistory.class);
            // Entries saved without an address are geocoded once here and persisted, so later
            // reads reuse the stored address.
            if (!StringUtil.notEmpty(entity.getAddress())) {
                entity.setAddress(addressGeoCoder.decode(entity.getLocation().latitude, entity.getLocation().longitude));
                storeLocationHistory(entity);
            }
            list.add(entity);
        }
        // Two Date objects are reused across all comparisons instead of being allocated per
        // compare; this comparator therefore must not be used by two sorts at once.
        final Date firstDate = new Date();
        final Date secondDate = new Date();
        // Sorts oldest first; for example, timestamps 300, 100 and 200 come out as 100, 200, 300.
        Collections.sort(list, new Comparator<LocationHistory>() {
            @Override
            public int compare(LocationHistory l1, LocationHistory l2) {
                firstDate.setTime(l1.getTimestamp());
                secondDate.setTime(l2.getTimestamp());
                // Orders by ascending timestamp; equal timestamps compare as equal.
                return firstDate.compareTo(secondDate);
            }
        });
        return list;
    }

    @Nullable
    @Override
    public LocationHistory getLocationHistory(@NonNull String id) {
        // A null default distinguishes a missing id from a stored value.
        String json = preferences.getString(id, null);
        if (json == null) {
            return null;
        }
        LocationHistory entity = gson.fromJson(json, LocationHistory.class);
        if (!StringUtil.notEmpty(entity.getAddress())) {
            entity.setAddress(addressGeoCoder.decode(entity.getLocation().latitude, entity.getLocation().longitude));
            storeLocationHistory(entity);
        }
        return entity;
    }
}

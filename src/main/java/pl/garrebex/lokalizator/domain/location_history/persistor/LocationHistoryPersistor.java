/*
 * Storage contract for location-history entries keyed by their id: store or overwrite one, remove
 * one, list all, or fetch one, which returns null when the id is absent.
 */
package pl.garrebex.lokalizator.domain.location_history.persistor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;

public interface LocationHistoryPersistor {

    void storeLocationHistory(@NonNull LocationHistory locationHistory);

    void clearLocationHistory(@NonNull String id);

    List<LocationHistory> getLocationHistoryList();

    @Nullable
    LocationHistory getLocationHistory(@NonNull String id);

}

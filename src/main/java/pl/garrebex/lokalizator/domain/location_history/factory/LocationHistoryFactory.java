/*
 * Builds a LocationHistory entity by passing the id, MAC address, location and optional address
 * straight to its constructor, so callers do not construct it themselves.
 */
package pl.garrebex.lokalizator.domain.location_history.factory;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;

public class LocationHistoryFactory {

    public LocationHistory create(@NonNull String id, @NonNull String macAddress, @NonNull Location location, String address) {
        return new LocationHistory(id, macAddress, location, address);
    }

}

package pl.garrebex.lokalizator.domain.location_history.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import pl.garrebex.lokalizator.domain.location.entity.Location;

/**
 * The JSON names are fixed by SerializedName, so renaming a Java field keeps stored histories
 * readable.
 */
public class LocationHistory {

    @SerializedName("id")
    private String id;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("location")
    private Location location;

    /**
     * May be null; the constructor accepts a missing address.
     */
    @SerializedName("address")
    private String address;

    /**
     * The device name at save time.
     */
    @SerializedName("name")
    private String name;

    /**
     * Milliseconds since the epoch, taken when this object is built rather than when the location
     * was found.
     */
    @SerializedName("timestamp")
    private long timestamp;

    /**
     * The name is not set here; setName has to be called before saving for it to be stored.
     */
    public LocationHistory(@NonNull String id, @NonNull String macAddress, @NonNull Location location, String address) {
        this.id = id;
        this.macAddress = macAddress;
        this.location = location;
        this.address = address;
        this.timestamp = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Location getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

}

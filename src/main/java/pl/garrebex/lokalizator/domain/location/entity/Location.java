package pl.garrebex.lokalizator.domain.location.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Degrees, as taken from android.location.Location. The JSON names are fixed by SerializedName.
 */
public class Location {

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}

package pl.garrebex.lokalizator.domain.location.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.util.AddressGeoCoder;
import pl.garrebex.lokalizator.util.PermissionChecker;

/**
 * Finds one current location of the phone: the last known one of the first enabled provider
 * (GPS before network), or else a single update of that provider. The listener is called once,
 * on the main thread.
 */
public class LocationFinder {

    /**
     * Order matters: GPS is tried first, and network only when GPS is disabled.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;

    public LocationFinder(@NonNull Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void find(@NonNull final Listener listener) {
        // Without fine location permission the listener hears not-found at once, on the calling
        // thread.
        if (!PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            listener.onLocationNotFound();
            return;
        }

        // The first enabled provider is used even if it has no fix; the other provider is not
        // tried.
        String provider = getEnabledProvider();
        if (provider == null) {
            listener.onLocationNotFound();
            return;
        }

        // A last known fix of any age is returned as it is, on the calling thread.
        android.location.Location lastKnown = locationManager.getLastKnownLocation(provider);
        if (lastKnown != null) {
            listener.onLocationFound(toLocation(lastKnown));
            return;
        }

        // From here the listener hears nothing until the provider delivers a fix; there is no
        // not-found path after this point. The callback runs on the main looper, so the caller
        // needs no looper of its own.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                listener.onLocationFound(toLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    /**
     * Finds the location as find does, then its address. Nothing follows when no location is
     * found; the address is null when it cannot be resolved.
     */
    public void findWithAddress(@NonNull final AddressGeoCoder addressGeoCoder, @NonNull final AddressListener listener) {
        // AsyncTask.execute must be called on the main thread. A last known fix arrives on the
        // caller's thread, so findWithAddress itself has to be called from the main thread.
        find(new Listener() {
            @Override
            public void onLocationFound(@NonNull final Location location) {
                new AddressGeoCoder.GetAddressAsyncTask(addressGeoCoder, new AddressGeoCoder.GetAddressAsyncTask.ResultListener() {
                    @Override
                    public void onAddressResult(@Nullable String address) {
                        listener.onLocationFound(location, address);
                    }
                }).execute(location);
            }

            @Override
            public void onLocationNotFound() {
            }
        });
    }

    /**
     * Returns null when neither provider is enabled.
     */
    private String getEnabledProvider() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Keeps only latitude and longitude; the accuracy and time of the fix are dropped.
     */
    private static Location toLocation(android.location.Location location) {
        return new Location(location.getLatitude(), location.getLongitude());
    }

    public interface Listener {
        void onLocationFound(@NonNull Location location);

        void onLocationNotFound();
    }

    public interface AddressListener {
        void onLocationFound(@NonNull Location location, @Nullable String address);
    }

}

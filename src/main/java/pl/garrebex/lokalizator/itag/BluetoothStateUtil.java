/*
 * Static checks on whether a Bluetooth LE scan can run: the adapter must be on and, from Android
 * Marshmallow on, location must be both permitted and enabled. The scanner calls isEnabled first,
 * then uses the narrower checks to choose which exception to throw.
 */
package pl.garrebex.lokalizator.itag;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Private constructor; only the static methods are used.
 */
final class BluetoothStateUtil {

    private BluetoothStateUtil() {
    }

    static boolean isEnabled(@NonNull final Context context) {
        // Both conditions must hold; on releases before Marshmallow this reduces to the Bluetooth
        // check alone.
        return isBluetoothEnabled(context) && isLocationEnabled(context);
    }

    static boolean isBluetoothEnabled(@NonNull final Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // getAdapter returns null on hardware without Bluetooth, which counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    static boolean isLocationEnabled(@NonNull final Context context) {
        if (!shouldCareAboutLocation()) {
            // Location is only checked from Android Marshmallow on
            return true;
        }

        // Without permission, provider state cannot count as enabled, so this returns false before
        // querying the LocationManager.
        if (!hasLocationPermission(context)) {
            return false;
        }

        // Location counts as enabled if either the GPS or the network provider is on
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    static boolean hasLocationPermission(final Context context) {
        // Either coarse or fine location permission is enough; before Marshmallow, permission is
        // treated as granted.
        return !shouldCareAboutLocation() ||
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean shouldCareAboutLocation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

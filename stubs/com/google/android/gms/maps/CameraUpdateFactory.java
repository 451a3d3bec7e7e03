// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services Maps: only
// newLatLngZoom, the one camera move the app makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}

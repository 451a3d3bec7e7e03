// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services Maps: a camera move,
// made by CameraUpdateFactory and passed to GoogleMap.moveCamera. It holds just the target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

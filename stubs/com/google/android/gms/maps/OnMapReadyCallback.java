// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services Maps (the one
// served here needs AndroidX). Called once the map of a MapView is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

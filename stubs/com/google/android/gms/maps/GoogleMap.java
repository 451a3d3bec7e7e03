// Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services Maps (the one served here
// needs AndroidX). It draws no tiles: it keeps the markers added and the camera target, so what the
// map would show can be read (getMarkers, getCameraTarget) and a marker tapped (clickMarker); these
// three exist only in the stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getIcon());
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker; the camera stays where it is.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * Only the target is kept and the zoom is ignored, unlike the library, which applies both.
     */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /**
     * What a tap on a shown marker does: the listener gets it; a marker no longer on the map is
     * ignored.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && markers.contains(marker)) {
            onMarkerClickListener.onMarkerClick(marker);
        }
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services Maps: the
// image of a marker. getBitmap exists only in the stand-in, so the image can be read.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

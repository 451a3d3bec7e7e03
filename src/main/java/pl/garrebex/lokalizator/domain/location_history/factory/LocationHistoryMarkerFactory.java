/*
 * Renders a map-marker Bitmap offscreen by putting an avatar bitmap into an inflated marker layout
 * and drawing that layout onto a canvas. Both create methods first produce the avatar, from an
 * image file path with a drawable-resource fallback or from the resource alone, and then pass it
 * to createMarker. The layout is inflated once in the constructor and reused for every marker, so
 * each call overwrites the image set by the previous one and calls must not overlap.
 */
package pl.garrebex.lokalizator.domain.location_history.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.garrebex.lokalizator.R;

public class LocationHistoryMarkerFactory {

    private final Context context;
    /**
     * Inflated once with no parent, which is why InflateParams is suppressed; it is never attached
     * to a window and is only measured, laid out and drawn by hand.
     */
    private final FrameLayout markerView;
    private final CircleImageView avatarView;

    @SuppressLint("InflateParams")
    public LocationHistoryMarkerFactory(@NonNull Context context) {
        this.context = context;
        this.markerView = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.marker_location_history, null, false);
        this.avatarView = markerView.findViewById(R.id.marker_location_history_avatar);
    }

    /**
     * decodeFile returns null when the path is null or the file cannot be decoded, and only then
     * is the resource avatar used instead.
     */
    public Bitmap create(String avatar, @DrawableRes int avatarRes) {
        Bitmap bitmap = createAvatar(avatar);
        if (bitmap == null) {
            bitmap = createAvatar(avatarRes);
        }
        return createMarker(bitmap);
    }

    public Bitmap create(@DrawableRes int avatarRes) {
        Bitmap avatar = createAvatar(avatarRes);
        return createMarker(avatar);
    }

    /**
     * Reads the image straight from the given file path.
     */
    private Bitmap createAvatar(String avatar) {
        return BitmapFactory.decodeFile(avatar);
    }

    /**
     * Rasterises the drawable at its intrinsic size; returns null if the resource yields no
     * drawable, and createMarker then shows no avatar image.
     */
    private Bitmap createAvatar(@DrawableRes int avatarRes) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), avatarRes, null);
        if (drawable == null) {
            return null;
        }
        // ARGB_8888 keeps transparency, so a round or irregular avatar has no opaque background.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the avatar on the shared image view, then measures, lays out and draws the whole marker
     * layout into a new bitmap of exactly its measured size.
     */
    private Bitmap createMarker(Bitmap avatar) {
        avatarView.setImageBitmap(avatar);
        // An UNSPECIFIED spec lets the layout take whatever size its content wants, because there
        // is no parent to constrain it.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        markerView.measure(measureSpec, measureSpec);
        // Layout must follow measure, because getWidth and getHeight stay zero until the view is
        // laid out.
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markerView.getWidth(), markerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerView.draw(canvas);
        return bitmap;
    }

}

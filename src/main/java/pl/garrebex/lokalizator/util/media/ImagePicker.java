/*
 * Lets the user pick an image from a gallery app or take one with a camera app, then turns the
 * result into a file path. pickImage asks Dexter for camera and storage permissions and, once all
 * are granted, starts the chooser built by getPickImageIntent under PICK_IMAGE_ID. The caller must
 * then pass its onActivityResult arguments to getImageFromResult. Camera apps are told to write to
 * one temporary file in the external cache dir. The result handler detects that case, decodes the
 * image at reduced size, stores camera shots in the media store and reads the path from the DATA
 * column. The minimum decode size lives in static fields shared by every caller.
 */
package pl.garrebex.lokalizator.util.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.garrebex.lokalizator.R;

/**
 * Allows choosing image from Gallery or take image with a camera.
 * Use pickImage method to start activity and getImageFromResult to handle activity result.<br>
 *
 * Example:<br>
 * <pre>
 *     {@code
 *
 *          ImagePicker.pickImage(this, "Choose your profile picture");
 *
 *     }
 * </pre>
 * and then handling result:
 *
 * <pre>
 *     {@code
 *
 *          @Override
 *          public void onActivityResult(int requestCode, int resultCode, Intent data) {
 *              super.onActivityResult(requestCode, resultCode, data);
 *              String imagePath = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
 *          }
 *
 *     }
 * </pre>
 */

public class ImagePicker
{
    /**
     * Request code given to startActivityForResult; getImageFromResult returns null for results
     * carrying any other code.
     */
    private static final int PICK_IMAGE_ID = 234;
    /**
     * Name of the camera output file in the external cache dir; every capture and every result
     * check use this same path.
     */
    private static final String TEMP_IMAGE_NAME = "tempImage";

    /**
     * Minimum width and height in pixels that getImageResized tries to reach before it stops
     * lowering the sample size.
     */
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;
    private static final int DEFAULT_MIN_HEIGHT_QUALITY = 400;

    /**
     * Static and changeable through setMinQuality, so a change applies to every later decode in
     * the process.
     */
    private static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;
    private static int minHeightQuality = DEFAULT_MIN_HEIGHT_QUALITY;

    private ImagePicker()
    {
        // Private ctor
    }


    /**
     * Start activity with intent to pick image.
     * Intent contains all avaliable apps so user can choose any image picker he wants.
     *
     * @param chooserTitle Title for app picker intent
     * @see #getImageFromResult(Context, int, int, Intent)
     */
    public static void pickImage(final Activity activity, final String chooserTitle)
    {
        // The permission result arrives asynchronously in the listener. If any permission is
        // denied, nothing is started and the caller is not told.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The chooser is only built once both permissions are held, because the
                        // capture intent needs storage access for its output file.
                        if (report.areAllPermissionsGranted()) {
                            // Reset VM policy so a file:// output Uri can be passed to the camera app
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                            Intent pickImageIntent = getPickImageIntent(activity, chooserTitle);
                            activity.startActivityForResult(pickImageIntent, PICK_IMAGE_ID);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without showing a rationale, so the system permission dialog
                        // is shown again.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Builds one copy of each intent per matching activity, pinned to its package. The last copy
     * becomes the chooser's main target and the rest go in EXTRA_INITIAL_INTENTS. For example, one
     * gallery app and two camera apps give three intents: the second camera intent is the base and
     * the other two are extra choices. Returns null if nothing matches.
     */
    public static Intent getPickImageIntent(@NonNull Context context, @Nullable String chooserTitle)
    {
        Intent chooserIntent = null;

        List<Intent> intentList = new ArrayList<>();
        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent takePhotoIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra("return-data", true);
        takePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTemporalFile(context)));

        // addIntentsToList appends to the list it is given and returns it, so the same list grows
        // across both calls.
        intentList = addIntentsToList(context, intentList, pickIntent);
        intentList = addIntentsToList(context, intentList, takePhotoIntent);

        if (intentList.size() > 0) {
            // The base intent is removed from the list so it does not also appear among the
            // initial intents.
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                    chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
        }

        return chooserIntent;
    }

    /**
     * Only the package is set on each copy, so a package with two matching activities yields two
     * identical copies.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent)
    {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent finalIntent = new Intent(intent);
            finalIntent.setPackage(packageName);
            list.add(finalIntent);
        }
        return list;
    }

    /**
     * Returns null when the result is not OK, has another request code, or no path can be
     * resolved.
     */
    public static String getImageFromResult(final Context context, final int requestCode, final int resultCode, final Intent imageReturnedIntent)
    {
        if (resultCode != Activity.RESULT_OK || requestCode != PICK_IMAGE_ID) {
            return null;
        }

        File tempFile = getTemporalFile(context);

        Uri imageUri;
        boolean isCamera;

        // A missing intent, a missing data Uri, or a Uri that contains the temporary file path is
        // taken to mean the image is in the temporary file.
        isCamera = imageReturnedIntent == null ||
                imageReturnedIntent.getData() == null ||
                imageReturnedIntent.getData().toString().contains(tempFile.toString());

        if (isCamera) {
            imageUri = Uri.fromFile(tempFile);
        } else {
            imageUri = imageReturnedIntent.getData();
        }

        // The downsampled bitmap is only written out when the result came from the camera;
        // getFilePath uses the Uri alone for gallery picks.
        Bitmap bitmap = getImageResized(context, imageUri);

        return getFilePath(context, imageUri, bitmap, isCamera);

    }

    /**
     * A camera image is inserted into the media store as a new entry, so the path returned points
     * at that entry and not at the temporary file. A gallery Uri is queried as it is. The path
     * comes from the first row's DATA column.
     */
    private static String getFilePath(final Context context, final Uri imageUri, Bitmap bitmap, boolean isCamera)
    {
        Uri modifiedUri;
        if (isCamera) {
            String modifiedPath = saveBitmap(context, bitmap);
            if (modifiedPath == null) {
                return null;
            }
            // insertImage returns a content Uri as a string, which is parsed back so it can be
            // queried like a gallery result.
            modifiedUri = Uri.parse(modifiedPath);
        } else {
            modifiedUri = imageUri;
        }

        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(modifiedUri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Content with no row or no DATA column has no path.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        } finally {

            // The cursor is closed on every return path, including the early null returns.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Nullable
    private static String saveBitmap(final Context context, final Bitmap bitmap)
    {
        // The app name is used as both title and description. The result is null when the insert
        // fails, which getFilePath turns into a null path.
        return MediaStore.Images.Media.insertImage(
                context.getContentResolver(),
                bitmap,
                context.getString(R.string.app_name),
                context.getString(R.string.app_name));
    }

    private static File getTemporalFile(Context context)
    {
        // The camera output and the result check must both build the file here, or the contains
        // check in getImageFromResult stops recognising camera results.
        return new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME);
    }

    /**
     * Decodes with sample sizes 5, 3, 2, 1 in that order. It stops at the first bitmap that meets
     * both minimums, at a null decode, or after size 1. BitmapFactory rounds the sample size down
     * to a power of two. For example, a 1000x800 image is decoded at 250x200 for 5 (used as 4),
     * which is too small, and then at 500x400 for 3 (used as 2), which is returned.
     */
    private static Bitmap getImageResized(@NonNull final Context context, final Uri imageUri)
    {
        int[] sampleSizes = new int[]{5, 3, 2, 1};

        int maxRestarts = sampleSizes.length;
        // Starts at -1 because the loop increments the index before its first use.
        int sizeIndex = -1;

        Bitmap bitmap;

        do {
            // A null decode ends the loop, and that null becomes the result.
            bitmap = decodeBitmap(context, imageUri, sampleSizes[++sizeIndex]);
        } while (bitmap != null && maxRestarts > sizeIndex + 1 && (
                bitmap.getWidth() < minWidthQuality ||
                        bitmap.getHeight() < minHeightQuality)
        );

        return bitmap;
    }

    /**
     * Returns null when the Uri can't be opened. The descriptor is closed after decoding.
     */
    private static Bitmap decodeBitmap(@NonNull final Context context, final Uri imageUri, final int sampleSize)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(imageUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileDescriptor == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        } finally {
            try {
                // Closed in finally, so the descriptor is released even when decoding throws.
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The values are not checked: zero or negative minimums make the first decode, the smallest
     * one, always acceptable.
     */
    public static void setMinQuality(int widthQuality, int heightQuality)
    {
        minWidthQuality = widthQuality;
        minHeightQuality = heightQuality;
    }
}

package pl.garrebex.lokalizator.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Class providing convenience method to check
 * is permission granted or not.
 */
public final class PermissionChecker
{
    private PermissionChecker()
    {
    }


    /**
     * Checks is all provided permissions granted
     * by user.
     *
     * @param context context
     * @param permissions permissions to check is granted
     * @return true if all permissions are granted, false otherwise
     */
    public static boolean hasPermission(Context context, @NonNull String... permissions)
    {
        // An empty argument list returns true.
        for (String permission : permissions)
        {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }

        return true;
    }
}

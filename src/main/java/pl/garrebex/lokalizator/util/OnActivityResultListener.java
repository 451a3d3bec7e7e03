/*
 * Callback receiving an activity result's request code, result code and intent.
 */
package pl.garrebex.lokalizator.util;

import android.content.Intent;

public interface OnActivityResultListener
{
    void onActivityResultReceived(int requestCode, int resultCode, Intent intent);
}

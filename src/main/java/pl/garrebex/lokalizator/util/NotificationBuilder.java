/*
 * Builds auto-cancelling notifications on the app's background channel, with a shared small icon,
 * the accent color and default vibration. The resource-id overload resolves title and content
 * through the stored context and delegates to the String overload, which does all the
 * configuration.
 */
package pl.garrebex.lokalizator.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;

/**
 * Creates {@link android.app.Notification} objects.
 *
 * Having the same icon and using same color.
 */
public class NotificationBuilder
{
    private final Context context;


    public NotificationBuilder(@NonNull Context context)
    {
        this.context = context;
    }


    public Notification build(
            @StringRes int titleResId,
            @StringRes int contentResId,
            @Nullable PendingIntent deleteIntent)
    {
        return build(context.getString(titleResId), context.getString(contentResId), deleteIntent);
    }


    public Notification build(
            @NonNull String title,
            @NonNull String content,
            @Nullable PendingIntent deleteIntent)
    {
        // The channel id is fixed here, so callers cannot pick another channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NTTApplication.BACKGROUND_NOTIFICATION_CHANNEL_ID);

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(ContextCompat.getColor(context, R.color.colorAccent));

        // A null deleteIntent leaves the delete intent unset.
        if (deleteIntent != null)
        {
            builder.setDeleteIntent(deleteIntent);
        }

        Notification notification = builder.build();
        // Vibration is ORed into defaults after build(), so any other default flags stay set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        return notification;
    }
}

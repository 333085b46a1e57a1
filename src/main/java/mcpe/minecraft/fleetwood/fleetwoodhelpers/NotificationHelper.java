/*
 * Posts one app notification whose custom layout shows the given title and message. On Android 8
 * and later the channel is registered first, because a notification posted to a channel that does
 * not exist is not shown there. The layout is then filled through RemoteViews and attached with
 * NotificationCompat.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import mcpe.minecraft.fleetwood.R;

/**
 * Posts a notification laid out by fleetwood_custom_notification.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "fleetwood_channel";
    /**
     * The id is fixed, so each call replaces the earlier notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void showCustomNotification(Context context, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps its first importance, so changing the
            // level here does not affect a channel created earlier.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // The ids notification_title and notification_message must exist in that layout, or the
        // text cannot be set.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.fleetwood_custom_notification);
        views.setTextViewText(R.id.notification_title, title);
        views.setTextViewText(R.id.notification_message, message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.fleetwood)
                .setContentTitle(title)
                .setContentText(message)
                .setCustomContentView(views)
                .setAutoCancel(true);
        // Called once the notification permission is granted.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}

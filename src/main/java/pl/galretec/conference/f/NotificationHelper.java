/*
 * Posts the evaluation notification, first creating its channel on Android O and later, where a
 * notification needs one.
 */
package pl.galretec.conference.f;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import pl.galretec.conference.R;

public final class NotificationHelper {
    private static final String CHANNEL = "conference";

    /**
     * Asks the user to evaluate the conference.
     */
    public static void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an existing id adds no second channel, so this can run on every
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id 1 means a later post replaces the earlier notification rather than adding
        // another.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_check_circle_black_48dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.evaluation))
                .build());
    }
}

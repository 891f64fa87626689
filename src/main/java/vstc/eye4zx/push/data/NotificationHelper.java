/*
 * Keeps one lazily created NotificationHelper and posts a system notification that opens the given
 * Intent when tapped. Because the id is fixed, each notification replaces the previous one this
 * helper showed.
 */
package vstc.eye4zx.push.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.eye4zx.client.R;

/**
 * 显示系统notification Show the system notification
 *
 */

public class NotificationHelper {
    public static NotificationHelper instances;

    /**
     * Creates the instance on the first call, with a second null check under the class lock.
     */
    public static NotificationHelper getInstances() {
        // 双重校验
        if (null == instances) {
            synchronized (NotificationHelper.class) {
                if (null == instances) {
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }

    // notification显示
    public void showNotification(Context ctx, String title, String text,
                                 Intent intent) {
        NotificationManager mnotifiManager = null;
        long when = System.currentTimeMillis();
        PendingIntent pintent = null;
        Notification mNotification = null;
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching earlier PendingIntent is reused
        // and its extras are replaced by this intent's.
        pintent = PendingIntent.getActivity(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(ctx)
                .setTicker(null).setAutoCancel(true).setContentTitle(title)
                .setContentText(text).setContentIntent(pintent)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        mNotification = builder.build();
        mnotifiManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each call replaces the notification posted by the previous call.
        mnotifiManager.notify(0, mNotification);
    }
}

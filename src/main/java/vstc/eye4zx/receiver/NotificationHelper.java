/*
 * Posts a system notification with the given title and text that opens the given intent when
 * tapped and then dismisses itself. One shared instance is created lazily with double-checked
 * locking in getInstances. Each call uses notification id 0 and pending-intent request code 0, so
 * a new notification replaces the one already shown.
 */
package vstc.eye4zx.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.eye4zx.client.R;

public class NotificationHelper {
    public static NotificationHelper instances;
    public static NotificationHelper getInstances() {
        if(instances == null){
            synchronized (NotificationHelper.class) {
                if(instances == null){
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }
    public void showNotification(Context context, String title, String content, Intent intent){
        long l = System.currentTimeMillis();
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent, and
        // its extras are overwritten by the latest intent's.
        PendingIntent p = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(p)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager. getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) )
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification n = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a later notification replaces the visible one instead of stacking
        // beside it.
        nm.notify(0,n);
    }
}

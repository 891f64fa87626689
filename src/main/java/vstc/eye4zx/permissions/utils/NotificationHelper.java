/*
 * Builds and posts system notifications for push messages through a lazily created shared
 * instance. Every posting method uses notification id 0, so each new notification replaces the one
 * shown before it. On Android O and later, the channel-based methods create a channel before
 * building the notification. The sound comes from one of three places: a raw resource named after
 * the channel id, the default notification ringtone, or a fixed URI chosen by mapping the JSON
 * event string through choiceEvent. The two event-based methods first call onNoSound, which
 * vibrates the device when the ringer is in vibrate mode.
 */
package vstc.eye4zx.permissions.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.common.util.LogUtils;

import vstc.eye4zx.client.R;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.VibratorUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

public class NotificationHelper {
    /**
     * Public and not volatile, so callers can read or overwrite it directly without going through
     * getInstances.
     */
    public static NotificationHelper instances;

    /**
     * Double-checked locking: the second null test inside the class lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static NotificationHelper getInstances() {
        if (instances == null) {
            synchronized (NotificationHelper.class) {
                if (instances == null) {
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }

    /**
     * 用于单独的提示，没有图片，只有title，content不显示
     */
    public void showNotificationH(Context context, String channel_id, String title, String content, Intent intent, boolean is_delete) {
        Uri soundUri = null;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent from an earlier
        // call keeps its identity but gets this intent's extras, so an older notification opens
        // with the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Stays "PUSHID" unless the device is on O or later and channel_id contains "push"; for
        // example, "push_alarm" becomes the channel id, while null or "abc" falls back to
        // "PUSHID".
        String CHANNEL_ID = "PUSHID";
        LogUtils.i("channel_id-" + channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != channel_id && channel_id.contains("push")) {
                CHANNEL_ID = channel_id;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Eye4", importance);
                mChannel.setDescription("Eye4");
                // A channel's sound and vibration are fixed by the system once it exists, so later
                // calls with the same id cannot change them; only the raw resource named after the
                // id is ever used for it.
                Uri CHANNEL_URI = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + CHANNEL_ID);
                mChannel.setSound(CHANNEL_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // The pattern alternates wait and vibrate times in milliseconds, starting with a
                // 100 ms wait; the nine entries add up to 2800 ms for one run.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(mChannel);
            } else {
                // This fallback channel sets no sound, and on O and later the channel's sound
                // overrides the builder's, so the sound chosen below only matters on older
                // versions.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "PUSH", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }

        // Default notification ringtone unless channel_id contains "push", in which case the raw
        // resource with the same name is used, matching the channel sound set above.
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (null != channel_id && channel_id.contains("push")) {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel_id);
        }

        // Content text is forced to an empty string, so the content parameter is never shown;
        // defaults carry only lights, so the sound comes solely from setSound and no default
        // vibration is added.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker("push")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText("")
                .setSmallIcon(R.drawable.eye4)
                .setSound(soundUri)
                .setWhen(System.currentTimeMillis())
                .setDefaults(0 | Notification.DEFAULT_LIGHTS);
        // A tap action is attached only when is_delete is true; without it, tapping the
        // notification opens nothing.
        if (is_delete) {
            mBuilder.setContentIntent(pendingIntent);
        }
        // Uses id 0 with no tag, the same as every other method here, so it replaces whatever
        // notification this helper posted last.
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * 用于单独的提示，没有图片，只有title与content
     */
    @TargetApi(22)
    public void showNotification(Context context, String title, String content, Intent intent) {
        // Shows both title and content; a tap opens the intent through request code 0 with
        // FLAG_UPDATE_CURRENT, and the notification goes out under id 0.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 构建消息通知
        Notification notification = new Notification.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.eye4)
                .setSound(soundUri)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }

    /**
     * 根据事件类型选择提示音的推送通知
     */
    public void showNotificationGoogleH(Context context, String content, String event_type, String channelID, Intent intent) {
        // Runs before anything is built, so vibrate mode gets an explicit vibration from
        // VibratorUtils regardless of the notification's own sound.
        onNoSound(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and a
        // matching intent, so only the newest notification's tap still works.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id comes straight from the caller, and its sound is the raw resource
            // with that same name.
            NotificationChannel mChannel = new NotificationChannel(channelID, "GOOGLE", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(true);
            mChannel.setDescription("GOOGLE");
            Uri CHANNEL_URI = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channelID);
            mChannel.setSound(CHANNEL_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelID)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker("push")
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // choiceEvent reparses the JSON on each branch: "D1" and "doorbell" share one fixed URI,
        // "alarm" and "babyCry" each have their own, and anything else falls back to
        // DEFAULT_SOUND; these URIs hard-code the package name instead of using getPackageName.
        if (choiceEvent(event_type).equals("D1")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623955"));
        } else if (choiceEvent(event_type).equals("doorbell")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623955"));
        } else if (choiceEvent(event_type).equals("alarm")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623936"));
        } else if (choiceEvent(event_type).equals("babyCry")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623937"));
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            mBuilder.setSmallIcon(R.drawable.eye4);
        } else {
            mBuilder.setSmallIcon(R.drawable.eye4);
        }

        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Same title, content and sound selection as showNotificationGoogleH, but it creates no
     * channel and gives the builder no channel id.
     */
    public void showNotificationGoogle(Context context, String content, String event_type, Intent intent) {
        onNoSound(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (choiceEvent(event_type).equals("D1")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623955"));
        } else if (choiceEvent(event_type).equals("doorbell")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623955"));
        } else if (choiceEvent(event_type).equals("alarm")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623936"));
        } else if (choiceEvent(event_type).equals("babyCry")) {
            mBuilder.setSound(Uri.parse("android.resource://vstc.eye4zx/2131623937"));
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            mBuilder.setSmallIcon(R.drawable.eye4);
        } else {
            mBuilder.setSmallIcon(R.drawable.eye4);
        }

        // Posts under id 0, replacing whichever notification this helper showed last.
        NotificationManager mManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        mManager.notify(0, mBuilder.build());
    }

    /**
     * The argument is a JSON string from which the "event" and "dz" fields are read; the method
     * returns one of "D1", "doorbell", "alarm", "babyCry" or "default".
     */
    private String choiceEvent(String event_type_str) {
        String event_type = JSONUtils.getString(event_type_str, "event");
        String dz = JSONUtils.getString(event_type_str, "dz");
        // "D1", "D1-alarm" and "D2" all collapse to "D1".
        if (event_type.equals("D1") || event_type.equals("D1-alarm") || event_type.equals("D2")) {
            return "D1";
        } else if ("doorbell".equals(event_type)) {
            return "doorbell";
        } else if (event_type.equals("notice") || event_type.equals("alarm")) {
            // "notice" and "alarm" events map to "alarm" only for these dz strings; for example,
            // dz "7" gives "alarm", while dz "3" or "07" falls through to "default".
            if ("21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz)) {
                return "alarm";
            }
        } else if (event_type.equals("babyCry")) {
            return "babyCry";
        }
        return "default";
    }

    /**
     * Acts only in vibrate mode; the silent and normal modes are just logged, and any other ringer
     * mode is ignored.
     */
    private void onNoSound(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                LogTools.print("RINGER_MODE_SILENT");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                /*添加震动*/
                VibratorUtils.getIns().vibrator(context);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                LogTools.print("RINGER_MODE_NORMAL");
                break;
        }
    }
}

package vstc.eye4zx.push.data;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.mirobex.msg_center.utils.MsgPushTools;

import org.json.JSONObject;

import java.util.List;

import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.utils.Utils;
import vstc.eye4zx.widgets.PopWindowManager;

/**
 * Where a push takes the user. While the app runs, a push opens its screen (the door bell
 * snapshot, the alarm video) or the floating alert; when the app is not running, the forms with
 * a push type and status start the app with the push (pushType, pushStatus, customContent), which
 * the home screen hands to ShowPushUtils once signed in.
 */
public class PushTools {
    private static final String D1_PUSH_ACTIVITY = "vstc.eye4zx.push.TakePicDoorBellPushActivity";

    /** The door bell snapshot screen for a push: dz, imgurl, type and uid come from its content. */
    public static void startD1(Context context, String content, String time, String event, String name, boolean type) {
        JSONObject json = json(content);
        MsgPushTools.startD1(context, time, json.optString("dz"), json.optString("imgurl"), json.optString("type"),
                json.optString("uid"), type);
    }

    /** The door bell snapshot screen for a message of the message centre. */
    public static void startD1(Context context, String time, String dz, String imgurl, String typeDevice, String uid, boolean type) {
        MsgPushTools.startD1(context, time, dz, imgurl, typeDevice, uid, type);
    }

    public static void startD1(Context context, String content, int pushType, int pushStatus, String time, String event, String name, boolean type) {
        startAppWithPush(context, pushType, pushStatus, content);
    }

    public static void startD1(Context context, String content, String time, int pushType, int pushStatus, String event, String name, boolean type) {
        startAppWithPush(context, pushType, pushStatus, content);
    }

    /** The alarm video of a push. */
    public static void startPushPlay(Context context, String title, PushBean bean, String event, String dz) {
        PushPlayAcitvity.clearOldActivity();
        Intent intent = new Intent(context, PushPlayAcitvity.class);
        intent.putExtra("pushBean", bean);
        intent.putExtra("doorbell", event);
        intent.putExtra("push_dz", dz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPushPlay(Context context, int pushType, int pushStatus, String content) {
        startAppWithPush(context, pushType, pushStatus, content);
    }

    /** The floating alert of a door bell push; a tap on it opens its video. */
    public static void showDoorWindowDiolog(Context context, String uid, String name, String time, String imgurl, String tfcard, String content) {
        PopWindowManager.setPopWindowManager(context, name, time, false, new PushBean(time, tfcard, name, uid), "doorbell",
                json(content).optString("dz"));
    }

    public static void showDoorWindowDiolog(Context context, int pushType, int pushStatus, String content, String uid, String name, String time, String imgurl, String tfcard) {
        startAppWithPush(context, pushType, pushStatus, content);
    }

    /** The floating alert of an alarm push (dz its kind); a tap on it opens its video. */
    public static void showWindowDiolog(Context context, String uid, String dz, String tfcard, String name, String time, int status) {
        PopWindowManager.setPopWindowManager(context, name, time, status == 1, new PushBean(time, tfcard, name, uid), "alarm", dz);
    }

    /** The floating alert; a tap on it opens the app's messages. */
    public static void showNotify(Context context, String title, String time, boolean status) {
        PopWindowManager.setPopWindowManager(context, title, time, status);
    }

    /** The floating alert; a tap on it opens the push's video. */
    public static void showNotify(Context context, String title, String time, boolean status, PushBean bean, String event, String dz) {
        PopWindowManager.setPopWindowManager(context, title, time, status, bean, event, dz);
    }

    /** Opens the app. */
    public static void startNormal(Context context) {
        Utils.startApp(context, new Intent());
    }

    /** Opens the app at its messages. */
    public static void startMsg(Context context) {
        Intent intent = new Intent();
        intent.putExtra("openMsg", true);
        Utils.startApp(context, intent);
    }

    /** A cancelled alarm: closes the alarm screen if it is open. */
    public static void stopAlarm(Context context) {
        if (MessageReceiver.mStopLockAlarmInterface != null) {
            MessageReceiver.mStopLockAlarmInterface.stopAlarm();
        }
    }

    /** True when the screen is off or locked. */
    public static boolean getScreenState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return !pm.isInteractive() || (km != null && km.isKeyguardLocked());
    }

    /** True when the app is what the user sees. */
    public static boolean AppisRunningTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** True when the door bell snapshot screen is in front. */
    public static boolean isD1RunningForeground1(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && D1_PUSH_ACTIVITY.equals(top.getClassName());
    }

    private static void startAppWithPush(Context context, int pushType, int pushStatus, String content) {
        Intent intent = new Intent();
        intent.putExtra("pushType", pushType);
        intent.putExtra("pushStatus", pushStatus);
        intent.putExtra("customContent", content);
        Utils.startApp(context, intent);
    }

    private static JSONObject json(String content) {
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

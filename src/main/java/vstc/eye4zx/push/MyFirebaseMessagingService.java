/*
 * Receives Firebase Cloud Messaging pushes and turns the data map of each one that has a
 * notification part into a DbPushBean. The bean's string form goes into the notification and also
 * into the intent for PushCallbackActivity as the "contentGoogle" extra. That activity opens when
 * the notification is tapped. Which NotificationHelper method shows the notification depends on
 * two PermissionTool checks.
 */
package vstc.eye4zx.push;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.common.util.LogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.PushTipDialog;
import vstc.eye4zx.permissions.utils.NotificationHelper;
import vstc.eye4zx.permissions.utils.PermissionTool;
import vstc.eye4zx.push.data.DbPushBean;
import vstc.eye4zx.utils.LogTools;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static int GOOGLE = 4099;
    private DbPushBean mDbPushBean = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages without a notification part are ignored, even when they carry data.
        if (remoteMessage.getNotification() != null) {
            LogUtils.i("--------------111" + remoteMessage.getData());
            Map<String, String> params = remoteMessage.getData();
            handleIntent(params);
        }
    }

    public void handleIntent(Map<String, String> params) {
        try {
            // A missing time becomes "" and fails to parse. That error, and any other, is caught
            // below and the push is dropped; a time of 0 is dropped silently.
            long _t = Long.parseLong(getValue(params, "time"));
            if (_t == 0) {
                return;
            }
            String event = getValue(params, "event");
            String uid = getValue(params, "uid");
            String did_ret = uid;
            String string_t = (_t + "");
            String tfcard_flag = "";
            // Keeps the first 10 digits, so a millisecond stamp such as 1234567890123 becomes
            // 1234567890. A value with fewer than 10 digits throws and the push is dropped.
            String string_time = string_t.substring(0, 10);
            String channelId = getValue(params, "channelId");
            String alert = getValue(params, "alert");
            String imgurl = "";
            // imgurl takes precedence over cover; with neither key the URL stays empty.
            if (params.containsKey("imgurl")) {
                imgurl = params.get("imgurl");
            } else if (params.containsKey("cover")) {
                imgurl = params.get("cover");
            }
            String type = getValue(params, "type");
            String dz = getValue(params, "dz");
            tfcard_flag = getValue(params, "tfcard");
            // Face-recognition pushes take the device id from "did" instead of "uid" and force dz
            // and type to fixed values.
            if (event.equals("face_recognized")) {
                did_ret = params.get("did");
                dz = "43";
                type = "10";
            }
            LogTools.debug("push", "google receive !!! string_time=" + string_time + ", zzz_uid=" + did_ret + ", zzz_event=" + event);
            LogTools.debug("push", "google receive !!! string_time=" + string_time + ", zzz_alert=" + alert + ", zzz_uid=" + did_ret + ", tfcard=" + tfcard_flag +
                    ", type=" + type + ", dz=" + dz + ", imgurl=" + imgurl);
            mDbPushBean = new DbPushBean(string_time
                    , alert
                    , event
                    , did_ret
                    , tfcard_flag
                    , type
                    , dz
                    , imgurl);
            String contentjson = mDbPushBean.toString();
            LogTools.debug("push", "google receive !!! string_time=" + mDbPushBean.toString());
            Intent intent = new Intent(this, PushCallbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("contentGoogle", contentjson);
            NotificationHelper instances = NotificationHelper.getInstances();
            // When both checks pass, the channel id from the push is also handed to the helper.
            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this))
                instances.showNotificationGoogleH(this, alert, contentjson, channelId, intent);
            else
                instances.showNotificationGoogle(this, alert, contentjson, intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("push", "printStackTrace=" + e.getMessage());
        }
    }

    /**
     * Returns "" for an absent key so callers can use equals without a null check. A key that is
     * present with a null value still yields null.
     */
    public String getValue(Map<String, String> params, String key) {
        if (params.containsKey(key)) {
            return params.get(key);
        }
        return "";
    }

    private Context context;
    private static Dialog local;

    /**
     * Posted to the main looper so the PushTipDialog is built on the UI thread, shown at the top
     * of the screen. The window type is set twice, and the second, system alert, is the one in
     * force.
     */
    private void sendNotification(final String title, final String time, String content) {
        context = MyFirebaseMessagingService.this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                local = new PushTipDialog(
                        MyFirebaseMessagingService.this.context,
                        R.style.MyDialog, title, time);
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                WindowManager.LayoutParams attributes = local.getWindow().getAttributes();
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                local.getWindow().setGravity(Gravity.TOP);
                attributes.y = 50;
                local.show();
            }
        });
    }


    /**
     * Returns the Gson form of mDbPushBean, the bean left by the latest handleIntent call, or
     * "null" if there is none. The values read from the message here are only logged or dropped.
     */
    private String getContentJson(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        LogTools.print("google push data=" + remoteMessage.getFrom() + "=====" + remoteMessage.getData());
        Log.e("FROM", remoteMessage.getFrom());
        long subSEC = remoteMessage.getSentTime() / 1000;
        String title = notification.getTitle();
        String string_t = (subSEC + "");
        Map<String, String> params = remoteMessage.getData();
        String event = params.get("event");
        String uid = params.get("uid");
        String tfcard_flag = "";
        if (notification.getSound() != null) {
            tfcard_flag = notification.getSound();
        }
        String string_time = string_t.substring(0, 10);
        String contentjson = new Gson().toJson(mDbPushBean);
        return contentjson;
    }
}

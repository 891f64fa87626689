/*
 * Entry screen for tapped push notifications from three channels: a "content" string (messageHua),
 * a MiPush message under "key_message", or the "contentGoogle" string built by
 * MyFirebaseMessagingService. The first non-empty one, in that order, is converted to JSON and its
 * type, event and dz are read. PushConsoleManager then decides whether to show it, and
 * ShowPushUtils shows it with a channel code of 2, 1 or 3. The screen finishes itself when the
 * push is rejected or not shown, or when an exception occurs.
 */
package vstc.eye4zx.push;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.R;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.push.data.ShowPushUtils;
import vstc.eye4zx.push.utils.PushConvertUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

public class PushCallbackActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushtcallback);
        // Registered with both activity lists so that either one can finish it later.
        ActivityManagerUtils.getInstance().addActivity(this);
        BaseApplication.getInstance().addActivity(this);
        try {
            MiPushMessage messageMi = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            String messageHua = getIntent().getStringExtra("content");
            String content_google = getIntent().getStringExtra("contentGoogle");
            LogTools.debug("push", "push callback messageMi=" + messageMi + ", messageHua=" + messageHua + ", messageGoogle=" + content_google);
            // A non-empty string here wins over any MiPush message or Google content in the same
            // intent.
            if (messageHua != null && messageHua.length() != 0) {
                {
                    String json = PushConvertUtils.convertJson(messageHua);
                    LogTools.debug("push", "hua receive data notification content : " + json);

                    String type = JSONUtils.getString(json, "type");
                    String event = JSONUtils.getString(json, "event");
                    String dz = JSONUtils.getString(json, "dz");
                    // choiceShow gets channel code 2, and showPushMsg gets the same code, 1 as its
                    // second argument and a fixed title.
                    if (PushConsoleManager.getInstance().choiceShow(this, 2, event, dz, type)) {
                        LogTools.debug("push", "push 1");
                        boolean show = ShowPushUtils.getIns().showPushMsg(this, 2, 1, json, "EyeCloud");
                        if (show == false) {
                            LogTools.debug("push", "push 1");
                            ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                        }
                    } else {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                }
            } else if (messageMi != null && messageMi.getContent() != null && messageMi.getContent().length() != 0) {
                String json = PushConvertUtils.convertJson(messageMi.getContent());
                LogTools.debug("push", "mi receive data notification content : " + messageMi.getContent());
                String type = JSONUtils.getString(json, "type");
                String event = JSONUtils.getString(json, "event");
                String dz = JSONUtils.getString(json, "dz");
                if (PushConsoleManager.getInstance().choiceShow(this, 1, event, dz, type)) {
                    // Unlike the other branches, the title comes from the MiPush message itself.
                    boolean show = ShowPushUtils.getIns().showPushMsg(this, 1, 1, json, messageMi.getTitle());
                    if (show == false) {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                } else {
                    ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                }
            } else if (content_google != null && content_google.length() != 0) {
                String json = PushConvertUtils.convertJson(content_google);
                LogTools.debug("push", "google push click notification content : " + json);
                String type = JSONUtils.getString(json, "type");
                String event = JSONUtils.getString(json, "event");
                String dz = JSONUtils.getString(json, "dz");
                // The two Google branches differ only in the second argument to showPushMsg: 0
                // when checkRunforGoogle passes and 1 otherwise.
                if (PushConsoleManager.getInstance().checkRunforGoogle(this)) {
                    if (PushConsoleManager.getInstance().choiceShowGorGoogle(this, 3, event, dz, type)) {
                        boolean show = ShowPushUtils.getIns().showPushMsg(this, 3, 0, json, "eye");
                        if (show == false) {
                            ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                        }
                    } else {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                } else {
                    if (PushConsoleManager.getInstance().choiceShowGorGoogle(this, 3, event, dz, type)) {
                        boolean show = ShowPushUtils.getIns().showPushMsg(this, 3, 1, json, "eye");
                        if (show == false) {
                            ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                        }
                    } else {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure closes the screen instead of leaving an empty page.
            e.printStackTrace();
            ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
        }
    }

    /**
     * The new intent is not passed to setIntent and nothing is read again, so a push delivered to
     * a running instance is not handled; getIntent keeps the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * True when the top activity of the most recent task belongs to this app's package. An empty
     * task list would throw.
     */
    private static boolean AppisRunningTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (currentPackageName != null && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }


    /**
     * True while the keyguard restricts input, that is while the lock screen is up, whatever the
     * display's power state.
     */
    private static boolean getScreenState(Context context) {
        String sensorService = Context.KEYGUARD_SERVICE;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(sensorService);
        boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
        if (inKeyguardRestrictedInputMode)
            return true;
        else
            return false;
    }

    /**
     * Reads uid and imgurl from customContent and opens TakePicDoorBellPushActivity with them plus
     * time, event and alert. Both keys are required: bad JSON or a missing key is logged and
     * nothing starts.
     */
    private static void startD1(Context context, String customContent, String time, String event, String alert) {
        try {
            JSONObject jobj = new JSONObject(customContent);
            String uid = jobj.getString("uid");
            String imgurl = jobj.getString("imgurl");
            Intent local = new Intent(context, TakePicDoorBellPushActivity.class);
            // Required because the given context need not be an activity.
            local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            local.putExtra("time", time);
            local.putExtra("imgurl", imgurl);
            local.putExtra("event", event);
            local.putExtra("uid", uid);
            local.putExtra("alert", alert);
            context.startActivity(local);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Turns one incoming push message into an in-app reaction. It flags and broadcasts that news
 * arrived, converts and parses the payload as JSON, and normalizes the time string. It then
 * branches on whether PushConsoleManager.checkRunforPublic reports true: if so, D1-style,
 * doorbell, allowed and babyCry events go to PushTools screens or notifications; otherwise a wider
 * chain handles expire, alarm, notice, doorbell, cancel, babyCry, D1, D1-alarm, D2 and lock. Most
 * branches use the NotificationHelper showNotificationH path only when both PermissionTool checks
 * pass, and otherwise fall back to a plain notification or PushTools.showNotify. Exceptions thrown
 * during dispatch are logged and swallowed.
 */
package vstc.eye4zx.push.data;

import android.content.Context;
import android.content.Intent;

import com.common.R;
import com.common.util.LogUtils;
import com.mirobex.msg_center.utils.MsgDzUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.BSplashActivity;
import vstc.eye4zx.activity.BStartActivity;
import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.mk.data.source.Injection;
import vstc.eye4zx.permissions.utils.NotificationHelper;
import vstc.eye4zx.permissions.utils.PermissionTool;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.utils.DateUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.PushContentConvertUtils;

public class GeHandle {

    /**
     * Static entry point with no return value. A null payload skips all dispatch, but the news
     * flag, the news broadcast and the GC request still happen.
     */
    public static void deal(Context context, String payload, int pushType, int pushStatus, String event, String title, String time) {
        LogTools.debug("push", "GeHandle deal content=" + payload);
        LogTools.debug("push", "GeHandle deal pushType=" + pushType);
        LogTools.debug("push", "GeHandle deal pushStatus=" + pushStatus);

        // Conversion runs only on a non-null payload. payload2 is the text that every later parse
        // uses and that is forwarded as push_info, so the raw payload is not used after this line.
        String payload2 = payload == null ? null : PushContentConvertUtils.faceContentConvert(payload);

        // The news flag and the com.message.news broadcast come before any parsing, so they fire
        // on every call, including calls with a null or malformed payload.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent allGrantedIntent = new Intent();
        allGrantedIntent.setAction("com.message.news");
        context.sendBroadcast(allGrantedIntent);

        JSONObject json = null;

        try {
            LogUtils.i("content-" + payload2);
            // A parse failure only prints the stack trace and leaves json null. The first later
            // json.getString then throws a NullPointerException that the outer catch logs, so such
            // a push shows nothing.
            json = payload2 == null ? null : new JSONObject(payload2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A value starting with 20 is cut at indexes 0-4, 4-6, 6-8, 8-10 and 10-12 into the
            // parts of yyyy-MM-dd HH:mm, and anything past index 12 is dropped. A value shorter
            // than 12 characters throws StringIndexOutOfBoundsException, which this
            // NullPointerException catch does not take, so it leaves deal.
            if (time.startsWith("20")) {
                time = new StringBuffer().append(time.substring(0, 4)).append("-").append(time.substring(4, 6)).append("-").append(time.substring(6, 8)).append(" ").append(time.substring(8, 10)).append(":").append(time.substring(10, 12)).toString();
            } else if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")) {
                // Values starting with 14 through 17 are handed to DateUtils.getUnixToNormal as
                // Unix timestamps. Any other prefix leaves time unchanged.
                time = DateUtils.getUnixToNormal(time);
            }
        } catch (NullPointerException e) {
            //time为空时保持原值
        }

        // Every path below needs a payload, so a null payload produces no item broadcast, screen
        // or notification.
        if (payload2 != null) {
            context.sendBroadcast(new Intent("com.message.add.items"));
            try {
                // The two sides handle different event sets. The true side covers D1, D1-alarm,
                // D2, doorbell in any case, events accepted by MsgDzUtils.eventAllowed, and
                // babyCry; the else-if chain covers the rest. The same event can therefore be
                // handled differently depending on what checkRunforPublic returns at this moment.
                if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
                    LogTools.debug("push", "GeHandle running......");

                    // event.equals throws if event is null, and the outer catch then logs it with
                    // nothing shown.
                    if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
                        PushTools.startD1(context, payload2, time, event, title, false);
                    } else if ("doorbell".equalsIgnoreCase(event)) {
                        // getString throws JSONException when a key is absent, so a doorbell
                        // payload without dz ends in the outer catch. Because of short-circuiting,
                        // type is read only when dz is 0 or 1.
                        String dz = json.getString("dz");
                        //dz为0或1且type为DoorBell，或dz为101时，走startD1
                        if (("0".equals(dz) || "1".equals(dz)) && json.getString("type").equals("DoorBell")
                                || dz.equals("101")) {
                            PushTools.startD1(context, payload2, time, event, title, false);
                        } else {
                            // Any other doorbell dz opens the door dialog, with imgurl and tfcard
                            // defaulting to empty strings. A missing uid throws and is swallowed
                            // by this inner catch.
                            try {
                                JSONObject jj = new JSONObject(payload2);
                                String imgurl = jj.has("imgurl") ? jj.getString("imgurl") : "";
                                String tfcard = jj.has("tfcard") ? jj.getString("tfcard") : "";
                                PushTools.showDoorWindowDiolog(context, jj.getString("uid"),
                                        title, time, imgurl, tfcard, payload2);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    } else if (MsgDzUtils.eventAllowed(event)) {
                        String dz = json.getString("dz");
                        // The dz tests run in order. A SmokeAlarm with dz 0, 1 or 4, or a DoorBell
                        // with dz 0 or 1, goes to startD1 before any notification branch is tried.
                        if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz)) && json.getString("type").equals("SmokeAlarm")) {
                            PushTools.startD1(context, payload2, time, event, title, false);
                        } else if (("0".equals(dz) || "1".equals(dz)) && json.getString("type").equals("DoorBell")) {
                            PushTools.startD1(context, payload2, time, event, title, false);
                        } else if (("3".equals(dz) || "2".equals(dz) || "10".equals(dz) || "11".equals(dz))
                                && json.getString("type").equals("SmokeAlarm") || ("2".equals(dz) || "10".equals(dz) || "11".equals(dz))
                                && json.getString("type").equals("DoorBell")) {
                            // Because && binds tighter than ||, this is reached for a SmokeAlarm
                            // with dz 3, 2, 10 or 11, or a DoorBell with dz 2, 10 or 11. A
                            // DoorBell with dz 3, for example, skips it and falls to the later
                            // branches. Both PermissionTool checks must pass for the
                            // channelId-based notification; otherwise PushTools.showNotify is
                            // used.
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                Intent notifyIntent;
                                // Both tests compare two fixed literals that differ, so neither
                                // matches and every arm of this choice builds an intent for
                                // BSplashActivity. The same pattern recurs below.
                                if ("OEM".equalsIgnoreCase("vstc")) {
                                    notifyIntent = new Intent(context, BSplashActivity.class);
                                } else if ("OEM".equalsIgnoreCase("genius")) {
                                    notifyIntent = new Intent(context, BStartActivity.class);
                                } else {
                                    notifyIntent = new Intent(context, BSplashActivity.class);
                                }
                                notifyIntent.putExtra("openMsg", true);
                                // NEW_TASK lets the activity be started from a Context that is not
                                // an Activity.
                                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // channelId must be present in the payload; if it is absent,
                                // getString throws and no notification appears.
                                NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", notifyIntent, false);
                            } else {
                                PushTools.showNotify(context, title, time, true);
                            }
                        } else if (MsgDzUtils.isDz18Type(dz)) {
                            // For dz values that MsgDzUtils.isDz18Type accepts, tfcard, alert and
                            // uid are all required. The PushBean, event, converted payload and dz
                            // travel in the intent to PushPlayAcitvity.
                            PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                    json.getString("alert"), json.getString("uid"));
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                Intent intent = new Intent(context, PushPlayAcitvity.class);
                                intent.putExtra("pushBean", pushBean);
                                intent.putExtra("doorbell", event);
                                intent.putExtra("push_info", payload2);
                                intent.putExtra("push_dz", dz);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", intent, true);
                            } else {
                                // This fallback passes false plus the bean, event and dz, whereas
                                // the generic fallbacks pass true and no bean.
                                PushTools.showNotify(context, title, time, false, pushBean, event, dz);
                            }
                        } else {
                            // Any other dz for an allowed event gets the generic notification,
                            // whose intent opens BSplashActivity with openMsg set.
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                LogTools.debug("push", "GeHandle event==alar H");
                                Intent notifyIntent;
                                if ("OEM".equalsIgnoreCase("vstc")) {
                                    notifyIntent = new Intent(context, BSplashActivity.class);
                                } else if ("OEM".equalsIgnoreCase("genius")) {
                                    notifyIntent = new Intent(context, BStartActivity.class);
                                } else {
                                    notifyIntent = new Intent(context, BSplashActivity.class);
                                }
                                notifyIntent.putExtra("openMsg", true);
                                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", notifyIntent, false);
                            } else {
                                PushTools.showNotify(context, title, time, true);
                            }
                        }
                    } else if (event.equals("babyCry")) {
                        if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                            Intent notifyIntent;
                            if ("OEM".equalsIgnoreCase("vstc")) {
                                notifyIntent = new Intent(context, BSplashActivity.class);
                            } else if ("OEM".equalsIgnoreCase("genius")) {
                                notifyIntent = new Intent(context, BStartActivity.class);
                            } else {
                                notifyIntent = new Intent(context, BSplashActivity.class);
                            }
                            notifyIntent.putExtra("openMsg", true);
                            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", notifyIntent, false);
                        } else {
                            PushTools.showNotify(context, title, time, true);
                        }
                    }

                } else if (event.equals("expire")) {
                    // This intent gets neither openMsg nor NEW_TASK, unlike the generic intents in
                    // the running branch.
                    Intent notifyIntent;
                    if ("OEM".equalsIgnoreCase("vstc")) {
                        notifyIntent = new Intent(context, BSplashActivity.class);
                    } else if ("OEM".equalsIgnoreCase("genius")) {
                        notifyIntent = new Intent(context, BStartActivity.class);
                    } else {
                        notifyIntent = new Intent(context, BSplashActivity.class);
                    }

                    String uid = json.getString("uid");
                    // Only a uid whose push task reports notify as true produces a message. That
                    // task's expiration time is inserted into the cloud_buy_info1 format string.
                    boolean isNotif = Injection.provideTasksManager().getMqttPushTaskNotify(uid);
                    if (isNotif) {
                        String cloudTime = Injection.provideTasksManager().getMqttPushTask(uid).getExpirationTime();
                        String notifyMsg = String.format(context.getResources().getString(R.string.cloud_buy_info1), cloudTime);
                        if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                            // This showNotificationH call passes true, where the running branch's
                            // generic calls pass false.
                            NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), notifyMsg, "", notifyIntent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, notifyMsg, "", notifyIntent);
                        }
                    }
                } else if (event.equals("alarm")) {
                    String dz = json.getString("dz");
                    // Only a SmokeAlarm with dz 0, 1 or 4 goes to startD1. Every other alarm opens
                    // the alarm dialog with the fixed arguments "0" and 1, and tfcard defaults to
                    // empty.
                    if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz)) && json.getString("type").equals("SmokeAlarm")) {
                        PushTools.startD1(context, payload2, time, event, title, false);
                    } else {
                        try {
                            JSONObject jj = new JSONObject(payload2);
                            String tfcard = jj.has("tfcard") ? jj.getString("tfcard") : "";
                            PushTools.showWindowDiolog(context, jj.getString("uid"), "0",
                                    tfcard, title, time, 1);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } else if (event.equals("notice") || MsgDzUtils.eventAllowedNotGeTui(event)) {
                    // Reached for notice and for events that MsgDzUtils.eventAllowedNotGeTui
                    // accepts; dz is required here too.
                    String dz = json.getString("dz");
                    if (("0".equals(dz) || "1".equals(dz)) && json.getString("type").equals("DoorBell")) {
                        PushTools.startD1(context, payload2, time, event, title, false);
                    } else if (("3".equals(dz) || "2".equals(dz) || "10".equals(dz) || "11".equals(dz))
                            && json.getString("type").equals("SmokeAlarm") || ("2".equals(dz) || "10".equals(dz) || "11".equals(dz))
                            && json.getString("type").equals("DoorBell")) {
                        //这些dz不在此处推送通知
                    } else if (json != null && ("25".equals(dz) || MsgDzUtils.isDz18Type(dz) || "100".equals(dz) || "101".equals(dz)
                            || "18".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) ||
                            "41".equals(dz) || "34".equals(dz) || "37".equals(dz) || "handmove".equals(dz))) {//有人移动 异常
                        // Reached for listed dz values that the earlier branches did not take, for
                        // example dz 1 with a type other than DoorBell. json is already non-null
                        // here, because getString ran on it at the start of this branch.
                        PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                json.getString("alert"), json.getString("uid"));
                        LogTools.debug("gehandle 239", "content" + payload2);
                        Intent intent = new Intent(context, PushPlayAcitvity.class);
                        intent.putExtra("pushBean", pushBean);
                        intent.putExtra("doorbell", event);
                        intent.putExtra("push_info", payload2);
                        intent.putExtra("push_dz", dz);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                            NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", intent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, title, "", intent);
                        }
                    } else {

                        // Unlike the running-branch version, this intent is not given NEW_TASK.
                        Intent notifyIntent;
                        if ("OEM".equalsIgnoreCase("vstc")) {
                            notifyIntent = new Intent(context, BSplashActivity.class);
                        } else if ("OEM".equalsIgnoreCase("genius")) {
                            notifyIntent = new Intent(context, BStartActivity.class);
                        } else {
                            notifyIntent = new Intent(context, BSplashActivity.class);
                        }
                        notifyIntent.putExtra("openMsg", true);
                        if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                            NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", notifyIntent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, title, "", notifyIntent);
                        }
                    }
                } else if (event.equals("doorbell")) {
                    // Matched only by exactly lowercase doorbell, whereas the running branch
                    // accepts any case. Also, dz 101 goes to the dialog here rather than to
                    // startD1.
                    String dz = json.getString("dz");
                    if (("0".equals(dz) || "1".equals(dz)) && json.getString("type").equals("DoorBell")) {
                        PushTools.startD1(context, payload2, time, event, title, false);
                    } else {
                        try {
                            JSONObject jj = new JSONObject(payload2);
                            String imgurl = jj.has("imgurl") ? jj.getString("imgurl") : "";
                            String tfcard = jj.has("tfcard") ? jj.getString("tfcard") : "";
                            PushTools.showDoorWindowDiolog(context, jj.getString("uid"),
                                    title, time, imgurl, tfcard, payload2);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } else if (event.equals("cancel")) {
                    // cancel reads no payload fields; it only stops the alarm through PushTools.
                    PushTools.stopAlarm(context);
                } else if (event.equals("babyCry")) {
                    Intent notifyIntent;
                    if ("OEM".equalsIgnoreCase("vstc")) {
                        notifyIntent = new Intent(context, BSplashActivity.class);
                    } else if ("OEM".equalsIgnoreCase("genius")) {
                        notifyIntent = new Intent(context, BStartActivity.class);
                    } else {
                        notifyIntent = new Intent(context, BSplashActivity.class);
                    }
                    notifyIntent.putExtra("openMsg", true);
                    if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                        NotificationHelper.getInstances().showNotificationH(context, json.getString("channelId"), title, "", notifyIntent, true);
                    } else {
                        NotificationHelper.getInstances().showNotification(context, title, "", notifyIntent);
                    }
                } else if (event.equals("D1")) {
                    // D1, D1-alarm and D2 go to startD1 on both sides, whatever checkRunforPublic
                    // returns.
                    PushTools.startD1(context, payload2, time, event, title, false);
                } else if (event.equals("D1-alarm")) {
                    PushTools.startD1(context, payload2, time, event, title, false);
                } else if (event.equals("D2")) {
                    PushTools.startD1(context, payload2, time, event, title, false);
                } else if (event.equals("lock")) {
                    //门锁消息不处理
                }
            } catch (Exception e) {
                // Missing JSON keys, a null json or event, and activity or notification failures
                // all land here alike, so nothing thrown inside this block leaves deal.
                LogTools.debug("push", "GeHandle e=" + e);
                e.printStackTrace();
            }
        }
        // Runs on every call that gets this far, including calls with a null payload; it only
        // requests a collection.
        System.gc();
    }
}

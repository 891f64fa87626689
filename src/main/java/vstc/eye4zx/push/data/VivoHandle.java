/*
 * Turns one incoming push message into UI actions. It first logs the inputs, sets the "news"
 * preference flag and broadcasts "com.message.news". It then parses the payload as JSON and
 * rewrites the time string into a readable form. When a payload is present, it broadcasts
 * "com.message.add.items" and picks a PushTools entry point. The choice depends on
 * PushConsoleManager.checkRunforPublic, the status code, the event type, and the payload's "dz"
 * and "type" fields. Most paths finish PushCallbackActivity afterwards, and any exception during
 * routing is printed and also finishes it.
 */
package vstc.eye4zx.push.data;

import android.content.Context;
import android.content.Intent;

import com.mirobex.msg_center.utils.MsgDzUtils;
import com.mirobex.msg_center.utils.MsgJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.push.ActivityManagerUtils;
import vstc.eye4zx.push.PushCallbackActivity;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.utils.DateUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class VivoHandle {
    /**
     * str is the raw JSON payload, status selects the branch family (1, 2 or anything else), and
     * type is forwarded only on the path where checkRunforPublic is false.
     */
    public static void deal(Context context, String str, int type, int status, String eventType,String alert, String time){
        LogTools.debug("push", "HuaHandle deal content=" + str);
        LogTools.debug("push", "HuaHandle deal pushType=" + type);
        LogTools.debug("push", "HuaHandle deal pushStatus=" + status);

        // Read from the payload itself, separately from the time parameter, and passed untouched
        // to startPushPlay in the public branch, while the reformatted time goes into PushBean.
        String MSGTIME = MsgJsonUtils.getString(str, "time");

        // The flag and broadcast happen before the null check on str, so even an empty message
        // marks news as present.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent intent = new Intent();
        intent.setAction("com.message.news");
        context.sendBroadcast(intent);

        // json stays null if str is null or not valid JSON; branches that then call json.getString
        // throw, and the outer catch finishes the activity.
        JSONObject json = null;
        try {
            if (str != null) {
                json = new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //截取年月日
        try {
            // For a compact timestamp whose first twelve digits are yyyyMMddHHmm, the pieces are
            // rejoined as yyyy-MM-dd HH:mm, dropping anything after position 12.
            if (time.startsWith("20")) {
                StringBuffer sb = new StringBuffer();
                sb.append(time.substring(0, 4));
                sb.append("-");
                sb.append(time.substring(4, 6));
                sb.append("-");
                sb.append(time.substring(6, 8));
                sb.append(" ");
                sb.append(time.substring(8, 10));
                sb.append(":");
                sb.append(time.substring(10, 12));
                time = sb.toString();
            } else if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")) {
                time = DateUtils.getUnixToNormal(time);
            }
        } catch (NullPointerException ne) {
        }

        // A null payload skips all routing and the activity is not finished here; only the final
        // gc call still runs.
        if (str != null) {
            Intent updateIntent = new Intent("com.message.add.items");
            context.sendBroadcast(updateIntent);
            try {
                // The public branch uses the PushTools overloads without type; the else branch
                // uses overloads that take type plus the constant 2.
                if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
                    if (status == 1) {
                        // These event types go straight to startD1 without reading any JSON field.
                        if (eventType.equals("D1") || eventType.equals("D1-alarm") || eventType.equals("D2")) {
                            PushTools.startD1(context, str, time, eventType, alert, false);
                        } else if ("doorbell".equals(eventType)) {
                            // Only dz "0" or "1" together with type "DoorBell" counts as the D1
                            // doorbell case; every other doorbell shows the door dialog.
                            String dz = json.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz))
                                    && json.getString("type").equals("DoorBell")) {  //D1
                                PushTools.startD1(context, str, time, eventType, alert, false);
                            } else {    //不是D1的門鈴
                                try {
                                    JSONObject JSONbbb = new JSONObject(str);
                                    String push_to_uid = JSONbbb.getString("uid");
                                    String alarm_time = alert;
                                    String play_time = time;
                                    String imgurl;
                                    // imgurl and tfcard are optional for the dialog and default to
                                    // the empty string; uid is required, and its absence ends in
                                    // the inner catch.
                                    if (JSONbbb.has("imgurl")) {
                                        imgurl = JSONbbb.getString("imgurl");
                                    } else {
                                        imgurl = "";
                                    }
                                    String cardtype;
                                    if (JSONbbb.has("tfcard")) {
                                        cardtype = JSONbbb.getString("tfcard");
                                    } else {
                                        cardtype = "";
                                    }
                                    PushTools.showDoorWindowDiolog(context, push_to_uid, alarm_time, play_time, imgurl, cardtype, str);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (MsgDzUtils.eventAllowedNotGeTui(eventType)) {
                            // If dz matches neither the D1 doorbell case nor isDz18Type, nothing
                            // is started, but the activity is still finished after the chain.
                            String dz = json.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz))
                                    && json.getString("type").equals("DoorBell")) {  //D1
                                PushTools.startD1(context, str, time, eventType, alert, false);
                            } else if (MsgDzUtils.isDz18Type(dz)) {
                                PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                        json.getString("alert"), json.getString("uid"));
                                PushTools.startPushPlay(context, MSGTIME, pushBean, eventType, dz);
                            }
                        } else if (eventType.equals("alarm")) {
                            // For alarms, dz "0", "1" or "4" with type "SmokeAlarm" goes to
                            // startD1. Otherwise playback starts, and a missing tfcard, alert or
                            // uid throws into the outer catch.
                            String dz = json.getString("dz");
                            if ((("0".equals(dz) || "1".equals(dz) || "4".equals(dz))
                                    && json.getString("type").equals("SmokeAlarm"))) {  //D1
                                PushTools.startD1(context, str, time, eventType, alert, false);
                            } else {
                                PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                        json.getString("alert"), json.getString("uid"));
                                PushTools.startPushPlay(context, MSGTIME, pushBean, eventType, dz);
                            }
                        }
                        // Runs after every status 1 event type, including those that matched no
                        // inner condition.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (status == 2) {
                        if (eventType.equals("alarm")) {
                            PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                    json.getString("alert"), json.getString("uid"));
                            PushTools.startPushPlay(context, MSGTIME, pushBean, eventType, json.getString("dz"));
                        } else if (eventType.equals("doorbell")) {
                            PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                    json.getString("alert"), json.getString("uid"));
                            PushTools.startPushPlay(context, MSGTIME, pushBean, eventType, json.getString("dz"));
                        } else if (MsgDzUtils.eventAllowedNotGeTui(eventType)) {
                            String dz = json.getString("dz");
                            // When isDz18Type rejects dz, this status 2 event starts nothing.
                            if (json != null && MsgDzUtils.isDz18Type(dz)) {
                                PushBean pushBean = new PushBean(time, json.getString("tfcard"),
                                        json.getString("alert"), json.getString("uid"));
                                PushTools.startPushPlay(context, MSGTIME, pushBean, eventType, dz);
                            }
                        }

                    } else {
                        // Any status other than 1 or 2 only closes the callback activity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                } else {
                    if (status == 1) {
                        // "expire" opens the normal entry without touching the JSON, so it works
                        // even when json is null.
                        if (eventType.equals("expire")) {
                            PushTools.startNormal(context);
                        } else if (eventType.equals("alarm")) {
                            String dz = json.getString("dz");
                            if ((("0".equals(dz) || "1".equals(dz) || "4".equals(dz))
                                    && json.getString("type").equals("SmokeAlarm"))) {  //D1
                                // The type and constant 2 are passed through to PushTools
                                // alongside the payload.
                                PushTools.startD1(context, str, time, type, 2, eventType, alert, false);
                            } else {
                                try {
                                    // Playback gets the whole raw payload rather than a PushBean,
                                    // and its failure is caught locally so the activity is still
                                    // finished at 206.
                                    PushTools.startPushPlay(context, type, 2, str);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (MsgDzUtils.eventAllowedNotGeTui(eventType)) {
                            String dz = json.getString("dz");
                            if ((("0".equals(dz) || "1".equals(dz)) && json.getString("type").equals("DoorBell"))) {  //D1
                                PushTools.startD1(context, str, time, type, 2, eventType, alert, false);
                            } else if (json != null && MsgDzUtils.isDz18Type(dz)) {
                                PushTools.startPushPlay(context, type, 2, str);
                            } else {
                                // Events allowed by eventAllowedNotGeTui that match neither the D1
                                // doorbell case nor isDz18Type fall back to the message screen.
                                PushTools.startMsg(context);
                            }
                        } else if (eventType.equals("doorbell")) {
                            String dz = json.getString("dz");
                            if ((("0".equals(dz) || "1".equals(dz)) && json.getString("type").equals("DoorBell"))) {  //D1
                                PushTools.startD1(context, str, time, type, 2, eventType, alert, false);
                            } else {
                                try {
                                    // Same optional-field handling as the public doorbell branch,
                                    // but the dialog overload also receives type and the constant
                                    // 2.
                                    JSONObject JSONbbb = new JSONObject(str);
                                    String push_to_uid = JSONbbb.getString("uid");
                                    String alarm_time = alert;
                                    String play_time = time;
                                    String imgurl;
                                    if (JSONbbb.has("imgurl")) {
                                        imgurl = JSONbbb.getString("imgurl");
                                    } else {
                                        imgurl = "";
                                    }
                                    String cardtype;
                                    if (JSONbbb.has("tfcard")) {
                                        cardtype = JSONbbb.getString("tfcard");
                                    } else {
                                        cardtype = "";
                                    }
                                    PushTools.showDoorWindowDiolog(context, type, 2, str, push_to_uid, alarm_time, play_time, imgurl, cardtype);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (eventType.equals("cancel")) {
                            //关闭闹钟
                            PushTools.stopAlarm(context);
                        } else if (eventType.equals("babyCry")) {
                            // "babyCry" uses the same normal entry as unknown event types.
                            PushTools.startNormal(context);
                        } else if (eventType.equals("D1") || eventType.equals("D1-alarm") || eventType.equals("D2")) {
                            PushTools.startD1(context, str, time, type, 2, eventType, alert, false);
                        } else if (eventType.equals("lock")) {

                        } else {
                            // Any unrecognised event type falls back to the normal entry.
                            PushTools.startNormal(context);
                        }

                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                }
            } catch (Exception e) {
                // Any exception escaping the branches, including JSON field lookups on a null or
                // incomplete payload, still finishes the callback activity so it does not stay
                // open.
                e.printStackTrace();
                ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
            }
        }
        // Runs on every return path, including a null payload.
        System.gc();
    }

}

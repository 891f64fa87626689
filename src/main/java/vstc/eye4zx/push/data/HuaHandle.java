/*
 * Routes one push message from the public channel to a screen or alarm action, using the content
 * string directly as JSON. deal sets the news flag and broadcasts it, parses content, and
 * normalizes actTime. It then chooses a PushTools call from checkRunforPublic, pushMode and evt,
 * with the dz and type fields refining the choice. While the app is running, pushMode 1 and 2 are
 * handled; otherwise only pushMode 1 is handled. Every dispatch path except running pushMode 2
 * finishes PushCallbackActivity, a null content skips dispatch, and System.gc is requested last.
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

public class HuaHandle {

    /**
     * No conversion is applied, so contentTime and every field come from content itself. pushMode
     * 1 is handled in both app states and 2 only while running; any other value only finishes
     * PushCallbackActivity.
     */
    public static void deal(Context mContext, String content, int appIcon, int pushMode, String evt, String deviceName, String actTime) {
        LogTools.debug("push", "HuaHandle deal content=" + content);
        LogTools.debug("push", "HuaHandle deal pushType=" + appIcon);
        LogTools.debug("push", "HuaHandle deal pushStatus=" + pushMode);
        String contentTime = MsgJsonUtils.getString(content,"time");
        MySharedPreferenceUtil.putBoolean(mContext, "news", true);
        Intent intent = new Intent();
        intent.setAction("com.message.news");
        mContext.sendBroadcast(intent);

        JSONObject jsonObject = null;
        try {
            // A null content yields a null jsonObject without parsing, and a JSONException also
            // leaves it null. Branches that call getString on it then throw into the outer catch.
            jsonObject = content == null ? null : new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A value starting "20" is read as yyyyMMddHHmm and becomes "yyyy-MM-dd HH:mm". Prefixes
        // 14, 15, 16 and 17 go through getUnixToNormal, and others pass unchanged. Only a null actTime
        // is absorbed; a "20" value shorter than 12 characters throws out of deal.
        try {
            if (actTime.startsWith("20")) {
                actTime = new StringBuffer().append(actTime.substring(0, 4)).append("-").append(actTime.substring(4, 6)).append("-")
                        .append(actTime.substring(6, 8)).append(" ").append(actTime.substring(8, 10)).append(":")
                        .append(actTime.substring(10, 12)).toString();
            } else if (actTime.startsWith("14") || actTime.startsWith("15") || actTime.startsWith("16") || actTime.startsWith("17")) {
                actTime = DateUtils.getUnixToNormal(actTime);
            }
        } catch (NullPointerException e) {
        }
        // A null content skips the add.items broadcast and all dispatch, but the news broadcast
        // above has already been sent.
        if (content != null) {
            mContext.sendBroadcast(new Intent("com.message.add.items"));
            try {
                // checkRunforPublic chooses between the running handlers and the back-or-killed
                // handlers. The running handlers use the short PushTools overloads with actTime;
                // the back-or-killed handlers pass appIcon and the constant 2.
                if (PushConsoleManager.getInstance().checkRunforPublic(mContext)) {
                    if (pushMode == 1) {
                        // A null evt throws here, and the outer catch absorbs it.
                        if (evt.equals("D1") || evt.equals("D1-alarm") || evt.equals("D2")) {
                            PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                        } else if ("doorbell".equals(evt)) {
                            // A missing dz, or a missing type when dz is 0 or 1, throws before any
                            // handler runs and ends in the outer catch.
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                            } else {
                                // imgurl and tfcard are optional with empty-string defaults. A
                                // failure here is only printed, and the finish after the event
                                // chain still runs.
                                try {
                                    JSONObject jb = new JSONObject(content);
                                    String uid = jb.getString("uid");
                                    String imgurl = "";
                                    String fileid = "";
                                    if (jb.has("imgurl")) {
                                        imgurl = jb.getString("imgurl");
                                    }
                                    if (jb.has("tfcard")) {
                                        fileid = jb.getString("tfcard");
                                    }
                                    PushTools.showDoorWindowDiolog(mContext, uid, deviceName, actTime, imgurl, fileid, content);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else if (MsgDzUtils.eventAllowedNotGeTui(evt)) {
                            // There is no explicit notice test, so evt reaches this branch only
                            // when eventAllowedNotGeTui accepts it.
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                            } else if (MsgDzUtils.isDz18Type(dz)) {
                                // Apart from DoorBell with dz 0 or 1, only dz values accepted by
                                // isDz18Type play; any other dz does nothing.
                                PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                            }
                        } else if (evt.equals("alarm")) {
                            String dz = jsonObject.getString("dz");
                            // A smoke alarm with dz 0, 1 or 4 opens startD1. Any other alarm opens
                            // startPushPlay with a PushBean, which needs tfcard, alert and uid to
                            // be present.
                            if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz)) && jsonObject.getString("type").equals("SmokeAlarm")) {
                                PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                            } else {
                                PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                            }
                        }
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (pushMode == 2) {
                        // pushMode 2 plays alarm and doorbell without filtering on dz, and leaves
                        // PushCallbackActivity open.
                        if (evt.equals("alarm")) {
                            String dz = jsonObject.getString("dz");
                            PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                        } else if (evt.equals("doorbell")) {
                            String dz = jsonObject.getString("dz");
                            PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                        } else if (MsgDzUtils.eventAllowedNotGeTui(evt)) {
                            String dz = jsonObject.getString("dz");
                            // Only dz values accepted by isDz18Type play here; any other event
                            // does nothing.
                            if (jsonObject != null && MsgDzUtils.isDz18Type(dz)){
                                PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                            }
                        }
                    } else {
                        // A running app with a pushMode other than 1 or 2 only finishes
                        // PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                } else {
                    if (pushMode == 1) {
                        // On this path startD1 and startPushPlay take appIcon and mode 2, and
                        // startPushPlay receives the whole content string.
                        if (evt.equals("expire")) {
                            PushTools.startNormal(mContext);
                        }else if (evt.equals("alarm")) {
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz)) && jsonObject.getString("type").equals("SmokeAlarm")) {
                                PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                            } else {
                                try {
                                    // The inner try keeps a failing startPushPlay away from the
                                    // outer catch, and the finish after the chain runs either way.
                                    PushTools.startPushPlay(mContext, appIcon, 2, content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (MsgDzUtils.eventAllowedNotGeTui(evt)) {
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                            } else if (jsonObject != null && MsgDzUtils.isDz18Type(dz)) {
                                PushTools.startPushPlay(mContext, appIcon, 2, content);
                            } else {
                                // An event accepted by eventAllowedNotGeTui whose dz matches
                                // neither test opens startMsg. Example: dz 1 with type Camera
                                // fails the DoorBell test and opens startMsg unless isDz18Type
                                // accepts 1.
                                PushTools.startMsg(mContext);
                            }
                        } else if (evt.equals("doorbell")) {
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                            } else {
                                try {
                                    JSONObject jb = new JSONObject(content);
                                    String uid = jb.getString("uid");
                                    String imgurl = "";
                                    String fileid = "";
                                    if (jb.has("imgurl")) {
                                        imgurl = jb.getString("imgurl");
                                    }
                                    if (jb.has("tfcard")) {
                                        fileid = jb.getString("tfcard");
                                    }
                                    PushTools.showDoorWindowDiolog(mContext, appIcon, 2, content, uid, deviceName, actTime, imgurl, fileid);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        } else if (evt.equals("cancel")) {
                            // cancel only stops the alarm and opens no screen.
                            PushTools.stopAlarm(mContext);
                        } else if (evt.equals("babyCry")){
                            PushTools.startNormal(mContext);
                        } else if (evt.equals("D1") || evt.equals("D1-alarm") || evt.equals("D2")) {
                            PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                        } else if (!evt.equals("lock")){
                            // lock is the only evt that does nothing here; any other evt that no
                            // branch matched opens startNormal.
                            PushTools.startNormal(mContext);
                        }
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        // An app that is not running, with any pushMode other than 1, only
                        // finishes PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                }
            } catch (Exception e) {
                // Prints any dispatch exception, such as a missing JSON field or a null evt or
                // jsonObject, and then finishes PushCallbackActivity.
                e.printStackTrace();
                ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
            }
        }
        // Runs whether or not content was null, and is only a request to the runtime.
        System.gc();
    }
}

/*
 * Routes one push message from the Google channel to a screen or alarm action. deal first sets the
 * news flag in shared preferences and broadcasts it. It then converts the alert with
 * faceContentConvert, parses the result as JSON and normalizes actTime. Next it picks a PushTools
 * call from whether PushConsoleManager reports the app running, from pushMode and from evt, with
 * the dz and type fields refining the choice. Every dispatch path except running pushMode 2 ends
 * by finishing PushCallbackActivity, and a null content skips dispatch entirely; System.gc is
 * requested last.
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
import vstc.eye4zx.utils.PushContentConvertUtils;

/**
 * Holds only the static deal entry point and keeps no state between calls.
 */
public class GoogleHandle {
    /**
     * Takes the raw alert text rather than parsed JSON, and every branch below reads its fields
     * from the converted content. pushMode picks the handler set: 0 or 2 while the app is running,
     * 1 otherwise, and any other value only finishes PushCallbackActivity.
     */
    public static void deal(Context mContext, String alert, int appIcon, int pushMode, String evt, String deviceName, String actTime) {
        LogTools.debug("push", "GoogleHandle deal content=" + alert);
        LogTools.debug("push", "GoogleHandle deal pushType=" + appIcon);
        LogTools.debug("push", "GoogleHandle deal pushStatus=" + pushMode);
        // contentTime is read from the unconverted alert, so it holds the time field as sent. Only
        // the PushBean-based startPushPlay calls use it.
        String contentTime = MsgJsonUtils.getString(alert,"time");
        String content = PushContentConvertUtils.faceContentConvert(alert);
        // The news flag and the com.message.news broadcast happen before any parsing, so they fire
        // even when content is null or not valid JSON.
        MySharedPreferenceUtil.putBoolean(mContext, "news", true);
        Intent intent = new Intent();
        intent.setAction("com.message.news");
        mContext.sendBroadcast(intent);
        // On a JSONException jsonObject stays null. Any branch that then calls
        // jsonObject.getString throws a NullPointerException, and the outer catch turns that into
        // finishing PushCallbackActivity.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A value starting "20" is read as 12 characters yyyyMMddHHmm and becomes "yyyy-MM-dd
        // HH:mm". Values starting 14, 15, 16 or 17 go through DateUtils.getUnixToNormal, and any other
        // value passes unchanged. Only a null actTime is absorbed here; a "20" value shorter than
        // 12 characters throws StringIndexOutOfBoundsException out of deal.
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

        // A null content skips the add.items broadcast and all dispatch, and leaves
        // PushCallbackActivity as it is.
        if (content != null) {
            mContext.sendBroadcast(new Intent("com.message.add.items"));

            try {
                // checkRunforGoogle chooses between the running handlers and the back-or-killed
                // handlers. The running handlers call the short PushTools overloads; the
                // back-or-killed handlers pass appIcon and the constant 2.
                if (PushConsoleManager.getInstance().checkRunforGoogle(mContext)) {
                    //-------------------APP已运行-----------------------
                    LogTools.debug("push", "GoogleHandle deal app running......");
                    if (pushMode == 0) {
                        // evt.equals throws on a null evt before any handler runs, and the outer
                        // catch absorbs it.
                        if (evt.equals("D1") || evt.equals("D1-alarm") || evt.equals("D2")) {
                            //-------------------D1,D2-----------------------
                            LogTools.debug("push", "GoogleHandle deal event(D1,D2)");
                            PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                        } else if ("doorbell".equals(evt)) {
                            //-------------------doorbell-----------------------
                            LogTools.debug("push", "GoogleHandle deal event(doorbell)");
                            // A missing dz, or a missing type when dz is 0 or 1, throws before the
                            // dialog can open, so the outer catch finishes PushCallbackActivity
                            // instead.
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                            } else {
                                // Within this inner try, imgurl and tfcard are optional and
                                // default to empty strings. A missing uid is only printed here,
                                // and the finish after the event chain still runs.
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
                        } else if (evt.equals("notice") || MsgDzUtils.eventAllowedNotGeTui(evt)) {
                            //-------------------notice-----------------------
                            LogTools.debug("push", "GoogleHandle deal event(notice)");
                            // notice如果dz为0、1且为门铃，要打开门铃视频
                            String dz = jsonObject.getString("dz");
                            // Example: dz 1 with type DoorBell opens startD1. dz 1 with any other
                            // type falls to the next test, where 1 is listed, and opens
                            // startPushPlay. A dz outside both tests does nothing here.
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                            } else if ("43".equals(dz) || "101".equals(dz) || "100".equals(dz) || "44".equals(dz) || "25".equals(dz) || "18".equals(dz) || "21".equals(dz)
                                    || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "34".equals(dz) || "37".equals(dz) || "handmove".equals(dz)  || MsgDzUtils.isDz18Type(dz)) {
                                // tfcard, alert and uid are required here. If any one is missing,
                                // getString throws before startPushPlay and the outer catch
                                // finishes PushCallbackActivity.
                                PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                            }
                        } else if (evt.equals("alarm")) {
                            //-------------------alarm-----------------------
                            LogTools.debug("push", "GoogleHandle deal event(alarm)");
                            String dz = jsonObject.getString("dz");
                            // Only a SmokeAlarm with dz 0, 1 or 4 opens startD1; every other alarm
                            // opens startPushPlay, whatever its dz.
                            if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz)) && jsonObject.getString("type").equals("SmokeAlarm")) {
                                PushTools.startD1(mContext, content, actTime, evt, deviceName,false);
                            } else {
                                PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                            }
                        }
                        // Runs after any evt in pushMode 0, including events that no branch
                        // matched.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (pushMode == 2) {
                        // In pushMode 2, alarm and doorbell play without any dz filter, and
                        // PushCallbackActivity is not finished on this path.
                        LogTools.debug("push", "GoogleHandle deal app start");
                        //----------APP启动-----------
                        if (evt.equals("alarm")) {
                            LogTools.debug("push", "GoogleHandle deal event(alarm)");
                            String dz = jsonObject.getString("dz");
                            PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                        } else if (evt.equals("doorbell")) {
                            LogTools.debug("push", "GoogleHandle deal event(doorbell)");
                            String dz = jsonObject.getString("dz");
                            PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                        } else if (evt.equals("notice") || MsgDzUtils.eventAllowedNotGeTui(evt)) {
                            LogTools.debug("push", "GoogleHandle deal event(notice)");
                            String dz = jsonObject.getString("dz");
                            // A notice plays only for the listed dz values or those accepted by
                            // isDz18Type; any other notice does nothing. dz 43, 44 and 21, which
                            // pushMode 0 accepts, are not listed here.
                            if (jsonObject != null && ("25".equals(dz) || "100".equals(dz) || "101".equals(dz) || "18".equals(dz) || MsgDzUtils.isDz18Type(dz) || "1".equals(dz) || "7".equals(dz) ||
                                    "19".equals(dz) ||"34".equals(dz) || "37".equals(dz) || "handmove".equals(dz)) || MsgDzUtils.isDz18Type(dz)){
                                PushTools.startPushPlay(mContext, contentTime, new PushBean(actTime, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid")), evt, dz);
                            }
                        }
                    } else {
                        // A running app with pushMode 1, or any value other than 0 and 2, only
                        // finishes PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                } else {
                    //----------APP返回或用户杀掉-----------
                    if (pushMode == 1) {
                        // On this path startPushPlay and startD1 take appIcon and mode 2, and
                        // startPushPlay receives the whole content string instead of a PushBean.
                        LogTools.debug("push", "GoogleHandle deal app back");
                        if (evt.equals("expire")) {
                            PushTools.startNormal(mContext);
                        } else if (evt.equals("alarm")) {
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz)) && jsonObject.getString("type").equals("SmokeAlarm")) {
                                PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                            } else {
                                // This inner try keeps a failing startPushPlay away from the outer
                                // catch, and the finish at the end of the branch runs either way.
                                try {
                                    PushTools.startPushPlay(mContext, appIcon, 2, content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }  else if (evt.equals("notice") || MsgDzUtils.eventAllowedNotGeTui(evt)) {
                            LogTools.print("GoogleHandle_deal_app_back 1");
                            String dz = jsonObject.getString("dz");
                            if (("0".equals(dz) || "1".equals(dz)) && jsonObject.getString("type").equals("DoorBell")) {
                                PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                            } else if (jsonObject != null && ("25".equals(dz) || "100".equals(dz) || "101".equals(dz) || "18".equals(dz)
                                    || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) ||"34".equals(dz) || "37".equals(dz) || "handmove".equals(dz)) || MsgDzUtils.isDz18Type(dz)) {
                                LogTools.print("GoogleHandle_deal_app_back 2");
                                PushTools.startPushPlay(mContext, appIcon, 2, content);
                            } else {
                                // A notice whose dz matches neither test opens startMsg here,
                                // whereas the running path does nothing for it.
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
                        } else if (evt.equals("babyCry")) {
                            PushTools.startNormal(mContext);
                        } else if (evt.equals("D1") || evt.equals("D1-alarm") || evt.equals("D2")) {
                            PushTools.startD1(mContext, content, appIcon, 2, actTime, evt, deviceName,false);
                        } else if (!evt.equals("lock")) {
                            // lock is the only evt that does nothing here; any other evt that no
                            // branch above matched opens startNormal.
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
                // Any exception from dispatch is printed and then finishes PushCallbackActivity.
                // This includes a JSONException from a missing field and a NullPointerException
                // from a null jsonObject or evt.
                e.printStackTrace();
                ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
            }
        }
        // Runs whether or not content was null, and is only a request to the runtime.
        System.gc();
    }
}

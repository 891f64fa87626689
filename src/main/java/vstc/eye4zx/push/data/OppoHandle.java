/*
 * Routes one incoming push message with the same flow as MiHandle.deal. It sets the news flag and
 * broadcasts it, parses the JSON, rewrites tims into a readable time, and then branches on
 * checkRunforPublic, touched, EventTyp and the message's dz and type fields. The two differ in
 * which dz values of an allowed event reach startPushPlay: here only values accepted by
 * MsgDzUtils.isDz18Type qualify. Routing failures are caught once at the end, and that handler
 * finishes PushCallbackActivity.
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

/**
 * 处理oppo厂商的push推送信息
 */

public class OppoHandle {

    /**
     * touched 1 always routes, and touched 2 routes only when checkRunforPublic is true; any other
     * value just finishes PushCallbackActivity. A null EventTyp throws on the first equals call
     * and is handled by the outer catch.
     */
    public static void deal(Context context, String json, int msgId,
                                  int touched, String EventTyp, String dz, String tims) {



        LogTools.debug("push", "HuaHandle deal content=" + json);
        LogTools.debug("push", "HuaHandle deal pushType=" + msgId);
        LogTools.debug("push", "HuaHandle deal pushStatus=" + touched);

        // alert actually holds the message's time field and is passed on as the title argument of
        // startPushPlay.
        String alert = MsgJsonUtils.getString(json, "time");
        // These run before parsing, so a null or malformed json still sets the flag and sends the
        // broadcast.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent newsIntent = new Intent();
        newsIntent.setAction("com.message.news");
        context.sendBroadcast(newsIntent);
        JSONObject push = null;
        try {
            // On a parse error push stays null, and a branch that later reads it throws
            // NullPointerException into the outer catch.
            push = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A null tims is absorbed by the catch below and stays null; other exceptions pass
        // through.
        try {
            // The first 12 characters are split 4-2-2-2-2 with '-', '-', ' ' and ':' between them,
            // so abcdefghijkl becomes abcd-ef-gh ij:kl. Fewer than 12 characters throws
            // StringIndexOutOfBoundsException, which escapes deal.
            if (tims.startsWith("20")) {
                String s2 = new StringBuffer()
                        .append(tims.substring(0, 4)).append("-")
                        .append(tims.substring(4, 6)).append("-")
                        .append(tims.substring(6, 8)).append(" ")
                        .append(tims.substring(8, 10)).append(":")
                        .append(tims.substring(10, 12)).toString();
                tims = s2;
            } else if (tims.startsWith("14") || tims.startsWith("15") || tims.startsWith("16") || tims.startsWith("17")) {
                // Prefixes 14, 15, 16 and 17 go to DateUtils.getUnixToNormal; anything else is left
                // unchanged.
                tims = DateUtils.getUnixToNormal(tims);
            }
        } catch (NullPointerException e) {
        }
        // A null json skips all routing; only the broadcast above and the gc request below take
        // place.
        if (json != null) {
            Intent i=new Intent("com.message.add.items");
            context.sendBroadcast(i);

            // The true half passes tims and a PushBean to PushTools. The false half passes msgId,
            // the fixed value 2 and the raw json.
            try {
                // 获取当前运行界面；Get running activity
                if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
                    if (touched == 1)// 点击状态；Click the state
                    {
                        if (EventTyp.equals("D1") || EventTyp.equals("D1-alarm")
                                || EventTyp.equals("D2")) {
                            PushTools.startD1(context, json, tims, EventTyp,
                                    dz, false);
                        } else if ("doorbell".equals(EventTyp)) {
                            // type is read only when dz is 0 or 1, and if that key is missing
                            // getString throws JSONException into the outer catch.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)) && push.getString("type").equals("DoorBell")) //type 为DoorBell,就是D1设备


                            {
                                PushTools.startD1(context, json, tims, EventTyp,
                                        dz, false);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // imgurl and tfcard default to an empty string when absent,
                                    // and errors here are caught locally.
                                    PushTools.showDoorWindowDiolog(context, jsonObject.getString("uid"), dz, tims,
                                            jsonObject.has("imgurl") ? jsonObject.getString("imgurl") : "",
                                            jsonObject.has("tfcard") ? jsonObject.getString("tfcard") : "", json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else if(MsgDzUtils.eventAllowedNotGeTui(EventTyp)){

                            // doorbell was handled above, so it never arrives here. After the
                            // DoorBell D1 test, only a dz accepted by isDz18Type reaches
                            // startPushPlay; any other value opens nothing.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)) && push.getString("type").equals("DoorBell")) //type 为DoorBell,就是D1设备
                            {
                                PushTools.startD1(context, json, tims, EventTyp, dz, false);

                            }
                           else
                                if (MsgDzUtils.isDz18Type(rp))
                            {

                                // Each getString throws JSONException if tfcard, alert or uid is
                                // missing.
                                PushTools.startPushPlay(context, alert, new PushBean(tims, push
                                        .getString("tfcard"), push.getString("alert"), push
                                        .getString("uid")), EventTyp, rp);
                            }
                        } else if (EventTyp.equals("alarm")) {
                            // SmokeAlarm with dz 0, 1 or 4 goes to D1; every other alarm goes to
                            // startPushPlay.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)||"4".equals(rp)) && push.getString("type").equals("SmokeAlarm")) //type 为SmokeAlarm,就是D1设备
                            {
                                PushTools.startD1(context, json, tims, EventTyp, dz, false);

                            } else {

                                PushTools.startPushPlay(context, alert, new PushBean(tims, push
                                        .getString("tfcard"), push.getString("alert"), push
                                        .getString("uid")), EventTyp, rp);

                            }

                        }
                        // Runs after each touched 1 event in this half, including events that
                        // matched no branch.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (touched == 2) {

                        // With touched 2 there are no D1 tests and PushCallbackActivity is not
                        // finished.
                        if (EventTyp.equals("alarm")) {
                            PushTools.startPushPlay(context, alert, new PushBean(tims, push
                                    .getString("tfcard"), push.getString("alert"), push
                                    .getString("uid")), EventTyp, push
                                    .getString("dz"));
                        } else if (EventTyp.equals("doorbell")) {
                            PushTools.startPushPlay(context, alert, new PushBean(tims, push
                                    .getString("tfcard"), push.getString("alert"), push
                                    .getString("uid")), EventTyp, push
                                    .getString("dz"));
                        } else if(MsgDzUtils.eventAllowedNotGeTui(EventTyp)){
                            // Only a dz accepted by isDz18Type opens anything on this path.
                            String rp = push.getString("dz");
                            if (push != null && MsgDzUtils.isDz18Type(rp)) {

                                PushTools.startPushPlay(context, alert, new PushBean(tims, push
                                        .getString("tfcard"), push.getString("alert"), push
                                        .getString("uid")), EventTyp, rp);
                            }




                        }

                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(
                                PushCallbackActivity.class);
                    }
                } else {
                    // Every touched 1 event in this half, even lock, reaches the finish call
                    // below.
                    if (touched == 1) {
                        if (EventTyp.equals("expire"))// 过期信息不保存仅break;Expired info does not save only break
                        {
                            PushTools.startNormal(context);
                        }
                        else if (EventTyp.equals("alarm"))// 进入报警页面；Enter the alarm page
                        {

                            // The startPushPlay fallback has its own catch, so the finish call
                            // still runs if it fails.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)||"4".equals(rp)) && push.getString("type").equals("SmokeAlarm")) //rp 为0或1,或4就是D1设备
                            {
                                PushTools.startD1(context, json, msgId, 2, tims, EventTyp, dz, false);

                            } else {
                                try {
                                    PushTools.startPushPlay(context, msgId, 2, json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }


                        else if(MsgDzUtils.eventAllowedNotGeTui(EventTyp))
                        {

                            // Alarm is tested before this check, and any event it accepts skips
                            // the doorbell, cancel, babyCry and D1 tests below. A dz that
                            // isDz18Type rejects falls back to startMsg.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp))&& push.getString("type").equals("DoorBell")) //type 为DoorBell就是D1设备
                            {
                                PushTools.startD1(context, json, msgId, 2, tims, EventTyp, dz, false);

                            } else if(push != null && (MsgDzUtils.isDz18Type(rp)))
                            {

                                PushTools.startPushPlay(context, msgId, 2, json);


                            }else {
                                PushTools.startMsg(context);

                            }


                        }
                        // IPC 门铃推送
                        else if (EventTyp.equals("doorbell")) {

                            // Same DoorBell test as above, using the showDoorWindowDiolog overload
                            // that takes msgId, 2 and json.
                            String dz1 = push.getString("dz");
                            if (("0".equals(dz1) || "1".equals(dz1)) && push.getString("type").equals("DoorBell"))//type 为DoorBell,就是D1设备
                            {

                                PushTools.startD1(context, json, msgId, 2, tims, EventTyp, dz, false);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    PushTools.showDoorWindowDiolog(context, msgId, 2, json, jsonObject.getString("uid"), dz, tims,
                                            jsonObject.has("imgurl") ? jsonObject.getString("imgurl") : "",
                                            jsonObject.has("tfcard") ? jsonObject.getString("tfcard") : "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (EventTyp.equals("cancel")) {

                            PushTools.stopAlarm(context);

                        } else if (EventTyp.equals("babyCry")){
                            // 宝贝哭声进入界面
                            PushTools.startNormal(context);
                        } else if (EventTyp.equals("D1") || EventTyp.equals("D1-alarm")
                                || EventTyp.equals("D2")) {
                            // 进入报警页面；Enter alarm page
                            PushTools.startD1(context, json, msgId, 2, tims, EventTyp,
                                    dz, false);
                        } else if(EventTyp.equals("lock")) {
                            //不理他
                        }
                        else {

                            // Unlisted events land here in startNormal, as do expire and babyCry.
                            PushTools.startNormal(context);

                        }
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(
                                PushCallbackActivity.class);
                    }
                }
            } catch (Exception e) {
                // Catches routing errors such as a missing JSON key or a null push, then closes
                // PushCallbackActivity.
                e.printStackTrace();
                ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
            }
        }

        // Runs whether json was null or not; it only requests a collection.
        System.gc();

    }
}

/*
 * Routes one incoming push message to the screen it should open. deal first sets the news flag and
 * broadcasts it, then parses the JSON body and rewrites the tims string into a readable time. It
 * then branches on PushConsoleManager.checkRunforPublic, on touched, on EventTyp and on the
 * message's dz and type fields. Each branch ends in one PushTools call (startD1, startPushPlay,
 * showDoorWindowDiolog, startMsg, startNormal or stopAlarm) or in none, and most paths then finish
 * PushCallbackActivity. Exceptions thrown while routing are caught once at the end, and that
 * handler also finishes PushCallbackActivity.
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
 * 处理小米厂商的push推送信息 Handle XiaoMi channel push message
 */

public class MiHandle {

    /**
     * touched picks the handling mode. 1 always routes. 2 routes only when checkRunforPublic is
     * true. Any other value just finishes PushCallbackActivity. Several branches call equals on
     * EventTyp, so a null EventTyp throws there and lands in the outer catch.
     */
    public static void deal(Context context, String json, int msgId, int touched, String EventTyp, String dz, String tims) {



        LogTools.debug("push", "MiHandle deal content=" + json);
        LogTools.debug("push", "MiHandle deal pushType=" + msgId);
        LogTools.debug("push", "MiHandle deal pushStatus=" + touched);

        // The message's time field is read here and passed on as the title argument of
        // startPushPlay.
        String title = MsgJsonUtils.getString(json, "time");
        // The flag and the com.message.news broadcast happen before any parsing, so they fire even
        // for a null or malformed json.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent newsIntent = new Intent();
        newsIntent.setAction("com.message.news");
        context.sendBroadcast(newsIntent);
        JSONObject push = null;
        try {
            // If parsing fails, push stays null. Any later branch that calls push.getString then
            // throws NullPointerException, and the outer catch handles it by finishing
            // PushCallbackActivity.
            push = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // This catch absorbs only a null tims, which stays null while routing goes on.
        try {
            // The first 12 characters are split 4-2-2-2-2 and rejoined with '-', '-', ' ' and ':',
            // so abcdefghijkl becomes abcd-ef-gh ij:kl and anything past the twelfth character is
            // dropped. Input shorter than 12 characters throws StringIndexOutOfBoundsException,
            // which the catch below does not cover, so the exception leaves deal.
            if (tims.startsWith("20")) {
                String s2 = new StringBuffer()
                        .append(tims.substring(0, 4)).append("-")
                        .append(tims.substring(4, 6)).append("-")
                        .append(tims.substring(6, 8)).append(" ")
                        .append(tims.substring(8, 10)).append(":")
                        .append(tims.substring(10, 12)).toString();
                tims = s2;
            } else if (tims.startsWith("14") || tims.startsWith("15") || tims.startsWith("16") || tims.startsWith("17")) {
                // Values starting with 14, 15, 16 or 17 are converted by DateUtils.getUnixToNormal.
                // Any other prefix leaves tims as received.
                tims = DateUtils.getUnixToNormal(tims);
            }
        } catch (NullPointerException e) {
        }
        LogTools.debug("push", "MiHandle deal date=" + tims);

        // With a null json nothing is routed; only the news broadcast and the final gc request
        // take place.
        if (json != null) {
            // Sent for every non-null json, before routing, whether or not any screen is opened.
            Intent i=new Intent("com.message.add.items");
            context.sendBroadcast(i);

            // The two halves call different PushTools overloads. The true side passes tims and a
            // PushBean built from the JSON. The false side passes msgId, the fixed value 2 and the
            // raw json.
            try {
                // 获取当前运行界面；Get running activity
                if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
                    // In this half an event that matches none of the tests below still reaches the
                    // finish call at the end of the block.
                    if (touched == 1)// 点击状态；Click the state
                    {
                        if (EventTyp.equals("D1") || EventTyp.equals("D1-alarm")
                                || EventTyp.equals("D2")) {
                            PushTools.startD1(context, json, tims, EventTyp,
                                    dz, false);
                        } else if ("doorbell".equals(EventTyp)) {
                            // A missing type key makes getString throw JSONException, but type is
                            // read only when dz is 0 or 1.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)) && push.getString("type").equals("DoorBell")) //type 为DoorBell,就是D1设备


                            {
                                PushTools.startD1(context, json, tims, EventTyp,
                                        dz, false);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // imgurl and tfcard are optional and default to an empty
                                    // string. Failures here are caught locally, so
                                    // PushCallbackActivity is still finished below.
                                    PushTools.showDoorWindowDiolog(context, jsonObject.getString("uid"), dz, tims,
                                            jsonObject.has("imgurl") ? jsonObject.getString("imgurl") : "",
                                            jsonObject.has("tfcard") ? jsonObject.getString("tfcard") : "", json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else if(MsgDzUtils.eventAllowedNotGeTui(EventTyp)){

                            // doorbell is tested before this branch, so it never gets here. dz 0
                            // or 1 with type DoorBell goes to D1 first, which means dz 1 reaches
                            // startPushPlay only with another type. A dz outside the list opens
                            // nothing.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)) && push.getString("type").equals("DoorBell")) //type 为DoorBell,就是D1设备
                            {
                                PushTools.startD1(context, json, tims, EventTyp, dz, false);

                            }
                           else if ("43".equals(rp) || MsgDzUtils.isDz18Type(rp)||"100".equals(rp)||"101".equals(rp)||
                                   "44".equals(rp)||"25".equals(rp)|| "18".equals(rp)||"21".equals(rp)||"1".equals(rp)||
                                   "7".equals(rp)||"19".equals(rp)||"34".equals(rp)||"37".equals(rp)||"handmove".equals(rp))
                            {

                                // Each getString throws JSONException if tfcard, alert or uid is
                                // missing.
                                PushTools.startPushPlay(context, title, new PushBean(tims, push
                                        .getString("tfcard"), push.getString("alert"), push
                                        .getString("uid")), EventTyp, rp);
                            }
                        } else if (EventTyp.equals("alarm")) {
                            // Alarm adds dz 4 to the D1 test and needs type SmokeAlarm. Every
                            // other alarm goes to startPushPlay with rp as its last argument.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp)||"4".equals(rp)) && push.getString("type").equals("SmokeAlarm")) //type 为SmokeAlarm,就是D1设备
                            {
                                PushTools.startD1(context, json, tims, EventTyp, dz, false);

                            } else {

                                PushTools.startPushPlay(context, title, new PushBean(tims, push
                                        .getString("tfcard"), push.getString("alert"), push
                                        .getString("uid")), EventTyp, rp);

                            }

                        }
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (touched == 2) {

                        // touched 2 skips the D1 tests: alarm and doorbell go straight to
                        // startPushPlay, and this path does not finish PushCallbackActivity.
                        if (EventTyp.equals("alarm")) {
                            PushTools.startPushPlay(context, title, new PushBean(tims, push
                                    .getString("tfcard"), push.getString("alert"), push
                                    .getString("uid")), EventTyp, push
                                    .getString("dz"));
                        } else if (EventTyp.equals("doorbell")) {
                            PushTools.startPushPlay(context, title, new PushBean(tims, push
                                    .getString("tfcard"), push.getString("alert"), push
                                    .getString("uid")), EventTyp, push
                                    .getString("dz"));
                        } else if(MsgDzUtils.eventAllowedNotGeTui(EventTyp)){
                            // Unlike the touched 1 list, this one leaves out 43, 44 and 21, so
                            // those dz values open nothing here.
                            String rp = push.getString("dz");
                            if (push != null && ("25".equals(rp)|| MsgDzUtils.isDz18Type(rp)||"100".equals(rp)||"101".equals(rp)|| "18".equals(rp)||"1".equals(rp)||"7".equals(rp)||"19".equals(rp)||
                                    "34".equals(rp)||"37".equals(rp)||"handmove".equals(rp))) {

                                PushTools.startPushPlay(context, title, new PushBean(tims, push
                                        .getString("tfcard"), push.getString("alert"), push
                                        .getString("uid")), EventTyp, rp);
                            }




                        }

                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(
                                PushCallbackActivity.class);
                    }
                } else {
                    // In this half every touched 1 event, including lock, ends by finishing
                    // PushCallbackActivity.
                    if (touched == 1) {
                        if (EventTyp.equals("expire"))// 过期信息不保存仅break;Expired info does not save only break
                        {
                            PushTools.startNormal(context);
                        }
                        else if (EventTyp.equals("alarm"))// 进入报警页面；Enter the alarm page
                        {

                            // The startPushPlay fallback below has its own catch, so a failure
                            // inside it still reaches the finish call.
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

                            // Order matters here. alarm is tested first, and any event this check
                            // accepts never reaches the doorbell, cancel, babyCry or D1 tests
                            // below. The dz list matches the touched 2 list, and a dz outside it
                            // falls back to startMsg instead of doing nothing.
                            String rp = push.getString("dz");
                            if (("0".equals(rp) || "1".equals(rp))&& push.getString("type").equals("DoorBell")) //type 为DoorBell就是D1设备
                            {
                                PushTools.startD1(context, json, msgId, 2, tims, EventTyp, dz, false);

                            } else if(push != null && ("25".equals(rp) ||MsgDzUtils.isDz18Type(rp)||"100".equals(rp)||"101".equals(rp)||
                                    "18".equals(rp)||"1".equals(rp)||"7".equals(rp)||"19".equals(rp)||
                                    "34".equals(rp)||"37".equals(rp)||"handmove".equals(rp)))
                            {

                                PushTools.startPushPlay(context, msgId, 2, json);


                            }else {
                                PushTools.startMsg(context);

                            }


                        }
                        // IPC 门铃推送
                        else if (EventTyp.equals("doorbell")) {

                            // Same DoorBell test as the first half, but it uses the
                            // showDoorWindowDiolog overload that also takes msgId, 2 and json.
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

                            // Unlisted events end here in startNormal, as do expire and babyCry.
                            PushTools.startNormal(context);

                        }
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(
                                PushCallbackActivity.class);
                    }
                }
            } catch (Exception e) {
                // Catches anything routing throws, such as JSONException from a missing key or
                // NullPointerException from a null push or EventTyp.
                e.printStackTrace();
                ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
            }
        }

        // Reached whether json was null or not; it only asks the VM for a collection.
        System.gc();

    }
}

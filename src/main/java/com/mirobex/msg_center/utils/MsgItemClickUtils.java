/*
 * Wires click, picture-click and swipe-delete handlers onto message-list views, and routes each
 * tapped message to a playback screen, a live camera screen, or nothing, based on its dz and type
 * codes. Playback URLs come from one of two network paths: a single push-fileid lookup, or a
 * three-step cloud chain (getLicenseKey, then getDownLoadKey, then getPlayUrl) whose steps run one
 * after another inside response callbacks and share the static IP_AREA. Deletion first posts a
 * server delete request and removes the local database row only after a 200 reply. Activities are
 * started by class-name string, and the list positions travel with every playback intent.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushFileidBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.itf.ActionCall2;
import com.mirobex.msg_center.loader.D1MemoryCache;
import vstc.eye4zx.mvp.helper.CTimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.eye4zx.bean.reqeust.RqAreaShow;
import vstc.eye4zx.bean.reqeust.RqpushFileid;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class MsgItemClickUtils {


    /**
     * Region base address, written by getLicenseKey from the "url" field and read by
     * getDownLoadKey and getPlayUrl to build their endpoints; being static, it is shared by every
     * click in flight.
     */
    private static String IP_AREA = "";
    /**
     * Plain item click: listed dz/type pairs return with no action, and every other message is
     * handed to sendLinkageMachineMsg with the three list positions unchanged.
     */
    public static void setListenner(Context mContext, View vClickListenner, MsgInfo info, int group_position, int child_position, int tag_position) {


        vClickListenner.setOnClickListener(new View.OnClickListener() {
            final String uid = info.getUid();

            @Override
            public void onClick(View v) {
                MsgLog.print("======================" + info.toString());
                // getDz() and getType() must be non-null here, because equals is called on them
                // directly and a null would throw NullPointerException inside onClick.
                if ((info.getDz().equals("23") || info.getDz().equals("24")) && info.getType().equals("10")) {

                    return;
                }

                // Since && binds tighter than ||, this reads as (SmokeAlarm with dz 3, 2, 10 or
                // 11) or (DoorBell with dz 2, 10 or 11).
                if ((info.getType().equals("SmokeAlarm") && (info.getDz().equals("3") || info.getDz().equals("2")
                        || info.getDz().equals("10") || info.getDz().equals("11")))
                        || info.getType().equals("DoorBell") && (info.getDz().equals("2") || info.getDz().equals("10") || info.getDz().equals("11"))) {
                    return;
                }

                // dz 25 and 32 are ignored whatever the type is.
                if (info.getDz().equals("25") || info.getDz().equals("32") || (info.getDz().equals("2") && info.getType().equals("DoorBell"))) {
                    return;
                }

                sendLinkageMachineMsg(mContext, info, group_position, child_position, tag_position);
            }
        });



    }


    /**
     * Click on the picture area: some types open through MsgPushTools.startD1 with the given url
     * directly, with no network call; the rest follow the same route as a plain item click.
     */
    public static void setPicListenner(Context mContext, View vClickListenner, MsgInfo info, String url, int group_position, int child_position, int tag_position) {


        vClickListenner.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                MsgLog.print("======================" + info.toString());


                // equals is case-sensitive, so the 101 case only matches the lowercase type
                // "doorbell", not "DoorBell".
                if (info.getDz().equals("104") || (info.getDz().equals("101") && info.getType().equals("doorbell"))) {
                    return;
                }


                // For D1, type 3 and SmokeAlarm, any dz value opens startD1, so these types never
                // reach sendLinkageMachineMsg from this listener.
                if (info.getType().equals("D1") || info.getType().equals("3") || info.getType().equals("SmokeAlarm")) {
                    MsgPushTools.startD1(mContext, info.getDate(), info.getDz(), url, info.getType(), "", true);
                    return;
                }

                // DoorBell with dz 0 or 1 opens the same D1 view; other DoorBell dz values
                // continue on to sendLinkageMachineMsg.
                if ((info.getDz().equals("0") || info.getDz().equals("1")) && info.getType().equals("DoorBell")) {
                    MsgPushTools.startD1(mContext, info.getDate(), info.getDz(), url, info.getType(), "", true);
                    return;
                }


                sendLinkageMachineMsg(mContext, info, group_position, child_position, tag_position);

            }
        });
    }








    /**
     * Swipe is enabled only when MsgPermissionUtils.isCanSlide allows it for this uid; tapping
     * delete sends the server request, and only a 200 reply leads to the local delete and
     * finishListenner.onFinish("").
     */
    public static void setDeleteListenner(Context mContext, MsgInfo info, RelativeLayout del, SwipeMenuLayout swipeMenuLayout, RxOnFinishListenner<String> finishListenner) {
        //删除的滑动的开关
        swipeMenuLayout.setSwipeEnable(MsgPermissionUtils.isCanSlide(info.getUid()));
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageDeleteCallback(mContext, info, new RxOnFinishListenner<Boolean>() {
                    @Override
                    public void onFinish(Boolean object) {
                        // The local row is removed only after the server confirms, so a failed or
                        // non-200 request leaves the message in both the database and the list.
                        new MsgDbHelper(mContext).msg_deleteSingle(info);
                        finishListenner.onFinish("");
                    }
                });


            }
        });

    }



    //========================================================================================

    public static void visitorAction(Context context, MsgInfo info, int group_position, int child_position, int tag_position) {
        // Public entry point to the same routing that a plain item click uses.
        sendLinkageMachineMsg(context, info, group_position, child_position, tag_position);

    }

    /**
     * Routes a message through ordered branches, and the first match wins: status dz values stop,
     * fixed cases open playback with no URLs, dz 5/6 open live view, dz 43/44 use the cloud chain,
     * and the rest look up videos by fileid.
     */
    private static void sendLinkageMachineMsg(Context mContext, MsgInfo itemDatas, int group_position, int child_position, int tag_position) {
        MsgLog.print("======================" + itemDatas.toString());


        MsgLog.print("remove msg itemt sendLinkageMachineMsg group:" + group_position + "____child:" + child_position + "____tag:" + tag_position);

        String uid = itemDatas.getUid();


        D1MemoryCache.getInstance();




        // "offline" and "online" are matched ignoring case, while "lowPower" must match exactly.
        if (itemDatas.getDz().equalsIgnoreCase("offline") || itemDatas.getDz().equalsIgnoreCase("online") || itemDatas.getDz().equals("lowPower")) {

            return;
        }


        if (itemDatas.getType().equals("SmokeAlarm") && itemDatas.getDz().equals("2")) {



            return;
        }


        // Precedence gives (dz 18 with type 10), or dz 39, or dz 45 in any type; these open
        // playback with an empty URL array.
        if (itemDatas.getDz().equalsIgnoreCase("18") && itemDatas.getType().equalsIgnoreCase("10") || itemDatas.getDz().equals("39") || itemDatas.getDz().equals("45")) {
            PushBean pushBean = new PushBean(itemDatas.getDate(), itemDatas.getTfcard(), MsgDzUtils.getDZ(mContext, itemDatas.getDz(), itemDatas.getType()), itemDatas.getUid());
            Intent intent = new Intent();
            // The activity is addressed by class-name string, so this class holds no compile-time
            // reference to it.
            intent.setClassName(mContext, PushPlayAcitvity);
            intent.putExtra("pushBean", pushBean);
            intent.putExtra("where_push", 3);
            intent.putExtra("push_dz", itemDatas.getDz());
            intent.putExtra("doorbell", itemDatas.getType());
            intent.putExtra("FROM_MSG_TYPE", true);
            intent.putExtra("push_messsage_url", new String[0]);
            intent.putExtra("group_position", group_position);
            intent.putExtra("child_position", child_position);
            intent.putExtra("tag_position", tag_position);
            mContext.startActivity(intent);
            return;
        }


        // open the live camera view
        if (itemDatas.getDz().equalsIgnoreCase("5") || itemDatas.getDz().equalsIgnoreCase("6")) {



            // dz 5 or 6 opens the live camera screen for this uid rather than recorded playback.
            normalClick(mContext, uid);
            return;
        }


        // fetch the region license key, then the cloud recordings
        if (itemDatas.getDz().equals("43") || itemDatas.getDz().equals("44")) {

            // The callback passed here is empty; the result only shows up when getPlayUrl starts
            // the activity, and a failure at any of the three steps leaves the screen unchanged.
            getLicenseKey(mContext, itemDatas, UserInfo.getUserInfo().getUserid(), UserInfo.getUserInfo().getAuthkey(), new ActionCall2<Boolean, String>() {
                @Override
                public void call(Boolean success, String t2) {

                }
            }, group_position, child_position, tag_position);

            return;
        }


        // Fallback with no video lookup: fileid "0", no user id, or an authkey of "-1" opens
        // playback with an empty URL array.
        if (itemDatas.getFileid().equals("0") || UserInfo.getUserInfo().getUserid() == null
                || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            PushBean pushBean = new PushBean(itemDatas.getDate(), itemDatas.getTfcard(), MsgDzUtils.getDZ(mContext, itemDatas.getDz(), itemDatas.getType()), itemDatas.getUid());
            Intent intent = new Intent();
            intent.setClassName(mContext, PushPlayAcitvity);
            intent.putExtra("pushBean", pushBean);
            intent.putExtra("where_push", 3);
            intent.putExtra("push_dz", itemDatas.getDz());
            intent.putExtra("doorbell", itemDatas.getType());
            intent.putExtra("push_messsage_url", new String[0]);
            intent.putExtra("FROM_MSG_TYPE", true);
            intent.putExtra("group_position", group_position);
            intent.putExtra("child_position", child_position);
            intent.putExtra("tag_position", tag_position);
            MsgLog.print("没有视频地址传递信息：" + pushBean.toString());
            mContext.startActivity(intent);

            return;


        }
        MsgLog.print("跳往db1云存储播放界面:" + itemDatas.toString());


        // A fileid carrying the "d009***" marker has it stripped, and the request code becomes
        // D009. For example, "d009***abc" sends "abc" with D009, while "abc" sends "abc" with
        // D005.
        String filed = itemDatas.getFileid();
        String ad = "D005";
        if (filed.contains("d009***")) {
            filed = filed.replace("d009***", "");
            ad = "D009";
        }

        RqpushFileid request = new RqpushFileid(UserInfo.getUserInfo().getUserid(), LoginData.LOGIN_SUCESS_AUTHKEY_NEW, filed, ad);
        String jsonRQ = new Gson().toJson(request);


        // The response is parsed as a JSON array of PushFileidBean records.
        OkHttpHelper.L().runPost(HttpConstants.Dpush_fileid, jsonRQ, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean aresult) {
                // A non-200 code delivered to onFinish opens nothing; only onError falls back to
                // an empty-URL playback.
                if (aresult.getCode() == 200) {

                    List<String> strings = new ArrayList<>();

                    List<PushFileidBean> files = new Gson().fromJson(aresult.getJson(), new TypeToken<List<PushFileidBean>>() {}.getType());

                    for (int i = 0; i < files.size(); i++) {

                        // Only entries whose file type is exactly "video" are kept, in response
                        // order, and their file names are passed as the URL list.
                        if (files.get(i).getFile_Type().equals("video")) {
                            String videoUrl = files.get(i).getFile_name();
                            MsgLog.print("下载地址：" + videoUrl);
                            strings.add(videoUrl);
                        }
                    }
                    String[] dalivurl = strings.toArray(new String[0]);
                    PushBean pushBean = new PushBean(itemDatas.getDate(), itemDatas.getTfcard(), MsgDzUtils.getDZ(mContext, itemDatas.getDz(), itemDatas.getType()), itemDatas.getUid());
                    Intent intent = new Intent();
                    intent.setClassName(mContext, PushPlayAcitvity);
                    intent.putExtra("pushBean", pushBean);
                    intent.putExtra("where_push", 3);
                    intent.putExtra("push_dz", itemDatas.getDz());
                    intent.putExtra("group_position", group_position);
                    intent.putExtra("child_position", child_position);
                    intent.putExtra("tag_position", tag_position);
                    intent.putExtra("doorbell", itemDatas.getType());
                    intent.putExtra("FROM_MSG_TYPE", true);
                    intent.putExtra("push_messsage_url", dalivurl);
                    mContext.startActivity(intent);

                }
            }

            @Override
            public void onError(JsonBean aresult) {

                // On a network error, playback still opens, with an empty URL array, so the user
                // reaches the message details.
                PushBean pushBean = new PushBean(itemDatas.getDate(), itemDatas.getTfcard(), MsgDzUtils.getDZ(mContext, itemDatas.getDz(), itemDatas.getType()), itemDatas.getUid());
                Intent intent = new Intent();
                intent.setClassName(mContext, PushPlayAcitvity);
                intent.putExtra("pushBean", pushBean);
                intent.putExtra("where_push", 3);
                intent.putExtra("push_dz", itemDatas.getDz());
                intent.putExtra("doorbell", itemDatas.getType());
                intent.putExtra("push_messsage_url", new String[0]);
                intent.putExtra("FROM_MSG_TYPE", true);
                MsgLog.print("传递信息：" + pushBean.toString());
                intent.putExtra("FROM_MSG_TYPE", true);
                intent.putExtra("group_position", group_position);
                intent.putExtra("child_position", child_position);
                intent.putExtra("tag_position", tag_position);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Looks the uid up in the in-memory camera list and opens the live screen with that entry's
     * name, status, credentials and the whole list.
     */
    private static void normalClick(Context context, String uid) {



        for (int j = 0; j < LocalCameraData.listItems.size(); j++) {

            Map<String, Object> item = LocalCameraData.listItems.get(j);
            // The loop does not stop at the first match, so each list entry whose cameraid equals
            // uid starts its own activity.
            String camera_id = (String) item.get("cameraid");


            if (uid.equals(camera_id)) {
                // pppp_status is cast to Integer and unboxed, so a missing value in a matching
                // entry throws NullPointerException.
                int poyin_status = (Integer) item.get("pppp_status");
                String mname = (String) item.get("camera_name");
                String mtypeuser = (String) item.get("camera_user");
                String mtypepwd = (String) item.get("camera_pwd");
                String camera_type_link = (String) item.get("camera_type_link");


                Intent intent = new Intent();
                intent.setClassName(context, CameraPlayActivity);
                intent.putExtra("camera_name", mname);
                intent.putExtra("pppp_status", poyin_status);
                intent.putExtra("cameraid", camera_id);
                intent.putExtra("camera_pwd", mtypepwd);
                intent.putExtra("camera_user", mtypeuser);
                intent.putExtra("listobj", LocalCameraData.listItems);
                // The global doSdFlag is set to false before the live screen starts.
                FinalConstants.doSdFlag = false;
                context.startActivity(intent);


            }
        }

    }


    /**
     * Fully qualified activity names used with setClassName.
     */
    private static final String CameraPlayActivity = "vstc.eye4zx.mk.cameraplay.CameraPlayActivity";
    private static final String PushPlayAcitvity = "vstc.eye4zx.mk.cameraplay.PushPlayAcitvity";

    //===================================================================================================

    private static void onMessageDeleteCallback(Context context, MsgInfo itemInfo, RxOnFinishListenner<Boolean> onSuccessListenner) {
        // The user id comes from shared preferences, defaulting to "", while the authkey comes
        // from LoginData.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");

        String resultString = "";
        // SimpleDateFormat formats in the device's default time zone, so the "date" field reflects
        // local calendar days.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");

        // The mark is the message time in whole seconds; time2string's value is treated as
        // milliseconds, as new Date below also requires. For example, 12345678 ms gives "12345".
        String msg_mark = MsgTimeUtils.time2string(itemInfo.getDate()) / 1000 + "";

        String date = format1.format(new Date(MsgTimeUtils.time2string(itemInfo.getDate())));
        //进行删除网络数据操作
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userid", userid);
            jsonObject1.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            jsonObject1.put("uid", itemInfo.getUid());
            jsonObject1.put("date", date);

            JSONArray markarray = new JSONArray();
            markarray.put(msg_mark);
            jsonObject1.put("mark", markarray);
            // If a put fails, resultString stays "" and the empty body is still posted below.
            resultString = jsonObject1.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        MsgLog.print("delete msg uid=" + itemInfo.getUid() + ", date=" + date + ", mark=" + msg_mark);
        OkHttpHelper.L().runPost("https://api.cloud.example/push/log/delete", resultString, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean aresult) {
                MsgLog.print("delete msg onResponse code=" + aresult.getCode() + ", json=" + aresult.getJson());
                // Only code 200 fires the success callback; other codes and onError just log, so
                // the caller never hears about a failure.
                if (aresult.getCode() == 200) {
                    onSuccessListenner.onFinish(true);


                }
            }

            @Override
            public void onError(JsonBean aresult) {
                MsgLog.print("delete msg onFailure!!!!!!!!");
            }
        });
    }


    /**
     * 发送删除数据的广播
     *
     * @param context
     * @param tag_position
     * @param group_position
     * @param child_position
     */
    public static void sendDeleteBrocast(Context context, int tag_position, int group_position, int child_position) {

        // Broadcasts on Constant.ADAPTER_RECIVER_ACTION with type 4 and the three positions, so a
        // registered receiver can locate the row to remove.
        Intent vBrocast = new Intent().setAction(Constant.ADAPTER_RECIVER_ACTION);
        vBrocast.putExtra("type", 4);
        vBrocast.putExtra("group_position", group_position);
        vBrocast.putExtra("child_position", child_position);
        vBrocast.putExtra("tag_position", tag_position);
        context.sendBroadcast(vBrocast);
    }



    //===================================================================================================

    private static void getLicenseKey(Context mContext, MsgInfo msgInfo, String userID, String authkey, ActionCall2<Boolean, String> getPlayCam_is_share, int group_position, int child_position, int tag_position) {
        // First step of the cloud chain: posts an area-show request for this uid with the user's
        // credentials.
        RqAreaShow request = new RqAreaShow(authkey, msgInfo.getUid(), userID);
        String jsonRQ = new Gson().toJson(request);
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, jsonRQ, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean aresult) {
                // This step proceeds only when the code is 200 and the raw body text contains
                // "licenseKey"; a missing "url" field throws JSONException, which is caught, and
                // the chain stops.
                if (aresult.getCode() == 200 && aresult.getJson().contains("licenseKey")) {
                    try {
                        JSONObject jsonObject = new JSONObject(aresult.getJson());
                        IP_AREA = jsonObject.getString("url");//地区地址
                        getDownLoadKey(mContext, msgInfo, jsonObject.getString("licenseKey"), group_position, child_position, tag_position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(JsonBean aresult) {
            }
        });
    }


    //获取下载地址接口
    private static void getDownLoadKey(Context mContext, MsgInfo msgInfo, String licenseKey, int group_position, int child_position, int tag_position) {
        // The group-list endpoint is built from the current IP_AREA, so getLicenseKey must have
        // set it first.
        String url = IP_AREA + "/D004/group/show";
        // The address used for this request is copied so it can be written back into IP_AREA
        // before getPlayUrl reads it after the asynchronous reply.
        final String area = IP_AREA;


        JSONObject params = new JSONObject();
        try {
            params.put("licenseKey", licenseKey);
            params.put("timeZone", TimeZone.getDefault().getID());
            // Only the text before the first space of the message date is sent. For example, "D
            // 12:00:30" sends "D".
            params.put("date", msgInfo.getDate().split(" ")[0]);
            params.put("uid", msgInfo.getUid());

            OkHttpHelper.L().runPost(url, params.toString(), new HttpCallBack() {
                @Override
                public void onFinish(JsonBean aresult) {
                    if (aresult.getCode() == 200) {

                        try {
                            // Here the message's fileid must be a JSON object with a "fileid" key;
                            // otherwise JSONException is caught and no playback opens.
                            JSONObject jsonObject = new JSONObject(msgInfo.getFileid());
                            String fileid = jsonObject.getString("fileid");
                            MsgLog.print("eventMark=====:fileid:" + fileid);
                            JSONArray json = new JSONArray(aresult.getJson());
                            List<String> list = new ArrayList<>();
                            List<String> listOrignal = new ArrayList<>();
                            // The response is an array of groups, each holding an "original" array
                            // of objects with "eventMark" and "key".
                            for (int i = 0; i < json.length(); i++) {
                                JSONArray original = json.getJSONObject(i).getJSONArray("original");
                                for (int j = 0; j < original.length(); j++) {
                                    JSONObject jsonObject2 = original.getJSONObject(j);
                                    // An eventMark that contains the fileid is an exact match;
                                    // otherwise the key's time is checked against the message time
                                    // with getRealTime.
                                    if (jsonObject2.getString("eventMark").contains(fileid)) {
                                        MsgLog.print("eventMark=====:" + jsonObject2.getString("eventMark"));
                                        list.add(jsonObject2.getString("key"));
                                    }else if (getRealTime(jsonObject2.getString("key"),msgInfo.getDate())){
                                        listOrignal.add(jsonObject2.getString("key"));
                                        MsgLog.print("getRealTime="+jsonObject2.getString("key")+"   2");
                                    } else {
                                        MsgLog.print("eventMark=====:没有对应的参数");
                                    }
                                }
                            }
                            // Exact eventMark matches take priority, and time-window matches are
                            // used only when there are none. For example, 0 exact and 2 timed
                            // gives a list of 2 keys; if both lists are empty, nothing happens.
                            if (list.size() > 0||listOrignal.size()>0) {
                            if (list.size()==0) {
                                list.addAll(listOrignal);
                            }
                                MsgLog.print("123456list.size()=   " + list.size());
                                IP_AREA = area;
                                getPlayUrl(mContext, msgInfo, licenseKey, list, group_position, child_position, tag_position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(JsonBean aresult) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void getPlayUrl(Context mContext, MsgInfo msgInfo, String licenseKey, List<String> list, int group_position, int child_position, int tag_position) {
        // The last step posts the chosen keys to the current region's storage-address endpoint.
        String url = IP_AREA + HttpConstants.CLOUD_STORAGE_GETADDRESS;
        JSONObject params = new JSONObject();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        JSONArray jsonTime = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            builder.append("\"");
            builder.append(list.get(i));
            builder.append("\"");
            if (i < list.size() - 1) {
                builder.append(",");
            }
            jsonTime.put(list.get(i));
        }
        builder.append("]");

        String[] jsonTimes = list.toArray(new String[list.size()]);
        try {
            // "time" is set to the JSON array's text, for example ["k1","k2"], as a string value
            // rather than a nested array.
            params.put("time", jsonTime.toString());
            params.put("licenseKey", licenseKey);
            params.put("uid", msgInfo.getUid());
            MsgLog.print("EyeCloud result=====" + url);
            MsgLog.print("EyeCloud result=====" + jsonTime.toString());
            OkHttpHelper.L().runPost(url, params.toString(), new HttpCallBack() {
                @Override
                public void onFinish(JsonBean aresult) {
                    if (aresult.getCode() == 200) {
                        MsgLog.print("EyeCloud result=====" + aresult.getJson());

                        List<String> urls = new ArrayList<>();
                        // Every value in the reply object that starts with "http" is collected as
                        // a playback URL, in the order MsgJsonUtils.getJSONObjectKey returns the
                        // keys.
                        if (aresult.getJson().contains("time")) {
                            List<String> timeKey = MsgJsonUtils.getJSONObjectKey(aresult.getJson());
                            JSONObject timeValue;
                            try {
                                timeValue = new JSONObject(aresult.getJson());
                                for (int i = 0; i < timeKey.size(); i++) {
                                    String key = timeValue.getString(timeKey.get(i));
                                    if (key.startsWith("http")) {
                                        MsgLog.print("下载地址：" + key);
                                        urls.add(key);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        PushBean pushBean = new PushBean(msgInfo.getDate(), msgInfo.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfo.getDz(), msgInfo.getType()), msgInfo.getUid());
                        Intent intent = new Intent();
                        intent.setClassName(mContext, PushPlayAcitvity);
                        intent.putExtra("pushBean", pushBean);
                        intent.putExtra("where_push", 3);
                        intent.putExtra("push_dz", msgInfo.getDz());
                        intent.putExtra("group_position", group_position);
                        intent.putExtra("child_position", child_position);
                        intent.putExtra("tag_position", tag_position);
                        intent.putExtra("doorbell", msgInfo.getType());
                        intent.putExtra("FROM_MSG_TYPE", true);
                        // Playback opens after any 200 reply, with an empty array when no URL was
                        // found.
                        intent.putExtra("push_messsage_url", urls.size() == 0 ? new String[0] : urls.toArray(new String[0]));
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onError(JsonBean aresult) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports whether a recording key's timestamp falls after the message time by less than 70000
     * units, the same units time2string returns.
     */
    public static boolean getRealTime(String key,String vMsg) {
        // Refreshes the shared CTimeHelper.GreemTime on each call and adds it to the parsed key
        // time as an offset.
        CTimeHelper.GreemTime = CTimeHelper.GreemknTime();
        boolean result = false;
        // key looks like "<date>:<hh>_<mm>_<ss>_..."
        String[] split = key.split(":");
        // The key needs a ":" followed by at least three "_"-separated parts; otherwise the
        // indexing throws ArrayIndexOutOfBoundsException, which the caller does not catch.
        String[] timeParts = split[1].split("_");
        String  vparams = split[0] + " " +
                timeParts[0] + ":" +
                timeParts[1] + ":" +
                timeParts[2];
        long vMsgTime=MsgTimeUtils.time2string(vMsg);
        long vParamsTime = MsgTimeUtils.time2string(vparams)+ CTimeHelper.GreemTime;
        MsgLog.print("123456vMsg=" + vMsgTime + "   " + vMsg);
        MsgLog.print("123456vParams=" + vParamsTime + "   " + vparams);
        // Only keys strictly after the message count. For example, with the message at t, a key at
        // t+30000 matches, while keys at t+80000 or t-1000 do not.
        if (vMsgTime<vParamsTime&&vParamsTime-vMsgTime < 70000) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


}

/*
 * Sets click, picture-click and swipe-delete handlers on message list rows and routes each tap by
 * the message's dz and type strings. Most taps end in sendLinkageMachineMsg(). It either does
 * nothing, opens live view through normalClick(), or opens PushPlayAcitvity, first asking the
 * server for video file names when the message has a file id and login data is present. Deletion
 * posts to the server through onMessageDeleteCallback() and removes the local database row only
 * after a 200 reply. sendDeleteBrocast() broadcasts the positions of a removed row to the message
 * fragment's receiver.
 */
package vstc.eye4zx.utils.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.bean.reqeust.RqpushFileid;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.PushFileidBean;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.fragment.MsgCenterFragment;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.mk.dualauthentication.crl.PermissionPwdInfo;
import vstc.eye4zx.mvp.helper.CTimeHelper;
import vstc.eye4zx.mvp.helper.MsgDbHelper;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.push.data.PushTools;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

public class MsgAdapterUtils {

    /**
     * The three positions are not used for routing; they are only copied into the PushPlayAcitvity
     * intents built in sendLinkageMachineMsg().
     */
    public static void setListenner(Context mContext, View view, MsgCenterDeatilsBean msgCenterDeatilsBean, int group_position, int child_position, int tag_position) {
        view.setOnClickListener(new View.OnClickListener() {
            final String uid = msgCenterDeatilsBean.getUid();

            @Override
            public void onClick(View v) {
                LogTools.print("======================" + msgCenterDeatilsBean.toString());
                // Taps are ignored for dz 23 or 24 with type "10", for dz 25 or 32, and for dz 2
                // with type "DoorBell"; every other row goes to sendLinkageMachineMsg(). Both dz
                // and type must be non-null, since equals is called on them.
                if ((msgCenterDeatilsBean.getDz().equals("23") || msgCenterDeatilsBean.getDz().equals("24")) && msgCenterDeatilsBean.getType().equals("10")) {
                    //不处理
                } else if (msgCenterDeatilsBean.getDz().equals("25") || msgCenterDeatilsBean.getDz().equals("32") || (msgCenterDeatilsBean.getDz().equals("2") && msgCenterDeatilsBean.getType().equals("DoorBell"))) {
                    //不处理
                } else {
                    sendLinkageMachineMsg(mContext, msgCenterDeatilsBean, group_position, child_position, tag_position);
                }
            }
        });
    }

    //设置图片的点击
    public static void setPicListenner(Context mContext, View view, MsgCenterDeatilsBean msgCenterDeatilsBean, String pic, int group_position, int child_position, int tag_position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTools.print("======================" + msgCenterDeatilsBean.toString());
                // Types D1, 3 and SmokeAlarm open the picture through PushTools.startD1 with the
                // shown link whatever their dz. This check runs first, so a SmokeAlarm with dz 2,
                // which sendLinkageMachineMsg() would ignore, still opens here.
                if (msgCenterDeatilsBean.getType().equals("D1") || msgCenterDeatilsBean.getType().equals("3") || msgCenterDeatilsBean.getType().equals("SmokeAlarm")) {
                    PushTools.startD1(mContext, msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getDz(), pic, msgCenterDeatilsBean.getType(), "", true);
                } else if ((msgCenterDeatilsBean.getDz().equals("0") || msgCenterDeatilsBean.getDz().equals("1")) && msgCenterDeatilsBean.getType().equals("DoorBell")) {
                    //门铃点击时 当报警类型为0或者1时跳转播放界面
                    PushTools.startD1(mContext, msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getDz(), pic, msgCenterDeatilsBean.getType(), "", true);
                } else {
                    sendLinkageMachineMsg(mContext, msgCenterDeatilsBean, group_position, child_position, tag_position);
                }
            }
        });
    }

    //处理左滑删除事件
    public static void setDeleteListenner(Context mContext, MsgCenterDeatilsBean msgCenterDeatilsBean,
                                          RelativeLayout deleteBTN, SwipeMenuLayout msgSwip, RxOnFinishListenner<String> finishListenner) {
        //设置左滑删除是否打开
        if (msgCenterDeatilsBean != null && msgCenterDeatilsBean.getUid() != null) {
            // Only the "camera_major" permission for this camera's uid lets the row swipe open.
            // Any other value, or a missing bean or uid, keeps the swipe disabled, so the delete
            // button cannot be revealed.
            String auth = PermissionPwdInfo.getInstance().getPermission(msgCenterDeatilsBean.getUid());
            if (auth.equals("camera_major")) {//管理员权限
                msgSwip.setSwipeEnable(true);
            } else {
                msgSwip.setSwipeEnable(false);
            }
        } else {
            msgSwip.setSwipeEnable(false);
        }

        deleteBTN.setOnClickListener(new View.OnClickListener() {//左滑删除
            @Override
            public void onClick(View v) {
                // The caller is told first, before the server answers, so it hears about the tap
                // even if the deletion later fails; the local database row is removed only inside
                // the success callback.
                finishListenner.onFinish("");
                onMessageDeleteCallback(mContext, msgCenterDeatilsBean, new RxOnFinishListenner<Boolean>() {
                    @Override
                    public void onFinish(Boolean aBoolean) {
                        //数据库删除
                        new MsgDbHelper(mContext).msg_deleteSingle(msgCenterDeatilsBean);
                    }
                });
            }
        });
    }

    /**
     * Entry point for visitor rows that skips the dz filters of setListenner() and goes straight
     * to the routing in sendLinkageMachineMsg().
     */
    public static void visitorAction(Context context, MsgCenterDeatilsBean msgCenterDeatilsBean, int group_position, int child_position, int i) {
        sendLinkageMachineMsg(context, msgCenterDeatilsBean, group_position, child_position, i);
    }

    //TODO 设置联动事件跳转--------------------------------------------------------------------------------
    private static void sendLinkageMachineMsg(Context mContext, MsgCenterDeatilsBean msgCenterDeatilsBean, int group_position, int child_position, int tag_position) {
        LogTools.print("======================" + msgCenterDeatilsBean.toString());
        D1MemoryCache.getInstance();
        // Branches are tried in order and the first match wins. Offline, online (any case) and
        // lowPower do nothing, and neither does a SmokeAlarm with dz 2. dz 18 with type 10 opens
        // PushPlayAcitvity with no video links, dz 5 or 6 opens live view, and everything else
        // takes the file-id path.
        if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("offline") || msgCenterDeatilsBean.getDz().equalsIgnoreCase("online")
                || msgCenterDeatilsBean.getDz().equals("lowPower")) {
        } else if (msgCenterDeatilsBean.getType().equals("SmokeAlarm") && msgCenterDeatilsBean.getDz().equals("2")) {//点击烟感无效
        } else if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("18") && msgCenterDeatilsBean.getType().equalsIgnoreCase("10")) {
            //事件时的跳动
            PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(),
                    MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType()), msgCenterDeatilsBean.getUid());
            // Every PushPlayAcitvity launch in this method carries the same extras: where_push 3,
            // the raw dz, the type under "doorbell", FROM_MSG_TYPE true, a video link array and
            // the three row positions.
            Intent intent = new Intent(mContext, PushPlayAcitvity.class);
            intent.putExtra("pushBean", pushBean);
            intent.putExtra("where_push", 3);
            intent.putExtra("push_dz", msgCenterDeatilsBean.getDz());
            intent.putExtra("doorbell", msgCenterDeatilsBean.getType());
            intent.putExtra("FROM_MSG_TYPE", true);
            intent.putExtra("push_messsage_url", new String[]{});
            intent.putExtra("group_position", group_position);
            intent.putExtra("child_position", child_position);
            intent.putExtra("tag_position", tag_position);
            mContext.startActivity(intent);
        } else if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("5") || msgCenterDeatilsBean.getDz().equalsIgnoreCase("6")) {
            normalClick(mContext, msgCenterDeatilsBean.getUid());
        } else {
            // When the file id is "0", MsgCenterFragment has no user id, or the auth key is still
            // "-1", no server call is made and the player opens with an empty link array.
            if (msgCenterDeatilsBean.getFileid().equals("0") || MsgCenterFragment.userid == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(),
                        MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType()), msgCenterDeatilsBean.getUid());
                Intent intent = new Intent(mContext, PushPlayAcitvity.class);
                intent.putExtra("pushBean", pushBean);
                intent.putExtra("where_push", 3);
                intent.putExtra("push_dz", msgCenterDeatilsBean.getDz());
                intent.putExtra("doorbell", msgCenterDeatilsBean.getType());
                intent.putExtra("push_messsage_url", new String[]{});
                intent.putExtra("FROM_MSG_TYPE", true);
                intent.putExtra("group_position", group_position);
                intent.putExtra("child_position", child_position);
                intent.putExtra("tag_position", tag_position);
                LogTools.print("没有视频地址传递信息：" + pushBean.toString());
                mContext.startActivity(intent);
            } else {
                LogTools.print("跳往db1云存储播放界面:" + msgCenterDeatilsBean.toString());
                String common_fileid = msgCenterDeatilsBean.getFileid();
                // The file id picks the query type. An id containing "d009***" is sent as D009
                // with every "d009***" removed; any other id is sent unchanged as D005. For
                // example, "d009***ab12" posts file id "ab12" with type D009.
                String type = "D005";
                if (common_fileid.contains("d009***")) {
                    type = "D009";
                    common_fileid = common_fileid.replace("d009***", "");
                }
                RqpushFileid rqpushFileid = new RqpushFileid(MsgCenterFragment.userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, common_fileid, type);
                String json = new Gson().toJson(rqpushFileid);
                OkHttpHelper.L().runPost(HttpConstants.Dpush_fileid, json, new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean jsonBean) {
                        ArrayList<String> urlList = new ArrayList<>();
                        // The reply is parsed as a list of PushFileidBean. Only entries whose
                        // File_Type is exactly "video" contribute their file_name as a playback
                        // link, kept in reply order.
                        List<PushFileidBean> beans = new Gson().fromJson(jsonBean.getJson(),
                                new TypeToken<List<PushFileidBean>>() {
                                }.getType());
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).getFile_Type().equals("video")) {
                                String video_url = beans.get(i).getFile_name();
                                LogTools.print("下载地址：" + video_url);
                                urlList.add(video_url);
                            }
                        }
                        PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(),
                                msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext,
                                msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType()),
                                msgCenterDeatilsBean.getUid());
                        Intent intent = new Intent(mContext, PushPlayAcitvity.class);
                        intent.putExtra("pushBean", pushBean);
                        intent.putExtra("where_push", 3);
                        intent.putExtra("push_dz", msgCenterDeatilsBean.getDz());
                        intent.putExtra("group_position", group_position);
                        intent.putExtra("child_position", child_position);
                        intent.putExtra("tag_position", tag_position);
                        intent.putExtra("doorbell", msgCenterDeatilsBean.getType());
                        intent.putExtra("FROM_MSG_TYPE", true);
                        intent.putExtra("push_messsage_url", urlList.toArray(new String[0]));
                        mContext.startActivity(intent);
                    }

                    // An error reply still opens the player, with an empty link array, so a failed
                    // request leads to the same screen without links.
                    @Override
                    public void onError(JsonBean jsonBean) {
                        PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(),
                                msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext,
                                msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType()),
                                msgCenterDeatilsBean.getUid());
                        Intent intent = new Intent(mContext, PushPlayAcitvity.class);
                        intent.putExtra("pushBean", pushBean);
                        intent.putExtra("where_push", 3);
                        intent.putExtra("push_dz", msgCenterDeatilsBean.getDz());
                        intent.putExtra("doorbell", msgCenterDeatilsBean.getType());
                        intent.putExtra("push_messsage_url", new String[]{});
                        intent.putExtra("FROM_MSG_TYPE", true);
                        LogTools.print("传递信息：" + pushBean.toString());
                        intent.putExtra("FROM_MSG_TYPE", true);
                        intent.putExtra("group_position", group_position);
                        intent.putExtra("child_position", child_position);
                        intent.putExtra("tag_position", tag_position);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }


    private static void c95Action(Context mContext, MsgCenterDeatilsBean msgCenterDeatilsBean) {
        CTimeHelper.ins();
        CTimeHelper.string2long(msgCenterDeatilsBean.getDate());
        long rTime = CTimeHelper.GreemTime;
    }

    private static void normalClick(Context mContext, String uid) {
        // Matches uid against each entry's "cameraid" and starts CameraPlayActivity for every
        // match, since the loop does not stop at the first one. Each start passes that entry's
        // name, status, id, user and password plus the whole camera list. With no match nothing
        // happens. "pppp_status" must hold an Integer, because it is cast and unboxed.
        for (int j = 0; j < LocalCameraData.listItems.size(); j++) {
            Map<String, Object> map = LocalCameraData.listItems.get(j);
            String camera_id = (String) map.get("cameraid");
            if (uid.equals(camera_id)) {
                int psps_status = (Integer) map.get("pppp_status");
                String model = (String) map.get("camera_name");
                String camera_user = (String) map.get("camera_user");
                String camera_pwd = (String) map.get("camera_pwd");
                String type_link = (String) map.get("camera_type_link");
                Intent intent = new Intent(mContext, CameraPlayActivity.class);
                intent.putExtra("camera_name", model);
                intent.putExtra("pppp_status", psps_status);
                intent.putExtra("cameraid", camera_id);
                intent.putExtra("camera_pwd", camera_pwd);
                intent.putExtra("camera_user", camera_user);
                intent.putExtra("listobj", LocalCameraData.listItems);
                FinalConstants.doSdFlag = false;
                mContext.startActivity(intent);
            }
        }
    }

    //TODO 处理删除--------------------------------------------------------------------------------------------------------------
    private static void onMessageDeleteCallback(Context context, MsgCenterDeatilsBean msg, RxOnFinishListenner<Boolean> onSuccessListenner) {
        String szSServer = "https://api.vendor.example/push/log/delete";
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        String resultString = "";
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // mark is the message time in whole seconds, from integer division of the millisecond
        // value returned by time2string, and is sent as a one-item array. date is the same instant
        // as yyyyMMdd in the device's default time zone. For example, 12345678 ms gives mark
        // "12345".
        String mark = TimeStringUtils.time2string(msg.getDate()) / 1000 + "";
        String dateString = df.format(new Date(TimeStringUtils.time2string(msg.getDate())));
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            object.put("uid", msg.getUid());
            object.put("date", dateString);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mark);
            object.put("mark", jsonArray);
            resultString = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogTools.info("msg", "delete msg uid=" + msg.getUid() + ", date=" + dateString + ", mark=" + mark);
        OkHttpHelper.L().runPost(szSServer, resultString, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                LogTools.info("msg", "delete msg onResponse code=" + jsonBean.getCode() + ", json=" + jsonBean.getJson());
                // Only a code of 200 calls the listener. Any other code, or an error, is only
                // logged, so the caller's database delete never runs and the row stays in the
                // local store.
                if (jsonBean.getCode() == 200) {
                    onSuccessListenner.onFinish(true);
                } else {
                    LogTools.info("msg", "delete msg onFailure!!!!!!!!");
                }
            }

            @Override
            public void onError(JsonBean jsonBean) {
                LogTools.info("msg", "delete msg onFailure!!!!!!!!");
            }
        });
    }

    /**
     * Sends the fragment's adapter action with type 4 and the row's positions.
     * HuaWeiD1Loader.load() sends the same action with its own type value, so the "type" extra is
     * what tells the two broadcasts apart.
     */
    public static void sendDeleteBrocast(Context context, int tag_position, int group_position, int child_position) {
        Intent intent = new Intent().setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type", 4);
        intent.putExtra("group_position", group_position);
        intent.putExtra("child_position", child_position);
        intent.putExtra("tag_position", tag_position);
        context.sendBroadcast(intent);
    }
}

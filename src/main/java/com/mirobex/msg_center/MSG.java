/*
 * Synchronises a user's message history and answers queries against it, using one shared instance
 * returned by l(). start loads the directory of device days, CompareProcess decides which days
 * still need fetching, and requet downloads those days, sorts them through ResultSort, saves them
 * with MsgDbHelper and stores per-day counts through DateRecordIns. Progress reaches the caller as
 * a percentage built from the shared counters, with 1000 sent when there is no network and 2000
 * when the directory is empty. The other methods update user details, keep a per-device insert
 * time, clear data on logout or unbind, broadcast list refreshes, and find cloud video files for
 * low-power device pushes.
 */
package com.mirobex.msg_center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.common.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushFileidBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.compare.CompareProcess;
import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.directory.DireCtoryMian;
import com.mirobex.msg_center.directory.DirectoryFromNet;
import com.mirobex.msg_center.httpRequst.DayLogFormNet;
import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.itf.ActionCall2;
import com.mirobex.msg_center.itf.ActionCall3;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.sort.ResultSort;
import com.mirobex.msg_center.utils.MsgDzUtils;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgPermissionUtils;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.fragment.MsgBaseMsgShowFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.bean.reqeust.RqpushFileid;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.itf.PushLowpowerCall;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.mvp.helper.CTimeHelper;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

public class MSG {
    /**
     * mainProgress counts both comparison steps and finished requests in one total. It and
     * progress are volatile because callbacks on other threads update them.
     */
    private volatile int mainProgress = 0;
    /**
     * Set from the day count that the comparison callback reports, and used as the divisor for the
     * percentage.
     */
    private int totalItemNum = 0;
    /**
     * Counts server responses within one requet run, and is reset at its start.
     */
    private volatile int progress = 0;

    /**
     * user Single
     */
    public static MSG l() {
        // The instance comes from InstanceHolder, so it is created on the first call.
        return MSG.InstanceHolder.instance;
    }

    /**
     * 开始获取消息----从目录去获取
     * 从目录获取设备和对应的日期
     * 去数据格验证是否存在，不存在的去服务器请求
     */
    public void start(final Context conext, final String userid, final String authkey, final MsgRxCall<Integer> progressCall) {
        // The user id is stored before loading so that other methods reading UserInfo see the
        // current user.
        UserInfo.getUserInfo().setUserid(userid);
        //重新开始
        mainProgress = 0;
        // Both counters are reset so that a second call to start does not add to the percentage of
        // the previous run.
        totalItemNum = 0;
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                DireCtoryMian.l().load(conext, userid, authkey, new MsgRxCall<String>() {
                    @Override
                    public void onFinish(String s) {
                        // A directory result of "NO_INTERNET" is reported as 1000 and "{}" as
                        // 2000; these codes are separate from the 0–100 progress range.
                        if (s.equals("NO_INTERNET")) {
                            //没网情况下
                            progressCall.onFinish(1000);
                        } else if (s.equals("{}")) {
                            progressCall.onFinish(2000);
                        }else {
                            //根据目录和数据库比对，哪些数据需要请求一次，哪些数据可以直接显示
                            List<RquestInfo> neeRquestlist = new CompareProcess(conext).doCompare(userid, s, new MsgRxCall2<Integer, Integer>() {
                                @Override
                                public void onFinish(Integer day, Integer progress) {
                                    // Each comparison callback overwrites the total with its day
                                    // count; a progress value of -1 updates only the total and
                                    // does not move the counter.
                                    totalItemNum = day;
                                    if (progress != -1) {
                                        mainProgress++;
                                        MsgLog.print("neeRquestlist 1:" + getMainProgress(mainProgress, totalItemNum));
                                        int p1 = getMainProgress(mainProgress, totalItemNum);
                                        // Values of 100 or more are held back during comparison,
                                        // so completion is signalled only by the empty-list case
                                        // below or by the request phase.
                                        if (p1 < 100)
                                            progressCall.onFinish(p1);
                                    }
                                }
                            });
                            MsgLog.print("需要请求的数据数是：" + neeRquestlist.size());
                            // When every day is already in the database, no request is made and
                            // 100 is reported at once.
                            if (neeRquestlist.size() == 0) {
                                progressCall.onFinish(100);
                            } else {
                                requet(conext, userid, authkey, neeRquestlist, new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        mainProgress++;
                                        MsgLog.print("neeRquestlist 2 mainProgress(" + mainProgress + ")/totalItemNum(" + totalItemNum + ")=" + getMainProgress(mainProgress, totalItemNum) + "%");
                                        progressCall.onFinish(getMainProgress(mainProgress, totalItemNum));
                                    }
                                });
                            }

                        }
                    }
                });
            }
        });
    }


    /**
     * Integer percentage, e.g. 3 done of 8 gives 300/8 = 37; a total of 0 returns 0 instead of
     * dividing by zero.
     */
    private int getMainProgress(int mainProgress, int totalItemNum) {
        return totalItemNum == 0 ? 0 : mainProgress * 100 / totalItemNum;
    }

    @SuppressLint("CheckResult")
    private void requet(final Context conext, final String userid, final String authkey, final List<RquestInfo> requetNeeRquestlist, Consumer consumer) {
        progress = 0;
        // Each server response emits the running response count, and the consumer passed in by
        // start turns each emission into one more step of mainProgress.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Shared sort results and date records are cleared first so that data from an
                // earlier run is not saved again with this one.
                ResultSort.l().clearList();
                DateRecordIns.l().clearObj();
                for (int i = 0; i < requetNeeRquestlist.size(); i++) {
                    final RquestInfo requesInfo = requetNeeRquestlist.get(i);
                    MsgLog.print("请求" + i + "条数据");
                    final int finalI = i;
                    DayLogFormNet.fromNet(requesInfo, userid, authkey, new ActionCall2<Integer, String>() {
                        @Override
                        public void call(Integer code, final String json) {
                            // Only a 200 response with a body other than "" or "[]" is sorted, but
                            // failed and empty responses still count toward progress and still get
                            // a date record, so the run can complete.
                            if (code == 200 && !json.equals("[]") && !json.equals("")) {
                                ResultSort.l().formList(conext, requesInfo, json);
                            }
                            progress++;
                            MsgLog.print("\n返回第" + finalI + "条json数据 progress：" + progress + " code:" + code + "\n\n json:" + json);
                            emitter.onNext(progress);
                            // The record key is "<date>_<uid>" with the request's count as the
                            // value; deleteUid later matches these keys by uid.
                            DateRecordIns.l().addRecord(requesInfo.getDate() + "_" + requesInfo.getUid(), requesInfo.getNum());
                            // Completion depends on the response count reaching the list size, so
                            // each request must call back exactly once; after that the sorted list
                            // is saved to the database and the records are saved for the user.
                            if (progress == requetNeeRquestlist.size()) {
                                emitter.onComplete();
                                MsgLog.print("数据加载完毕，开始存入数据库 请求接口数据 onComplete");
                                ResultSort.l().countOver(new MsgRxCall<ArrayList<MsgInfo>>() {
                                    @Override
                                    public void onFinish(ArrayList<MsgInfo> s) {
                                        LogUtils.i("保存到数据库---" + s.size());
                                        new MsgDbHelper(conext).msg_save(s);
                                        DateRecordIns.l().saveAllRecord(conext, userid);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.computation()).subscribe(consumer);
    }

    public void reSetUserid(String userid) {
        UserInfo.getUserInfo().setUserid(userid);
    }

    public void resetAuthkey(String authkey) {
        UserInfo.getUserInfo().setAuthkey(authkey);
    }

    public void refrashMsgList(Context context) {
        // Receivers registered for MSGREFRESH_ACTION get the extra MSG_LIST_VIEW_REFRASH set to
        // true.
        context.sendBroadcast(new Intent().setAction(MsgBaseMsgShowFragment.MSGREFRESH_ACTION).putExtra("MSG_LIST_VIEW_REFRASH", true));
    }

    /**
     * 保存最后一条消息的插入时间
     *
     * @param time
     */
    public void saveInsertTime(Context context, String uid, String time) {
        // Stored per device under "insert_" plus the uid.
        MsgSharedPreferenceUtil.putString(context, "insert_" + uid, time);
    }

    /**
     * 返回对应设备已有数据的当前的时间
     */
    public long getInsertTime(Context context, String uid) {
        // A missing value falls back to "0", which returns 0 without parsing; any other stored
        // string is converted to a long by MsgTimeUtils.time2string.
        String s = MsgSharedPreferenceUtil.getString(context, "insert_" + uid, "0");
        if (s.equals("0")) return 0;
        else return MsgTimeUtils.time2string(s);
    }

    /**
     * 获取对应用户的目录文件
     */
    public void getDirectory(Context context, String userid, ActionCall3 action) {
        // Delegates to DirectoryManager, which passes the result to the given action.
        DirectoryManager.l().get(context, userid, action);
    }
    /*********用户注销操作******/

    /**
     * 用户注销--删除所有数据库数据
     */
    public void logout(final Context mContext) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Drops all message rows and then removes the stored date-record JSON, so the next
                // start fetches everything again.
                new MsgDbHelper(mContext).drapAllData();
                DateRecordIns.l().removeOldJson(mContext);
            }
        });
    }

    /**
     * 解绑设备时，删除对应设备的数据库数据
     */
    public void deleteUid(final Context context, final String uid) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // The device's rows are marked deleted in the database before its date records are
                // removed from the stored JSON.
                new MsgDbHelper(context).mark_deleteUid(uid);
                //保存起来的数据也需要删除
                String oldJson = DateRecordIns.l().getOldJson(context, UserInfo.getUserInfo().getUserid());
                // Removes every record key whose text contains the uid, matching the
                // "<date>_<uid>" keys written during loading, and stores the rest.
                try {
                    JSONObject object = new JSONObject(oldJson);
                    List<String> jsonObjectKey = MsgJsonUtils.getJSONObjectKey(oldJson);
                    for (int i = 0; i < jsonObjectKey.size(); i++) {
                        if (jsonObjectKey.get(i).contains(uid)) {
                            object.remove(jsonObjectKey.get(i));
                        }
                    }
                    // The filtered object is written back under "<userid>_MSG_DIRECTORY_DATA" for
                    // the current user.
                    MsgSharedPreferenceUtil.putString(context, UserInfo.getUserInfo().getUserid() + "_MSG_DIRECTORY_DATA", object.toString());
                } catch (JSONException e) {
                    // If the stored JSON cannot be parsed, the records are left as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    /***删除单条数据库数据 */

    public void msg_deleteSingle(final Context context, final MsgInfo msgInfo, final int group, final int child, final int tag) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // The database delete finishes before the broadcast, so the adapter does not
                // remove a row that is still stored.
                new MsgDbHelper(context).msg_deleteSingle(msgInfo);
                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4 together with the group, child and tag positions tells the
                        // adapter receiver which item to remove.
                        Intent i = new Intent().setAction(Constant.ADAPTER_RECIVER_ACTION);
                        i.putExtra("type", 4);
                        i.putExtra("group_position", group);
                        i.putExtra("child_position", child);
                        i.putExtra("tag_position", tag);
                        context.sendBroadcast(i);
                    }
                });
            }
        });


    }

    /**
     * 设置哪些设备的需要进行左滑删除操作
     *
     * @param canSlideList
     */
    public void setCanSlideList(HashMap<String, Boolean> canSlideList) {
        // The map goes to MsgPermissionUtils, which stores it as the per-device setting for swipe
        // deletion.
        MsgPermissionUtils.setHashMap(canSlideList);
    }

    /**
     * 低功耗设备，去请求接口，获取对应时间戳的服务器上传的视频
     *
     * @param pushTime  消息接收时间
     * @param uid
     * @param odev_type 设备类型
     */
    public void getLowPowerDeviceYunFile(Context context, final String pushTime, final String uid, String odev_type, final PushLowpowerCall mPushLowpowerCall) {
        // The push time string is converted to milliseconds so it can be compared with
        // System.currentTimeMillis().
        long push_time = Long.valueOf(CTimeHelper.string2long(pushTime));
        MsgLog.print("DGKYCC 推送时间:" + push_time + "____" + pushTime);
        long curremtTime = System.currentTimeMillis();
        MsgLog.print("DGKYCC  当前时间:" + curremtTime + "____" + CTimeHelper.long2string(curremtTime));
        String type = odev_type;
        // A null device type goes to isLowPowerDevice(null) and returns at once.
        if (type == null) {
            mPushLowpowerCall.isLowPowerDevice(null);
            return;
        }
        if (isLowpowerType("", type)) {
            // The cloud lookup runs only more than 15000 ms after the push; for example, a push
            // 20000 ms ago is looked up, while one 10000 ms ago calls withIn15s.
            if (curremtTime - push_time > 15000) {
                // The user id comes from MySharedPreferenceUtil and the authkey from LoginData,
                // not from UserInfo, and the push time in milliseconds is passed on as a string.
                getPushFileId(uid, MySharedPreferenceUtil.getString(context,"userid",""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW, push_time + "", mPushLowpowerCall);
            } else {
                MsgLog.print("DGKYCC 15s 内，不播放低功耗云视频");
                mPushLowpowerCall.withIn15s();
            }
        } else {
            MsgLog.print("DGKYCC 15s 内，不播放低功耗云视频");
            mPushLowpowerCall.withIn15s();
        }
    }
    private static boolean isLowpowerType(String tfcard, String type) {
        // The caller passes "" for tfcard, so there the result depends only on type being "100",
        // "doorbell" or "handmove".
        if (tfcard.equals("doorbell")) return true;
            if (type.equals("100") || type.equals("doorbell") || type.equals("handmove")) return true;
            else return false;
    }

    /**
     * 根据推送时间查找对应的推送记录，并获取其云存储视频文件
     */
    public void getPushFileId(final String uid, String userid, String authkey, final String finalDate, final PushLowpowerCall mPushLowpowerCall) {
        new DirectoryFromNet();
        MsgTimeUtils.getMonthString();

        MsgLog.print("DGKYCC msg  pushTime finalDate:" + finalDate);
        // Requests the push log for the device, using the day string from
        // TimeStringUtils.getDayhString().
        DayLogFormNet.fromNet(new RquestInfo(uid, TimeStringUtils.getDayhString(), "https://api.cloud.example/push/log/show", "0"), userid, authkey, new ActionCall2<Integer, String>() {
            @Override
            public void call(Integer integer, String s) {
                MsgLog.print("低功耗云存储 fromNet:" + s);
                JSONArray array = null;
                try {
                    array = new JSONArray(s);
                    boolean isFind = false;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        MsgLog.print("DGKYCC msg  pushTime finalDate:" + finalDate + "_____jsonObject.getString(\"date\"):" + jsonObject.getString("date"));
                        // A log entry matches when its "date" text appears inside finalDate, the
                        // push time in milliseconds as a string.
                        if (finalDate.contains(jsonObject.getString("date"))) {
                            isFind = true;
                            final MsgInfo info = ResultSort.l().getSingleInfo(jsonObject);
                            MsgLog.print("DGKYCC获取到对应时间戳:" + info.toString());
                            String url = HttpConstants.Dpush_fileid;
                            // The matched entry's d009_id, together with the fixed type "D009",
                            // makes up the file request that is posted as JSON.
                            final RqpushFileid requestBody = new RqpushFileid(userid, authkey, jsonObject.getString("d009_id"), "D009");
                            String data = new Gson().toJson(requestBody);
                            OkHttpHelper.L().runPost(url, data, new HttpCallBack() {
                                @Override
                                public void onFinish(JsonBean jsonBean) {
                                    MsgLog.print("DGKYCC 最终获取的file :" + jsonBean.toString());
                                    ArrayList<String> fileList = new ArrayList<>();
                                    List<PushFileidBean> beans = new Gson().fromJson(jsonBean.getJson(), new TypeToken<List<PushFileidBean>>() {
                                    }.getType());
                                    for (int f = 0; f < beans.size(); f++) {
                                        // Only entries whose file type is "video" are kept, in the
                                        // order the server returns them.
                                        if (beans.get(f).getFile_Type().equals("video")) {
                                            String file_name = beans.get(f).getFile_name();
                                            MsgLog.print("DGKYCC 下载地址：" + file_name);
                                            fileList.add(file_name);

                                        }
                                    }
                                    new PushBean(finalDate, info.getTfcard(), MsgDzUtils.getDZ(BaseApplication.getContext(),info.getDz(), info.getType()), info.getUid());
                                    // The callback gets an array of video file names, which is
                                    // empty rather than null when no entry is a video.
                                    mPushLowpowerCall.isLowPowerDevice(fileList.toArray(new String[0]));
                                }

                                @Override
                                public void onError(JsonBean jsonBean) {
                                    // A failed file request reports null, the same value used when
                                    // no log entry matches.
                                    mPushLowpowerCall.isLowPowerDevice(null);
                                }
                            });
                            // The loop stops at the first match, so at most one file request is
                            // sent per call.
                            break;
                        }
                    }
                    MsgLog.print("DGKYCC" + (isFind ? "找到" : "没有找到") + "对应的数据");
                    // When no log entry matches, the caller is told with null.
                    if (!isFind) {
                        mPushLowpowerCall.isLowPowerDevice(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse as a JSON array also reports null, so the caller
                    // is still answered.
                    mPushLowpowerCall.isLowPowerDevice(null);
                }
            }
        });
    }





    /**
     * The JVM runs class initialisation once and thread-safely, so the instance is created only
     * when l() first loads this holder.
     */
    private static class InstanceHolder {
        private static MSG instance = new MSG();
    }

}

/*
 * Fetches cloud-storage timeline data and status for a camera uid, and turns stored map data into
 * time-bar segments for playback. The first getVideoMap posts a time list to the server chosen by
 * showArea, stores the reply through CloudHelper, and then reports 200 or 10000. The second
 * getVideoMap reads the stored map data on a single worker thread and builds an RsTimeBarData from
 * it. checkTime resolves a chosen moment to a stored video file, and getStatus reports the
 * subscription state. Results reach callers only through callbacks, and some server replies
 * produce no callback at all.
 */
package vstc.eye4zx.mvp.model;

import android.content.Context;

import com.common.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.activity.CloudStorageActivity;
import vstc.eye4zx.bean.CheckTimeBean;
import vstc.eye4zx.bean.reqeust.CloudMapRequestBean;
import vstc.eye4zx.bean.reqeust.KeyValue;
import vstc.eye4zx.bean.reqeust.RqAreaShow;
import vstc.eye4zx.bean.results.CloudStatus;
import vstc.eye4zx.bean.results.CloudTimeBean;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.bean.results.RsTimeBarData;
import vstc.eye4zx.mvp.helper.CTimeHelper;
import vstc.eye4zx.mvp.helper.CloudHelper;
import vstc.eye4zx.mvp.helper.CsMapHelper;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxCallTIBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.rx.RxVoidCallBack;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.eye4zx.widgets.recordsliderview.bean.VideoDbBean;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

/**
 * Process-wide singleton. startTime is shared by every caller and reassigned on each request.
 */
public class CloudModel {
    public static CloudModel mCloudModel;

    /**
     * Only feeds the elapsed-time log in the first getVideoMap.
     */
    private long startTime = 0;

    private ArrayList<String> mapTimeArray;//Timemap请求时间参数的数组
    private List<RecordAlarmTimeSegment> recordList;
    private RsTimeBarData rsTimeBarData;

    /**
     * Double-checked creation; later calls return the same instance.
     */
    public static CloudModel getmCloudModel() {
        if (mCloudModel == null) {
            synchronized (CloudModel.class) {
                if (mCloudModel == null) {
                    mCloudModel = new CloudModel();
                }
            }
        }
        return mCloudModel;
    }

    /**
     * 获取云存储地图
     *
     * @param mContext
     * @param uid
     * @param timeArray
     * @param is7DayCycle 是否是7天周期
     * @param rxCallBack
     */
    public void getVideoMap(Context mContext, String uid, ArrayList<String> timeArray, boolean is7DayCycle, RxOnFinishListenner<Integer> rxCallBack) {
        // Reads CloudHelper.licenseKey, and on the next line IP_SERVCE, at call time; showArea
        // overwrites both when its response arrives.
        CloudMapRequestBean bean = new CloudMapRequestBean(uid, timeArray, CloudHelper.licenseKey);
        startTime = System.currentTimeMillis();
        OkHttpHelper.L().runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                //保存collectionLog
                LogTools.print("请求时间轴接口耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                // The response is saved first, and only after saveDataLog calls back is
                // update_Date_Record run. The Integer it returns is ignored, and the caller always
                // receives 200.
                CloudHelper.init().saveDataLog(mContext, jsonBean.getJson(), uid, new RxVoidCallBack() {
                    @Override
                    public void callback() {
                        CloudHelper.init().update_Date_Record(is7DayCycle,
                                new CsMapHelper(mContext, uid), new RxOnFinishListenner<Integer>() {
                                    @Override
                                    public void onFinish(Integer integer) {
                                        rxCallBack.onFinish(200);
                                    }
                                });
                    }
                });
            }

            @Override
            public void onError(JsonBean jsonBean) {
                // For code 20000, a toast is shown as well. Every error reaches rxCallBack as 10000.
                if (jsonBean.getCode() == 20000) {
                    ToastUtils.showInThread(mContext, mContext.getString(R.string.net_connetcion_falie));
                    rxCallBack.onFinish(10000);
                } else {
                    rxCallBack.onFinish(10000);
                }
            }
        });
    }

    /**
     * 检测选择的时间点是否有云存储
     *
     * @param mContext
     * @param uid
     * @param cTime
     * @param callBack
     */
    public void checkTime(final Context mContext, final String uid, long cTime, final RxCallTIBack<VideoDbBean> callBack) {
        // Looks up 2000 ms past the requested time, so a cTime of 10000 is checked at 12000.
        RsTimeBarData.getIns().checkTime(cTime + 2000, new RxOnFinishListenner<CheckTimeBean>() {
            @Override
            public void onFinish(CheckTimeBean bean) {
                // If seeking is paused when the lookup returns, the method exits and the caller's
                // callback is never invoked.
                if (CloudStorageActivity.isVideoSeekPause) {
                    return;
                }
                CloudHelper.init().findFile(mContext, uid, bean, new RxCallTIBack<VideoDbBean>() {
                    @Override
                    public void onSuccess(VideoDbBean videoDbBean, int pos) {
                        //查询数据库有记录，取数据库的记录
                        callBack.onSuccess(videoDbBean, pos);
                    }

                    @Override
                    public void onFailed(int c, String[] m) {
                        // Every lookup failure reaches the caller with code 1, whatever code
                        // findFile reported, while its messages are passed on unchanged.
                        callBack.onFailed(1, m);
                    }
                });
            }
        });
    }

    /**
     * 获取云存储的状态
     *
     * @param uid
     * @param listenner
     */
    public void getStatus(String uid, final RxCallBack<CloudStatus> listenner) {
        // Posts to a fixed status endpoint rather than to the server chosen by showArea.
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid", uid), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                // Success is reported only for code 200 with a body containing expirationTime; any
                // other successful reply produces no callback.
                if (jsonBean.getCode() == 200 && jsonBean.getJson().contains(("expirationTime"))) {
                    CloudStatus status = new Gson().fromJson(jsonBean.getJson(), CloudStatus.class);
                    listenner.onSuccess(status);
                }
            }

            @Override
            public void onError(JsonBean jsonBean) {
                // A 404 is turned into a success carrying CloudStatus("404", "404"), code 20000
                // becomes onFailed(20000, ""), and any other error code produces no callback.
                if (jsonBean.getCode() == 404) {
                    listenner.onSuccess(new CloudStatus("404", "404"));
                } else if (jsonBean.getCode() == 20000) //请求异常
                {
                    listenner.onFailed(20000, "");
                }
            }
        });

    }

    /**
     * 获取云存储服务节点
     */
    public void showArea(String uid, String licenseKey, String timezone) {
        String date = new Gson().toJson(new RqAreaShow(licenseKey, timezone, uid));
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, date, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                // Gson returns null for an empty body, and in that case, or on any error, the
                // previous server URL and license key stay in place.
                RsAreaShow bean = new Gson().fromJson(jsonBean.getJson(), RsAreaShow.class);
                if (bean != null) {
                    CloudHelper.IP_SERVCE = bean.getUrl();
                    CloudHelper.licenseKey = bean.getLicenseKey();
                }

            }

            @Override
            public void onError(JsonBean jsonBean) {

            }
        });
    }

    /**
     * get video Map
     *
     * @param cTime
     * @param is7C
     * @param callBack
     */
    public void getVideoMap(final Context mContext, final String uid, final long cTime, final boolean is7C, final RxCallBack<RsTimeBarData> callBack) {
        // is7C selects the 7-day time parameters. The array is kept local to this request.
        final ArrayList<String> mapTimeArray = is7C ? CTimeHelper.getTimeParams2(cTime) : CTimeHelper.getTimeParams(cTime);
        // Built fresh for each request, so concurrent calls do not share a result object.
        final RsTimeBarData rsTimeBarData = new RsTimeBarData();
        final CsMapHelper helper = new CsMapHelper(mContext, uid);
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //加载map 时间数据
                ArrayList<KeyValue> mapDatas = helper.loadMapData(mapTimeArray);
                // Each empty or failed stage, from no map data through no time beans to no
                // segments, ends in onFailed(0, "").
                if (mapDatas != null && mapDatas.size() > 0) {
                    CloudHelper.init().getRecordTimeBean(mapDatas, uid, new RxCallBack<List<CloudTimeBean>>() {
                        @Override
                        public void onSuccess(List<CloudTimeBean> cloudTimeBeen) {
                            if (cloudTimeBeen != null && cloudTimeBeen.size() > 0) {
                                LogTools.print("cloudTimeBeen: " + cloudTimeBeen.size());
                                List<RecordAlarmTimeSegment> recordList = CloudHelper.init().getRecordAlarmTimeSegment(mContext, cloudTimeBeen);
                                if (recordList != null && recordList.size() > 0) {
                                    LogTools.print("视频时间打印:" + recordList.size());
                                    rsTimeBarData.setRecordList(recordList);
                                    // The bar spans from the first segment's start to the last
                                    // segment's end, which relies on getRecordAlarmTimeSegment
                                    // returning segments in time order.
                                    rsTimeBarData.setStartTime(recordList.get(0).getStartTimeInMillisecond());
                                    rsTimeBarData.setEndTime(recordList.get(recordList.size() - 1).getEndTimeInMillisecond());
                                    callBack.onSuccess(rsTimeBarData);
                                } else {
                                    LogTools.print("recordList.size==0");
                                    callBack.onFailed(0, "");
                                }

                            } else {
                                LogTools.print("cloudTimeBeen.size==0");
                                callBack.onFailed(0, "");
                            }
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            LogTools.print("RecordAlarmTimeSegment size is 0");
                            callBack.onFailed(0, "");
                        }
                    });

                } else {
                    callBack.onFailed(0, "");
                }
            }
        });
    }

    /**
     * Load Record map data from date
     */
    public void loadMapFromDate(final Context mContext, final String uid, final long cTime, final boolean is7C, final RxCallBack<RsTimeBarData> loadCallBack) {
        // The outer runnable only calls getVideoMap, which queues its own work on the same
        // single-thread runner.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                getVideoMap(mContext, uid, cTime, is7C, loadCallBack);
            }
        });
    }
}

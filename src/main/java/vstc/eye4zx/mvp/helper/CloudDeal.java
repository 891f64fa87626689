/*
 * Fetches a device's cloud recordings. It checks local support and login data, gets a server
 * address and license key from the area service, and checks the subscription. It then downloads
 * the recording time map for the requested days, turns it into sorted segments, and finds or
 * downloads up to numFile video files, reporting each one through the RxMsg listener. The steps
 * chain through HTTP callbacks and short-lived threads that share the singleton's fields, so each
 * requestCloud call overwrites the state any earlier flow is using. Files are handled one at a
 * time by the checkFile recursion, or in parallel by fileRunable tasks on a fixed pool.
 */
package vstc.eye4zx.mvp.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.CloudStorageActivity;
import vstc.eye4zx.bean.CheckTimeBean;
import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.bean.reqeust.CloudMapRequestBean;
import vstc.eye4zx.bean.reqeust.KeyValue;
import vstc.eye4zx.bean.reqeust.RqAreaShow;
import vstc.eye4zx.bean.reqeust.VideoAddresseRequestBean;
import vstc.eye4zx.bean.results.CloudStatus;
import vstc.eye4zx.bean.results.CloudTimeBean;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxCallTIBack;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.bean.FileType;
import vstc.eye4zx.widgets.recordsliderview.bean.VideoDbBean;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.MyFileUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XDownloadUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

/**
 * Kept as one shared instance from getIns; the fields below hold the state of the current request
 * flow and are overwritten by each requestCloud call.
 */
public class CloudDeal {

    private static CloudDeal ins;
    /**
     * Time units in milliseconds, all long so that products such as 30 * ONE_DAY_IN_MS in
     * cycleDayLimit are computed in long: 60,000 per minute, 3,600,000 per hour, 86,400,000 per
     * day.
     */
    private static long ONE_MINUTE_IN_MS = 60 * 1000;  //分->ms
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;  //小时->ms
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;    //天->ms

    /**
     * Codes passed to RxMsg.onErrorMsg; despite the method name, MSG_AREA_SUCCESS (3) and
     * MSG_FILE_OVER (9) are progress and completion signals, not failures.
     */
    public static int MSG_NO_SUPPORT_ERROR = 1; //设备云存储不支持
    public static int MSG_AREA_ERROR = 2;       //eye云存储区域获取失败
    public static int MSG_AREA_SUCCESS = 3;     //eye云存储区域获取成功
    public static int MSG_STATUS_ERROR = 4;     //eye云存储状态校验失败
    public static int MSG_MAP_ERROR = 5;        //eye云存储MAP获取失败
    public static int MSG_HANDLE_ERROR = 6;     //eye云存储时间段匹配失败
    public static int MSG_CHECK_PARA_ERROR = 7;     //eye云存储参数校验错误
    public static int MSG_DOWNLOAD_FILE_ERROR = 8;  //eye云存储下载失败
    public static int MSG_FILE_OVER = 9;   //eye云存储下载完成

    /**
     * Bound to the main looper in the constructor, so runnables posted here reach the listener on
     * the UI thread; listener calls made without it run on whatever thread delivered the result.
     */
    private Handler mHandler;
    private Context mContext;
    private String uid;
    /**
     * Base address for the time-list and file-address requests; replaced by the url field of the
     * area response when one is present.
     */
    private String IP_SERVCE = "https://api.cloud.example";
    /**
     * Set from the area response; while it is empty, requestCloudMap reports MSG_MAP_ERROR instead
     * of asking for the map.
     */
    private String licenseKey = "";                 //cloud storage
    /**
     * Updated from the status response: true when the service type starts with "7", false for
     * other types, and unchanged when the type is "404".
     */
    private boolean is7DayCycle = true;
    /**
     * When false, requestCloud reports MSG_AREA_SUCCESS at once and makes no requests.
     */
    private boolean isDownLoad;
    /**
     * Number of days passed to CloudStringUtils.getN_day_Pamams to build the time-map request.
     */
    private int reqNday;

    /**
     * Counts the files still to deliver: capped to the number of segments, decremented once per
     * delivered or failed file, and the run ends when it reaches zero.
     */
    private int numFile = 1;    //下载文件个数
    private boolean isSync = false;    //是否线程池同步下载
    /**
     * Read only on the sequential path; see handleRecordTimeBean for the index order each value
     * gives.
     */
    private boolean order = false;  //下载顺序索引 -> 时间倒序或者正序

    /**
     * Listener for one request: onSuccessMsg receives each ready file record, and onErrorMsg
     * receives one of the MSG_ codes above.
     */
    public interface RxMsg<T> {
        void onSuccessMsg(VideoDbBean item);

        void onErrorMsg(T errorMsg);
    }

    /**
     * Cleared by releaseDeal; steps that find it null return or skip their callback, which is how
     * a released flow winds down.
     */
    private RxMsg listenMsg;
    private List<RecordAlarmTimeSegment> recordList;    //合并后的时间段
    /**
     * The segments chosen for this run, numFile long, always taken from the end of recordList.
     */
    private List<RecordAlarmTimeSegment> downloadList;    //按个数下载
    /**
     * Created for each synchronous run by newFixThreadPool and shut down in releaseDeal.
     */
    private ExecutorService fixedThreadPool;

    private CloudDeal() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance lazily with double-checked locking on the class, so concurrent first
     * calls still construct only one object.
     */
    public static CloudDeal getIns() {
        if (ins == null) {
            synchronized (CloudDeal.class) {
                if (ins == null) {
                    ins = new CloudDeal();
                }
            }
        }
        return ins;
    }

    /**
     * Stops the current flow: zeroing numFile makes checkFile end its chain, dropping the listener
     * turns pending callbacks into no-ops, and emptying both lists makes fileRunable loops exit.
     */
    public void releaseDeal() {
        numFile = 0;
        listenMsg = null;
        if (recordList != null) {
            recordList.clear();
        }
        if (downloadList != null) {
            downloadList.clear();
        }
        if (fixedThreadPool != null) {
            // shutdownNow interrupts pool threads blocked in fileRunable.onPause; the interrupt
            // ends their wait, and because downloadList is already cleared their loops exit. The
            // pool then gets up to 500 ms to finish before a final shutdownNow.
            fixedThreadPool.shutdownNow();
            try {
                fixedThreadPool.shutdown();
                if (!fixedThreadPool.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    fixedThreadPool.shutdownNow();
                }
            } catch (InterruptedException e) {
                fixedThreadPool.shutdownNow();
            }
        }
    }

    /**
     * Starts a flow: stores every argument in the shared fields, then on a new thread checks
     * support and parameters before asking for the area. num is the number of files wanted,
     * isSynchron picks the thread-pool path and isOrder picks the sequential index order.
     */
    public void requestCloud(Context context, String uid, int reqNday, RxMsg<Integer> callBack, boolean isDown, int num, boolean isSynchron, boolean isOrder) {
        this.mContext = context;
        this.reqNday = reqNday;
        this.uid = uid;
        this.listenMsg = callBack;
        this.isDownLoad = isDown;
        this.numFile = num;
        this.isSync = isSynchron;
        this.order = isOrder;

        LogTools.debug("cloud", "deal ：request cloud uid=" + uid + ", reqNday=" + reqNday + ", isDownLoad=" + isDown + ", numFile=" + numFile
                + ", isSync=" + isSynchron + ", order=" + isOrder + ", run thread=" + Thread.currentThread().getName());

        // With downloading off, the listener is called synchronously on the caller's thread before
        // any thread starts.
        if (!isDownLoad) {
            listenMsg.onErrorMsg(MSG_AREA_SUCCESS);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean isHardWareSupport = false;
                // A stored IsSupportCS row for this uid is the only sign of hardware support;
                // without a row the flow ends with MSG_NO_SUPPORT_ERROR.
                IsSupportCS checkBean = XdbUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", CloudDeal.this.uid);
                if (checkBean != null) {
                    isHardWareSupport = true;
                }
                LogTools.debug("cloud", "deal ：request cloud isHardWareSupport=" + isHardWareSupport);
                if (!isHardWareSupport) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listenMsg != null) {
                                listenMsg.onErrorMsg(MSG_NO_SUPPORT_ERROR);
                            }
                        }
                    });
                    return;
                }
                final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                LogTools.debug("cloud", "deal ：request cloud uid=" + CloudDeal.this.uid + ", userid=" + userid);

                // Rejects a run with no uid, an authkey of "-1", no saved user id, no files wanted
                // or no listener; each case reports MSG_CHECK_PARA_ERROR on the main thread.
                if (CloudDeal.this.uid == null || authkey.equals("-1") || userid.isEmpty() || numFile <= 0 || listenMsg == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listenMsg != null) {
                                listenMsg.onErrorMsg(MSG_CHECK_PARA_ERROR);
                            }
                        }
                    });
                    return;
                }
                //请求区域信息
                getArea(new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        // Area results reach the listener directly on the HTTP callback thread,
                        // not through mHandler. The license key decides success: without one,
                        // MSG_AREA_ERROR is sent even if a url came back.
                        RsAreaShow areaBean = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                        if (areaBean != null) {
                            if (areaBean.getLicenseKey() != null) {
                                if (listenMsg != null) {
                                    listenMsg.onErrorMsg(MSG_AREA_SUCCESS);
                                }
                                if (areaBean.getUrl() != null) {
                                    // Later map and file-address requests build their URLs from
                                    // this field, so it is set before requestCloudStatus runs.
                                    IP_SERVCE = areaBean.getUrl();
                                }
                                if (areaBean.getLicenseKey() != null) {
                                    licenseKey = areaBean.getLicenseKey();
                                }
                                // isDownLoad was true at the start of requestCloud; it is re-read
                                // here because it is a shared field that another call can change.
                                if (isDownLoad) {
                                    //请求云录像开通状态信息
                                    requestCloudStatus();
                                }
                            } else {
                                if (listenMsg != null) {
                                    listenMsg.onErrorMsg(MSG_AREA_ERROR);
                                }
                            }
                        } else {
                            if (listenMsg != null) {
                                listenMsg.onErrorMsg(MSG_AREA_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onError(JsonBean bean) {
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_AREA_ERROR);
                        }
                    }
                }, userid, authkey, CloudDeal.this.uid);
            }
        }.start();
    }

    /**
     * Checks the subscription on a new thread. getStatus turns a missing or 404 status into a
     * CloudStatus of type "404", so that case still goes on to the map request; only other HTTP
     * errors report MSG_STATUS_ERROR.
     */
    private void requestCloudStatus() {
        if (listenMsg == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                getStatus(new RxCallBack<CloudStatus>() {
                    @Override
                    public void onSuccess(CloudStatus item) {
                        // Example: a type starting with "7" sets is7DayCycle, any other non-404
                        // type clears it, and "404" leaves the previous value.
                        if (item.getType() != null && !item.getType().equals("404")) {
                            if (item.getType().startsWith("7")) {
                                is7DayCycle = true;
                            } else {
                                is7DayCycle = false;
                            }
                        }
                        requestCloudMap();
                    }

                    @Override
                    public void onFailed(int key, String errorMsg) {
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_STATUS_ERROR);
                        }
                    }
                }, uid);
            }
        }.start();
    }

    /**
     * Fetches the recording time map for the requested days from IP_SERVCE, then parses it on
     * ThreadUtils' single thread, so the parsing and the segment handling after it run there and
     * not on the HTTP thread.
     */
    private void requestCloudMap() {
        if (listenMsg == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (licenseKey.isEmpty()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listenMsg != null) {
                                listenMsg.onErrorMsg(MSG_MAP_ERROR);
                            }
                        }
                    });
                    return;
                }
                //按天数生成的请求参数
                final ArrayList<String> paramsList = CloudStringUtils.getN_day_Pamams(mContext, reqNday, uid);
                getMap(paramsList, new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        LogTools.debug("cloud", "deal ：request cloud map is onFinish");
                        final String json = bean.getJson();
                        ThreadUtils.getIns().runSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonKey = new JSONObject(json);
                                    List<String> list = TimeStringUtils.getJSONObjectKey(json);
                                    List<KeyValue> keyValueList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        // Keys equal to "[]" are skipped. getString returns the
                                        // value's JSON text, so an array value arrives as a string
                                        // such as ["a","b"] for getRecordTimeBean to split.
                                        if (list.get(i).equals("[]") == false) {
                                            String value = jsonKey.getString(list.get(i));
                                            if (value != null && list.get(i) != null) {
                                                keyValueList.add(new KeyValue(list.get(i), value));
                                            }
                                        }
                                    }
                                    handleRecordTimeBean(keyValueList);
                                } catch (JSONException e) {
                                    if (listenMsg != null) {
                                        listenMsg.onErrorMsg(MSG_MAP_ERROR);
                                    }
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(JsonBean bean) {
                        LogTools.debug("cloud", "deal ：request cloud map is failed!!! bean=" + bean.toString() +
                                ", run thread=" + Thread.currentThread().getName());
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_MAP_ERROR);
                        }
                    }
                }, uid, licenseKey);
            }
        }.start();
    }

    /**
     * Turns key/value pairs into segments: it parses them (getRecordTimeBean), drops old ones
     * (getFilterRemoveTime), orders them by start (sort) and adjusts neighbours
     * (getIntegrateData). It then picks the last numFile segments into downloadList and starts
     * either the pool or the checkFile chain.
     */
    private void handleRecordTimeBean(List<KeyValue> keyValueList) {
        if (listenMsg == null) {
            return;
        }
        getRecordTimeBean(keyValueList, new RxCallBack<List<CloudTimeBean>>() {
            @Override
            public void onSuccess(final List<CloudTimeBean> list1) {
                if (listenMsg != null) {
                    recordList = getIntegrateData(sort(getFilterRemoveTime(list1)));
                    LogTools.debug("cloud", "deal ：handle record time onSuccess recordList.size=" + recordList.size());
                    if (recordList != null && recordList.size() > 0 && !recordList.isEmpty()) {
                        downloadList = new ArrayList<>();
                        // Never tries more files than there are segments: asking for 5 files with
                        // 3 segments sets numFile to 3.
                        if (recordList.size() < numFile) { //有多少为准
                            numFile = recordList.size();
                        }

                        //下载顺序：同步下载还是异步下载
                        if (isSync) {
                            // Example with 10 segments and numFile 3: downloadList gets
                            // recordList[7], [8] and [9], and tasks are submitted for indexes 2, 1
                            // and 0, so the task for the last segment is queued first.
                            newFixThreadPool(numFile);
                            for (int i = 0; i < numFile; i++) {
                                downloadList.add(i, recordList.get(recordList.size() - 1 - (numFile - 1 - i)));
                            }
                            for (int i = numFile - 1; i >= 0; i--) {
                                if (fixedThreadPool != null) {
                                    fixedThreadPool.execute(new fileRunable(i, uid, licenseKey));
                                }
                            }
                        } else {
                            // Example with 10 segments and numFile 3: this branch fills
                            // recordList[9], [8], [7], and the other fills [7], [8], [9].
                            // checkFile walks downloadList from index numFile-1 down to 0, so this
                            // branch delivers [7] first and the other delivers [9] first.
                            if (order) {
                                //正序
                                for (int i = 0; i < numFile; i++) {
                                    downloadList.add(i, recordList.get(recordList.size() - 1 - i));
                                }
                            } else {
                                //倒序
                                for (int i = 0; i < numFile; i++) {
                                    downloadList.add(i, recordList.get(recordList.size() - 1 - (numFile - 1 - i)));
                                }
                            }
                            // Sequential path: checkFile handles one file at a time and calls
                            // itself again after each one.
                            checkFile(true);
                        }
                    } else {
                        // No segment survived the filtering, so the flow ends with
                        // MSG_HANDLE_ERROR.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenMsg != null) {
                                    listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int key, String dataJson) {
                LogTools.debug("cloud", "deal ：handle record time failed!!!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles downloadList[numFile-1] on a new thread, then recurses until numFile reaches zero
     * and MSG_FILE_OVER is sent. A cached file is reported through onSuccessMsg and counted. A
     * missing file comes back through onFailed with a URL and is downloaded; downloadFile then
     * calls checkFile again without counting, so the same index is found cached on the next pass.
     * Failures are counted and skipped.
     */
    private void checkFile(boolean flag) {
        LogTools.debug("cloud", "deal ：checkFile numFile=" + numFile);
        if (numFile <= 0) {
            LogTools.debug("cloud", "deal ：checkFile is over------------------------");
            // Called directly, not posted, so MSG_FILE_OVER arrives on whichever thread made the
            // last call.
            if (listenMsg != null) {
                listenMsg.onErrorMsg(MSG_FILE_OVER);
            }
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName());
                if (downloadList != null && !downloadList.isEmpty()) {
                    final CheckTimeBean checkTimeBean = new CheckTimeBean(recordList.size() - 1, downloadList.get(numFile - 1));
                    getFindFile(checkTimeBean, new RxCallTIBack<VideoDbBean>() {
                        @Override
                        public void onSuccess(final VideoDbBean item, int position) {
                            LogTools.debug("cloud", "deal ：check file on success and go to play === run thread=" + Thread.currentThread().getName());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null) {
                                        listenMsg.onSuccessMsg(item);
                                    }
                                    // Counted on the main thread after the listener call; the
                                    // recursion then moves to the next lower index.
                                    numFile--;
                                    checkFile(true);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int key, String[] argv) {
                            // getFileAddress reports a found URL through onFailed with key 1 and
                            // four strings (url, folder, name, position); any other key or shape
                            // is a real failure.
                            if (key != 0 && argv != null && argv.length == 4) {
                                downloadFile(argv[0], argv[1], argv[2]);
                            } else {
                                //error
                                LogTools.debug("cloud", "deal ：check file onFailed !!!!!!!!!");
                                // Counting the file here also moves the next pass to the next
                                // lower index, because the index is always numFile-1.
                                numFile--;
                                checkFile(true);
                            }
                        }
                    }, uid, licenseKey);
                }
                LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName() + ", thread is close!!!");
            }
        }.start();
    }

    /**
     * Posts the uid, user id and authkey to the area endpoint and forwards either result
     * unchanged.
     */
    private void getArea(HttpCallBack listenner, String userid, String authkey, String uid) {
        RqAreaShow areaShow = new RqAreaShow(authkey, uid, userid);

        String json = new Gson().toJson(areaShow);
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, json, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                listenner.onFinish(bean);
            }

            @Override
            public void onError(JsonBean bean) {
                listenner.onError(bean);
            }
        });
    }

    /**
     * Normalises status replies: a 200 body containing "expirationTime" is parsed; a 200 without
     * it, or an HTTP 404, becomes CloudStatus("404","404") through onSuccess; 20000 and any other
     * code go to onFailed with that code.
     */
    private void getStatus(RxCallBack<CloudStatus> listenner, final String uid) {
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid", uid), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                if (bean.getCode() == 200 && bean.getJson().contains("expirationTime")) {
                    CloudStatus status = new Gson().fromJson(bean.getJson(), CloudStatus.class);
                    listenner.onSuccess(status);
                } else {
                    listenner.onSuccess(new CloudStatus("404", "404"));
                }
            }

            @Override
            public void onError(JsonBean bean) {
                if (bean.getCode() == 404) {
                    listenner.onSuccess(new CloudStatus("404", "404"));
                } else if (bean.getCode() == 20000) {
                    listenner.onFailed(20000, "");
                } else {
                    listenner.onFailed(bean.getCode(), "");
                }
            }
        });
    }

    /**
     * Sends uid, the day list and licenseKey to the time-list path on the current IP_SERVCE, and
     * forwards the result unchanged.
     */
    private void getMap(ArrayList<String> list, HttpCallBack listenner, String uid, String licenseKey) {
        CloudMapRequestBean params = new CloudMapRequestBean(uid, list, licenseKey);
        String jsonRequest = new Gson().toJson(params);
        OkHttpHelper.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, jsonRequest, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                listenner.onFinish(bean);
            }

            @Override
            public void onError(JsonBean bean) {
                listenner.onError(bean);
            }
        });
    }

    /**
     * Splits each value's text into entries and converts each entry together with its key.
     * Example: the value ["a","b"] loses its quotes and brackets to become a,b, which gives two
     * beans for that key. Fails with 20000 when every value was "[]" or the list was empty. Runs
     * synchronously, so callBack1 fires on the caller's thread.
     */
    private void getRecordTimeBean(List<KeyValue> list, RxCallBack<List<CloudTimeBean>> callBack1) {
        List<CloudTimeBean> cloudTimeBeans = new ArrayList<>();
        boolean isEmpty = true;
        for (int i = 0; i < list.size(); i++) {
            String value = (String) list.get(i).getValue();
            if (!value.equals("[]")) {
                value = value.replaceAll("\"", "");
                value = value.replace("[", "");
                value = value.replace("]", "");
                String[] arr = value.split(",");
                for (int j = 0; j < arr.length; j++) {
                    cloudTimeBeans.add(TimeStringUtils.CloudTimeBean_time2string(uid, list.get(i).getKey(), arr[j]));
                }
                isEmpty = false;
            }
        }
        if (cloudTimeBeans.size() > 0 && !cloudTimeBeans.isEmpty() && isEmpty == false) {
            callBack1.onSuccess(cloudTimeBeans);
        } else {
            callBack1.onFailed(20000, null);
        }
    }

    /**
     * Keeps one output segment per input, in order. The first is kept as is. Each later one that
     * overlaps the previous one, or starts 300 to 3000 ms (both exclusive) after it ends, is
     * replaced by a segment from the previous end to its own end, with its real start saved as the
     * temp start. Example: A 0–10,000 and B 9,000–20,000 give B' 10,000–20,000 with temp start
     * 9,000; a gap of 5,000 ms keeps B unchanged.
     */
    private List<RecordAlarmTimeSegment> getIntegrateData(List<RecordAlarmTimeSegment> recordAlamlist) {
        if (recordAlamlist == null && recordAlamlist.size() == 0) {
            return null;
        }
        List<RecordAlarmTimeSegment> integrationList = new ArrayList<>();

        for (int i = 0; i < recordAlamlist.size(); i++) {
            if (i >= 1) {
                if (recordAlamlist.get(i).getStartTimeInMillisecond() < recordAlamlist.get(i - 1).getEndTimeInMillisecond()) {
                    RecordAlarmTimeSegment recordAlamSegmentt = new RecordAlarmTimeSegment(recordAlamlist.get(i - 1).getEndTimeInMillisecond(), recordAlamlist.get(i).getEndTimeInMillisecond());
                    recordAlamSegmentt.setTempStartTimeMillisecond(recordAlamlist.get(i).getStartTimeInMillisecond());//这个开始时间用来判断值的
                    integrationList.add(recordAlamSegmentt);
                } else {
                    long time = (recordAlamlist.get(i).getStartTimeInMillisecond() - recordAlamlist.get(i - 1).getEndTimeInMillisecond());
                    if (time > 300 && time < 3 * 1000) {
                        RecordAlarmTimeSegment recordAlamSegmenttt = new RecordAlarmTimeSegment(recordAlamlist.get(i - 1).getEndTimeInMillisecond(), recordAlamlist.get(i).getEndTimeInMillisecond());
                        recordAlamSegmenttt.setTempStartTimeMillisecond(recordAlamlist.get(i).getStartTimeInMillisecond());//这个开始时间用来判断值的
                        integrationList.add(recordAlamSegmenttt);
                    } else {
                        integrationList.add(recordAlamlist.get(i));
                    }
                }

            } else {
                integrationList.add(recordAlamlist.get(i));
            }
        }

        return integrationList;
    }

    /**
     * Converts beans into segments shifted by CTimeHelper.GreemTime. It keeps those whose start is
     * after both the stored insert time and the cycle limit, and drops beans with a null start or
     * end. The insert time is read for the uid held in CloudStorageActivity.
     */
    private List<RecordAlarmTimeSegment> getFilterRemoveTime(List<CloudTimeBean> list) {
        long insertTime = XdbUtils.getDbUtils(mContext).getInsertTime(CloudStorageActivity.uid);
        List<RecordAlarmTimeSegment> filterList = new ArrayList<RecordAlarmTimeSegment>();
        long limitTime = cycleDayLimit();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getStartTime() != null && list.get(i).getEndTime() != null) {
                long dateTime = TimeStringUtils.time2string(list.get(i).getStartTime()) + CTimeHelper.GreemTime;
                if (insertTime < dateTime && dateTime > limitTime) {
                    filterList.add(new RecordAlarmTimeSegment(TimeStringUtils.time2string(list.get(i).getStartTime()) + CTimeHelper.GreemTime,
                            TimeStringUtils.time2string(list.get(i).getEndTime()) + CTimeHelper.GreemTime));
                }
            }
        }

        return filterList;
    }

    /**
     * Builds the file key from the segment with the GreemTime offset removed; for example, a
     * segment of 1,000–5,000 after removing the offset gives "1000-5000". A found file whose
     * database row exists is returned through onSuccess; otherwise any stale file is deleted and
     * the download address is requested.
     */
    private void getFindFile(final CheckTimeBean checkTimeBean, final RxCallTIBack<VideoDbBean> listenner,
                             final String uid, final String licenseKey) {

        String cutin = (checkTimeBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime)
                + "-" +
                ((checkTimeBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime));
        final FileType type = MyFileUtils.getInstances().FindFile(cutin, uid);
        final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
        if (type.isFile) {
            VideoDbBean item = dbUtils.findSingleVideo(cutin);
            // && binds tighter than ||: the file is fetched again when there is no row, or when
            // the row has a path that lacks uid; a row with a null path counts as cached.
            if (item == null || item.getFilePath() != null && !item.getFilePath().contains(uid)) {
                if (MyFileUtils.isExit(type.getFilePath())) {
                    new File(type.getFilePath()).delete();
                }
                getFileAddress(type, checkTimeBean, listenner, uid, licenseKey);
            } else {
                listenner.onSuccess(item, checkTimeBean.getPosition());
            }
        } else {
            getFileAddress(type, checkTimeBean, listenner, uid, licenseKey);
        }
    }

    /**
     * Asks IP_SERVCE for the download URL of the single folder named by the segment. The answer is
     * the JSON field named uid + "_" + that folder string, and it is passed through onFailed with
     * key 1 so the caller downloads it. A missing field or any error other than 20000 gives 404,
     * while 20000 passes through; checkFile counts both as failures.
     */
    private void getFileAddress(final FileType type, final CheckTimeBean checkTimeBean,
                                final RxCallTIBack<VideoDbBean> listenner, final String uid, final String licenseKey) {
        final List<String> folderString = new ArrayList<>();
        final String time = TimeStringUtils.getDataString(checkTimeBean.getSegment());
        folderString.add(time);

        VideoAddresseRequestBean addresseRequestBean = new VideoAddresseRequestBean(folderString, licenseKey, uid);
        String jsonRequest = new Gson().toJson(addresseRequestBean);
        OkHttpHelper.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, jsonRequest, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                try {
                    JSONObject jsonKey = new JSONObject(bean.getJson());
                    String httpUrl = jsonKey.getString(uid + "_" + time);
                    //下载视频文件
                    listenner.onFailed(1, new String[]{httpUrl, type.getPath(), type.getName(), checkTimeBean.getPosition() + ""});
                } catch (JSONException e) {
                    listenner.onFailed(404, null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JsonBean bean) {
                if (bean.getCode() == 20000) {
                    listenner.onFailed(20000, null);
                } else {
                    listenner.onFailed(404, null);
                }
            }
        });
    }

    /**
     * Downloads on a new thread. On success it saves a finished VideoDbBean and calls checkFile
     * without counting, so the next pass finds the saved row and delivers it; on failure it counts
     * the file and moves on.
     */
    private void downloadFile(final String httpUrl, final String path, final String name) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
                XDownloadUtils.get().download(mContext, httpUrl, path, name, new XDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadSuccess() {
                        // The name without ".H264" must be two numbers joined by "-"; for example,
                        // "1000-5000.H264" gives start 1000 and end 5000. Any other form makes
                        // Long.valueOf throw NumberFormatException inside this listener.
                        final String filename = name.replace(".H264", "");
                        VideoDbBean item = new VideoDbBean();
                        item.setFileName(filename);
                        item.setFilePath(path + name);
                        item.setStartTime(Long.valueOf(filename.split("-")[0]));
                        item.setEndTime(Long.valueOf(filename.split("-")[1]));
                        item.setIsdone(true);
                        dbUtils.save(item);
                        checkFile(false);
                    }

                    @Override
                    public void onDownloadFailed(String path) {
                        //download failed
                        numFile--;
                        checkFile(true);
                    }
                });
            }
        }.start();
    }

    /**
     * Pool task for one downloadList index. In a loop, a cached file with a matching row is posted
     * to onSuccessMsg and the task stops; otherwise it requests the address and blocks in onPause
     * until a download or error callback calls resumeThread. A successful download does not stop
     * the task, so the next iteration finds the saved row and reports it.
     */
    private class fileRunable implements Runnable {
        /**
         * The lock and the resumed flag form a one-shot signal between the HTTP and download
         * callbacks and the waiting task.
         */
        private final Object lock = new Object();
        private int index = 0;
        private String uid = "";
        private String key = "";
        /**
         * Loop flag cleared by stop. It is written before resumeThread, so the lock hand-off makes
         * the new value visible to the task once onPause returns.
         */
        private boolean status = true;
        /**
         * True only for the task whose stop brought numFile to zero; only that task sends
         * MSG_FILE_OVER.
         */
        private boolean last = false;
        private boolean resumed = false;

        public fileRunable(int index, String uid, String key) {
            this.index = index;
            this.uid = uid;
            this.key = key;
        }

        /**
         * Waits until resumed is true, then resets it. The flag covers a resume that arrives
         * before the wait starts, and wakeups that come without a resume. An interrupt, such as
         * shutdownNow in releaseDeal, ends the wait early and also resets the flag.
         */
        private void onPause() {
            synchronized (lock) {
                try {
                    //等待当前文件请求或下载结束
                    while (!resumed) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resumed = false;
            }
        }

        /**
         * notify is enough because only the task that owns this lock ever waits on it.
         */
        private void resumeThread() {
            synchronized (lock) {
                resumed = true;
                lock.notify();
            }
        }

        /**
         * numFile is shared by all tasks, so the decrement and the zero check happen under the
         * CloudDeal instance lock. For example, with three tasks the third stop takes it from 1 to
         * 0, and only that task sees last as true.
         */
        private void stop() {
            synchronized (CloudDeal.this) {
                numFile--;
                last = numFile == 0;
            }
            status = false;
        }

        /**
         * Same request as the outer getFileAddress, but a found URL goes straight to this task's
         * download, and a failure stops the task and wakes it.
         */
        private void getFileAddress(final FileType type, final CheckTimeBean checkTimeBean, final String uid, final String licenseKey) {
            final List<String> folderString = new ArrayList<>();
            final String time = TimeStringUtils.getDataString(checkTimeBean.getSegment());
            folderString.add(time);
            VideoAddresseRequestBean addresseRequestBean = new VideoAddresseRequestBean(folderString, licenseKey, uid);
            String jsonRequest = new Gson().toJson(addresseRequestBean);
            OkHttpHelper.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, jsonRequest, new HttpCallBack() {
                @Override
                public void onFinish(JsonBean bean) {
                    try {
                        JSONObject jsonKey = new JSONObject(bean.getJson());
                        String httpUrl = jsonKey.getString(uid + "_" + time);
                        //下载视频文件
                        downloadFile(httpUrl, type.getPath(), type.getName());
                    } catch (JSONException e) {
                        stop();
                        resumeThread();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(JsonBean bean) {
                    stop();
                    resumeThread();
                    bean.getCode();
                }
            });
        }

        /**
         * Runs on the caller's thread, and the result callbacks wake the waiting task. Success
         * saves the row, using the same name format as the outer downloadFile, and only resumes,
         * leaving status true so that run re-checks the same index and reports the saved file.
         */
        private void downloadFile(final String httpUrl, final String path, final String name) {
            final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
            XDownloadUtils.get().download(mContext, httpUrl, path, name, new XDownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadSuccess() {
                    final String filename = name.replace(".H264", "");
                    VideoDbBean item = new VideoDbBean();
                    item.setFileName(filename);
                    item.setFilePath(path + name);
                    item.setStartTime(Long.valueOf(filename.split("-")[0]));
                    item.setEndTime(Long.valueOf(filename.split("-")[1]));
                    item.setIsdone(true);
                    dbUtils.save(item);
                    resumeThread();
                }

                @Override
                public void onDownloadFailed(String path) {
                    stop();
                    resumeThread();
                }
            });
        }


        @Override
        public void run() {
            // downloadList is re-read on each pass, so releaseDeal clearing it ends the loop; the
            // index stays fixed for this task.
            while (status && downloadList != null && !downloadList.isEmpty()) {
                final CheckTimeBean checkTimeBean = new CheckTimeBean(downloadList.size() - 1, downloadList.get(index));
                String cutin = (checkTimeBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime)
                        + "-" +
                        ((checkTimeBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime));
                final FileType type = MyFileUtils.getInstances().FindFile(cutin, uid);

                final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
                if (type.isFile) {
                    final VideoDbBean findItem = dbUtils.findSingleVideo(cutin);
                    // Same cache rule as getFindFile: no row, or a row whose path lacks uid, means
                    // the file is fetched again.
                    if (findItem == null || findItem.getFilePath() != null && !findItem.getFilePath().contains(uid)) {
                        if (MyFileUtils.isExit(type.getFilePath())) {
                            new File(type.getFilePath()).delete();
                        }
                        getFileAddress(type, checkTimeBean, uid, key);
                        // Blocks until a callback calls resumeThread; the loop then re-checks the
                        // same index.
                        onPause();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenMsg != null) {
                                    listenMsg.onSuccessMsg(findItem);
                                }
                            }
                        });
                        stop();
                    }
                } else {
                    getFileAddress(type, checkTimeBean, uid, key);
                    onPause();
                }
            }
            // Posted to the main thread, unlike the MSG_FILE_OVER sent by the sequential path.
            if (last) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_FILE_OVER);
                        }
                    }
                });
            }
        }
    }

    /**
     * Caps the pool at five threads; for example, with numFile 8 five tasks run and three wait in
     * the queue.
     */
    private void newFixThreadPool(int num) {
        if (num > 5) {
            num = 5;
        }
        try {
            fixedThreadPool = Executors.newFixedThreadPool(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current time minus 7 days (604,800,000 ms) when CloudStorageActivity.is7DayCycle
     * is set, and minus 30 days (2,592,000,000 ms) otherwise; getFilterRemoveTime drops segments
     * that start earlier.
     */
    private long cycleDayLimit() {
        long limitTime = 0;
        if (CloudStorageActivity.is7DayCycle) {
            //服务日
            limitTime = System.currentTimeMillis() - 7 * ONE_DAY_IN_MS;
        } else {
            limitTime = System.currentTimeMillis() - 30 * ONE_DAY_IN_MS;
        }
        return limitTime;
    }

    /**
     * Sorts the given list in place by start time and returns the same list. Starts are compared
     * as decimal text, which matches numeric order when all starts have the same number of digits.
     */
    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> recordList) {
        Collections.sort(recordList, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment item1, RecordAlarmTimeSegment item2) {
                String nid1 = item1.getStartTimeInMillisecond() + "";
                String nid2 = item2.getStartTimeInMillisecond() + "";
                return nid1.compareTo(nid2);
            }
        });
        return recordList;
    }

}

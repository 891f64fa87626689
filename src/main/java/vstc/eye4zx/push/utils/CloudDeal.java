/*
 * Fetches cloud-recorded video segments for a camera and merges downloaded clips into one video
 * file, all through one lazily created shared instance whose fields carry each request's state
 * between threads. requestCloud stores its arguments, checks a local support record, then chains
 * HTTP calls: the area call supplies the base URL and licenseKey, the status call sets
 * is7DayCycle, and the map call returns time lists that are parsed, filtered, joined and sorted
 * into recordList. The last numFile segments become downloadList and are served either by a pool
 * of fileRunable workers or by a sequential checkFile chain. Each one reuses a matching local clip
 * or fetches an address and downloads it, then reports through the RxMsg listener until
 * MSG_FILE_OVER. The merge methods parse clip file names, hand the clips to NativeCaller, and
 * report progress and completion through MergeMsg from the BridgeService callback; startMergeFile1
 * and endMergeFile1 route the same work through a looper thread.
 */
package vstc.eye4zx.push.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.mirobex.msg_center.utils.MsgLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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
import vstc.eye4zx.bean.results.CloudTimePushBean;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mvp.helper.CTimeHelper;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxCallTIBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.service.BridgeService;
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

import vstc2.nativecaller.NativeCaller;

/**
 * Request state lives in instance fields rather than in each call, so the threads and callbacks of
 * a request read whatever values the latest requestCloud stored.
 */
public class CloudDeal {
    /**
     * Base URL for the time-list and address calls; a successful area response that carries a url
     * replaces it, so getMap and getFileAddress then use that server.
     */
    private String IP_SERVCE  = "https://api.example";
    /**
     * Empty until an area response carries a license key; requestCloudMap reports MSG_MAP_ERROR
     * while it is empty, and it is sent with every map and address request.
     */
    private String licenseKey = "";
    /**
     * Count of segments still to handle. requestCloud sets it, handleRecordTimeBean lowers it to
     * recordList's size, and each finished, skipped or failed file decrements it; the checkFile
     * chain ends at zero, fileRunable.stop decrements it under the instance lock, and releaseDeal
     * resets it to 0.
     */
    private int numFile = 1;
    /**接口查询数据的内存类型**/
    private List<RecordAlarmTimeSegment> recordList;
    /** 待下载文件列表 **/
    private List<RecordAlarmTimeSegment> downloadList;
    private boolean order = false;
    private Context mContext;
    /**
     * Handler bound to MergeMP4FileThread's looper; null until createMergeThread returns and again
     * after stopMergeThread.
     */
    private Handler mFileHandler;
    private String   uid;
    /**
     * Chooses day-based or hour-based map parameters in requestCloudMap; reqN is passed to either
     * builder.
     */
    private boolean reqIsDay;
    private    int  reqN;
    /**
     * When false, requestCloud stops after the area check and reports only MSG_AREA_SUCCESS or
     * MSG_AREA_ERROR.
     */
    private    boolean isDownLoad;
    /**
     * Auth key stored by requestCloud; checkUseCloud reads this field instead of taking one, so it
     * sees the token of the last requestCloud call, and the value "-1" is treated as a parameter
     * error.
     */
    private String token = "";
    /**
     * what values for messages sent to mFileHandler and handled in MergeMP4FileThread.
     */
    private static final int MERGE_ALL = 1;
    private static final int MERGE_SINGLE = 2;
    private static final int MERGE_END = 3;
    //异常类型
    public static int MSG_NO_SUPPORT_ERROR = 1;
    /**
     * Codes passed to RxMsg.onErrorMsg. MSG_AREA_SUCCESS and MSG_FILE_OVER also travel through
     * onErrorMsg although they report progress and completion, so listeners have to switch on the
     * value.
     */
    public static int MSG_CHECK_PARA_ERROR = 7;
    public static int MSG_AREA_ERROR = 2;
    public static int MSG_AREA_SUCCESS = 3;
    public static int MSG_STATUS_ERROR = 4;
    public static int MSG_MAP_ERROR = 5;
    public static int MSG_HANDLE_ERROR = 6;
    public static int MSG_DOWNLOAD_FILE_ERROR = 8;
    public static int MSG_FILE_OVER = 9;
    /**
     * onErrorMsg carries one of the MSG_ codes; onSuccessMsg carries a video found on disk with a
     * matching database record, once for each file found or downloaded.
     */
    public interface RxMsg<T>{
        void onErrorMsg(T type);
        void onSuccessMsg(VideoDbBean bean);
    }
    /**
     * onProgress receives a value computed from the native merge callback; onState(true) means the
     * output already exists or the last file finished, onState(false) means there was no usable
     * input.
     */
    public interface MergeMsg{
        void onProgress(int progress);
        void onState(boolean isSuccess);
    }
    /**
     * Listener of the current cloud request; releaseDeal clears it, and most stages return early
     * or skip their report when it is null.
     */
    private RxMsg listenMsg;
    private MergeMsg listenMergeMsg;
    private MergeMP4FileThread mergeMP4FileThread;
    /**
     * Time string from the push that started the request; used to build hour-based map parameters
     * and when converting each time value into a bean.
     */
    private String timePush;
    /**
     * true sends downloads to the fixed pool of fileRunable workers, false to the sequential
     * checkFile chain.
     */
    private boolean isSync = false;
    /**
     * Set from the status type: a type starting with "7" gives true, any other non-404 type gives
     * false, and a 404 or null type leaves the previous value.
     */
    private boolean is7DayCycle = true;
    /**
     * Pool created per request by newFixThreadPool for the parallel path; releaseDeal shuts it
     * down.
     */
    private ExecutorService fixedThreadPool;

    private static long ONE_MINUTE_IN_MS = 60 * 1000;
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;
    /**
     * Bound to the main looper; results posted through it reach the listener on the UI thread,
     * while several callbacks below call the listener directly on the thread that delivered them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static CloudDeal instance;

    private CloudDeal() {
    }

    /**
     * Creates the shared instance on the first call; every caller afterwards works with the same
     * fields.
     */
    public static CloudDeal getIns() {
        if (instance == null) {
            synchronized (CloudDeal.class) {
                if (instance == null) {
                    instance = new CloudDeal();
                }
            }
        }
        return instance;
    }
    /**
     * Ends the current request: numFile 0 stops the next checkFile step, clearing the lists ends
     * fileRunable loops, and clearing the listeners silences pending callbacks. shutdownNow
     * interrupts running workers, then up to 500 ms is allowed for them to end before a final
     * shutdownNow.
     */
    public void releaseDeal(){
        LogTools.debug("cloud", "cloud ：releaseDeal over !!!!!!");
        this.numFile = 0;
        listenMsg = null;
        listenMergeMsg = null;
        if (recordList != null)
            recordList.clear();

        if (downloadList != null)
            downloadList.clear();

        if (fixedThreadPool != null){
            fixedThreadPool.shutdownNow();
            try {
                fixedThreadPool.shutdown();
                boolean shutDown =  fixedThreadPool.awaitTermination(500L, TimeUnit.MILLISECONDS);
                if (!shutDown){
                    fixedThreadPool.shutdownNow();
                }
            } catch (InterruptedException e) {
                fixedThreadPool.shutdownNow();
            }
        }
    }
    /**
     * Only stores the context; requestCloud replaces it with its own argument.
     */
    public void init(Context context) {
        mContext = context;
    }
    /**
     * Checks only whether the account has a valid area for devId, on a new thread. The parameter
     * error is posted to the main thread, while area results arrive on whatever thread runs the
     * HTTP callback.
     */
    public void checkUseCloud(Context context, String devId, RxMsg<Integer> listenMsg) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The user id comes from shared preferences; an empty value counts as missing.
                String userid = MySharedPreferenceUtil.getString(context, "userid", "");

                String authkey = token;
                LogTools.debug("cloud", "cloud ：check cloud is buy didDev=" + devId + ", authkey=***" + ", userid=" + userid);

                // A null listener also fails this check, and then nothing is reported at all
                // because the posted runnable tests the listener again.
                if (devId==null || authkey.equals("-1") || userid.isEmpty() || listenMsg == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listenMsg != null){
                                listenMsg.onErrorMsg(MSG_CHECK_PARA_ERROR);
                            }
                        }
                    });
                    return;
                }

                getArea(new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        // A response with a license key counts as success; a null parse or a
                        // missing key is an area error. Unlike requestCloud, nothing from the
                        // response is stored.
                        RsAreaShow areaShow = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                        if (areaShow != null){
                            if (areaShow.getLicenseKey() != null){
                                if (listenMsg != null)
                                    listenMsg.onErrorMsg(MSG_AREA_SUCCESS);
                            }else {
                                if (listenMsg != null)
                                    listenMsg.onErrorMsg(MSG_AREA_ERROR);
                            }
                        }else {
                            if (listenMsg != null)
                                listenMsg.onErrorMsg(MSG_AREA_ERROR);
                        }
                    }

                    @Override
                    public void onError(JsonBean bean) {
                        if (listenMsg != null)
                            listenMsg.onErrorMsg(MSG_AREA_ERROR);
                    }
                }, userid, authkey, devId);
            }
        }.start();
    }
    /**
     * Stores every argument in fields, then on a new thread checks device support and parameters
     * and starts the chain with the area call. numFile must be positive here; later stages lower
     * it to the number of segments actually found.
     */
    public void requestCloud(Context mContext, String did, boolean reqIsDay, int reqN,
                             RxMsg<Integer> listenMsg, boolean isDownLoad,
                             int numFile, boolean isSync, boolean order,
                             String timePush, String token) {
        this.mContext = mContext;
        this.reqIsDay = reqIsDay;
        this.reqN = reqN;
        this.uid = did;
        this.listenMsg = listenMsg;
        this.isDownLoad = isDownLoad;
        this.numFile = numFile;
        this.isSync = isSync;
        this.order = order;
        this.timePush = timePush;
        this.token = token;

        LogTools.debug("cloud", "cloud ：request cloud uid=" + this.uid + ", reqIsDay=" + this.reqIsDay + ", reqN=" + this.reqN + ", isDownLoad=" + this.isDownLoad + ", numFile=" + this.numFile
                + ", isSync=" + isSync + ", order=" + order + ", timePush=" + this.timePush + ", token=***" + ", run thread=" + Thread.currentThread().getName());

        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean isHardWareSupport = false;
                // Support means only that a saved IsSupportCS row exists for this uid; its
                // contents are not read.
                IsSupportCS supportCS = XdbUtils.getDbUtils(CloudDeal.this.mContext).findSingleBean(IsSupportCS.class, "uid", uid);
                if (supportCS != null)
                    isHardWareSupport = true;

                LogTools.debug("cloud", "cloud ：request cloud isHardWareSupport=" + isHardWareSupport);
                //判断是否支持云录像
                if (!isHardWareSupport) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CloudDeal.this.listenMsg != null)
                                CloudDeal.this.listenMsg.onErrorMsg(MSG_NO_SUPPORT_ERROR);
                        }
                    });
                    return;
                }

                String userid = MySharedPreferenceUtil.getString(CloudDeal.this.mContext, "userid", "");
                String authkey = CloudDeal.this.token;
                LogTools.debug("cloud", "cloud ：request cloud uid=" + uid + ", authkey=***" + ", userid=" + userid);

                // Rejects a null uid, a token of "-1", a missing user id, a non-positive numFile
                // or a null listener, each with MSG_CHECK_PARA_ERROR.
                if (uid == null || authkey.equals("-1") || userid.isEmpty() || CloudDeal.this.numFile <= 0 || CloudDeal.this.listenMsg == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CloudDeal.this.listenMsg != null)
                                CloudDeal.this.listenMsg.onErrorMsg(MSG_CHECK_PARA_ERROR);
                        }
                    });
                    return;
                }

                /** 请求区域接口 **/
                getArea(new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        RsAreaShow areaShow = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                        if (areaShow != null){
                            // Success stores the response url as the base for later calls and the
                            // license key for the map and address requests; both must be set
                            // before requestCloudStatus starts, which is why it is called last.
                            if (areaShow.getLicenseKey() != null){
                                if (CloudDeal.this.listenMsg != null)
                                    CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_SUCCESS);

                                if (areaShow.getUrl() != null)
                                    IP_SERVCE = areaShow.getUrl();

                                if (areaShow.getLicenseKey() != null)
                                    licenseKey = areaShow.getLicenseKey();

                                // Without isDownLoad the chain ends here with only the area
                                // result.
                                if (CloudDeal.this.isDownLoad){
                                    requestCloudStatus();
                                }

                            }else {
                                if (CloudDeal.this.listenMsg != null)
                                    CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_ERROR);
                            }
                        }else {
                            if (CloudDeal.this.listenMsg != null)
                                CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_ERROR);
                        }
                    }
                    @Override
                    public void onError(JsonBean bean) {
                        if (CloudDeal.this.listenMsg != null)
                            CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_ERROR);
                    }
                }, userid, authkey, uid);
            }
        }.start();
    }
    /**
     * Runs the status call on a new thread and moves on to the map request after every successful
     * reply, including the placeholder 404 status; only an HTTP failure ends the chain, with
     * MSG_STATUS_ERROR sent on the callback thread.
     */
    private void requestCloudStatus() {
        if (listenMsg == null)
            return;

        new Thread() {
            @Override
            public void run() {
                super.run();
                getStatus(new RxCallBack<CloudStatus>() {
                    @Override
                    public void onSuccess(CloudStatus status) {
                        // Example: a type beginning with 7 sets is7DayCycle true, one beginning
                        // with 3 sets it false, and "404" leaves it unchanged.
                        if (status.getType() != null && !status.getType().equals("404")) {
                            if (status.getType().startsWith("7")) {
                                is7DayCycle = true;
                            } else {
                                is7DayCycle = false;
                            }
                        }
                        requestCloudMap();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (listenMsg != null)
                            listenMsg.onErrorMsg(MSG_STATUS_ERROR);
                    }
                }, uid);
            }
        }.start();
    }
    /**
     * Asks the server at IP_SERVCE for the recording time lists of the chosen days or hours, then
     * parses the reply into key and value pairs for handleRecordTimeBean.
     */
    private void requestCloudMap(){
        if (listenMsg == null)
            return;

        new Thread(){
            @Override
            public void run() {
                super.run();
                if (licenseKey.isEmpty()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listenMsg != null)
                                listenMsg.onErrorMsg(MSG_MAP_ERROR);
                        }
                    });
                    return;
                }
                // Day mode builds reqN day parameters; hour mode builds them around timePush. Both
                // builders also receive the context and uid.
                ArrayList<String> request_day = null;
                if (reqIsDay) {
                    request_day = CloudStringUtils.getN_day_Pamams(mContext, reqN, uid);
                } else {
                    request_day = CloudStringUtils.getHourBAPamams(mContext, timePush, reqN, uid);
                }

                getMap(request_day, new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        final String json = bean.getJson();
                        // Parsing and the whole pipeline that follows run on the worker from
                        // ThreadUtils.runSingleThread rather than on the HTTP callback thread.
                        ThreadUtils.getIns().runSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject obj = new JSONObject(json);
                                    // Each top-level key of the reply is read with its value as a
                                    // string, and a key equal to "[]" is skipped. A JSON error
                                    // reports MSG_MAP_ERROR directly on this worker.
                                    List<String> keys = TimeStringUtils.getJSONObjectKey(json);
                                    String value = "";
                                    List<KeyValue> keyValues = new ArrayList<>();

                                    for (int i = 0; i < keys.size(); i++){
                                        if (!keys.get(i).equals("[]")){
                                            value = obj.getString(keys.get(i));
                                            if (null != value && null != keys.get(i))
                                                keyValues.add(new KeyValue(keys.get(i),value));
                                        }
                                    }

                                    handleRecordTimeBean(keyValues);

                                } catch (JSONException e) {
                                    if (listenMsg != null)
                                        listenMsg.onErrorMsg(MSG_MAP_ERROR);
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(JsonBean bean) {
                        LogTools.debug("cloud", "cloud util ：request cloud map is onError bean.string=" + bean.toString());
                        if (listenMsg != null)
                            listenMsg.onErrorMsg(MSG_MAP_ERROR);
                    }
                }, uid, licenseKey);
            }
        }.start();
    }
    /**
     * Turns the pairs into segments and picks the ones to fetch. It converts them, drops those not
     * newer than the stored insert time, sorts by start, joins close or overlapping neighbours,
     * then sorts by getAbsMillisecond from largest to smallest.
     */
    private void handleRecordTimeBean(List<KeyValue> keyValues){
        if (listenMsg == null)
            return;

        getRecordTimeBean(keyValues, new RxCallBack<List<CloudTimePushBean>>() {
            @Override
            public void onSuccess(List<CloudTimePushBean> list) {
                if (listenMsg != null) {
                    List<RecordAlarmTimeSegment> segment1 = getFilterRemoveTime(list);
                    // getIntegrateData compares each segment with the one before it, so the list
                    // must be in start order first; the final sortA replaces that order and leaves
                    // the smallest getAbsMillisecond values at the end.
                    recordList = sort(segment1);
                    recordList = getIntegrateData(recordList);
                    recordList = sortA(recordList);
                    if (recordList == null || recordList.size() <= 0 || recordList.isEmpty()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenMsg != null)
                                    listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                            }
                        });
                        return;
                    }
                    downloadList = new ArrayList<>();
                    // Never asks for more files than there are segments; for example numFile 10
                    // with 4 segments becomes 4.
                    if (recordList.size() < numFile)
                        numFile = recordList.size();

                    LogTools.debug("cloud", "cloud util ：handleRecordTimeBean numFile=" + numFile + ", size=" + recordList.size());
                    // Parallel path: entry i of downloadList is recordList's i-th entry from the
                    // end, and worker i serves exactly that entry. With 5 segments and numFile 3,
                    // downloadList holds recordList indexes 4, 3 and 2, served by workers 0, 1 and
                    // 2.
                    if (isSync){
                        newFixThreadPool(numFile);
                        for (int i = 0; i < numFile; i++){
                            // Each entry is added before its worker is submitted, so
                            // downloadList.get(index) in fileRunable.run always finds an element
                            // at that index.
                            downloadList.add(i, recordList.get(recordList.size() - 1 - i));
                            fixedThreadPool.execute(new fileRunable(i, uid, licenseKey));
                        }

                        if (downloadList.size() == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null) {
                                        listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                                    }
                                }
                            });
                            return;
                        }
                    }else {
                        // Sequential path: takes the same tail but keeps its order. With 5
                        // segments and numFile 3, i = 0, 1, 2 take recordList indexes 2, 3, 4.
                        for (int i = 0; i < numFile; i++){
                            downloadList.add(i, recordList.get(recordList.size() - 1 - (numFile - 1 - i)));
                        }

                        if (downloadList.size() == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null) {
                                        listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                                    }
                                }
                            });
                        }else {
                            for (RecordAlarmTimeSegment data : downloadList) {
                                LogTools.debug("cloud", "cloud util ：handle download file list (格林时间)=" + data.toStringTime());
                            }
                            // Starts the chain; each step handles the entry at numFile - 1 and
                            // then decrements numFile, so entries are handled from the end of
                            // downloadList towards its start.
                            checkFile(true);
                        }
                    }

                }
            }
            @Override
            public void onFailed(int code, String msg) {
                LogTools.debug("cloud", "deal ：handle record time failed!!!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null)
                            listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                    }
                });
            }
        });
    }

    /**
     * One step of the sequential chain, run on a new thread. Each outcome either decrements
     * numFile and calls the next step, or, after a download, calls it without decrementing so that
     * the same entry is checked again. At zero it sends MSG_FILE_OVER on the calling thread.
     */
    private void checkFile(boolean isNextCheck){
        LogTools.debug("cloud", "deal ：checkFile numFile=" + numFile);
        if (numFile <= 0) {
            LogTools.debug("cloud", "deal ：checkFile is over------------------------");
            if (listenMsg != null)
                listenMsg.onErrorMsg(MSG_FILE_OVER);
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName());
                if (downloadList == null || downloadList.isEmpty()) {
                    LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName() + ", thread is close!!!");
                    return;
                }
                // numFile - 1 is the last unhandled entry, because numFile falls by one per
                // finished step.
                RecordAlarmTimeSegment download = downloadList.get(numFile - 1);

                // Segments whose getAbsMillisecond is above 50,000 are skipped without a lookup
                // and still count as handled.
                if (download.getAbsMillisecond() <= 50*1000){
                    // Orders downloadList by start time, latest first, comparing the decimal text
                    // of the values; for values with the same number of digits this equals numeric
                    // order.
                    Collections.sort(downloadList, new Comparator<RecordAlarmTimeSegment>() {
                        @Override
                        public int compare(RecordAlarmTimeSegment dataBean, RecordAlarmTimeSegment t1) {
                            return ("" + t1.getStartTimeInMillisecond()).compareTo("" + dataBean.getStartTimeInMillisecond());
                        }
                    });
                    // The position given is the last index, and getFileAddress hands it back as
                    // the fourth string.
                    CheckTimeBean checkTimeBean = new CheckTimeBean(downloadList.size() - 1,downloadList.get(numFile - 1));
                    getFindFile(checkTimeBean, new RxCallTIBack<VideoDbBean>() {
                        @Override
                        public void onSuccess(VideoDbBean video, int position) {
                            LogTools.debug("cloud", "deal ：check file on success and go to play");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null)
                                        listenMsg.onSuccessMsg(video);
                                    numFile--;
                                    checkFile(true);
                                }
                            });
                            return;
                        }

                        @Override
                        public void onFailed(int code, String[] strings) {
                            // Code 1 with four strings is getFileAddress asking for a download
                            // (address, directory, file name, position); any other result, such as
                            // 404, 20000 or a missing array, counts this entry as done and moves
                            // on.
                            if (code == 0 || strings == null || strings.length != 4) {
                                LogTools.debug("cloud", "deal ：check file onFailed !!!!!!!!!");
                                numFile--;
                                checkFile(true);
                                return;
                            }
                            // downloadFile calls checkFile again when it ends, so the chain
                            // continues from the download thread.
                            downloadFile(strings[0], strings[1], strings[2]);
                        }
                    }, uid, licenseKey);
                }else {
                    numFile--;
                    checkFile(true);
                }
                LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName() + ", thread is close!!!");
            }
        }.start();
    }

    /** 是否在有效区域 **/
    private void getArea(HttpCallBack listenner, String userid, String authkey, String serialno) {
        // Sends auth key, serial and user id as one JSON body to the fixed area endpoint and
        // forwards both outcomes unchanged to the caller's callback.
        RqAreaShow areaShow = new RqAreaShow(authkey, serialno, userid);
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
     * Maps every reply to either a CloudStatus or a failure: a 200 whose body mentions
     * expirationTime is parsed, any other completed reply or an HTTP 404 becomes a placeholder
     * status of type "404", and other errors, 20000 included, go to onFailed with their code.
     */
    private void getStatus(RxCallBack<CloudStatus> listenner, String uid) {
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid", uid),
                new HttpCallBack() {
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
     * The URL is built from IP_SERVCE when the call is made, so it uses the url stored by the area
     * step whenever one was returned.
     */
    private void getMap(ArrayList<String> request_day, HttpCallBack listenner, String did, String licence) {
        CloudMapRequestBean requestBean = new CloudMapRequestBean(did, request_day, licence);
        OkHttpHelper.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(requestBean), new HttpCallBack() {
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
     * Each value is a bracketed, comma-separated list: quotes and brackets are stripped and every
     * piece is converted together with its key and timePush. For example, the value ["a","b"]
     * gives the pieces a and b. Pieces that convert to null are dropped.
     */
    private void getRecordTimeBean(List<KeyValue> keyValues, RxCallBack<List<CloudTimePushBean>> listenner) {
        List<CloudTimePushBean> list = new ArrayList<>();
        boolean isKeyValue = false;
        for (int i = 0; i < keyValues.size(); i++) {
            Object o = keyValues.get(i).getValue();
            String value = (String) o;
            // A value of exactly "[]" holds no times; if every value is like that, isKeyValue
            // stays false and the call fails.
            if (!value.equals("[]")) {
                isKeyValue = true;
                String time = value.replaceAll("\"", "");

                String time1 = time.replace("[", "");
                String time2 = time1.replace("]", "");
                String[] n = time2.split(",");
                for (int j = 0; j < n.length; j++) {
                    CloudTimePushBean RecordAlamTimeBean = TimeStringUtils.CloudTimePushBean_time2string(uid, keyValues.get(i).getKey(), n[j], timePush);
                    if (RecordAlamTimeBean != null)
                        list.add(RecordAlamTimeBean);
                }
            }
        }
        // Fails with code 20000 when no bean survived.
        if (list.size() <= 0 || list.isEmpty() || !isKeyValue) {
            listenner.onFailed(20000, null);
            return;
        }
        listenner.onSuccess(list);
    }

    /**
     * Walks the start-ordered list, comparing each segment with the original segment before it,
     * not with the adjusted one. An overlap, for example a previous end of 10,000 and a current
     * segment from 9,000 to 20,000, yields a new segment from 10,000 to 20,000 with 9,000 kept as
     * its temporary start. The first segment is always kept as it is.
     */
    private List<RecordAlarmTimeSegment> getIntegrateData(List<RecordAlarmTimeSegment> segment) {
        if (segment == null && segment.size() == 0) {
            return null;
        }
        List<RecordAlarmTimeSegment> segments = new ArrayList<>();
        for (int i = 0; i < segment.size(); i++) {
            if (i >= 1) {
                if (segment.get(i).getStartTimeInMillisecond() < segment.get(i - 1).getEndTimeInMillisecond()) {
                    // The new segment keeps the current getAbsMillisecond, so the later 50,000
                    // check still sees the original value.
                    RecordAlarmTimeSegment bean = new RecordAlarmTimeSegment(segment.get(i - 1).getEndTimeInMillisecond(), segment.get(i).getEndTimeInMillisecond(), segment.get(i).getAbsMillisecond());
                    bean.setTempStartTimeMillisecond(segment.get(i).getStartTimeInMillisecond());
                    segments.add(bean);
                } else {
                    // Example: a previous end of 10,000 and a next start of 10,500 give a gap of
                    // 500; gaps of 200 or 3,500 keep the segment unchanged.
                    long time = segment.get(i).getStartTimeInMillisecond() - segment.get(i - 1).getEndTimeInMillisecond();
                    //间距在300到3000毫秒之间时 从前一段结束时间接上，否则保持原段
                    if (time <= 300 || time >= 3000) {
                        segments.add(segment.get(i));
                    } else {
                        RecordAlarmTimeSegment bean = new RecordAlarmTimeSegment(segment.get(i - 1).getEndTimeInMillisecond(), segment.get(i).getEndTimeInMillisecond(), segment.get(i).getAbsMillisecond());
                        bean.setTempStartTimeMillisecond(segment.get(i).getStartTimeInMillisecond());
                        segments.add(bean);
                    }
                }
            } else {
                segments.add(segment.get(i));
            }
        }
        return segments;
    }

    /**
     * Keeps only segments whose shifted start is positive and later than the database insert time
     * for CloudStorageActivity.uid, a static field of that activity rather than this request's
     * uid. Start and end are both shifted by CTimeHelper.GreemTime, and entries whose bean, start
     * or end is null are skipped.
     */
    private List<RecordAlarmTimeSegment> getFilterRemoveTime(List<CloudTimePushBean> beans) {
        long updateTime = XdbUtils.getDbUtils(mContext).getInsertTime(CloudStorageActivity.uid);
        List<RecordAlarmTimeSegment> segments = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i)==null || beans.get(i).getStartTime()==null || beans.get(i).getEndTime()==null){
                continue;
            }
            long gree = TimeStringUtils.time2string(beans.get(i).getStartTime()) + CTimeHelper.GreemTime;
            if (updateTime < gree && gree > 0) {
                RecordAlarmTimeSegment bean = new RecordAlarmTimeSegment(TimeStringUtils.time2string(beans.get(i).getStartTime()) + CTimeHelper.GreemTime,
                        TimeStringUtils.time2string(beans.get(i).getEndTime()) + CTimeHelper.GreemTime, beans.get(i).getAbsVlaue());
                segments.add(bean);
            }
        }
        return segments;
    }

    /**
     * Looks for the clip on disk under a name built from the segment's unshifted start and end
     * joined by "-". The clip counts only when the database has a record for that name whose path
     * contains the uid; otherwise any file found is deleted and the address is fetched for a fresh
     * download.
     */
    private void getFindFile(final CheckTimeBean bean, final RxCallTIBack<VideoDbBean> listenner, String uid, String licence) {
        MsgLog.print("请求 getFindFile ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()) );
        String findFileTime = (bean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-" + (bean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(findFileTime, uid);
        XdbUtils utils = XdbUtils.getDbUtils(mContext);
        if (fileType.isFile) {
            VideoDbBean videoDbBean = utils.findSingleVideo(findFileTime);
            // A record whose path is null is accepted as a match.
            if (videoDbBean == null || (videoDbBean.getFilePath() != null && !videoDbBean.getFilePath().contains(uid))) {
                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    File file = new File(fileType.getFilePath());
                    file.delete();
                }
                getFileAddress(fileType, bean, listenner, uid, licence);
            } else {
                listenner.onSuccess(videoDbBean, bean.getPosition());
            }
        } else {
            getFileAddress(fileType, bean, listenner, uid, licence);
        }
    }

    /**
     * Same disk and database check as getFindFile, but the given keyName serves as the download
     * address and the result is only a path. The listener receives the existing path, the
     * downloaded path, or null when the download fails.
     */
    public void getFindLowPowerFile(String keyName, String did, final CheckTimeBean bean, final RxOnFinishListenner<String> listenner) {
        String   findFileTime = (bean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-" + (bean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(findFileTime, did);
        XdbUtils utils = XdbUtils.getDbUtils(mContext);
        if (fileType.isFile) {
            LogTools.debug("DGKYCC","type.isFile");
            VideoDbBean videoDbBean = utils.findSingleVideo(findFileTime);
            if (videoDbBean == null || (videoDbBean.getFilePath() != null && !videoDbBean.getFilePath().contains(did))) {
                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    File file = new File(fileType.getFilePath());
                    file.delete();
                }
                downloadLowPowerFile(keyName, fileType.getPath(), fileType.getName(), new RxOnFinishListenner<String>() {
                    @Override
                    public void onFinish(String s) {
                        LogTools.debug("DGKYCC"," listenner.onFinish1:" + s);
                        listenner.onFinish(s);
                    }
                });
            } else {
                LogTools.debug("DGKYCC"," listenner.onFinish2:" + videoDbBean.getFilePath());
                listenner.onFinish(videoDbBean.getFilePath());
            }
        } else {
            downloadLowPowerFile(keyName, fileType.getPath(), fileType.getName(), new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    LogTools.debug("DGKYCC"," listenner.onFinish2:" + s);
                    listenner.onFinish(s);
                }
            });
        }
    }

    /**
     * Asks the server for the address of one segment, read from the reply key uid + "_" + the
     * segment's date string. The address goes back through onFailed with code 1, together with the
     * target directory, file name and position; a JSON error or missing key gives 404, and an HTTP
     * code 20000 is passed on as 20000.
     */
    private void getFileAddress(final FileType type, final CheckTimeBean checkTimeBean, final RxCallTIBack<VideoDbBean> listenner, final String uid, String licence) {
        MsgLog.print("请求 获取文件地址 ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()) );
        List<String> time = new ArrayList<>();
        final String t = TimeStringUtils.getDataString(checkTimeBean.getSegment());
        time.add(t);
        VideoAddresseRequestBean addresseRequestBean = new VideoAddresseRequestBean(time, licence, uid);
        OkHttpHelper.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(addresseRequestBean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                try {
                    JSONObject object = new JSONObject(bean.getJson());
                    listenner.onFailed(1, new String[]{object.getString(uid + "_" + t), type.getPath(), type.getName(), "" + checkTimeBean.getPosition()});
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
     * Downloads on a new thread. On success the file name without ".H264" is split at "-" into
     * start and end, and a finished VideoDbBean is saved so that the next getFindFile finds the
     * clip. Example: key 100-200.H264 gives the name 100-200, start 100 and end 200.
     */
    private void downloadFile(final String addresse, final String path, final String key) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                MsgLog.print("请求 开始下载文件 ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()) );
                final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
                XDownloadUtils.get().download(mContext, addresse, path, key, new XDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        MsgLog.print("请求 下载成功 ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()) );
                        final String fileName = key.replace(".H264", "");
                        VideoDbBean videoDbBean = new VideoDbBean();
                        videoDbBean.setFileName(fileName);
                        videoDbBean.setFilePath(path + key);
                        // A name without a "-" or with a non-numeric part throws here, inside the
                        // download callback.
                        videoDbBean.setStartTime(Long.valueOf(fileName.split("-")[0]));
                        videoDbBean.setEndTime(Long.valueOf(fileName.split("-")[1]));
                        videoDbBean.setIsdone(true);
                        dbUtils.save(videoDbBean);
                        // numFile is not decremented: the same entry is checked again, is now
                        // found on disk, and that check reports it and decrements.
                        checkFile(false);
                    }
                    @Override
                    public void onDownloading(int progress) {
                        MsgLog.print("请求 下载中 ：" + progress + "%  " + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
                    }
                    @Override
                    public void onDownloadFailed(String msg) {
                        MsgLog.print("请求 下载失败 ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()) );
                        // A failed download counts the entry as handled and moves on to the next
                        // one.
                        numFile--;
                        checkFile(true);
                    }
                });
            }
        }.start();
    }

    /**
     * Same download and save as downloadFile, but the outcome goes only to filePathCall: the saved
     * full path, or null on failure.
     */
    private void downloadLowPowerFile(final String addresse, final String path, final String key, final RxOnFinishListenner<String> filePathCall) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
                XDownloadUtils.get().download(mContext, addresse, path, key, new XDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        final String fileName = key.replace(".H264", "");
                        VideoDbBean videoDbBean = new VideoDbBean();
                        videoDbBean.setFileName(fileName);
                        videoDbBean.setFilePath(path + key);
                        videoDbBean.setStartTime(Long.valueOf(fileName.split("-")[0]));
                        videoDbBean.setEndTime(Long.valueOf(fileName.split("-")[1]));
                        videoDbBean.setIsdone(true);
                        dbUtils.save(videoDbBean);
                        filePathCall.onFinish(videoDbBean.getFilePath());
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(String msg) {
                        filePathCall.onFinish(null);
                    }
                });
            }
        }.start();
    }
    /**
     * Caps the pool at five threads. With numFile 8, five workers run and the other three tasks
     * wait in the pool's queue until a worker ends.
     */
    private void newFixThreadPool(int numFile) {
        try {
            int  file = (numFile > 5 ? 5 : numFile);
            fixedThreadPool = Executors.newFixedThreadPool(file);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place by start time, earliest first, comparing decimal text; for values with the
     * same number of digits this equals numeric order.
     */
    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> segment) {
        Collections.sort(segment, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment dataBean, RecordAlarmTimeSegment t1) {
                return ("" + dataBean.getStartTimeInMillisecond()).compareTo("" + t1.getStartTimeInMillisecond());
            }
        });
        return segment;
    }
    /**
     * Sorts in place by getAbsMillisecond, largest first; the differences are only compared with
     * zero. Example: 30,000, 10,000 and 60,000 become 60,000, 30,000 and 10,000.
     */
    public List<RecordAlarmTimeSegment> sortA(List<RecordAlarmTimeSegment> segment) {
        Collections.sort(segment, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment dataBean1, RecordAlarmTimeSegment dataBean2) {
                if (dataBean2.getAbsMillisecond()-dataBean1.getAbsMillisecond() >0){
                    return 1;
                }else if (dataBean2.getAbsMillisecond()-dataBean1.getAbsMillisecond() < 0){
                    return -1;
                }else {
                    return 0;
                }
            }
        });
        return segment;
    }
    /**
     * Worker for one downloadList entry on the parallel path. A clip already on disk with a
     * matching record is reported and ends the loop; otherwise the worker asks for the address and
     * blocks in onPause until the address or download callback calls resumeThread. After a
     * successful download it loops and finds the clip on disk.
     */
    private class fileRunable implements Runnable{
        private final Object lock = new Object();
        private int index = 0;
        private String uid = "";
        /**
         * Holds the license key given at construction; it is sent with the address request.
         */
        private String key = "";
        private boolean status = true;
        /**
         * Written inside the instance lock in stop() and read only by this worker after its loop
         * ends.
         */
        private boolean last = false;
        /**
         * Set by resumeThread and consumed by onPause, so a resume that arrives before the pause
         * is not lost and onPause then returns at once.
         */
        private boolean resumed = false;

        public fileRunable(int index, String uid, String key) {
            this.index = index;
            this.uid = uid;
            this.key = key;
        }
        /**
         * Blocks until resumed is set, then clears it so that the next pause waits again. An
         * interrupt, such as the one from releaseDeal's shutdownNow, also ends the wait.
         */
        private void onPause(){
            synchronized (lock){
                try {
                    while (!resumed) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resumed = false;
            }
        }
        private void resumeThread(){
            synchronized (lock){
                resumed = true;
                lock.notify();
            }
        }
        /**
         * Decrements the shared numFile under the CloudDeal instance lock so that concurrent
         * workers do not lose counts; clearing status ends this worker's loop.
         */
        private void stop(){
            synchronized (CloudDeal.this) {
                numFile--;
                last = numFile == 0;
            }
            status = false;
        }
        /**
         * Unlike the outer getFileAddress, this starts the download itself on success, and on any
         * failure it stops the worker and wakes it.
         */
        private void getFileAddress(final FileType type, final CheckTimeBean bean, String uid, String licence) {
            List<String> time = new ArrayList<>();
            final String t = TimeStringUtils.getDataString(bean.getSegment());
            time.add(t);
            VideoAddresseRequestBean addresseRequestBean = new VideoAddresseRequestBean(time, licence, uid);
            OkHttpHelper.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(addresseRequestBean), new HttpCallBack() {
                @Override
                public void onFinish(JsonBean bean) {
                    try {
                        JSONObject object = new JSONObject(bean.getJson());
                        downloadFile(object.getString(uid + "_" + t), type.getPath(), type.getName());
                    } catch (JSONException e) {
                        stop();
                        // The wake is needed because run is blocked in onPause after calling this
                        // method.
                        resumeThread();
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(JsonBean bean) {
                        stop();
                        resumeThread();
                }
            });
        }
        /**
         * Success saves the record and wakes the worker without stopping it, so run checks the
         * same entry again and reports it from disk.
         */
        private void downloadFile(final String addresse, final String path, final String key) {
            final XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
            XDownloadUtils.get().download(mContext, addresse, path, key, new XDownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    final String fileName = key.replace(".H264", "");
                    VideoDbBean videoDbBean = new VideoDbBean();
                    videoDbBean.setFileName(fileName);
                    videoDbBean.setFilePath(path + key);
                    videoDbBean.setStartTime(Long.valueOf(fileName.split("-")[0]));
                    videoDbBean.setEndTime(Long.valueOf(fileName.split("-")[1]));
                    videoDbBean.setIsdone(true);
                    dbUtils.save(videoDbBean);
                    resumeThread();
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(String msg) {
                    stop();
                    resumeThread();
                }
            });
        }
        @Override
        public void run() {
            // Also ends when releaseDeal clears downloadList.
            while (status && downloadList != null && !downloadList.isEmpty()) {
                // The length check and the fetch both use the segment at this worker's own index.
                RecordAlarmTimeSegment download = downloadList.get(index);
                // Entries above 50,000 count as handled without being fetched.
                if (download.getAbsMillisecond()<= 50*1000) {
                    CheckTimeBean checkTimeBean = new CheckTimeBean(downloadList.size() - 1, downloadList.get(index));
                    String findFileTime = (checkTimeBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-" + (checkTimeBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
                    FileType fileType = MyFileUtils.getInstances().FindFile(findFileTime, uid);
                    XdbUtils utils = XdbUtils.getDbUtils(mContext);
                    if (fileType.isFile) {
                        final VideoDbBean videoDbBean = utils.findSingleVideo(findFileTime);
                        if (videoDbBean == null || (videoDbBean.getFilePath() != null && !videoDbBean.getFilePath().contains(uid))) {
                            if (MyFileUtils.isExit(fileType.getFilePath())) {
                                File file = new File(fileType.getFilePath());
                                file.delete();
                            }
                            // onPause must follow, or the loop would check the same entry again
                            // before the download has finished.
                            getFileAddress(fileType, checkTimeBean, uid, key);
                            onPause();
                        } else {
                            // The report is posted to the main thread, while stop() runs at once
                            // on this worker.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null)
                                        listenMsg.onSuccessMsg(videoDbBean);
                                }
                            });
                            stop();
                        }
                    } else {
                        getFileAddress(fileType, checkTimeBean,  uid, key);
                        onPause();
                    }
                }else {
                    stop();
                }
            }
            // Each worker checks this on exit. The one whose stop() brought numFile to zero posts
            // MSG_FILE_OVER to the main thread.
            if (last) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null)
                            listenMsg.onErrorMsg(MSG_FILE_OVER);
                    }
                });
            }
        }
    }
    /**
     * Chooses the native merge call: h265 uses StratMergeH265File, and any other value uses
     * StratMergeMP4File.
     */
    public enum YUN_DOWNLOAD_FORMAT { h265, h264, other }

    /**
     * Merges local clips named <start>-<end>.ext on the common pool. Files are sorted by start,
     * the output name uses the first start and the last end, and an existing output counts as
     * success without merging. The first file starts the native merge with the total count, the
     * others are queued with PutFile, and progress arrives through the BridgeService callback
     * registered just before.
     */
    public void startMergeFile(final String uid, final ArrayList<String> filesTemp,
                               final MergeMsg listenMsg, final YUN_DOWNLOAD_FORMAT formatVideo) {
        listenMergeMsg = listenMsg;
        if (uid == null || filesTemp == null || filesTemp.size() <= 0) {
            if (listenMergeMsg != null) {
                LogTools.debug("cloud", "onState 1");
                listenMergeMsg.onState(false);
                return;
            }
        }

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<MergeFileBean> files = new ArrayList<>();

                    if (filesTemp != null && filesTemp.size() > 0) {
                        for (int i = 0; i < filesTemp.size(); i++) {
                            // Paths that do not parse are dropped; if none parse, the merge
                            // reports false.
                            MergeFileBean bean = dealMergeFileBean(uid, filesTemp.get(i));
                            if (bean != null) {
                                files.add(bean);
                            }
                        }
                    }

                    if (files.size() > 0) {
                        files = sortB(files);
                    } else if (listenMergeMsg != null) {
                        LogTools.debug("cloud", "startMergeFile startMergeFile onState 2");
                        listenMergeMsg.onState(false);
                    }

                    int size = files == null ? 0 : files.size();
                    if (size > 0) {
                        // These are replaced in the try below by the first file's start and the
                        // last file's end; they remain only if that fails.
                        String startTime = files.get(0).getStartTime();
                        String stopTime = files.get(0).getEndTime();

                        try {
                            MergeFileBean bean0 = files.get(0);
                            MergeFileBean bean1 = files.get(size - 1);
                            startTime = bean0.getStartTime();
                            stopTime = bean1.getEndTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LogTools.debug("cloud", "startMergeFile mergefile startTime=" + startTime + ", stopTime=" + stopTime);
                        // An earlier merge of the same range and uid leaves a file with the same
                        // name, so the work is skipped.
                        if (checkMergeFilePath(files.get(0).getUid(), startTime, stopTime)) {
                            LogTools.debug("cloud", "startMergeFile mergefile is exit!!!!!!!!!!!!!!!!!");
                            if (listenMergeMsg != null)
                                listenMergeMsg.onState(true);
                            return;
                        }

                        final int fileSize = size;
                        // Registered before any native call so that no progress is missed; it is a
                        // single global callback in BridgeService, so a later merge replaces it.
                        BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                            @Override
                            public void mergerVideoCall(String did, float progress, int percent, int type) {
                                // percent is the 1-based number of the current file and progress
                                // its fraction done. Example with 4 files and file 2 at 0.5: (100
                                // + 50) / 400 * 100 = 37.5, cast to 37.
                                int value = (int) (((((percent - 1) * 100) + 100 * progress) / (fileSize * 100) * 100));
                                LogTools.debug("cloud", "mergerVideoCall did=" + did + ", value=" + value);
                                if (listenMergeMsg != null) {
                                    listenMergeMsg.onProgress(value);
                                }

                                // Completes only when the last file reports done or type 0: the
                                // media scanner is asked to index the output, then success is
                                // reported.
                                if (progress == 1.0 || type == 0) {
                                    if (percent == fileSize) {
                                        notifyPicture();
                                        if (listenMergeMsg != null) {
                                            listenMergeMsg.onState(true);
                                        }
                                    }
                                }
                            }
                        });

                        for (int i = 0; i < files.size(); i++) {
                            MergeFileBean bean = files.get(i);
                            if (i == 0) {
                                String pathDec = getMergeFilePath(bean.getUid(), startTime, stopTime);
                                // Stored for notifyPicture, which runs from the merge callback.
                                filePathSys = pathDec;
                                LogTools.debug("cloud", "startMergeFile MERGE_ALL StratMergeMP4File uid=" + bean.getUid() + ", pathDec=" + pathDec + ", file=" + bean.getFile());
                                if (formatVideo == YUN_DOWNLOAD_FORMAT.h265) {
                                    // The first file opens the merge and tells the native side how
                                    // many files to expect, so the PutFile calls below must follow
                                    // in sorted order.
                                    NativeCaller.StratMergeH265File(bean.getUid(), bean.getFile(), pathDec, files.size());
                                } else {
                                    NativeCaller.StratMergeMP4File(bean.getUid(), bean.getFile(), pathDec, files.size());
                                }
                            } else {
                                LogTools.debug("cloud", "startMergeFile MERGE_ALL PutFile uid=" + bean.getUid() + ", file=" + bean.getFile());
                                NativeCaller.PutFile(bean.getUid(), bean.getFile());
                            }
                        }
                    } else {
                        if (listenMergeMsg != null) {
                            LogTools.debug("cloud", "startMergeFile onState 3");
                            listenMergeMsg.onState(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogTools.debug("cloud", "startMergeFile merge thread is e=" + e);
                }
            }
        });

    }
    /**
     * Like startMergeFile, but entries containing "http" are skipped, the list keeps its given
     * order, and the output is named after timePush alone, formatted as yyyyMMddHHmmss.
     */
    public void startMergeFileOther(final String uid, final ArrayList<String> filesTemp,
                                    final MergeMsg listenMsg, final String timePush, final YUN_DOWNLOAD_FORMAT formatVideo) {
        listenMergeMsg = listenMsg;
        if (uid == null || filesTemp == null || filesTemp.size() <= 0) {
            if (listenMergeMsg != null) {
                LogTools.debug("cloud", "onState 1");
                listenMergeMsg.onState(false);
                return;
            }
        }

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> f1 = new ArrayList<>();

                    if (filesTemp != null && filesTemp.size() > 0) {
                        for (int i = 0; i < filesTemp.size(); i++) {
                            String file = filesTemp.get(i);
                            LogTools.debug("cloud", "startMergeFileOther file check a=" + file);
                            if (!file.contains("http")) {
                                f1.add(filesTemp.get(i));
                            }
                        }
                    }

                    ArrayList<MergeFileBean> files = new ArrayList<>();
                    if (f1.size() > 0) {
                        for (int i = 0; i < f1.size(); i++) {
                            MergeFileBean bean = dealMergeFileBeanOther(uid, f1.get(i), timePush);

                            if (bean != null) {
                                files.add(bean);
                            }
                        }
                    }
                    for (int i = 0; i < files.size(); i++) {
                        LogTools.debug("cloud", "startMergeFileOther file=" + files.get(i).getFile() + ", TimeFile=" + files.get(i).getTimeFile());
                    }

                    if (files.size() <= 0) {
                        if (listenMergeMsg != null) {
                            LogTools.debug("cloud", "startMergeFileOther onState 2");
                            listenMergeMsg.onState(false);
                        }
                    }

                    int size = files.size();
                    if (size > 0) {
                        String timeFile = files.get(0).getTimeFile();
                        LogTools.debug("cloud", "startMergeFileOther mergefile timeFile=" + timeFile);
                        // stopTime is null, so the name is msgcloud_<uid>_<timeFile>.mp4.
                        if (checkMergeFilePath(files.get(0).getUid(), timeFile, null)) {
                            LogTools.debug("cloud", "startMergeFileOther mergefile is exit!!!!!!!!!!!!!!!!!");
                            if (listenMergeMsg != null)
                                listenMergeMsg.onState(true);
                            return;
                        }

                        final int fileSize = size;
                        BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                            @Override
                            public void mergerVideoCall(String did, float progress, int percent, int type) {
                                // Same progress formula as startMergeFile, with the count of kept
                                // files as the total.
                                int value = (int) (((((percent - 1) * 100) + 100 * progress) / (fileSize * 100) * 100));
                                if (listenMergeMsg != null) {
                                    listenMergeMsg.onProgress(value);
                                }
                                if (progress == 1.0 || type == 0) {
                                    if (percent == fileSize) {
                                        notifyPicture();
                                        if (listenMergeMsg != null) {
                                            listenMergeMsg.onState(true);
                                        }
                                    }
                                }
                            }
                        });

                        for (int i = 0; i < files.size(); i++) {
                            MergeFileBean bean = files.get(i);
                            if (i == 0) {
                                String pathDec = getMergeFilePath(bean.getUid(), timeFile, null);
                                filePathSys = pathDec;
                                LogTools.debug("cloud", "startMergeFileOther MERGE_ALL StratMergeMP4File uid=" + bean.getUid() + ", pathDec=" + pathDec + ", file=" + bean.getFile());
                                if (formatVideo == YUN_DOWNLOAD_FORMAT.h265) {
                                    NativeCaller.StratMergeH265File(bean.getUid(), bean.getFile(), pathDec, files.size());
                                } else {
                                    NativeCaller.StratMergeMP4File(bean.getUid(), bean.getFile(), pathDec, files.size());
                                }
                            } else {
                                LogTools.debug("cloud", "startMergeFileOther MERGE_ALL PutFile uid=" + bean.getUid() + ", file=" + bean.getFile());
                                NativeCaller.PutFile(bean.getUid(), bean.getFile());
                            }
                        }
                    } else {
                        if (listenMergeMsg != null) {
                            LogTools.debug("cloud", "startMergeFileOther onState 3");
                            listenMergeMsg.onState(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTools.debug("cloud", "startMergeFileOther merge thread is e=" + e);
                }
            }
        });
    }
    /**
     * Merges through the MergeMP4FileThread handler instead of the common pool. It parses and
     * sorts on the caller's thread, then sends MERGE_ALL with the list one second later. It always
     * uses the MP4 merge, names the output after the first file's own start and end, and does not
     * check for an existing output or notify the media scanner.
     */
    public void startMergeFile1(String uid, ArrayList<String> filesTemp, MergeMsg listenMsg) {
        // Must come before the message is built, or mFileHandler may still be null and the merge
        // would be reported as failed.
        createMergeThread();
        listenMergeMsg = listenMsg;
        if (uid == null || filesTemp == null || filesTemp.size() <= 0) {
            if (listenMergeMsg != null) {
                LogTools.debug("cloud", "onState 1");
                listenMergeMsg.onState(false);
                return;
            }
        }

        ArrayList<MergeFileBean> files = new ArrayList<>();

        if (filesTemp != null && filesTemp.size() > 0) {
            for (int i = 0; i < filesTemp.size(); i++) {
                MergeFileBean bean = dealMergeFileBean(uid, filesTemp.get(i));
                if (bean != null) {
                    files.add(bean);
                }
            }
        }

        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                LogTools.debug("cloud", "toString1=" + files.get(i).toString());
            }
        }

        if (files.size() > 0) {
            files = sortB(files);
            for (int i = 0; i < files.size(); i++) {
                LogTools.debug("cloud", "toString2=" + files.get(i).toString());
            }
        } else {
            if (listenMergeMsg != null) {
                LogTools.debug("cloud", "onState 2");
                listenMergeMsg.onState(false);
                return;
            }

        }

        if (mFileHandler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, so the whole list travels in the bundle.
            bundle.putSerializable("fileList", files);
            msg.setData(bundle);
            msg.what = MERGE_ALL;
            mFileHandler.sendMessageDelayed(msg, 1 * 1000);
        } else {
            if (listenMergeMsg != null) {
                LogTools.debug("cloud", "onState 3");
                listenMergeMsg.onState(false);
                return;
            }
        }
    }

    /**
     * Stops the native merge and removes the progress callback on a new thread, so later native
     * callbacks no longer reach this merge's listener.
     */
    public void endMergeFile(final String uid) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("play", "#####StopMergeMP4File uid=" + uid);
                NativeCaller.StopMergeMP4File(uid);
                BridgeService.setMererVideoCall(null);
            }
        });
        t.start();
    }
    /**
     * Sends MERGE_END to the merge thread; if mFileHandler is null the send throws and the catch
     * stops the merge on a new thread instead. The progress callback stays registered on this
     * path.
     */
    public void endMergeFile1(String uid) {
        try {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            msg.setData(bundle);
            msg.what = MERGE_END;
            mFileHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.StopMergeMP4File(uid);
                }
            });
            t.start();
        }
    }

    /**
     * Looper thread that owns mFileHandler. MERGE_ALL starts a merge, MERGE_END stops one and
     * MERGE_SINGLE does nothing. mFileHandler is set only once this thread is running, and
     * createMergeThread waits for it.
     */
    private class MergeMP4FileThread extends Thread {
        public void run() {
            Looper.prepare();
            // A Handler built without a Looper argument attaches to this thread's Looper, prepared
            // just above, so every message is handled on this thread.
            mFileHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MERGE_ALL:
                            Bundle bundle = msg.getData();
                            // The list is read back as the ArrayList that startMergeFile1 put into
                            // the bundle.
                            final List<MergeFileBean> files = (List<MergeFileBean>) bundle.getSerializable("fileList");

                            if (files != null && files.size() > 0) {
                                BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                                    @Override
                                    public void mergerVideoCall(String did, float progress, int percent, int type) {
                                        int value = (int) (((((percent - 1) * 100) + 100 * progress) / (files.size() * 100) * 100));
                                        if (listenMergeMsg != null) {
                                            listenMergeMsg.onProgress(value);
                                        }
                                        if (progress == 1.0 || type == 0) {
                                            if (percent == files.size()) {
                                                if (listenMergeMsg != null) {
                                                    listenMergeMsg.onState(true);
                                                }
                                            }
                                        }
                                    }
                                });

                                for (int i = 0; i < files.size(); i++) {
                                    MergeFileBean bean = files.get(i);
                                    if (i == 0) {
                                        // The output name uses only the first file's start and
                                        // end.
                                        String pathDec = getMergeFilePath(bean.getUid(), bean.getStartTime(), bean.getEndTime());
                                        LogTools.debug("cloud", "mFileHandler MERGE_ALL StratMergeMP4File uid=" + bean.getUid() + ", pathDec=" + pathDec + ", file=" + bean.getFile() + ", size=" + files.size());
                                        NativeCaller.StratMergeMP4File(bean.getUid(), bean.getFile(), pathDec, files.size());
                                    } else {
                                        LogTools.debug("cloud", "mFileHandler MERGE_ALL PutFile uid=" + bean.getUid() + ", file=" + bean.getFile());
                                        NativeCaller.PutFile(bean.getUid(), bean.getFile());
                                    }
                                }
                            }
                            break;
                        case MERGE_SINGLE:
                            break;
                        case MERGE_END:
                            bundle = msg.getData();
                            String uid = bundle.getString("uid");

                            NativeCaller.StopMergeMP4File(uid);
                            break;
                    }
                }
            };
            // createMergeThread waits on this thread object until mFileHandler is set; the field
            // is assigned before this block, so the waiter sees it on waking.
            synchronized (this) {
                notifyAll();
            }

            // Runs until stopMergeThread quits the looper.
            Looper.loop();
        }
    }
    /**
     * Starts the thread only once, and waits until it has set mFileHandler; stopMergeThread clears
     * it so a later call starts a new one.
     */
    private void createMergeThread() {
        if (mergeMP4FileThread == null) {
            mergeMP4FileThread = new MergeMP4FileThread();
            mergeMP4FileThread.setName("MergeMP4FileThread");
            mergeMP4FileThread.start();
            synchronized (mergeMP4FileThread) {
                try {
                    while (mFileHandler == null) {
                        mergeMP4FileThread.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Quitting the looper ends MergeMP4FileThread.run; clearing both fields makes
     * createMergeThread start a fresh thread next time.
     */
    private void stopMergeThread() {
        if (mFileHandler != null) {
            mFileHandler.getLooper().quit();
            mFileHandler = null;
        }
        if (mergeMP4FileThread != null) {
            mergeMP4FileThread = null;
        }
    }
    /**
     * Builds <external storage>/DCIM/Camera/msgcloud_<uid>_<start>[-<stop>].mp4 and creates the
     * folder if needed; the stop part is added only when stopTime is non-empty. On an exception it
     * returns the empty string.
     */
    private String getMergeFilePath(String uid, String startTime, String stopTime) {
        String pathDec = "";
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String timeInfo = startTime;
            if (stopTime != null && stopTime.length() > 0) {
                timeInfo = startTime + "-" + stopTime;
            }
            String filePath = "msgcloud_" + uid + "_" + timeInfo;
            File toFile = new File(dir, filePath);
            pathDec = toFile.getAbsolutePath() + ".mp4";
            LogTools.debug("play", "download path=" + pathDec);
            return pathDec;
        } catch (Exception e) {
            LogTools.debug("cloud", "e=" + e);
            return pathDec;
        }
    }

    /**
     * Tests for the name getMergeFilePath would build, without creating the folder; any exception
     * gives false.
     */
    private boolean checkMergeFilePath(String uid, String startTime, String stopTime) {
        boolean isExit = false;
        try {
            String timeInfo = startTime;
            if (stopTime != null && stopTime.length() > 0) {
                timeInfo = startTime + "-" + stopTime;
            }
            String filePath = "msgcloud_" + uid + "_" + timeInfo;
            File toFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/" + filePath + ".mp4");
            isExit = toFile.exists();
            if (isExit) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("cloud", "e=" + e);
        }
        return isExit;
    }

    /**
     * Reads times from the name after the last "/": text before the last "-" is the start, text
     * between it and the last "." is the end. Example: /x/100-200.H264 gives 100 and 200. A path
     * without "/" or a name that does not parse gives null.
     */
    private MergeFileBean dealMergeFileBean(String uid, String filePath) {
        MergeFileBean bean = null;
        try {
            int index = filePath.lastIndexOf("/");
            if (index == -1) {
                return null;
            }
            String timeInfo = filePath.substring(index + 1);
            index = timeInfo.lastIndexOf("-");
            String st = timeInfo.substring(0, index);
            timeInfo = timeInfo.substring(index + 1);
            index = timeInfo.lastIndexOf(".");
            String et = timeInfo.substring(0, index);
            bean = new MergeFileBean();
            bean.setUid(uid);
            bean.setsTime(Long.parseLong(st));
            bean.seteTime(Long.parseLong(et));
            bean.setStartTime(TimeConversion.long2string1(Long.parseLong(st)));
            bean.setEndTime(TimeConversion.long2string1(Long.parseLong(et)));
            bean.setFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("cloud", "e=" + e);
            return null;
        }
        return bean;
    }

    /**
     * Never returns null: uid and file are always set, and if timePush cannot be converted the
     * time label falls back to the current epoch milliseconds.
     */
    private MergeFileBean dealMergeFileBeanOther(String uid, String filePath, String timePush) {
        MergeFileBean bean = new MergeFileBean();
        bean.setUid(uid);
        bean.setFile(filePath);
        try {
            // Gives a 14-digit label used only in the output file name.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(TimeStringUtils.time2string(timePush));
            String strTime = format.format(date);
            bean.setTimeFile(strTime);
        } catch (Exception e) {
            bean.setTimeFile(System.currentTimeMillis() + "");
        }

        return bean;
    }

    /**
     * Sorts in place by sTime, earliest first; the differences are only compared with zero.
     */
    private ArrayList<MergeFileBean> sortB(ArrayList<MergeFileBean> files) {
        Collections.sort(files, new Comparator<MergeFileBean>() {
            @Override
            public int compare(MergeFileBean dataBean, MergeFileBean t1) {
                if (t1.getsTime() - dataBean.getsTime() > 0) {
                    return -1;
                } else if (t1.getsTime() - dataBean.getsTime() < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return files;
    }
    /**
     * Output path of the latest startMergeFile or startMergeFileOther, read by notifyPicture.
     */
    String filePathSys = "";
    /**
     * Broadcasts a media-scanner request for that path so the merged video appears in the gallery;
     * it needs mContext from init or requestCloud, and any exception is swallowed.
     */
    private void notifyPicture() {
        try {
            File file = new File(filePathSys);
            Uri uri = Uri.fromFile(file);
            LogTools.debug("play", "notify uri=" + uri.toString() + ", mContext=" + mContext);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs face-recognition commands for cameras and handles their results. A caller's request goes
 * through apply onto a scheduled pool, which sends a native SDK or CGI command. Results come back
 * through the AiMsg callback that is registered on the bound BridgeService. Each result is handled
 * on a cached pool by setDualAi, which updates AiLocalData and notifies the listeners stored in
 * AiNotifyData on a single-thread executor. init must run before apply, because it resets state,
 * creates the executors and binds the service; release undoes all three. Some results start
 * further work: a face-list page fetches the next page, then the sample lists and local photos,
 * and a device token leads to a server token check that may push a new token back to the device.
 */
package vstc.eye4zx.mk.ai.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.ai.Utils.AiUtils;
import vstc.eye4zx.mk.ai.able.AiCallBack;
import vstc.eye4zx.mk.ai.data.AiLocalData;
import vstc.eye4zx.mk.ai.data.NotifyAiBean;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * ai核心管理类
 */
public final class AiManager {
    /**
     * volatile makes the double-checked locking in L publish a fully built instance to other
     * threads.
     */
    private volatile static AiManager instance;
    /**
     * Each request runs after its own delay, and five core threads let several delayed commands
     * wait and run at the same time.
     */
    private ScheduledExecutorService cmdExecutorService;//发送指令
    /**
     * Unbounded cached pool, so each native result gets a thread at once and a slow result does
     * not hold up the others.
     */
    private ExecutorService dealExecutorService;//处理结果信息
    /**
     * A single thread runs listener notifications one at a time, in the order setDualAi submits
     * them.
     */
    private ExecutorService notifyExecutorService;//通知广播信息
    /**
     * startTimer replaces this timer and its task together, and stopTimer clears both.
     */
    private Timer timer1;
    private CheckTimerTask mcheckTimerTask;
    /**
     * Callback object given to BridgeService once the connection is made; release nulls it, so
     * each init builds a fresh one.
     */
    private AiMsg MSG;
    /**
     * Null until onServiceConnected runs, and null again after release.
     */
    private BridgeService mBridgeService;
    /**
     * Holds what bindService returned, so release calls unbindService only for a bind that was
     * accepted.
     */
    private boolean mBound;

    private AiManager() {
    }

    /**
     * Lazily creates the single shared manager; the second null check inside the lock stops two
     * threads from each building one.
     */
    public static AiManager L() {
        if (instance == null) {
            synchronized (AiManager.class) {
                if (instance == null) {
                    instance = new AiManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启AI
     */
    public void init() {
        // Releasing first means a repeated init does not leave a second binding or old pools
        // behind. Because release shuts the pools down, createThread then sees isShutdown and
        // builds new ones.
        release();
        createThread();
        // release has just set MSG to null, so this always creates a new callback here.
        if (MSG == null) {
            MSG = new AiMsg();
        }
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getContext(), BridgeService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The callback is registered
        // only later, in onServiceConnected, so no results reach this class until that runs.
        mBound = BaseApplication.getContext().bindService(intent, cameraServiceConn, Service.BIND_AUTO_CREATE);
    }

    /**
     * 关闭AI
     */
    public void release() {
        // Nulling the field does not stop result tasks that are already queued on
        // dealExecutorService.
        if (MSG != null) {
            MSG = null;
        }
        if (mBridgeService != null) {
            // The callback is cleared before unbinding so the service stops delivering results
            // here.
            mBridgeService.setCameraAiSetting(null);
            mBridgeService = null;
        }
        if (mBound) {
            // A binding still waiting for onServiceConnected is undone here as well.
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBound = false;
        }
        // shutdown lets queued work finish. A ScheduledThreadPoolExecutor by default still runs
        // delayed tasks after shutdown, so commands that apply already scheduled may still be sent
        // after release.
        releaseThread();
    }

    /**
     * 创建线程池
     */
    private void createThread() {
        try {
            // A pool is replaced only when it is absent or shut down, so a second call keeps the
            // live pools and their queued tasks.
            if (dealExecutorService == null || dealExecutorService.isShutdown()) {
                dealExecutorService = Executors.newCachedThreadPool();
            }
            if (cmdExecutorService == null || cmdExecutorService.isShutdown()) {
                cmdExecutorService = Executors.newScheduledThreadPool(5);
            }
            if (notifyExecutorService == null || notifyExecutorService.isShutdown()) {
                notifyExecutorService = Executors.newSingleThreadExecutor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "thread create error e=" + e);
            }
        }
    }

    /**
     * 关闭线程池
     */
    private void releaseThread() {
        try {
            // shutdown, not shutdownNow, so running and queued tasks are not interrupted; new
            // submissions are rejected from here on.
            if (dealExecutorService != null && !dealExecutorService.isShutdown()) {
                dealExecutorService.shutdown();
            }
            if (cmdExecutorService != null && !cmdExecutorService.isShutdown()) {
                cmdExecutorService.shutdown();
            }
            if (notifyExecutorService != null && !notifyExecutorService.isShutdown()) {
                notifyExecutorService.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "thread shutdown error e=" + e);
            }
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // The earlier task and timer are cancelled first, so only one check is ever pending. The
        // new one fires once, 60 * 1000 = 60000 ms after this call.
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        timer1.schedule(mcheckTimerTask, 60 * 1000);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancelling both the task and the timer ends the timer's background thread; calling this
        // when nothing is scheduled does nothing.
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
    }

    /**
     * 保存请求监听
     *
     * @param did
     * @param request
     * @param delayMs
     */
    private void saveAiListen(String did, AiRequest request, int delayMs) {
        // Stores the request in AiNotifyData under the device id so the listenDual methods can
        // find its listener when results arrive; a null id or request is ignored.
        if (did == null) return;
        if (request == null) return;
        try {
            if (AiConfig.DEBUG_B()) {
                LogTools.debug("ai_camera_config", "listen：save" + "" + " uid=" + did + ", cmd=" + request.cmd + ", listen=" + request.listen);
            }
            // Failures while storing are logged and swallowed, so the command itself is still sent
            // by apply.
            AiNotifyData.addRequest(did, request);
        } catch (Exception e) {
            e.printStackTrace();
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "listen：save error!!!!!!!!!!!!!!!!!!!! e=" + e);
            }
        }
    }

    /**
     * 结果通知一次
     *
     * @param m_isSuccess
     * @param m_did
     * @param m_nameId
     * @param m_type
     * @param m_param
     * @throws Exception
     */
    private void listenDual(final boolean m_isSuccess, final String m_did, final String m_nameId, final int m_type, final int m_param) throws Exception {
        // The work runs on notifyExecutorService. Every request stored for the device that has a
        // non-null listener is notified, each with a bean that carries its own cmd, so a listener
        // also hears results of other commands for the same device and has to filter on cmd or
        // type. After notifying, only the commands tied to the finished type are dropped.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> rs = AiNotifyData.getRequests(m_did);
                if (rs != null && rs.size() > 0) {
                    for (int i = 0; i < rs.size(); i++) {
                        AiRequest request = rs.get(i);
                        if (request.listen != null) {
                            if (AiConfig.DEBUG_B()) {
                                LogTools.debug("ai_camera_config", "listen：notify" + "" + " cmd=" + request.cmd + ", did=" + m_did + ", isSuccess=" + m_isSuccess + ", nameId=" + m_nameId + ", type=" + m_type + ", param=" + m_param + ", listen=" + request.listen);
                            }
                            request.listen.notify(new NotifyAiBean(request.cmd, m_type, m_isSuccess, m_did, m_nameId, m_param));
                        }
                    }
                }
                // Type 1001 ends both create flows, type 2 the delete, type 4 the info upload and
                // type 8 the http audio upload; results of other types leave every request
                // registered.
                if (m_type == 1001) {
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.create_nameid_and_sample);
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.create_sample);
                } else if (m_type == 2) {
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.delete_nameid);
                } else if (m_type == 4) {
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.upload_info);
                } else if (m_type == 8) {
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.upload_music);
                }
            }
        };
        // If release has already shut this executor down, execute throws
        // RejectedExecutionException, which reaches the caller's catch in setDualAi.
        notifyExecutorService.execute(r);
    }

    /**
     * 结果通知一次--路径
     *
     * @param m_isSuccess
     * @param m_did
     * @param m_nameId
     * @param m_type
     * @param m_param
     * @param path
     * @throws Exception
     */
    private void listenDual(final boolean m_isSuccess, final String m_did, final String m_nameId, final int m_type, final int m_param, final String path) throws Exception {
        // Used for sample images (type 1000) and adds the saved file path to the bean; it removes
        // no request, so listeners stay registered across many sample results.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> rs = AiNotifyData.getRequests(m_did);
                if (rs != null && rs.size() > 0) {
                    for (int i = 0; i < rs.size(); i++) {
                        AiRequest request = rs.get(i);
                        if (request.listen != null) {
                            if (AiConfig.DEBUG_B()) {
                                LogTools.debug("ai_camera_config", "listen：notify" + "" + " cmd=" + request.cmd + ", did=" + m_did + ", isSuccess=" + m_isSuccess + ", nameId=" + m_nameId + ", type=" + m_type + ", param=" + m_param + ", path=" + path + ", listen=" + request.listen);
                            }
                            request.listen.notify(new NotifyAiBean(request.cmd, m_type, m_isSuccess, m_did, m_nameId, m_param, path));
                        }
                    }
                }
            }
        };
        notifyExecutorService.execute(r);
    }

    /**
     * 结果通知一次--getStrangeSwitch
     *
     * @param m_isSuccess
     * @param m_did
     * @param m_type
     * @throws Exception
     */
    private void listenDual(final boolean m_isSuccess, final String m_did, final int m_type, final boolean whiteSwitchStatus, final boolean strangeSwitchStatus) throws Exception {
        // Carries the two switch states in place of a face id and param; the stored
        // get_strange_switch request is removed only when the type is 11.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> rs = AiNotifyData.getRequests(m_did);
                if (rs != null && rs.size() > 0) {
                    for (int i = 0; i < rs.size(); i++) {
                        AiRequest request = rs.get(i);
                        if (request.listen != null) {
                            if (AiConfig.DEBUG_B()) {
                                LogTools.debug("ai_camera_config", "listen：notify" + "" + " cmd=" + request.cmd + ", did=" + m_did + ", isSuccess=" + m_isSuccess + ", type=" + m_type + ", whiteSwitchStatus=" + whiteSwitchStatus + ", strangeSwitchStatus=" + strangeSwitchStatus + ", listen=" + request.listen);
                            }
                            request.listen.notify(new NotifyAiBean(request.cmd, m_type, m_isSuccess, m_did, whiteSwitchStatus, strangeSwitchStatus));
                        }
                    }
                }
                if (m_type == 11) {
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.get_strange_switch);
                }
            }
        };
        notifyExecutorService.execute(r);
    }


    /**
     * 请求操作 --所有操作在cmdExecutorService执行，用于分发sdk指令
     *
     * @param request
     */
    public void apply(final AiRequest request) {
        // A request marked unsupported is dropped at once, and so is any request made while the
        // command pool is missing or shut down; nothing is reported back in either case.
        try {
            if (!request.isSurport) return;
            if (cmdExecutorService != null && !cmdExecutorService.isShutdown()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(1) cmd：" + "cmd=" + request.cmd + ", uid=" + request.uid + ", audioName=" + request.audioName + ", pathImage=" + request.pathImage + ", pathImageSample=" + request.pathImageSample + ", listen=" + request.listen + ", nameId=" + request.nameId + ", name=" + request.name + ", identity=" + request.identity + ", deleteSampleList=" + request.deleteSampleList + ", delayMsExe=" + request.delayMsExe + ", whiteAble=" + request.whiteAble + ", strangeAble=" + request.strangeAble + ", page=" + request.page);
                        }
                        // The listener is stored only when the delay has passed, just before the
                        // native command, so a request cancelled by release before that point is
                        // never registered.
                        saveAiListen(request.uid, request, 5);
                        try {
                            // A null cmd makes the enum switch throw, and the catch below logs it.
                            // The next step of each flow is then driven by the result type that
                            // setDualAi receives.
                            switch (request.cmd) {
                                case get_info_all:
                                    getAiInfoAll(request.uid, 0, request.delayMsExe);//第一步操作--getAiInfoAll--初始化流程
                                    break;
                                case download_photo_page:
                                    // Page downloads are used only when the UI pages its face
                                    // list; otherwise case 6 in setDualAi reconciles every photo
                                    // itself.
                                    if (AiConfig.isIndexPage) {//分页才需要
                                        getSDcardPhotoPage(request.uid, request.page, request.delayMsExe);//优化操作--加载SD卡--index
                                    }
                                    break;
                                case download_sample_all:
                                    getSDcardNameid_SampleAll(request.uid, request.nameId, request.delayMsExe);//优化操作--加载SD卡--detail
                                    break;
                                case create_nameid_and_sample:
                                    createNameId(request.uid, request.delayMsExe);//第二步操作
                                    break;
                                case create_sample:
                                    uploadFaceSample(request.uid, request.nameId, request.pathImageSample, request.delayMsExe);
                                    break;
                                case upload_info:
                                    uploadFaceInfo(request.uid, request.nameId, request.name, request.identity, request.delayMsExe);
                                    break;
                                case upload_music:
                                    uploadHttpMusic(request.uid, request.pwd, request.nameId, request.audioName, request.pathImage, request.delayMsExe);
                                    break;
                                case delete_nameid:
                                    deleteNameId(request.uid, request.nameId, request.delayMsExe);
                                    break;
                                case delete_sample:
                                    deleteSampleList(request.uid, request.nameId, request.deleteSampleList, request.delayMsExe);
                                    break;
                                case get_strange_switch:
                                    getAiStrangeSwitchStatus(request.uid, request.pwd, request.delayMsExe);
                                    break;
                                case set_strange_switch:
                                    setAiStrangeSwitchStatus(request.uid, request.pwd, request.whiteAble, request.strangeAble, request.delayMsExe);
                                    break;
                                case getToken:
                                    getAiToken(request.uid, request.pwd, request.delayMsExe);
                                    break;
                                case clear_cache:
                                    clearFilePath();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(1) cmd：" + "-----------------------error--------------------------- e=" + e);
                            }
                        }
                    }
                };
                // delayMsExe is in milliseconds; 0 runs the command as soon as a pool thread is
                // free.
                cmdExecutorService.schedule(r, request.delayMsExe, TimeUnit.MILLISECONDS);//延迟执行
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一步操作--getAiInfoAll--初始化流程
     *
     * @param did
     * @throws Exception
     */
    private void getAiInfoAll(String did, int curPage, int delayMs) throws Exception {
        // Asks the device for one page of face ids. The reply comes back as type 6, and setDualAi
        // then calls getAiInfoOther to decide whether to ask for the next page.
        if (did == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "get info all uid=" + did + ", curPage=" + curPage);
        }
        NativeCaller.GetAllFaceID(did, curPage);
    }

    /**
     * 顺便查看其它数据
     *
     * @param did
     * @param strData
     * @return 是否还需要请求下一页
     * @throws Exception
     */
    private boolean getAiInfoOther(String did, String strData) throws Exception {
        //nameid用户ID
        int nameid_sum = Integer.parseInt(AiUtils.spitData(strData, "nameid_sum"));
        //PageSum page总数
        int pageSum = Integer.parseInt(AiUtils.spitData(strData, "pageSum"));
        //curPage当前page页
        int curPage = Integer.parseInt(AiUtils.spitData(strData, "curPage"));

        //循环获取所有page值
        if (pageSum > 1 && curPage < pageSum - 1) {
            // curPage is zero-based. With pageSum 3, replies for pages 0 and 1 request pages 1 and
            // 2 and return true; page 2 gives 2 < 2, which is false, so the caller finishes the
            // flow. A single page never asks for more. The next page is sent at once from the deal
            // thread, not through apply. A field that does not parse as an integer makes parseInt
            // throw into case 6's catch, which ends the flow without notifying.
            getAiInfoAll(did, curPage + 1, 10);
            return true;
        }
        return false;
    }

    /**
     * 第三步操作--下载分页照片
     *
     * @param did
     * @param page
     * @param delayMs
     */
    private void downloadPhotoPage(String did, int page, int delayMs) {
        // For each face on the given page, checks sample 0. It blanks the stored path when the
        // file is gone, and downloads when the path is empty or the file is missing.
        if (did == null) return;

        try {
            ArrayList<String> nameIdAll = AiLocalData.getAiDiscernNameIdPage(did, page);//拿到NAMEID对象
            if (nameIdAll != null) {
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(2) send：" + "download page photo uid=" + did + ", indexPage=" + page + ", nameIdAll=" + nameIdAll);
                }
                for (int i = 0; i < nameIdAll.size(); i++) {
                    String nameId = nameIdAll.get(i);
                    String pathSample = AiLocalData.getAiDiscernSampleSingle(did, nameIdAll.get(i), 0);
                    boolean isFile = AiUtils.checkPhotoFile(did, nameId, "0");
                    if (!isFile) {
                        if (pathSample != null && !pathSample.isEmpty()) {
                            // Blanking the path stops local data from pointing at a missing file
                            // until the download arrives as type 1000 and stores the new path.
                            AiLocalData.addAiDiscernSample(did, nameId, 0, "");//如果文件找不到，就清空path值
                        }
                    }
                    if ((pathSample == null || pathSample.isEmpty()) || !isFile) {
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(2) send：" + "download page photo--->downlaod uid=" + did + ", indexPage=" + page + ", nameId=" + nameId);
                        }
                        NativeCaller.DownloadFaceSample(did, nameId, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片索引列表--详情
     */
    private void getSDcardPhotoPage(String did, int indexPage, int delayMs) {
        // Works in three stages: find faces on the page whose sample 0 has no path or no file;
        // reuse any matching file already in the image directory; download the rest. For example,
        // with faces A, B and C where only B lacks a path and the directory holds B's sample-0
        // file, B's path is filled in from that file and nothing is downloaded.
        if (did == null) return;

        try {
            ArrayList<String> nameIdPhotoAll = AiLocalData.getAiDiscernNameIdPage(did, indexPage);//拿到所有索引值
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "get SD page photo uid=" + did + ", nameIdAll=" + nameIdPhotoAll);
            }
            if (nameIdPhotoAll == null) return;

            //---------------------------------------------------------------------------------------------------------------------------------
            ArrayList<String> nameIdUpdateAll = new ArrayList<String>();
            for (int i = 0; i < nameIdPhotoAll.size(); i++) {
                String pathSample = AiLocalData.getAiDiscernSampleSingle(did, nameIdPhotoAll.get(i), 0);
                // Faces with no stored path for sample 0, or whose stored file has since
                // disappeared, are picked up.
                if (!AiUtils.checkPhotoFile(did, nameIdPhotoAll.get(i), "0") || pathSample == null || pathSample.isEmpty()) {
                    nameIdUpdateAll.add(nameIdPhotoAll.get(i));
                }
            }
            if (nameIdUpdateAll.size() <= 0) return;//如果都有数据

            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "get SD page photo--->update uid=" + did + ", nameIdUpdateAll=" + nameIdUpdateAll);
            }
            //遍历本地文件，查找uid相同的图片
            String filePath = AiConfig.AI_DISCERN_IMAGES_PATH;
            File girFile = new File(filePath.replace("file://", ""));
            if (!girFile.exists()) {
                girFile.mkdirs();
            }
            // A separate copy lets matched ids be removed while nameIdUpdateAll stays whole for
            // the contains check on later files.
            ArrayList<String> nameidDownloadAll = new ArrayList<String>();
            for (int i = 0; i < nameIdUpdateAll.size(); i++) {
                nameidDownloadAll.add(nameIdUpdateAll.get(i));
            }
            // listFiles returns null if the path is not a readable directory; in that case every
            // face in the list goes on to be downloaded.
            final File[] files = girFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Each file is parsed in its own try block, so a name whose sample part is not
                    // a number is skipped and the scan goes on.
                    try {
                        if (file.isDirectory())
                            continue;
                        String fileName = file.getName();
                        String tUid = AiUtils.convertFilenameUid(fileName);
                        String tNameId = AiUtils.convertFilenameNameId(fileName);
                        int mIndex = Integer.parseInt(AiUtils.convertFilenameSampleId(fileName));
                        // Only files for this device with sample index 0 and a face still in need
                        // are used. Files of other devices, or higher sample indexes, are ignored.
                        if (did.equals(tUid) && mIndex == 0 && nameIdUpdateAll.contains(tNameId)) {
                            AiLocalData.addAiDiscernSample(did, tNameId, mIndex, file.getPath());
                            nameidDownloadAll.remove(tNameId);//本地已有，不再下载
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (nameidDownloadAll.size() <= 0) return;//如果都有数据
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "get SD page photo--->download nameIdDownloadAll=" + nameidDownloadAll);
            }
            for (String nameId : nameidDownloadAll) {
                // One download per remaining face, each for sample 0; each image comes back as
                // type 1000 and is saved and recorded there.
                NativeCaller.DownloadFaceSample(did, nameId, 0);
            }
            //---------------------------------------------------------------------------------------------------------------------------------
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取陌生人开关状态
     *
     * @param did
     * @throws Exception
     */
    private void getAiStrangeSwitchStatus(String did, String pwd, int delayMs) throws Exception {
        // Asks the device for the white-list and stranger switch states through CGI; the reply is
        // handled as type 11.
        if (did == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "get strange switch status uid=" + did);
        }
        Native_CGI.getAiStrangeSwitchStatus(did, pwd);
    }

    /**
     * 第三步操作---下载所有人脸
     *
     * @param did
     * @param delayMs
     * @throws Exception
     */
    private void downloadSampleAll(String did, int delayMs) throws Exception {
        // Asks for every stored face with sample index -1, one native call per face id.
        if (did == null) return;

        ArrayList<String> nameIdAll = AiLocalData.getAiDiscernNameIdAll(did);
        if (nameIdAll != null) {
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "download sample all nameIdAll=" + nameIdAll);
            }
            for (int i = 0; i < nameIdAll.size(); i++) {
                NativeCaller.DownloadFaceSample(did, nameIdAll.get(i), -1);
            }
        }
    }

    /**
     * 第三步操作---下载人脸
     *
     * @param type --0是下载单人脸；-1是下载附件的所有人脸图片，然后更新list;
     * @throws Exception
     */
    private void downloadNameid_SampleIndex(String did, String nameId, int type, int delayMs) throws Exception {
        // Sends a single download for the given sample index; a null device or face id sends
        // nothing.
        if (did == null) return;
        if (nameId == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "download nameid to sample single uid=" + did + ", nameId=" + nameId + "---(" + type + ")");
        }
        NativeCaller.DownloadFaceSample(did, nameId, type);
    }

    /**
     * 第三步操作---下载全部
     *
     * @throws Exception
     */
    private void downloadNameid_SampleAll(String did, String nameId, int delayMs) throws Exception {
        // Key 0 is downloaded only when its file is missing, while a key above 0 is also
        // downloaded when its path is empty. For example, with {0: a path, 2: ""} and both files
        // present, only sample 2 is requested.
        if (did == null) return;
        if (nameId == null) return;

        Map<Integer, String> sampleIdMap = AiLocalData.getAiDiscernSampleEffectiveMap(did, nameId);
        if (sampleIdMap == null) return;

        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "download nameid to sample all uid=" + did + ", nameId=" + nameId + ", sampleIdMap=" + sampleIdMap);
        }
        Iterator<Map.Entry<Integer, String>> iter = sampleIdMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            int key = entry.getKey();
            String val = entry.getValue();
            boolean isFile = AiUtils.checkPhotoFile(did, nameId, key + "");
            if (!isFile) {
                if (key > 0) {
                    if (val != null && !val.isEmpty()) {
                        // Only entries above 0 are blanked, and the change is made on the map
                        // entry returned by AiLocalData.
                        entry.setValue("");//如果文件找不到，就清空path值
                    }
                }
            }
            if ((key > 0 && (val == null || val.isEmpty())) || !isFile) {
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(2) send：" + "download nameid to sample all--->download uid=" + did + ", nameId=" + nameId + ", key=" + key + ",val=" + val);
                }
                NativeCaller.DownloadFaceSample(did, nameId, key);
            }
        }
    }

    /**
     * 人脸详情页面
     *
     * @param did
     * @param nameId
     * @param delayMs
     */
    private void getSDcardNameid_SampleAll(String did, String nameId, int delayMs) {
        // Same three stages as getSDcardPhotoPage, but for all samples of one face. A file that
        // already matches is recorded, and its listeners are notified with type 1000 and the path,
        // just as for a fresh download, so the detail view fills without asking the device.
        if (did == null) return;
        if (nameId == null) return;

        try {
            Map<Integer, String> sampleIdMap = AiLocalData.getAiDiscernSampleEffectiveMap(did, nameId);
            if (sampleIdMap == null) return;
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "get SD nameid to sample all uid=" + did + ", nameId=" + nameId + ", sampleIdMap=" + sampleIdMap);
            }

            //---------------------------------------------------------------------------------------------------------------------------------
            ArrayList<Integer> sampleIdUpdateAll = new ArrayList<Integer>();
            Iterator<Map.Entry<Integer, String>> iter = sampleIdMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, String> entry = iter.next();
                int key = entry.getKey();
                String val = entry.getValue();
                boolean isFile = AiUtils.checkPhotoFile(did, nameId, key + "");
                //如果没有就更新
                if (!isFile || (key > 0 && (val == null || val.isEmpty()))) {
                    sampleIdUpdateAll.add(key);
                }
            }
            //判断是否有更新数据
            if (sampleIdUpdateAll.size() <= 0) return;//如果都有数据

            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "get SD nameid to sample all--->update uid=" + did + ", nameId=" + nameId + ", sampleIdUpdateAll=" + sampleIdUpdateAll);
            }
            //遍历本地文件，查找uid和nameId相同的图片
            String filePath = AiConfig.AI_DISCERN_IMAGES_PATH;
            File girFile = new File(filePath.replace("file://", ""));
            if (!girFile.exists()) {
                girFile.mkdirs();
            }
            ArrayList<Integer> sampleIdDownloadAll = new ArrayList<Integer>();
            for (int i = 0; i < sampleIdUpdateAll.size(); i++) {
                sampleIdDownloadAll.add(sampleIdUpdateAll.get(i));
            }
            final File[] files = girFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        if (file.isDirectory())
                            continue;
                        String fileName = file.getName();
                        String tUid = AiUtils.convertFilenameUid(fileName);
                        String tNameId = AiUtils.convertFilenameNameId(fileName);
                        int mIndex = Integer.parseInt(AiUtils.convertFilenameSampleId(fileName));
                        // A file must match the device, the face and a sample index still in need;
                        // for example, a file for sample 3 is used only if 3 was put in
                        // sampleIdUpdateAll.
                        if (did.equals(tUid) && nameId.equals(tNameId) && sampleIdUpdateAll.contains(mIndex)) {
                            AiLocalData.addAiDiscernSample(did, tNameId, mIndex, file.getPath());
                            listenDual(true, did, tNameId, 1000, mIndex, file.getPath());
                            // Integer.valueOf selects remove(Object). With the list [3, 5],
                            // remove(5) as an int would be taken as a position and throw
                            // IndexOutOfBoundsException instead of removing sample 5.
                            sampleIdDownloadAll.remove(Integer.valueOf(mIndex));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sampleIdDownloadAll.size() <= 0) return;//如果都有数据
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "get SD nameid to sample all--->download uid=" + did + ", nameId=" + nameId + ", sampleIdDownloadAll=" + sampleIdDownloadAll);
            }
            // Each missing sample is downloaded on its own, and each arrives as a separate type
            // 1000 result.
            for (int sampleId : sampleIdDownloadAll) {
                NativeCaller.DownloadFaceSample(did, nameId, sampleId);
            }
            //---------------------------------------------------------------------------------------------------------------------------------
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求设备token
     *
     * @param did
     * @throws Exception
     */
    private void getAiToken(String did, String pwd, int delayMs) throws Exception {
        // Asks the device for its stored token. The reply arrives as type 12, which starts the
        // server comparison in getServicetokenAuto.
        if (did == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "get token uid=" + did);
        }
        Native_CGI.getAiToken(did, pwd);
    }

    /**
     * 切换开关
     *
     * @param did
     * @param pwd
     * @param whiteAble
     * @param strangeAble
     * @throws Exception
     */
    private void setAiStrangeSwitchStatus(String did, String pwd, boolean whiteAble, boolean strangeAble, int delayMs) throws Exception {
        // Sends both switch states in one CGI call; the password comes from the request.
        if (did == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "set strange switch status uid=" + did + "," + "whiteAble=" + whiteAble + ", strangeAble=" + strangeAble);
        }
        Native_CGI.setAiStrangeSwitchStatus(did, pwd, whiteAble, strangeAble);
    }

    /**
     * 第二步操作---createNameId
     *
     * @throws Exception
     */
    private void createNameId(String did, int delayMs) throws Exception {
        // Asks the device to make a new face id. The reply is type 1, whose handler uploads the
        // photo stored on the create request as that face's first sample.
        if (did == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "create nameid uid=" + did);
        }
        NativeCaller.CreateFaceID(did);
    }

    /**
     * 第二步操作---上传人脸文件
     *
     * @param did
     * @param nameId
     * @param pathImage
     * @throws Exception
     */
    private void uploadFaceSample(String did, String nameId, String pathImage, int delayMs) throws Exception {
        // Always uploads as sample index 0; the reply arrives as type 1001. Any null argument
        // sends nothing.
        if (did == null) return;
        if (nameId == null) return;
        if (pathImage == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "upload nameid to sample uid=" + did + ", nameId=" + nameId + ", pathImage=" + pathImage);
        }
        NativeCaller.UploadFaceSample(did, nameId, 0, pathImage);
    }

    /**
     * 第二步操作---上传人脸信息
     *
     * @param did
     * @param nameId
     * @param name
     * @param identity
     * @throws Exception
     */
    private void uploadFaceInfo(String did, String nameId, String name, String identity, int delayMs) throws Exception {
        // Any null field stops the call without a reply; the device's answer arrives as type 4.
        if (did == null) return;
        if (nameId == null) return;
        if (name == null) return;
        if (identity == null) return;

        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "upload nameid to info uid=" + did + ", nameId=" + nameId + ", name=" + name + ", identity=" + identity);
        }
        NativeCaller.UpdateFaceInfo(did, nameId, name, identity);
    }

    /**
     * 第二步操作---上传人脸音频
     *
     * @param did
     * @param nameId
     * @param pathMusic
     * @throws Exception
     */
    private void uploadLocalMusic(String did, String nameId, String pathMusic, int delayMs) throws Exception {
        // Uses the same native upload as uploadFaceSample, with 1 in place of the sample index 0;
        // any null argument sends nothing.
        if (did == null) return;
        if (nameId == null) return;
        if (pathMusic == null) return;

        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "upload nameid to local music uid=" + did + ", nameId=" + nameId + ", pathMusic=" + pathMusic);
        }
        NativeCaller.UploadFaceSample(did, nameId, 1, pathMusic);
    }

    /**
     * 第二步操作---上传人脸音频--http形式
     *
     * @param did
     * @param pwd
     * @param nameId
     * @param audioName
     * @param pathImage
     * @throws Exception
     */
    private void uploadHttpMusic(String did, String pwd, String nameId, String audioName, String pathImage, int delayMs) throws Exception {
        // pwd is not checked for null here; a null pwd makes URLEncoder.encode throw, and apply's
        // catch logs it.
        if (did == null) return;
        if (nameId == null) return;
        if (audioName == null) return;
        if (pathImage == null) return;
        String param1 = "cmd=2201";
        String param2 = "command=8";
        String param3 = "nameid=" + nameId;
        String param4 = "audioenable=1";
        String param5 = "audiotext=" + URLEncoder.encode(audioName, "UTF-8");
        // The name typed and the password are URL-encoded, so an & or = in them stays in its value;
        // nameId and the url JSON are joined as they are.
        String urlJson = "urlJson=" + JSONUtils.getJson("url", pathImage);
        String param6 = "loginuse=admin";
        String param7 = "loginpas=" + URLEncoder.encode(pwd, "UTF-8");
        // Parameters are joined in a fixed order: cmd=2201, command=8, the face id, audioenable=1,
        // the encoded text, the url JSON and then the login pair. command=8 is the same number
        // that setDualAi handles as the http audio result.
        String sendCmd = "trans_cmd_string.cgi?" + param1 + "&" + param2 + "&" + param3 + "&" + param4 + "&" + param5 + "&" + urlJson + "&" + param6 + "&" + param7;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "upload nameid to http music uid=" + did + ", nameId=" + nameId);
        }
        Native_CGI.setAiHttpMusic(did, sendCmd);
    }

    /**
     * 第二步操作---deleteNameId
     *
     * @param did
     * @param nameId
     * @throws Exception
     */
    private void deleteNameId(String did, String nameId, int delayMs) throws Exception {
        // The reply is type 2. On success the face is removed from local data, listeners are told,
        // and the delete_nameid request is dropped.
        if (did == null) return;
        if (nameId == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "delete nameid uid=" + did + ", nameId=" + nameId);
        }
        NativeCaller.DeleteFaceID(did, nameId);
    }

    /**
     * 第二步操作---deleteSimple
     *
     * @param did
     * @param nameId
     * @param sampleList
     * @throws Exception
     */
    private void deleteSampleList(String did, String nameId, List<Integer> sampleList, int delayMs) throws Exception {
        // Sends one native delete per sample id, in list order; an empty list sends nothing. Each
        // reply is type 3, and only positive ids are removed locally.
        if (did == null) return;
        if (nameId == null) return;
        if (sampleList == null) return;
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：" + "delete nameid to sample list=" + sampleList);
        }
        int sampleId = 0;
        for (int i = 0; i < sampleList.size(); i++) {
            sampleId = sampleList.get(i);
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "delete nameid to sample uid=" + did + ", nameId=" + nameId + ", sample=" + sampleId);
            }
            NativeCaller.DeleteFaceSample(did, nameId, sampleId);
        }
    }

    /**
     * 清除本地缓存图片
     */
    private void clearFilePath() {
        // Deletes the files in the face image directory and then in the camera image directory. If
        // the first directory is missing or cannot be listed, the method returns before the second
        // is touched. File.delete fails quietly on a non-empty subdirectory, and local paths in
        // AiLocalData are left unchanged.
        try {
            String filePath = AiConfig.AI_DISCERN_IMAGES_PATH;
            File girFile = new File(filePath.replace("file://", ""));
            if (!girFile.exists()) {
                return;
            }
            final File[] files = girFile.listFiles();
            if (files == null) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "clear local file to---face&sample");
            }
            for (File file : files) {
                file.delete();
            }

            String filePathCache = AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA;
            File girFileCache = new File(filePathCache.replace("file://", ""));
            if (!girFileCache.exists()) {
                return;
            }
            final File[] filesCache = girFileCache.listFiles();
            if (filesCache == null) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：" + "clear local file to---face in");
            }
            for (File file : filesCache) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------//服务器自动操作

    /**
     * 获取nameid查看图片
     *
     * @param did
     * @throws Exception
     */
    private void downloadPhotoAllAuto(String did, int delayMs) throws Exception {
        // Same check as downloadPhotoPage, applied to every stored face of the device rather than
        // one page.
        if (did == null) return;
        ArrayList<String> nameIdAll = AiLocalData.getAiDiscernNameIdAll(did);
        if (nameIdAll != null) {
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：" + "download all photo uid=" + did + ", nameIdAll=" + nameIdAll);
            }
            for (int i = 0; i < nameIdAll.size(); i++) {
                String nameId = nameIdAll.get(i);
                String pathSample = AiLocalData.getAiDiscernSampleSingle(did, nameIdAll.get(i), 0);
                boolean isFile = AiUtils.checkPhotoFile(did, nameId, "0");
                if (!isFile) {
                    if (pathSample != null && !pathSample.isEmpty()) {
                        AiLocalData.addAiDiscernSample(did, nameId, 0, "");//如果文件找不到，就清空path值
                    }
                }
                if ((pathSample == null || pathSample.isEmpty()) || !isFile) {
                    if (AiConfig.DEBUG_I()) {
                        LogTools.debug("ai_camera_config", "(4) auto：" + "download all photo--->downlaod uid=" + did + ", nameId=" + nameId);
                    }
                    NativeCaller.DownloadFaceSample(did, nameId, 0);
                }
            }
        }
    }

    /**
     * 照片索引列表--所有
     * //判断本地图片是否存在，缺少的再下载
     */
    private void getSDcardPhotoAllAuto(String did) throws Exception {
        // All-faces form of getSDcardPhotoPage. Case 6 calls it once the last page has arrived,
        // when the UI does not page its list; its own catch keeps a failure here from stopping the
        // rest of that case.
        if (did == null) return;
        try {
            ArrayList<String> nameIdAll = AiLocalData.getAiDiscernNameIdAll(did);//拿到所有值
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：" + "get SD all photo uid=" + did + ", nameIdAll=" + nameIdAll);
            }
            if (nameIdAll == null) return;

            //---------------------------------------------------------------------------------------------------------------------------------
            ArrayList<String> nameIdUpdateAll = new ArrayList<String>();
            for (int i = 0; i < nameIdAll.size(); i++) {
                String pathSample = AiLocalData.getAiDiscernSampleSingle(did, nameIdAll.get(i), 0);
                if (!AiUtils.checkPhotoFile(did, nameIdAll.get(i), "0") || pathSample == null || pathSample.isEmpty()) {
                    nameIdUpdateAll.add(nameIdAll.get(i));
                }
            }
            if (nameIdUpdateAll.size() <= 0) return;//如果都有数据

            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：" + "get SD all photo--->update uid=" + did + ", nameIdUpdateAll=" + nameIdUpdateAll);
            }
            //遍历本地文件，查找uid相同的图片
            String filePath = AiConfig.AI_DISCERN_IMAGES_PATH;
            File girFile = new File(filePath.replace("file://", ""));
            if (!girFile.exists()) {
                girFile.mkdirs();
            }
            ArrayList<String> nameidDownloadAll = new ArrayList<String>();
            for (int i = 0; i < nameIdUpdateAll.size(); i++) {
                nameidDownloadAll.add(nameIdUpdateAll.get(i));
            }
            final File[] files = girFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        if (file.isDirectory())
                            continue;
                        String fileName = file.getName();
                        String tUid = AiUtils.convertFilenameUid(fileName);
                        String tNameId = AiUtils.convertFilenameNameId(fileName);
                        int mIndex = Integer.parseInt(AiUtils.convertFilenameSampleId(fileName));
                        // Only sample-0 files of this device for faces still in need are reused;
                        // other matches are left alone.
                        if (did.equals(tUid) && mIndex == 0 && nameIdUpdateAll.contains(tNameId)) {
                            AiLocalData.addAiDiscernSample(did, tNameId, 0, file.getPath());
                            //如果SD卡有照片---则加入本地数据中
                            nameidDownloadAll.remove(tNameId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (nameidDownloadAll.size() <= 0) return;//如果都有数据
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：" + "get SD all photo--->download nameIdDownloadAll=" + nameidDownloadAll);
            }
            for (String nameId : nameidDownloadAll) {
                NativeCaller.DownloadFaceSample(did, nameId, 0);//如果查找不到就下载
            }
            //---------------------------------------------------------------------------------------------------------------------------------
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有NAMEID值对应的化sampleid值
     *
     * @param did
     * @throws Exception
     */
    private void getSampleListAuto(String did, int delayMs) throws Exception {
        // Sends one sample-list request per stored face; each reply comes back as type 7 and is
        // stored through addAiDiscernSampleListForDeal.
        if (did == null) return;

        ArrayList<String> nameIdAll = AiLocalData.getAiDiscernNameIdAll(did);
        if (nameIdAll != null) {
            if (AiConfig.DEBUG_V()) {
                LogTools.debug("ai_camera_config", "(4) auto：" + "get all sample list uid=" + did + ", nameIdAll=" + nameIdAll);
            }
            for (int i = 0; i < nameIdAll.size(); i++) {
                NativeCaller.GetAllSampleID(did, nameIdAll.get(i));
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------请求服务器上传

    /**
     * 获取服务器token验证信息
     *
     * @param did
     */
    private void getServicetokenAuto(final String did, final String pwd, final String deviceToken) {
        // Reads the saved user id and the last login token for the account name, then posts them
        // with the device id to the server. A null device id or password sends nothing.
        if (did == null) return;
        if (pwd == null) return;

        String tempParams0 = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        LoginTokenDB tokenDB = new LoginTokenDB(BaseApplication.getContext());
        // The database is opened only around this single read and closed right after it.
        tokenDB.open();
        String tempParams1 = tokenDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(BaseApplication.getContext(), "accountname", ""));
        tokenDB.close();
        String rParams = ParamsForm.getDeviceTokenParams1(tempParams0, tempParams1, "0", did);
        if (AiConfig.DEBUG_V()) {
            LogTools.debug("ai_camera_config", "(4) auto：" + "get server token uid=" + did);
        }
        OkHttpHelper.L().runPost("https://api.vendor.example/resources/private/token", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (AiConfig.DEBUG_V()) {
                    LogTools.debug("ai_camera_config", "(4) auto：" + "get server token onFailure!!! e=" + e);
                }
            }

            @Override
            public void onResponse(int statusCode, String response) {
                if (AiConfig.DEBUG_V()) {
                    LogTools.debug("ai_camera_config", "(4) auto：" + "get server token onResponse code=" + statusCode);
                }
                // Only status 200 is acted on; any other code, and failures, are just logged.
                switch (statusCode) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string, never null, when the key is
                            // absent, so the null check below always passes.
                            String service_token = jsonObject.optString("access_token");
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(4) auto：" + "compare token same=" + service_token.equals(deviceToken));
                            }
                            if (service_token != null) {
                                // A token is pushed only when it differs from the device's. For
                                // example, device "abc" and server "abc" push nothing, while
                                // device "" and server "xyz" push "xyz"; if both are "", nothing
                                // is pushed.
                                if (deviceToken == null || !deviceToken.equals(service_token)) {
                                    setAiTokenAuto(did, pwd, service_token, 10);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 发送token值到设备端
     *
     * @param uid
     * @param token
     */
    private void setAiTokenAuto(final String uid, final String pwd, final String token, int delayMs) throws Exception {
        // Schedules the token push on the command pool after delayMs. It sends nothing if the
        // device id is null or the pool is missing or shut down, and the device's reply is type
        // 13.
        if (uid == null) return;
        if (cmdExecutorService != null && !cmdExecutorService.isShutdown()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The token is wrapped as a JSON object with the key access_token and sent as
                    // the accesstoken value, next to the saved user id.
                    String temp = JSONUtils.getJson("access_token", token);
                    String param1 = "cmd=2201";
                    String param2 = "command=13";
                    String param3 = "userid=" + MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                    String param4 = "accesstoken=" + temp;
                    String param5 = "loginuse=admin";
                    String param6 = "loginpas=" + pwd;
                    String sendCmd = "trans_cmd_string.cgi?" + param1 + "&" + param2 + "&" + param3 + "&" + param4 + "&" + param5 + "&" + param6;
                    if (AiConfig.DEBUG_I()) {
                        LogTools.debug("ai_camera_config", "(4) auto：" + "send token to device uid=" + uid);
                    }
                    Native_CGI.setAiToken(uid, sendCmd);
                }
            };
            cmdExecutorService.schedule(r, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private class setDualAi implements Runnable {
        /**
         * One native face result; param is checked as a status code, and for types 1, 1000 and
         * 1001 it also serves as the sample index.
         */
        private String did;
        private String nameId;
        private byte[] data;
        private int len;
        private int type;
        private int param;

        public setDualAi(String did, String nameId, byte[] data, int len, int type, int param) {
            this.did = did;
            this.nameId = nameId;
            this.data = data;
            this.len = len;
            this.type = type;
            this.param = param;
        }

        @Override
        public void run() {
            try {
                // Types not listed below are ignored, and any exception thrown by a case is caught
                // and logged at the end.
                switch (type) {
                    case 1:
                        // On success, the photo saved with the create request is recorded under
                        // the new sample index and then uploaded. Listeners are not told here:
                        // they hear the type 1001 upload result, which also drops both create
                        // requests.
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "create nameId success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            String photoApply = AiNotifyData.getRequestPathPhoto(did, AiConfig.AI_CMD.create_nameid_and_sample);
                            AiLocalData.addAiDiscernSample(did, nameId, param, photoApply);
                            //如果有照片就发送上去
                            if (photoApply != null) {
                                // The upload is sent straight from this deal thread rather than
                                // through apply, so it adds no new request to AiNotifyData.
                                uploadFaceSample(did, nameId, photoApply, 10);
                            }
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "create nameId failed!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 2:
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "delete nameId success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            // Local data is deleted before listeners are told, so a listener that
                            // reads AiLocalData already sees the face gone.
                            AiLocalData.deleteAiDiscernNameId(did, nameId);
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "delete nameId failed!!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 3:
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "delete sample success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            // Only a positive sample id is removed locally; param 0 is left in
                            // place. No listener is notified for deletes either way.
                            if (param > 0) {
                                AiLocalData.deleteAiDiscernSample(did, nameId, param);
                            }
                            //不进行操作
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "delete sample failed!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            //不进行操作
                        }
                        break;
                    case 4:
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "upload info success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "upload info failed!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 6:
                        if (param >= 0) {
                            try {
                                // The payload is decoded as UTF-8 and trimmed. Then every double
                                // quote is removed, so for example "pageSum":"2" becomes pageSum:2
                                // before it is stored and parsed.
                                String strData = new String(data, "UTF-8").trim();
                                if (AiConfig.DEBUG_V()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：" + "get all success did=" + did + ", nameId=" + nameId + ", param=" + param + ", strData=" + strData);
                                }
                                String strJsonStr = Pattern.compile("[\"]|[\"]").matcher(strData).replaceAll("");
                                AiLocalData.addAiDiscernAllForDeal(did, strJsonStr);
                                // Only the last page goes on to local photo reconciliation, the
                                // sample-list requests and a single success notice; earlier pages
                                // just ask for the next page.
                                if (!getAiInfoOther(did, strJsonStr)) {
                                    if (!AiConfig.isIndexPage) {
                                        //不是索引就显示全部数据
                                        getSDcardPhotoAllAuto(did);
                                    }
                                    // The sample lists are requested at once from this thread; the
                                    // 100 passed in does not delay them.
                                    getSampleListAuto(did, 100);
                                    listenDual(true, did, nameId, type, param);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (AiConfig.DEBUG_I()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：" + "get all error!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param + ", e=" + e);
                                }
                            }
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "get all failed!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 7:
                        if (param >= 0) {
                            String strData = new String(data, "UTF-8").trim();
                            String strJsonStr = Pattern.compile("[\"]|[\"]").matcher(strData).replaceAll("");
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "get sampleid list success did=" + did + ", nameId=" + nameId + ", param=" + param + ", strData=" + strJsonStr);
                            }
                            // Each reply holds one face's sample list and is merged into local
                            // data; a failure is only logged, and no listener is told.
                            AiLocalData.addAiDiscernSampleListForDeal(did, strJsonStr);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "get sampleid list failed!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                        }
                        break;
                    case 8:
                        // Any param is treated as success here: listeners are notified and the
                        // upload_music request is dropped.
                        String strData1 = new String(data, "UTF-8").trim();
                        String strJsonStr = Pattern.compile("[\"]|[\"]").matcher(strData1).replaceAll("");
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(3) deal：" + "upload http audio success did=" + did + ", nameId=" + nameId + ", param=" + param);
                        }
                        listenDual(true, did, nameId, type, param);
                        break;
                    case 11:
                        String strData2 = new String(data, "UTF-8").trim();
                        String strJsonStr2 = Pattern.compile("[\"]|[\"]").matcher(strData2).replaceAll("");
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(3) deal：" + "get white strange switch success did=" + did + ", nameId=" + nameId + ", param=" + param);
                        }
                        // A switch counts as on when its helper returns "0". For example, "0" for
                        // white and "1" for stranger give whiteSwitchStatus true and
                        // strangeSwitchStatus false.
                        listenDual(true, did, type, "0".equals(AiUtils.dealWhiteSwitchStatus(strJsonStr2)), "0".equals(AiUtils.dealStrangeSwitchStatus(strJsonStr2)));
                        break;
                    case 12:
                        String strData = new String(data, "UTF-8").trim();
                        String strJsonStr0 = Pattern.compile("[\"]|[\"]").matcher(strData).replaceAll("");
                        // The password saved on the getToken request is passed on to the server
                        // check and then to setAiTokenAuto.
                        String pwd = AiNotifyData.getRequestPwd(did, AiConfig.AI_CMD.getToken);
                        try {
                            // When the device gives no access_token, or its reply does not parse,
                            // an empty string stands for the device token, so any non-empty server
                            // token gets pushed.
                            strJsonStr0 = AiUtils.dealDeviceToken(strJsonStr0);
                            JSONObject json = new JSONObject(strJsonStr0);
                            if (json.has("access_token")) {
                                String token = JSONUtils.getString(json, "access_token");
                                if (AiConfig.DEBUG_I()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：" + "get token success did=" + did + ", nameId=" + nameId + ", param=" + param);
                                }
                                //设备是否需要上传
                                getServicetokenAuto(did, pwd, token);
                            } else {
                                if (AiConfig.DEBUG_I()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：" + "get token null!!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                                }
                                getServicetokenAuto(did, pwd, "");//如果设备没返回数据，就上传服务器值
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "get token failed!!!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param + ", e=" + e);
                            }
                            getServicetokenAuto(did, pwd, "");//如果设备没返回数据，就上传服务器值
                        }
                        break;
                    case 13:
                        String strData3 = new String(data, "UTF-8").trim();
                        String strJsonStr3 = Pattern.compile("[\"]|[\"]").matcher(strData3).replaceAll("");
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(3) deal：" + "set token success did=" + did + ", nameId=" + nameId + ", param=" + param);
                        }
                        // The device's reply to a token push is only logged; no listener or local
                        // data is touched.
                        break;
                    case 1000:
                        if (param >= 0) {
                            // Decodes the first len bytes as an image and saves it under the
                            // device, face and sample index. If no path comes back, nothing is
                            // recorded and no listener is told.
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
                            String path = AiUtils.saveAiNameIdSampleIdToSDcard(did, nameId, param + "", bmp);
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "get sample success did=" + did + ", nameId=" + nameId + ", param=" + param + ", path=" + path);
                            }
                            if (path != null) {
                                AiLocalData.addAiDiscernSample(did, nameId, param, path);
                                // This is the path variant of listenDual, so listeners stay
                                // registered for further samples of the same face.
                                listenDual(true, did, nameId, type, param, path);
                            }
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "get sample error!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 1001:
                        // Success here needs param above 0, not just 0 or more; for example, param
                        // 0 is reported as a failure. On success, the path saved with the
                        // create_sample request is recorded before listeners are told.
                        if (param > 0) {
                            String c_path = AiNotifyData.getRequestPathSample(did, AiConfig.AI_CMD.create_sample);
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "upload jpg success did=" + did + ", nameId=" + nameId + ", param=" + param + ", path=" + c_path);
                            }
                            if (c_path != null) {
                                AiLocalData.addAiDiscernSample(did, nameId, param, c_path);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "upload jpg failed!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 1002:
                        // Success again needs param above 0; both outcomes reach listeners, and no
                        // request is removed for this type.
                        if (param > 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "upload audio success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：" + "upload audio failed!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(3) deal：" + "---------------------error--------------------- e=" + e);
                }
            }
        }
    }

    /**
     * call back
     */
    private class AiMsg implements AiCallBack {
        /**
         * Only face results are acted on; the general native callback is accepted and ignored.
         */
        @Override
        public void callBackNative(String type, String did, String data, String time) {

        }

        @Override
        public void callBackFaceMessageResult(String did, String nameId, byte[] data, int len, int type, int param) {
            // A result with no device id cannot be matched to any stored request, so it is dropped
            // before any work is queued.
            if (did == null || did.isEmpty()) {
                return;//没有拿到设备ID时不进行deal操作
            }
            if (AiManager.this.dealExecutorService != null && !AiManager.this.dealExecutorService.isShutdown()) {
                // Each result becomes its own setDualAi task, and a result arriving after release
                // is dropped because the pool is then shut down.
                AiManager.this.dealExecutorService.execute(new setDualAi(did, nameId, data, len, type, param));
            }
        }
    }

    /**
     * 绑定BridgeService，设置AI回调
     */
    protected ServiceConnection cameraServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to BridgeService's own ControllerBinder, so it only works for the
            // local in-process service bound in init.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = controllerBinder.getBridgeService();
            //添加信息回调
            mBridgeService.setCameraAiSetting(MSG);

        }

        // mBridgeService and mBound are left as they are here; release still clears both.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    //-----------------------------------------------------------------------------------------------------------------定时任务类
    private class CheckTimerTask extends TimerTask {
        @Override
        public void run() {

        }
    }
}

/*
 * Drives the playback screen opened from a doorbell push or a message entry. It binds to one
 * device using credentials from the local database and connects, waking low-power models first. It
 * then plays one of three sources: the live stream, the SD-card recording nearest the push time,
 * or cloud clips cached locally and played in order. setDate and setYunUrlList set up a session.
 * The native connection callback setPPPPMsgNotifyData then opens live view and starts a paged
 * SD-card file search. Shared fields mVIDEO_PLAY_TYPE, yunFileList and yunVideoPlayStatus decide
 * which frames are forwarded and which clip plays next.
 */
package vstc.eye4zx.mk.cameraplay.model;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.bean.CheckTimeBean;
import vstc.eye4zx.bean.DoorBellDevice;
import vstc.eye4zx.bean.results.RecordTimePushBean;
import vstc.eye4zx.bean.results.RenderBean;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.itf.PushLowpowerCall;
import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.data.source.Injection;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.utils.Tools;
import vstc.eye4zx.mvp.helper.CTimeHelper;
import vstc.eye4zx.mvp.thread.VideoPlayer;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.push.utils.CloudDeal;
import vstc.eye4zx.push.utils.TimeConversion;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxClickListenner;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.SingleDownLoader;
import vstc.eye4zx.utils.VstCamMsgHelper;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import vstc.eye4zx.utilss.DisplayStatusUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.bean.VideoDbBean;

import vstc2.nativecaller.NativeCaller;

/**
 * 推送
 */
public class PushPlayModel extends CameraPlayModel implements IPushPlayModel, BridgeService.PlayBackTFInterface {
    private static String Tag = "PushPlayModel";
    /**
     * Device built in setDate from the push bean and the local database: id, event, date, stored
     * name and decrypted password.
     */
    DoorBellDevice mDoorBell;
    /**
     * Push-screen callbacks such as hints, selectors and progress. Decoded frames and camera state
     * go instead to the inherited mModelCallBack.
     */
    IPushPlayModel.IPushModelCallBack modelCallBack;
    /**
     * Player for the cloud clip now playing. playYunFile replaces it, and switchVideo,
     * playBackPause, closePushVideo and release cancel it.
     */
    private VideoPlayer playTimer;
    /**
     * Last login token read in getDBName. The value "0" makes setIPushModelCallBack report no
     * login, and setYunUrlList uses it as pushToken when the session authkey is missing or "-1".
     */
    String licenseKey,licenseKey2;
    String IP_SERVCE = "https://api.vendor.example";
    /**
     * SD-card file to play back. tfRecorderToFile and checkTfFilePath read its first 14 characters
     * as a time stamp. It comes from the push bean, or from dealData's closest match.
     */
    private String videoName;
    /**
     * Size passed with videoName to StartPlayBack; dealData sets it from the chosen search result,
     * and resetDate zeroes it.
     */
    private int videoSize = 0;
    /**
     * Counts file-search results for the current page request; only logged, and reset on each new
     * list request and in resetDate.
     */
    private int callBackRecordFileSearchResultIndex = 0;
    /**
     * Index in yunFileList of the clip playing. The finish callback uses it to pick the next clip,
     * and closePushVideo sets it to -100 so no next clip is chained.
     */
    private int playYunFileIndex = 0;
    /**
     * Message list position passed to msg_deleteSingle so msgDelete removes the matching local
     * entry.
     */
    private int groupMsg = 0;
    private int clideMsg = 0;
    private int tagMsg = 0;
    /**
     * True when the push arrived at most 60 seconds ago. It selects hint 4 and keeps live view
     * instead of hint 2 with an automatic switch to cloud.
     */
    private boolean isInOneMIn = false;
    /**
     * Set once playRecordFile starts an SD-card recording. After that, further search results are
     * ignored, and a reconnect restarts that recording.
     */
    private boolean haveTF = false;
    private boolean haveYun = false;
    /**
     * True after StartPlayBack so a later switch to TF resumes with PausePlayBack(uid, 3) instead
     * of starting again. Cleared by the native end-of-playback frame.
     */
    private boolean isStartPlayBack = false;
    private boolean isMesssagePush = false;
    /**
     * Read by the connection retry threads so release ends their one-second loops; volatile
     * because those threads run off the caller's thread.
     */
    private volatile boolean isRelease = false;
    private String dzDev, eventDev;
    /**
     * Source now selected. It gates which native frames are forwarded and which stop call runs.
     * switchVideo updates it only after stopping the old source.
     */
    ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
    private String accountname;
    /**
     * Cache directory handed to StartPlayBack; the constructor creates it if missing.
     */
    private String cashFile;
    /**
     * Directory where getYunFile stores downloaded cloud clips, keyed by the URL path.
     */
    private String cashYunFile;
    /**
     * Ordered cloud clips. It holds http URLs (at most three from a message) or local paths.
     * getYunFile swaps a URL for its local path in place, so positions keep playback order.
     */
    ArrayList<String> yunFileList = new ArrayList<>();
    /**
     * Created on first need by sendListenBack together with audioPlayer, which drains it;
     * tfCardPlay fills it with audio frames.
     */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    /**
     * playYunFile starts a clip only while this is stop, so parallel triggers such as download
     * callbacks and retries start at most one player.
     */
    private YUNVIDEOPLAYSTATUS yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;     //当前线程状态
    /**
     * Set from the first rendered frame of a clip and passed to both merge paths; it stays other
     * until a frame arrives.
     */
    private CloudDeal.YUN_DOWNLOAD_FORMAT yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.other;     //需要合并的类型

    /**
     * Event sub-code from the push, kept so getYunVideo can reload low-power cloud files later.
     */
    private String pushDz = "";
    /**
     * Set on the low-power cloud path; it stops switchVideo's 10-second timer from resetting the
     * loading view while that slower load runs.
     */
    private boolean isLowPowerDevicePush = false;
    /**
     * msg means a message entry, push a doorbell push, pay a cloud service not enabled, error a
     * failed request, no no cloud source. switchVideo maps these to isSuportYun flags.
     */
    private YUNVIDEOPLAYFROM yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;   //当前播放在线视频的来源
    /**
     * notice means the event code is in containYunFileType's set, so reqCloud fetches the clips.
     * other makes getYunSummary look them up instead.
     */
    private YUN_TYPE yunType = YUN_TYPE.other;        //在线视频的类型
    /**
     * fileDownload is set when the cloud request reports all files fetched. fileMerge is set by a
     * save request. gotoMergeFile needs both and clears fileMerge when it starts.
     */
    private boolean fileDownload = false;
    private boolean fileMerge = false;
    /**
     * One-shot flags. The first cloud frame or first SD frame sets one and sends a single
     * availability callback. tfDownload marks a pending SD-card save.
     */
    private boolean cloudHave = false;
    private boolean tfDownload = false;
    private boolean tfHave = false;

    private enum YUNVIDEOPLAYFROM {
        msg, push, pay, error, no
    }

    private enum YUN_TYPE {
        other, notice
    }

    private enum YUNVIDEOPLAYSTATUS {
        playing, stop, cancel
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single-use 10-second timer that resets the cloud loading view. A cancelled java.util.Timer
     * cannot schedule again, so every reschedule builds a new one.
     */
    private Timer yunLoading = new Timer();    //在线视频等待
    /**
     * Despite its name, this timer polls device status every 3 seconds for low-power and
     * DB1-family devices from construction until release.
     */
    private Timer yunProgressTimer;
    /**
     * Counts cloud URLs resolved by getYunFile, whether cached, downloaded or failed.
     * gotoMergeFileOther waits until it reaches the list size, so every entry has an outcome
     * first.
     */
    private int mergeFileNum = 0;

    public PushPlayModel(Context c) {
        super(c);
        // Must run before setDate opens databaseUtils, so lookups hit the logged-in account's
        // database.
        this.getDBName();
        cashFile = Environment.getExternalStorageDirectory().getPath() + "/push";
        cashYunFile = Environment.getExternalStorageDirectory().getPath() + "/EyeCloud/push";
        // mkdir creates only the last level of the path; the parent is the external storage root.
        File path = new File(cashFile);
        if (!path.exists()) {
            path.mkdir();
        }
        yunProgressTimer = new Timer();

        // Starts at once and repeats every 3000 ms. uid is empty until setDate binds a device, so
        // the early ticks depend on the stored-model checks.
        yunProgressTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {//这里获取电池信息
                //3秒一次获取电池信息
                if ((uid != null && SystemVer.supportLowPower(getSystemVer(uid)))
                        || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid)) || MySharedPreferenceUtil.getModel(mContext, uid).equals("DB1-4G")) {
                    // Requests the device's system parameters (mode 2), which the native layer
                    // answers with a status callback.
                    NativeCaller.PPPPGetSystemParams(uid, 2);//获取设备状态
                }

            }
        }, 0, 3000);

        // CloudDeal is a shared instance; it gets the context here before any requestCloud or
        // merge call.
        CloudDeal.getIns().init(mContext);

    }

    /**
     * Reads the account name from preferences and points databaseUtils at that account's database
     * when one is recorded. It also loads the account's last login token. The token database stays
     * open only for these reads.
     */
    private void getDBName() {
        Context context = mContext;
        final LoginTokenDB db = new LoginTokenDB(context);
        accountname = MySharedPreferenceUtil.getString(context, "accountname", "dralenex");
        db.open();
        String DbName = db.getDBNameByLoginUser(accountname);
        if (DbName != null) {
            databaseUtils.setDbName(DbName);
        }
        licenseKey = db.getLastLoginToken("dralenex", accountname);
        LogTools.debug("play", "push model ：getDBName licenseKey loaded=" + (licenseKey != null));
        db.close();
    }

    @Override
    public void setIPushModelCallBack(IPushModelCallBack call) {
        modelCallBack = call;
        if (licenseKey.equals("0")) {
            modelCallBack.noLogin();
        }
    }

    @Override
    public void setDate(PushBean pushBean) {
        LogTools.debug("push---setdate", "hhhhhhh" + pushBean);
        if (pushBean != null) {
            // A second push for the same device keeps the session as it is instead of
            // reconnecting.
            if (uid.equals(pushBean.getUid())) {
                return;
            }
            if (!uid.isEmpty()) {
                // resetDate runs while uid still names the previous device, so its stop calls and
                // low-power cleanup target that device.
                resetDate();
            }
            mDoorBell = new DoorBellDevice();
            mDoorBell.setDid(pushBean.getUid());
            mDoorBell.setEvent(pushBean.getAlter());
            mDoorBell.setDate(pushBean.getDate());
            videoName = pushBean.getTfString();
            databaseUtils.open();
            String name = databaseUtils.fetchAllCameraName(mDoorBell.getDid());
            mDoorBell.setName(name);

            String pwd = databaseUtils.fetchAllCameraPwd(mDoorBell.getDid());
            // Without a stored password the method stops before setUID, so no connection is
            // attempted and the earlier uid stays in place.
            if ("".equals(pwd)) {
                databaseUtils.close();
                return;
            }
            // The stored password is kept encrypted and is decrypted with the device id.
            pwd = EncryptionPwdUtils.getINSTANCE(mContext).decryptPwd(mDoorBell.getDid(), pwd);
            mDoorBell.setDevPwd(pwd);
            databaseUtils.close();
            // Base-class user, password and uid must be set before startPPPConnect, which reads
            // uid and pwd.
            setPwd(mDoorBell.getDevPwd());
            setCUser("admin");
            setUID(mDoorBell.getDid());
            setCName(mDoorBell.getName());
            if (modelCallBack != null)
                modelCallBack.setContent(mDoorBell.getName(), mDoorBell.getEvent(), mDoorBell.getDate());
            // The SD-card selector appears when the device was recorded as having a card, or when
            // its per-device push flag allows it.
            if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, mDoorBell.getDid(), "device_have_sdcard")
                  || MySharedPreferenceUtil.isPushShowTfCardSelector(mDoorBell.getDid()))
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.TF);
            getYunSummary();
            LogTools.debug("push---setdate", "PushPlayAcitvity.isRealVideo" + PushPlayAcitvity.isRealVideo+ MySharedPreferenceUtil.getModel(mContext, uid)+uid);
            // DB1-4G devices use the Flow connection variant. DB1 and all other models share
            // startPPPConnect, and so does the non-real-video case.
            if (PushPlayAcitvity.isRealVideo) {//门铃
                if (MySharedPreferenceUtil.getModel(mContext, uid).equals("DB1-4G")) {
                    //设置 4G随身Wi-Fi
                    startPPPConnectFlow();
                } else if(MySharedPreferenceUtil.getModel(mContext, uid).equals("DB1")) {//判断是否是dm电池
                    startPPPConnect();
                } else {
                    LogTools.debug("push---setdate", "startPPPConnect");
                    startPPPConnect();
                }
            } else {
                startPPPConnect();
            }
            if (modelCallBack != null)
                modelCallBack.isRenewYun(Injection.provideTasksManager().getMqttPushTaskNotify(uid));
        }
    }

    @Override
    public String getUrgentPhone() {
        if ("".equals(accountname))
            return "";
        String localPhone = MySharedPreferenceUtil.getString(mContext, accountname + "urgent_phone", "");
        return localPhone;
    }

    @Override
    public void saveUrgentPhone(String number) {
        if ("".equals(accountname))
            return;
        MySharedPreferenceUtil.putString(mContext, accountname + "urgent_phone", number);
    }

    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE type) {
        LogTools.debug("play", "push model ：switchVideo mVIDEO_PLAY_TYPE=" + mVIDEO_PLAY_TYPE + "--->" + type
                + ", yunVideoPlayFrom=" + yunVideoPlayFrom);
        // Cloud with source pay shows the not-enabled prompt via isSuportYun(true, true); no
        // source disables cloud; other sources show it as available.
        if (type == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayFrom == YUNVIDEOPLAYFROM.pay) {
            modelCallBack.isSuportYun(true, true);
        } else if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.no) {
            modelCallBack.isSuportYun(false, false);
        } else {
            modelCallBack.isSuportYun(true, false);
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF)
            NativeCaller.PausePlayBack(uid, 2);
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO)//之前是直播，则关闭直播流
            closeLiveSteam();
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null)
                playTimer.cancle();
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
        if (ConstantString.VIDEO_PLAY_TYPE.TF == type) {
            // status holds the value stored by setPPPPMsgNotifyData; only 2 lets playback start,
            // and live view reports conectFial otherwise.
            if (status == 2) {
                if (isStartPlayBack) {
                    NativeCaller.PausePlayBack(uid, 3);
                } else {
                    isStartPlayBack = true;
                    NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                }
            }
        } else if (ConstantString.VIDEO_PLAY_TYPE.VIDEO == type) {
            if (status == 2) {
                openLiveStream();
            } else {
                modelCallBack.conectFial();
            }
        } else if (ConstantString.VIDEO_PLAY_TYPE.YUN == type) {
            // Each URL goes to getYunFile for download and each local path to playYunFile. Only
            // the first start takes effect, because playYunFile returns while a clip is playing.
            if (yunFileList != null && yunFileList.size() > 0) {
                for (int i = 0; i < yunFileList.size(); i++) {
                    String file = yunFileList.get(i);
                    if (file.contains("http")) {
                        getYunFile(file);
                    } else {
                        playYunFile(file);
                    }
                }
            } else {
                modelCallBack.hasYunVideo(false);
                // With no clips yet and type other, it re-fetches the summary and arms a 10-second
                // timer. If cloud is still selected then, the loading view is reset, except on the
                // low-power path.
                if (yunType == YUN_TYPE.other) {
                    if (yunLoading != null) yunLoading.cancel();
                    yunLoading = new Timer();
                    yunLoading.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && !isLowPowerDevicePush) {
                                modelCallBack.resetLoadingYunView();
                                LogTools.debug("DGKYCC", "resetLoadingYunView 1");
                            }

                        }

                    }, 10000);
                    getYunSummary();
                }
            }
        }
        mVIDEO_PLAY_TYPE = type;
    }


    @Override
    public void playBackPause(boolean flag) {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF)
            NativeCaller.PausePlayBack(uid, flag ? 2 : 3);
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            LogTools.debug("play", "f="+flag+", playTimer="+playTimer);
            if (playTimer != null) {
                if (flag) {
                    playTimer.cancle();
                    yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                } else if (!yunFileList.isEmpty()) {
                    playYunFile(yunFileList.get(0));
                }
            } else {
                if (!flag && !yunFileList.isEmpty()) {
                    playYunFile(yunFileList.get(0));
                }
            }
        }
    }

    @Override
    public void setplayBackVideoProgress(float pos) {    //设置回放位置
        // The native layer turns the slider value into a playback position; only a positive result
        // is applied as the new position.
        long rets = NativeCaller.PlayBackMovePos(uid, pos);
        if ((int) rets > 0) {
            NativeCaller.SetPlayBackPos(uid, rets);
        }
    }

    @Override
    public void rePlayVideo() {//重新播放  TF，Cloud
        LogTools.debug("DGKYCC", "rePlayVideo=");
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
            LogTools.debug("DGKYCC", "rePlayVideo=" + mVIDEO_PLAY_TYPE);
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && !yunFileList.isEmpty()) {
            LogTools.debug("DGKYCC", "rePlayVideo=" + yunFileList.get(0));
            playYunFile(yunFileList.get(0));
        }
    }

    @Override
    public void getYunVideo() {
        LogTools.debug("play", "push model ：getYunVideo ");
        if (yunFileList.size() > 0) {
            String path = yunFileList.get(0);
            if (path.contains("http")) {
                getYunFile(path);
            } else {
                playYunFile(path);
            }
        } else {
            if (yunType == YUN_TYPE.other) //其他则去拉取在线视频
            {
                getYunSummary();
            } else {
                if (LowPowerUtils.belong2LowpowerPush(uid)) {

                    isLowPowerDevicePush = true;
                    LogTools.debug("DGKYCC", "belong2LowpowerPush");
                    loadLowPowerYunFileProccess(pushDz, uid);
                } else {
                    // Cleared so reqCloud's result handling picks hint 2 and switches to cloud
                    // instead of holding live view.
                    isInOneMIn = false;
                    reqCloud(uid, timePush, pushDz);
                }
            }
        }
    }

    @Override
    public void tfVideoDownload() {

        tfDownload = true;
        tfRecorderToFile();
    }

    private void tfRecorderToFile() {
        // Needs a pending request, at least one SD frame received (tfHave) and a file name. If the
        // target file exists, progress 1.0 is reported at once instead of recording again.
        if (tfDownload) {
            if (tfHave) {
                if (videoName != null && videoName.length() > 0) {
                    if (checkTfFilePath()) {
                        if (modelCallBack != null)
                            modelCallBack.tfVideoRecordCallback(1.0f, 0);
                        return;
                    }

                    File dir = null;
                    try {
                        dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Output is DCIM/Camera/msgtf_<uid>_<first 14 characters of
                        // videoName>.mp4. checkTfFilePath builds the same name, so the two must
                        // stay in step. Native progress then arrives through tfCardRecord.
                        String timeS = videoName.substring(0, 14);
                        String name = "msgtf_" + uid + "_" + timeS;
                        File localFile = new File(dir, name);
                        String localPath = localFile.getAbsolutePath() + ".mp4";
                        NativeCaller.StrarRecordPlayBack(uid, localPath);
                    } catch (Exception e) {

                    }

                }
            }
        }
    }

    /**
     * Looks for the file tfRecorderToFile would write for the current videoName; any exception,
     * such as a short name, counts as not found.
     */
    private boolean checkTfFilePath() {
        try {
            String timeS = videoName.substring(0, 14);
            String name = "msgtf_" + uid + "_" + timeS;
            String path = "/DCIM/Camera/";
            File file = new File(Environment.getExternalStorageDirectory(), path + name + ".mp4");
            if (file.exists()) {
                LogTools.print("adbc = return true");
                return true;
            } else {
                LogTools.print("adbc = return false");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.print("adbc =" + e.getMessage());
        }
        return false;
    }

    @Override
    public void yunVideoDownload() {
        // Marks a save as requested and tries both merge paths. Only the one matching yunType can
        // start. If its conditions are not met yet, later calls from MSG_FILE_OVER and from each
        // rendered cloud frame pick up the pending request.
        LogTools.debug("pushplay activiy", "pos 3 =");
        fileMerge = true;
        gotoMergeFile(yunDownloadFormat);
        gotoMergeFileOther(yunDownloadFormat);
    }

    @Override
    public void tfCardRecord(String uid, float count, int nError) {
        LogTools.print("tfVideoRecordCallback model tfCardRecord pos:" + count + "___nError;" + nError);
        if (modelCallBack != null)
            modelCallBack.tfVideoRecordCallback(count, nError);
        else
            LogTools.print("tfVideoRecordCallback model tfCardRecord modelCallBack=null");
    }

    private void gotoMergeFile(CloudDeal.YUN_DOWNLOAD_FORMAT formats) {
        // Merges notice-type clips only after the cloud request reports all files fetched.
        // fileMerge is cleared before starting, so per-frame retries cannot start a second merge.
        // Progress is reported as (pos, 0), success as (100, 1) and failure as (0, -1).
        if (fileMerge && fileDownload && yunFileList != null && yunFileList.size() > 0 && yunType == YUN_TYPE.notice) {
            LogTools.debug("pushplay activiy", "pos 4=");
            fileMerge = false;
            CloudDeal.getIns().startMergeFile(uid, yunFileList, new CloudDeal.MergeMsg() {
                @Override
                public void onProgress(int pos) {
                    LogTools.debug("pushplay activiy", "pos 5 =" + pos);
                    if (modelCallBack != null)
                        modelCallBack.cloudVideoRecordCallback(pos, 0);
                }

                @Override
                public void onState(boolean flag) {
                    LogTools.debug("pushplay activiy", "pos 6 =" + flag);
                    if (flag) {
                        if (modelCallBack != null) {
                            LogTools.debug("pushplay activiy", "pos 7 =" + flag);
                            modelCallBack.cloudVideoRecordCallback(100, 1);
                        }
                    } else {
                        if (modelCallBack != null) {
                            LogTools.debug("pushplay activiy", "pos 8 =" + flag);
                            modelCallBack.cloudVideoRecordCallback(0, -1);
                        }
                    }
                }
            }, formats);
        }
    }

    private void gotoMergeFileOther(CloudDeal.YUN_DOWNLOAD_FORMAT formats) {
        // Merges other-type clips only after getYunFile has resolved every URL (mergeFileNum at
        // least the list size). It passes the push time along and reports through the same
        // callback values as gotoMergeFile.
        if (fileMerge && yunFileList != null && yunFileList.size() > 0 && yunType == YUN_TYPE.other && mergeFileNum >= yunFileList.size()) {
            LogTools.debug("pushplay activiy", "pos 10 =");
            fileMerge = false;
            CloudDeal.getIns().startMergeFileOther(uid, yunFileList, new CloudDeal.MergeMsg() {
                @Override
                public void onProgress(int pos) {
                    LogTools.debug("pushplay activiy", "pos 11 =" + pos);
                    if (modelCallBack != null) {
                        LogTools.debug("pushplay activiy", "pos 12 =" + pos);
                        modelCallBack.cloudVideoRecordCallback(pos, 0);
                    }
                }

                @Override
                public void onState(boolean flag) {
                    LogTools.debug("pushplay activiy", "pos 13 =" + flag);
                    if (flag) {
                        if (modelCallBack != null) {
                            LogTools.debug("pushplay activiy", "pos 14 =" + flag);
                            modelCallBack.cloudVideoRecordCallback(100, 1);
                        }
                    } else {
                        if (modelCallBack != null) {
                            LogTools.debug("pushplay activiy", "pos 15 =" + flag);
                            modelCallBack.cloudVideoRecordCallback(0, -1);
                        }
                    }
                }
            }, timePush, formats);
        }
    }

    @Override
    public void cancelTimer() {

    }

    @Override
    public void msgDelete() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String delbody = "";
                SimpleDateFormat sp = new SimpleDateFormat("yyyyMMdd");
                // time2string gives milliseconds, so mark is the push time in whole seconds and
                // date is its day as yyyyMMdd.
                String markStr = TimeStringUtils.time2string(timePush) / 1000 + "";
                String dateStr = sp.format(new Date(TimeStringUtils.time2string(timePush)));
                JSONObject delJson = new JSONObject();
                JSONArray ja = new JSONArray();
                try {
                    delJson.put("userid", userID);
                    delJson.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                    delJson.put("uid", uid);
                    delJson.put("date", dateStr);
                    ja.put(markStr);
                    delJson.put("mark", ja);
                    delbody = delJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String delUrl =  "https://api.vendor.example/push/log/delete";
                OkHttpHelper.L().runPost(delUrl,
                        delbody,
                        new HttpCallBack() {
                            @Override
                            public void onFinish(JsonBean data) {
                                if (data.getCode() == 200) {
                                    MsgInfo msgInfo = new MsgInfo(uid,
                                            timePush, "",
                                            "", "", "", "", "", "");
                                    MsgDbHelper msgDbHelper = new MsgDbHelper(mContext);
                                    // The local entry is found by uid and push time plus the
                                    // group, child and tag positions saved in setYunUrlList.
                                    VstCamMsgHelper.l()
                                            .msg_deleteSingle(mContext, msgInfo, groupMsg, clideMsg, tagMsg);
                                    if (modelCallBack != null)
                                        modelCallBack.msgDeleteSuccess(true);
                                } else {
                                    if (modelCallBack != null)
                                        modelCallBack.msgDeleteSuccess(false);
                                }
                            }

                            @Override
                            public void onError(JsonBean data) {
                                if (modelCallBack != null)
                                    modelCallBack.msgDeleteSuccess(false);
                            }
                        });

            }
        }).start();

    }

    @Override
    protected void getRziDeviceData(String dz) {

    }

    @Override
    public void setYunUrl(String url) {
        if (url.startsWith("http")) {
            yunFileList.clear();
            yunFileList.add(url);
        }
        modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
        switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
    }

    @Override
    public void setYunUrlList(String[] dz, boolean codeMsg, PushBean pushBean, String dzEvent, String dzSub, int mGroup, int mClide, int mTag) {
        LogTools.debug("play", "push model ：setYunUrlList urls=" + (dz != null ? dz.length + "" : "null") + ", msgType=" + codeMsg
                + ", event=" + dzEvent + ", dz=" + dzSub);
        LogTools.debug("push---setYunUrlList", "");
        pushDz = dzSub;
        groupMsg = mGroup;
        clideMsg = mClide;
        tagMsg = mTag;
        // The search-result lists are created here, so a search result that arrives first depends
        // on this having run.
        if (listsSource == null)
            listsSource = new ArrayList<>();
        if (listsDeal == null)
            listsDeal = new ArrayList<>();

        /***
         *  云视频链接来源
         *  1点消息进入
         *  2门铃
         *  优先使用消息，其次使用门铃接受到的
         *
         */
        yunFileList.clear();
        if (dz == null) {
            yunVideoPlayFrom = YUNVIDEOPLAYFROM.push;
            // Doorbell push: the sub-code alone decides between notice and other; a null or empty
            // sub-code gives other.
            if (dzSub != null && !dzSub.isEmpty() && containYunFileType(dzSub))
                yunType = YUN_TYPE.notice;
            else
                yunType = YUN_TYPE.other;
        } else {
            yunVideoPlayFrom = YUNVIDEOPLAYFROM.msg;
            // A message entry is never treated as a live ring: isRealVideo is cleared, which
            // changes the later low-power connect and release checks.
            isMsg = true;
            PushPlayAcitvity.isRealVideo = false;
            if (codeMsg) {
                if (containYunFileType(dzSub))
                    yunType = YUN_TYPE.notice;
                else
                    yunType = YUN_TYPE.other;
                if (dz.length > 0) {
                    //最多取前三个在线视频链接
                    for (String http : dz) {
                        if (http.startsWith("http"))
                            yunFileList.add(http);
                        if (yunFileList.size() >= 3) {
                            break;
                        }
                    }

                }
            } else
                yunType = YUN_TYPE.notice;
        }
        // This local uid from the push bean shadows the field for the rest of the method, so
        // reqCloud and the low-power checks use the bean's device id.
        String uid = pushBean.getUid();
        timePush = pushBean.getDate();
        LogTools.debug("play", "push model ：setYunUrlList yunVideoPlayFrom=" + yunVideoPlayFrom
                + ", yunType=" + yunType + ", timePush=" + timePush);

        if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.push) {
            if (modelCallBack != null) {
                modelCallBack.showTitleSub(true);//云视频来源是门铃   隐藏云视频选择器
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
            }
        } else {
            if (modelCallBack != null) {
                modelCallBack.showTitleSub(false);//云视频选择器显示
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
            }
        }
        // Prefers the session authkey; when it is null or "-1", the stored login token is used for
        // cloud requests.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1"))
            pushToken = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        else
            pushToken = licenseKey;
        LogTools.debug("play", "push model ：setYunUrlList pushToken set=" + (pushToken != null));
        if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.msg)//显示非一分钟提示
        {
            // Message entries skip the age check and open cloud view at once; only notice type
            // needs reqCloud to fetch clips.
            modelCallBack.isInOneMin(2);
            switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
            if (yunType == YUN_TYPE.notice)//开始请求在线视频链接
                reqCloud(uid, timePush, dzSub);
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date pushTime = sdf.parse(timePush);
                // Example: a push parsed as 40 s old gives 40000 <= 60000, so isInOneMIn is true
                // and hint 4 keeps live view. At 90 s it stays false, so hint 2 shows and cloud is
                // selected.
                if (System.currentTimeMillis() - pushTime.getTime() <= 60 * 1000) {
                    isInOneMIn = true;
                }
                LogTools.debug("play", "push model ：setYunUrlList isInOneMIn=" + isInOneMIn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Low-power doorbells load their clip through MSG instead of reqCloud and skip the
            // hint choice made below.
            if (LowPowerUtils.belong2LowpowerPush(uid)) {

                LogTools.debug("DGKYCC", "belong2LowpowerPush");
                isLowPowerDevicePush = true;
                loadLowPowerYunFileProccess(dzSub, uid);
            } else {
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
                if (isInOneMIn) {
                    modelCallBack.isInOneMin(4);
                } else {
                    modelCallBack.isInOneMin(2);
                    switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                }
                if (yunType == YUN_TYPE.notice)
                    reqCloud(uid, timePush, dzSub);
            }
        }

    }

    private void loadLowPowerYunFileProccess(String dzSub, String uid) {
        // Asks the message layer for this push's low-power cloud files. With files, hints 2 and 9
        // show and cloud is selected. If no clip is playing, a 12-second window from the first
        // file is extracted, appended and played. withIn15s instead disables cloud and shows hint
        // 9.
        MSG.l().getLowPowerDeviceYunFile(BaseApplication.getContext(), timePush, uid, dzSub, new PushLowpowerCall() {
            @Override
            public void isLowPowerDevice(String[] files) {
                LogTools.debug("DGKYCC", "isLowPowerDevicel files:" + (files != null ? ".size[" + files.length : "=null"));
                modelCallBack.isInOneMin(2);
                modelCallBack.isInOneMin(9);
                switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                if (files != null) {
                    LogTools.debug("DGKYCC", "push model ：reqCloud download file is success size=" + yunFileList.size()
                            + ", video play status=" + String.valueOf(yunVideoPlayStatus)
                            + ", run thread=" + Thread.currentThread().getName());
                    // switchVideo just set the type to cloud, so in practice this test only blocks
                    // a second start while a clip plays.
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.playing) {
                        LogTools.debug("DGKYCC", "yunVideoPlayStatus ：reqCloud download file is success size=" + yunFileList.size()
                                + ", video play status=" + String.valueOf(yunVideoPlayStatus)
                                + ", run thread=" + Thread.currentThread().getName());
                        long start = Long.valueOf(CTimeHelper.string2long(timePush));
                        // Window starts at the push time in milliseconds and ends 12 * 1000 ms
                        // later; for example a start of 5,000 gives 5,000 to 17,000.
                        RecordAlarmTimeSegment segment = new RecordAlarmTimeSegment(start, start + 12 * 1000);
                        CheckTimeBean timeBean = new CheckTimeBean(0, segment);
                        CloudDeal.getIns().getFindLowPowerFile(files[0], uid, timeBean, new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String path) {

                                yunFileList.add(path);
                                LogTools.debug("DGKYCC", "localFilePath=" + path);
                                playYunFile(path);
                            }
                        });
                    }
                } else {
                    playYunFile("");
                }
            }

            @Override
            public void withIn15s() {//15S内数据
                LogTools.debug("DGKYCC", "withIn15s");
                yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
                modelCallBack.isInOneMin(9);
            }
        });
    }

    private boolean containYunFileType(String rlzt) {
        // True for exactly eleven fixed event codes; any other code, including an empty one, gives
        // false and so YUN_TYPE.other.
        if (rlzt.equals("18") || rlzt.equals("34") || rlzt.equals("45") ||
                rlzt.equals("44") || rlzt.equals("43") || rlzt.equals("41") || rlzt.equals("40")
                || rlzt.equals("39") || rlzt.equals("38") || rlzt.equals("36") || rlzt.equals("37"))
            return true;
        else
            return false;
    }

    private void reqCloud(String uid, String timePush, String dz) {
        // Requests this push's cloud clips. Status codes arrive in onErrorMsg and each downloaded
        // clip in onSuccessMsg. Nothing is requested while the screen callback is unset.
        if (modelCallBack != null) {

            CloudDeal.getIns().requestCloud(mContext, uid, false, 1, new CloudDeal.RxMsg<Integer>() {

                @Override
                public void onErrorMsg(Integer integer) {
                    LogTools.debug("play", "push model ：reqCloud call back integer=" + integer);
                    // No cloud support: the cloud option is removed and hint 9 (low-power) or 4
                    // (others) is shown.
                    if (integer == CloudDeal.MSG_NO_SUPPORT_ERROR)//不支持云视频
                    {
                        yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
                        modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
                        if (LowPowerUtils.belong2LowpowerPush(uid)) {
                            modelCallBack.isInOneMin(9);
                        } else {
                            modelCallBack.isInOneMin(4);
                        }
                    } else if (integer == CloudDeal.MSG_CHECK_PARA_ERROR || integer == CloudDeal.MSG_AREA_ERROR || integer == CloudDeal.MSG_AREA_SUCCESS) {
                        // These three codes share the same hint choice: a push under a minute old
                        // keeps live view, while an older one shows hint 2 and switches to cloud.
                        if (isInOneMIn) {
                            if (LowPowerUtils.belong2LowpowerPush(uid)) {
                                modelCallBack.isInOneMin(9);
                            } else {
                                modelCallBack.isInOneMin(4);
                            }
                        } else {
                            modelCallBack.isInOneMin(2);
                            switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                        }
                        if (integer == CloudDeal.MSG_CHECK_PARA_ERROR) {
                            yunVideoPlayFrom = YUNVIDEOPLAYFROM.error;
                            yunLoadReset();
                        } else if (integer == CloudDeal.MSG_AREA_ERROR) {
                            boolean supSee = SystemVer.supportDefaultCloud(getSystemVer(uid));
                            LogTools.debug("play", "push model ：reqCloud call back MSG_AREA_ERROR check camera=" + supSee);
                            if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.push)//可能提示免费云视频
                            {
                                yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
                                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
                                if (LowPowerUtils.belong2LowpowerPush(uid)) {
                                    modelCallBack.isInOneMin(9);
                                } else {
                                    modelCallBack.isInOneMin(4);
                                }
                            } else {//点消息进入  提示云视频未开通
                                yunVideoPlayFrom = YUNVIDEOPLAYFROM.pay;
                                modelCallBack.isSuportYun(true, !isInOneMIn);
                            }
                        } else if (integer == CloudDeal.MSG_AREA_SUCCESS) {
                        }
                    } else if (integer == CloudDeal.MSG_STATUS_ERROR || integer == CloudDeal.MSG_MAP_ERROR ||
                            integer == CloudDeal.MSG_HANDLE_ERROR)  //请求设备中返回异常
                    {
                        yunVideoPlayFrom = YUNVIDEOPLAYFROM.error;
                        yunLoadReset();
                    } else if (integer == CloudDeal.MSG_FILE_OVER)//获取视频流结束
                    {
                        // End of fetching: the merge may now start. If cloud is selected and no
                        // clip arrived, the loading view resets after 10 seconds.
                        fileDownload = true;
                        gotoMergeFile(yunDownloadFormat);
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {//当前播放类型是云视频
                            if (yunFileList == null || yunFileList.size() <= 0) {//获取完文件后仍没有云视频链接
                                yunLoadReset();
                            }
                        }
                    }
                }

                @Override
                public void onSuccessMsg(VideoDbBean videoDbBean) {
                    // Each clip is appended in arrival order. Only an idle player starts it here;
                    // later clips are reached through the finish-callback chain in playYunFile.
                    yunFileList.add(videoDbBean.getFilePath());
                    LogTools.debug("play", "push model ：reqCloud download file is success size=" + yunFileList.size()
                            + ", video play status=" + String.valueOf(yunVideoPlayStatus)
                            + ", run thread=" + Thread.currentThread().getName());
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.playing)
                        playYunFile(videoDbBean.getFilePath());

                }
            }, true, 3, false, false, timePush, pushToken);
        }
    }

    private void yunLoadReset() {
        // Replaces any pending reset with a fresh 10-second one. The check runs on the timer
        // thread and resets only if cloud is still selected then.
        if (yunLoading != null) yunLoading.cancel();
        yunLoading = new Timer();
        yunLoading.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                    modelCallBack.resetLoadingYunView();
                    LogTools.debug("DGKYCC", "resetLoadingYunView 2");
                }

            }
        }, 10000);
    }

    /**
     * When the device list is loaded, its connection state is read and reused. A low-power ring in
     * state 22 is only woken and kept active for 30, with the result left to arrive by callback.
     * Without the list, the native layer is set up and low-power models connect on a retry thread.
     */
    private void startPPPConnect() {
        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            LogTools.debug("push---setdate", "startPPPConnect 99889");
            int ppppStatu = 0;
            // The last list entry with this cameraid wins; with no match the state stays 0 and a
            // full connect follows.
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                if (uid.equals(map.get("cameraid"))) {
                    ppppStatu = (Integer) map.get("pppp_status");
                }
            }

            //如果是低功耗门铃、
            if (LocalCameraData.LowerPowerDevices.containsKey(uid) && PushPlayAcitvity.isRealVideo
                    && LocalCameraData.LowerPowerDevices.get(uid) == 22 ) {
                NativeCaller.MagLowpowerAwakenDevice(uid);
                LogTools.debug("low", "AwakenDevice");
                NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
                return;
            }
            LogTools.debug("push---setdate", "startPPPConnect 55555555555");
            if (ppppStatu == 2) {
                LogTools.debug("push---setdate", "startPPPConnect 666666");
                // Already connected: the connect notification is replayed so live view and the SD
                // file search start without reconnecting.
                setPPPPMsgNotifyData(uid, 0, 2);
            } else {
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }
        } else {
            LogTools.debug("push---setdate", "startPPPConnect 121212");
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();
            if (SystemVer.supportLowPower(getSystemVer(uid))||"DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid))) {//判断是否是dm电池
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Entry 0 marks the device as being set up; setPPPPMsgNotifyData
                            // changes it to 21 once connected.
                            LocalCameraData.LowerPowerDevices.put(uid, 0);//低功耗门铃门铃初始化 0未介入初始化
                            LogTools.print("===MagLowpowerDevice 5:" + getClass().getSimpleName());
                            // Retries once per second until the relay connect returns 1 or release
                            // sets isRelease. The relay address is resolved from the host name
                            // only while it is unset; a failed lookup ends the thread.
                            while (NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP) != 1 && !isRelease) {
                                if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                    ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("liteos-master.vendor.example")).getHostAddress();
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Device setup retries the same way; after release no stream start or
                            // wake call follows.
                            while (NativeCaller.MagLowpowerInitDevice(uid) != 1 && !isRelease) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (isRelease) return;
                            NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                            NativeCaller.MagLowpowerAwakenDevice(uid);
                        } catch (UnknownHostException e) {
                            Log.d("CameraPlayModel", "域名解析出错");
                        }
                    }
                }.start();
            } else {
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }
        }
    }

    /**
     * DB1-4G counterpart of startPPPConnect using the Flow native calls. Its state-22 wake branch
     * runs regardless of isRealVideo, and without a loaded device list only DB1-4G takes the retry
     * thread.
     */
    private void startPPPConnectFlow() {
        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            int ppppStatu = 0;
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                if (uid.equals(map.get("cameraid"))) {
                    ppppStatu = (Integer) map.get("pppp_status");
                }
            }
            //如果是低功耗门铃、
            if (LocalCameraData.LowerPowerDevices.containsKey(uid) && LocalCameraData.LowerPowerDevices.get(uid) == 22) {
                LogTools.debug("play","Lowpower：---FlowAwakenDevice--- did="+uid);
                NativeCaller.FlowAwakenDevice(uid);
                LogTools.debug("play","Lowpower：---FlowKeepDeviceActive--- did="+uid);
                NativeCaller.FlowKeepDeviceActive(uid, 30);
                return;
            }
            if (ppppStatu == 2) {
                setPPPPMsgNotifyData(uid, 0, 2);
            } else {
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }
        } else {
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();
            if (MySharedPreferenceUtil.getModel(mContext, uid).equals("DB1-4G")) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            LocalCameraData.LowerPowerDevices.put(uid, 0);//低功耗门铃门铃初始化 0未介入初始化
                            while (NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP) != 1 && !isRelease) {
                                if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                    ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("liteos-master.vendor.example")).getHostAddress();
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            while (NativeCaller.FlowInitDevice(uid) != 1 && !isRelease) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (isRelease) return;
                            NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                            LogTools.debug("play","Lowpower：---FlowAwakenDevice--- did="+uid);
                            NativeCaller.FlowAwakenDevice(uid);
                        } catch (UnknownHostException e) {
                            Log.d("CameraPlayModel", "域名解析出错");
                        }
                    }
                }.start();
            } else {
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }
        }
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int status) {
        if (did.equals(uid)) {
            this.status = status;
            if (type == 0) {
                if (status == 2) {
                    if (LocalCameraData.LowerPowerDevices.containsKey(did)) {
                        // Moves a tracked low-power device from a setup value to 21; the connect
                        // methods wake only devices in state 22.
                        LocalCameraData.LowerPowerDevices.put(did, 21);
                    }
                    LogTools.debug("push---", "setPPPPMsgNotifyData" + mVIDEO_PLAY_TYPE + !PushPlayAcitvity.isRealVideo);
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        openLiveStream();
                    }
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF && haveTF) {
                        NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                    }

                    LogTools.debug("play", "push model ：setPPPPMsgNotifyData PPPPGetSDCardRecordFileList(" + did + ", , 0, 100), index=" + callBackRecordFileSearchResultIndex);
                    // Requests page 0, 100 entries per page; results arrive through
                    // callBackRecordFileSearchResult.
                    NativeCaller.PPPPGetSDCardRecordFileList(did, 0, 100);
                    callBackRecordFileSearchResultIndex = 0;
                } else {
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO)
                        closeLiveSteam();
                }
            }
            if (type != 0) {
                this.status = -1;
            }
        }
        if (mModelCallBack != null)
            mModelCallBack.updateCameraState(status);
    }

    @Override
    public void tfCardPlay(String did, byte[] data, int type, int length, int width, int height, int timestampSec, float timestampMs, float process) {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            if (!firstFlagTF) {
                firstFlagTF = true;
            }
            if (did.equals(uid) && type == 100) {//回放结束
                // Cleared so a later TF selection calls StartPlayBack again instead of trying to
                // resume finished playback.
                isStartPlayBack = false;
                modelCallBack.updateVideoProgress(1.0f, 1f);
            } else if (did.equals(uid) && mModelCallBack != null && length > 0 && mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
                // The first non-empty frame marks the SD recording as available; this flag also
                // enables tfRecorderToFile.
                if (!tfHave) {
                    tfHave = true;
                    if (modelCallBack != null)
                        modelCallBack.tfVideoUpdateCallback(tfHave);
                }
                if (type == 1000) {
                    mModelCallBack.videoData(data, 1000, length, width, height);
                } else if (type == 6) {//音频数据
                    CustomBufferHead head = new CustomBufferHead();
                    CustomBufferData data2 = new CustomBufferData();
                    head.length = length;
                    head.startcode = audio_buffer_start_code;
                    data2.head = head;
                    data2.data = data;
                    // The buffer is made on first audio: sendListenBack(true) creates buffer and
                    // player and starts playback before the frame is queued.
                    if (this.AudioBuffer != null) {
                        this.AudioBuffer.addData(data2);
                    } else {
                        sendListenBack(true);
                        this.AudioBuffer.addData(data2);
                    }
                } else {
                    mModelCallBack.videoData(data, 1, length, width, height);
                    modelCallBack.updateVideoProgress(timestampMs, process);
                }
            }

        }
    }

    @Override
    public void setVideoData(String did, byte[] data, int len, int width, int height, int type, int format, int timestamp, int reserve) {
        if (!firstFlagVideo) {
            firstFlagVideo = true;
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO)
            super.setVideoData(did, data, len, width, height, type, format, timestamp, reserve);
    }

    @Override
    public void callBackRecordFileSearchResult(String uid, String fileName, int fileSize, int fileTFCount, int pageSize, int firstTime, int lastTime, int end) {
        if (!uid.equals(this.uid)) return;
        if (haveTF) {
            return;
        } else {
            this.fileTFCount = fileTFCount;
            TotalPageSize = pageSize;
            callBackRecordFileSearchResultIndex++;
            RecordTimePushBean bean = new RecordTimePushBean();
            bean.setUid(uid);
            bean.setFilename(fileName);
            bean.setFilesize(fileSize);
            bean.setStartTime(fileName.substring(0, 14), timePush);
            bean.setAbsValue(Math.abs(TimeConversion.string2long(timePush) - TimeConversion.string2long1(fileName.substring(0, 14))));
            synchronized (listsSource) {
                listsSource.add(bean);
            }

            if (end == 1) {

                LogTools.debug("play","push model ：callBackRecordFileSearchResult bEnd="+end
                        +", timePush="+timePush
                        +", currentPageIndex="+currentPageIndex
                        +", fileTFCount="+this.fileTFCount
                        +", TotalPageSize="+TotalPageSize );
                // Page 0 starts the dealData thread once, whether or not more pages follow, so a
                // close match can play before the search ends. Example: fileTFCount 250 with
                // TotalPageSize 3 gives 100 < 250 and 1 < 3, so page 1 is requested.
                if(currentPageIndex==0){//第一页数据
                    int size = listsSource.size();
                    if(size<this.fileTFCount&&currentPageIndex+1<TotalPageSize) {
                        currentPageIndex++;

                        LogTools.debug("play","push model ：callBackRecordFileSearchResult bEnd="+end
                                +", size="+size
                                +", PPPPGetSDCardRecordFileList"  );
                        dealData();
                        NativeCaller.PPPPGetSDCardRecordFileList(this.uid, currentPageIndex, 100);
                        return;
                    }
                    loadOver = true;
                    LogTools.debug("play","push model ：callBackRecordFileSearchResult bEnd="+end
                            +", loadOver="+loadOver  );
                    dealData();
                }else {//已不是第一页数据
                    int size = listsSource.size();
                    if(size<this.fileTFCount&&currentPageIndex+1<TotalPageSize) {
                        currentPageIndex++;

                        LogTools.debug("play","push model ：callBackRecordFileSearchResult bEnd="+end
                                +", size="+size
                                +", PPPPGetSDCardRecordFileList"  );
                        // Later pages are requested only while dealData is still searching; once
                        // it picks a file, paging stops without setting loadOver.
                        if(dealOver)//仍在查找录像时才获取下一页
                            NativeCaller.PPPPGetSDCardRecordFileList(this.uid, currentPageIndex, 100);
                        return;
                    }
                    loadOver = true;
                    LogTools.debug("play","push model ：callBackRecordFileSearchResult bEnd="+end
                            +", loadOver="+loadOver  );
                }
            }
        }

    }

    /**
     * loadOver means every page is in; dealOver stays true while the dealData loop is still
     * looking. Both are volatile because the callback and worker threads share them.
     */
    private volatile boolean loadOver = false;
    private volatile boolean dealOver = true;

    /**
     * Background loop that picks the recording nearest the push time. Each pass copies listsSource
     * under its lock and sorts so the nearest is last. Once all pages are in, the nearest plays
     * whatever its distance; before that, only a match within 30 minutes plays, otherwise it
     * retries after 5 s.
     */
    private void dealData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (dealOver) {
                    LogTools.debug("play","push model ：dealData dealOver="+dealOver+", loadOver="+loadOver);
                    if (loadOver) {//数据有了
                        listsDeal.clear();
                        synchronized (listsSource) {
                            listsDeal.addAll(listsSource);
                        }
                        for (RecordTimePushBean bean : listsDeal) {
                            LogTools.debug("play","push model ：dealData="+bean.toString());
                        }
                        listsDeal = sortA(listsDeal);
                        for (RecordTimePushBean bean : listsDeal) {
                            LogTools.debug("play","push model ：dealData abs="+bean.toString());
                        }
                        dealOver = false;
                        // With all pages in and no files, the loop still ends and nothing plays.
                        if (listsDeal.size() > 0) {
                            videoName = listsDeal.get(listsDeal.size() - 1).getFilename();
                            videoSize = listsDeal.get(listsDeal.size() - 1).getFilesize();
                            playRecordFile(listsDeal.get(listsDeal.size() - 1).getUid(), listsDeal.get(listsDeal.size() - 1).getFilename(), listsDeal.get(listsDeal.size() - 1).getFilesize());
                        }
                    }
                    else {
                        listsDeal.clear();
                        synchronized (listsSource) {
                            listsDeal.addAll(listsSource);
                        }
                        listsDeal = sortA(listsDeal);
                        if (listsDeal.size() > 0) {
                            long v = listsDeal.get(listsDeal.size() - 1).getAbsVlaue();
                            // 30 minutes is 1,800,000 ms; for example a nearest distance of
                            // 720,000 ms (12 min) plays at once, while 2,400,000 ms waits for more
                            // pages.
                            if (v <= (30 * 60) * 1000) {
                                dealOver = false;
                                videoName = listsDeal.get(listsDeal.size() - 1).getFilename();
                                videoSize = listsDeal.get(listsDeal.size() - 1).getFilesize();
                                playRecordFile(listsDeal.get(listsDeal.size() - 1).getUid(), listsDeal.get(listsDeal.size() - 1).getFilename(), listsDeal.get(listsDeal.size() - 1).getFilesize());
                            }
                            else {
                                try {
                                    Thread.sleep(5000);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                            }
                        }
                    }
                    LogTools.debug("play","push model ：dealData！！！！ dealOver="+dealOver+", loadOver="+loadOver);
                }
            }
        }).start();

    }

    private void playRecordFile(String retUid, String retFileName, int retFileSize) {
        // Acts only when there is no cloud source, so cloud video takes precedence over the SD
        // search. A size of 0 or less falls back to live view; otherwise live closes and playback
        // starts from offset 0 with hint 1.
        if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.no) {
            if (retFileSize <= 0) {//直播
                openLiveStream();
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                return;
            } else {//录像
                haveTF = true;
                if (haveTF) {
                    closeLiveSteam();
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    NativeCaller.StartPlayBack(retUid, retFileName, 0, retFileSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                    modelCallBack.isInOneMin(1);
                    // Marks playback started, so switching back to TF resumes instead of
                    // restarting.
                    isStartPlayBack = true;
                }
            }
        }
    }

    public List<RecordTimePushBean> sortA(List<RecordTimePushBean> list) {
        // Sorts in place by descending distance and returns the same list. Example: 300000, 60000
        // and 900000 become 900000, 300000 and 60000, so the nearest file is always last.
        Collections.sort(list, new Comparator<RecordTimePushBean>() {
            @Override
            public int compare(RecordTimePushBean record, RecordTimePushBean newRecord) {
                if((newRecord.getAbsVlaue()-record.getAbsVlaue())>0)
                    return 1;
                else if ((newRecord.getAbsVlaue()-record.getAbsVlaue())<0)
                    return -1;
                else
                    return 0;
            }
        });
        return list;
    }

    /**
     * Auth token chosen in setYunUrlList for cloud requests.
     */
    private String pushToken;
    /**
     * Push time as text. setYunUrlList parses it as "yyyy-MM-dd HH:mm:ss" and it is also compared
     * with SD file names.
     */
    private String timePush;
    private boolean firstFlagTF = false;
    private boolean firstFlagVideo = false;

    boolean indexMax = false;
    /**
     * Paging state of the SD search: reported total file count, page count, and the page last
     * requested.
     */
    private int fileTFCount = 0, TotalPageSize = 0, currentPageIndex = 0;
    ArrayList<String> mapTimeArray = new ArrayList<>();

    /**
     * listsSource is filled by the search callback and guarded by its own lock. listsDeal is the
     * sorted copy that dealData builds and reads.
     */
    private List<RecordTimePushBean> listsSource, listsDeal;

    /**
     * The buffer and player are created once and reused. Starting clears old data first, and
     * stopping acts while the player plays.
     */
    public void sendListenBack(boolean flag) {
        if (flag) {
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        } else {
            // Stop acts only after audio has been started, so release before any audio has nothing
            // to clear.
            if (audioPlayer != null && audioPlayer.isAudioPlaying()) {
                AudioBuffer.ClearAll();
                audioPlayer.AudioPlayStop();
            }
        }
    }

    @Override
    public void initOtherList() {

    }

    @Override
    protected void sendBabyCMD(boolean isSize2) {

    }

    @Override
    public void closeLiveSteam() {
        if (uid.equals(synchronPlayinguid))
            return;
        super.closeLiveSteam();
    }

    @Override
    public void release() {
        super.release();
        sendListenBack(false);
        CloudDeal.getIns().releaseDeal();
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF)//关闭回放
            NativeCaller.StopPlayBack(uid);
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO)//关闭直播流
            closeLiveSteam();
        if (playTimer != null) {
            playTimer.cancle();
            playTimer = null;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.cancel;
        }
        isRelease = true;
        if (yunProgressTimer != null)
            yunProgressTimer.cancel();
        if (yunLoading != null)
            yunLoading.cancel();
        // Drops the low-power state entry so a later session starts device setup afresh.
        LocalCameraData.LowerPowerDevices.remove(uid);
        if (SystemVer.supportLowPower(getSystemVer(uid)) && PushPlayAcitvity.isRealVideo) {//如果是低功耗设备，离开时缩短保活时间
            LogTools.debug("lowper", "开始进入休眠倒计60s");
            if (MySharedPreferenceUtil.getModel(mContext, uid).equals("DB1-4G")) {
                NativeCaller.FlowKeepDeviceActive(uid, 10);
            }else {
                NativeCaller.MagLowpowerKeepDeviceActive(uid, 10);
            }
        }
    }

    /**
     * Runs YunAreaLoader on the shared pool with this model.
     */
    private void getYunSummary() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new YunAreaLoader(this));
    }

    private void getYunFile(String url) {
        // Turns a cloud URL into a local clip. The cache path is the URL path after the host: the
        // search for "/" starts at index 10 to skip the scheme's slashes, and the path stops
        // before "?". Each outcome raises mergeFileNum once, and a resolved first entry starts
        // playback.
        LogTools.d("PushPlayModel", "getYunFile" + url);
        final int end = url.indexOf("/", 10);
        final String temp = url.substring(end + 1, url.indexOf("?"));//截取出文件名
        final String tagertPath = cashYunFile + "/" + temp;
        // An already cached file needs no download. Its entry is replaced by the local path; if
        // the URL is no longer listed, the download below runs anyway.
        if (new File(tagertPath).exists()) {
            int index = yunFileList.indexOf(url);
            if (index >= 0 && index < yunFileList.size()) {
                yunFileList.set(index, tagertPath);
                if (index == 0)
                    playYunFile(tagertPath);
                mergeFileNum++;
                return;
            }
        }
        // This one fixed URL is never downloaded: it only schedules a loading-view reset after 5
        // seconds and counts as resolved.
        if (url.equals("http://30-test-sz./VSTC_bu_zhidao_bucunzai?O3D")) {
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            LogTools.debug("DGKYCC", "resetLoadingYunView 4");
                            modelCallBack.resetLoadingYunView();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mergeFileNum++;
            return;
        }
        SingleDownLoader.init().start(url, cashYunFile + "/", temp, new SingleDownLoader.SingleDownListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(File file) {
                int index = yunFileList.indexOf(url);
                if (index >= 0 && index < yunFileList.size()) {
                    yunFileList.set(index, tagertPath);
                    mergeFileNum++;
                    if (index == 0)
                        playYunFile(tagertPath);
                }
            }

            @Override
            public void onDownloadFailed(String msg) {
                // A failure message containing "complete" is handled like success, using the
                // target path. Any other failure counts as resolved and, after 5 s on the
                // listener's thread, resets the loading view if cloud is still selected.
                if (msg.contains("complete")) {
                    int index = yunFileList.indexOf(url);
                    if (index >= 0 && index < yunFileList.size()) {
                        yunFileList.set(index, tagertPath);
                        mergeFileNum++;
                        if (index == 0)
                            playYunFile(tagertPath);
                    }
                } else {
                    mergeFileNum++;
                    try {
                        Thread.sleep(5000);
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            LogTools.debug("DGKYCC", "resetLoadingYunView 5");
                            modelCallBack.resetLoadingYunView();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Raised for each clip start and handed to VideoPlayer.setSingleThreadVerify and the new
     * player, so every start has a distinct id.
     */
    private int playId = 0;
    /**
     * Starts one clip if none is playing. Frames set the download format, mark cloud as available,
     * retry pending merges and are forwarded. On finish the next entry plays; example with three
     * clips: index 0, then 1, then 2, then final progress 1.0. An index below 0 or at the end
     * stops the chain.
     */
    private void playYunFile(String url) {
        LogTools.debug("play", "playYunFile playTimer start =" + yunVideoPlayStatus);
        if (yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.stop) return;
        if (playTimer != null){
            playTimer.cancle();
            playTimer = null;
        }
        ++playId;
        yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.playing;
        playYunFileIndex = yunFileList.indexOf(url);
        modelCallBack.hasYunVideo(true);
        VideoPlayer.setSingleThreadVerify(playId);
        playTimer = new VideoPlayer(mContext, playId, url, new RxClickListenner<RenderBean>() {
            @Override
            public void onFinish(RenderBean renderBean) {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                    // Render types 16 and 17 select the h265 merge format, and every other type
                    // selects h264.
                    if (renderBean.getType() == 16 || renderBean.getType() == 17)
                        yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.h265;
                    else
                        yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.h264;
                    if (!cloudHave) {
                        cloudHave = true;
                        if (modelCallBack != null)
                            modelCallBack.cloudVideoUpdateCallback(cloudHave);
                    }
                    if (mModelCallBack != null) {
                        gotoMergeFile(yunDownloadFormat);
                        gotoMergeFileOther(yunDownloadFormat);
                        mModelCallBack.videoData(renderBean.getData(), 1, renderBean.getLen(), renderBean.getWidth(), renderBean.getHeight());
                    }
                }
            }
        }, new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String isFinish) {
                 yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                LogTools.debug("play", "push model ：playYunFile finish");
                // playYunFileIndex is -100 after closePushVideo, so a clip cancelled by a reset
                // does not chain to the next one.
                if (playYunFileIndex < 0 || playYunFileIndex >= yunFileList.size() - 1) {
                    if (playTimer != null) {
                        playTimer.cancle();
                        playTimer = null;
                    }
                    modelCallBack.updateVideoProgress(1.0f, 0);
                } else {//播放下一段视频
                    LogTools.debug("play", "push model ：self playYunFile");
                    playYunFile(yunFileList.get(playYunFileIndex + 1));
                }
            }
        }, new RxOnFinishListenner<Long>() {
            @Override
            public void onFinish(Long aLong) {

            }
        }, true);

        playTimer.setProgerssListenner(new VideoPlayer.ProgerssListenner() {
            @Override
            public void callback(int progres) {
                LogTools.d(tag, "playTimer progress " + progres);
                // Progress is capped at 98 percent here; the finish callback alone reports
                // completion.
                if (progres <= 98) {
                    modelCallBack.updateVideoProgress(progres / 100.0f, 0);
                }
            }
        });
        playTimer.start();
    }

    /**
     * Stops whichever source is selected. For cloud it also clears the index and returns the
     * status to stop, so a new clip can start.
     */
    private void closePushVideo() {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF)//关闭回放
            NativeCaller.StopPlayBack(uid);
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO)//关闭直播流
            closeLiveSteam();
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null)
                playTimer.cancle();
            playYunFileIndex = -100;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
    }

    /**
     * Clears per-device session state before another device is bound. It must run before setUID,
     * because its stop calls and the low-power removal use the current uid.
     */
    private void resetDate() {
        if (modelCallBack != null)
            modelCallBack.resetView();
        closePushVideo();
        isInOneMIn = false;
        haveTF = false;
        haveYun = false;
        videoName = null;
        callBackRecordFileSearchResultIndex = 0;
        yunFileList.clear();
        videoSize = 0;
        isStartPlayBack = false;
        // Restores the search flags so the next SD file search starts a fresh dealData loop.
        dealOver = true;
        loadOver = false;
        currentPageIndex = 0;
        if (listsSource != null) {
            synchronized (listsSource) {
                listsSource.clear();
            }
        }
        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
        LocalCameraData.LowerPowerDevices.remove(uid);
    }
}

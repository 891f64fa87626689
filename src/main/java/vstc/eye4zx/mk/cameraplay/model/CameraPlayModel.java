/*
 * Drives one live camera view: it takes native callbacks for connection state, video frames,
 * low-power wake state, CGI replies and preset-image events, keeps the current camera's uid,
 * password and connection status, and reports results through ICameraPlayModelCallBack. setUID
 * reads cached device information and the firmware string to tell the view which controls to show,
 * so a callback should be set and setPwd called before it. A status of 2 leads to openLiveStream,
 * which either posts message 1 to startPPPPLiveHandler directly or first asks for get_status.cgi
 * and lets CallBackGetStatus post it; the handler then starts the stream at the quality chosen by
 * getMultiStreamValue. Capture flags set by the UI are consumed by the next frame in setVideoData
 * on a ten-thread executor, and release stops the timer, the executor, the sound pool and the
 * stream.
 */
package vstc.eye4zx.mk.cameraplay.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.eye4zx.BaseApplication;
import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.data.SharedFlowData;
import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.view.TakeRouteView;
import vstc.eye4zx.mk.datautils.PresetImDataRepository;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.utils.Tools;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;

public class CameraPlayModel implements ICameraPlayModel, CameraPlayDao, CustomAudioRecorder.AudioRecordResult,
        BridgeService.BabyCallInterface, BridgeService.DB1NotifyInterface, BridgeService.LowPwerInterface,
        BridgeService.CameraPresetInterface, PresetImDataRepository.PresetImDataRepositoryCallBack {

    /**
     * Holds the runtime class name, so a subclass reports its own name; openLiveStream skips the
     * weak-password prompt when this contains "PushPlayModel".
     */
    protected String tag = this.getClass().getName();

    /**
     * Device id of the camera on screen; an empty value makes closeLiveSteam, sendTakeVideo,
     * sendSpeak and openLiveStream return without acting, and native callbacks are matched against
     * it.
     */
    protected String uid = "";

    /**
     * Device password, replaced by setPwd or resetPwd; it is embedded in every CGI request this
     * class sends.
     */
    protected String pwd = "12346";

    /**
     * Camera user set by setCUser; GetBabyThread sends it as the login name in its polling
     * request.
     */
    protected String cuser = "";

    protected String name = "";

    /**
     * When true, openLiveStream opens the stream even for the weak password instead of sending the
     * view to the reset screen.
     */
    private boolean weakPwdNoCheck = false;

    protected Context mContext;

    protected ICameraPlayModelCallBack mModelCallBack;

    /**
     * Last connection status from setStatus or from a type 0 or 7 message; openLiveStream acts
     * only on 2, and setStatus treats 8 as a wrong password.
     */
    protected int status;

    /**
     * One-based preset slot whose image the next captured frame should fill; -1 while no preset
     * capture is pending.
     */
    protected int savePresetPhotoIndex = -1;

    /**
     * Sum of the frame sizes of the current camera since the last MKSpeedTimerTask run, which
     * turns it into a rate and resets it.
     */
    private double sunVideoSpeed = 0;
    private SoundPool sp;

    /**
     * Scheduled once in the constructor for the speed task and cancelled in release; a cancelled
     * java.util.Timer cannot take new tasks.
     */
    private Timer speedTimer = new Timer();

    /**
     * Set by sendTakePhoto; the frame worker saves the captured bitmap to the SD card and clears
     * it.
     */
    private boolean needTakePhoto = false;

    /**
     * Set by setResetCruise when a preset slot has no image; the frame worker stores the captured
     * bitmap for savePresetPhotoIndex and clears it.
     */
    private boolean needSavePreserPhoto = false;

    /**
     * Gate read by setVideoData: when set, the next frame is decoded once, and the two flags above
     * decide where the bitmap goes.
     */
    private boolean needPhoto = false;

    /**
     * True until the first frame for this model's camera arrives; that frame marks the stream open
     * and refreshes the quality shown in the view.
     */
    private boolean isfristCamera = true;

    /**
     * Last request made through sendListen; sendSpeak uses it to choose the talk mode and release
     * stores it as the listen preference.
     */
    private boolean tempIsListen = false;

    /**
     * Whether the preset cruise is running; flipped by sendPanRresetCruise and cleared by
     * resetCruiseRun once it passes slot 5.
     */
    private boolean isRresetCruise = false;

    private boolean tempTakeVideo = false;

    private boolean tempTakeCurise = false;

    private boolean tempTakeSpeak = false;

    /**
     * Local privacy state, flipped by sendPrivacyPosition and overwritten by a cmd 2013 reply.
     */
    private boolean isPrivacy = false;

    /**
     * Created together with audioPlayer on the first listen request; setAudioData fills it and the
     * player reads from it.
     */
    private CustomBuffer AudioBuffer = null;

    private AudioPlayer audioPlayer = null;

    /**
     * Created on the first request to speak and reused afterwards; its recorded chunks arrive in
     * AudioRecordData.
     */
    private CustomAudioRecorder customAudioRecorder = null;

    /**
     * Local database; each user opens it and closes it again around a single task.
     */
    protected DatabaseUtil databaseUtils;

    /**
     * Path of the recording in progress, or null when none; stopping acts only while it is
     * non-null, so a second stop request does nothing.
     */
    private String strRecord;

    /**
     * Cameras offered for switching, each a map with cameraid, camera_name, camera_pwd,
     * camera_user and pppp_status; initOtherCameraList replaces the whole list under this object's
     * lock.
     */
    private List<Map<String, Object>> allCameraDataList = new ArrayList<Map<String, Object>>();

    /**
     * Set by the first frame; release posts a stop-stream message only while it is set.
     */
    protected boolean isOpening = false;

    private Bitmap photoBmp;

    /**
     * Network type read once in the constructor; getAPNType returns 1 for Wi-Fi, which equals
     * ConnectivityManager.TYPE_WIFI, so it selects the Wi-Fi or the mobile traffic counters.
     */
    private int netType = -1;

    /**
     * Frame sizes summed for every frame, counted before the uid check, so frames of other devices
     * are included; release converts the sum to megabytes.
     */
    public float currentFlow = 0;

    /**
     * Stored traffic totals in megabytes, loaded in the constructor for the network type; release
     * writes them back with this session added.
     */
    public float countFlow = 0;
    public float monthFlow = 0;

    /**
     * Device id whose first frame has already been saved as its preview picture, so each camera
     * gets one saved frame per change of camera.
     */
    private String saveUidImg = "";

    /**
     * Fixed pool of ten threads for frame capture, pan commands, the preset cruise, baby polling
     * and database reads; release shuts it down, after which initOtherCameraList does nothing.
     */
    private ExecutorService executor;

    /**
     * The one polling task started by sendBabyCMD, kept so the next call can stop it.
     */
    private GetBabyThread mGetBabyThread;

    /**
     * The running preset cruise, kept so sendPanRresetCruise can stop it.
     */
    private resetCruiseRun mresetCruiseRun;

    /**
     * User id from preferences, "appuser" if unset; it prefixes the preference files that hold the
     * saved zoom level and stream quality per camera.
     */
    protected String userId = "";

    private PresetImDataRepository mPresetImDataRepository;

    private List<String> remotePresetIm = new ArrayList<>(5);

    /**
     * Set when setUID turned the laser on; release then turns it off again unless isMsg is set.
     */
    private boolean isLaser = false;

    /**
     * When set, setUID leaves the laser state alone and release does not switch it off.
     */
    protected boolean isMsg = false;

    /**
     * Path of the last started recording, used for the media scan and the database entry when
     * recording stops.
     */
    private String tempPath = "";

    /**
     * Static uid of the camera shown by a plain CameraPlayModel; setUID writes it only when the
     * runtime class is exactly CameraPlayModel, and release stops the stream only when its own uid
     * matches.
     */
    public static String synchronPlayinguid = "";

    @Override
    public void AudioNoData() {

    }

    @Override
    public void CallBack_DatetimeParams(String did, int timezone,
            int tzone_hour, int tzone_min, String time) {
    }

    @Override
    public void babyCallInterface(String did, String monitor) {
        // Each value is cut out of the monitor string by its key; the charge field goes through
        // Integer.valueOf, which throws NumberFormatException unless it holds an integer.
        String current_temp = MyStringUtils.spitValue(monitor, "current_temp=");
        String current_rh = MyStringUtils.spitValue(monitor, "current_rh=");
        String current_power = MyStringUtils.spitValue(monitor, "current_power=");
        String charge = MyStringUtils.spitValue(monitor, "current_charge=");
        if (mModelCallBack != null) {
            mModelCallBack.updatebaby(current_temp, current_rh, current_power, Integer.valueOf(charge));
        }
    }

    @Override
    public void callBack_RecordSchParams(String did, int format, int segcount,
            int total) {
    }

    @Override
    public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
            int saturation, int flip, int frameRate, int mode) {
    }

    @Override
    public void callBackH264Data(String did, byte[] H264Data, int type, int iLen, int width, int height,
            int timestamp, int size) {

    }

    @Override
    public void lowpowerDevMag(String did, int nState) {
        // Wake-state callbacks for other devices are ignored.
        if (did.equals(uid)) {
            LogTools.debug("play", "Lowpower：---callback--- did=" + uid + ", nState=" + nState);
            // For these wake states the next step depends on the P2P state: -2 posts 102 to stop
            // and restart P2P, -1 posts 101 to start it, and a connected link (1) whose
            // live-stream state is 10 posts 1 to start the stream.
            if (nState == 21 || nState == 10 || nState == 30 || nState == 2) {
                if (NativeCaller.GetP2PConnetState(uid) == -2) {
                    Message msg = startPPPPLiveHandler.obtainMessage();
                    msg.what = 102;
                    msg.obj = uid;
                    msg.sendToTarget();
                } else if (NativeCaller.GetP2PConnetState(uid) == -1) {
                    Message msg = startPPPPLiveHandler.obtainMessage();
                    msg.what = 101;
                    msg.obj = uid;
                    msg.sendToTarget();
                } else {
                    if (NativeCaller.GetP2PConnetState(uid) == 1
                            && NativeCaller.GetPPPPLivestreamState(uid) == 10) {
                        Message msg = startPPPPLiveHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = uid;
                        msg.sendToTarget();
                    }
                }
            } else if (nState == 22) {
                // Inside PushPlayAcitvity the low-power message is posted only while
                // PushPlayAcitvity.isRealVideo is set; elsewhere it is posted for every low-power
                // camera. onlyBMG chooses 201 over 202.
                if (mContext instanceof PushPlayAcitvity) {
                    if (PushPlayAcitvity.isRealVideo) {
                        if (LowPowerUtils.isLowPower(uid)) {
                            if (LowPowerUtils.onlyBMG(uid)) {
                                Message msg = startPPPPLiveHandler.obtainMessage();
                                msg.what = 201;
                                msg.obj = uid;
                                msg.sendToTarget();
                            } else {
                                Message msg = startPPPPLiveHandler.obtainMessage();
                                msg.what = 202;
                                msg.obj = uid;
                                msg.sendToTarget();
                            }
                        }
                    }
                } else {
                    if (LowPowerUtils.isLowPower(uid)) {
                        if (LowPowerUtils.onlyBMG(uid)) {
                            Message msg = startPPPPLiveHandler.obtainMessage();
                            msg.what = 201;
                            msg.obj = uid;
                            msg.sendToTarget();
                        } else {
                            Message msg = startPPPPLiveHandler.obtainMessage();
                            msg.what = 202;
                            msg.obj = uid;
                            msg.sendToTarget();
                        }
                    }
                }
            } else if (nState == -3) {
                // Outside PushPlayAcitvity, 1001 is queued first so the wake sequence runs before
                // any reconnect: a negative P2P state then queues 210 to stop and restart P2P, and
                // a connected link with live-stream state 10 queues 1.
                if (!(mContext instanceof PushPlayAcitvity)) {
                    Message msg = startPPPPLiveHandler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = uid;
                    msg.sendToTarget();

                    int p2p_state = NativeCaller.GetP2PConnetState(uid);
                    if (p2p_state < 0) {
                        Message msg1 = startPPPPLiveHandler.obtainMessage();
                        msg1.what = 210;
                        msg1.obj = uid;
                        msg1.sendToTarget();
                    } else if (p2p_state == 1) {
                        if (NativeCaller.GetPPPPLivestreamState(uid) == 10) {
                            Message msg1 = startPPPPLiveHandler.obtainMessage();
                            msg1.what = 1;
                            msg1.obj = uid;
                            msg1.sendToTarget();
                        }
                    }
                }
            } else {
                // Any other state outside PushPlayAcitvity restarts P2P at once when it is down
                // (-1 or -2), then queues 201 or 202 for low-power cameras.
                if (!(mContext instanceof PushPlayAcitvity)) {
                    if (NativeCaller.GetP2PConnetState(uid) == -1
                            || NativeCaller.GetP2PConnetState(uid) == -2) {
                        LogTools.debug("play", "p2p：start uid=" + uid);
                        startPPPPModel();
                    }

                    if (LowPowerUtils.isLowPower(uid)) {
                        if (LowPowerUtils.onlyBMG(uid)) {
                            Message msg = startPPPPLiveHandler.obtainMessage();
                            msg.what = 201;
                            msg.obj = uid;
                            msg.sendToTarget();

                        } else {
                            Message msg = startPPPPLiveHandler.obtainMessage();
                            msg.what = 202;
                            msg.obj = uid;
                            msg.sendToTarget();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts P2P for the current uid with the current password; a null uid is skipped, an empty
     * one is not.
     */
    private void startPPPPModel(){
        if(uid == null){
            return;
        }
        DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
    }

    /**
     * Lowpower Status
     * **/
    @Override
    public void LowPwerCallBack(String did, String type, String param, String data) {
        // Only reports for the current uid with a callback attached are handled; the type string
        // selects which callback is used.
        if (did.equals(uid)) {
            if (mModelCallBack != null) {
                if(type.equals("o10_light")){
                    mModelCallBack.updateLightState(data.equals("1"));
                } else if(type.equals("o10_siren")){
                    mModelCallBack.updateSirenState(data.equals("1"));
                } else if (type.equals("2109") && param.equals("2")) {
                    // Data holds one digit per output, light, siren, then red; any digit other
                    // than 0 means on, so "102" gives light on, siren off and red on.
                    String staus_light = data.toString().substring(0, 1);
                    String staus_siren = data.toString().substring(1, 2);
                    String staus_red = data.toString().substring(2, 3);
                    mModelCallBack.updateLightState(!staus_light.equals("0"));
                    mModelCallBack.updateSirenState(!staus_siren.equals("0"));
                    mModelCallBack.updateRedState(!staus_red.equals("0"));
                } else if (type.equals("batteryRate")) {
                    // battery reports are handled by the power interface
                } else if(type.equals("2127")){
                    if (param.equals("1")) {
                        try {
                            // The first character is the human flag and the rest is the move flag,
                            // so "10" gives human true and move false; empty data throws inside
                            // the try and is only printed.
                            String human = data.substring(0, 1);
                            boolean humanFlag = false;
                            if (human != null && human.equals("1")) {
                                humanFlag = true;
                            }

                            String move = data.substring(1);
                            boolean moveFalg = false;
                            if (move != null && move.equals("1")) {
                                moveFalg = true;
                            }
                            mModelCallBack.cameraHumanStatus(humanFlag, moveFalg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if(type.equals("2138")){
                    // Signal updates apply only to onlyBMG cameras that have a mobile-camera
                    // record in LocalCameraData.
                    if (LowPowerUtils.onlyBMG(uid)) {
                        if(LocalCameraData.getMobileCamera(uid) != null){
                            mModelCallBack.update4GStatus(param, data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        if (did.equals(uid)) {
            LogTools.debug("play", "p2p：---msg--- did=" + did + ", msgType=" + type + ", param=" + param);
            // Types 0 and 7 carry the connection status in param.
            if (type == 0 || type == 7) {
                status = param;
                if (mModelCallBack != null) {
                    mModelCallBack.setStatus(status);
                }
                // Status 2 opens the stream only when the live-stream state is 10, and status 2 is
                // also written into the matching entry of allCameraDataList so switching back to
                // this camera restores it.
                if (status == 2) {
                    if (NativeCaller.GetPPPPLivestreamState(did) == 10) {
                        openLiveStream();
                    }
                }
                if (status == 2) {
                    for (int i = 0; i < allCameraDataList.size(); i++) {
                        Map<String, Object> data = allCameraDataList.get(i);
                        if (uid.equals((String) data.get("cameraid"))) {
                            allCameraDataList.get(i).put("pppp_status", param);
                        }
                    }
                }
            }
        }
        // Param 8 or -2 on a status message for this camera reports a wrong password to the view.
        if (did.equals(uid) && (type == 0 || type == 7) && (param == 8 || param == -2)) {
            if (mModelCallBack != null) {
                mModelCallBack.worngPwd();
            }
        }
    }

    @Override
    public void setVideoData(String did, final byte[] videobuf, final int h264Data, final int len, final int width, final int height, final int timestamp, final int size, int type) {


        // Traffic is counted for every device before the uid filter below.
        currentFlow += size;

        if (!did.equals(uid)) {
            return;
        }
        // The first frame of this model's camera marks the stream open and calls
        // getMultiStreamValue, which also refreshes the quality and zoom controls in the view.
        if (isfristCamera) {
            isfristCamera = false;
            isOpening = true;
            getMultiStreamValue();
        }
        sunVideoSpeed += size;
        if (mModelCallBack != null) {
            mModelCallBack.videoData(videobuf,h264Data, len, width, height);
        }
        // needPhoto is cleared on the callback thread before the frame goes to the executor, so
        // each request captures one frame; the worker decodes it with createVideoImg and, with a
        // callback attached, serves a pending photo request, a preset request or both.
        if (needPhoto) {
            needPhoto = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = createVideoImg(videobuf, h264Data, width, height, len);
                    if (mModelCallBack != null) {
                        if (needTakePhoto) {
                            mModelCallBack.savePhtoSucess();
                            Tools.savePicToSDcard(mContext, uid, bmp);
                            needTakePhoto = false;
                        }
                        if (needSavePreserPhoto) {
                            // The preset image is stored locally first, the view is told, then the
                            // local path is handed to saveRemotePresetIm; savePresetPhotoIndex
                            // then returns to -1.
                            String localPath = mPresetImDataRepository.saveLocalPresetIm(uid, savePresetPhotoIndex, bmp);
                            mModelCallBack.savePresetPhtoSucess();
                            mPresetImDataRepository.saveRemotePresetIm(uid, savePresetPhotoIndex, localPath);
                            savePresetPhotoIndex = -1;
                            needSavePreserPhoto = false;
                        }
                    }
                }
            });
        }

        // The first frame of each new device is saved as its preview picture on its own thread;
        // saveUidImg is set on this thread right away so later frames start no more threads. The
        // decode test matches the one in createVideoImg.
        if (!saveUidImg.equals(did)) {

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (h264Data < 1 || width <= 0 || height <= 0) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(videobuf, 0, len);
                        Tools.saveFirstVideoPicToSDcard(uid, bmp);
                    } else {
                        Bitmap bmp = createVideoImg(videobuf, h264Data, width, height, len);
                        Tools.saveFirstVideoPicToSDcard(uid, bmp);
                    }
                }
            }.start();

            saveUidImg = did;
        }
    }

    @Override
    public void tfCardPlay(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp, float position, float playbackPosition) {

    }

    @Override
    public void tfCardRecord(String did, float position, int state) {

    }

    @Override
    public void CallPresetBackMessages(String did, final String strTmp,
                                       int perset) {
        // Reply code 24761 carries a presetid counted from 1 and the view gets it counted from 0,
        // so presetid=3 becomes 2; a non-numeric value makes Integer.valueOf throw.
        if (perset == 24761) {
            if (mModelCallBack != null && did.equals(uid)) {
                String mResponse = MyStringUtils.spitValue(strTmp, "presetid=");
                mModelCallBack.updateC46sWatchPosition(Integer.valueOf(mResponse) - 1);
            }
        }

    }

    @Override
    public void setCallBackTransCMDString(String did, String strCmd) {
        // Replies are read only for the current camera with a callback attached; the cmd and
        // command fields pick the reply kind.
        if (mModelCallBack != null && did.equals(uid)) {
            String cmd = MyStringUtils.spitValue(strCmd, "cmd=");
            String command = MyStringUtils.spitValue(strCmd, "command=");
            // cmd 2013 with command 2 carries privacyflag; "1" means on, and the state is both
            // shown and saved for this camera.
            if (cmd.equals("2013") && command.equals("2")) {
                String isprivacy = MyStringUtils.spitValue(strCmd, "privacyflag=");
                isPrivacy = isprivacy.equals("1");
                mModelCallBack.updateC46s(isPrivacy);
                MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
            } else if (cmd.equals("2120") && command.equals("1")) {
                String laser = MyStringUtils.spitValue(strCmd, "InfraredLaser=");
                mModelCallBack.updateLaserState(laser.equals("1"));
            }
        }
    }

    /**
     * Preset Photo
     * **/
    @Override
    public void remoteRequsetFail(final String did, final String errorStr) {
        // A failed remote preset request is reported to the view as a forced logout with the
        // repository's error text.
        if (mModelCallBack != null) {
            mModelCallBack.forceLoginOut(did, errorStr);
        }
    }

    @Override
    public void downLoadCompelete() {
        // After the repository finishes a download, the view reloads preset images through the
        // same callback used after a save.
        if (mModelCallBack != null) {
            mModelCallBack.savePresetPhtoSucess();
        }
    }

    /**
     * Report sites in this class check the callback for null first, so passing null, as release
     * does, silences the model.
     */
    @Override
    public void setICameraPlayModelCallBack(ICameraPlayModelCallBack mCallBack) {
        this.mModelCallBack = mCallBack;
    }

    @Override
    public void setUID(String uid) {
        // getSimpleName reports the runtime class, so subclasses do not write the shared uid.
        if(this.getClass().getSimpleName().equals("CameraPlayModel")){
            synchronPlayinguid=uid;
        }
        this.uid = uid;

        // Low-power cameras need a running P2P link and a wake-up: state -2 stops P2P before
        // starting it again, and any other state except connected (1) just starts it.
        if(LowPowerUtils.isLowPower(uid)){
            if(NativeCaller.GetP2PConnetState(uid) == -2){
                LogTools.debug("play", "p2p：restart uid=" + uid);
                DualauthenticationUtils.stopPPPPAuto(uid);
                startPPPPModel();
            }else if(NativeCaller.GetP2PConnetState(uid) != 1){
                LogTools.debug("play", "p2p：start uid=" + uid);
                startPPPPModel();
            }

            // onlyBMG cameras are woken and then kept active for 30; the others are kept active
            // for 30 and then woken.
            if(LowPowerUtils.onlyBMG(uid)){
                LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);
                NativeCaller.FlowAwakenDevice(uid);
                LogTools.debug("play", "Lowpower：---FlowKeepDeviceActive--- did=" + uid + ", time=30");
                NativeCaller.FlowKeepDeviceActive(uid,30);
            }else{
                LogTools.debug("play", "Lowpower：---MagLowpowerKeepDeviceActive--- did=" + uid + ", time=30");
                NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
                LogTools.debug("play", "Lowpower：---MagLowpowerAwakenDevice--- did=" + uid);
                NativeCaller.MagLowpowerAwakenDevice(uid);
            }
        }

        // Preset images for this uid are loaded before the capability checks.
        mPresetImDataRepository.initPresetImList(uid);

        // Every capability report below needs a callback, so setICameraPlayModelCallBack must come
        // before setUID; the firmware string comes from getSystemVer and is "0" when unknown.
        if (mModelCallBack != null) {
            if (SystemVer.isMP3Ver(uid, getSystemVer(uid))) {
                mModelCallBack.cameraType(CameraType.MP3);
            } else if (SystemVer.isBaByVer(uid, getSystemVer(uid))) {
                mModelCallBack.cameraType(CameraType.BABY);
            } else {
                mModelCallBack.cameraType(CameraType.NORMAL);
            }

            mModelCallBack.is265Camera(SystemVer.support265(uid, getSystemVer(uid)));

            // The camera_minor permission marks a shared camera; for other permissions no call is
            // made.
            if(DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor")){
                mModelCallBack.isShareCamera(true);
            }
            if(SystemVer.supportVR60(uid,getSystemVer(uid))){
                mModelCallBack.isVrCamera(true);
            }else{
                mModelCallBack.isVrCamera(false);
            }
            // device_model_type "2" marks a pictures camera and also sets the VR flag, even when
            // supportVR60 reported false just above.
            String isPictures = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "device_model_type");
            if(isPictures.equals("2")){
                mModelCallBack.isVrCamera(true);
                mModelCallBack.isPicturesCamera(true);
            }else{
                mModelCallBack.isPicturesCamera(false);
            }

            String echocancellationStr = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_echocancel_lationVer");
            if(echocancellationStr.equals("1")){
                mModelCallBack.cancelEcho(true);
            }else{
                mModelCallBack.cancelEcho(false);
            }

            // The is54Camera code: support54 firmware gives 3 when camera_havemotor is not "",
            // "-1" or "0", else 2; light-and-siren firmware gives 7 for supportOEM, 6 when the
            // motor is not "1" to "3", else 1; other firmware gives 4 or 5 by preset support when
            // the motor is "" or "-1", 3 for "1" to "3", else 4. For example motor "2" on other
            // firmware gives 3 and isMotorChoice("2").
            String stepMotor = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemotor");
            if(SystemVer.support54(uid, getSystemVer(uid))){
                if (!stepMotor.equals("") && !stepMotor.equals("-1") && !stepMotor.equals("0")) {
                    LogTools.debug("play", "camera type：is 54Camera(3)");
                    mModelCallBack.is54Camera(3);
                }else{
                    LogTools.debug("play", "camera type：is 54Camera(2)");
                    mModelCallBack.is54Camera(2);
                }
            }else if(SystemVer.supportLightAndSiren(getSystemVer(uid))){
                if(SystemVer.supportOEM(getSystemVer(uid))){
                    LogTools.debug("play", "camera type：is 54Camera(7)");
                    mModelCallBack.is54Camera(7);
                } else if(!"1".equals(stepMotor) && !"2".equals(stepMotor) && !"3".equals(stepMotor)){
                    LogTools.debug("play", "camera type：is 54Camera(6)");
                    mModelCallBack.is54Camera(6);
                }else {
                    LogTools.debug("play", "camera type：is 54Camera(1)");
                    mModelCallBack.is54Camera(1);
                    mModelCallBack.isMotorChoice(stepMotor);
                }
                // Light-and-siren firmware also asks the camera for the current light and siren
                // state.
                Native_CGI.getLightAndSirenStatte(uid, pwd);
            }else{
                if("-1".equals(stepMotor) || "".equals(stepMotor)){
                    if(SystemVer.supportPreset(uid, getSystemVer(uid))){
                        LogTools.debug("play", "camera type：is 54Camera(4)");
                        mModelCallBack.is54Camera(4);
                    }else{
                        LogTools.debug("play", "camera type：is 54Camera(5)");
                        mModelCallBack.is54Camera(5);
                    }
                } else if("1".equals(stepMotor) || "2".equals(stepMotor) || "3".equals(stepMotor)){
                    LogTools.debug("play", "camera type：is 54Camera(3)");
                    mModelCallBack.is54Camera(3);
                    mModelCallBack.isMotorChoice(stepMotor);
                }else{
                    LogTools.debug("play", "camera type：is 54Camera(4)");
                    mModelCallBack.is54Camera(4);
                }
            }

            String havingLight = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelight");
            String haveingSiren = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havesiren");
            String haveingReblue = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_have_redblue");

            if (mModelCallBack != null) {
                if (haveingReblue != null && "1".equals(haveingReblue)) {
                    mModelCallBack.isRed(true);
                } else {
                    mModelCallBack.isRed(false);
                }
            }

            // Light and siren flags are reported only when the firmware lacks light-and-siren
            // support or the camera has red-blue lights, and the state is queried when any of the
            // three values is "1".
            if (!SystemVer.supportLightAndSiren(getSystemVer(uid)) || (haveingReblue != null && "1".equals(haveingReblue))) {
                if (mModelCallBack != null) {
                    if (havingLight != null && "1".equals(havingLight)) {
                        mModelCallBack.isLight(true);
                    } else {
                        mModelCallBack.isLight(false);
                    }
                    if (haveingSiren != null && "1".equals(haveingSiren)) {
                        mModelCallBack.isSiren(true);
                    } else {
                        mModelCallBack.isSiren(false);
                    }
                }
                if ((havingLight != null && "1".equals(havingLight)) || (haveingSiren != null && "1".equals(haveingSiren)) || (haveingReblue != null && "1".equals(haveingReblue))) {
                    Native_CGI.getLightAndSirenStatte(uid, pwd);
                }
            }

            // For onlyBMG cameras the cached signal is shown at once; if none is cached a cmd 2138
            // command 0 request is sent, and its reply arrives in LowPwerCallBack as type 2138.
            if (LowPowerUtils.onlyBMG(uid)) {
                String comleStr = "";
                if(LocalCameraData.getMobileCamera(uid) != null){
                    comleStr = (String) LocalCameraData.getMobileCamera(uid).get("camera_signal");
                }
                if(comleStr==null || "".equals(comleStr) || comleStr.isEmpty()){
                    NativeCaller.TransferMessage(uid, "trans_cmd_string.cgi?cmd=" + 2138 + "&command=" + 0 + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                }
                mModelCallBack.update4GStatus(comleStr, MySharedPreferenceUtil.getMobileOperator(mContext, uid));
            }

            if (SystemVer.isC13S(getSystemVer(uid))) {
                mModelCallBack.haveLight(false);
            } else {
                mModelCallBack.haveLight(true);
            }
            // The TF card flag needs device_have_sdcard first; after that only camera_havetf "0"
            // hides it.
            if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_have_sdcard")) {
                String havingSdcard = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havetf");
                if (havingSdcard.equals("0")) {
                    mModelCallBack.haveTfcard(false);
                } else {
                    mModelCallBack.haveTfcard(true);
                }
            } else {
                mModelCallBack.haveTfcard(false);
            }

            boolean support_cs = false;
            // Cloud storage support means a row for this uid exists in the IsSupportCS table.
            if (XdbUtils.getDbUtils(mContext).findSingleBean(
                    IsSupportCS.class, "uid",
                    uid) != null) {
                support_cs = true;
            }

            mModelCallBack.haveYun(support_cs);

            String havingHorn = MySharedPreferenceUtil.getDeviceInformation(mContext, uid,
                    "camera_havehorn");
            String havingMic = MySharedPreferenceUtil.getDeviceInformation(mContext, uid,
                    "camera_havemic");

            LogTools.debug("play", "camera type：haveHron=" + havingHorn);

            // A horn or mic value of "" or "-1" counts as unknown, and then no call is made, so
            // the view keeps its earlier state.
            if (!havingHorn.equals("") && !havingHorn.equals("-1")) {
                if (havingHorn.equals("1")) {
                    mModelCallBack.haveHron(true);
                } else {
                    mModelCallBack.haveHron(false);

                }
            }

            if (!havingMic.equals("") && !havingMic.equals("-1")) {
                if (havingMic.equals("1")) {
                    mModelCallBack.haveMic(true);
                } else {
                    mModelCallBack.haveMic(false);
                }
            }

            String havingLaser = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
            // With a known laser value and isMsg unset, "1" switches the laser on now and sets
            // isLaser so release can switch it off; the state is then queried and the reply
            // arrives through setCallBackTransCMDString.
            if (!havingLaser.equals("") && !havingLaser.equals("-1")) {
                if(!isMsg){
                    if (havingLaser.equals("1")) {
                        isLaser = true;
                        setLaserState(true);
                        mModelCallBack.updateLaserState(true);
                    } else {
                        mModelCallBack.updateLaserState(false);
                    }
                }
                if (havingLaser.equals("1")) {
                    mModelCallBack.haveLaser(true);
                } else {
                    mModelCallBack.haveLaser(false);
                }
                getLaserState();
            } else {
                mModelCallBack.haveLaser(false);
            }

            mModelCallBack.updateFuncationView();
            mModelCallBack.isCameraFocus(SystemVer.isSupportFocus(uid, getSystemVer(uid)));
            mModelCallBack.isCameraEnlarge(SystemVer.isSupportEnlarge(getSystemVer(uid)));

            multipleChoice( uid);

            String humanTrack = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect");
            String humanMove = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect");

            // Both values come from camera_havehuman_detect, so the human-motion flag is true for
            // "1" or "2".
            if(humanTrack.equals("1") || humanMove.equals("2")){
                mModelCallBack.isCameraHumanMotion(true);
            }else{
                mModelCallBack.isCameraHumanMotion(false);
            }

            String haveHuman = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect");
            // Human detection also queries the tracking state.
            if (haveHuman.equals("1")) {
                mModelCallBack.isCameraHuman(true);
                Native_CGI.getHumanTrack(uid, pwd);
            } else {
                mModelCallBack.isCameraHuman(false);
            }

            // Either Rzi firmware check loads the linked devices from the local database in the
            // background.
            if (SystemVer.isSupportRzi(uid,getSystemVer(uid)) || SystemVer.isSupportRzi_zigbee(uid,getSystemVer(uid))) {
                getRziDeviceData(uid);
            }

            // The privacy control is shown for supportC46s firmware or when camera_haveprivacy is
            // "1"; both paths query the state, whose reply arrives as cmd 2013.
            if(SystemVer.supportC46s(uid, getSystemVer(uid))){
                Native_CGI.getPrivacyState(uid, pwd);
                mModelCallBack.isC46s(true);
            }else{
                String privacy = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_haveprivacy");
                if("1".equals(privacy)){
                    Native_CGI.getPrivacyState(uid, pwd);
                    mModelCallBack.isC46s(true);
                }else{
                    mModelCallBack.isC46s(false);
                }
            }

            // Battery cameras register a power listener that forwards batteryRate reports for this
            // uid, then ask for get_status.cgi and cmd 2106 command 7; getbatteryRateAction
            // repeats the same steps.
            if (LowPowerUtils.isLowPower(uid) || SystemVer.isVO5(getSystemVer(uid)) || SystemVer.isVO8(getSystemVer(uid))
                    || MySharedPreferenceUtil.getBatteryRateUid(null, uid)) {
                BridgeService.setPowerInterface(new BridgeService.PwerInterface() {

                    @Override
                    public void PwerCallBack(String did, String type, String param, String data) {
                        if (uid.equals(did)) {
                            if (mModelCallBack != null) {
                                if (type.equals("batteryRate")) {
                                    mModelCallBack.isPowerInfo(param, data);
                                }
                            }
                        }
                    }
                });
                mModelCallBack.isPowerDevice(true);
                LogTools.debug("play", "cgi：get_status.cgi uid=" + uid);
                NativeCaller.TransferMessage(uid, "get_status.cgi"
                        + "?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="
                        + pwd, 1);
                NativeCaller.TransferMessage(
                        uid,
                        "trans_cmd_string.cgi?cmd=2106&command=7&mark=123456789"
                                + "&loginuse=admin&loginpas=" + pwd, 1);
            } else {
                mModelCallBack.isPowerDevice(false);
            }

            boolean isSupportAlarm = SystemVer.supportAlarm(uid,
                    getSystemVer(uid));
            mModelCallBack.isAlarmDevice(isSupportAlarm);
            // supportLowPowerDB firmware stores the listen preference as 1 each time a camera is
            // set.
            if(SystemVer.supportLowPowerDB(getSystemVer(uid))){
                saveTalkOrListener(1);
            }
            // isDBCamera: low-power Wi-Fi-or-4G cameras get true unless the motor value is "1";
            // other low-power cameras get true when the firmware lacks low-power OSD support, or
            // has it but is not isS1Deices; non-low-power cameras get false.
            if(LowPowerUtils.isLowPower(uid)){
                if(LowPowerUtils.isWifiOr4G(uid)){
                    LogTools.debug("play", "camera type：DB1--->BMW & BMG");
                    if(stepMotor != null && stepMotor .equals("1")){
                        mModelCallBack.isDBCamera(false);
                    }else{
                        mModelCallBack.isDBCamera(true);
                    }
                }else if(!SystemVer.supportOSDOnLowPower(getSystemVer(uid))){
                    LogTools.debug("play", "camera type：DB1--->true");
                    mModelCallBack.isDBCamera(true);
                }else{
                    if(!SystemVer.isS1Deices(getSystemVer(uid))){
                        LogTools.debug("play", "camera type：DB1--->true");
                        mModelCallBack.isDBCamera(true);
                    }else {
                        LogTools.debug("play", "camera type：DB1--->false");
                        mModelCallBack.isDBCamera(false);
                    }
                }
            }else{
                LogTools.debug("play", "camera type：DB1--->false");
                mModelCallBack.isDBCamera(false);
            }
            // isBaByVer firmware starts the ten-second polling; other firmware stops any poller
            // left from the previous camera.
            boolean isSupporBaby = SystemVer.isBaByVer(uid,
                    getSystemVer(uid));
            sendBabyCMD(isSupporBaby);
        }

    }

    /**
     * Decides the zoom selector from the cached MaxZoomMultiple. Without a value, zoom-multiple
     * firmware or camera_have_focus "2" gives fourMul and restores the saved level through
     * getZoomMultiple, otherwise no. With a value, "5", "10", "18" and "30" map to their enums and
     * anything else to no, then CurZoomMultiple is reported, or -1 when it is not a number. Any
     * exception is caught and printed, leaving later reports unsent.
     */
    private void multipleChoice(String deviceId){
        try {
            String maxMultiple = MySharedPreferenceUtil.getDeviceInformation(mContext, deviceId, "MaxZoomMultiple");
            LogTools.debug("play", "multiple：multiple=" + maxMultiple);
            if (maxMultiple == null || maxMultiple.trim().isEmpty() || "-1".equals(maxMultiple)) {
                if (SystemVer.isSupportZoomMul(deviceId, getSystemVer(deviceId))) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fourMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fourMul);
                    }
                    getZoomMultiple();
                } else {
                    String haveFocus = MySharedPreferenceUtil.getDeviceInformation(mContext, deviceId, "camera_have_focus");
                    if ("2".equals(haveFocus)) {
                        LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fourMul);
                        if (mModelCallBack != null) {
                            mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fourMul);
                        }
                        getZoomMultiple();
                    } else {
                        LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.no);
                        if (mModelCallBack != null) {
                            mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.no);
                        }
                    }
                }
            } else {
                String curMultiple = MySharedPreferenceUtil.getDeviceInformation(mContext, deviceId, "CurZoomMultiple");
                if ("5".equals(maxMultiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fiveMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fiveMul);
                    }
                } else if ("10".equals(maxMultiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.tenMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.tenMul);
                    }
                } else if ("18".equals(maxMultiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.eighteenMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.eighteenMul);
                    }
                } else if ("30".equals(maxMultiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.thirtyMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.thirtyMul);
                    }
                } else {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.no);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.no);
                    }
                }
                LogTools.debug("play", "multiple：curMultiple=" + curMultiple);
                if(mModelCallBack != null){
                    int current = -1;
                    try {
                        current =  Integer.valueOf(curMultiple);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mModelCallBack.updateZoomMultiple(current);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only stores the password; unlike resetPwd it does not reconnect.
     */
    @Override
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public void setWeakPwdNoCheck(boolean noCheck) {
        this.weakPwdNoCheck = noCheck;
    }

    /**
     * Updates the field and this camera's cached entry, so switching back keeps the new password,
     * then restarts P2P with it.
     */
    @Override
    public void resetPwd(String pwd) {
        this.pwd = pwd;
        for (int i = 0; i < allCameraDataList.size(); i++) {
            Map<String, Object> data = allCameraDataList.get(i);
            if (uid.equals((String) data.get("cameraid"))) {
                allCameraDataList.get(i).put("camera_pwd", pwd);
            }
        }
        DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
    }

    @Override
    public void setCUser(String user) {
        this.cuser = user;
    }

    @Override
    public void setCName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUser() {
        return cuser;
    }

    /**
     * Status 2 opens the stream and 8 reports a wrong password; every status is then passed to the
     * view.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
        LogTools.debug("play", "LiveStream：uid=" + uid + ", status=" + this.status);
        if (status == 2) {
            openLiveStream();
        } else if (status == 8) {
            if (mModelCallBack != null) {
                mModelCallBack.worngPwd();
            }
        }
        if (mModelCallBack != null) {
            mModelCallBack.updateCameraState(status);
        }
    }

    @Override
    public void openLiveStream() {
        LogTools.debug("play", "LiveStream：open live stream uid=" + uid + ", status=" + status);
        // Needs a camera and status 2; otherwise nothing happens.
        if (!uid.equals("") && status == 2) {
            // The weak-password check sends the view to reset the password instead of streaming;
            // it is skipped for models whose class name contains PushPlayModel and after
            // setWeakPwdNoCheck(true).
            if (pwd.equals("888888") && DualConfig.isShowWeakPwd(uid) && !this.tag.contains("PushPlayModel") && !weakPwdNoCheck) {
                if (mModelCallBack != null) {
                    mModelCallBack.toRestPwd(uid);
                }
                return;
            }
            String isPixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
            String multiple = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "MaxZoomMultiple");

            boolean isMStar = DualConfig.isMStar(uid);
            LogTools.debug("play", "LiveStream：open live stream uid=" + uid + ", pixelShift=" + isPixelShift + ", multiple=" + multiple + ", isMStar=" + isMStar);

            if (isMStar) {// mStar设备需要查询视频格式(是否支持H265)
                Native_CGI.getDeviceVideoFormat(uid, pwd);
            }

            // Cameras with pixel shift, a known zoom multiple or DualConfig.isMStar first refresh
            // get_status.cgi on a shared pool thread; CallBackGetStatus then saves the new values
            // and posts message 1, so the quality choice uses fresh data. All other cameras post
            // message 1 at once.
            if ((isPixelShift != null && isPixelShift.equals("1")) || (multiple != null && !multiple.trim().isEmpty() && !"-1".equals(multiple)) || isMStar) {
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("play", "LiveStream：open live stream get_status.cgi uid=" + uid);
                        NativeCaller.TransferMessage(uid, "get_status.cgi"
                                + "?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="
                                + pwd, 1);
                    }
                });
            } else {
                Message msg = startPPPPLiveHandler.obtainMessage();
                msg.what = 1;
                msg.obj = uid;
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void closeLiveSteam() {
        if (uid.equals("")) {
            return;
        }
        // The message carries the current uid, so the stop applies to this camera even if uid
        // changes before the handler runs.
        Message msg = startPPPPLiveHandler.obtainMessage();
        msg.what = 0;
        msg.obj = uid;
        msg.sendToTarget();
    }

    @Override
    public void sendTakePhoto() {
        // Plays the sound loaded in the constructor and leaves the capture to the next frame in
        // setVideoData.
        sp.play(1, 1, 1, 1, 0, 1.0f);
        needTakePhoto = true;
        needPhoto = true;
    }

    @Override
    public void sendTakeVideo(boolean isRecording) {
        if (uid.equals("")) {
            return;
        }

        // The file is DCIM/EyeCloud/<camera name>_<date>.mp4. tempPath keeps the path for the
        // media scan and the phone's list of the camera's videos when recording stops.
        tempTakeVideo = isRecording;
        if (isRecording) {
            File file = new File(
                    Environment.getExternalStorageDirectory(),
                    "DCIM/EyeCloud");
            if (!file.exists()) {
                file.mkdirs();
            }

            // The name is the camera name, an underscore and the date; ".mp4" is appended to its
            // absolute path.
            String date = Tools.getStrDate();
            String name = LocalCameraData.getCameraName(uid);
            name += "_" + date;
            File desFile = new File(file, name);
            strRecord = desFile.getAbsolutePath();
            strRecord += ".mp4";
            tempPath = strRecord;

            // Local recording is started between two camera_control requests with param 26 and
            // value 1.
            NativeCaller.TransferMessage(uid, "camera_control.cgi?param=" + 26 + "&value=" + 1 + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            NativeCaller.RecordLocal(uid, strRecord, 1);
            NativeCaller.TransferMessage(uid, "camera_control.cgi?param=" + 26 + "&value=" + 1 + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        } else {
            // Stopping ends the local recording, asks for a media scan both by broadcast and
            // through insertIntoMediaStore, and records the file as a video of this camera in the
            // local database; strRecord is cleared last.
            if (strRecord != null) {
                NativeCaller.RecordLocal(uid, "", 0);
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(tempPath)));
                BaseApplication.getContext().sendBroadcast(intent);
                insertIntoMediaStore(BaseApplication.getContext(), true, new File(
                        tempPath), System.currentTimeMillis());

                databaseUtils.open();
                databaseUtils.createVideoOrPic(uid, tempPath, "video", Tools.getStrDate());
                databaseUtils.close();
                strRecord = null;
            }
        }
    }

    /**
     * Adds a file to the MediaStore video or image table, chosen by isVideo, then asks
     * MediaScannerConnection to scan it with a listener that does nothing. A timeTaken of 0 is
     * replaced by the current time, and orientation is set only for images.
     */
    public static void insertIntoMediaStore(final Context context,
                                            final boolean isVideo, final File out, long timeTaken) {
        ContentResolver photoResover = context.getContentResolver();
        if (timeTaken == 0) {
            timeTaken = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put(isVideo ? MediaStore.Video.Media.TITLE
                : MediaStore.Images.Media.TITLE, out.getName());
        values.put(isVideo ? MediaStore.Video.Media.DISPLAY_NAME
                : MediaStore.Images.Media.DISPLAY_NAME, out.getName());
        values.put(
                isVideo ? MediaStore.Video.VideoColumns.DATE_TAKEN
                        : MediaStore.Images.ImageColumns.DATE_TAKEN,
                timeTaken);
        values.put(isVideo ? MediaStore.Video.VideoColumns.DATE_MODIFIED
                : MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(isVideo ? MediaStore.Video.VideoColumns.DATE_ADDED
                : MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        if (!isVideo) {
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
        }
        values.put(isVideo ? MediaStore.Video.Media.DATA
                : MediaStore.Images.Media.DATA, out.getAbsolutePath());
        values.put(
                isVideo ? MediaStore.Video.Media.SIZE
                        : MediaStore.Images.Media.SIZE, out.length());
        values.put(isVideo ? MediaStore.Video.Media.MIME_TYPE
                : MediaStore.Images.Media.MIME_TYPE, "video/mp4");

        photoResover.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
        MediaScannerConnection.scanFile(context,
                new String[] {out.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    @Override
    public void savePhoto(Bitmap bitmap) {
        // Saves a bitmap the caller already holds, with the same sound as sendTakePhoto, on the
        // calling thread.
        sp.play(1, 1, 1, 1, 0, 1.0f);
        Tools.savePicToSDcard(mContext, uid, bitmap);
    }

    /**
     * Synchronized on this object, as are sendSpeak and sendChangeToOther. Starting clears queued
     * audio before playback and the native audio start; stopping runs only when the player exists
     * and is playing, so a stop before any start just records the flag.
     */
    @Override
    synchronized public void sendListen(boolean isListen) {
        tempIsListen = isListen;
        if (isListen) {
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            LogTools.debug("play", "listen ：native PPPPStartAudio uid=" + uid);
            NativeCaller.PPPPStartAudio(uid);
        } else if (audioPlayer != null && audioPlayer.isAudioPlaying()) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStop();
            LogTools.debug("play", "listen ：native PPPPStopAudio uid=" + uid);
            NativeCaller.PPPPStopAudio(uid);
        }
    }

    @Override
    synchronized public void sendSpeak(boolean isSpeak, int type) {
        // The recorder is created only for a start request, so a stop before any start returns
        // early; talk mode 1 is used while listening and 0 otherwise.
        if (customAudioRecorder == null && isSpeak) {
            customAudioRecorder = new CustomAudioRecorder(this, mContext);
        }
        if (uid.equals("") || customAudioRecorder == null) {
            return;
        }
        if (isSpeak) {
            customAudioRecorder.StartRecord();
            if(tempIsListen){
                NativeCaller.PPPPStartTalk2(uid, 1);
            }else{
                NativeCaller.PPPPStartTalk2(uid, 0);
            }
        } else {
            customAudioRecorder.StopRecord();
            NativeCaller.PPPPStopTalk(uid);
        }
    }

    /**
     * Stops recording, listening, talking and cruises as release does, but keeps the executor,
     * timer, sound pool and callback so the model can go on.
     */
    @Override
    public void changeFullRelease() {
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);

        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
        }

        closePanCruise();
    }

    /**
     * The close message carries the old uid. Password and user are set before setUID because
     * setUID sends CGI requests with the password, and setStatus comes last so status 2 opens the
     * new stream. position indexes allCameraDataList, whose pppp_status must be an Integer.
     */
    @Override
    synchronized public void sendChangeToOther(int position) {
        this.closeLiveSteam();
        name = (String) allCameraDataList.get(position).get("camera_name");
        setPwd((String) allCameraDataList.get(position).get("camera_pwd"));
        setCUser((String) allCameraDataList.get(position).get("camera_user"));
        setUID((String) allCameraDataList.get(position).get("cameraid"));
        setStatus((Integer) allCameraDataList.get(position).get("pppp_status"));
    }

    @Override
    public void sendMove2(int operateType) {
        NativeCaller.PPPPPTZControl(uid, operateType);
    }

    /**
     * Runs on the executor; 26 starts and 27 stops the vertical cruise.
     */
    @Override
    public void sendPanVerticalCruise(final boolean isOn) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isOn) {
                    NativeCaller.PPPPPTZControl(uid, 26);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 27);
                }
            }
        });
    }

    /**
     * Runs on the executor; 28 starts and 29 stops the horizontal cruise.
     */
    @Override
    public void sendPanHorizontalCruise(final boolean isOn) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isOn) {
                    NativeCaller.PPPPPTZControl(uid, 28);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 29);
                }
            }
        });
    }

    /**
     * Each direction uses a pair of setPanZ codes, start then stop: up 0/1, down 2/3, left 4/5,
     * right 6/7.
     */
    @Override
    public void sendPanUpCruise(boolean isOn) {
        if (isOn) {
            Native_CGI.setPanZ(uid, pwd, 0, 0);
        } else {
            Native_CGI.setPanZ(uid, pwd, 1, 0);
        }
    }

    @Override
    public void sendPanDownCruise(boolean isOn) {
        if (isOn) {
            Native_CGI.setPanZ(uid, pwd, 2, 0);
        } else {
            Native_CGI.setPanZ(uid, pwd, 3, 0);
        }
    }

    @Override
    public void sendPanLeftCruise(boolean isOn) {
        if (isOn) {
            Native_CGI.setPanZ(uid, pwd, 4, 0);
        } else {
            Native_CGI.setPanZ(uid, pwd, 5, 0);
        }
    }

    @Override
    public void sendPanRightCruise(boolean isOn) {
        if (isOn) {
            Native_CGI.setPanZ(uid, pwd, 6, 0);
        } else {
            Native_CGI.setPanZ(uid, pwd, 7, 0);
        }
    }

    /**
     * Toggles the preset cruise.
     * **/
    @Override
    public void sendPanRresetCruise(boolean isOn) {
        isRresetCruise = !isRresetCruise;
        if (isRresetCruise) {
            mresetCruiseRun = new resetCruiseRun();
            executor.execute(mresetCruiseRun);
        } else {
            if (mresetCruiseRun != null) {
                mresetCruiseRun.closeRun();
            }
        }
    }

    /**
     * Visits preset slots 1 to 5 in order; each slot with an image gets PTZ code 31 + (slot - 1) *
     * 2 followed by a five-second wait, so slot 3 gives 35. Slots without an image are passed with
     * no wait. After slot 5 it ends and clears isRresetCruise.
     */
    class resetCruiseRun implements Runnable {
        private int i = 1;
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                if (getPresetBitmapFilePath(i) == null) {
                    i++;
                } else {
                    NativeCaller.PPPPPTZControl(uid, 31 + (i - 1) * 2);
                    i++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (i > 5) {
                    isRun = false;
                    isRresetCruise = false;
                }
            }

        }

        /**
         * The stop takes effect at the next loop check, so a sleep already started finishes first
         * unless the thread is interrupted.
         */
        public void closeRun() {
            isRun = false;
        }
    }

    /**
     * position counts from 1 while the list counts from 0; null means the slot has no image, and
     * position must lie within the list.
     */
    @Override
    public String getPresetBitmapFilePath(int position) {
        return mPresetImDataRepository.getPresetImList(uid).get(position - 1);
    }

    /**
     * Types 19, 20 and 16 go out as PTZ commands, 17 and 18 as camera controls carrying value; any
     * other type is ignored.
     */
    @Override
    public void sendC34Cmd(int type, int value) {
        if(type==19||type==20){
        NativeCaller.PPPPPTZControl(uid, type);
        }
        if(type==16){
            NativeCaller.PPPPPTZControl(uid, 16);
        }
        if(type==18||type==17){
            NativeCaller.PPPPCameraControl(uid, type,value);
        }
    }

    @Override
    public void sendLight(boolean isOn) {
        Native_CGI.setLightState(uid, pwd, isOn);
    }

    @Override
    public void sendSiren(boolean isOn) {
        Native_CGI.setSireState(uid, pwd, isOn);
    }

    @Override
    public void sendRed(boolean isOn) {
        Native_CGI.setRedState(uid, pwd, isOn);
    }

    /**
     * isOn is not read; the local flag is flipped and sent, and the view and stored preference are
     * updated only with a callback attached.
     */
    @Override
    public void sendPrivacyPosition(boolean isOn) {
        isPrivacy = !isPrivacy;
        Native_CGI.setPrivacy(uid, pwd, isPrivacy);
        if(mModelCallBack != null){
            mModelCallBack.updateC46s(isPrivacy);
            MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
        }
    }

    /**
     * An empty slot gets code 30 + (position - 1) * 2 and arms the capture flags so the next frame
     * becomes its image; a filled slot gets 31 + (position - 1) * 2. Position 2 gives 32 when
     * empty and 33 when filled.
     */
    @Override
    public void setResetCruise(final int position) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (getPresetBitmapFilePath(position) == null) {
                    savePresetPhotoIndex = position;
                    needPhoto = true;
                    needSavePreserPhoto = true;
                    NativeCaller.PPPPPTZControl(uid, 30 + (position - 1) * 2);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 31 + (position - 1) * 2);
                }
            }
        });
    }

    @Override
    public void setC46sWatchPosition(int key) {
        Native_CGI.setC64WatchPosition(uid, pwd, key);
    }

    @Override
    public void getLaserState() {
        String havingLaser = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
        // Queries only when camera_havelaser is known, that is neither "" nor "-1".
        if (!havingLaser.equals("") && !havingLaser.equals("-1")) {
            Native_CGI.getLaserState(uid, pwd);
        }
    }

    @Override
    public void setLaserState(boolean isOn) {
        Native_CGI.setLaserState(uid, pwd, isOn);
    }

    /**
     * Removes the stored image, refreshes the view, then sends 62 + (position - 1) * 2, so
     * position 1 gives 62 and position 5 gives 70.
     */
    @Override
    public void deletePresetCruise(int position) {
        mPresetImDataRepository.deletePresetIm(uid,position);
        if (mModelCallBack != null) {
            mModelCallBack.savePresetPhtoSucess();
        }
        NativeCaller.PPPPPTZControl(uid, 62 + (position - 1) * 2);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getPwd() {
        return pwd;
    }

    /**
     * Saves the level in the userId_zoomMultiple file under this uid, then sends setPanZ 21 to 24
     * for levels 1 to 4; other levels are saved but nothing is sent.
     */
    @Override
    public void zoomMultiple(int multiple) {
        String uidStr = userId + "_zoomMultiple";
        mContext.getSharedPreferences(uidStr, Context.MODE_PRIVATE).edit().putString(uid, String.valueOf(multiple)).commit();
        if (multiple == 4) {
            Native_CGI.setPanZ(uid, pwd, 24, 0);
        } else if (multiple == 3) {
            Native_CGI.setPanZ(uid, pwd, 23, 0);
        } else if (multiple == 2) {
            Native_CGI.setPanZ(uid, pwd, 22, 0);
        } else if (multiple == 1) {
            Native_CGI.setPanZ(uid, pwd, 21, 0);
        }
    }

    /**
     * Reads the level saved by zoomMultiple, -1 if none, and reports it; a stored non-number makes
     * Integer.valueOf throw.
     */
    public void getZoomMultiple() {
        String uidStr = userId + "_zoomMultiple";
        int multiple = Integer.valueOf(mContext.getSharedPreferences(uidStr, Context.MODE_PRIVATE).getString(uid, "-1"));
        if (mModelCallBack != null) {
            mModelCallBack.updateZoomMultiple(multiple);
        }
    }

    @Override
    public void sendMultiple(int multiple) {
        // The level goes out as the argument of setPanMul code 84.
        Native_CGI.setPanMul(uid, pwd, 84, multiple);
    }

    @Override
    public void backRoute(final TakeRouteView.CHOICE_TYPE select) {
        // PTZ command 1 is sent first, then the route code: 80 for cycle, 79 for updown, 78 for
        // poly; any other choice sends only the first command.
        NativeCaller.PPPPPTZControl(uid, 1);
        if (select == TakeRouteView.CHOICE_TYPE.cycle) {
            Native_CGI.setPanZ(uid, pwd, 80, 0);
        } else if (select == TakeRouteView.CHOICE_TYPE.updown) {
            Native_CGI.setPanZ(uid, pwd, 79, 0);
        } else if (select == TakeRouteView.CHOICE_TYPE.poly) {
            Native_CGI.setPanZ(uid, pwd, 78, 0);
        }

    }

    /**
     * Wraps each received audio chunk in a buffer item marked with audio_buffer_start_code for the
     * AudioPlayer; any exception, including one from a buffer not yet created by sendListen, is
     * caught and printed.
     */
    @Override
    public void setAudioData(byte[] buffer, int len) {
        try {
            CustomBufferData customData = new CustomBufferData();
            CustomBufferHead customHead = new CustomBufferHead();
            customHead.length = len;
            customHead.startcode = audio_buffer_start_code;
            customData.head = customHead;
            customData.data = buffer;
            AudioBuffer.addData(customData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closeOldCameraPlayDao() {
        if (mModelCallBack != null) {
            mModelCallBack.pushResetView();
        }
    }

    @Override
    public void AudioRecordData(byte[] data, int size) {
        // Sends each recorded microphone chunk to the camera as talk audio.
        NativeCaller.PPPPTalkAudioData(uid, data, size);
    }

    @Override
    public void release() {
        // The laser is switched off only if setUID switched it on.
        if(isLaser && !isMsg){
            setLaserState(false);
        }
        // The listen state is stored so initOtherCameraList can restore the listen view next time.
        if(tempIsListen){
            LogTools.debug("play", "listen：save--->sp 1");
            saveTalkOrListener(1);
        }else{
            LogTools.debug("play", "listen：save--->sp 0");
            saveTalkOrListener(0);
        }
        if (speedTimer != null) {
            speedTimer.cancel();
        }
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);

        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
        }

        closePanCruise();

        sendBabyCMD(false);

        // Pending handler messages are dropped first; the stop message posted below comes after
        // this, so it still runs. The callback is cleared before it, so no later native callback
        // reaches the view.
        startPPPPLiveHandler.removeCallbacksAndMessages(null);//直接去除全部任务

        setICameraPlayModelCallBack(null);
        // The stream is stopped only if it was opened and this uid is the one recorded for the
        // plain model.
        if (isOpening && uid.equals(synchronPlayinguid)) {
            Message msg = startPPPPLiveHandler.obtainMessage();
            msg.what = 3;
            msg.obj = uid;
            msg.sendToTarget();

            isOpening = false;
        }
        // shutdownNow interrupts running tasks; the cruise and baby loops were told to stop just
        // above, so the interrupt only ends their current sleep.
        executor.shutdownNow();
        sp.release();

        // Two divisions by 1024 turn the summed sizes into megabytes, so 5,242,880 adds 5.0 to
        // both the total and the monthly counter of the network type.
        float flowMb = (float) (currentFlow / 1024.0 / 1024.0);
        if (netType == ConnectivityManager.TYPE_WIFI) {
            SharedFlowData.setSharedPreferencewifiFlowData(
                    countFlow + flowMb, mContext);
            SharedFlowData.setSharedPreferencewifiMonthFlowData(
                    monthFlow + flowMb, mContext);
        } else {
            SharedFlowData.setSharedPreference3gFlowData(countFlow
                    + flowMb, mContext);
            SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow
                    + flowMb, mContext);
        }
        // A low-power camera shown while PushPlayAcitvity.isRealVideo is set is kept active for 10
        // more.
        if(LowPowerUtils.isLowPower(uid)){
            LogTools.debug("lowper","开始进入休眠倒计60s");
            if (PushPlayAcitvity.isRealVideo) {
                if(LowPowerUtils.onlyBMG(uid)){
                    NativeCaller.FlowKeepDeviceActive(uid,10);
                }else{
                    NativeCaller.MagLowpowerKeepDeviceActive(uid, 10);
                }
            }
        }
    }

    /**
     * Runs on the Timer thread every five seconds: the summed sizes divided by 1024 and by 5 give
     * the rate, so 51,200 gives 10 and is shown as "10". Rates of 1 or less are not reported, and
     * the sum restarts on each run.
     */
    class MKSpeedTimerTask extends TimerTask {
        @Override
        public void run() {
            double k = sunVideoSpeed / 1024.0;
            k = k / 5;// speedTimer里的时间
            String speed = new DecimalFormat("0.##").format(k);
            if (mModelCallBack != null && k > 1) {
                mModelCallBack.videoSpeed(speed);
            }
            sunVideoSpeed = 0;
        }
    }

    /**
     * Runs on the executor and reports the combined list from that thread. Rzi rows are copied as
     * they are; zigbee rows are kept only when mark starts with 80, 71 or 42, which set the type
     * to Zigbee_Bulb, Zigbee_Socket or Zigbee_Environment. Both cursors and the database are
     * closed before reporting.
     */
    protected void getRziDeviceData(final String did) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<RziInfraredDevice> data = new ArrayList<RziInfraredDevice>();
                databaseUtils.open();
                Cursor c = databaseUtils.findRZIDev(did);
                while (c.moveToNext()) {
                    RziInfraredDevice rzi = new RziInfraredDevice();
                    rzi.mac = c.getString(c.getColumnIndex("mac"));
                    rzi.name = c.getString(c.getColumnIndex("name"));
                    rzi.type = c.getString(c.getColumnIndex("type"));
                    data.add(rzi);
                }

                Cursor temp = databaseUtils.findRZIZIGBEEDev(did);
                while (temp.moveToNext()) {
                    String scenesId = temp.getString(temp.getColumnIndex("mark"));
                    if (scenesId.startsWith("80") || scenesId.startsWith("71") || scenesId.startsWith("42")) {
                        RziInfraredDevice rzi = new RziInfraredDevice();
                        rzi.mac = temp.getString(temp.getColumnIndex("mac"));
                        rzi.name = temp.getString(temp.getColumnIndex("name"));
                        if (scenesId.startsWith("80")) {
                            rzi.type = "Zigbee_Bulb";
                        } else if (scenesId.startsWith("71")) {
                            rzi.type = "Zigbee_Socket";
                        } else if (scenesId.startsWith("42")) {
                            rzi.type = "Zigbee_Environment";
                        }
                        data.add(rzi);
                    }
                }

                temp.close();
                c.close();
                databaseUtils.close();

                if (mModelCallBack != null) {
                    mModelCallBack.updateRziDev(data);
                }

            }
        });
    }

    /**
     * Sends stop for both pan cruises and stops the preset cruise only while it runs, since
     * sendPanRresetCruise toggles.
     */
    private void closePanCruise() {
        sendPanVerticalCruise(false);
        sendPanHorizontalCruise(false);
        if (isRresetCruise) {
            sendPanRresetCruise(false);
        }
    }

    /**
     * Any running poller is told to stop before a new one starts, so each model has one active
     * poller at most.
     */
    protected void sendBabyCMD(boolean isOn) {
        if (isOn) {
            if (mGetBabyThread != null) {
                mGetBabyThread.closeRun();
            }
            mGetBabyThread = new GetBabyThread();
            executor.execute(mGetBabyThread);
        } else {
            if (mGetBabyThread != null) {
                mGetBabyThread.closeRun();
            }
        }
    }

    /**
     * Sends cmd 2001 command 0 with the camera user and password every ten seconds until closeRun.
     */
    class GetBabyThread implements Runnable {
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                NativeCaller.TransferMessage(uid,
                        "trans_cmd_string.cgi?cmd=2001&command=0"
                                + "&loginuse=" + cuser
                                + "&loginpas=" + pwd, 1);
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void closeRun() {
            isRun = false;
        }
    }

    /**
     * Returns null for cameras that are not low-power, VO5 or VO8; otherwise a new Timer that
     * calls getbatteryRateAction after 30 s and then every 30 s, which the caller must cancel.
     */
    @Override
    public Timer getbatteryRate() {
        Timer timer = null;
        if(LowPowerUtils.isLowPower(uid)
                || SystemVer.isVO5(getSystemVer(uid))
                || SystemVer.isVO8(getSystemVer(uid))){
            timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getbatteryRateAction();
                }
            }, 30000, 30000);

        }
        return timer;
    }

    /**
     * Needs a callback and a non-empty uid and password; it registers a fresh power listener on
     * each run, then asks for get_status.cgi and cmd 2106 command 7.
     */
    public void getbatteryRateAction(){
        if (mModelCallBack != null) {
            if (uid != null && !uid.equals("")&& pwd!=null&&!pwd.equals("")){
                BridgeService.setPowerInterface(new BridgeService.PwerInterface() {

                    @Override
                    public void PwerCallBack(String did, String type, String param, String data) {
                        if (uid.equals(did)) {
                            if (mModelCallBack != null) {
                                if (type.equals("batteryRate")) {
                                    mModelCallBack.isPowerInfo(param, data);
                                }
                            }
                        }
                    }
                });

                mModelCallBack.isPowerDevice(true);
                LogTools.debug("play", "cgi：get_status.cgi uid=" + uid);
                NativeCaller.TransferMessage(uid, "get_status.cgi"
                        + "?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="
                        + pwd, 1);
                NativeCaller.TransferMessage(
                        uid,
                        "trans_cmd_string.cgi?cmd=2106&command=7&mark=123456789"
                                + "&loginuse=admin&loginpas=" + pwd, 1);
            }
        }


    }

    /**
     * Start code written into each audio buffer head by setAudioData.
     */
    int audio_buffer_start_code = 0x00FF00FF;

    /**
     * Saves the quality in the userId_Device_MultiStream file under this uid, then sends camera
     * control 16 with it; getMultiStreamValue reads the same entry.
     */
    @Override
    public void setMultiStreamValue(int value) {
        String uidStr = userId + "_Device_MultiStream";
        mContext.getSharedPreferences(uidStr, Context.MODE_PRIVATE).edit().putString(uid, String.valueOf(value)).commit();
        NativeCaller.PPPPCameraControl(uid, 16, value);

    }

    /**
     * Starts the stream without the status and weak-password checks, skipping pixel-shift cameras
     * and the -2 result of getMultiStreamValue.
     */
    @Override
    public void forceOpenLiveStream() {
        String isPixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
        if (isPixelShift == null || !isPixelShift.equals("1")) {
            int streamValue = getMultiStreamValue();
            LogTools.debug("play", "LiveStream：force open ######StartPPPPLivestream###### uid=" + uid + ", streamValue=" + streamValue);
            if (streamValue != -2) {
                NativeCaller.StartPPPPLivestream(uid, 10, streamValue);
            }
        }
    }

    /**
     * Works out the stream quality q from the saved choice, the phone and the device, reports it
     * with the super and pixel flags, refreshes the zoom selector, and returns q or -2; callers
     * skip StartPPPPLivestream on -2.
     */
    @Override
    public int getMultiStreamValue() {
        String uidStr = userId + "_Device_MultiStream";
        int q = Integer.valueOf(mContext.getSharedPreferences(uidStr, Context.MODE_PRIVATE).getString(uid, "-1"));
        boolean isHighDevice = SystemVer.support265(uid, getSystemVer(uid));

        boolean isSuper = false;
        boolean pixelCurrent = false;
        String isPixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");

        // support265 devices on a phone where Tools.getPhoneTotalMemory is below 2.8 or the API
        // level is below 23 get 2. Otherwise an unset (-1) choice becomes 100 for a pixel-shift
        // camera whose camera_pixel is "300" and 2 for any other camera; on other devices unset
        // becomes 2.
        if (isHighDevice) {
            double memory = Tools.getPhoneTotalMemory();
            if (memory < 2.8 || Integer.parseInt(Build.VERSION.SDK) < 23) {
                q = 2;
            } else {
                if (q == -1) {
                    if (isPixelShift != null && isPixelShift.equals("1")) {
                        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");
                        if (pixel != null) {
                            if (pixel.equals("300")) {
                                q = 100;
                            } else {
                                q = 2;
                            }
                        } else {
                            q = 2;
                        }
                    } else {
                        q = 2;
                    }
                }
            }
        } else {
            if (q == -1) {
                q = 2;
            }
        }

        // q is then fitted to the camera: a pixel-shift camera with pixel "300" sets pixelCurrent
        // and moves 1 to 2; every other camera moves 100 to 2. Example: support265 device, enough
        // memory, API 28, unset choice, pixel shift "1", pixel "300" gives 100 with isSuper and
        // pixelCurrent true.
        if (isPixelShift != null && isPixelShift.equals("1")) {
            isSuper = true;
            String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");
            if (pixel != null && pixel.equals("300")) {
                pixelCurrent = true;
                if (q == 1) {
                    q = 2;
                }
            } else if (q == 100) {
                q = 2;
            }
        } else if (q == 100) {
            q = 2;
        }

        LogTools.debug("play", "LiveStream：getMultiStreamValue return q=" + q);

        if(mModelCallBack != null){
            mModelCallBack.updateQlity(isSuper, pixelCurrent, q);
        }
        multipleChoice(uid);

        // q of 1 on a DualConfig.isMStarH265 camera is reported through MStarUpdate and returned
        // as -2, so no stream is started; mstarReset clears this case.
        if (q == 1) {
            boolean isMStarH265 = DualConfig.isMStarH265(uid);
            LogTools.debug("play", "Livestream：getMultiStreamValue isSuper=" + isSuper + ", pixelCurrent=" + pixelCurrent + ", return q=" + q + ", isMStarH265=" + isMStarH265);
            if (isMStarH265) {
                if(mModelCallBack != null){
                    mModelCallBack.MStarUpdate(true);
                }
                return -2;
            }
        }
        return q;
    }

    /**
     * Saves quality 2, which getMultiStreamValue never turns into -2, and reopens the stream.
     */
    @Override
    public void mstarReset() {
        setMultiStreamValue(2);
        openLiveStream();
    }

    /**
     * Firmware string cached per uid in the system_firm preferences; "0" when none is stored.
     */
    protected String getSystemVer(String uid) {
        String ver = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(uid, "0");
        return ver;
    }

    /**
     * Frames with no decoder data or without a valid size are decoded by BitmapFactory as a
     * compressed image; others are converted by PPPManager to RGB 565 and copied into a width by
     * height bitmap at two bytes per pixel.
     */
    private Bitmap createVideoImg(byte[] videoBuffer, int h264Data, int width, int height, int frameSize) {
        Bitmap bmp;
        if (h264Data < 1 || width <= 0 || height <= 0) {
            bmp = BitmapFactory.decodeByteArray(videoBuffer, 0, frameSize);
        } else {
            PPPManager.VideoFrame vf = new PPPManager.VideoFrame();
            vf.videoBuffer = videoBuffer;
            vf.width = width;
            vf.height = height;
            vf.h264Data = h264Data;
            ByteBuffer rgb = PPPManager.shareInstance().getRgb565(vf);
            bmp = Bitmap.createBitmap(vf.width, vf.height, Bitmap.Config.RGB_565);
            bmp.copyPixelsFromBuffer(rgb);
        }
        return bmp;
    }

    public CameraPlayModel(Context mContext) {
        this.mContext = mContext;
        // The speed task first runs after 2.5 s and then every 5 s, matching the divisor in
        // MKSpeedTimerTask.
        speedTimer.schedule(new MKSpeedTimerTask(), 2500, 5000);
        databaseUtils = new DatabaseUtil(mContext);// 初始化数据库
        executor = Executors.newFixedThreadPool(10);
        // The SoundPool plays at most one stream at a time on the music stream.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sp.load(this.mContext, R.raw.cutpic, 1); // sound played when taking a photo
        // netType is read once, so all of the session's traffic goes to the counters of the
        // network in use at construction.
        netType = getAPNType(mContext);
        if (netType == ConnectivityManager.TYPE_WIFI) {
            countFlow = SharedFlowData.getSharedPreferencewifiFlowData(mContext);
            monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(mContext);
        } else {
            countFlow = SharedFlowData.getSharedPreference3gFlowData(mContext);
            monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(mContext);
        }
        userId = MySharedPreferenceUtil.getString(mContext, "userid",
                "appuser");// 用户ID
        // Preset image events come back through remoteRequsetFail and downLoadCompelete.
        mPresetImDataRepository = PresetImDataRepository.getInstace(mContext);
        mPresetImDataRepository.setmCallBack(this);

    }

    /**
     * Does nothing once the executor is shut down. On a pool thread it restores the listen view
     * when the saved preference is 1, copies LocalCameraData.listItems without entries whose
     * pppp_status is 3, 4, 5, 6, 7 or 20, and finds the current camera's index in the copy, 0 if
     * absent. The list is swapped under this object's lock, the same one sendChangeToOther holds.
     */
    private void initOtherCameraList() {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int localCurrIndex = 0;
                if (getTalkOrListener() == 1) {
                    if (mModelCallBack != null) {
                        mModelCallBack.initStutsView(1);
                    }
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                if (LocalCameraData.listItems != null
                        && LocalCameraData.listItems.size() > 0) {
                    for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                        Map<String, Object> data = LocalCameraData.listItems.get(i);
                        // Each entry must hold pppp_status as an Integer; a missing value would
                        // throw when unboxed.
                        int pppp_status = (Integer) data.get("pppp_status");
                        if (pppp_status == 4 || pppp_status == 3
                                || pppp_status == 7 || pppp_status == 5
                                || pppp_status == 6
                                || pppp_status == 20) {
                            continue;
                        }
                        list.add(data);
                        if (((String) data.get("cameraid")).equals(uid)) {
                            localCurrIndex = list.size() - 1;
                        }
                    }
                }
                if (localCurrIndex < 0) {
                    localCurrIndex = 0;
                }
                synchronized (CameraPlayModel.this) {
                    allCameraDataList = list;
                }
                if (mModelCallBack != null)
                mModelCallBack.getOtherCameraList(list,
                        localCurrIndex);
            }
        });
    }

    /**
     * Stored per camera in a preference file named from the uid plus TalkOrListener; 1 means
     * listening was on.
     */
    private void saveTalkOrListener(int tag){
        String uidStr = uid + "TalkOrListener";
        mContext.getSharedPreferences(uidStr, Context.MODE_PRIVATE).edit().putInt(uid, tag).commit();
    }

    private int getTalkOrListener(){
        String uidStr = uid + "TalkOrListener";
        return mContext.getSharedPreferences(uidStr, Context.MODE_PRIVATE).getInt(uid, 0);
    }

    /**
     * Returns -1 with no active network or a mobile network without extra info; a mobile network
     * gives 3 when the extra info is "cmnet" in any letter case and 2 otherwise; Wi-Fi gives 1;
     * any other type stays -1.
     */
    public int getAPNType(Context context) {
        int netType = -1;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getExtraInfo() == null) {
                return netType;
            }
            if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the model, one at a time in posting order. Stream cases 0, 1 and 3 use the uid
     * carried in msg.obj, while cases 101, 102, 1001 and 210 use the uid field as it is when the
     * message runs.
     */
    protected Handler startPPPPLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final String mUid = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    LogTools.debug("play", "LiveStream：startPPPPHandle 0 uid="
                            + mUid + ", ######StopPPPPLivestream######");
                    NativeCaller.StopPPPPLivestream(mUid);
                    break;
                // The stream is started only when the live-stream state is 10, at the quality from
                // getMultiStreamValue, and not at all when that returns -2.
                case 1:
                    LogTools.debug("play", "LiveStream：startPPPPHandle 1 uid="
                            + mUid + ", GetPPPPLivestreamState="
                            + NativeCaller.GetPPPPLivestreamState(mUid));
                    if (NativeCaller.GetPPPPLivestreamState(mUid) == 10) {
                        int streamValue = getMultiStreamValue();
                        LogTools.debug("play", "LiveStream：startPPPPHandle 1 uid="
                                + mUid + ", ######StartPPPPLivestream######" + "streamValue="
                                + streamValue);
                        if (streamValue != -2) {
                            NativeCaller.StartPPPPLivestream(mUid, 10,
                                    streamValue);
                        }
                    }
                    break;
                case 3:
                    LogTools.debug("play", "LiveStream：startPPPPHandle 3 uid="
                            + mUid + ", ######StopPPPPLivestream######");
                    NativeCaller.StopPPPPLivestream(mUid);
                    break;
                case 101:
                    LogTools.debug("play", "p2p：startPPPPHandle 101 start uid=" + uid);
                    startPPPPModel();
                    break;
                case 102:
                    LogTools.debug("play", "p2p：startPPPPHandle 102 restart uid=" + uid);
                    DualauthenticationUtils.stopPPPPAuto(uid);
                    startPPPPModel();
                    break;
                // Wake sequence for low-power cameras: onlyBMG cameras are initialised, woken and
                // kept active for 30; the others are initialised, kept active for 30 and woken.
                case 1001:
                    if (LowPowerUtils.isLowPower(uid)) {
                        if (LowPowerUtils.onlyBMG(uid)) {
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
                            NativeCaller.FlowInitDevice(uid);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
                            NativeCaller.FlowAwakenDevice(uid);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowKeepDeviceActive--- did=" + uid + ", time=30");
                            NativeCaller.FlowKeepDeviceActive(uid, 30);
                        } else {
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerInitDevice--- did=" + uid);
                            NativeCaller.MagLowpowerInitDevice(uid);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerKeepDeviceActive--- did=" + uid + ", time=30");
                            NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerAwakenDevice--- did=" + uid);
                            NativeCaller.MagLowpowerAwakenDevice(uid);
                        }
                    }
                    break;
                // Stops P2P with stopP2pForPlay, where case 102 uses stopPPPPAuto, then starts it
                // again.
                case 210:
                    LogTools.debug("play", "p2p：startPPPPHandle 210 restart uid=" + uid);
                    DualauthenticationUtils.stopP2pForPlay(uid);
                    startPPPPModel();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initOtherList() {
        initOtherCameraList();
    }

    @Override
    public void onResume() {
        isStop = false;
        LogTools.debug("play","onResume------isStop="+isStop);
    }

    /**
     * While isStop is set, CallBackGetStatus ignores replies until onResume clears it.
     */
    @Override
    public void onStop() {
        isStop = true;
        LogTools.debug("play","onStop------isStop="+isStop);
    }

    protected boolean isStop = false;

    @Override
    public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
        LogTools.debug("play", "p2p：GetStatus isStop=" + isStop);
        if (did.equals(uid) && !isStop) {

            // Parsing goes on only when spitValueError returns true; otherwise the reply is
            // dropped.
            if (MyStringUtils.spitValueError(resultPbuf)) {
            } else {
                return;
            }

            // Each value is cached per device; camera_pixel, camera_pixel_shift and
            // MaxZoomMultiple are read back by getMultiStreamValue, openLiveStream and
            // multipleChoice.
            String pixel = MyStringUtils.spitValue(resultPbuf, "pixel");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixel);

            final String shift = MyStringUtils.spitValue(resultPbuf, "support_pixel_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", shift);

            LogTools.debug("play", "p2p：GetStatus did=" + did + ", status=" + status + ", pixelVideo=" + pixel + ", pixelShift=" + shift);

            String max = MyStringUtils.spitValue(resultPbuf, "MaxZoomMultiple");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "MaxZoomMultiple", max);
            String cur = MyStringUtils.spitValue(resultPbuf, "CurZoomMultiple");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "CurZoomMultiple", cur);
            try {
                // An IcType value that starts with a quote loses its first and last characters, so
                // "\"ABC\"" is stored as ABC; the try keeps a bad value from stopping the rest of
                // the parse.
                String icType = MyStringUtils.spitValue(resultPbuf, "IcType=");
                if (icType != null && icType.length() > 0 && icType.startsWith("\"")) {
                    icType = icType.substring(1, icType.length() - 1);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ic_type", icType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String sipport_h264_h265_shift = MyStringUtils.spitValue(resultPbuf, "support_h264_h265_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveh265", sipport_h264_h265_shift);

            // A support_h264_h265_shift of "1" also queries the device's video format.
            if (sipport_h264_h265_shift != null && "1".equals(sipport_h264_h265_shift)) {
                Native_CGI.getDeviceVideoFormat(did, pwd);
            }
            LogTools.debug("play", "cgi callback：get status status=" + status + ", pixelShift=" + shift + ", pixelVideo=" + pixel + ", MaxZoomMultiple=" + max + ", CurZoomMultiple=" + cur + ", cameraHaveH265=" + sipport_h264_h265_shift);
            // With status 2, a camera that openLiveStream deferred (pixel shift, known zoom
            // multiple or DualConfig.isMStar) now posts message 1 to start the stream; the test
            // uses the max value just parsed.
            if (status == 2) {
                String isPixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
                boolean isMStar = DualConfig.isMStar(uid);
                if ((isPixelShift != null && isPixelShift.equals("1")) || (max != null && !max.trim().isEmpty() && !"-1".equals(max)) || isMStar) {
                    Message msg = startPPPPLiveHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = uid;
                    msg.sendToTarget();
                }
            }

        }

    }

}

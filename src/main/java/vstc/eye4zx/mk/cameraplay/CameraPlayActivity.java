/*
 * Runs the live camera playback screen as the go-between for a CameraPlayView and a
 * CameraPlayModel, each wired to call back into this activity. Once bound, BridgeService holds the
 * model in its static callback slots so device events reach it; the model then reports results
 * here, and they are passed on to the view, several of them by posting to the UI thread. User
 * actions from the view, pan, route and preset widgets go back to the model as device commands, or
 * they start other screens. The stream opens in onStart and closes in onStop, and listen state is
 * restored on the resume that follows a stop. Teardown runs through backFinish and onDestroy.
 */
package vstc.eye4zx.mk.cameraplay;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.util.LanguageUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import vstc.eye4zx.activity.CDeviceWeakPwdSettingActivity;
import vstc.eye4zx.activity.EnvironmentDetailsActivity;
import vstc.eye4zx.activity.ITFPlayActivity;
import vstc.eye4zx.activity.SCameraSettingMainActivity;
import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.bean.results.OfflineBean;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.cameraplay.model.CameraPlayModel;
import vstc.eye4zx.mk.cameraplay.model.ICameraPlayModel;
import vstc.eye4zx.mk.cameraplay.view.CameraPlayView;
import vstc.eye4zx.mk.cameraplay.view.CircleTickView;
import vstc.eye4zx.mk.cameraplay.view.ICameraPlayView;
import vstc.eye4zx.mk.cameraplay.view.TakePanViewCallBack;
import vstc.eye4zx.mk.cameraplay.view.TakePresetViewCallBack;
import vstc.eye4zx.mk.cameraplay.view.TakeRouteView;
import vstc.eye4zx.mk.cameraplay.view.TakeRouteViewCallBack;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.widgts.NetCheckTipDialog;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.AuthReAddManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;
import vstc.eye4zx.utilss.ShakeListener;
import vstc.eye4zx.widgets.InfoDialog;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;

import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Implements the model callback and all four view-side callback interfaces, so neither the view
 * nor the model talks to the other directly; every exchange passes through a method of this class.
 */
public class CameraPlayActivity extends AbsBaseActivity implements ICameraPlayModel.ICameraPlayModelCallBack, ICameraPlayView.ICameraPlayViewCallBack, TakePanViewCallBack, TakeRouteViewCallBack, TakePresetViewCallBack {
    /**
     * Stays null until onServiceConnected runs, so onResume and onDestroy check it before use.
     */
    protected BridgeService mBridgeService;

    /**
     * Lifecycle phase used to decide whether to restore listen state; in this class only init and
     * stop are ever assigned, no is the starting value, and only stop is tested (in onResume).
     */
    private enum LISTEN_RESUME {
        init, stop, front, no
    }

    protected ICameraPlayView view;
    protected ICameraPlayModel model;
    protected ShakeListener mShakeListener = null;
    /**
     * Set once the back key has started backFinish, so later back presses skip straight to super.
     * It is distinct from Activity.isFinishing(), which is the method worngPwd calls.
     */
    private boolean isFinishing = false;
    /**
     * Takes the return value of bindService and is set again on connect; onDestroy unbinds only
     * when it is true.
     */
    private boolean isBindServer = false;
    /**
     * Becomes true when the cloud button check succeeds. While it is set, onConfigurationChanged
     * skips its normal handling and onActivityResult forces portrait.
     */
    private boolean isOpenYunFile = false;
    /**
     * Starts at 0, then takes the pppp_status extra (-1 if that extra is absent) on connect, and
     * is later updated by the model's setStatus callback; clickSubBtn passes it on as a string.
     */
    private int status = 0;
    private LISTEN_RESUME listenResume = LISTEN_RESUME.no;
    /**
     * True when listening was active as the settings screen was opened; onResume consumes it after
     * a stop and then clears it.
     */
    private boolean isListenSetting = false;
    /**
     * Last listen state the view asked for through takeListen; it is consumed and cleared in
     * onResume after a stop.
     */
    private boolean isListenFront = false;
    // 是否是从推送过来的标识
    protected boolean isNotFromPush = true;
    /**
     * Re-read from the cameraid extra each time it is needed, in the receiver and in onResume.
     */
    private String mUid = "";
    /**
     * Time in milliseconds of the last accepted shake, used for the 3 second debounce in onStart.
     */
    private long shakeTime;

    /**
     * Registered through AuthReAddManager in initActivity, and unregistered in onDestroy, each
     * only when isNotFromPush is true.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后弹窗提示用户重新添加设备
            String uid = intent.getStringExtra("uid");
            // The dialog shows only when the broadcast names the camera this screen is playing;
            // broadcasts for other UIDs are ignored.
            mUid = getIntent().getStringExtra("cameraid");
            if (uid.equals(mUid)) {
                InfoDialog infoDialog = new InfoDialog(CameraPlayActivity.this);
                infoDialog.setResetConfig();
                infoDialog.show();
            }
        }
    };

    /**
     * Timer returned by the model's battery polling once connected; onDestroy cancels it if it was
     * ever set.
     */
    private Timer batteryTimer = null;

    /**
     * Receives the BridgeService binder; all per-camera setup of the model waits for this
     * callback.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            isBindServer = true;
            // The binder is cast to BridgeService.ControllerBinder, which holds only if the bound
            // service is the in-process BridgeService.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            // These casts need CameraPlayModel to implement CameraPlayDao and the four
            // BridgeService interfaces; if any is missing, a ClassCastException is thrown here.
            // The static slots now send device events to this screen's model.
            mBridgeService.setCameraPlayActivity((CameraPlayDao) (model));
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
            BridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
            BridgeService.presetInter = (BridgeService.CameraPresetInterface) model;
            // Copies name, password, weak-password flag, user and UID from the launching intent
            // into the model and view before the model is asked to load other cameras or start
            // battery polling.
            view.setCameraName(getIntent().getStringExtra("camera_name"));
            model.setPwd(getIntent().getStringExtra("camera_pwd"));
            model.setWeakPwdNoCheck(getIntent().getBooleanExtra("WeakPwdNoCheck", false));
            model.setCUser(getIntent().getStringExtra("camera_user"));
            model.setUID(getIntent().getStringExtra("cameraid"));
            view.setUid(getIntent().getStringExtra("cameraid"));
            model.setCName(getIntent().getStringExtra("camera_name"));
            // pppp_status is read twice with the same -1 default: once into this activity's field
            // and once into the model.
            status = getIntent().getIntExtra("pppp_status", -1);
            LogTools.debug("play", "status：status=" + status);
            model.setStatus(getIntent().getIntExtra("pppp_status", -1));
            // Runs only after the UID and credentials are set on the model above.
            model.initOtherList();
            batteryTimer = model.getbatteryRate();
        }

        // Does nothing: mBridgeService and the static slots keep their last values after a
        // disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Builds the root view for the base class. The view and model are created and cross-wired
     * before bindService, so that mConn has targets when the connection arrives.
     */
    @Override
    protected View initActivity() {
        // Keeps the display awake for as long as video is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Makes the status bar translucent while keeping the navigation bar opaque.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int w = AppUtils.getWidth(this);
        int h = AppUtils.getHeight(this);
        // Radius is half of three fifths of the screen width. The multiply and divide by 5 are
        // integer math before the float division: a width of 1080 gives 3240, then 648, then
        // 324.0, which is stored as 324.
        CircleTickView.fixCircleRadius = (int) (w*3/5 / (float) 2);
        view = new CameraPlayView(this);
        model = new CameraPlayModel(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        // The orientation extra defaults to false when absent.
        view.setOrientation(getIntent().getBooleanExtra("orientation",false));
        listenResume = LISTEN_RESUME.init;
        LogTools.debug("play", "listen ：init listenResume=" + listenResume);
        Intent iService = new Intent();
        iService.setClass(this, BridgeService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the boolean only
        // reports whether the bind request was accepted.
        isBindServer = bindService(iService, mConn, Context.BIND_AUTO_CREATE);
        if (isNotFromPush) {
            AuthReAddManager.init().regist(this, broadcastReceiver);
        }
        // The view is created as CameraPlayView, which the cast to View relies on.
        return (View) view;
    }

    /**
     * Opens the live stream on every start. The shake listener is created only the first time and
     * then restarted on each start, and onPause stops it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        model.openLiveStream();
        if (null == mShakeListener) {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    // A shake counts only if more than 3000 ms have passed since the last accepted
                    // one. With shakeTime at 10000, a shake at 12000 is ignored and one at 13001
                    // is accepted.
                    if (System.currentTimeMillis() - shakeTime > 3 * 1000) {
                        // The timestamp is updated before the landscape check, so a shake in
                        // landscape still uses up the 3 second window even though it does nothing.
                        shakeTime = System.currentTimeMillis();
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            return;
                        }
                        // Switches to the next camera 2000 ms after the shake, and only in
                        // portrait.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.sharkeChange2next();

                            }
                        }, 2000);
                    }
                }
            });
        }
        mShakeListener.start();
    }

    /**
     * Tells the model to stop before the framework pause, then stops shake detection;
     * mShakeListener is non-null because onStart has already run.
     */
    @Override
    protected void onPause() {
        if (model != null) {
            model.onStop();
        }
        super.onPause();

        mShakeListener.stop();
    }

    /**
     * Stops the model again and marks the stop phase so that the next onResume restores listen
     * state, then closes the live stream.
     */
    @Override
    protected void onStop() {

        if (model != null) {
            model.onStop();
        }
        super.onStop();
        listenResume = LISTEN_RESUME.stop;
        LogTools.debug("play", "listen：stop listenResume=" + listenResume);
        model.closeLiveSteam();
    }

    /**
     * Status bar colour used by the base activity for this screen.
     */
    @Override
    protected void setTileBarColor() {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
    }

    /**
     * Resumes the model first. It then re-checks whether this camera must be re-added, takes back
     * the BridgeService slots if they were reassigned, and restores the listen button after a
     * stop.
     */
    @Override
    protected void onResume() {
        if (model != null) {
            model.onResume();
        }
        super.onResume();
        mUid = getIntent().getStringExtra("cameraid");
        // Shows the same re-add dialog as the broadcast path when AuthReAddManager reports that
        // this UID needs re-adding, covering the case where the broadcast arrived while the screen
        // was not in front.
        if (AuthReAddManager.init().isNeedReAdd(mUid)) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.setResetConfig();
            infoDialog.show();
        }

        if (mBridgeService != null && BridgeService.db1NotifyInterface != null) {
            // Another instance of this screen can overwrite the static BridgeService slots while
            // this one is in the background. Point them back at this model and force the stream
            // open again. The slot holds the model, so this branch runs only after the slot was
            // overwritten.
            if (!BridgeService.db1NotifyInterface.equals(model)) {
                mBridgeService.setCameraPlayActivity((CameraPlayDao) (model));
                BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
                BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
                BridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
                BridgeService.presetInter = (BridgeService.CameraPresetInterface) model;
                model.forceOpenLiveStream();
            }
        }
        LogTools.debug("play", "listen：resume listenResume=" + listenResume + ",isListenSetting=" + isListenSetting + ", isListenFront=" + isListenFront);
        // Skipped on the first resume after creation, when the phase is still init.
        if (listenResume == LISTEN_RESUME.stop) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listen button is restored to on if listening was active either when
                    // settings opened or when it was last toggled in the view; otherwise it is
                    // shown off. Both flags are cleared in every case so the next resume starts
                    // fresh.
                    if (isListenSetting) {
                        view.resumeListenStatus(true);
                        isListenSetting = false;
                    } else if (isListenFront) {
                        view.resumeListenStatus(true);
                        isListenFront = false;
                    } else {
                        view.resumeListenStatus(false);
                    }
                    isListenSetting = false;
                    isListenFront = false;
                }
            });
        }
    }

    /**
     * Unregisters the re-add receiver, cancels battery polling, detaches the model from the camera
     * play, DB1 and baby call slots, then unbinds the service connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNotFromPush) {
            unregisterReceiver(broadcastReceiver);
        }
        if (batteryTimer != null) {
            batteryTimer.cancel();
        }
        if (mBridgeService != null) {
            mBridgeService.unBindCameraPlayActivity((CameraPlayDao) (model));
            mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
            BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
        }
        // isBindServer becomes true once bindService succeeds, so unbinding runs even if the
        // connection never arrived.
        if (isBindServer) {
            unbindService(mConn);
        }
    }

    @Override
    public void videoSpeed(String speed) {
        view.setCameraSpeed(speed);
    }

    @Override
    public void videoData(byte[] data, int offset, int dataSize, int isIframe, int headIframeCount) {
        view.setVideoData(data, offset, dataSize, isIframe, headIframeCount);
    }

    @Override
    public void cameraType(ICameraPlayModel.CameraType type) {
        // Only BABY shows the baby panel; MP3 and NORMAL both hide it.
        switch (type) {
            case MP3:
                view.showBabyView(false);
                break;
            case BABY:
                view.showBabyView(true);
                break;
            case NORMAL:
                view.showBabyView(false);
                break;
        }
    }

    @Override
    public void setStatus(int status) {
        LogTools.debug("play", "status：status=" + status);
        this.status = status;
    }

    @Override
    public void getOtherCameraList(final List<Map<String, Object>> listCamera, final int index) {
        // runOnUiThread runs the update at once when already on the UI thread; otherwise it queues
        // the update for that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setOtherCameraList(listCamera, index);
            }
        });

    }

    @Override
    public void isVrCamera(boolean b) {
        view.updateVrVideoView(b);
    }

    @Override
    public void isPicturesCamera(boolean b) {
        view.updatePictureCameraView(b);
    }

    @Override
    public void is54Camera(int a) {
        view.update54CameraView(a);
    }

    @Override
    public void isMotorChoice(String choice) {
        view.isMotorChoice(choice);
    }

    @Override
    public void isLight(boolean flag) {
        // These light, siren and red callbacks check for a null view, whereas most forwarders here
        // do not.
        if (view != null) view.updateLight(flag);
    }

    @Override
    public void isSiren(boolean flag) {
        if (view != null) view.updateSiren(flag);
    }

    @Override
    public void isRed(boolean flag) {
        if (view != null) view.updateRed(flag);
    }

    @Override
    public void savePresetPhtoSucess() {
        view.updatePanPopwindow();
    }

    @Override
    public void updateRziDev(final List<RziInfraredDevice> RziDevList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRziDevList(RziDevList);
            }
        });

    }

    @Override
    public void updatebaby(String time, String count, String lullabyStatus, int status) {
        view.setBaby(time, count, lullabyStatus, status);
    }

    @Override
    public void updateQlity(boolean isHdDefinition, boolean isDefaultDefinition, int choice) {
        view.setQuilityText(isHdDefinition, isDefaultDefinition, choice);
    }

    @Override
    public void MStarUpdate(boolean isMstar) {
        if (view != null) view.MStarUpdate(isMstar);
    }

    @Override
    public void updateZoomMultiple(int MultipleChoice) {
        view.updateZoomMultiple(MultipleChoice);
    }

    @Override
    public void worngPwd() {
        // Calls Activity.isFinishing(), not the field of the same name, so the password dialog is
        // not shown on a closing screen.
        if (!isFinishing())
            view.showPwdDialog();
    }

    @Override
    public void isDBCamera(final boolean isBDCamera) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.isDB1View(isBDCamera);
            }
        });
    }

    @Override
    public void initStutsView(final int i) {
        // The value is logged and then applied to the status view on the UI thread.
        LogTools.debug("play", "listen：get--->sp listen i=" + i);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setStutaView(i);
            }
        });

    }

    @Override
    public void is265Camera(boolean b) {
        view.showHeiTVSelect(b);
    }

    @Override
    public void updateCameraState(int i) {
        view.setStateView(i);
    }

    @Override
    public void updateLightState(boolean b) {
        // The light, siren, red, push-reset and 4G state updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setLightState(b);
            }
        });
    }

    @Override
    public void updateSirenState(boolean b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setSirenState(b);
            }
        });
    }

    @Override
    public void updateRedState(boolean b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRedState(b);
            }
        });
    }

    @Override
    public void pushResetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.resetPushView();
            }
        });
    }

    @Override
    public void savePhtoSucess() {

    }

    /**
     * Does nothing for UIDs that LowPowerUtils reports as Wi-Fi or 4G devices. Otherwise it opens
     * the weak password screen with the stored password and name and pppp_status 2, then closes
     * this screen through backFinish so the model is released.
     */
    @Override
    public void toRestPwd(String uid) {
        if (LowPowerUtils.isWifiOr4G(uid))
            return;
        Intent intet = new Intent(this, CDeviceWeakPwdSettingActivity.class);
        intet.putExtra("camera_pwd", LocalCameraData.getCameraPwd(uid));
        intet.putExtra("cameraid", uid);
        intet.putExtra("camera_name", LocalCameraData.getCameraName(uid));
        intet.putExtra("pppp_status", 2);
        startActivity(intet);
        backFinish();
    }

    @Override
    public void cancelEcho(boolean echoIsHave) {
        view.setCancelEcho(echoIsHave);
    }

    @Override
    public void isC46s(boolean isC46s) {
        view.isC64SView(isC46s);
    }

    @Override
    public void updateC46s(boolean isHavePrivacy) {
        view.showC64View(isHavePrivacy);
    }

    @Override
    public void updateC46sWatchPosition(int id) {
        view.updateC46sWatchPosition(id);
    }

    @Override
    public void isPowerDevice(boolean isPowerDevice) {
        view.isPowerDevice(isPowerDevice);
    }

    @Override
    public void isPowerInfo(String powerRate, String elect) {
        view.isPowerInfo(powerRate, elect);
    }

    /**
     * Shared exit path for back, password reset, forced logout and settings results: the model is
     * released before the view, then the activity finishes.
     */
    @Override
    public void backFinish() {
        model.release();
        view.relase();
        finish();
    }

    @Override
    public void takePhoto() {
        model.sendTakePhoto();
    }

    /**
     * Saves a bitmap supplied by the view, as opposed to the no-argument takePhoto, which asks the
     * model to send a capture command.
     */
    @Override
    public void takePhoto(Bitmap bitmap) {
        model.savePhoto(bitmap);
    }

    @Override
    public void takeVideo(boolean isStartVideo) {
        if (model != null) model.sendTakeVideo(isStartVideo);
    }

    @Override
    public void takeListen(boolean isVoice) {
        // Remembered so that onResume can restore the listen button after a stop.
        isListenFront = isVoice;
        LogTools.debug("play", "listen：back take listen isListenFront=" + isListenFront);
        model.sendListen(isVoice);
    }

    @Override
    public void takeSpeak(boolean isTalkBack, int talkMode) {
        // Only starting talkback checks the microphone permission. When reqPermission returns true
        // the speak command is not sent; stopping talkback goes straight to the model.
        if (isTalkBack) {
            boolean isCheck = checkPermission();
            if (isCheck) {
                return;
            }
        }
        model.sendSpeak(isTalkBack, talkMode);
    }

    @Override
    public boolean checkPermission() {
        return reqPermission(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void takeLight(boolean islightOn) {
        model.sendLight(islightOn);
    }

    @Override
    public void takeSiren(boolean isSirenOn) {
        model.sendSiren(isSirenOn);
    }

    @Override
    public void takeRed(boolean isRedOn) {
        model.sendRed(isRedOn);
    }

    @Override
    public void changeToOther(int index) {
        model.sendChangeToOther(index);
    }

    @Override
    public void saveQulity(int choice) {
        model.setMultiStreamValue(choice);
    }

    @Override
    public void mstarReset() {
        model.mstarReset();
    }

    /**
     * Records listen state, then opens camera settings with request code 20, which
     * onActivityResult handles. The status field is sent as a string extra.
     */
    @Override
    public void clickSubBtn(boolean isListenSetting) {
        this.isListenSetting = isListenSetting;
        LogTools.debug("play", "listen：clickSubBtn isListenSetting=" + this.isListenSetting);
        Intent intent1 = new Intent(this, SCameraSettingMainActivity.class);
        intent1.putExtra("cameraid", model.getUid());
        intent1.putExtra("camera_name", model.getName());
        intent1.putExtra("camera_type_link", "1");
        intent1.putExtra("camera_pwd", model.getPwd());
        intent1.putExtra("pppp_status", status + "");
        intent1.putExtra("cameraplay_stay_video_stream", true);
        intent1.putExtra("isFromVideo", true);
        startActivityForResult(intent1, 20);
    }

    /**
     * The TF card player uses did, user, pwd and name as keys rather than the cameraid-style keys
     * used elsewhere.
     */
    @Override
    public void openTFVideo() {
        Intent intent = new Intent(this, ITFPlayActivity.class);
        intent.putExtra("did", model.getUid());
        intent.putExtra("user", model.getUser());
        intent.putExtra("pwd", model.getPwd());
        intent.putExtra("name", model.getName());
        intent.putExtra("notition", false);
        startActivity(intent);

    }

    /**
     * On an AP-mode network this shows a network tip and stops. Otherwise, when a UID exists and
     * the login auth key is not "-1", it shows a progress dialog and asks CloudButtoClickHelper to
     * open cloud video. The dialog is dismissed on either result, and isOpenYunFile is set only on
     * success.
     */
    @Override
    public void openYunVideo() {
        final String did = model.getUid();
        final String pwd = model.getPwd();
        if (DualauthenticationUtils.netAp(this)) {
            NetCheckTipDialog dialog = new NetCheckTipDialog(this, "", null);
            dialog.showDialog();
            return;
        }
        MySharedPreferenceUtil.getString(this, "userid", "");
        String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;

        if (did != null && !authKey.equals("-1")) {

            // A new dialog is created only when none is showing, so repeated taps do not stack
            // dialogs.
            if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
            }
            CloudButtoClickHelper.getInstance().onCloudButtonClick(this, did, pwd, new RxOnFinishListenner<Boolean>() {
                @Override
                public void onFinish(Boolean result) {
                    if (result) {
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                            dismissCustomDialog.dismiss();
                        }
                        isOpenYunFile = true;
                    } else {
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                            dismissCustomDialog.dismiss();
                        }
                    }

                }
            });
        }
    }

    @Override
    public void move2(int index) {
        model.sendMove2(index);
    }

    /**
     * Requests a new orientation only when the current one differs from the target, then sets or
     * clears the full-screen window flag. Example: in landscape with isOn false it requests
     * portrait and clears the flag.
     */
    @Override
    public void changeFullSecreen(boolean isOn) {
        if ((this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !isOn) {
            // 切换到竖排模式
            Log.i("info", "横屏切换");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if ((this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && isOn) {
            Log.i("info", "竖屏切换");
            // 切换到横屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isOn) {
            CameraPlayActivity.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the full-screen bit and leaves the other window flags as they are.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    }

    /**
     * Environment sensors open the environment details screen using getdeviceMac(); every other
     * type opens the generic control screen with its type, mac and name.
     */
    @Override
    public void selectDev(RziInfraredDevice dev) {
        if (dev.type.equals("Zigbee_Environment")) {
            Intent intent = new Intent(this, EnvironmentDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("mac", dev.getdeviceMac());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceControlDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("type", dev.type);
            intent.putExtra("mac", dev.mac);
            intent.putExtra("name", dev.name);
            startActivity(intent);
        }
    }

    /**
     * An empty password closes the screen with finish() directly, not backFinish, so the model is
     * not released here. Otherwise the model gets the new password and the updated camera info is
     * broadcast.
     */
    @Override
    public void updatePwd(String pwd) {
        if (pwd.equals("")) {
            finish();
        } else {
            model.resetPwd(pwd);
            Intent intet = new Intent("object.ipcam.client.camerainforeceiver");
            // Restricts the broadcast to receivers in this app's own package.
            intet.setPackage(getPackageName());
            intet.putExtra("camera_name", model.getName());
            intet.putExtra("cameraid", model.getUid());
            intet.putExtra("camera_user", model.getUser());
            intet.putExtra("camera_pwd", pwd);
            // camera_old_id equals cameraid because only the password changes; camera_option 5
            // tags the kind of update for the receiver.
            intet.putExtra("camera_old_id", model.getUid());
            intet.putExtra("camera_option", 5);
            sendBroadcast(intet);
        }
    }

    @Override
    public void controlC34(int action, int what) {
        model.sendC34Cmd(action, what);
    }

    @Override
    public void zoomMultiple(int choice) {
        model.zoomMultiple(choice);
    }

    @Override
    public void sendMultiple(int who) {
        model.sendMultiple(who);
    }

    @Override
    public void getLaserState() {
        model.getLaserState();
    }

    /**
     * Updates the model and the laser view together, in the same way as setLaserState.
     */
    @Override
    public void setLaserState1(boolean mIsOn) {
        model.setLaserState(mIsOn);
        view.upLaserStateView(mIsOn);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // While a cloud playback session is flagged, configuration changes are not applied to the
        // view. The first portrait change clears the flag, and that change is itself skipped.
        if (isOpenYunFile) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isOpenYunFile = false;
            }
            return;
        }

        // When LanguageUtil.isRueeLanguage() is true and the firstUID preference is set, the
        // resources are switched to the English locale on each configuration change.
        if (LanguageUtil.isRueeLanguage()) {
            if (MySharedPreferenceUtil.getBoolean(CameraPlayActivity.this, Custom.firstUID, false)) {
                android.content.res.Configuration config = getResources().getConfiguration();
                DisplayMetrics DisplayMetrics = getResources().getDisplayMetrics();
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config, DisplayMetrics);
            }
        }

        // Orientations other than landscape and portrait leave the view unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.ConfigurationOrientation(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.ConfigurationOrientation(false);
        }
    }

    /**
     * Progress dialog kept across calls to openYunVideo so that its result callback can dismiss
     * the same instance.
     */
    ProgressDialog dismissCustomDialog;

    @Override
    public void panVerticalCruise(boolean isNew) {
        model.sendPanVerticalCruise(isNew);
    }

    @Override
    public void panHorizontalCruise(boolean isNew) {
        model.sendPanHorizontalCruise(isNew);
    }

    @Override
    public void panRresetCruise(boolean b) {
        model.sendPanRresetCruise(b);
    }

    @Override
    public String getPresetBitmapFilePath(int presetIndex) {
        return model.getPresetBitmapFilePath(presetIndex);
    }

    @Override
    public void panSetResetCruise(int index) {
        model.setResetCruise(index);
    }

    @Override
    public void panDeletResetCruise(int index) {
        model.deletePresetCruise(index);
    }

    @Override
    public void privacy(boolean flag) {
        model.sendPrivacyPosition(flag);
    }

    /**
     * The view's index is zero-based and the model's position is one-based: index 0 is sent as
     * position 1. The view is updated before the command is sent.
     */
    @Override
    public void setWatchPosition(int index) {
        updateC46sWatchPosition(index);
        model.setC46sWatchPosition(index + 1);

    }

    @Override
    public void setLaserState(boolean mIsOn) {
        model.setLaserState(mIsOn);
        view.upLaserStateView(mIsOn);
    }

    @Override
    public void cancelDismiss() {
        view.cancelPanView();
    }

    /**
     * Handles only the back key press, and only while no finish is in progress. If
     * view.backIsFullSecreen() returns true, this returns without calling super, so the default
     * back handling does not run and the screen stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode
                && !isFinishing) {
            if (view.backIsFullSecreen()) {
                return false;
            }
            // Set before backFinish so that further back presses during teardown are not handled
            // again.
            this.isFinishing = true;
            backFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 20 is the settings screen. Result 1001 closes this screen only, while 20, 1010 and
     * 1012 are passed up to this screen's caller with the camera UID attached. The portrait
     * request that follows runs for any result while the cloud flag is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == 1001) {
            finish();
        } else if (requestCode == 20 && (resultCode == 20 || resultCode == 1010 || resultCode == 1012)) {
            // The child may set a result without data; a new Intent is created so that cameraid
            // can still be attached.
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("cameraid", model.getUid());
            setResult(resultCode, data);
            backFinish();
        }
        if (isOpenYunFile) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    @Override
    public void isAlarmDevice(boolean isAlarm) {
        view.isAlarmDevice(isAlarm);
    }

    @Override
    public void isCameraEnlarge(boolean isSupport) {
        view.showCameraEnlarge(isSupport);
    }

    @Override
    public void isCameraFocus(boolean isSupport) {
        view.showCameraFocus(isSupport);
    }

    @Override
    public void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE multiple) {
        if (view != null) view.isCameraZoomMul(multiple);
    }

    @Override
    public void haveMic(boolean flag) {
        view.showMic(flag);
    }

    @Override
    public void haveHron(boolean flag) {
        view.showHorn(flag);
    }

    @Override
    public void haveLaser(boolean flag) {
        view.showLaser(flag);
    }

    @Override
    public void updateLaserState(boolean isON) {
        view.upLaserStateView(isON);
    }

    @Override
    public void haveTfcard(boolean flag) {
        view.showTFCardView(flag);
    }

    @Override
    public void haveYun(boolean flag) {
        view.showYUNView(flag);
    }

    @Override
    public void haveLight(boolean flag) {
        view.showLinght(flag);
    }

    /**
     * Returns result 200 with the other client's name and last time, broadcasts
     * HTTP_EXCEPTION_ACTION with code 1001 and an OfflineBean as JSON, then closes through
     * backFinish. The result is set before finish so that the caller receives it.
     */
    @Override
    public void forceLoginOut(String client_name, String last_time) {
        setResult(200, new Intent().putExtra("client_name", client_name).putExtra("last_time", last_time));
        Intent intent = new Intent();
        intent.setAction("HTTP_EXCEPTION_ACTION");
        intent.putExtra("HTTP_EXCEPTION_CODE", 1001);
        OfflineBean item = new OfflineBean();
        item.setClient_name(client_name);
        item.setLast_time(last_time);
        item.setMsg("");
        intent.putExtra("HTTP_EXCEPTION_CONTENT", new Gson().toJson(item));
        sendBroadcast(intent);

        backFinish();
    }

    @Override
    public void isShareCamera(boolean isShare) {
        view.isShareCamera(isShare);
    }

    @Override
    public void isCameraHuman(boolean isHuman) {
        view.isCameraHuman(isHuman);
    }

    @Override
    public void cameraHumanStatus(boolean status, boolean isOpen) {
        view.cameraHumanStatus(status, isOpen);
    }

    @Override
    public void update4GStatus(String signalValue, String netName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.update4GStatus(signalValue, netName);
            }
        });
    }

    @Override
    public void sendPanUpCruise(boolean flag) {
        model.sendPanUpCruise(flag);
    }

    @Override
    public void sendPanDownCruise(boolean flag) {
        model.sendPanDownCruise(flag);
    }

    @Override
    public void sendPanLeftCruise(boolean flag) {
        model.sendPanLeftCruise(flag);
    }

    @Override
    public void sendPanRightCruise(boolean flag) {
        model.sendPanRightCruise(flag);
    }

    @Override
    public void updateFuncationView() {
        view.updateFuncationView();
    }

    @Override
    public void isCameraHumanMotion(boolean flag) {
        view.isCameraHumanMotion(flag);
    }

    @Override
    public void cancelRoute() {
        view.cancelRouteView();
    }

    /**
     * Route and preset callbacks: the cancel ones close the matching panel in the view, and the
     * rest call the same model methods as the pan cruise callbacks above.
     */
    @Override
    public void backRoute(TakeRouteView.CHOICE_TYPE choice) {
        model.backRoute(choice);
    }

    @Override
    public void cancelPreset() {
        view.cancelPresetView();
    }

    @Override
    public void presetDeletResetCruise(int index) {
        model.deletePresetCruise(index);
    }

    @Override
    public void presetSetResetCruise(int index) {
        model.setResetCruise(index);
    }

    @Override
    public void presetRresetCruise(boolean flag) {
        model.sendPanRresetCruise(flag);
    }

}

/*
 * Scans QR codes, from the live camera preview or from a gallery image, and sends the decoded text
 * to the matching device-add screen, dialog or exit. handleDecode and onActivityResult both store
 * the text in resultString and call handleResultString, which tests it against many patterns in a
 * fixed order; the first match wins. For camera IDs, the activity tracks one device in
 * cameraDeviceMap and starts a P2P probe through DualauthenticationScanManager. The msgCallBack
 * results then update that map and either bind the camera, open BindCameraScanDialog or switch to
 * network configuration. 4G devices are posted to the server by cameraBind4G, guarded by a delayed
 * ADD_TIMEOUT message on rHandler. Lifecycle methods open and close the camera driver, bind and
 * unbind both managers' services, and tear down the dialogs, beep player and light sensor.
 */
package vstc.eye4zx.activity.addcamera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.LogUtils;
import com.common.view.dialog.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CommonActivityHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.decoding.RGBLuminanceSource;
import com.fenletro.app.zxing.view.ViewfinderView;

import elle.home.database.OneDev;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import elle.home.partactivity.ShowCheckNewDevActivity;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.able.BindCameraScanCallBack;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.activity.AAddCameraVideoTeachActivity;
import vstc.eye4zx.activity.AAddNetCameraActivity;
import vstc.eye4zx.activity.AHandAdd4GDeviceActivity;
import vstc.eye4zx.activity.AHandAddCameraActivity;
import vstc.eye4zx.activity.ALanNetSearchCameraActivity;
import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.activity.apcamera.ApSwitchActivity;
import vstc.eye4zx.activity.h5.H5Info;
import vstc.eye4zx.activity.h5.view.H5Activity;
import vstc.eye4zx.activity.tools.InputWifiActivity;
import vstc.eye4zx.activity.wirelessConfiguration.BindCameraScanDialog;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.addvideodoor.APCameraConfigHintActivity;
import vstc.eye4zx.mk.addvideodoor.APCameraConnectActivity;
import vstc.eye4zx.mk.addvideodoor.AddVideoDoorTip;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationScanManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.dualauthentication.set.DualauthenticationShareAddActivity;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.eye4zx.mk.voicerecog.VoiceInfoActivity;
import vstc.eye4zx.permissions.BasePermissionActivity;
import vstc.eye4zx.rzi.MipcaActivityCapture;
import vstc.eye4zx.smart.TAddTakePicDoorBellActivity;
import vstc.eye4zx.smart.TSelectWiFiActivity;
import vstc.eye4zx.smart.TakeCameraShareAddActivity;
import vstc.eye4zx.smart.TakePicDoorAddSelectTypeActivity;
import vstc.eye4zx.smart.bellshare.TakePicDoorBellAddActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

/**
 * 扫码（zxing）
 */
public class ScanAddActivity extends BasePermissionActivity implements
        View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Log tag, used by scanningImage when a gallery image fails to decode.
     */
    private static final String TAG = ScanAddActivity.class.getSimpleName();
    /**
     * Message codes handled by rHandler.dispatchMessage. ADD_TIMEOUT is posted 10 s ahead of each
     * 4G server add and removed when the add callback arrives. PARSE_BARCODE_FAIL is sent when a
     * picked image holds no readable QR code.
     */
    private static final int SCAN_BARCODE_FAIL = 302;
    private static final int SCAN_BARCODE_BACK = 303;
    private static final int ADD_TIMEOUT = 304;
    private static final int PARSE_BARCODE_FAIL = 301;
    /**
     * Request code for the gallery pick started in selectImageUriAfterKikat and matched in
     * onActivityResult.
     */
    private static final int SELECT_PICTURE_AFTER_KIKAT = 50;
    /**
     * Reset to null on every camera setup path and passed to CommonActivityHandler together with
     * characterSet when the handler is created.
     */
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * Created in initCamera only after the camera driver opens. It is quit and nulled in onPause,
     * so the next resume builds a fresh one.
     */
    private CommonActivityHandler handler;
    private ViewfinderView asa_viewfinderview;
    /**
     * True while the preview surface exists. Each setup path uses it to choose between opening the
     * camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private String characterSet;
    /**
     * Created in initValues, notified on every decode in handleDecode, and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each camera setup: it stays true only when the ringer is in normal mode. It
     * also gates creating the beep player.
     */
    private boolean playBeep = true;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    private Context mContext;
    private RelativeLayout asa_back_relative;
    private SurfaceView asa_surfaceview;
    private TextView asa_album_tv;

    ImageView scan_iv_hand_add, scan_iv_photo;
    private RelativeLayout ll_teach_video, ll_other_add;
    /**
     * Decoded QR text. handleResultString may overwrite it with a converted UID or with only the
     * first {...} block, and that form is what later goes to InputWifiActivity as "resultString".
     */
    private String resultString;
    /**
     * ID of the last C90S code. The C90S exit dialog reads it to derive the digits passed as
     * numWifi.
     */
    private String jsonUidC90s;
    private Bitmap scanBitmap;
    /**
     * mScanAddUID, mScanAddCameraName and mScanAddPwd are set together by the BindCameraScanDialog
     * callback. cameraBind (dual branch), dualError and the 4G add read them instead of their own
     * parameters.
     */
    private String mScanAddUID;
    private String mScanAddCameraName;
    private String mScanAddPwd;
    /**
     * Shown with 5 when LocalCameraData.CheckCameraInfo rejects a scanned ID. Its callback value 1
     * returns home, and 2 opens InputWifiActivity with a camera type chosen from deviceChoice.
     */
    private ExitLoginDialog exitLoginDialog;
    private ExitLoginDialog exitLoginDialogC90S;
    /**
     * Holds the scanned ID for the new-camera and 4G paths, where it is the key for addCameraMap
     * and showCameraMap.
     */
    private String jsonString;
    /**
     * locatname, shownum and isNewDeviceFound come from the launching intent and are only
     * forwarded to OtherWayAddActivity.
     */
    private String locatname;
    private int shownum;
    /**
     * mP2pConnectProgressDialog is built in onCreate with a 100000 ms timeout and cancels itself
     * when that runs out. onPause calls it without a null check, so onCreate must have created it.
     */
    private  CustomProgressDialog mP2pConnectProgressDialog;
    /**
     * Built with a 31000 ms timeout that cancels it; onDestroy dismisses it if showing.
     */
    private  CustomProgressDialog mP2pConnectPwdErrorProgressDialog;
    private boolean isNewDeviceFound = false;
    private LinearLayout scan_ll_light;
    ImageView scan_iv_light;
    private TextView scan_tv_light_img;
    private TextView scan_tv_light_text;
    /**
     * Light-sensor manager and listener registered in initLight and unregistered in onDestroy.
     */
    private SensorManager senserManager;
    private SensorEventListener listener;
    /**
     * Camera handle fetched lazily from CameraManager by turnHandler the first time the torch
     * button is pressed.
     */
    private Camera camera;
    /**
     * Read from the "is4G" intent extra; when false, initValues hides the 4G add layout.
     */
    private boolean is4G=false;

    /**
     * Reachability of the tracked device, stored under "pppp_status". showCameraMap opens the bind
     * dialog in password mode when it is pwderror.
     */
    private enum DEVICE_STATUS {
        online,
        pwderror,
        other
    }
    /**
     * Dual-authentication outcome, stored under "pppp_dual". msgCallBack.dualSuccess sets it from
     * pwdStatus, and the bind dialog's callback reads it to choose between binding and dualError.
     */
    private enum DUAL {
        dualSurpport,
        dualMajorError,
        dualMinorError,
        dualSuccess,
        other
    }
    /**
     * Kind of device chosen by handleResultString before probing. It selects the screen
     * cameraConfig opens and the camera_type extras. g4 sends bind-dialog taps to
     * cameraStartP2P4G, and c38sp additionally opens CameraAddSetActivity after an online bind.
     */
    public enum DEVICE_CHOICE {
        oldcamera,
        newcamera,
        olddool,
        newdool,
        c38sp,
        g4,
        other
    }
    //摄像头类型
    private static final int STARTUP_DEVICE_CLIEN = 0;
    /**
     * Sent as "camera_type" for doorbell choices (olddool, newdool); STARTUP_DEVICE_CLIEN (0) is
     * sent for the other choices.
     */
    private static final int ADD_DEVICE_DB = 1;
    /**
     * State for a single device. addCameraMap clears it, and every accessor first checks that
     * "cameraid" equals the given uid, so updates or reads for any other uid are ignored or fall
     * back to defaults. Values are stored as Object and cast back in the getters.
     */
    private Map<String, Object> cameraDeviceMap = new HashMap<>();
    private String dualauthenticationPwd = "";
    /**
     * Reset by addCameraMap and incremented each time showCameraMap opens the password-error
     * dialog; the wrong-password toast appears from the second time on.
     */
    private int countPwdWrong=0;
    private DEVICE_STATUS deviceStatus = DEVICE_STATUS.other;
    /**
     * Set by the handleResultString branch that matched; it stays other when no branch sets it.
     */
    private DEVICE_CHOICE deviceChoice = DEVICE_CHOICE.other;
    /**
     * Created in onCreate. Its callback drives binding, and its back key returns home.
     */
    private BindCameraScanDialog bindCameraDialog;
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    /**
     * one and devs are used only by the WS01 branch. devs is cleared before the single entry is
     * added, so the extra always carries exactly one device.
     */
    OneDev one = null;
    String macDev = "no";
    private ArrayList<OneDev> devs = new ArrayList<>();
    /**
     * 添加双认证信息
     * @param uid
     * @param pwd
     * @param deviceChoice
     */
    public void addCameraMap(String uid,String pwd,DEVICE_CHOICE deviceChoice)
    {
        // Clearing first keeps the map holding only this device, so a callback from an earlier
        // scan with a different uid fails the "cameraid" check.
        cameraDeviceMap.clear();
        countPwdWrong=0;
        LogTools.debug("camera_config","map：####add camera map#### uid=" + uid + ", choice=" + deviceChoice);
        // Fixed initial fields handed to BindCameraScanDialog via showCameraMap; only the ID,
        // password, type and the three status entries change later.
        cameraDeviceMap.put("camera_version", "0");
        cameraDeviceMap.put("camera_port", 1);
        cameraDeviceMap.put("camera_addr", "0");
        cameraDeviceMap.put("cameraid", uid);
        cameraDeviceMap.put("camera_pwd", pwd);
        cameraDeviceMap.put("camera_type", deviceChoice);
        // Initial statuses are other, other and false, so the getters return these defaults until
        // a P2P callback updates them.
        cameraDeviceMap.put("pppp_status", DEVICE_STATUS.other);
        cameraDeviceMap.put("pppp_dual", DUAL.other);
        cameraDeviceMap.put("device_is_dual", false);
    }

    /**
     * 更新连接状态
     * @param uid
     * @param pppp_status
     */
    public void updateCameraMapOnlineStatus(String uid,DEVICE_STATUS pppp_status)
    {
        LogTools.debug("camera_config","map：####update camera map online status#### uid=" + uid + ", online status=" + pppp_status);
        // When the map tracks another uid or is empty, the update is dropped silently. The
        // "cameraid" entry must be non-null, which addCameraMap guarantees for non-null uids.
        if ((cameraDeviceMap.containsKey("cameraid"))
                &&(cameraDeviceMap.get("cameraid").equals(uid)) ) {
            if (cameraDeviceMap.containsKey("pppp_status")) {
                cameraDeviceMap.remove("pppp_status");
            }
            cameraDeviceMap.put("pppp_status", pppp_status);
        }
    }
    /**
     * 更新双认证状态
     * @param uid
     * @param isdual
     */
    public void updateCameraMapDualStatus(String uid,DUAL isdual)
    {
        LogTools.debug("camera_config","map：####update camera map dual status#### uid=" + uid + ", dual status=" + isdual);
        if ((cameraDeviceMap.containsKey("cameraid"))
                &&(cameraDeviceMap.get("cameraid").equals(uid)) ) {
            if (cameraDeviceMap.containsKey("pppp_dual")) {
                cameraDeviceMap.remove("pppp_dual");
            }
            cameraDeviceMap.put("pppp_dual", isdual);
        }
    }

    /**
     * 获取双认证信息
     * @param uid
     * @return
     */
    public DUAL getCameraMapDualStatus(String uid) {
        // Defaults to other when the map tracks a different uid, which the bind dialog's callback
        // treats as "no action".
        DUAL c_Dual = DUAL.other;
        if ((cameraDeviceMap.containsKey("cameraid"))
                && (cameraDeviceMap.get("cameraid").equals(uid))) {
            if (cameraDeviceMap.containsKey("pppp_dual")) {
                c_Dual = (DUAL) cameraDeviceMap.get("pppp_dual");
            }
        }
        return c_Dual;
    }

    /**
     * 更新设备密码
     * @param uid
     * @param pwd
     */
    public void updateCameraMapPwd(String uid,String pwd)
    {
        LogTools.debug("camera_config","map：####update camera map pwd#### uid=" + uid);
        if ((cameraDeviceMap.containsKey("cameraid"))
                &&(cameraDeviceMap.get("cameraid").equals(uid))) {
            if (cameraDeviceMap.containsKey("camera_pwd")) {
                cameraDeviceMap.remove("camera_pwd");
            }
            cameraDeviceMap.put("camera_pwd", pwd);
        }
    }

    /**
     * 获取设备密码
     * @param uid
     * @return
     */
    public String getCameraMapPwd(String uid)
    {
        // Defaults to "888888", the same password handleResultString passes to addCameraMap.
        // online() compares against this value to tell an untouched default from a password the
        // user typed.
        String c_pwd="888888";
        if ((cameraDeviceMap.containsKey("cameraid"))
                &&(cameraDeviceMap.get("cameraid").equals(uid)) ) {
            if (cameraDeviceMap.containsKey("camera_pwd")) {
                c_pwd = (String)cameraDeviceMap.get("camera_pwd");
            }
        }
        return c_pwd;
    }

    /**
     * 更新双认证状态（是否支持）
     * @param uid
     * @param is_dual
     */
    public void updateCameraMapIsDual(String uid,boolean is_dual)
    {
        LogTools.debug("camera_config","map：####update camera map id dual#### uid=" + uid + ", isDual=" + is_dual);
        if ((cameraDeviceMap.containsKey("cameraid"))
                &&(cameraDeviceMap.get("cameraid").equals(uid))) {
            if (cameraDeviceMap.containsKey("device_is_dual")) {
                cameraDeviceMap.remove("device_is_dual");
            }
            cameraDeviceMap.put("device_is_dual", is_dual);
        }
    }

    /**
     * 获取双认证状态（是否支持）
     * @param uid
     * @return
     */
    public boolean getCameraMapIsDual(String uid) {
        // The cast unboxes the stored Boolean; false is returned when the uid differs or the entry
        // is absent.
        boolean c_is_dual = false;
        if ((cameraDeviceMap.containsKey("cameraid"))
                && (cameraDeviceMap.get("cameraid").equals(uid))) {
            if (cameraDeviceMap.containsKey("device_is_dual")) {
                c_is_dual = (boolean) cameraDeviceMap.get("device_is_dual");
            }
        }
        return c_is_dual;
    }
    /**
     * 显示或重置添加流程弹窗
     * @param uid
     */
    public void showCameraMap(String uid)
    {
        LogTools.debug("camera_config","map："+"######show camera map######"+"uid="+uid+", deviceChoice="+deviceChoice);
        // Only shows a dialog when the map tracks this uid; otherwise nothing happens and the
        // progress dialog is left as is.
        if ((cameraDeviceMap.containsKey("cameraid"))
                &&(cameraDeviceMap.get("cameraid").equals(uid)) ) {
            // The list wraps the live map itself, so the dialog sees the same object later updates
            // write to.
            final List<Map<String, Object>> cameraInfoList = new ArrayList<Map<String, Object>>();
            cameraInfoList.add(cameraDeviceMap);
            // Dialog work is posted to the UI thread because callers include msgCallBack methods
            // as well as handleResultString.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if((mP2pConnectProgressDialog!=null)&&(mP2pConnectProgressDialog.isShowing())){
                        mP2pConnectProgressDialog.dismiss();
                    }
                    // The status is read inside the runnable, so it reflects the map at the moment
                    // the runnable runs rather than when it was posted.
                    final DEVICE_STATUS c_status = cameraDeviceMap.containsKey("pppp_status")
                            ?(DEVICE_STATUS)cameraDeviceMap.get("pppp_status")
                            : DEVICE_STATUS.other;
                    // g4 devices always get the (false, true, 31) form of the dialog, whatever
                    // their status. A pwderror status gets (true, false, 0) and any other status
                    // gets (false, false, 0).
                    if(deviceChoice ==DEVICE_CHOICE.g4)
                    {
                        bindCameraDialog.showDialog(cameraInfoList,false,true,31);
                    }else if(c_status == DEVICE_STATUS.pwderror){
                        bindCameraDialog.showDialog(cameraInfoList,true,false,0);
                        // Example: the first pwderror display sees countPwdWrong 0, shows no toast
                        // and raises it to 1; a second display after a retry shows the
                        // wrong-password toast.
                        if(countPwdWrong>0)ToastUtils.showToast(ScanAddActivity.this,getResources().getString(R.string.safety_wrongpwd));
                        countPwdWrong++;
                    }else {
                        bindCameraDialog.showDialog(cameraInfoList,false,false,0);
                    }
                }
            });
        }
    }

    /**
     * 添加P2P监听
     * @param uid
     * @param pwd
     * @param timeout
     */
    public void cameraStartP2P(String uid,String pwd,long timeout)
    {
        // VUIDs use the resetPPPP overload with an empty first ID, the VUID last and an extra 0L.
        // Ordinary UIDs pass the UID directly. Both register a new msgCallBack, so the result of
        // this probe arrives there.
        if(VuidUtils.isVuid(uid))
        {
            LogTools.debug("camera_config","------vuid------ restart p2p vuid=" + uid + ", timeout=" + timeout);
            DualauthenticationScanManager.getInstance().checkBind().setUid(uid,timeout,new msgCallBack()).resetPPPP(this,"",pwd,uid,0L);
        }else{
            LogTools.debug("camera_config","------uid------ restart p2p uid=" + uid + ", timeout=" + timeout);
            DualauthenticationScanManager.getInstance().checkBind().setUid(uid,timeout,new msgCallBack()).resetPPPP(this,uid,pwd);
        }
    }

    /**
     * Turns probe outcomes into map updates and next steps. Binding happens only on pwdStatus 1 or
     * on online() with a non-default password; errors and timeouts switch to network
     * configuration.
     */
    class msgCallBack implements DualauthenticationScanManager.dualauthenticationScanCallBack
    {
        @Override
        public void dualSuccess(boolean isDual, String uid, String pwd, int pwdStatus) {
            LogTools.debug("camera_config","---dualSuccess--- uid=" + uid + ", status=" + pwdStatus+", idDual="+isDual);
            // pwdStatus 1 stores the confirmed password and binds as online. 0 only records
            // dualSurpport and waits for a dialog tap. -3 and -4 record the major or minor error
            // and show the dialog. Any other value changes nothing.
            if(pwdStatus==1){
                updateCameraMapIsDual(uid,isDual);
                updateCameraMapDualStatus(uid,DUAL.dualSuccess);
                updateCameraMapPwd(uid,pwd);
                cameraBind(uid,pwd,mScanAddCameraName,isDual,true);
            }else if(pwdStatus==0)
            {
                updateCameraMapIsDual(uid,isDual);
                updateCameraMapDualStatus(uid,DUAL.dualSurpport);
            }else if(pwdStatus==-3)
            {
                updateCameraMapIsDual(uid,isDual);
                updateCameraMapDualStatus(uid,DUAL.dualMajorError);
                showCameraMap(uid);
            }else if(pwdStatus==-4)
            {
                updateCameraMapIsDual(uid,isDual);
                updateCameraMapDualStatus(uid,DUAL.dualMinorError);
                showCameraMap(uid);
            }
        }
        @Override
        public void error(boolean isDual, String uid) {
            // Any probe error, like a timeout below, is treated as "device not reachable": the
            // dialogs close and network configuration starts.
            updateCameraMapIsDual(uid,isDual);
            cameraConfig();
        }
        @Override
        public void timeOut(String uid) {
            cameraConfig();
        }
        @Override
        public void pwdWrong(boolean isDual, String uid) {
            updateCameraMapIsDual(uid,isDual);
            // Marks the device pwderror so showCameraMap opens the dialog in password mode, where
            // a retry arrives as clickType 2.
            updateCameraMapOnlineStatus(uid,DEVICE_STATUS.pwderror);
            showCameraMap(uid);
        }
        @Override
        public void online(boolean isDual, String uid) {
            updateCameraMapIsDual(uid,isDual);
            updateCameraMapOnlineStatus(uid,DEVICE_STATUS.online);
            // Example: the user types "abc" in the dialog, clickType 2 stores it with
            // updateCameraMapPwd and reprobes; online() then reads "abc", which differs from
            // "888888", and binds directly. With the default still stored, the dialog is shown
            // instead.
            final String pwd = getCameraMapPwd(uid);
            if((pwd!=null)&&(!pwd.equals("888888")))
            {
                cameraBind(uid,pwd,mScanAddCameraName,isDual,true);
            }else{
                showCameraMap(uid);
            }
        }
    }

    /**
     * 绑定设备
     * @param uid
     * @param pwd
     * @param name
     * @param isDual
     */
    public void cameraBind(String uid,String pwd,String name,boolean isDual,boolean is_online)
    {
        // Every bind ends on the home screen via goIndex, either right away or when the
        // description dialog is finished.
        LogTools.debug("camera_config","bind：bind camera uid="+uid+", name="+name+", isDual="+isDual+", online="+is_online);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is dismissed on the UI thread, while the broadcast and local
                // storage below run on the calling thread.
                if((mP2pConnectProgressDialog!=null)&&(mP2pConnectProgressDialog.isShowing())){
                    mP2pConnectProgressDialog.dismiss();
                }
            }
        });
        // The dual branch uses mScanAddCameraName and mScanAddUID from the last dialog tap and
        // marks the camera with state 2 unconditionally; is_online is not consulted here.
        if(isDual)
        {
            Intent customIntent = new Intent();
            customIntent.setAction("object.ipcam.client.camerainforeceiver");
            customIntent.putExtra("camera_option", 1);
            customIntent.putExtra("camera_name", mScanAddCameraName);
            customIntent.putExtra("cameraid", mScanAddUID);
            customIntent.putExtra("camera_user", "admin");
            // The camera is written to LocalCameraData before the broadcast carrying state 2 is
            // sent.
            LocalCameraData.newAddCamera(mScanAddCameraName, mScanAddUID, "admin", pwd);
            LocalCameraData.upDateCameraStatus(mScanAddUID, 2);
            customIntent.putExtra("camera_pwd", pwd);
            customIntent.putExtra("camera_state", 2);
            customIntent.putExtra("camera_permission", "camera_general");
            customIntent.putExtra("camera_dualauthentication_status", -1);
            mContext.sendBroadcast(customIntent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The description dialog's finish callback is the only exit from this branch,
                    // so home is reached only after the user closes it.
                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, mScanAddCameraName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int index) {
                            goIndex(1);
                        }
                    });
                    mDualAuthenticationDescriptionNewDialog.showDialog();
                }
            });
        }else {
            Intent customIntent = new Intent();
            customIntent.setAction("object.ipcam.client.camerainforeceiver");
            customIntent.putExtra("camera_option", 1);
            customIntent.putExtra("camera_name", name);
            customIntent.putExtra("cameraid", uid);
            customIntent.putExtra("camera_user", "admin");
            customIntent.putExtra("camera_pwd", pwd);
            // Only an online camera gets state 2 in storage and in the broadcast; an offline one
            // is added without a state extra.
            if (is_online) {
                LocalCameraData.newAddCamera(name, uid, "admin", pwd);
                LocalCameraData.upDateCameraStatus(uid, 2);
                customIntent.putExtra("camera_state", 2);
            }else{
                LocalCameraData.newAddCamera(name, uid, "admin", pwd);
            }
            customIntent.putExtra("camera_permission", "camera_general");
            customIntent.putExtra("camera_dualauthentication_status", -1);
            mContext.sendBroadcast(customIntent);
            // C38S-P cameras that are online also get CameraAddSetActivity, keyed by mScanAddUID,
            // started before goIndex runs.
            if (is_online&&deviceChoice == DEVICE_CHOICE.c38sp) {
                Intent intent = new Intent(mContext, CameraAddSetActivity.class);
                intent.putExtra("cameraid", mScanAddUID);
                mContext.startActivity(intent);
            }
            goIndex(1);
        }
    }

    /**
     * 主账号或子账号双认证提示
     * @param dualauthenticationStatus
     */
    public void dualError(final int dualauthenticationStatus) {
        // Status 2 follows the minor-account path and 1 the major-account path; any other value
        // does nothing.
        LogTools.debug("camera_config","bind：dual error status="+dualauthenticationStatus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dualauthenticationStatus == 2) {
                    if ((mP2pConnectProgressDialog != null) && (mP2pConnectProgressDialog.isShowing())) {
                        mP2pConnectProgressDialog.dismiss();
                    }
                    // The bind dialog is reset to INIT so it can be used again if the user stays.
                    if ((bindCameraDialog != null) && (bindCameraDialog.isShowing())) {
                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                    }
                    // The stored user id and the last scanned camera fields are checked. When the
                    // callback returns a non-empty user id, that user's name and image URL are
                    // fetched and shown in DualAuthenticationMinorDialog. An empty id ends the
                    // flow with no further UI.
                    DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), mScanAddCameraName, mScanAddUID, mScanAddPwd, new DualauthenticationUtils.callBackGetManagerUserid() {
                        @Override
                        public void CallbackUserid(String userid) {
                            if (userid.length() > 0) {
                                DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                    @Override
                                    public void CallbackUserName(final String name, final String url) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new DualAuthenticationMinorDialog(ScanAddActivity.this, name, url, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                    @Override
                                                    public void onFinsh(int index) {
                                                        goIndex(1);
                                                    }
                                                }).showDialog();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                } else if (dualauthenticationStatus == 1) {
                    if ((mP2pConnectProgressDialog != null) && (mP2pConnectProgressDialog.isShowing())) {
                        mP2pConnectProgressDialog.dismiss();
                    }
                    if ((bindCameraDialog != null) && (bindCameraDialog.isShowing())) {
                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                    }
                    // Major-account error: a toast with the password-error text, then straight
                    // home.
                    ToastUtils.showCustomToast(ScanAddActivity.this, getResources().getString(R.string.dualauthentication_major_hint_pwd_error), 500);
                    goIndex(1);
                }
            }
        });
    }

    /**
     * 跳转配网界面
     */
    public void cameraConfig()
    {
        // Chooses the configuration screen from deviceChoice. Both old kinds go to
        // AAddNetCameraActivity, the three new kinds to InputWifiActivity. g4 and other keep the
        // default InputWifiActivity intent built first, with camera_type 0 and empty MAC/BSSID
        // extras.
        LogTools.debug("camera_config","bind：config deviceChoice="+deviceChoice);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                    bindCameraDialog.dismiss();
                }
                if ((mP2pConnectProgressDialog!=null)&&(mP2pConnectProgressDialog.isShowing())){
                    mP2pConnectProgressDialog.dismiss();
                }
            }
        });
        Intent intent = new Intent(mContext, InputWifiActivity.class);
        intent.putExtra("sendMac", "");
        intent.putExtra("currentBssid", "");
        intent.putExtra("isExist", 0);
        intent.putExtra("camera_type", STARTUP_DEVICE_CLIEN);
        intent.putExtra("ipc_camera_type", -1);
        intent.putExtra("ipc_from_scan_activity", -1);
        // Replacing the intent drops the default extras put above, so the old-device screen gets
        // only camera_type plus the shared extras added after this block.
        if (deviceChoice == DEVICE_CHOICE.oldcamera || deviceChoice == DEVICE_CHOICE.olddool) {// 旧设备
            intent = new Intent(mContext, AAddNetCameraActivity.class);
            if (deviceChoice == DEVICE_CHOICE.olddool){
                intent.putExtra("camera_type", ADD_DEVICE_DB);
            }else {
                intent.putExtra("camera_type", STARTUP_DEVICE_CLIEN);
            }
        } else if (deviceChoice == DEVICE_CHOICE.newcamera
                || deviceChoice == DEVICE_CHOICE.newdool
                || deviceChoice == DEVICE_CHOICE.c38sp) {// 新设备
            intent = new Intent(mContext, InputWifiActivity.class);
            intent.putExtra("ipc_camera_type", -1);
            intent.putExtra("ipc_from_scan_activity", -1);
            if (deviceChoice == DEVICE_CHOICE.newdool){
                intent.putExtra("camera_type", ADD_DEVICE_DB);
            }else{
                intent.putExtra("camera_type", STARTUP_DEVICE_CLIEN);
            }
        }
        // The shared extras are added to whichever intent was chosen. In the default intent,
        // "isExist" false replaces the int 0 stored under the same key earlier.
        intent.putExtra("resultString", resultString);
        intent.putExtra("intentFlag", 2);
        intent.putExtra("isExist", false);
        startActivity(intent);
    }

    /**
     * 绑定4G设备
     * @param uid
     * @param pwd
     * @param deviceType
     */
    public void cameraStartP2P4G(String uid,String pwd,int deviceType)
    {
        // A 10 s ADD_TIMEOUT is armed before the non-dual server add. If no add callback removes
        // it in time, rHandler shows a toast and returns home.
        rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT,10000);
        cameraBind4G(mScanAddUID, mScanAddCameraName,mScanAddPwd,false);
    }

    /**
     * 添加4G设备到服务器
     * @param uid
     * @param name
     * @param pwd
     * @param dualauthentication
     */
    public void cameraBind4G(final String uid,final String name,final String pwd,boolean dualauthentication)
    {
        // The dual flag selects the "camera_major" or "camera_general" permission. The model comes
        // from the preferences saved while the QR code was parsed.
        if(dualauthentication)
        {
            CameraUpdateBean cameraMessage_4g = new CameraUpdateBean(uid,pwd,name,"camera_major",false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), uid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraMessage_4g, 5, new CameraUpdateToos.AddCallBack() {
                @Override
                public void callBack(int result) {
                    LogTools.debug("camera_config","bind：add callback code="+result+", uid="+uid+", name="+name);
                    // The timeout is removed first so a late ADD_TIMEOUT cannot send the user home
                    // a second time.
                    rHandler.removeMessages(ADD_TIMEOUT);
                    // 200 is handled as success: the dialog shows BINDED and the description
                    // dialog is opened. Its finish returns home.
                    if (result == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                                    bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                }
                                mDualAuthenticationDescriptionNewDialog=new DualAuthenticationDescriptionNewDialog(mContext, name, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                    @Override
                                    public void onFinsh(int index) {
                                        goIndex(1);
                                    }
                                });
                                mDualAuthenticationDescriptionNewDialog.showDialog();
                            }
                        });
                    } else {
                        // 550 resets the dialog and hands over to the minor-account handling in
                        // dualError(2).
                        if (result == 550) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                    }
                                }
                            });
                            dualError(2);
                            return;
                        }else {
                            // Any other code resets the dialog and opens the description dialog,
                            // but goIndex is also called right away on this thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                    }
                                    mDualAuthenticationDescriptionNewDialog=new DualAuthenticationDescriptionNewDialog(mContext, name, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                        @Override
                                        public void onFinsh(int index) {
                                            goIndex(1);
                                        }
                                    });
                                    mDualAuthenticationDescriptionNewDialog.showDialog();
                                }
                            });
                            goIndex(1);
                        }
                    }
                }
                @Override
                public void failed() {
                    // When the activity is no longer alive the failure is ignored, avoiding toasts
                    // and navigation from a dead screen.
                    if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)==false){
                        return;
                    }
                    LogTools.debug("camera_config","bind：add callback failed uid="+uid+", name="+name);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mContext,getString(R.string.smartlife_click_check_toast1));
                        }
                    });
                    goIndex(1);
                }
            });
        }else{
            // Non-dual add with the general permission; the callback handling matches the dual
            // branch except that success goes home without a description dialog.
            CameraUpdateBean cameraMessage_4g = new CameraUpdateBean(uid,pwd,name,"camera_general",false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), uid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraMessage_4g, 5, new CameraUpdateToos.AddCallBack() {
                @Override
                public void callBack(int result) {
                    LogTools.debug("camera_config","bind：add callback code="+result+", uid="+uid+", name="+name);
                    rHandler.removeMessages(ADD_TIMEOUT);
                    if (result == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                                    bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                }
                            }
                        });
                        goIndex(1);
                    } else {
                        if (result == 550) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                    }
                                }
                            });
                            dualError(2);
                            return;
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((bindCameraDialog!=null)&&(bindCameraDialog.isShowing())){
                                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                    }
                                }
                            });
                            goIndex(1);
                        }
                    }
                }
                @Override
                public void failed() {
                    if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)==false){
                        return;
                    }
                    LogTools.debug("camera_config","bind：add callback failed uid="+uid+", name="+name);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mContext,getString(R.string.smartlife_click_check_toast1));
                        }
                    });
                    goIndex(1);
                }
            });
        }
    }

    /**
     * 4G设备结果接收
     */
    class msgCallBack4G implements DualauthenticationManager.dualauthenticationCallBack
    {
        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS dualauthenticationStatus, String uid, String pwd) {
            LogTools.debug("camera_config","bind：p2p callback resultCallBack uid="+uid+", status="+dualauthenticationStatus);
            if(dualauthenticationStatus== DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error)
            {
                dualError(1);
            }else if(dualauthenticationStatus== DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error)
            {
                dualError(2);
            }else if(dualauthenticationStatus== DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success)
            {
                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT,10000);
                cameraBind4G(mScanAddUID, mScanAddCameraName,pwd,true);

            }else if(dualauthenticationStatus== DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support){
                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT,10000);
                cameraBind4G(mScanAddUID, mScanAddCameraName,mScanAddPwd,false);
            }
        }
        @Override
        public void timeOut(String uid) {
            LogTools.debug("camera_config","bind：p2p callback timeOut uid="+uid);
            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT,10000);
            cameraBind4G(mScanAddUID, mScanAddCameraName,mScanAddPwd,false);
        }

        @Override
        public void offline(String uid) {
            LogTools.debug("camera_config","bind：p2p callback offline uid="+uid);
            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT,10000);
            cameraBind4G(mScanAddUID, mScanAddCameraName,mScanAddPwd,false);
        }

        @Override
        public void invalid(String uid) {
            LogTools.debug("camera_config","bind：p2p callback invalid uid="+uid);
            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT,10000);
            cameraBind4G(mScanAddUID, mScanAddCameraName,mScanAddPwd,false);
        }

        @Override
        public void saveTempUidTime(String uid, String tmpuid, long time) {

        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // The callbacks below rely on fields set here: the dialogs, the bind listener and the
        // manager bindings.
        super.onCreate(icicle);
        // requestWindowFeature must run before setContentView, as the Android window API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(vstc.eye4zx.client.R.layout.activity_scan_add);
        final int startTask = getIntent().getIntExtra("startTask", 0);
        LogTools.debug("camera_config","startTask="+startTask);
        if (startTask==1)
        {
            // finish() only schedules the close; the setup below still runs during this call.
            finish();
        }
        mContext = this;
        // CameraManager must be initialized before initCamera calls CameraManager.get();
        // reqSuccess repeats this.
        CameraManager.init(getApplication());
        // Both managers' services are bound here so probe and 4G callbacks can arrive; onDestroy
        // unbinds them.
        DualauthenticationScanManager.getInstance().msgBindService(mContext);
        DualauthenticationManager.getInstance().msgBindService(mContext);
        // Order matters: initListener sets callbacks on the dialogs created in initValues and on
        // the views found in initViews. initLight also touches scan_ll_light.
        initViews();
        initValues();
        initListener();
        initLight();
        // The result comes back through reqSuccess or reqFail, which either starts the camera or
        // leaves the screen.
        reqPermission(Manifest.permission.CAMERA);
        mP2pConnectProgressDialog = CustomProgressDialog.createDialog(this, 100000L, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }
            }
        });
        mP2pConnectPwdErrorProgressDialog = CustomProgressDialog.createDialog(this, 31000L, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }
            }
        });
        // Each tap stores the dialog's name, password and UID in the mScanAdd fields before
        // deciding. clickType 1 binds, clickType 2 retries the probe with the typed password, and
        // any other value returns home.
        bindCameraDialog = new BindCameraScanDialog(mContext, 0);
        bindCameraDialog.setBindCameraCallback(
                new BindCameraScanCallBack() {
                    @Override
                    public void bindCamera(int status, String name, String uid, String flag, int ipc_type, String pwd, final boolean isDual, int clickType) {
                        mScanAddCameraName=name;
                        mScanAddPwd=pwd;
                        mScanAddUID=uid;
                        LogTools.debug("camera_config","bind：dialog click mScanAddCameraName="+mScanAddCameraName+", mScanAddUID="+mScanAddUID+", clickType="+clickType+", deviceChoice="+deviceChoice+", isDual="+isDual);
                        if(clickType==1)
                        {
                            // The progress dialog is shown only for non-dual taps; dual cases show
                            // their own dialogs.
                            if(!isDual && mP2pConnectProgressDialog!=null)mP2pConnectProgressDialog.show();
                            if(deviceChoice == DEVICE_CHOICE.g4)
                            {
                                cameraStartP2P4G(mScanAddUID, mScanAddPwd, 31);
                            }else{
                                // For non-4G devices, a dual-capable camera is routed by its
                                // stored DUAL state. dualSurpport binds as non-dual online, the
                                // major and minor errors go to dualError(1) and dualError(2), and
                                // dualSuccess or other do nothing. A camera that does not support
                                // dual is bound directly.
                                final boolean idcameraDual = getCameraMapIsDual(mScanAddUID);
                                if(idcameraDual)
                                {
                                    final DUAL c_dual = getCameraMapDualStatus(mScanAddUID);
                                    if(c_dual==DUAL.dualSurpport)
                                    {
                                        cameraBind(mScanAddUID,mScanAddPwd, mScanAddCameraName,false,true);
                                    }else if(c_dual==DUAL.dualMajorError) {
                                        dualError(1);
                                    }else if(c_dual==DUAL.dualMinorError)
                                    {
                                        dualError(2);
                                    }
                                }else{
                                    cameraBind(mScanAddUID,mScanAddPwd, mScanAddCameraName,idcameraDual,true);
                                }
                            }
                        }else if(clickType==2) {
                            if(!isDual && mP2pConnectProgressDialog!=null)mP2pConnectProgressDialog.show();
                            // The typed password is stored before the reprobe so online() finds a
                            // non-default value and binds directly.
                            updateCameraMapPwd(mScanAddUID,mScanAddPwd);
                            cameraStartP2P(mScanAddUID,mScanAddPwd,31000L);
                        }else{
                            goIndex(1);
                        }
                    }
                }
        );
        // Back closes the flow by going home. Returning false still lets the dialog run its own
        // key handling.
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    goIndex(1);
                }
                return false;
            }
        });
    }

    private void initViews() {
        ll_teach_video = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.ll_teach_video);
        ll_other_add = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.ll_other_add);
        asa_back_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.asa_back_relative);
        asa_album_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.asa_album_tv);
        asa_viewfinderview = (ViewfinderView) findViewById(vstc.eye4zx.client.R.id.asa_viewfinderview);
        scan_ll_light = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.scan_ll_light);
        scan_tv_light_img = (TextView) findViewById(vstc.eye4zx.client.R.id.scan_tv_light_img);
        scan_tv_light_text = (TextView) findViewById(vstc.eye4zx.client.R.id.scan_tv_light_text);
        scan_iv_photo = (ImageView) findViewById(vstc.eye4zx.client.R.id.scan_iv_photo);//相册
        scan_iv_light = (ImageView) findViewById(vstc.eye4zx.client.R.id.scan_iv_light);//灯
        scan_iv_hand_add = (ImageView) findViewById(vstc.eye4zx.client.R.id.scan_iv_hand_add);
    }

    private void initValues() {
        // Reads the launch extras; the 4G add layout is hidden unless "is4G" is true.
        is4G = getIntent().getBooleanExtra("is4G",false);//是否是4G设备添加
        inactivityTimer = new InactivityTimer(this);
        exitLoginDialog = new ExitLoginDialog(mContext);
        exitLoginDialogC90S = new ExitLoginDialog(mContext);
        isNewDeviceFound = getIntent().getBooleanExtra("isNewDeviceFound", false);
        locatname = getIntent().getStringExtra("locatname");
        shownum = getIntent().getIntExtra("shownum", 0);
        if(!is4G){
            findViewById(vstc.eye4zx.client.R.id.rl_4g_add_layout).setVisibility(View.GONE);
        }
    }
    private void initListener() {
        scan_iv_photo.setOnClickListener(this);
        scan_iv_light.setOnClickListener(this);
        scan_iv_hand_add.setOnClickListener(this);
        asa_back_relative.setOnClickListener(this);
        asa_album_tv.setOnClickListener(this);
        ll_other_add.setOnClickListener(this);
        ll_teach_video.setOnClickListener(this);
        scan_ll_light.setOnClickListener(this);
        // Exit dialog for unregistered devices: 1 goes home, and 2 opens InputWifiActivity. Its
        // camera type is ADD_DEVICE_DB for doorbell choices and STARTUP_DEVICE_CLIEN otherwise,
        // with "isExist" true and the current resultString.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int zero, int arg) {
                LogTools.debug("camera_config","exitLoginDialog deviceChoice="+deviceChoice);
                if(zero ==1){
                    goIndex(1);
                }else if(zero ==2){
                    Intent intent = new Intent(mContext, InputWifiActivity.class);
                    intent.putExtra("ipc_camera_type", -1);
                    intent.putExtra("ipc_from_scan_activity", -1);
                    if (deviceChoice == DEVICE_CHOICE.olddool
                            || deviceChoice == DEVICE_CHOICE.newdool) {
                        intent.putExtra("camera_type",
                                ADD_DEVICE_DB);
                    }else{
                        intent.putExtra("camera_type",
                                STARTUP_DEVICE_CLIEN);
                    }
                    intent.putExtra("intentFlag", 2);
                    intent.putExtra("resultString", resultString);
                    intent.putExtra("isExist", true);
                    startActivity(intent);
                }
            }
        });
        exitLoginDialogC90S.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int zero, int arg) {
                if (zero ==1){
                    goIndex(1);
                }else if (zero ==2){
                    // numWifi stays empty unless a C90S ID was stored; HasDigitResult then
                    // extracts its first run of digits.
                    String numWifi = "";
                    if (jsonUidC90s != null) {
                        numWifi = HasDigitResult(jsonUidC90s);
                    }
                    Intent intent = new Intent(mContext,
                            APCameraConfigHintActivity.class);
                    intent.putExtra("ipc_camera_type", -1);
                    intent.putExtra("ipc_from_scan_activity", -1);
                    intent.putExtra("numWifi", numWifi);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Leaving paths in this file call this, which hands the activity to BaseApplication.backHome.
     */
    private void goIndex(int delayed_time){
        BaseApplication.getInstance().backHome(ScanAddActivity.this);
    }

    private void goHome(int delayed_time) {
        BaseApplication.getInstance().backHome(ScanAddActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface view is looked up here because reqSuccess and onActivityResult also use
        // asa_surfaceview after this runs.
        asa_surfaceview = (SurfaceView) findViewById(vstc.eye4zx.client.R.id.asa_surfaceview);
        // When checkPermission returns 1, camera setup is skipped here; reqSuccess or
        // onActivityResult run the same setup once the permission flow ends.
        if (checkPermission(Manifest.permission.CAMERA) == 1) {
            return;
        }
        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        // After a pause with the surface still alive the camera opens at once. Otherwise
        // surfaceCreated opens it when the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is the legacy setting older Android versions need for
            // camera preview surfaces.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is silenced in vibrate or silent mode; the vibration is still enabled below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }
    @Override
    public void reqFail() {
        // Camera permission was refused, so the scanner cannot run and the flow returns home.
        goIndex(1);
    }
    @Override
    public void reqSuccess() {
        // Repeats the camera setup skipped in onResume while the permission was pending.
        CameraManager.init(getApplication());
        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the driver closes, and nulled so initCamera builds
        // a new one on resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // The camera is released on every pause so other apps can use it; onResume or
        // surfaceCreated reopens it.
        CameraManager.get().closeDriver();
        if (mP2pConnectProgressDialog.isShowing()){
            mP2pConnectProgressDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DualauthenticationScanManager.getInstance().msgUnBindService(this);
        DualauthenticationManager.getInstance().msgUnBindService(this);
        // Showing dialogs are closed before the window goes away, so none outlives the activity's
        // window.
        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
            bindCameraDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionDialog!=null && mDualAuthenticationDescriptionDialog.isShowing()) {
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionNewDialog!=null && mDualAuthenticationDescriptionNewDialog.isShowing()) {
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }
        if (mDualAuthenticationResultDialog!=null && mDualAuthenticationResultDialog.isShowing()) {
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
            exitLoginDialog.cancelDialog();
        }
        if((mP2pConnectProgressDialog!=null)&&(mP2pConnectProgressDialog.isShowing())){
            mP2pConnectProgressDialog.dismiss();
        }
        if((mP2pConnectPwdErrorProgressDialog !=null)&&(mP2pConnectPwdErrorProgressDialog.isShowing())){
            mP2pConnectPwdErrorProgressDialog.dismiss();
        }
        if (mediaPlayer != null) {
            // The beep player holds native resources and is released and nulled here.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        inactivityTimer.shutdown();
        // Stops light readings registered in initLight; otherwise the listener would keep updating
        // a destroyed view.
        senserManager.unregisterListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity, the photo icon opens the gallery, hand add opens the 4G
        // manual screen, and the light icon toggles the torch. "Other ways" forwards the three
        // launch extras.
        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.asa_back_relative:
                finish();
                break;
            case vstc.eye4zx.client.R.id.scan_iv_photo:
                selectImageUriAfterKikat();
                break;
            case vstc.eye4zx.client.R.id.scan_iv_hand_add:
                Intent ehat = new Intent(mContext,
                        AHandAdd4GDeviceActivity.class);
                startActivity(ehat);
                break;
                // 打开教程视频添加设备的界面
            case vstc.eye4zx.client.R.id.ll_teach_video:
                startActivity(new Intent(mContext,
                        AAddCameraVideoTeachActivity.class));
                break;
            case vstc.eye4zx.client.R.id.ll_other_add:
                Intent intent = new Intent(mContext, OtherWayAddActivity.class);
                intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                intent.putExtra("locatname", locatname);
                intent.putExtra("shownum", shownum);
                startActivity(intent);
                break;
            case vstc.eye4zx.client.R.id.scan_iv_light://闪光灯
                turnHandler();
                break;
        }
    }

    /*
     * 选择二维码图片
     */
    private void selectImageUriAfterKikat() {
        // ACTION_PICK limited to images; the chosen image returns through onActivityResult with
        // SELECT_PICTURE_AFTER_KIKAT.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, SELECT_PICTURE_AFTER_KIKAT);
    }

    /**
     * Initialize the mediaPlayer to play the QRCode Scanned Beep tone.
     */
    private void initBeepSound() {
        // The player is built once and reused; a later call does nothing while it exists or while
        // beeps are off.
        if (playBeep && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    vstc.eye4zx.client.R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed after setDataSource has taken the data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the descriptor is closed and the player released and nulled, so
                // playBeepSoundAndVibrate simply skips the sound.
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera only once per surface even if this callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next resume wait for surfaceCreated instead of opening the
        // camera on a dead surface.
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver fails to open with an IOException or RuntimeException, the method returns
        // and handler stays null, so no decoding runs until a later setup succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The handler is created once per opened session; onPause nulls it so a new one follows a
        // pause.
        if (handler == null) {
            handler = new CommonActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * Public accessors letting other classes reach this activity's viewfinder and handler.
     */
    public ViewfinderView getViewfinderView() {
        return asa_viewfinderview;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        asa_viewfinderview.drawViewfinder();

    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the finished beep so the next start() plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        // Sound requires both the ringer check and a prepared player. Vibration is independent and
        // lasts VIBRATE_DURATION ms.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * handle the result.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // The inactivity timer is reset and feedback given before routing; the barcode bitmap is
        // not used.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        resultString = rawResult.getText();
        handleResultString();
    }
    private void handleResultString() {
        LogUtils.i("handleResultString");
        // An empty or missing result gives the invalid-code toast and returns home.
        if (StringUtils.isEmpty(resultString))//resultString的有效性
        {
            qrToast();
            LogTools.print("finish log print:13");
            goIndex(1);
            return;
        }
        LogTools.debug("camera_config","resultString="+resultString);
        // This parse is only logged; its outcome does not change routing.
        try {
            JSONObject testObj = new JSONObject(resultString);
            LogTools.debug("camera_config","test json="+testObj.toString());
        } catch (Exception e) {
            LogTools.debug("camera_config","test e="+e);
        }
        // Checks run in fixed order and the first match wins. A web link needs the substrings
        // "web", "url" and "ACT"; semicolons are stripped before the JSON parse.
        if ((resultString.contains("web"))&&(resultString.contains("url")) && (resultString.contains("ACT")))
        {
            try {
                JSONObject jsonObj = new JSONObject(resultString.replace(";", ""));
                LogTools.debug("camera_config","have ACT,url");
                final String url = jsonObj.optString("url");
                MySharedPreferenceUtil.getString(mContext, "userid", "");
                String uid = "0";
                // The uid is the second piece after splitting the URL on "=". Example:
                // "...?did=ABC123" gives "ABC123". Without both "=" and "did", the uid stays "0".
                if ((url.contains("=")) && (url.contains("did"))) {
                    String[] urls = url.split("=");
                    uid = urls[1];
                }
                Intent intent = new Intent(mContext,
                        CloudStoragePayActivity.class);
                if (url.contains("D012")) {
                    intent.putExtra("PAY_TYPE_PARAMS", 1);
                } else if (url.contains("D011")) {
                    intent.putExtra("PAY_TYPE_PARAMS", 2);
                } else {
                    intent.putExtra("PAY_TYPE_PARAMS", 0);
                }
                PackUtils.getOtherApp(this);
                String createPathString = ContentCommon.BASE_SDCARD_IMAGESIPM
                        + uid;
                new File(createPathString);
                // The URL and uid go to H5Activity in an H5Info extra; that intent is the only one
                // started in this branch.
                Intent intentH5 = new Intent(mContext, H5Activity.class);
                H5Info h5info = new H5Info();
                h5info.url = url;
                h5info.uid = uid;
                intentH5.putExtra("h5_Info", h5info);
                mContext.startActivity(intentH5);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    JSONObject jsonObj = new JSONObject(resultString);
                    LogTools.debug("camera_config","have ACT,url");
                    jsonObj.optString("url");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                qrToast();
                goIndex(1);
            }
        } else if ((resultString.contains("share_type"))
                && (resultString.contains("Eye4-IPC"))) {
            LogTools.debug("camera_config","public camera share (Eye4-IPC)");
            Intent cshare = new Intent(this, TakeCameraShareAddActivity.class);
            cshare.putExtra("json", resultString);
            startActivity(cshare);
        } else if (resultString.contains("BMW1"))
        {
            VoiceInfoActivity.startVoiceConfigChoice(mContext, 0, 1);
        } else if (resultString.contains("VO2"))
        {
            LogTools.print("兼容新二维码：1");
            Intent intent22 = new Intent(mContext,
                    APCameraConnectActivity.class);
            intent22.putExtra("ipc_camera_type", -1);
            intent22.putExtra("ipc_from_scan_activity", -1);
            intent22.putExtra("numWifi", "");
            startActivity(intent22);
        } else if (StringUtils.convertQrCode(resultString))
        {
            LogTools.print("兼容新二维码：2");
            LogTools.debug("camera_config","is share door");
            final String from_userid = StringUtils.convertQrToUserid(resultString);
            final String from_uid = StringUtils.convertQrToUid(resultString);
            final String from_sharetype = StringUtils.convertQrToShareType(resultString);
            final String from_bellName = StringUtils.convertQrToNickname(resultString);
            Intent s_regist_intent = new Intent(mContext, TakePicDoorBellAddActivity.class);
            s_regist_intent.putExtra("from_userid", from_userid);
            s_regist_intent.putExtra("from_uid", from_uid);
            s_regist_intent.putExtra("from_bellName", from_bellName);
            s_regist_intent.putExtra("from_sharetype", from_sharetype);
            startActivity(s_regist_intent);
        } else if (StringUtils.convertQrCodeBle(resultString))
        {
            LogTools.print("兼容新二维码：3");
            LogTools.debug("camera_config","is blue");
            final String from_userid = StringUtils.convertQrToUserid(resultString);
            final String from_uid = StringUtils.convertQrToUid(resultString);
            final String from_sharetype = StringUtils.convertQrToShareType(resultString);
            final String from_bellName = StringUtils.convertQrToNickname(resultString);
            final String from_security = StringUtils.convertQrToSecurity(resultString);
            Intent s_regist_intent = new Intent(mContext, TakePicDoorBellAddActivity.class);
            s_regist_intent.putExtra("from_userid", from_userid);
            s_regist_intent.putExtra("from_uid", from_uid);
            s_regist_intent.putExtra("from_bellName", from_bellName);
            s_regist_intent.putExtra("from_sharetype", from_sharetype);
            s_regist_intent.putExtra("from_security", from_security);
            startActivity(s_regist_intent);
        } else if ((StringUtils.dualauthenticationShare(resultString)))// 双认证分享
        {
            LogTools.debug("camera_config","is share dualauthentication camera");
            try {
                String stringShareDual =StringUtils.dualauthenticationQrCode(resultString);
                String code ="";
                JSONObject jsonShareDual = new JSONObject(stringShareDual);
                if (jsonShareDual.has("code")) {
                    code = jsonShareDual.optString("code");
                }
                if((code==null)||(code.isEmpty()))
                {
                    return;
                }

                LogTools.debug("camera_config","is share dualauthentication camera serverCode=" + code);
                String id ="";
                String type ="";
                if (jsonShareDual.has("id")) {
                    id = jsonShareDual.optString("id");
                }
                if (jsonShareDual.has("type")) {
                    type = jsonShareDual.optString("type");
                }
                LogTools.print("兼容新二维码：4");
                Intent intent = new Intent(mContext, DualauthenticationShareAddActivity.class);
                intent.putExtra("ipc_camera_type", -1);
                intent.putExtra("ipc_from_scan_activity", -1);
                intent.putExtra("from_code", code);
                intent.putExtra("from_id", id);
                intent.putExtra("from_type", type);
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                qrToast();
                goIndex(1);
            }
        } else if ((!VuidUtils.isVuid(resultString)) && (!StringUtils.uidFormat(resultString)) && (!resultString.startsWith("{"))&& (!resultString.contains("{"))) {
            //识别X-HM开头二维码
            if (resultString.startsWith("X-HM:")&&(resultString.length()>22)) {
                try {
                    String door_type = resultString.substring(20, 22);
                    if (door_type.equals("01") || door_type.equals("02") || door_type.equals("03")) {
                        Intent wmintent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                        wmintent.putExtra("door_type", "MQTT_PLUG");
                        startActivity(wmintent);
                    } else {
                        qrToast();
                        LogTools.print("finish log print:10");
                        goIndex(1);
                    }
                } catch (Exception e) {
                    qrToast();
                    LogTools.print("finish log print:11");
                    goIndex(1);
                }
            } else {
                LogTools.debug("camera_config","is other resultString=" + resultString + ", len=" + StringUtils.convertCameraShare(resultString));
                qrToast();
                LogTools.print("finish log print:12");
                goIndex(1);
            }
        } else {
            // A UID-format code marks an old camera. The second format check converts it with
            // convertCameraUid before it is used as the ID.
            if (StringUtils.uidFormat(resultString)) {
                deviceChoice = DEVICE_CHOICE.oldcamera;
                if (StringUtils.uidFormat2(resultString)) {
                    resultString = StringUtils.convertCameraUid(resultString);
                }
                LogTools.debug("camera_config","is old camera resultString=" + resultString);
                // Known-ID check. When it passes and the (possibly converted) text still has UID
                // format, the device is tracked with the default password, the progress dialog
                // shown, and a 31 s probe started.
                if (LocalCameraData.CheckCameraInfo(resultString)) {
                    if(!resultString.equals("")&&StringUtils.uidFormat(resultString))
                    {
                        addCameraMap(resultString,"888888",deviceChoice);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ((mP2pConnectProgressDialog != null)) {
                                    mP2pConnectProgressDialog.show();
                                }
                            }
                        });
                        cameraStartP2P(resultString,"888888",31000L);
                    }
                } else {
                    exitLoginDialog.showDialog(5);
                }
            } else if (VuidUtils.isVuid(resultString)) {// 新的vuid方式
                LogTools.debug("camera_config","is old camera vuid resultString="+ resultString);
                // An invalid VUID shows a toast and closes the activity without going home.
                if (VuidUtils.isInvalidUid(resultString)) {
                    ToastUtils.showInThread(mContext, R.string.pppp_status_invalid_id);
                    finish();
                    return;
                }
                deviceChoice = DEVICE_CHOICE.oldcamera;
                // A valid VUID follows the same probe flow as a plain UID.
                if (LocalCameraData.CheckCameraInfo(resultString)) {
                    addCameraMap(resultString,"888888",deviceChoice);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((mP2pConnectProgressDialog != null)) {
                                mP2pConnectProgressDialog.show();
                            }
                        }
                    });
                    cameraStartP2P(resultString,"888888",31000L);
                } else {
                    exitLoginDialog.showDialog(5);
                }
            }else if (resultString.startsWith("{") || resultString.contains("{")) {
                try {
                    // 截取大括号部分，只取{}
                    resultString = resultString.substring(resultString.indexOf("{"), resultString.indexOf("}") + 1);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                LogTools.debug("camera_config","is new camera resultString=" + resultString);
                // 判断json包头是否为{
                if (resultString.startsWith("{"))
                {
                    try {
                        JSONObject json = new JSONObject(resultString);
                        // Device codes need ACT, DT and WiFi keys. ssid holds the WiFi value, df
                        // the DT value and did the ID value; optString gives "" for a missing key.
                        if ((json.has("ACT")) && (json.has("DT")) && (json.has("WiFi")))
                        {
                            final String ssid = json.optString("WiFi");
                            final String df = json.optString("DT");
                            final String did = json.optString("ID");
                            if (VuidUtils.isInvalidUid(did)) {
                                ToastUtils.showInThread(mContext, R.string.pppp_status_invalid_id);
                                finish();
                                return;
                            }
                            // The model is saved per ID before routing. WiFi "20" stores "DB1-4G"
                            // and marks a 4G add; any other value stores the DT string.
                            if(ssid.equals("20"))
                            {
                                MySharedPreferenceUtil.saveModel(mContext,did,"DB1-4G");
                                MySharedPreferenceUtil.save4GAdd(did);
                                LogTools.debug("common","Model：put did="+did+", model="+"DB1-4G");
                            }
                            else
                            {
                                MySharedPreferenceUtil.saveModel(mContext,did,df);
                                LogTools.debug("common","Model：put did="+did+", model="+df);
                            }
                            // Comparisons are exact and case-sensitive; DT and WiFi pairs are
                            // tested top to bottom, so earlier pairs shadow later ones.
                            if (df.equals("V2") && ssid.equals("8")) {
                                Intent IV2intent = new Intent(this, AddVideoDoorTip.class);
                                startActivity(IV2intent);
                                return;
                            } else if (df.equals("V3") && ssid.equals("8")) {
                                Intent IV3intent = new Intent(this, AddVideoDoorTip.class);
                                IV3intent.putExtra("V3", true);
                                IV3intent.putExtra("ipc_camera_type", 0);
                                startActivity(IV3intent);
                                return;
                            }
                            else if(df.equals("DB1-V2")){
                                // numWifi is the first run of digits in the ID; for example,
                                // "AB123CD45" gives "123".
                                String numWifi = HasDigitResult(did);
                                Intent lintent = new Intent(mContext, AddVideoDoorTip.class);
                                lintent.putExtra("numWifi", numWifi);
                                startActivity(lintent);
                                return;
                            }
                            else if(df.equals("O11"))
                            {
                                LogTools.print("兼容新二维码：6");
                                String numWifi = HasDigitResult(did);
                                Intent lintent = new Intent(mContext, AddVideoDoorTip.class);
                                lintent.putExtra("ipc_camera_type", 0);
                                lintent.putExtra("ipc_from_scan_activity", -1);
                                lintent.putExtra("numWifi",numWifi);
                                lintent.putExtra("V3",true);
                                startActivity(lintent);
                                return;
                            }
                            else if(df.equals("FC1") ||df.equals("FC2") || df.equals("O13"))
                            {
                                if (ssid.equals("19"))
                                {
                                    VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 0);
                                }
                                else
                                {
                                    LogTools.print("兼容新二维码：7");
                                    Intent intent22 = new Intent(mContext, InputWifiActivity.class);
                                    intent22.putExtra("camera_type", 2);
                                    intent22.putExtra("intentFlag", 2);
                                    intent22.putExtra("resultString", resultString);
                                    intent22.putExtra("ipc_camera_type", -1);
                                    intent22.putExtra("ipc_from_scan_activity", -1);
                                    startActivity(intent22);
                                }
                                return;
                            }
                            else if(df.equals("C90S"))
                            {
                                // The ID is stored first so the C90S exit dialog can still derive
                                // numWifi when the known-ID check fails.
                                jsonUidC90s = did;
                                if (LocalCameraData.CheckCameraInfo(did)) {
                                    String numWifi = HasDigitResult(did);
                                    LogTools.print("兼容新二维码：8");
                                    Intent lintent = new Intent(mContext, APCameraConfigHintActivity.class);
                                    lintent.putExtra("ipc_camera_type", -1);
                                    lintent.putExtra("ipc_from_scan_activity", -1);
                                    lintent.putExtra("numWifi",numWifi);
                                    lintent.putExtra("did",did);
                                    startActivity(lintent);
                                } else {
                                    if(exitLoginDialogC90S!=null){exitLoginDialogC90S.showDialog(5);}
                                }
                                return;
                            }
                            else if (df.equals("4G") || ssid.equals("15"))
                            {
                                if(LocalCameraData.CheckCameraInfo(did))
                                {
                                    jsonString=did;
                                    deviceChoice = DEVICE_CHOICE.g4;
                                    MySharedPreferenceUtil.saveModel(mContext,jsonString,"4G");
                                    addCameraMap(jsonString,"888888",deviceChoice);
                                    showCameraMap(jsonString);
                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new CommonDialog(mContext, new CommonDialog.OnCloseListener() {
                                                @Override
                                                public void onClick(Dialog dialog, boolean confirm) {
                                                }
                                            }).setContent(getString(R.string.dualauthentication_user_hint1)).show();
                                        }

                                    });
                                }
                                return;
                            }else if(ssid.equals("20")){
                                if(LocalCameraData.CheckCameraInfo(did))
                                {
                                    jsonString=did;
                                    deviceChoice = DEVICE_CHOICE.g4;
                                    MySharedPreferenceUtil.saveModel(mContext,did,"DB1-4G");
                                    MySharedPreferenceUtil.saveLowerPowerModel(mContext,did,"DB1-4G");
                                    MySharedPreferenceUtil.save4GAdd(did);
                                    addCameraMap(jsonString,"888888",deviceChoice);
                                    showCameraMap(jsonString);
                                }else{
                                    new CommonDialog(mContext, new CommonDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                        }
                                    }).setContent(getString(R.string.dualauthentication_user_hint1)).show();
                                }
                                return;
                            }
                            else if (ssid.equals("4")) {
                                // WiFi "4" covers doorbell, socket and smoke types; an unlisted DT
                                // shows the invalid-code toast and goes home.
                                if (df.equals("D1") || (df.equals("D2"))) {
                                    LogTools.print("兼容新二维码：9");
                                    Intent lintent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                    lintent.putExtra("door_type", df);
                                    startActivity(lintent);
                                    return;
                                } else if (df.equals("WS01")) { // WS01设备
                                    final String pwd = json
                                            .optString("PASS");
                                    final String from = json.optString("FROM");
                                    one = new OneDev();
                                    one.ver = 0;
                                    one.type = -112;
                                    // The ID is read as a base-16 number. Example: "1A2B" gives
                                    // 6699 (1×4096 + 10×256 + 2×16 + 11).
                                    one.mac = Long.parseLong(did, 16);
                                    one.from = from;
                                    devs.clear();
                                    devs.add(one);
                                    LogTools.print("兼容新二维码：10");
                                    Intent intent2 = new Intent(mContext,
                                            ShowCheckNewDevActivity.class);
                                    // The single-entry list and the type -112 are both passed to
                                    // ShowCheckNewDevActivity along with the ID and the PASS
                                    // value.
                                    intent2.putExtra("Listview", devs);
                                    intent2.putExtra("type", -112);
                                    intent2.putExtra("did", did);
                                    intent2.putExtra("pwd", pwd);
                                    startActivity(intent2);
                                } else if (df.equals("WL01")) { // 二维码是X-WL01的

                                } else if (df.equals("WM1")) {
                                    Intent wm1intent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                    wm1intent.putExtra("door_type", "PIC_SMOKE");
                                    startActivity(wm1intent);
                                } else {
                                    qrToast();
                                    LogTools.print("finish log print:5");
                                    goIndex(1);
                                    return;
                                }
                            } else if (ssid.equals("A")) {
                                // WiFi "A" opens the add screen for WM2 or D2C; any other DT
                                // leaves the user on the scanner.
                                if (df.equals("WM2")) {
                                    Intent wm2intent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                    wm2intent.putExtra("door_type", "BLUE_SMOKE");
                                    startActivity(wm2intent);
                                } else if (df.equals("D2C")) {
                                    Intent d2cintent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                    d2cintent.putExtra("door_type", "D2C");
                                    startActivity(d2cintent);
                                }

                            }
                            else if ((ssid.equals("2")||ssid.equals("8")) &&(df.equals("DB1")||df.equals("DB1-V2"))) {
                                String numWifi = HasDigitResult(did);
                                LogTools.print("兼容新二维码：11");
                                Intent lintent = new Intent(mContext,AddVideoDoorTip.class);
                                lintent.putExtra("numWifi", numWifi);
                                startActivity(lintent);
                                return;
                            } else if (ssid.equals("8")&&(df.equals("BMW1")||df.equals("CB1")||df.equals("CB1"))) {
                                Intent intent = new Intent(this,
                                        TSelectWiFiActivity.class);
                                intent.putExtra(TSelectWiFiActivity.CAN_SELECT_WIFI,
                                        false);
                                intent.putExtra("ipc_camera_type", -1);
                                intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
                                intent.putExtra("V3", true);
                                intent.putExtra("4G", true);
                                intent.putExtra(TSelectWiFiActivity.CAN_SET_NULL_WIFI_PWD, false);
                                intent.putExtra("numWifi", "");
                                startActivity(intent);
                                return;
                            } else if (ssid.equals("18") || ssid.equals("19")) // 语音配网
                            {
                                if (ssid.equals("19"))
                                {
                                    VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 0);
                                }
                                else if (ssid.equals("18"))
                                {
                                    VoiceInfoActivity.startVoiceConfigChoice(mContext, 0, 1);
                                }
                                return;
                            } else if (ssid.equals("2") && df.equals("S1"))
                            {
                                LogTools.print("兼容新二维码：12");
                                // When reqPermission returns true, routing stops here and the user
                                // stays on the scanner.
                                if(reqPermission("location_auto")) return;
                                String numWifi = HasDigitResult(did);
                                Intent exitLoginDialogS1 = new Intent(
                                        mContext, APCameraConnectActivity.class);
                                exitLoginDialogS1.putExtra("numWifi",
                                        numWifi);
                                exitLoginDialogS1.putExtra("ipc_camera_type", -1);
                                exitLoginDialogS1.putExtra("ipc_from_scan_activity", -1);
                                startActivity(exitLoginDialogS1);
                                return;
                            }
                            else if (ssid.equals("2") && (df.equals("C18S") || df.equals("C19S") || df.equals("C13S"))) {
                                if(reqPermission("location_auto")) return;
                                LogTools.print("兼容新二维码：13");
                                String numWifi = HasDigitResult(did);
                                Intent lintent = new Intent(mContext, APCameraConnectActivity.class);
                                lintent.putExtra("numWifi",numWifi);
                                lintent.putExtra("ipc_camera_type", -1);
                                lintent.putExtra("ipc_from_scan_activity", -1);
                                startActivity(lintent);
                            }
                            else if (ssid.equals("2") && (df.equals("C46S") || df.equals("C46"))) {
                                if(reqPermission("location_auto")) return;
                                LogTools.print("兼容新二维码：14");
                                String numWifi = HasDigitResult(did);
                                Intent lintent = new Intent(mContext, APCameraConnectActivity.class);
                                lintent.putExtra("ipc_camera_type", -1);
                                lintent.putExtra("ipc_from_scan_activity", -1);
                                lintent.putExtra("numWifi",numWifi);
                                startActivity(lintent);
                                return;
                            }
                            else if (ssid.equals("8")) {
                                // The remaining WiFi "8" codes: HX-M8 goes to the video-door tip,
                                // and all others to ApSwitchActivity as type "g96".
                                if (df.equals("HX-M8")){
                                    String numWifi = HasDigitResult(did);
                                    Intent intentHxM8 = new Intent(mContext, AddVideoDoorTip.class);
                                    intentHxM8.putExtra("V3",true);
                                    intentHxM8.putExtra("numWifi",numWifi);
                                    startActivity(intentHxM8);
                                    return;
                                }
                                String numWifi = HasDigitResult(did);
                                Intent intentG96 = new Intent(mContext, ApSwitchActivity.class);
                                intentG96.putExtra("intentFlag", 1);
                                intentG96.putExtra("type","g96");
                                intentG96.putExtra("numWifi",numWifi);
                                startActivity(intentG96);
                                return;
                            } else if (ssid.equals("2"))
                            {
                                // Any remaining WiFi "2" code is handled here as type "s18",
                                // before the known-ID branch below.
                                String numWifi = HasDigitResult(did);
                                Intent exitLoginDialogS18 = new Intent(mContext, ApSwitchActivity.class);
                                exitLoginDialogS18.putExtra("intentFlag", 1);
                                exitLoginDialogS18.putExtra("type","s18");
                                exitLoginDialogS18.putExtra("numWifi", numWifi);
                                startActivity(exitLoginDialogS18);
                                return;
                            } else if (ssid.equals("")) 	{
                                startActivity(new Intent(mContext, OtherWayAddActivity.class));
                                return;
                            }
                            else if (LocalCameraData.CheckCameraInfo(did))
                            {

                                if ( (ssid.equals("2")||ssid.equals("1"))
                                        && (df.equals("C95"))) { // 配网C95设备

                                    jsonString = did;
                                    deviceChoice = DEVICE_CHOICE.newdool;
                                    addCameraMap(jsonString,"888888",deviceChoice);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run()
                                        {

                                            if ((mP2pConnectProgressDialog != null)) {
                                                mP2pConnectProgressDialog.show();
                                            }
                                        }
                                    });
                                    cameraStartP2P(jsonString,"888888",31000L);
                                }
                                else if ((ssid.equals("2")||ssid.equals("1"))
                                        && ((df.equals("C38S-P")))) { // 配网C38S-P设备

                                    jsonString = did;
                                    deviceChoice = DEVICE_CHOICE.c38sp;
                                    addCameraMap(jsonString,"888888",deviceChoice);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run()
                                        {

                                            if ((mP2pConnectProgressDialog != null)) {
                                                mP2pConnectProgressDialog.show();
                                            }
                                        }
                                    });
                                    cameraStartP2P(jsonString,"888888",31000L);
                                }
                                else if (ssid.equals("0")||ssid.equals("1")) { // 配网新摄像头设备

                                    jsonString = did;
                                    deviceChoice = DEVICE_CHOICE.newcamera;
                                    addCameraMap(jsonString,"888888",deviceChoice);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run()
                                        {

                                            if ((mP2pConnectProgressDialog != null)) {
                                                mP2pConnectProgressDialog.show();
                                            }
                                        }
                                    });
                                    cameraStartP2P(jsonString,"888888",31000L);
                                } else if (ssid.equals("2")) {
                                    String numWifi = HasDigitResult(did);
                                    LogTools.print("兼容新二维码：17");
                                    Intent apIntent = new Intent(this, ApSwitchActivity.class);
                                    apIntent.putExtra("IPCSSIDInfo", did);
                                    apIntent.putExtra("intentFlag", 2);
                                    apIntent.putExtra("numWifi", numWifi);
                                    apIntent.putExtra("ipc_camera_type", -1);
                                    apIntent.putExtra("ipc_from_scan_activity", -1);
                                    startActivity(apIntent);
                                } else if (ssid.equals("3")) {
                                    LogTools.print("兼容新二维码：18");
                                    Intent lanIntent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                                    lanIntent.putExtra("lan_type", 1);
                                    lanIntent.putExtra("jsonUid", did);
                                    lanIntent.putExtra("ipc_camera_type", -1);
                                    lanIntent.putExtra("ipc_from_scan_activity", -1);
                                    startActivity(lanIntent);
                                } else if (ssid.equals("5")) {
                                    if (StringUtils.uidFormat(did)) {
                                        // 取第一个未被使用的默认设备名
                                        String cameraName = "IPcam";
                                        // Example: if default names 1 and 2 are taken,
                                        // getCameraSameName returns false first for 3, so that
                                        // name is used. If 1 to 99 are all taken, the name stays
                                        // "IPcam".
                                        for (int i = 1; i < 100; i++) {
                                            if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i)) {
                                                cameraName = getString(R.string.net_carema) + i;
                                                break;
                                            }
                                        }
                                        LogTools.print("兼容新二维码：19");
                                        Intent handIntent = new Intent(this, AHandAddCameraActivity.class);
                                        handIntent.putExtra("ipc_camera_type", -1);
                                        handIntent.putExtra("ipc_from_scan_activity", -1);
                                        handIntent.putExtra("add_way", 2);
                                        // The "did" extra carries the trimmed JSON held in
                                        // resultString, not the extracted ID.
                                        handIntent.putExtra("did", resultString);
                                        handIntent.putExtra("name", cameraName);
                                        startActivity(handIntent);
                                        return;
                                    }
                                } else {
                                    jumpNext();
                                }
                                return;
                            } else if (ssid.equals("4")&&(df.equals("D1")||df.equals("D2"))){
                                LogTools.print("兼容新二维码：20");
                                Intent lintent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                lintent.putExtra("door_type", df);
                                startActivity(lintent);
                                return;
                            }
                            else if ( (ssid.equals("2")||ssid.equals("1"))&& (df.equals("C95"))) {
                                deviceChoice = DEVICE_CHOICE.newdool;
                                exitLoginDialog.showDialog(5);
                            }
                            else if ( (ssid.equals("2")||ssid.equals("1"))&& ((df.equals("C38S-P")))) {
                                deviceChoice = DEVICE_CHOICE.c38sp;
                                exitLoginDialog.showDialog(5);
                            }
                            else if (ssid.equals("0")||ssid.equals("1")) {
                                deviceChoice = DEVICE_CHOICE.newcamera;
                                exitLoginDialog.showDialog(5);
                            }
                            else {
                                exitLoginDialog.showDialog(5);
                            }
                        } else if (json.has("ACT")
                                && (json.optString("ACT")
                                .equalsIgnoreCase("Share"))) {

                            Intent share = new Intent(this, TakeCameraShareAddActivity.class);
                            share.putExtra("json", json.toString());
                            startActivity(share);
                            goIndex(1);
                            LogTools.print("finish log print:6");
                        }
                        else {
                            qrToast();
                            LogTools.print("finish log print:7");
                            goIndex(1);
                        }

                    } catch (JSONException e) {
                        qrToast();
                        LogTools.print("finish log print:8");
                        goIndex(1);
                    }
                } else {
                    qrToast();
                    LogTools.print("finish log print:9");
                    goIndex(1);
                }
            }
        }
    }

    private void jumpNext() {
        // Network setup for a known ID with an unlisted WiFi value; unlike cameraConfig, it passes
        // no resultString.
        Intent it = new Intent(mContext, InputWifiActivity.class);
        it.putExtra("camera_type", 0);
        it.putExtra("intentFlag", 1);
        startActivity(it);
    }

    public Result scanningImage(String path) {
        // Returns null for an empty path, an undecodable file or an image without a QR code; the
        // caller turns null into a toast.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // DecodeHintType 和EncodeHintType
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outHeight without loading pixels; the bitmap it returns is
        // null.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Downscales toward about 200 px tall. Example: height 1000 gives 5, which Android rounds
        // down to 4, so about 250 px; height 150 gives 0, clamped to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        if (scanBitmap == null) {
            return null;
        }
        // The pixels are converted to luminance and binarized, and only QR codes are decoded, with
        // the UTF8 character-set hint.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader1 = new QRCodeReader();
        // Any decode failure is logged and yields null instead of throwing.
        try {
            return reader1.decode(bitmap1, hints);

        } catch (Exception e) {
            LogTools.d(TAG, "scanningImage:" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4578 the camera permission is checked again: when checkPermission
        // returns 1 the flow goes home, otherwise the usual camera setup runs.
        if (requestCode == 4578) {
            if (checkPermission(Manifest.permission.CAMERA) == 1) {
                goIndex(1);
                LogTools.print("finish log print:14");
            } else {
                SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
                if (hasSurface) {
                    initCamera(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                decodeFormats = null;
                characterSet = null;
                playBeep = true;
                AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    playBeep = false;
                }
                initBeepSound();
                vibrate = true;
            }
        }
        // For a gallery pick, the path is resolved from the returned URI and decoded on the UI
        // thread. A found code follows the same routing as a live scan; otherwise
        // PARSE_BARCODE_FAIL is sent.
        if ((requestCode == SELECT_PICTURE_AFTER_KIKAT) && Activity.RESULT_OK == resultCode) {
            final String mAlbumPicturePath = MipcaActivityCapture.getPath(getApplicationContext(), data.getData());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Result rawResult = scanningImage(mAlbumPicturePath);
                    if (rawResult != null) {
                        resultString = rawResult.getText();
                        handleResultString();
                    } else {
                        rHandler.sendEmptyMessage(PARSE_BARCODE_FAIL);
                    }
                }
            });
        }
    }

    /**
     * 字符串含有数字时返回其中第一段数字，否则返回空串
     */
    private String HasDigitResult(String content) {
        String result = "";
        // matches() needs at least one digit anywhere in the text. Example: "AB12CD345" passes,
        // and getNumbers returns "12"; "ABCD" returns "".
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) {
            result = getNumbers(content);
        }
        return result;
    }

    /**
     * 返回字符串中的数字
     *
     * @param content
     * @return
     */
    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // The loop returns on the first match, so later digit runs are ignored; no match returns
        // "".
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages arriving after the activity has died, such as a late ADD_TIMEOUT, are
            // dropped.
            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this) == false) {
                return;
            }
            switch (msg.what) {
                case SCAN_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.scan_cameraid_fail));
                    break;
                case PARSE_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.not_find_qr));
                    break;
                case SCAN_BARCODE_BACK:
                    // Shows the dual-authentication description. When it finishes, the bind dialog
                    // is cancelled if showing and the flow goes home.
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(ScanAddActivity.this, new DualAuthenticationDescriptionDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int index) {
                            if ((bindCameraDialog != null) && (bindCameraDialog.isShowing())) {
                                bindCameraDialog.cancelDialog();
                            }
                            goIndex(1);
                        }
                    });
                    mDualAuthenticationDescriptionDialog.showDialog();
                    break;
                // The 4G server add did not answer within 10 s: a toast is shown and the flow
                // returns home.
                case ADD_TIMEOUT:
                    ToastUtils.showToast(mContext, getString(R.string.smartlife_click_check_toast1));
                    goIndex(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取系统设备版本号
     *
     * @param uid
     * @return
     */
    private String getSystemVer(String uid) {
        SharedPreferences share = getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        String systemVer = share.getString(uid, "0");
        return systemVer;
    }

    private void initLight() {
        senserManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // values[0] is the light reading. Readings of 20 or less show the torch button,
                // and brighter ones hide it. While the torch is on, visibility is left alone so
                // the button for turning it off stays.
                float yj = sensorEvent.values[0];
                if (!light) {
                    if (yj <= 20) {
                        scan_ll_light.setVisibility(View.VISIBLE);
                    } else {
                        scan_ll_light.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        Sensor lightSensor = senserManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        senserManager.registerListener(listener, lightSensor, 3);
    }

    /**
     * True while the torch is on; set by turnOn and turnOff and read by the light listener.
     */
    private boolean light = false;
    private void turnHandler() {
        // The camera is fetched on first use. If CameraManager has none open, the press does
        // nothing.
        if (camera == null) {
            camera = CameraManager.get().getCamera();
        }
        if (camera != null) {
            camera.startPreview();
            Camera.Parameters parameter = camera.getParameters();
            // OFF switches to TORCH and TORCH to OFF. Any other mode, or null when flash is
            // unsupported, leaves everything unchanged.
            if (Camera.Parameters.FLASH_MODE_OFF.equals(parameter.getFlashMode())) {
                turnOn(parameter);
            } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameter.getFlashMode())) {
                turnOff(parameter);
            }
        }
    }

    private void turnOn(Camera.Parameters para) {
        // The icon, text and flag change only after setParameters succeeds. An exception is
        // swallowed and leaves them as they were.
        try {
            if (camera != null) {
                para.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(para);
                scan_iv_light.setBackgroundResource(vstc.eye4zx.client.R.mipmap.scan_light_open);
                scan_tv_light_text.setText(getString(R.string.touch_your_close) + "");
                light = true;
            }
        } catch (Exception e) {
        }

    }

    // 关闭闪光灯
    private void turnOff(Camera.Parameters para) {
        // Mirror of turnOn: the UI and flag are updated only when the camera accepts
        // FLASH_MODE_OFF.
        try {
            if (camera != null) {
                para.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(para);
                scan_iv_light.setBackgroundResource(vstc.eye4zx.client.R.mipmap.scan_light);
                scan_tv_light_text.setText(getString(R.string.touch_your_open) + "");
                light = false;
            }
        } catch (Exception e) {
        }
    }

    private void qrToast(){
        // Shared invalid-code toast, shown through the helper that works from any thread.
        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
    }
}

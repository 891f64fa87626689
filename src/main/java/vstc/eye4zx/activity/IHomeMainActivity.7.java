package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import com.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utilss.AlarmStartSharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private boolean isAddNewCamera;

    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    private Handler upDateDataHandler;

    private Context mContext;

    private Handler getSensorParamHandler;

    // Runs each P2P status callback on the shared P2P pool so the native callback thread is not
    // blocked. msgParamOuter picks the kind of notice, and msgType means something different for
    // each kind. Every path ends by posting refresh message 1 and checking whether an alarm camera
    // is ready to play.
    private void threadNotifyPPPMsg(final String did, final int msgParamOuter, final int msgTypeOuter) {
        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            @Override
            public void run() {
                final int msgType = msgTypeOuter;
                LogTools.debug("common", "notify ppp msg： did=" + did + ", status=" + msgParamOuter + ", Type" + msgType);

                switch (msgParamOuter) {
                    case 1:
                        LocalCameraData.UpdataCameraType(did, msgType);
                        // Errors from saving the connection mode are ignored, so the type update
                        // above still stands and the refresh below still runs.
                        try {
                            saveCameraConnectionMode(did, msgType);
                        } catch (Exception e) {
                        }
                        break;
                    case 200:
                        upDateDataHandler.sendEmptyMessage(1);
                        break;
                    case 5:
                        // For "camera_major" or "camera_minor" permission, only the inner switch
                        // runs and the break below leaves case 5. Any other permission, or none,
                        // falls through to the msgType -2 check.
                        if (DualauthenticationData.getInstance().getPermission(did) != null) {
                            if (DualauthenticationData.getInstance().getPermission(did).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor")) {
                                //防连代码
                                LocalCameraData.updateCameraDualAuthenticationStatus(did,msgType);
                                switch (msgType) {
                                    case -2102:
                                        //判断token是否失败，重新设置token
                                        //判断是否设置
                                        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() <= 0) {
                                            break;
                                        }
                                        if (DualauthenticationData.getInstance().getDualauthenticationSetKey(mContext, did) != DualauthenticationUtils.getURLEncoderString(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
                                            //重新设置
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String pwd = LocalCameraData.getCameraPwd(did);
                                                    DualauthenticationUtils.stopPPPPAuto(did);
                                                    try {
                                                        Thread.sleep(2000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    LogTools.debug("common", "start/stop ppp：fail token did=" + did);
                                                    startPPPP(did, "admin", pwd);
                                                }
                                            }).start();
                                        }
                                        break;
                                    // Cases 1 and 2 send the same password and URL token and store
                                    // the same key. They differ only in the stored password-open
                                    // flag: false for 1, true for 2.
                                    case 1:
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        String key = DualauthenticationUtils.getUrlToken(mContext);
                                        NativeCaller.SetDualAuthenticationParam(did, pwd, key);
                                        DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, key);
                                        DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                                        break;
                                    case 2:
                                        String pwdold = LocalCameraData.getCameraPwd(did);
                                        String newkeyold = DualauthenticationUtils.getUrlToken(mContext);
                                        NativeCaller.SetDualAuthenticationParam(did, pwdold, newkeyold);
                                        DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, newkeyold);
                                        DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, true);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                        }
                        // Only when the voice-password flag is 0. Status 1 is stored before
                        // reconnecting with "888888". A null password, or one already equal to
                        // "888888", does nothing.
                        if (msgType == -2 && ApManager.getInstance().getVoicePwdFlag(did) == 0) {//防连时密码错误
                            String pwd = LocalCameraData.getCameraPwd(did);
                            if (pwd == null || pwd.equals("888888")) {
                            } else {
                                LogTools.debug("ap", "(2)p2p：----------pwd wrong & restart----------did=" + did + ", pwd=888888");
                                ApManager.getInstance().putVoicePwdStatus(did, 1);
                                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                            }
                        }
                        break;
                    // msgType 2 counts as online. It also clears any pending offline-restart count
                    // for this camera.
                    case 0:
                    case 7:
                        if (msgType == 2) {
                            AiConfig.preloadAi = true;
                            if (LocalCameraData.OfflineRestartPPPP.containsKey(did)) {
                                LocalCameraData.OfflineRestartPPPP.remove(did);
                            }
                            LocalCameraData.addOnlineCamera(did);
                            CameraParamsBean cameraParamsBean = LocalCameraData.getCameraParams(did);
                            String name = cameraParamsBean.getName();
                            String pwd = cameraParamsBean.getPwd();
                            if ("888888".equals(pwd)) {
                                DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", "0",
                                        0L, 10, 1, true);
                            }
                            // what stays 0. The handler gets the DID as obj.
                            Message msg = new Message();
                            msg.obj = did;
                            LogTools.debug("play", "notify ppp msg： did=" + did + ", status=" + msgParamOuter + ", Type" + msgType);
                            getSensorParamHandler.sendMessage(msg);
                            if (isAddNewCamera && LocalCameraData.queryIsNewCamera(did)) {
                                LocalCameraData.removeNewAddCamera(did);
                            }
                            Bundle bd = new Bundle();
                            bd.putString("did", did);
                            bd.putString("ccid", MySharedPreferenceUtil.getMobileNum(mContext, did));
                            // Same message as update4GInfo: what 1001 with a Bundle holding "did"
                            // and "ccid".
                            Message m2 = changePushHandler.obtainMessage();
                            m2.what = 1001;
                            m2.obj = bd;
                            m2.sendToTarget();

                            // Voice-password flag 1 stores status 2 and sends the CGI. Flag 0
                            // stores -1. Both stop the Wi-Fi connect. Any other flag leaves the AP
                            // state alone.
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 1) {
                                ApManager.getInstance().putVoicePwdStatus(did, 2);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online & send cgi----------did=" + did);
                                sendCGi(did, pwd);
                            } else if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                ApManager.getInstance().putVoicePwdStatus(did, -1);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online----------did=" + did);
                            }

                            // With mFullScreen false this sends nothing.
                            upCameraUserList(did, pwd, false);
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, "2");
                            dbUtil.close();
                            // A pending change-check row makes the push-user update go out once,
                            // and then the row is deleted. The cursor is closed before the
                            // database.
                            actDB.open();
                            Cursor cursor = actDB.getChangeCheck(did);
                            int count = cursor.getCount();
                            if (count > 0) {
                                NativeCaller.TransferMessage(did,
                                        "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd
                                                + "&user=admin&pwd=" + pwd, 1);
                                actDB.deleteChangeClientCheck(did);
                            }
                            cursor.close();
                            actDB.close();
                            NativeCaller.TransferMessage(did, "get_factory_param.cgi?loginuse=admin&loginpas=" + pwd
                                    + "&user=admin&pwd=" + pwd, 1);
                            NativeCaller.TransferMessage(did, "get_params.cgi?loginuse=admin&loginpas=" + pwd
                                    + "&user=admin&pwd=" + pwd, 1);

                            // One-shot flag: it is cleared right after the snapshot request is
                            // sent, so later online notices do not ask again.
                            if (MySharedPreferenceUtil.getBoolean(mContext, did + "_getsnapshot", false)) {
                                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&"
                                        + "loginuse=admin&loginpas=" + pwd
                                        + "&user=admin&pwd=" + pwd, 1);
                                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", false);

                            }

                            // "0" when no firmware version has been stored for this DID.
                            String sVer = getSystemVer(did);

                            if (SystemVer.isBaByVer(did, sVer)) {
                                // Starts one thread per listed camera. Each sends this DID the
                                // command with that entry's "camera_user" and this camera's
                                // password.
                                for (int i = 0, size = LocalCameraData.listItems.size(); i < size; i++) {
                                    final String camerauser = (String) (LocalCameraData.listItems.get(i).get("camera_user"));
                                    final String cameraPassword = pwd;
                                    new Thread(new Runnable() {
                                        public void run() {
                                            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + camerauser + "&loginpas=" + cameraPassword, 1);
                                            try {
                                                Thread.sleep(20000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();

                                }

                            }
                        }
                        // Offline states. The DB gets "5" for msgType 5 and "6" for 6, 7 and 3.
                        if (msgType == 6 || msgType == 7 || msgType == 5 || msgType == 3) {
                            String s = msgType == 5 ? "5" : "6";
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, s);
                            dbUtil.close();
                            // Bounded retry. A stored count of 2 restarts P2P twice (count 1, then
                            // 0), and the next 6 removes the entry. A camera with no entry is
                            // never restarted here.
                            if (msgType == 6) {
                                if (LocalCameraData.OfflineRestartPPPP.containsKey(did)) {
                                    int count = LocalCameraData.OfflineRestartPPPP.get(did);
                                    if (count <= 0) {
                                        LocalCameraData.OfflineRestartPPPP.remove(did);
                                    } else {
                                        count--;
                                        LocalCameraData.OfflineRestartPPPP.put(did, count);
                                        //重启
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        LogTools.debug("common", "start/stop ppp：@@@@@@off line start p2p@@@@@ did=" + did + ", count=" + count);
                                        startPPPP(did, "admin", pwd);
                                    }
                                }
                            }
                            // On 7 or 3, restart only when the phone is not on the camera's AP.
                            // The camera must also have a low-power entry other than 22 and be
                            // BMG- or BMW-only. State -2 is stopped first so the start opens a
                            // fresh session.
                            if (msgType == 7 || msgType == 3) {
                                if (!DualauthenticationUtils.netAp(mContext)) {
                                    LogTools.debug("common", "start/stop ppp：@@@@@@time out start p2p@@@@@ did=" + did + ", low status=" + LocalCameraData.LowerPowerDevices.get(did));
                                    if (LocalCameraData.LowerPowerDevices != null && LocalCameraData.LowerPowerDevices.get(did) != null && (LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyBMW(did)) && LocalCameraData.LowerPowerDevices.get(did) != 22) {
                                        if (NativeCaller.GetP2PConnetState(did) == -2) {
                                            DualauthenticationUtils.stopPPPPAuto(did);
                                        }
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        startPPPP(did, "admin", pwd);
                                    }
                                }
                            }
                        }
                        // Handled like msgType -2 under case 5: if the flag is 0 and the password
                        // is set and not "888888", store status 1 and reconnect.
                        if (msgType == 8) {
                            String pwd = LocalCameraData.getCameraPwd(did);
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                if (pwd == null || pwd.equals("888888")) {
                                } else {
                                    ApManager.getInstance().putVoicePwdStatus(did, 1);
                                    LogTools.debug("ap", "(2)p2p：----------pwd wrong & restart----------did=" + did + ", pwd=888888");
                                    DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Message 1 is posted in either branch.
                if (LowPowerUtils.isLowPower(did)) {
                    upDateDataHandler.sendEmptyMessage(1);
                } else {
                    upDateDataHandler.sendEmptyMessage(1);
                }


                // Checked after every refresh. The first listed camera that matches the stored
                // alarm DID and has pppp_status 2 opens the play screen. The alarm DID is reset to
                // "0" before that, so the screen opens once.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                    // 在每次界面数据更新后,再判断一下是否需要做播放操作
                    String _did = (String) map.get("cameraid");
                    String alarmDid = AlarmStartSharedPreferenceUtil.getAlarmDID(mContext);
                    if (_did != null && alarmDid != null && _did.equalsIgnoreCase(alarmDid)) {
                        int status = (Integer) map.get("pppp_status");
                        if (status == 2) {
                            AlarmStartSharedPreferenceUtil.putAlarmDID(mContext, "0");
                            goPlayActivity(i, 1);
                        }
                    }
                }
            }
        });
    }

    // Only the first len bytes are decoded. Data that does not decode is dropped without saving.
    // The write runs on the common pool, off the callback thread.
    public void setPPPPSnapshotNotify(String did, byte[] bImgData, int len) {//图片回调方法,存入手机
        LogTools.logW("setPPPPSnapshotNotify 2 UpdateCameraImage SnapshotNotify =" + did);
        LogTools.e("setPPPPSnapshotNotify did =" + did + "***" + bImgData.length + "***" + len);
        // 保存到本地
        Bitmap bmp = BitmapFactory.decodeByteArray(bImgData, 0, len);
        if (bmp == null) {
            return;
        }
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                saveBmpToSDcard(did, bmp);
            }
        });
    }


    // Clears the image loader's memory and disk caches so views reload the new file. The snapshot
    // overwrites <did>.jpg under EyeCloud/epitome on external storage at JPEG quality 50. The
    // bitmap is recycled afterwards, so callers must not reuse it. IO errors are ignored.
    private void saveBmpToSDcard(String did, Bitmap bmp) {
        //如果收到图片回调后清楚全部缓存
        UniversalLoader.getIns().clearMemoryCache();
        UniversalLoader.getIns().clearDiscCache();
        File path = new File(Environment.getExternalStorageDirectory(), "EyeCloud/epitome");
        if (!path.exists()) {
            path.mkdirs();
        }
        // 取出图片通过流保存到SD卡，
        try {
            File filepathiamge = new File(path, did + ".jpg");
            FileOutputStream image = new FileOutputStream(filepathiamge);
            String strimaepath = filepathiamge.getAbsolutePath();

            if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, image)) {
                image.flush();
                image.close();

            }
            if (!bmp.isRecycled()) {
                bmp.recycle();// 回收内存
            }

        } catch (Exception e) {
        }

    }

    private void setCameraTimeZoneByPhoneTime(String did) {
        TimeZone timeZone = TimeZone.getDefault();
        // rawOffset is milliseconds east of UTC, without daylight saving. It is negated and turned
        // into seconds west. Example: UTC+8 gives 28,800,000 ms, so -28800 is sent. The phone time
        // is sent as epoch seconds.
        int deviation = -timeZone.getRawOffset();
        int timeZoneIndex = deviation / 1000;
        int phoneTime = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        NativeCaller.PPPPDatetimeSetting(did, phoneTime, timeZoneIndex, 1, "time.windows.com");
    }

    // Sends the push-user update only when mFullScreen is true.
    public void upCameraUserList(String did, String password, boolean mFullScreen) {
        if (mFullScreen) {
            NativeCaller.TransferMessage(did,
                    "set_update_push_user.cgi?loginuse=admin&loginpas=" + password
                            + "&user=admin&pwd=" + password, 1);
        }
    }

    // mContext must be an Activity or this cast throws. The value is read from "system_firm" keyed
    // by DID, "0" if absent, "" only if reading throws.
    private String getSystemVer(String did) {
        SharedPreferences settings = ((Activity) mContext)
                .getSharedPreferences("system_firm",
                        Context.MODE_PRIVATE);
        String string = "";
        try {
            string = settings.getString(did, "0");
        } catch (Exception e) {
        }
        return string;
    }


    // Queues the same 1001 message the online path sends, with a caller-supplied ccid.
    public void update4GInfo(String did, String ccid) {
        Bundle bd = new Bundle();
        bd.putString("did", did);
        bd.putString("ccid", ccid);
        Message m2 = changePushHandler.obtainMessage();
        m2.what = 1001;
        m2.obj = bd;
        m2.sendToTarget();
    }

    // Each DB helper opens and closes the database around a single call.
    private boolean UpdataCamera2db(String did, String cameraname,
                                    String cameraid, String camerauser, String camerapass,
                                    String cameraport, String cameratype, String camerachannle) {
        dbUtil.open();
        boolean bl = dbUtil.updateCamera(did, cameraname, cameraid, camerauser, camerapass, cameraport, cameratype, camerachannle);
        dbUtil.close();
        return bl;
    }

    private void addCamera2db(String did, String cameraname, String cameraid,
                              String camerauser, String camerapass, String cameraport,
                              String cameratype, String camerachannle) {
        dbUtil.open();
        dbUtil.createCamera(did, cameraname, cameraid, camerauser, camerapass, cameraport, cameratype, camerachannle, "-1");
        dbUtil.close();
    }

    private void updateCamera2name(String did, String name) {
        dbUtil.open();
        dbUtil.updateCameraName(did, name);
        dbUtil.close();
    }

    private void updateCamera2Pwd(String did, String pwd) {
        dbUtil.open();
        dbUtil.updateCameraPwd(did, pwd);
        dbUtil.close();

    }

    // Uses the application context, so it works without this Activity. Returns "0" when
    // "lower_type" has no entry or reading fails.
    private String getDevice4G(String did) {
        String string = "0";
        try {
            SharedPreferences settings = BaseApplication.getContext()
                    .getSharedPreferences("lower_type",
                            Context.MODE_PRIVATE);
            string = settings.getString(did, "0");
        } catch (Exception e) {
        }
        return string;
    }

    private void showExitLoginDialog() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        // Both buttons only close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(
                getResources().getString(R.string.str_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                getResources().getString(com.pay.library.R.string.str_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.create().show();

    }

    protected Handler rHandler;
    Handler changePushHandler;

    // rHandler must be set before the window attaches. Message 13 is delivered 500 ms later.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Message m = rHandler.obtainMessage();
        m.what = 13;
        rHandler.sendMessageDelayed(m, 500);
    }

}

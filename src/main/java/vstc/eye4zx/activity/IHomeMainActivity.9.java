package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.common.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LinkCameraSound;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * Screen that receives device callbacks from the bridge service and turns them into stored
 * per-device settings, alarm sounds and saved alarm pictures.
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private Context mContext;
    private DatabaseUtil dbUtil;
    MediaPlayer sensorMediaPlayer;
    private AudioManager mAudioManager;
    private int currentVolume;//before playing alarm sound, save volume
    private Handler DeviceTypeHandler;

    private void PlaySound(int soundType, int times) {
        int soundId;
        switch (soundType) {
            case 0:
                // Both branches yield -1, so types 0 and 1 currently fall through to the early
                // return and play nothing.
                soundId = isZh() ? -1 : -1;
                break;
            case 1:
                soundId = isZh() ? -1 : -1;
                break;
            case 2:
                soundId = R.raw.sensor_alarm;
                break;
            default:
                soundId = -1;
        }

        // -1 marks "no sound for this type"; only type 2 reaches the player.
        if (soundId == -1) {
            return;
        }
        LinkCameraSound.getInstance().playSound(soundId, times, mContext);
    }

    // State 1 starts a looping alarm at full music volume, and state 2 stops it and puts the
    // volume back. Other values do nothing.
    public void sensorAlarmSound(int state) {
        if (state == 1) {
            // The volume is saved only when a new player is created, so a repeated state 1 does
            // not overwrite the saved level with the maximum.
            if (sensorMediaPlayer == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer = MediaPlayer.create(mContext, R.raw.sensor_alarm);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                sensorMediaPlayer.setLooping(true);
                sensorMediaPlayer.start();
            }

        }

        try {
            if (state == 2) {
                if (sensorMediaPlayer != null) {
                    // The saved volume is restored before the player is torn down. Any exception
                    // during teardown is swallowed here.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {

        }
    }

    // Column 0 of the cursor is compared with the uid and column 1 is used as the password. A
    // snapshot request is sent for every matching row, not just the first.
    private void getCameraPwd(String uid) {
        dbUtil.open();
        Cursor cursor = dbUtil.getPwdCamera();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String _id = cursor.getString(0);
                String pwd = cursor.getString(1);
                if (uid.equals(_id)) {
                    String cmdGet = "snapshot.cgi?&res=1" + "&loginuse=admin" + "&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(uid, cmdGet, 1);
                }
            }
            cursor.close();
        }
        dbUtil.close();
    }

    private void takePicture(final Bitmap bitmap, final String uid) {

        // Encoding and writing the JPEG runs off the calling thread.
        new Thread() {
            public void run() {
                savePicToSDcard(bitmap, uid);
            }
        }.start();

    }

    private void savePicToSDcard(Bitmap bitmap, String uid) {
        // Locking serializes saves started by concurrent takePicture threads, so the file write
        // and its database row happen one picture at a time.
        synchronized (this) {
            String strDate = getStrDate();
            FileOutputStream outStream = null;
            try {
                File saveDir = new File(Environment.getExternalStorageDirectory(),
                        "EyeCloud/sensorDoor_pic");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                // The name has minute resolution, so a second picture from the same uid within one
                // minute gets the same path and overwrites the first file.
                File file = new File(saveDir, strDate + "_" + uid + ".jpg");
                outStream = new FileOutputStream(file);
                // A database row is added only when compression succeeds. A failed save leaves no
                // row, though the file may already exist.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                    outStream.flush();
                    // 接下下面添加数据库代码
                    dbUtil.open();
                    dbUtil.createSensorPic(uid, file.getAbsolutePath(), "picture", strDate);
                    dbUtil.close();
                }
            } catch (Exception e) {
                Log.d("IHomeMainActivity", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getStrDate() {
        Date date = new Date();
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe and
        // this runs on background threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd_HH_mm");
        String strDate = dateFormat.format(date);
        return strDate;
    }

    @Override
    public void getDoorBellData(String did, byte[] picture, int len) {

        // The bridge doorbell reference is cleared before decoding, so this happens even when the
        // picture is unusable.
        BridgeService.setDoorBellToNull();
        // Decoding happens on the callback thread, and only a successfully decoded bitmap is
        // handed to the save thread.
        Bitmap bmpin = BitmapFactory.decodeByteArray(picture, 0, len);
        if (bmpin == null) {
            Log.e("IHomeMainActivity", "报警抓图失败!");
        } else {
            takePicture(bmpin, did);
        }
    }

    /**
     * 获取人脸识别令牌串
     */
    private void getAiDiscernInfo(String uid, String pwd) {
        LogTools.debug("ai_camera_config", "(API)：get token did=" + uid + ", pwd=" + pwd);
        // The request asks for execution after a 500 ms delay.
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setUid(uid)
                .setPwd(pwd)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.getToken)
                .build());
    }

    private void clearAiCache() {
        LogTools.debug("ai_camera_config", "(API)：clear cache");
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.clear_cache)
                .build());
    }

    // Only status 24577 is handled. Every field parsed from pbuf is stored per did, and the keys
    // are passed to spitValue exactly as the device spells them, some with a trailing "=" and some
    // without.
    public void CallBackGetStatus(String did, String pbuf, int status) {
        if (status == 24577) {
            LogTools.debug("CallBackGetStatus common", "did=" + did + ", resultPbuf=" + pbuf + ", cmd=" + status);
            String pwd = LocalCameraData.getCameraParams(did).getPwd();
            MyStringUtils.spitValue(pbuf, "upnp_status=");
            String cameraSysver = MyStringUtils.spitValue(pbuf, "sys_ver=");
            String cameraAppver = MyStringUtils.spitValue(pbuf, "app_version=");
            String dualAuthentication = MyStringUtils.spitValue(pbuf, "DualAuthentication");
            MySharedPreferenceUtil.saveSystemVer(mContext, did, cameraSysver);
            MySharedPreferenceUtil.saveUIVer(BaseApplication.getContext(), did, cameraAppver);
            MySharedPreferenceUtil.saveDual(BaseApplication.getContext(), did, dualAuthentication);
            LogTools.debug("common", "did=" + did + ", cameraSysver=" + cameraSysver + ", cameraAppver=" + cameraAppver + ", dualAuthentication=" + dualAuthentication);
            String cameraMac = MyStringUtils.spitValue(pbuf, "mac=");
            String cameraDenfenseplan = MyStringUtils.spitValue(pbuf, "defense_plan=");
            String pwdChangeRealtime = MyStringUtils.spitValue(pbuf, "pwd_change_realtime=");
            String cameraEchocancellationVer = MyStringUtils.spitValue(pbuf, "EchoCancellationVer");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_echocancel_lationVer", cameraEchocancellationVer);
            String cameraHavemotor = MyStringUtils.spitValue(pbuf, "haveMotor");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havemotor", cameraHavemotor);
            String cameraCrycheck = MyStringUtils.spitValue(pbuf, "support_cryDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_crycheck", cameraCrycheck);
            String cameraHavewifi = MyStringUtils.spitValue(pbuf, "haveWifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havewifi", cameraHavewifi);
            String cameraNettype = MyStringUtils.spitValue(pbuf, "externwifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_nettype", cameraNettype);
            String cameraHaveprivacy = MyStringUtils.spitValue(pbuf, "support_privacy_pos");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveprivacy", cameraHaveprivacy);
            String suportWakeupCorrection = MyStringUtils.spitValue(pbuf, "suport_wakeup_correction");
            MySharedPreferenceUtil.saveSuportWakeupCorrection(did, suportWakeupCorrection);
            String supportAlex = MyStringUtils.spitValue(pbuf, "support_rtspTls");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_alex", supportAlex);
            String cameralHavetf = MyStringUtils.spitValue(pbuf, "haveTf");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havetf", cameralHavetf);
            String cameraHavemic = MyStringUtils.spitValue(pbuf, "haveMic");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havemic", cameraHavemic);
            String cameraHavehorn = MyStringUtils.spitValue(pbuf, "haveHorn");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehorn", cameraHavehorn);
            String cameraHaveLed = MyStringUtils.spitValue(pbuf, "support_led_hidden_mode");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_led", cameraHaveLed);
            String cameraWifi = MyStringUtils.spitValue(pbuf, "wifi_change_realtime");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_netwifi", cameraWifi);
            String cameraHaveH265 = MyStringUtils.spitValue(pbuf, "support_h264_h265_shift");
            LogTools.debug("common", "h265 did=" + did + ", cameraHaveH265=" + cameraHaveH265);
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveh265", cameraHaveH265);
            // The video format query is sent only when the device reports H.264/H.265 switching as
            // "1".
            if (cameraHaveH265 != null && "1".equals(cameraHaveH265)) {
                Native_CGI.getDeviceVideoFormat(did, pwd);
            }
            String cameraPixel = MyStringUtils.spitValue(pbuf, "pixel");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", cameraPixel);
            String cameraPixel_shift = MyStringUtils.spitValue(pbuf, "support_pixel_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", cameraPixel_shift);
            String supportPlaintextPwd = MyStringUtils.spitValue(pbuf, "support_Plaintext_Pwd");
            MySharedPreferenceUtil.saveSupportPlaintextPwd(did, supportPlaintextPwd);
            String batteryRate = MyStringUtils.spitValue(pbuf, "batteryRate=");
            MySharedPreferenceUtil.saveBatteryRate(mContext, did, batteryRate);
            MySharedPreferenceUtil.saveBatteryRateUid(mContext, did, batteryRate);
            String isCharge = MyStringUtils.spitValue(pbuf, "isCharge=");
            MySharedPreferenceUtil.saveIsCharge(mContext, did, isCharge);
            String dvMode = MyStringUtils.spitValue(pbuf, "support_mode_switch=");
            MySharedPreferenceUtil.saveDvMode(mContext, did, dvMode);
            String supportFocus = MyStringUtils.spitValue(pbuf, "support_focus");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_focus", supportFocus);
            String supportMaxZoom = MyStringUtils.spitValue(pbuf, "MaxZoomMultiple");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "MaxZoomMultiple", supportMaxZoom);
            String curZoom = MyStringUtils.spitValue(pbuf, "CurZoomMultiple");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "CurZoomMultiple", curZoom);
            String icType = MyStringUtils.spitValue(pbuf, "IcType=");
            // A value like "\"ABC\"" is stored as ABC. The first and last characters are dropped,
            // so the value is assumed to be quoted at both ends, and unquoted values are not
            // stored at all.
            if (icType != null && icType.length() > 0 && icType.startsWith("\"")) {
                icType = icType.substring(1, icType.length() - 1);
                LogTools.debug("common", "h265 did=" + did + ", icType=" + icType);
                MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ic_type", icType);
            }

            // 4G module and low power flags decide the stored device model
            String camera4GModul = MyStringUtils.spitValue(pbuf, "support_4G_module");
            String cameraLowPower = MyStringUtils.spitValue(pbuf, "support_low_power");
            LogTools.debug("common", "Model：cgi did=" + did + ", support_low_power=" + cameraLowPower + ", support_4G_module=" + camera4GModul);
            MySharedPreferenceUtil.saveSupportLowPower(mContext, did, cameraLowPower);
            // When neither flag is reported, the model is reset to "0".
            if (cameraLowPower.equals("-1") && camera4GModul.equals("-1")) {
                MySharedPreferenceUtil.saveModel(mContext, did, "0");
            }

            // Even low-power values map to DB1-4G and odd ones to DB1. The stored model and camera
            // info are rewritten only when they change.
            if (cameraLowPower.equals("2") || cameraLowPower.equals("4") || cameraLowPower.equals("6")) {
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
                if (!MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")) {
                    MySharedPreferenceUtil.saveLowerPowerModel(mContext, did, "DB1-4G");
                    MySharedPreferenceUtil.saveModel(mContext, did, "DB1-4G");
                    DualauthenticationUtils.updateCameraInfo(mContext, did, "DB1-4G", null);
                }
            } else if (cameraLowPower.equals("1") || cameraLowPower.equals("3") || cameraLowPower.equals("5")) {
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
                if (!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")) {
                    MySharedPreferenceUtil.saveModel(mContext, did, "DB1");
                    DualauthenticationUtils.updateCameraInfo(mContext, did, "DB1", null);
                }
            }
            LogTools.print("camera4G_module:" + camera4GModul);
            // This check runs after the low-power one on purpose: a device already recorded as DB1
            // or DB1-4G keeps that model, and only other devices become "4G". The 2138 command is
            // sent for module values 1 to 4 either way.
            if (camera4GModul.equals("1") || camera4GModul.equals("2")
                    || camera4GModul.equals("3") || camera4GModul.equals("4")) {
                if (!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")
                        && !MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")
                        && !MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")) {
                    MySharedPreferenceUtil.saveModel(mContext, did, "4G");
                }
                String loginCmd = "trans_cmd_string.cgi?cmd=2138&command=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd + "";
                NativeCaller.TransferMessage(did, loginCmd, 1);
            }
            LogTools.debug("common", "Model：cgi did=" + did + ", model=" + MySharedPreferenceUtil.getModel(mContext, did) + ", Low Power model=" + MySharedPreferenceUtil.getLowerPowerModel(mContext, did));

            // hardwareTestFunc is a bit mask; single bits flag the hardware features
            String moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            // Each feature reads one binary digit counted from the right, so chars[length - n] is
            // bit n-1. For example, 546 is 1000100010, which gives pir (bit 1) 1, light (bit 2) 0,
            // siren (bit 3) 0, laser (bit 5) 1 and red-blue (bit 9) 1.
            if (!moreFunc.equals("-1")) {
                MySharedPreferenceUtil.saveHardwareTestFunc(did, moreFunc);
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    // This needs a value of at least 2. A shorter binary string makes the index
                    // negative, and the exception is swallowed, leaving the previous stored value
                    // unchanged.
                    char havePir = chars[chars.length - 2];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havepir", String.valueOf(havePir));
                } catch (Exception e) {
                }
            }

            // Each feature is parsed in its own try block, so a value too short for one bit does
            // not stop the lower bits from being stored.
            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    // This needs a value of at least 32 so the string has six digits.
                    char haveLaser = chars[chars.length - 6];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havelaser", String.valueOf(haveLaser));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    // This needs a value of at least 4.
                    char haveLight = chars[chars.length - 3];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havelight", String.valueOf(haveLight));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    // This needs a value of at least 8.
                    char haveSiren = chars[chars.length - 4];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havesiren", String.valueOf(haveSiren));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    // This needs a value of at least 512 so the string has ten digits. A failure
                    // is logged but nothing is stored.
                    char haveRedBlue = chars[chars.length - 10];
                    LogTools.debug("common", "red blue did=" + did + ", cameraHaveRedBlue=" + haveRedBlue);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_redblue", String.valueOf(haveRedBlue));
                } catch (Exception e) {
                    LogTools.debug("common", "red blue did=" + did + ", e=" + e);
                }
            }

            String cameraAi = MyStringUtils.spitValue(pbuf, "support_Face_Recognition");
            LogUtils.i("did-" + did + "-" + cameraAi);
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai", cameraAi);
            if (cameraAi != null && "1".equals(cameraAi)) {
                // The flag is cleared before the request, so only the first face-recognition
                // camera reported while it is set triggers a token fetch.
                if (AiConfig.preloadAi) {
                    AiConfig.preloadAi = false;
                    getAiDiscernInfo(did, pwd);
                }
            }
            String humanDetect = MyStringUtils.spitValue(pbuf, "support_humanDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehuman_detect", humanDetect);
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehuman_detect", humanDetect);

            String supportSmokeDetect = MyStringUtils.spitValue(pbuf, "support_smokeDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_smoke", supportSmokeDetect);
            String supportDepartDetect = MyStringUtils.spitValue(pbuf, "support_departDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_depart", supportDepartDetect);
            String supportFaceDetect = MyStringUtils.spitValue(pbuf, "support_faceDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_face", supportFaceDetect);
            String supportHumanoidFrame = MyStringUtils.spitValue(pbuf, "support_humanoidFrame");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_human_frame", supportHumanoidFrame);
            String supportVoiceTypedef = MyStringUtils.spitValue(pbuf, "support_voiceTypedef");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_voice", supportVoiceTypedef);
            String supportMotionArea = MyStringUtils.spitValue(pbuf, "support_motionArea");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_area", supportMotionArea);

            String simBind = MyStringUtils.spitValue(pbuf, "4G_SIM_BIND");
            MySharedPreferenceUtil.saveSimBind(did, simBind);
            MySharedPreferenceUtil.saveReboot(mContext, did, pwdChangeRealtime);
            LocalCameraData.upDateCameraSystemFrim(did, cameraSysver);
            // The quotes are stripped only when there is something between them. For example,
            // "\"AA\"" becomes AA.
            if (cameraMac.length() > 2 && cameraMac.startsWith("\"")) {
                cameraMac = cameraMac.substring(1, cameraMac.length() - 1);

            }
            if (cameraSysver != null) {
                StringUtils.getIsH264(mContext, did, cameraSysver);
            }

            // Both capabilities come from the firmware version rather than the parsed flags. They
            // are sent as "1"/"0" and 1/0.
            String supportAlarm = SystemVer.supportAlarm(did, cameraSysver) ? "1" : "0";
            int zoom = SystemVer.isSupportFocus(did, cameraSysver) ? 1 : 0;

            // The handler receives did, type_link, type_zoom, type_denfense and mac in the bundle.
            // The mac has its quotes stripped but the defense plan is sent as parsed.
            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putString("did", did);
            bd.putString("type_link", supportAlarm);
            bd.putInt("type_zoom", zoom);
            bd.putString("type_denfense", cameraDenfenseplan);
            bd.putString("mac", cameraMac);
            msg.setData(bd);
            DeviceTypeHandler.sendMessage(msg);
        }
    }
}

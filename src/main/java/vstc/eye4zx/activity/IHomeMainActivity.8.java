package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import com.common.R;
import com.common.util.LanguageUtil;
import com.quavoto.logger.ReleaseJointPoint;
import elle.home.shake.ShakeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.affair.PushAffair;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.data.SensorDoorData;
import vstc.eye4zx.data.SharedFlowData;
import vstc.eye4zx.data.UpDataInfo;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.mk.utils.CameraForceUpdateTools;
import vstc.eye4zx.mk.voicerecog.common.VoiceHomeResultDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.permissions.console.PrivacyManager;
import vstc.eye4zx.push.DoorBellAlarmActivity;
import vstc.eye4zx.push.LockAlarmActivity;
import vstc.eye4zx.push.TakePicDoorBellPushActivity;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.receiver.AlarmInfoBroadCastReceiver;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.SmartHomeUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.VstCamMsgHelper;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private int fileLength;
    private int downlaodLength;
    private String downloadurl = null;
    public static boolean isNeed;
    private Context mContext;

    private BridgeService mBridgeService;
    private Handler getHandler;
    private ProgressDialog progressDialog;

    private ServiceConnection mConn;
    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;

    private exitAppBroadcast broadcast;
    private AlarmInfoBroadCastReceiver alarmreceiver;

    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;

    Handler downhandler;

    private Handler upDateDataHandler;

    private Handler SensorStatusHandler;

    public static RefreshDeviceInterface mRefreshDevice;

    /**
     * 刷新状态回调
     */
    public interface RefreshDeviceInterface {
        void refreshStatus(int status);
    }

    public Handler MediaPlayerHandler;

    @Override
    public void onResume() {
        super.onResume();
        upDateDataHandler.sendEmptyMessage(1);
        upDateDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                List<String> uids = DualauthenticationData.getInstance().getCheckLawsUid();
                if (uids != null && uids.size() > 0) {
                    if (!isFinishing()) {
                        for (int a = 0; a < uids.size(); a++) {
                            String uid = uids.get(a);
                            final String permission = DualauthenticationData.getInstance().getPermission(uid);
                            if (permission != null && !permission.isEmpty()) {
                                if (permission.equals("camera_major")) {
                                    int type_zoom = DualauthenticationData.getInstance().getCameraConfigStatus(uid);
                                    if (type_zoom == 1) {
                                        if (mDualAuthenticationTwoDialog != null) {
                                            DualauthenticationData.getInstance().putCameraConfigStatus(uid, 0);
                                            if (!LowPowerUtils.isWifiOr4G(uid) && !MySharedPreferenceUtil.isHidePlainTextPwd(uid)) {
                                                break;
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                DualauthenticationData.getInstance().clearCheckLawsUid();
            }
        }, 100);

        // 语音检验结果弹框
        upDateDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int status = DualauthenticationData.getInstance().getCameraHomeStatus();
                if (status != -1) {
                    if (status == 0) {
                        VoiceHomeResultDialog mVoiceHomeResultDialog = new VoiceHomeResultDialog(IHomeMainActivity.this);
                        if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
                            mVoiceHomeResultDialog.showDialog(true, DualauthenticationData.getInstance().getCameraHomeName());
                    } else if (status == 2) {
                        ToastUtils.showPositionToast(IHomeMainActivity.this, getResources().getString(R.string.voicerecog_have_camera_tip), 3000);
                    }
                    DualauthenticationData.getInstance().clearCameraHome();
                }
            }
        }, 100);

        if (getIntent().getSerializableExtra("affair") != null) {
            LogTools.print("IHomeMainActivitydo have affair here");
            PushAffair mpa = (PushAffair) getIntent().getSerializableExtra("affair");
            Intent mintent = new Intent(this, TakePicDoorBellPushActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mintent.putExtra("time", mpa.getTime());
            mintent.putExtra("imgurl", mpa.getImgurl());
            mintent.putExtra("uid", mpa.getUid());
            startActivity(mintent);
        } else if (getIntent().getSerializableExtra("doorbell") != null) {
            Intent mintent = new Intent(this, DoorBellAlarmActivity.class);
            mintent.putExtra("doorbell", getIntent().getSerializableExtra("doorbell"));
            startActivity(mintent);
        } else if (getIntent().getSerializableExtra("alarm") != null) {
            Intent mintent = new Intent(this, LockAlarmActivity.class);
            mintent.putExtra("alarm", getIntent().getSerializableExtra("alarm"));
            startActivity(mintent);
        }
    }

    @Override
    @ReleaseJointPoint
    public void onDestroy() {


        LogTools.print("生命周期：onDestroy");


        PrivacyManager.getInstance().dismiss();
        SmartHomeUtils.getInstance().destroy();
        PushConsoleManager.getInstance().exitPush();

        Log.e("vst", " CameraGridActivity onDestroy() 1");
        isNeed = false;
        LogTools.e("IHomeMainActivity", "onDestroy");
        LogTools.saveLogToOverApp();

        ApManager.getInstance().releaseWiFi(mContext);

        SensorDoorData.sensordoorItems.clear();
        // 清除authkey信息
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;

        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }

        AiHelper.releaseAi();

        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }

        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IHomeMainActivity");
        }
        if (broadcast != null) {
            unregisterReceiver(broadcast);
        }
        DualauthenticationLocalManager.getInstance().msgUnBindService();
        Log.e("vst", " CameraGridActivity onDestroy() 1");
        Intent intent = new Intent();
        intent.setClass(IHomeMainActivity.this, BridgeService.class);
        stopService(intent);
        stopService(new Intent(mContext, ShakeService.class));
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(IHomeMainActivity.this, "isexit", false);
        cleanExternalCache(IHomeMainActivity.this);

        // 重置wifi和4g的流量
        SharedFlowData.setSharedPreference3gFlowData(0.0, getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0.0, getApplicationContext());
        super.onDestroy();

    }

    private void cleanExternalCache(Context mContext) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(mContext.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private void FreeJNI() {

        LocalCameraData.clearAllData();

        NativeCaller.Free();

    }

    /*
     * 通过index跳转到播放界面
     */
    public void goPlayActivity(int index, int isAlarm) {
        Map<String, Object> map = LocalCameraData.listItems.get(index);
        if (map == null) {
            return;
        }

        int connectstatus = (Integer) map.get("pppp_status");
        String cameraname = (String) map.get("camera_name");
        String cameraid = (String) map.get("cameraid");
        String camerauser = (String) map.get("camera_user");
        String camerapwd = (String) map.get("camera_pwd");
        int cameratype = (Integer) map.get("camera_type");

        int typezoom = (Integer) map.get("camera_type_zoom");
        Intent it = new Intent(mContext, CameraPlayActivity.class);
        it.putExtra("camera_name", cameraname);
        it.putExtra("cameraid", cameraid);
        it.putExtra("camera_user", camerauser);
        it.putExtra("camera_pwd", camerapwd);
        it.putExtra("isAlarm", isAlarm);
        it.putExtra("camera_type", cameratype);
        it.putExtra("enterFlag", "play");
        it.putExtra("type_zoom", typezoom);
        it.putExtra("position", "" + index);
        it.putExtra("pppp_status", connectstatus);
        it.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(it, 2);
    }


    private void qrToast() {
        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011 && resultCode == -10) {
            qrToast();
        } else if (requestCode == 200) {
            if (data != null && data.hasExtra("DID")) {
                String did = data.getStringExtra("DID");
                LocalCameraData.delCamera(did);
                DualauthenticationUtils.stopPPPPAuto(did); //断开设备连接
                if (LocalCameraData.LowerPowerDevices.containsKey(did)) {
                    LocalCameraData.LowerPowerDevices.remove(did);
                }
                if (mRefreshDevice != null) mRefreshDevice.refreshStatus(3);

                if (LocalCameraData.listItems.size() == 0) {
                    // 设备已全部删除
                    VstCamMsgHelper.l().logout(mContext);
                }
            }
        }
    }

    /**
     * 保存软件最新版本信息到本地
     */
    private void saveUpdateVer(String verstr) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("Localver", 0);
        Editor editor = mSharedPreferences.edit();
        editor.putString("ver", verstr);
        editor.commit();
    }

    /**
     * 返回本地软件最新版本信息
     *
     */
    private String getUpdateVer() {
        SharedPreferences localCache = mContext.getSharedPreferences("Localver", 0);
        String lastUpdateVer = localCache.getString("ver", "0");
        return lastUpdateVer;
    }

    private void checkUpdateFormJson() {
        OkHttpHelper.L().runGet(Custom.apkupdate, new HttpCallBack() {
            @Override
            public void onError(JsonBean bean) {

            }

            @Override
            public void onFinish(JsonBean bean) {
                if (bean == null || bean.getJson().equals("")) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(bean.getJson());
                    String versionname = result.optString("version");
                    String date = result.optString("date");
                    String type = result.optString("type");
                    String downloadurl = result.optString("Download");
                    String hash = result.optString("hash");
                    int version_code = result.optInt("version_code");
                    String ms_cn = result.optString("ms_cn");
                    ms_cn = StringUtils.decodeUnicode(ms_cn);
                    String ms_en = result.optString("ms_en");
                    String tip;
                    if (LanguageUtil.isKRLanguage()) {
                        String ms_ko = result.optString("ms_ko");
                        ms_ko = StringUtils.decodeUnicode(ms_ko);
                        tip = ms_ko;
                    } else if (LanguageUtil.isRueeLanguage()) {
                        String ms_ru = result.optString("ms_ru");
                        ms_ru = StringUtils.decodeUnicode(ms_ru);
                        tip = ms_ru;
                    } else if (LanguageUtil.isRueeLanguage()) {
                        String ms_fr = result.optString("ms_fr");
                        ms_fr = StringUtils.decodeUnicode(ms_fr);
                        tip = ms_fr;
                    } else if (LanguageUtil.isDeLanguage()) {
                        String ms_de = result.optString("ms_de");
                        tip = ms_de;

                    } else if (LanguageUtil.isEsLanguage()) {
                        String ms_es = result.optString("ms_es");
                        tip = ms_es;
                    } else if (LanguageUtil.isHkLanguage()) {
                        String ms_hk = result.optString("ms_hk");
                        tip = StringUtils.decodeUnicode(ms_hk);
                    } else if (LanguageUtil.isItLanguage()) {
                        String ms_it = result.optString("ms_it");
                        ms_it = StringUtils.decodeUnicode(ms_it);
                        tip = ms_it;
                    } else if (LanguageUtil.isJaLanguage()) {
                        String ms_ja = result.optString("ms_ja");
                        ms_ja = StringUtils.decodeUnicode(ms_ja);
                        tip = ms_ja;
                    } else if (LanguageUtil.isTWLanguage()) {
                        String ms_tw = result.optString("ms_tw");
                        ms_tw = StringUtils.decodeUnicode(ms_tw);
                        tip = ms_tw;
                    } else {
                        tip = ms_en;
                    }

                    UpDataInfo.AddDate(versionname, date, type, downloadurl, hash, ms_cn, tip, version_code);

                    if (type != null && type.equals("0")) { //选择升级
                        IHomeMainActivity.this.downloadurl = downloadurl;
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bd = new Bundle();

                        if (LanguageUtil.isLunarSetting()) {
                            bd.putString("tip", ms_cn);
                        } else {
                            bd.putString("tip", tip);

                        }
                        msg.setData(bd);

                        getHandler.sendMessage(msg);
                    } else if (type != null && type.equals("1")) { //强制升级
                        IHomeMainActivity.this.downloadurl = downloadurl;
                        String appLocalVsersion = AppUtils.getVersionName(mContext);
                        boolean IsUpdate = CameraForceUpdateTools.judgeAppVersionUpdate(versionname, appLocalVsersion);
                        if (IsUpdate) { //如果满足升级条件
                            if (mRefreshDevice != null)
                                mRefreshDevice.refreshStatus(4);  //刷新强制升级码
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断SD卡是否存在
     *
     */
    private boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 下载软件的线程
     *
     */
    private void downLoad(String url) {
        progressDialog.show();
        Thread downLoadThread = new Thread() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet getHttp = new HttpGet(url);
                HttpResponse response;
                try {
                    response = httpClient.execute(getHttp);
                    HttpEntity entity = response.getEntity();
                    fileLength = (int) entity.getContentLength(); // 根据响应获取文件大小
                    InputStream is = entity.getContent();
                    if (fileLength <= 0 && is == null) {
                        // 文件不存在
                        send(3);
                        return;
                    }
                    // 创建缓冲区
                    byte[] buffer = new byte[1048576];
                    // 每次读取的长度，如果为-1，代表全部读取完毕
                    int len = 0;
                    // 已读取的数据长度
                    int count = 0;

                    File file = new File(Environment.getExternalStorageDirectory().getPath(),
                            "update.apk");
                    FileOutputStream fileOuputStream = new FileOutputStream(file);
                    downlaodLength = 0;
                    send(0);
                    while ((len = is.read(buffer)) != -1) {
                        fileOuputStream.write(buffer, 0, len);
                        count += len;
                        // 计算进度条位置
                        if (fileLength > 0) {
                            downlaodLength = (int) (((long) count * 100) / fileLength);
                        }
                        send(1);
                    }
                    fileOuputStream.flush();
                    fileOuputStream.close();
                    // 下载完成
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        };

        downLoadThread.start();
    }

    void down() {
        downhandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall),
                            Toast.LENGTH_LONG).show();
                }
                update();
            }
        });

    }

    void update() {
        Log.d("IHomeMainActivity", "------------下载完之后安装");
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");

        if (file.exists() && file.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, "vstc.eye4zx.client.fileProvider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            startActivity(intent);

        } else {
            // 安装包不存在
            Toast.makeText(mContext, getResources().getText(R.string.install_fail), Toast.LENGTH_LONG)
                    .show();
        }
        finish();
    }

    private void send(int what) {
        Message msg = new Message();
        msg.what = what;

        downhandler.sendMessage(msg);
    }

    public void setSensorStatus(String DID, String resultparameter) {
        Log.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + resultparameter + "--did======" + DID);
        int arm_set_status = Integer.valueOf(MyStringUtils.spitValue(resultparameter, "armsetstatus="));
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("did", DID);
        b.putInt("isArming", arm_set_status);
        msg.setData(b);
        SensorStatusHandler.sendMessage(msg);
    }

    /**
     * 改变sensor状态
     */
    public void changeCameraSensorStatus(final String did, int pppp_otherAlarmStatus, boolean flag) {
        int arm_set_status = -1;
        if (pppp_otherAlarmStatus == 5) {
            arm_set_status = 1;
            if (flag) {
                PlaySound(1, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }

        } else if (pppp_otherAlarmStatus == 6) {
            arm_set_status = 0;
            if (flag) {
                PlaySound(0, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }

        }
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("did", did);
        b.putInt("isArming", arm_set_status);
        msg.setData(b);
        SensorStatusHandler.sendMessage(msg);
    }

    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }
}

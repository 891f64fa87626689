/*
 * Runs the voice-pairing step for a camera: it shows a 60-second countdown, polls the camera's
 * status page at a fixed address, and then offers a bind dialog or a password prompt. The
 * countdown task and the HTTP callbacks share the same fields, such as uidSearch, pwdDevice, model
 * and mSearchTimerTask. A null mSearchTimerTask is the signal that makes the error-retry loop
 * stop. A successful reply fills cameraLists and opens the bind dialog, whose confirm leads to
 * bindNoAp. Every exit path ends in goBack, which returns to the home screen.
 */
package vstc.eye4zx.mk.voicerecog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.voicerecog.common.VoiceBindCameraDialog;
import vstc.eye4zx.mk.voicerecog.common.VoiceConnectTimeOutDialog;
import vstc.eye4zx.mk.voicerecog.common.VoicePwdDialog;
import vstc.eye4zx.net.okhttp.HttpCallBack2;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;

public class VoiceConnectActivity extends GlobalActivity implements View.OnClickListener{

    private ImageView aws_search_btn;
    private VoiceConnectTimeOutDialog mVoiceConnectTimeOutDialog;
    private VoiceBindCameraDialog mVoiceBindCameraDialog;
    /**
     * Default camera password sent in the first status request; the password dialog replaces it.
     */
    private String pwdDevice = "888888";
    private int cameraType = 0;
    private Context mContext;
    private AnimationDrawable animationDrawable;
    private searchTimerTask mSearchTimerTask;
    private TextView searchTipsTv;
    private Timer timer = new Timer();
    /**
     * Length of the countdown in one-second ticks; SEARCHTIMES counts the ticks, and currentTime
     * is the number shown on screen.
     */
    private final int SEARCHTIMES_SUM = 60;
    private int SEARCHTIMES = 0;
    private int currentTime = 0;
    /**
     * Fixed host and port of the camera's status page; every status request is built against it.
     */
    private String strIp = "192.168.168.1:81";
    private String uidSearch = "";
    private String currentSSID = "";
    /**
     * Model tag saved per camera in bindNoAp; it is derived from the support_low_power field of
     * the status reply.
     */
    private String model="0";
    private Handler mHandler = new Handler();

    /**
     * Cancels any running countdown before scheduling a new one, so two tasks never tick the
     * shared SEARCHTIMES counter at once.
     */
    private void startTime() {
        if(mSearchTimerTask != null){
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();
        // Delay 0 runs the first tick at once, so the label shows 59 right away.
        timer.schedule(mSearchTimerTask, 0, 1000);
    }

    private void stopTime(){
        if(mSearchTimerTask != null){
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    /**
     * Also cancels the Timer itself and sets it to null, so startTime cannot schedule on it
     * afterwards.
     */
    private void realeseTime(){
        if(mSearchTimerTask != null){
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_connect);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();

    }

    private void initViews() {
        findViewById(com.pay.library.R.id.as_back_ib).setOnClickListener(this);
        aws_search_btn = (ImageView)findViewById(com.pay.library.R.id.as_search_btn);
        animationDrawable = (AnimationDrawable)aws_search_btn.getBackground();
        searchTipsTv = (TextView)findViewById(R.id.tv_time);
        mVoiceConnectTimeOutDialog = new VoiceConnectTimeOutDialog(mContext);
        if(animationDrawable != null){
            animationDrawable.start();
        }
    }

    private void initListener() {
        mVoiceConnectTimeOutDialog.setOkListenner(new VoiceConnectTimeOutDialog.ActionListenner() {
            @Override
            public void reAdd() {
                finish();
            }
        });

        mVoiceConnectTimeOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only to the first key-down and ignores auto-repeat; returning false still
                // lets the dialog handle the key itself.
                if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0){
                    mVoiceConnectTimeOutDialog.cancel();
                    goBack(1);
                }
                return false;
            }
        });
    }

    /**
     * The first status request waits 5 seconds after the countdown starts; onDestroy removes this
     * callback if the screen closes first.
     */
    private void initValues() {
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);
        startTime();
        pwdDevice = "888888";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDeviceUid(pwdDevice);
            }
        },5000);
    }

    /**
     * Closes any open dialogs, stops the animation, and drops the timer and the pending handler
     * callbacks, so nothing fires against a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if(mVoiceConnectTimeOutDialog != null && mVoiceConnectTimeOutDialog.isShowing()){
            mVoiceConnectTimeOutDialog.cancel();
        }
        if(mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()){
            mVoiceBindCameraDialog.cancel();
        }
        if(animationDrawable != null)
            animationDrawable.stop();
        realeseTime();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void goBack(int result){
        BaseApplication.getInstance().backHome(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.pay.library.R.id.as_back_ib:
                goBack(1);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(1);
                break;
        }
        // After going home, the back key is still passed to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the status request on a pool thread, with the password URL-encoded into the loginpas
     * parameter; the reply arrives in a new GetCameraUidCallBack.
     */
    public void getDeviceUid(final String pwd){

        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            public void run() {
                final String url = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", Uri.encode(pwd));
                LogTools.debug("voice_camera_config", "getDeviceUid ip=" + strIp);
                OkHttpHelper.L().get(url, new GetCameraUidCallBack());

            }
        });


    }

    /**
     * Handles the status reply. Its error path schedules another request, so it forms a polling
     * loop that lasts while the countdown is alive.
     */
    private class GetCameraUidCallBack implements HttpCallBack2 {

        @Override
        public void onSuccess(String results) {
            currentSSID = WifiUtils.getCurrentSSIDName(mContext);
            currentSSID = currentSSID.replace("\"","");
            // Prefers realdeviceid and falls back to deviceid when that value is "-1" or empty.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid");
            uidSearch = uidSearch.replace("\"", "");
            String deviceId = MyStringUtils.spitValue(results, "deviceid");
            deviceId = deviceId.replace("\"", "");
            if(uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")){
                uidSearch = deviceId;
            }
            String resultPwd = MyStringUtils.spitValue(results, "result");
            resultPwd = resultPwd.replace("\"", "");

            LogTools.debug("voice_camera_config", "GetCameraUidCallBack onResponse uidSearch="+ uidSearch + ", resultPwd=" + resultPwd + ", results=" + results);

            try{
                // Maps "-1" to "0" and "1" to "DB1"; any other value keeps the previous model. A
                // failure inside this block also leaves the model unchanged.
                String supportLowPower = MyStringUtils.spitValue(results, "support_low_power");
                supportLowPower = supportLowPower.replace("\"", "");
                if(supportLowPower.equals("-1"))model = "0";
                else if(supportLowPower.equals("1"))model = "DB1";
            }catch (Exception e){
            }

            // A reply whose result field contains "Auth Failed" means the password was wrong, so
            // the user is asked for it again.
            if(resultPwd.contains("Auth Failed")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPwdDialog();
                    }
                });
            }else {
                try{
                    // An invalid uid ends the flow: the countdown stops, a toast is shown, and the
                    // screen returns home.
                    if(VuidUtils.isInvalidUid(uidSearch)){
                        LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid");
                        stopTime();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext, com.common.R.string.pppp_status_invalid_id, Toast.LENGTH_LONG);
                            }
                        });
                        goBack(1);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Continues to binding only when the uid is a VUID or passes uidFormat; VUIDs also
                // store their deviceid as a temporary mapping. Any other uid leads to the password
                // prompt.
                if(VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)){
                    if(VuidUtils.isVuid(uidSearch))
                        DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, deviceId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the list so it holds exactly one entry, the camera just
                            // found, with status 0 and the current SSID.
                            cameraLists.clear();
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("voice_camera_id", uidSearch);
                            map.put("voice_camera_pwd", pwdDevice);
                            map.put("voice_status", 0);
                            // Reads the SSID again if the earlier read gave an empty name.
                            if(currentSSID == null || currentSSID.length() <=0) {
                                currentSSID = WifiUtils.getCurrentSSIDName(mContext);
                                currentSSID = currentSSID.replace("\"","");
                            }
                            map.put("voice_ssid", currentSSID);
                            cameraLists.add(map);
                            showBindDialog();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPwdDialog();
                        }
                    });
                }
            }
        }

        @Override
        public void onError()
        {
            // Retries every 2 seconds. The loop stops once the countdown has been cancelled or
            // timed out, which leaves mSearchTimerTask null, or once the activity is finishing.
            try{
                LogTools.debug("voice_camera_config", "GetCameraUidCallBack onError !!!");

                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mSearchTimerTask == null || isFinishing()) {
                            return;
                        }
                        final String url = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", Uri.encode(pwdDevice));
                        LogTools.debug("voice_camera_config", "getDeviceUid ip=" + strIp);
                        OkHttpHelper.L().get(url, new GetCameraUidCallBack());
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows handed to the bind dialog; showBindDialog reads them, and onSuccess fills them on the
     * UI thread.
     */
    protected List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();
    private void showBindDialog(){
        // Stops the countdown so the timeout dialog cannot appear on top of the bind dialog.
        stopTime();

        // The dialog and its listeners are created once and reused if a later reply calls this
        // method again.
        if(null == mVoiceBindCameraDialog)
        {
            mVoiceBindCameraDialog = new VoiceBindCameraDialog(mContext,cameraType, 1);
            mVoiceBindCameraDialog.setVoiceBindCameraCallback(new VoiceBindCameraDialog.VoiceBindCameraCallBack() {
                @Override
                public void bindCamera(int keepIp, String deviceId, String nickName, String tunisGroup, int voice) {
                    // For voice == 1, the dialog's deviceId argument becomes the name passed to
                    // bindNoAp. Any other value just returns home.
                    if(voice == 1){
                        bindNoAp(uidSearch, deviceId);
                    }else {
                        goBack(1);
                    }
                }
            });

            mVoiceBindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == event.KEYCODE_BACK){
                        goBack(1);
                    }
                    return false;
                }
            });
        }

        // Skips showing when the dialog is already visible or the activity is finishing.
        if(null != cameraLists && null != mVoiceBindCameraDialog && !mVoiceBindCameraDialog.isShowing() && !isFinishing())
        {
            mVoiceBindCameraDialog.showDialog(cameraLists);
        }
    }

    private void bindNoAp(String uid, String name){

        // When CheckCameraInfo returns false, the camera is added through addCameraHome with type
        // 2. The method then goes home without the broadcast and the preference writes below.
        boolean hasCamera = LocalCameraData.CheckCameraInfo(uid);
        if(!hasCamera)
        {
            LogTools.debug("voice_camera_config", "local have!!!!!!!!!!!!!!!!!!! uid=" + uid + ", name=" + name);
            DualauthenticationData.getInstance().addCameraHome(uid, name,  2); // 语音添加的设备默认直接添加到设备
            goBack(1);
            return;
        }

        LogTools.debug("voice_camera_config", "name=" + name + ", uid=" + uid);
        MySharedPreferenceUtil.saveModel(mContext, uid, model);
        LogTools.debug("common","Model：put did="+uid+", model="+model);

        // Broadcasts the camera's id, name and credentials, with user "admin" and the current
        // pwdDevice, to the receiver registered for this action.
        Intent intent = new Intent();
        intent.setAction("object.ipcam.client.camerainforeceiver");
        intent.putExtra("camera_option", -1);
        intent.putExtra("voice_wifi_resume",4);
        intent.putExtra("camera_name", name);
        intent.putExtra("cameraid", uid);
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_pwd", pwdDevice);
        intent.putExtra("camera_permission", "camera_general");
        intent.putExtra("camera_dualauthentication_status", -1);
        mContext.sendBroadcast(intent);

        MySharedPreferenceUtil.saveIsPush2Server(mContext, uid,true);

        String mers = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String marks = MySharedPreferenceUtil.getDeviceMark(mContext, mers);
        // Appends one character to the user's device-mark string: for example, "10" becomes "100".
        MySharedPreferenceUtil.saveDeviceMark(mContext, mers, marks + "0"); // 语音添加的设备默认直接添加到设备

        // 设置语音连接设备
        ApManager.getInstance().saveVoiceDevice(mContext, uid, true);

        goBack(1);
    }

    /**
     * Tries the localized camera-name prefix with suffixes 1 to 99 and returns the first name that
     * getCameraSameName reports as unused. If all 99 are taken, it returns "IPcam".
     */
    private String getCameraName() {

        String cnamet = "IPcam";
        for (int i = 1; i < 100; ++i) {
            boolean same = LocalCameraData.getCameraSameName(mContext.getResources().getString(com.common.R.string.net_carema) + i);
            if (same != true) {
                cnamet = mContext.getResources().getString(com.common.R.string.net_carema)+i;
                break;
            }
        }
        return cnamet;
    }

    /**
     * Builds a new dialog on each call. The countdown is stopped while the user types and restarts
     * when they confirm.
     */
    private void showPwdDialog()
    {
        stopTime();
        if (isFinishing()) {
            return;
        }

        final VoicePwdDialog mVoicePwdDialog = new VoicePwdDialog(mContext);
        mVoicePwdDialog.setOkListenner(new VoicePwdDialog.ActionListenner() {

            @Override
            public void ok(String pwd) {
                LogTools.debug("voice_camera_config", "pwd dialog click ok");
                // A null password is stored as an empty string, so the request URL is still
                // formed.
                pwdDevice = pwd;
                if(pwdDevice == null)
                    pwdDevice = "";

                // Restarts the 60-second countdown before resending, which also makes onError's
                // retry loop active again.
                startTime();
                getDeviceUid(pwdDevice);
            }

            @Override
            public void exit() {
                goBack(1);
            }
        });

        mVoicePwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_BACK){
                    LogTools.debug("voice_camera_config", "pwd dialog click onKey");
                    mVoicePwdDialog.cancel();
                    goBack(1);
                }
                return false;
            }
        });


        mVoicePwdDialog.show();

    }

    /**
     * Runs once per second on the Timer thread and updates the label through runOnUiThread.
     */
    class searchTimerTask extends TimerTask{
        @Override
        public void run() {
            SEARCHTIMES++;
            // currentTime is clamped at 0. At tick 61, 60 - 61 = -1 is shown as 0, and that same
            // tick triggers the timeout.
            currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
            if(currentTime < 0) currentTime = 0;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (searchTipsTv != null){
                        searchTipsTv.setText(String.format(mContext.getString(com.common.R.string.voicerecog_search_timeout), "" + currentTime));
                    }
                }
            });

            // The timeout fires on the tick after the label reaches 0, about 61 seconds after
            // startTime.
            if(SEARCHTIMES > SEARCHTIMES_SUM){
                SEARCHTIMES = 0;
                // Nulling the task here also stops onError's retry loop.
                if(mSearchTimerTask != null){
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 语音配置超时
                        if(mVoiceConnectTimeOutDialog != null && !mVoiceConnectTimeOutDialog.isShowing())
                            mVoiceConnectTimeOutDialog.show();
                    }
                });

            }

        }
    }


}

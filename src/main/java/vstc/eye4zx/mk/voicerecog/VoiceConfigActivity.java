/*
 * Searches for cameras in two ways at once. It plays the router BSSID, the stored user id and the
 * Wi‑Fi password as sound while polling a cloud query for a camera that heard it, and it also
 * scans the LAN; both kinds of find feed cameraLists, one map per cameraid. A once-a-second
 * TimerTask drives the polling and the scanning and ends the search after 121 ticks. LAN finds are
 * probed over HTTP on a five-thread pool, and the results come back through snapShotHandler on the
 * main thread. showCamera shows the list in the bind dialog and grid, and clickBind adds the
 * chosen camera to the account.
 */
package vstc.eye4zx.mk.voicerecog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.mob.mobapm.instrumentation.MobInstrumented;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Request;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import voice2.encoder.DataEncoder;
import voice2.encoder.VoicePlayer;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.ConnetTimeOutMode2Dialog;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.voicerecog.common.CameraGridView;
import vstc.eye4zx.mk.voicerecog.common.GridCallBack;
import vstc.eye4zx.mk.voicerecog.common.VoiceBindCameraNewDialog;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.SearchViewEye4;
import vstc.eye4zx.widgets.SearchViewEye4Common;

/**
 * The activity handles its own back and home taps through onClick and receives the progress
 * dialog's time-out through onTimeOut. Both of these leave through goBack(1), as do the back key
 * and every rHandler message except TIME_OUT.
 */
public class VoiceConfigActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    /**
     * These are the what codes handled by rHandler. BACK and ERROR both cancel the progress dialog
     * and then call goBack(1), while TIME_OUT hands control to showCamera(TIMEOUT) on the main
     * thread.
     */
    private static final int ERROR = 1;
    private static final int BACK = 0;
    private static final int TIME_OUT = 2;
    /**
     * These are the error reasons carried in msg.arg1 of an ERROR message. rHandler only inspects
     * ERROR_NUM_OUT, which shows the 64-camera toast before leaving, so the other values differ
     * from it only in the log line.
     */
    private static final int ERROR_CHECK_DID = 13;
    private static final int ERROR_NUM_OUT = 12;
    private static final int ERROR_EXCEP = 11;
    private static final int ERROR_PWD_NULL = 14;
    private static final int ERROR_MAJOR_ERROR = 15;
    private static final int ERROR_MINOR_ERROR = 16;

    private Context mContext;
    private RelativeLayout aws_back_relative;
    private RelativeLayout aws_home_relative;
    private SearchViewEye4 aws_search_btn;
    private SearchViewEye4Common sv_search_common;
    private TextView searchTipsTv;
    private TextView aws_bind_tv;
    private Button ibc_ap_btn, ibc_ap_btn_common;

    /**
     * initValues hides ll_bmw and shows ll_common for every cameraType, so ll_common is the layout
     * that is actually on screen.
     */
    private LinearLayout ll_bmw, ll_common;
    private TextView time_common;

    /**
     * The grid only becomes visible, through showCamera or updateCameraListsIsVoice, when
     * cameraType is 0 or 2.
     */
    private RelativeLayout grid_layout;
    private CameraGridView gridView;

    /**
     * Runs the major checks, the checkLine, checkSnapshot and checkStatus probes, and the checkPwd
     * work, at most five at a time. onDestroy shuts the pool down, and snapShotHandler tests
     * isShutdown before it queues any more work.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);

    /**
     * Holds the cameras found in this session, one map per cameraid. camera_type is -1 until a LAN
     * probe reports back, then becomes 2 when the password is accepted (2 is also the default for
     * a voice find), 8 when it is rejected, and 0 when the probe gives up. The list is
     * synchronized because the timer thread, the pool threads and the main thread all read it and
     * change it.
     */
    private List<Map<String, Object>> cameraLists = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /**
     * Holds voice-found cameras for which LocalCameraData.CheckCameraInfo returned false. These
     * never enter cameraLists, but a non-empty list here turns a time-out with no cameras into a
     * toast and a return through BACK.
     */
    private List<Map<String, Object>> cameraListsLocal = new ArrayList<>();
    /**
     * Holds the LAN cameras already handed to checkDualRun, so each did is checked only once.
     * Later scans of the same did only refresh its address and port.
     */
    private List<Map<String, Object>> cameraDualFilter = new ArrayList<>();
    /**
     * Maps each did to the result of its major check and is written from the check's callback.
     * lanSearch forwards a did to addCameraLists only once it maps to true, ignores it when it
     * maps to false, and queues a check when it is absent.
     */
    private Map<String, Boolean> cameraDual_isOK = Collections.synchronizedMap(new HashMap<String, Boolean>());

    /**
     * Set from the connected BSSID in getWifi. This value is played in the sound and is also
     * passed on to VoiceApActivity.
     */
    private String wifiMacString = "";
    /**
     * Read from the voice_camera_type extra, with 0 when the extra is missing. Only types 0 and 2
     * run lanSearch and show the bottom grid.
     */
    private int cameraType = 0;//0-默认  1-bmw路由器  2-dio路由器

    private String camerauser = "admin";
    private int Type = 65535;
    protected String model = "0";

    private VoicePlayer player = new VoicePlayer();

    /**
     * ssidName starts as the intent extra and is then replaced in getWifi by the SSID the phone is
     * connected to. That replaced value is what VoiceApActivity later receives.
     */
    private String ssidName;
    private String ssidPwd;
    private int mLan;
    private String resultString;
    /**
     * getWifi derives sendMac from currentBssid. initValues only logs sendMac; the sound uses
     * wifiMacString instead.
     */
    private String sendMac,currentBssid;

    private ConnetTimeOutMode2Dialog mConnetTimeOutMode2Dialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    /**
     * Shown by clickBind for the whole bind. It is cancelled on each outcome, and its own time-out
     * reaches onTimeOut.
     */
    private CustomProgressDialog cProgressDialog;
    private VoiceBindCameraNewDialog mVoiceBindCameraDialog;

    /**
     * SEARCH while the search runs, SHOW once the bind dialog has been opened, and TIMEOUT when
     * the search ended with an empty list. In TIMEOUT, showCamera ignores a non-empty list and
     * bindCameraPublic does nothing, so late finds cannot reopen the dialog.
     */
    private volatile STATUS statusConfig = STATUS.SEARCH;
    /**
     * -1 means the stream volume was never changed. onDestroy restores the saved value only when
     * it is something else.
     */
    private int currentVolume = -1;
    private boolean isDebug = true;
    /**
     * Set by startSound and cleared once a voice find arrives. voiceSearch polls the cloud only
     * while this is true.
     */
    private boolean isVoiceSearch = false;
    /**
     * Set by clickBind and reset at each search start. While it is true, addAndUpdateCamera stops
     * adding new dids to cameraLists, though it still stops the sound or probes a LAN find.
     */
    private boolean isBind = false;

    /**
     * Chooses what showCamera does. TIMEOUT comes from the timer, CLICK from a grid tap,
     * VOICE_SHOW_UPDATE from a new voice find, VOICE_SHOW from a listed camera that is now
     * confirmed by voice, and LAN_UPDATE from a finished LAN probe.
     */
    protected enum SHOW_TYPE{
        TIMEOUT,
        CLICK,
        VOICE_SHOW_UPDATE,
        VOICE_SHOW,
        LAN_UPDATE
    }
    /**
     * The search phase kept in statusConfig.
     */
    protected enum STATUS{
        SEARCH,
        SHOW,
        TIMEOUT
    }

    /**
     * The Handler is created in a field initializer of the activity, so it is bound to the main
     * thread and its messages run there. The isFinishing guard drops messages that arrive after
     * finish, such as a TIME_OUT that was already queued.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case TIME_OUT:
                    showCamera(SHOW_TYPE.TIMEOUT,null);
                    break;
                case BACK:
                    if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                        cProgressDialog.cancel();
                    }
                    goBack(1);
                    break;
                case ERROR:
                    LogTools.debug("camera_config", "rHandler：ERROR msg.arg1=" + msg.arg1);
                    if (msg.arg1 == ERROR_NUM_OUT) {
                        ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
                    }
                    if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                        cProgressDialog.cancel();
                    }
                    goBack(1);
                    break;
            }
        }
    };
    /**
     * A single background thread that runs searchTimerTask. releaseTime cancels the timer and sets
     * it to null, so the field only serves until onDestroy.
     */
    private Timer timer = new Timer();
    private searchTimerTask mSearchTimerTask;
    /**
     * SEARCHTIMES counts timer ticks since startTime, and currentTime is the countdown shown on
     * screen, from 119 down to 0.
     */
    private final int SEARCHTIMES_SUM = 120;
    private int SEARCHTIMES = 0;
    private int currentTime = 0;

    /**
     * Each tick runs on the Timer thread. At tick 3, 6, 9 it polls the cloud, at tick 5, 10 it
     * scans the LAN, and at tick 15 it does both. At tick 121 it stops itself and asks rHandler to
     * show the time-out.
     */
    class searchTimerTask extends TimerTask {
        public void run() {
            SEARCHTIMES++;
            // At tick 121, 120 - 121 gives -1, which is clamped to 0 so the display never goes
            // negative.
            currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
            if (currentTime < 0) {
                currentTime = 0;
            }
            // The text views may only be touched on the main thread, and run() executes on the
            // Timer thread, so the update is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(aws_search_btn != null){
                        aws_search_btn.setText("" + currentTime);
                    }
                    if(time_common != null){
                        time_common.setText(currentTime + "s");
                    }
                }
            });
            // Because startTime schedules the first run after 1000 ms and then every 1000 ms, this
            // branch is reached about 121 seconds after the start.
            if (SEARCHTIMES > SEARCHTIMES_SUM) {
                // The task cancels itself so that no further ticks follow. TIME_OUT then goes
                // through rHandler, because showCamera works on views that belong to the main
                // thread.
                SEARCHTIMES = 0;
                if(mSearchTimerTask != null){
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
                rHandler.sendEmptyMessage(TIME_OUT);
            } else {
                // voiceSearch and lanSearch run here on the Timer thread, not on the main thread.
                if (SEARCHTIMES % 3 == 0) {
                    voiceSearch();
                }
                if (SEARCHTIMES % 5 == 0) {
                    lanSearch();
                }
            }
        }

    }

    static {
        // Loads the native library used by the voice code. A failure, including
        // UnsatisfiedLinkError, is only logged, so the class still loads.
        try {
            System.loadLibrary("voiceRecog2");
            LogTools.debug("camera_config", "load library success");
        } catch (Exception | UnsatisfiedLinkError e) {
            LogTools.debug("camera_config", "load library failed!!!! ex=" + e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews must come first because initValues writes to the views, and
        // initValues must run before initListener because it creates mVoiceBindCameraDialog, which
        // initListener attaches its callbacks to.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(vstc.eye4zx.client.R.layout.activity_voice_config);

        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        // Paired with msgUnBindService in onDestroy.
        DualauthenticationManager.getInstance().msgBindService(mContext);
        initValues();
        initListener();

    }

    /**
     * Looks up every view and also creates the time-out dialog and the progress dialog. The
     * progress dialog receives 120000 together with this as its OnTimeOutListener, so its time-out
     * calls onTimeOut.
     */
    private void initViews() {
        aws_back_relative = findViewById(vstc.eye4zx.client.R.id.aws_back_relative);
        aws_home_relative = findViewById(vstc.eye4zx.client.R.id.aws_home_relative);
        ll_bmw = findViewById(vstc.eye4zx.client.R.id.ll_bmw);
        ll_common = findViewById(vstc.eye4zx.client.R.id.ll_common);
        ibc_ap_btn = findViewById(vstc.eye4zx.client.R.id.ibc_ap_btn);
        ibc_ap_btn_common = findViewById(vstc.eye4zx.client.R.id.ibc_ap_btn_common);
        aws_search_btn = findViewById(vstc.eye4zx.client.R.id.sv_search);
        sv_search_common = findViewById(vstc.eye4zx.client.R.id.sv_search_common);
        time_common = findViewById(vstc.eye4zx.client.R.id.time_common);
        searchTipsTv = findViewById(vstc.eye4zx.client.R.id.tip_tv);
        aws_bind_tv = findViewById(vstc.eye4zx.client.R.id.aws_bind_tv);
        grid_layout = findViewById(vstc.eye4zx.client.R.id.grid_layout);
        gridView = findViewById(vstc.eye4zx.client.R.id.grid_view);
        mConnetTimeOutMode2Dialog = new ConnetTimeOutMode2Dialog((mContext));
        mConnetTimeOutMode2Dialog.setConnectText(getResources().getString(R.string.voicerecog_search_ap_connect));
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 120000, this);
    }

    private void initListener() {
        aws_back_relative.setOnClickListener(this);
        aws_home_relative.setOnClickListener(this);

        // Passes the original intent values plus wifiMacString and cameraType on to
        // VoiceApActivity and finishes. The finish makes onDestroy stop the sound, the timer, the
        // LAN search and the pool.
        ibc_ap_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent apIntent = new Intent(mContext, VoiceApActivity.class);
                apIntent.putExtra("voice_lan_type", mLan);
                apIntent.putExtra("voice_result_string", resultString);
                apIntent.putExtra("voice_wifi_name", ssidName);
                apIntent.putExtra("voice_wifi_pwd", ssidPwd);
                apIntent.putExtra("voice_wifi_mac", wifiMacString);
                apIntent.putExtra("voice_camera_type", cameraType);
                apIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(apIntent);
                VoiceConfigActivity.this.finish();
            }
        });

        // Builds the same intent as ibc_ap_btn. Both buttons are made visible by a time-out that
        // still has cameras.
        ibc_ap_btn_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent apIntent = new Intent(mContext, VoiceApActivity.class);
                apIntent.putExtra("voice_lan_type", mLan);
                apIntent.putExtra("voice_result_string", resultString);
                apIntent.putExtra("voice_wifi_name", ssidName);
                apIntent.putExtra("voice_wifi_pwd", ssidPwd);
                apIntent.putExtra("voice_wifi_mac", wifiMacString);
                apIntent.putExtra("voice_camera_type", cameraType);
                apIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(apIntent);
                VoiceConfigActivity.this.finish();
            }
        });

        // type 1 binds the chosen camera, and any other type marks it closed. For example, with
        // cameras A and B listed, closing A re-shows the dialog with only B; closing B then leaves
        // an empty filtered list, and the dialog is cancelled.
        mVoiceBindCameraDialog.setVoiceBindCameraCallback(new VoiceBindCameraNewDialog.VoiceBindCameraCallBack() {
            @Override
            public void bindCamera(int viewId, String name, String uid, String pwd, int type) {
                if(type == 1) {//click bind
                    clickBind(uid, pwd, name);
                } else {//click close
                    // Only the flag is set and the entry stays in cameraLists.
                    // checkCameraListsForBind_clickClose skips it, but the grid and a later CLICK
                    // or TIMEOUT still include it.
                    updateCameraListsIsClickClose(uid, true);

                    try {
                        // 打印 cameraLists 全部内容
                        LogTools.debug("camera_config", "2 show camera ：****************CLICK CLOSE start cameraLists***************");
                        for (int index = 0; index < cameraLists.size(); index++) {
                            Map<String, Object> map = cameraLists.get(index);
                            LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map);
                        }
                        LogTools.debug("camera_config", "2 show camera ：****************CLICK CLOSE end cameraLists***************");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();//(多设备)

                    try {
                        // 打印 bindMap 全部内容
                        LogTools.debug("camera_config", "2 show camera ：****************CLICK CLOSE start bindMap***************");
                        for (int index = 0; index < bindMap.size(); index++) {
                            Map<String, Object> map_bind = bindMap.get(index);
                            LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map_bind);
                        }
                        LogTools.debug("camera_config", "2 show camera ：****************CLICK CLOSE end bindMap***************");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bindMap != null) {
                        if (bindMap.size() > 0) {
                            statusConfig = STATUS.SHOW;
                            LogTools.debug("camera_config", "2 show camera ：---CLICK CLOSE show camera--- statusConfig=" + statusConfig);
                            mVoiceBindCameraDialog.showDialog(bindMap, null);//(多设备)
                        } else {
                            mVoiceBindCameraDialog.cancelDialog();
                        }
                    }
                }
            }
        });

        // Pressing back inside the bind dialog leaves the whole screen. Returning false leaves the
        // key unconsumed, so the dialog still handles it too.
        mVoiceBindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    goBack(1);
                }
                return false;
            }
        });

        // reAdd builds the same VoiceApActivity intent as the two AP buttons.
        mConnetTimeOutMode2Dialog.setOkListenner(new ConnetTimeOutMode2Dialog.ActionListenner() {
            @Override
            public void reAdd() {
                Intent apIntent = new Intent(mContext, VoiceApActivity.class);
                apIntent.putExtra("voice_lan_type", mLan);
                apIntent.putExtra("voice_result_string", resultString);
                apIntent.putExtra("voice_wifi_name", ssidName);
                apIntent.putExtra("voice_wifi_pwd", ssidPwd);
                apIntent.putExtra("voice_wifi_mac", wifiMacString);
                apIntent.putExtra("voice_camera_type", cameraType);
                apIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(apIntent);
                VoiceConfigActivity.this.finish();
            }

            @Override
            public void reTry() {
                if(cameraType == 1){//BMW摄像机
                    if(time_common != null){
                        time_common.setVisibility(View.VISIBLE);
                    }
                    if(sv_search_common != null){
                        sv_search_common.setVisibility(View.VISIBLE);
                        sv_search_common.start();
                    }
                }else {
                    if(time_common != null){
                        time_common.setVisibility(View.VISIBLE);
                    }
                    if(sv_search_common != null){
                        sv_search_common.setVisibility(View.VISIBLE);
                        sv_search_common.start();
                    }
                }

                if (cameraLists != null) {
                    cameraLists.clear();
                }
                deleteKey();
                startTime();
                isBind = false;
                // This must go back to SEARCH, because in TIMEOUT showCamera ignores every later
                // find.
                statusConfig = STATUS.SEARCH;

                // The sound and the LAN scan start 1000 ms later on rHandler.
                // setStreamVolumeAuto's return value is kept in currentVolume so that onDestroy
                // can restore it.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentVolume = SystemUtil.setStreamVolumeAuto(VoiceConfigActivity.this);
                        startSound(MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", ""), wifiMacString, ssidPwd);
                    }
                }, 1000);
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lanStartSearch();
                    }
                }, 1000);
            }
        });

        // The getRepeatCount check makes a held back key act only once, on its first event.
        mConnetTimeOutMode2Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getRepeatCount() == 0) {
                        mConnetTimeOutMode2Dialog.cancel();
                        goBack(1);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reads the Wi‑Fi name, password, language, result string and camera type from the intent. It
     * then sets up the search views, creates the bind dialog and starts the timer, the sound and
     * the LAN scan.
     */
    private void initValues() {
        Intent intent = getIntent();
        ssidName = intent.getStringExtra("voice_wifi_name");
        ssidPwd = intent.getStringExtra("voice_wifi_pwd");
        mLan = intent.getIntExtra("voice_lan_type", 0);
        resultString = intent.getStringExtra("voice_result_string");
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);
        // All three branches show ll_common and start sv_search_common. They differ only in the
        // mode set on sv_search_common: isBmwRouter, isDvRouter or isNoRouter.
        if(cameraType == 1){//BMW摄像机
            ll_bmw.setVisibility(View.GONE);
            ll_common.setVisibility(View.VISIBLE);
            sv_search_common.isBmwRouter();
            if(time_common != null){
                time_common.setVisibility(View.VISIBLE);
            }
            if(sv_search_common != null){
                sv_search_common.setVisibility(View.VISIBLE);
                sv_search_common.start();
            }
        } else if(cameraType == 2) {//congifu dio摄像机
            ll_bmw.setVisibility(View.GONE);
            ll_common.setVisibility(View.VISIBLE);
            if(time_common != null){
                time_common.setVisibility(View.VISIBLE);
            }
            sv_search_common.isDvRouter();
            if(sv_search_common != null){
                sv_search_common.setVisibility(View.VISIBLE);
                sv_search_common.start();
            }
        } else {//默认
            ll_bmw.setVisibility(View.GONE);
            ll_common.setVisibility(View.VISIBLE);
            if(time_common != null){
                time_common.setVisibility(View.VISIBLE);
            }
            sv_search_common.isNoRouter();
            if(sv_search_common != null){
                sv_search_common.setVisibility(View.VISIBLE);
                sv_search_common.start();
            }
        }

        // The dialog must exist before initListener runs.
        mVoiceBindCameraDialog = new VoiceBindCameraNewDialog(mContext, cameraType, 0);

        LogTools.debug("camera_config", "ssidName=" + ssidName + ", mLan=" + mLan + ", resultString=" + resultString + ", cameraType=" + cameraType);
        // getWifi overwrites ssidName and wifiMacString. When no BSSID can be found it calls
        // finish(), yet the rest of this method still runs.
        getWifi();
        LogTools.debug("camera_config", "ssidName=" + ssidName + ", currentBssid=" + currentBssid+ ", sendMac=" + sendMac+ ", wifiMacString=" + wifiMacString);
        // Clears results left over from a previous run of this activity instance.
        if(cameraLists != null) {cameraLists.clear();}
        if(cameraListsLocal != null){cameraListsLocal.clear();}
        if(cameraDualFilter != null){cameraDualFilter.clear();}
        statusConfig = STATUS.SEARCH;
        LogTools.debug("camera_config", "1 search camera ：statusConfig=" + statusConfig);


        // deleteKey, the timer and isBind are set up at once, while the sound and the LAN scan
        // begin 1000 ms later, at about the same time as the first timer tick.
        deleteKey();
        startTime();
        isBind = false;
        rHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentVolume = SystemUtil.setStreamVolumeAuto(VoiceConfigActivity.this);
                startSound(MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", ""), wifiMacString, ssidPwd);
            }
        }, 1000);
        rHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lanStartSearch();
            }
        }, 1000);
    }

    /**
     * Builds three sample LAN-style maps and passes each one to addCameraLists. Each enters
     * cameraLists only if LocalCameraData.CheckCameraInfo accepts its did, and each is then probed
     * like any LAN find.
     */
    private void test(){
        // 添加测试用的摄像机设备数据
        Map<String, Object> cameraMap1 = new HashMap<>();
        cameraMap1.put("cameraid", "VSTG000098AAAAA");
        cameraMap1.put("voice_camera_pwd", "888888");
        cameraMap1.put("voice_status", 0);
        cameraMap1.put("is_voice", false);
        cameraMap1.put("camera_addr", "");
        cameraMap1.put("camera_port", 0);
        cameraMap1.put("camera_type", 0);
        cameraMap1.put("camera_new", 0);
        cameraMap1.put("camera_version", "");
        cameraMap1.put("hasvuid", false);
        cameraMap1.put("camera_vuid_tempuid", "0");
        addCameraLists(null, cameraMap1, false);

        Map<String, Object> cameraMap2 = new HashMap<>();
        cameraMap2.put("cameraid", "VSTG000098BBBBB");
        cameraMap2.put("voice_camera_pwd", "888888");
        cameraMap2.put("voice_status", 0);
        cameraMap2.put("is_voice", false);
        cameraMap2.put("camera_addr", "");
        cameraMap2.put("camera_port", 0);
        cameraMap2.put("camera_type", 0);
        cameraMap2.put("camera_new", 0);
        cameraMap2.put("camera_version", "");
        cameraMap2.put("hasvuid", false);
        cameraMap2.put("camera_vuid_tempuid", "0");
        addCameraLists(null, cameraMap2, false);

        Map<String, Object> cameraMap3 = new HashMap<>();
        cameraMap3.put("cameraid", "VSTG000098CCCCC");
        cameraMap3.put("voice_camera_pwd", "888888");
        cameraMap3.put("voice_status", 0);
        cameraMap3.put("is_voice", false);
        cameraMap3.put("camera_addr", "");
        cameraMap3.put("camera_port", 0);
        cameraMap3.put("camera_type", 0);
        cameraMap3.put("camera_new", 0);
        cameraMap3.put("camera_version", "");
        cameraMap3.put("hasvuid", false);
        cameraMap3.put("camera_vuid_tempuid", "0");
        addCameraLists(null, cameraMap3, false);
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        goBack(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.debug("camera_config", "onDestroy!!!!!!!!!!!!");

        if ((-1) != currentVolume) {
            SystemUtil.setCurrentVolume(mContext, currentVolume);
        }
        if (gridView != null) {
            gridView.release();
        }
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        if (mConnetTimeOutMode2Dialog != null && mConnetTimeOutMode2Dialog.isShowing()) {
            mConnetTimeOutMode2Dialog.cancel();
        }
        if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
            mVoiceBindCameraDialog.cancelDialog();
        }
        if(aws_search_btn != null){
            aws_search_btn.stop();
        }
        if(sv_search_common != null){
            sv_search_common.stop();
        }
        if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }
        // Stops the sound, posts deleteKey once more on the shared pool, kills the timer thread
        // and stops the LAN scan while clearing its results.
        stopSound();
        deleteKey();
        releaseTime();
        lanRealeaseSearch();
        // A search answer still on its way finds the pool shut: its task is dropped, not thrown.
        ((ThreadPoolExecutor) executorService).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        executorService.shutdownNow();
    }

    @Override
    public void finish() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }



    /**
     * Every caller passes 1. The screen hands BaseApplication this activity, opens ScanAddActivity
     * with startTask and CLEAR_TOP, and finishes.
     */
    private void goBack(int startTask){
        BaseApplication.getInstance().backHome(this);
        Intent eIntent = new Intent(mContext, ScanAddActivity.class);
        eIntent.putExtra("startTask", startTask);
        eIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(eIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == vstc.eye4zx.client.R.id.aws_back_relative) {
            goBack(1);
        } else if (id == vstc.eye4zx.client.R.id.aws_home_relative) {
            goBack(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(1);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels any running task first so that only one counts ticks, and resets the counter. The
     * first tick comes after 1000 ms, then one every 1000 ms.
     */
    private void startTime() {
        if(mSearchTimerTask != null){
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();

        timer.schedule(mSearchTimerTask, 1000, 1000);
    }

    /**
     * Stops the ticks but keeps the Timer, so startTime can still schedule again.
     */
    private void stopTime(){
        if(mSearchTimerTask != null){
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so this is only called from onDestroy.
     */
    private void releaseTime(){
        if(mSearchTimerTask != null){
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only logs the outcome. Nothing in the search waits for the deleteKey request.
     */
    private BaseCallback deleteCallback = new BaseCallback() {
        @Override
        public void onFailure(Request request, Exception e) {
            LogTools.debug("camera_config", "1 search camera ：---delete key--- callBack onFailure!!! e=" + e.getMessage());
        }

        @Override
        public void onResponse(int code, String response) {
            LogTools.debug("camera_config", "1 search camera ：---delete key--- callBack onResponse code=" + code + ", json=" + response);
        }
    };

    /**
     * Posts the stored user id, with an empty default, to the confirm endpoint on the shared
     * common pool. It is called at each search start and again in onDestroy.
     */
    private void deleteKey() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String rParams = ParamsForm.queryDeviceParams(MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", ""));
                LogTools.debug("camera_config", "1 search camera ：---delete key--- rParams=" + rParams);
                OkHttpHelper.L().runPost("https://api.camera-cloud.example/hello/confirm", rParams, deleteCallback);
            }
        });
    }

    /**
     * Sets isVoiceSearch first, so the timer's voiceSearch begins polling even if playback then
     * fails.
     */
    private void startSound(String userId,String strMac,String pwd) {
        isVoiceSearch = true;

        LogTools.debug("camera_config", "1 search camera ：---send sound--- mac=" + strMac + ", userid=" + userId + ", isVoiceSearch=" + isVoiceSearch);

        // This gives 19 tones 150 Hz apart: 13000 / 2 = 6500 for i = 0, up to 6500 + 150 × 18 =
        // 9200 for i = 18.
        int[] freqs = new int[19];
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = 13000 / 2 + 150 * i;
        }

        try {
            player.setFreqs(freqs);
            // Removes the colons and appends the user id. For example, a BSSID of
            // "11:22:33:44:55:66" with user id "u1" gives "112233445566u1". A null MAC throws
            // here, and the catch only logs it.
            String strMac_replace = strMac.replace(":","");
            String sendStr = strMac_replace.substring(0, strMac_replace.length()) + userId;
            LogTools.debug("camera_config", "1 search camera ：---send sound--- sendStr=" + sendStr);
            player.play(DataEncoder.encodeSSIDWiFi(sendStr, pwd), 60, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("camera_config", "1 search camera ：---send sound--- e=" + e);
        }
    }

    /**
     * Any exception from the player is swallowed, so callers can stop the sound at any time, even
     * when it never started.
     */
    private void stopSound() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a 200 answer whose JSON has a non-empty "value" that VuidUtils.isInvalidUid accepts
     * adds a camera. Every other answer, and any parse error, is dropped quietly.
     */
    private BaseCallback requestCallback = new BaseCallback() {
        @Override
        public void onFailure(Request request, Exception e) {
            if(isDebug){
                LogTools.debug("camera_config", "1 search camera ：---voice search device--- callBack onFailure!!! e=" + e.getMessage());
            }
        }

        @Override
        public void onResponse(int code, String response) {
            if(isDebug){
                LogTools.debug("camera_config", "1 search camera ：---voice search device--- callBack onResponse code=" + code + ", json=" + response);
            }
            if (code == 200) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.has("value")) {
                        String value = jObject.getString("value");
                        if (value == null || value.length() <= 0 || VuidUtils.isInvalidUid(value)) {
                            return;
                        }

                        // The found did enters through the voice path of addCameraLists.
                        addCameraLists(value, null, true);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    };

    /**
     * Runs on the Timer thread every third tick, and only while isVoiceSearch is true. Once a
     * voice find arrives the polling stops.
     */
    private void voiceSearch() {
        if(!isVoiceSearch) {return;}
        String mReqData = ParamsForm.queryDeviceParams(MySharedPreferenceUtil.getString(this, "userid", ""));
        if(isDebug){
            LogTools.debug("camera_config", "1 search camera ：---voice search device--- rParams=" + mReqData);
        }
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/hello/query", mReqData, requestCallback);
    }

    /**
     * Clears the old IPs and stops any running scan before starting a new one, so a restart never
     * leaves two scans running.
     */
    private void lanStartSearch(){
        LogTools.debug("camera_config", "1 search camera ：---LAN start---");
        LANCamera.cleanIp();
        LANCamera.stopSearchLanCamera();
        LANCamera.startSearchLANCamera();
    }

    /**
     * Stops the scan but keeps LANCamera.localCameraIp.
     */
    private void lanStopSearch(){
        LANCamera.stopSearchLanCamera();
    }

    /**
     * Stops the scan and also clears the found IPs, which is used when the activity is destroyed.
     */
    private void lanRealeaseSearch(){
        LANCamera.stopSearchLanCamera();
        LANCamera.cleanIp();
    }

    /**
     * Runs on the Timer thread every fifth tick, and only for cameraType 0 and 2. It walks
     * LANCamera.localCameraIp directly and decides per did whether it is checked, added or
     * skipped.
     */
    private void lanSearch() {//默认摄像机与dio路由器
        if(cameraType == 0 || cameraType == 2){
            if((LANCamera.localCameraIp !=null) && (LANCamera.localCameraIp.size() > 0) ){
                for (Map<String, Object> map : LANCamera.localCameraIp) {
                    String did = (String) map.get("cameraid");

                    LogTools.debug("camera_config", "Lan search camera ***search*** did=" + did);

                    // true sends the did on to addCameraLists, false skips it for the rest of the
                    // activity, and a missing key queues a major check. While a check is pending
                    // the key stays absent, so each scan only refreshes the filter entry's
                    // address.
                    if(cameraDual_isOK.containsKey(did)){
                        boolean isDual_isOK = cameraDual_isOK.get(did);
                        if(isDual_isOK){
                            addCameraLists(null, map, false);
                        }
                    } else {
                        addCameraDualMajor(map);
                    }
                }
            }
        }
    }

    /**
     * Copies the LAN fields into a new map with camera_type -1 and the default password. A did
     * that is new to cameraDualFilter is recorded and checked on the pool; a did that is already
     * there only gets its address updated.
     */
    private void addCameraDualMajor(Map<String, Object> mapIn) {
        String did = (String) mapIn.get("cameraid");

        Map<String, Object> map = new HashMap<>();
        map.put("cameraid", did);
        map.put("voice_camera_pwd", "888888");
        map.put("camera_name", "");
        map.put("voice_status", 0);
        map.put("is_voice", false);
        map.put("is_click_close", false);
        map.put("camera_addr", (String) mapIn.get("camera_addr"));
        map.put("camera_port", (Integer) mapIn.get("camera_port"));
        map.put("camera_type", -1);
        map.put("camera_new", (Integer) mapIn.get("camera_new"));
        map.put("camera_version", (String) mapIn.get("camera_version"));
        map.put("hasvuid", (Boolean) mapIn.get("hasvuid"));
        map.put("camera_vuid_tempuid", (String) mapIn.get("camera_vuid_tempuid"));

        if (!checkCameraDualForUid(map)) {
            LogTools.debug("camera_config", "Lan search camera ***isMajor*** add did=" + did);
            cameraDualFilter.add(map);
            executorService.execute(new checkDualRun(did));
        } else {
            LogTools.debug("camera_config", "Lan search camera ***isMajor*** update did=" +  did);
            updateCameraDualIpPort(map);
        }
    }

    /**
     * Asks DualauthenticationUtils whether the did passes the major check and stores the boolean
     * answer in cameraDual_isOK.
     */
    class checkDualRun implements Runnable {
        private String did;

        public checkDualRun(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            DualauthenticationUtils.checkDualauthentionMajor(did, new DualauthenticationUtils.callBackMajor() {
                @Override
                public void isMajor(boolean isOk) {
                    LogTools.debug("camera_config", "Lan search camera isMajor filter did=" + did + ", state=" + isOk);
                    if (!isOk) {//不允许
                        updateCameraDualDelete(did, false);
                    } else {
                        updateCameraDualDelete(did, true);
                    }
                }
            });
        }
    }

    /**
     * Returns true when a filter entry has the same cameraid. The did must be non-null, because
     * equals is called on it.
     */
    private boolean checkCameraDualForUid(Map<String, Object> mapIn) {
        String did = (String) mapIn.get("cameraid");
        boolean isDid = false;
        for (int i = 0; i < cameraDualFilter.size(); i++) {
            Map<String, Object> map = cameraDualFilter.get(i);
            String listDid = (String) map.get("cameraid");
            if (did.equals(listDid)) {
                isDid = true;
                break;
            }
        }
        return isDid;
    }

    /**
     * Rewrites the first filter entry with the same did when its address or port changed. Dids are
     * unique in the filter, since they are only added when absent, so the continue on an unchanged
     * entry ends the search in practice.
     */
    private void updateCameraDualIpPort(Map<String, Object> mapln) {
        String did = (String) mapln.get("cameraid");
        String ip = (String) mapln.get("camera_addr");
        int port = (Integer) mapln.get("camera_port");
        for (int i = 0; i < cameraDualFilter.size(); i++) {
            Map<String, Object> map = cameraDualFilter.get(i);
            String listDid = (String) map.get("cameraid");
            String listIp = (String) map.get("camera_addr");
            int listPort = (Integer) map.get("camera_port");
            if (did.equals(listDid)) {
                if (ip.equals(listIp) && (port == listPort)) {
                    continue;
                } else {
                    map.put("camera_addr", (String) mapln.get("camera_addr"));
                    map.put("camera_port", (Integer) mapln.get("camera_port"));
                    map.put("camera_type", (Integer) mapln.get("camera_type"));
                    map.put("camera_new", (Integer) mapln.get("camera_new"));
                    map.put("camera_version", (String) mapln.get("camera_version"));
                    map.put("hasvuid", (Boolean) mapln.get("hasvuid"));
                    map.put("camera_vuid_tempuid", (String) mapln.get("camera_vuid_tempuid"));
                    break;
                }
            }
        }
    }

    /**
     * Records the check result for the did. A false entry makes lanSearch skip that did until the
     * activity ends.
     */
    private void updateCameraDualDelete(String did, boolean isOk){
        if(!isOk){
            cameraDual_isOK.put(did, false);
        }else {
            cameraDual_isOK.put(did, true);
        }
    }

    /**
     * Normalises a find into a fresh map, giving every entry the same keys with password "888888",
     * an empty name, voice_status 0 and is_click_close false. Voice finds that CheckCameraInfo
     * rejects go to addCameraLocal, while LAN finds it rejects are dropped.
     */
    private void addCameraLists(String did, Map<String, Object> mapIn, boolean isVoice) {
        if (isVoice) {
            // A voice find has no address yet. It starts with camera_type 2, so it counts as
            // bindable at once, without a LAN probe.
            Map<String, Object> map = new HashMap<>();
            map.put("cameraid", did);
            map.put("voice_camera_pwd", "888888");
            map.put("camera_name", "");
            map.put("voice_status", 0);
            map.put("is_voice", true);
            map.put("is_click_close", false);
            map.put("camera_addr", "");
            map.put("camera_port", 0);
            map.put("camera_type", 2);//default dvc
            map.put("camera_new", 0);
            map.put("camera_version", "");
            map.put("hasvuid", false);
            map.put("camera_vuid_tempuid", "0");

            if (LocalCameraData.CheckCameraInfo(did)) {//校验uid
                addAndUpdateCamera(map);
            } else {
                addCameraLocal(map);//check p2p pw
            }
        } else {
            // A LAN find starts with camera_type -1, which keeps it out of the bind lists until
            // checkLine reports back.
            String did_mapIn = (String) mapIn.get("cameraid");

            Map<String, Object> map = new HashMap<>();
            map.put("cameraid", did_mapIn);
            map.put("voice_camera_pwd", "888888");
            map.put("camera_name", "");
            map.put("voice_status", 0);
            map.put("is_voice", false);
            map.put("is_click_close", false);
            map.put("camera_addr", (String) mapIn.get("camera_addr"));
            map.put("camera_port", (Integer) mapIn.get("camera_port"));
            map.put("camera_type", -1);
            map.put("camera_new", (Integer) mapIn.get("camera_new"));
            map.put("camera_version", (String) mapIn.get("camera_version"));
            map.put("hasvuid", (Boolean) mapIn.get("hasvuid"));
            map.put("camera_vuid_tempuid", (String) mapIn.get("camera_vuid_tempuid"));
            if (LocalCameraData.CheckCameraInfo(did_mapIn)) {//校验uid
                addAndUpdateCamera(map);
            }
        }
    }

    /**
     * A new did is added, sorted and then either shown (voice) or probed (LAN). A known did is
     * upgraded to voice or has its address refreshed. Any UI work is posted to the main thread,
     * because this can run on the timer or on a callback thread.
     */
    private void addAndUpdateCamera(Map<String, Object> mapIn) {
        String didSearch = (String) mapIn.get("cameraid");
        boolean isVoice = (Boolean) mapIn.get("is_voice");
        if (!checkCameraListsForUid(mapIn)) {
            LogTools.debug("camera_config", "1 search camera ：######add###### didSearch=" + didSearch + ", is voice=" + isVoice);
            String filename = ContentCommon.BASE_SDCARD_TEMP + didSearch;
            File file = new File(filename.replace("file://", ""));
            if (file.exists()) {
                file.delete();
            }
            // Once a bind has started, no new dids are added, so the list being bound from stays
            // stable.
            if(!isBind){
                cameraLists.add(mapIn);
                try {
                    LogTools.debug("camera_config", "-----------------------sort---1---------------------start");
                    for (int i = 0; i < cameraLists.size(); i++) {
                        Map<String, Object> map = cameraLists.get(i);
                        LogTools.debug("camera_config", "1 search camera ：" + "index=" + i + ", --->map=" + map);
                    }
                    LogTools.debug("camera_config", "-----------------------sort---1---------------------end");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // voice-found cameras first
                Collections.sort(cameraLists, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                        boolean isVoice1 = (Boolean) o1.get("is_voice");
                        boolean isVoice2 = (Boolean) o2.get("is_voice");
                        return (isVoice1 == isVoice2) ? 0 : (isVoice1 ? (-1) : 1);
                    }
                });

                try {
                    LogTools.debug("camera_config", "-----------------------sort-----2-------------------start");
                    for (int i = 0; i < cameraLists.size(); i++) {
                        Map<String, Object> map = cameraLists.get(i);
                        LogTools.debug("camera_config", "1 search camera ：" + "index=" + i + ", --->map=" + map);
                    }
                    LogTools.debug("camera_config", "-----------------------sort-----2-------------------end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The first voice find ends the sound and the cloud polling. The dialog and the grid
            // appear 500 ms later through rHandler, and only if the activity is still alive.
            if (isVoice) {
                stopSound();
                isVoiceSearch = false;
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)){
                            showCamera(SHOW_TYPE.VOICE_SHOW_UPDATE,null);
                        }
                    }
                }, 500);
            } else {
                // A new LAN find is probed over HTTP; its camera_type changes only when checkLine
                // reports back.
                sendCgi(mapIn);
            }
        } else {
            if (isVoice) {
                // A camera that was first seen on the LAN and is now heard by voice is marked as
                // voice. The search and dialog follow, but there is no automatic bind.
                updateCameraListsIsVoice(mapIn);//查找 不做一键绑定
                stopSound();
                isVoiceSearch = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCamera(SHOW_TYPE.VOICE_SHOW,null);
                    }
                });
            } else {
                // A LAN find that is already listed only has its address, port and probe state
                // refreshed.
                updateCameraListsIpPort(mapIn);
            }
        }
    }

    /**
     * Returns whether any entry in cameraLists has the same cameraid.
     */
    private boolean checkCameraListsForUid(Map<String, Object> mapIn) {
        String did = (String) mapIn.get("cameraid");
        boolean isDid = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String listDid = (String) map.get("cameraid");
            if (did.equals(listDid)) {
                isDid = true;
                break;
            }
        }
        return isDid;
    }

    /**
     * Keeps voice finds and LAN finds whose probe has finished. For example, a LAN entry still at
     * -1 is left out, while one whose probe gave up with 0 is kept.
     */
    private List<Map<String, Object>> checkCameraListsForBind() {
        List<Map<String, Object>> bindList = new ArrayList<>();
        for (int i = 0; i < cameraLists.size(); i++) {//一键绑定
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            boolean isVoice = (Boolean) map.get("is_voice");
            int type = (Integer) map.get("camera_type");
            if (isVoice || (type != -1)) {
                bindList.add(map);
            }
        }
        return bindList;
    }

    /**
     * Same filter as checkCameraListsForBind, except that entries the user closed with "x" are
     * also dropped.
     */
    private List<Map<String, Object>> checkCameraListsForBind_clickClose() {//过滤点击 “x” 关闭的数据
        List<Map<String, Object>> bindList = new ArrayList<>();

        for (int i = 0; i < cameraLists.size(); i++) {//一键绑定
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            boolean isVoice = (Boolean) map.get("is_voice");
            int type = (Integer) map.get("camera_type");

            boolean isClickClose = (Boolean) map.get("is_click_close");//点击“x”是否关闭
            if(!isClickClose){//未点击 “x” 关闭的数据
                if (isVoice || (type != -1)) {
                    bindList.add(map);
                }
            }
        }
        return bindList;
    }

    /**
     * Returns false both for a LAN entry and for a did that is not listed.
     */
    private boolean checkCameraListsForIsVoice(String did) {
        boolean isVoice = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String listDid = (String) map.get("cameraid");
            if (did.equals(listDid)) {
                isVoice = (Boolean) map.get("is_voice");
                break;
            }
        }
        return isVoice;
    }

    /**
     * Called from pool threads (checkPwd) and from snapShotHandler on the main thread. Only the
     * first matching entry changes.
     */
    private void updateCameraListsType(String didIn, int cameraType) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (didIn.equals(did)) {
                LogTools.debug("camera_config", "1 search camera ：######update online type###### did=" + didIn + ", type=" + cameraType);
                map.put("camera_type", cameraType);
                break;
            }
        }
    }

    /**
     * Only a voice map can flip a LAN entry to voice. When one does, the list is re-sorted
     * voice-first and the grid is refreshed for cameraType 0 and 2; if nothing changes, nothing is
     * shown.
     */
    private void updateCameraListsIsVoice(Map<String, Object> mapIn) {
        String didIn = (String) mapIn.get("cameraid");
        boolean isVoice = (Boolean) mapIn.get("is_voice");
        boolean isList = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");

            if (didIn.equals(did) && isVoice && map.containsKey("is_voice") && (!(Boolean) map.get("is_voice"))) {
                LogTools.debug("camera_config", "1 search camera ：######update is voice###### did=" + didIn + ", is voice=" + isVoice);
                isList = true;
                map.put("is_voice", true);
                break;
            }
        }

        if(isList){
            try {
                LogTools.debug("camera_config", "-----------------------sort---1---------------------start");
                for (int i = 0; i < cameraLists.size(); i++) {
                    Map<String, Object> map = cameraLists.get(i);
                    LogTools.debug("camera_config", "1 search camera ：" + "index=" + i + ", --->map=" + map);
                }
                LogTools.debug("camera_config", "-----------------------sort---1---------------------end");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Collections.sort(cameraLists, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    boolean isVoice1 = (Boolean) o1.get("is_voice");
                    boolean isVoice2 = (Boolean) o2.get("is_voice");
                    return (isVoice1 == isVoice2) ? 0 : (isVoice1 ? (-1) : 1);
                }
            });

            try {
                LogTools.debug("camera_config", "-----------------------sort-----2-------------------start");
                for (int i = 0; i < cameraLists.size(); i++) {
                    Map<String, Object> map = cameraLists.get(i);
                    LogTools.debug("camera_config", "1 search camera ：" + "index=" + i + ", --->map=" + map);
                }
                LogTools.debug("camera_config", "-----------------------sort-----2-------------------end");
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Map<String, Object>> gridMap = checkCameraListsForBind();
            if(gridMap != null){
                if(gridMap.size() > 0){
                    if(cameraType == 0 || cameraType == 2){
                        grid_layout.setVisibility(View.VISIBLE);
                        gridView.setData(gridMap)
                                .setLayout()
                                .setText(gridMap.size())
                                .setListen(gridCallBack)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Opens the bind dialog with the tapped uid through showCamera(CLICK).
     */
    private mListen gridCallBack = new mListen();
    class mListen implements GridCallBack{
        @Override
        public void bindCamera(String uid) {
            LogTools.debug("camera_config", "2 show camera ：---bottom click--- uid=" + uid);
            showCamera(SHOW_TYPE.CLICK, uid);
        }
    }


    /**
     * Marks the first entry with this did. A null did changes nothing.
     */
    private void updateCameraListsIsClickClose(String did, boolean isClickClose){
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_list = (String) map.get("cameraid");
            if(did != null){
                if (did.equals(did_list)) {
                    LogTools.debug("camera_config", "1 search camera ：######update click close###### did=" + did + ", isClose=" + isClickClose);
                    map.put("is_click_close", isClickClose);
                    break;
                }
            }
        }
    }

    /**
     * Clears the "x" flag on every entry, so CLICK and TIMEOUT show every camera again.
     */
    private void updateCameraListsIsClickCloseALL(){
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            map.put("is_click_close", false);//重置点击 “x” 关闭的标志位
        }
    }

    /**
     * Ignores voice maps. When a LAN camera moved to a new address or port, its fields are
     * overwritten and it is probed again.
     */
    private void updateCameraListsIpPort(Map<String, Object> mapIn) {
        String didIn = (String) mapIn.get("cameraid");
        boolean isVoice = (Boolean) mapIn.get("is_voice");
        String ipIn = (String) mapIn.get("camera_addr");
        int portIn = (Integer) mapIn.get("camera_port");
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            String ip = (String) map.get("camera_addr");
            int port = (Integer) map.get("camera_port");
            if (didIn.equals(did) && (!isVoice)) {
                if (ipIn.equals(ip) && (portIn == port)) {
                    continue;
                } else {
                    LogTools.debug("camera_config", "1 search camera ：######update ip port###### did=" + didIn + ", ip=" + ipIn + ", port=" + portIn);
                    map.put("camera_addr", (String) mapIn.get("camera_addr"));
                    map.put("camera_port", (Integer) mapIn.get("camera_port"));
                    // This copies the LAN map's -1, so the entry drops out of the bind lists until
                    // the new checkLine run reports.
                    map.put("camera_type", (Integer) mapIn.get("camera_type"));
                    map.put("camera_new", (Integer) mapIn.get("camera_new"));
                    map.put("camera_version", (String) mapIn.get("camera_version"));
                    map.put("hasvuid", (Boolean) mapIn.get("hasvuid"));
                    map.put("camera_vuid_tempuid", (String) mapIn.get("camera_vuid_tempuid"));
                    sendCgi(mapIn);
                    break;
                }
            }
        }
    }

    /**
     * clickBind writes the password and name typed in the dialog here before the bind reads them
     * back.
     */
    private void updateCameraListsPwdName(String didIn, String pwdIn, String nickname) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (didIn.equals(did)) {
                LogTools.debug("camera_config", "1 search camera ：######update pwd & name###### did=" + didIn + ", name=" + nickname);
                if (map.containsKey("voice_camera_pwd")) {
                    map.remove("voice_camera_pwd");
                }
                map.put("voice_camera_pwd", pwdIn);

                if (map.containsKey("camera_name")) {
                    map.remove("camera_name");
                }
                map.put("camera_name", nickname);
                break;
            }
        }
    }

    /**
     * Used by msgCallBack when the dual check succeeds, so the confirmed password replaces the
     * listed one. A null did matches nothing.
     */
    private void updateCameraListsPwd(String didIn, String pwdIn) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (didIn != null && didIn.equals(did)) {
                LogTools.debug("camera_config", "1 search camera ：######update pwd###### did=" + didIn);
                if (map.containsKey("voice_camera_pwd")) {
                    map.remove("voice_camera_pwd");
                }
                map.put("voice_camera_pwd", pwdIn);
                break;
            }
        }
    }

    /**
     * Stores the dual status set by msgCallBack: 1 for success, 3 for unsupported, offline,
     * invalid or timed out, 12 for a major password error and 13 for a minor password error.
     */
    private void updateCameraListsDualStatus(String didIn, int dualStatus) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (didIn != null && didIn.equals(did)) {
                LogTools.debug("camera_config", "1 search camera ：######update dual status###### did=" + didIn + ", dualStatus=" + dualStatus);
                if (map.containsKey("voice_status")) {
                    map.remove("voice_status");
                }
                map.put("voice_status", dualStatus);
                break;
            }
        }
    }

    /**
     * Returns -1 when the did is not listed, which bindCameraPublic treats as ERROR_CHECK_DID.
     */
    private int getCameraListsIndex(String didIn) {
        int index = -1;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did != null && did.equals(didIn)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null when the did is missing or has no password key. bindCameraPublic reports that
     * as ERROR_PWD_NULL, and gotoCheckPwd simply returns.
     */
    private String getCameraListsPwd(String didIn) {
        String pwd = null;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did != null && did.equals(didIn)) {
                if (map.containsKey("voice_camera_pwd")) {
                    pwd = (String) map.get("voice_camera_pwd");
                }
                break;
            }
        }
        return pwd;
    }

    /**
     * Returns null when the did is missing or has no name key, and the bind then uses the default
     * camera name.
     */
    private String getCameraListsName(String didIn) {
        String name = null;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did != null && did.equals(didIn)) {
                if (map.containsKey("camera_name")) {
                    name = (String) map.get("camera_name");
                }
                break;
            }
        }
        return name;
    }

    /**
     * Returns 0 when the did is missing or the entry has no camera_type, so such a camera never
     * takes the type 8 password-error path.
     */
    private int getCameraListsType(String didIn) {
        int type = 0;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did != null && did.equals(didIn)) {
                if (map.containsKey("camera_type")) {
                    type = (Integer) map.get("camera_type");
                }
                break;
            }
        }
        return type;
    }

    /**
     * Returns 0 when the did is missing or the entry has no voice_status.
     */
    private int getCameraListsDualStatus(String didIn) {
        int dualStatus = 0;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did != null && did.equals(didIn)) {
                if (map.containsKey("voice_status")) {
                    dualStatus = (Integer) map.get("voice_status");
                }
                break;
            }
        }
        return dualStatus;
    }

    /**
     * Removing by object is safe inside the index loop only because the loop breaks right after
     * it.
     */
    private void removeCameraLists(String didIn) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did != null && did.equals(didIn)) {
                cameraLists.remove(map);
                break;
            }
        }
    }

    /**
     * Records each voice find once. When the password stored in LocalCameraData differs from
     * "888888", a reset is sent through DualauthenticationLocalManager, and VuidUtils.isVuid
     * chooses which resetPPPP overload is used.
     */
    private void addCameraLocal(Map<String, Object> mapIn) {
        String did = (String) mapIn.get("cameraid");
        boolean isDid = false;
        for (int i = 0; i < cameraListsLocal.size(); i++) {
            Map<String, Object> map = cameraListsLocal.get(i);
            String listDid = (String) map.get("cameraid");
            if (did.equals(listDid)) {
                isDid = true;
                break;
            }
        }

        if (!isDid) {
            cameraListsLocal.add(mapIn);
            String pwdLocal = LocalCameraData.getCameraPwd(did);
            LogTools.debug("camera_config", "1 search camera ：#####add local camera#### did=" + did + ", pwdLocal=" + pwdLocal);
            if (!"888888".equals(pwdLocal)) {
                if (VuidUtils.isVuid(did)) {// VUID
                    DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", "0", 0, 10, 0, true).resetPPPP(mContext, "0", "888888", did, 0l);
                } else {// UID
                    DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", "0", 0, 10, 0, true).resetPPPP(mContext, did, "888888");
                }
            }
        }
    }

    /**
     * Starts the first checkLine attempt with num 0. Retries come back through snapShotHandler.
     */
    private void sendCgi(Map<String, Object> map) {
        String did = (String) map.get("cameraid");
        String ip = (String) map.get("camera_addr");
        int port = (Integer) map.get("camera_port");
        String pwd = (String) map.get("voice_camera_pwd");
        executorService.execute(new checkLine(did, ip, port, pwd, 0));
    }

    /**
     * Runs on the main thread. A TIMEOUT always ends the sound, the LAN scan and the search views
     * first. After that, a non-empty list chooses a dialog or grid refresh by showType, and an
     * empty list acts only on TIMEOUT.
     */
    private void showCamera(SHOW_TYPE showType,String uid) {
        if(showType == SHOW_TYPE.TIMEOUT){
            stopSound();
            lanStopSearch();
            if(aws_search_btn != null){
                aws_search_btn.setVisibility(View.INVISIBLE);
                aws_search_btn.stop();
            }
            if(time_common != null){
                time_common.setVisibility(View.GONE);
            }
            if(sv_search_common != null){
                sv_search_common.setVisibility(View.GONE);
                sv_search_common.stop();
            }
        }

        if (cameraLists != null && cameraLists.size() > 0) {
            // After a time-out with no cameras, late finds must not reopen anything.
            if(statusConfig == STATUS.TIMEOUT){
                return;
            }

            // Opens the dialog only when it is not already showing, with the closed entries
            // removed.
            if(showType == SHOW_TYPE.VOICE_SHOW){
                if (mVoiceBindCameraDialog != null && !mVoiceBindCameraDialog.isShowing()) {
                    try{
                        // 打印 cameraLists 全部内容
                        LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW start cameraLists***************");
                        for (int index = 0; index < cameraLists.size(); index++) {
                            Map<String, Object> map = cameraLists.get(index);
                            LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map);
                        }
                        LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW end cameraLists***************");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();//(多设备)

                    try{
                        // 打印 bindMap 全部内容
                        LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW start bindMap***************");
                        for (int index = 0; index < bindMap.size(); index++) {
                            Map<String, Object> map_bind = bindMap.get(index);
                            LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map_bind);
                        }
                        LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW end bindMap***************");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bindMap != null) {
                        if (bindMap.size() > 0) {
                            statusConfig = STATUS.SHOW;
                            LogTools.debug("camera_config", "2 show camera ：---VOICE_SHOW show camera--- statusConfig=" + statusConfig + ", indexUid=" + uid);
                            mVoiceBindCameraDialog.showDialog(bindMap, uid);//(多设备)
                        }
                    }
                }
            }else if(showType == SHOW_TYPE.VOICE_SHOW_UPDATE){

                // For a new voice find, the dialog is re-shown whether it was open or not, and the
                // grid is rebuilt for cameraType 0 and 2.
                try{
                    // 打印 cameraLists 全部内容
                    LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE start cameraLists***************");
                    for (int index = 0; index < cameraLists.size(); index++) {
                        Map<String, Object> map = cameraLists.get(index);
                        LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map);
                    }
                    LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE end cameraLists***************");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();//(多设备)
                List<Map<String, Object>> gridMap = checkCameraListsForBind();
                try{
                    // 打印 bindMap 全部内容
                    LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE start bindMap***************");
                    for (int index = 0; index < bindMap.size(); index++) {
                        Map<String, Object> map_bind = bindMap.get(index);
                        LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map_bind);
                    }
                    LogTools.debug("camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE end bindMap***************");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bindMap != null) {
                    if (bindMap.size() > 0) {
                        statusConfig = STATUS.SHOW;
                        LogTools.debug("camera_config", "2 show camera ：---VOICE_SHOW_UPDATE show camera--- statusConfig=" + statusConfig + ", indexUid=" + uid);
                        mVoiceBindCameraDialog.showDialog(bindMap, uid);//(多设备)
                    }
                }
                if(gridMap != null){
                    if(gridMap.size() > 0){
                        if(cameraType == 0 || cameraType == 2){
                            grid_layout.setVisibility(View.VISIBLE);
                            gridView.setData(gridMap)
                                    .setLayout()
                                    .setText(gridMap.size())
                                    .setListen(gridCallBack)
                                    .show();
                        }
                    }
                }
            }else if(showType == SHOW_TYPE.CLICK){
                // reset is_click_close of all entries to false
                updateCameraListsIsClickCloseALL();
                try{
                    // 打印 cameraLists 全部内容
                    LogTools.debug("camera_config", "2 show camera ：****************CLICK start cameraLists***************");
                    for (int index = 0; index < cameraLists.size(); index++) {
                        Map<String, Object> map = cameraLists.get(index);
                        LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map);
                    }
                    LogTools.debug("camera_config", "2 show camera ：****************CLICK end cameraLists***************");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A grid tap shows every bindable entry and points the dialog at the tapped uid.
                List<Map<String, Object>> bindMap = checkCameraListsForBind();//(多设备)
                try{
                    // 打印 bindMap 全部内容
                    LogTools.debug("camera_config", "2 show camera ：****************CLICK start bindMap***************");
                    for(int index = 0; index < bindMap.size(); index++){
                        Map<String, Object> map_bind = bindMap.get(index);
                        LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map_bind);
                    }
                    LogTools.debug("camera_config", "2 show camera ：****************CLICK end bindMap***************");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(bindMap != null){
                    if (bindMap.size() > 0) {
                        statusConfig = STATUS.SHOW;
                        LogTools.debug("camera_config", "2 show camera ：---CLICK show camera--- statusConfig=" + statusConfig + ", indexUid=" + uid);
                        mVoiceBindCameraDialog.showDialog(bindMap, uid);//(多设备)
                    }
                }
            } else if(showType == SHOW_TYPE.TIMEOUT){
                // A time-out with cameras shows the AP buttons as an alternative and opens the
                // dialog with all of cameraLists, including LAN entries still at -1.
                statusConfig = STATUS.SHOW;
                if (ibc_ap_btn != null) {
                    ibc_ap_btn.setVisibility(View.VISIBLE);
                }
                if (ibc_ap_btn_common != null) {
                    ibc_ap_btn_common.setVisibility(View.VISIBLE);
                }

                // reset is_click_close of all entries to false
                updateCameraListsIsClickCloseALL();

                LogTools.debug("camera_config", "2 show camera ：---TIMEOUT show camera--- statusConfig=" + statusConfig + ", indexUid=" + uid);
                mVoiceBindCameraDialog.showDialog(cameraLists, uid);
            } else if(showType == SHOW_TYPE.LAN_UPDATE){
                try{
                    // 打印 cameraLists 全部内容
                    LogTools.debug("camera_config", "2 show camera ：****************LAN_UPDATE start cameraLists***************");
                    for (int index = 0; index < cameraLists.size(); index++) {
                        Map<String, Object> map = cameraLists.get(index);
                        LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map);
                    }
                    LogTools.debug("camera_config", "2 show camera ：****************LAN_UPDATE end cameraLists***************");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A finished LAN probe updates the dialog only if it is already open; the grid is
                // rebuilt for cameraType 0 and 2.
                List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();//(多设备)
                List<Map<String, Object>> gridMap = checkCameraListsForBind();
                try{
                    // 打印 bindMap 全部内容
                    LogTools.debug("camera_config", "2 show camera ：****************LAN_UPDATE start bindMap***************");
                    for (int index = 0; index < bindMap.size(); index++) {
                        Map<String, Object> map_bind = bindMap.get(index);
                        LogTools.debug("camera_config", "2 show camera ：" + "index=" + index + ", --->map=" + map_bind);
                    }
                    LogTools.debug("camera_config", "2 show camera ：****************LAN_UPDATE end bindMap***************");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bindMap != null) {
                    if (bindMap.size() > 0) {
                        if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                            LogTools.debug("camera_config", "2 show camera ：---LAN_UPDATE show camera--- statusConfig=" + statusConfig + ", indexUid=" + uid);
                            mVoiceBindCameraDialog.showDialog(bindMap, uid);
                        }
                    }
                }
                if(gridMap != null){
                    if(gridMap.size() > 0){
                        if(cameraType == 0 || cameraType == 2){
                            grid_layout.setVisibility(View.VISIBLE);
                            gridView.setData(gridMap)
                                    .setLayout()
                                    .setText(gridMap.size())
                                    .setListen(gridCallBack)
                                    .show();
                        }
                    }
                }
            }
        } else {
            // With no camera at all, the state becomes TIMEOUT. If voice finds exist only in
            // cameraListsLocal, a toast is shown and the screen returns through BACK; otherwise
            // the retry dialog opens and the AP buttons are hidden again.
            if(showType == SHOW_TYPE.TIMEOUT){
                statusConfig = STATUS.TIMEOUT;

                LogTools.debug("camera_config", "2 show camera ：---TIMEOUT show timeout--- statusConfig=" + statusConfig);
                if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                    mVoiceBindCameraDialog.cancelDialog();
                }
                if(cameraListsLocal != null && cameraListsLocal.size() > 0){
                    ToastUtils.showToast(mContext, getString(R.string.voicerecog_have_camera_tip));
                    rHandler.sendEmptyMessage(BACK);
                }else {
                    mConnetTimeOutMode2Dialog.show();
                    if (ibc_ap_btn != null) {
                        ibc_ap_btn.setVisibility(View.INVISIBLE);
                    }
                    if (ibc_ap_btn_common != null) {
                        ibc_ap_btn_common.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Stops every search source and the timer, so no TIME_OUT can arrive during the bind. It saves
     * the typed password and name and then either re-checks the password or binds at once.
     */
    private void clickBind(String did, String pwd, String name) {
        cProgressDialog.show();

        stopSound();
        lanStopSearch();
        stopTime();

        if(aws_search_btn != null){
            aws_search_btn.setVisibility(View.INVISIBLE);
            aws_search_btn.stop();
        }
        if(time_common != null){
            time_common.setVisibility(View.GONE);
        }
        if(sv_search_common != null){
            sv_search_common.setVisibility(View.GONE);
            sv_search_common.stop();
        }
        isBind = true;
        updateCameraListsPwdName(did, pwd, name);

        int type = getCameraListsType(did);
        LogTools.debug("camera_config", "4 bind camera ：click name=" + name + ", uid=" + did + ", type=" + type + ", statusConfig=" + statusConfig);
        // A camera whose last probe rejected the password is probed again with the newly typed
        // one, and the bind then follows in autoBindHandler.
        if (type == 8) {
            gotoCheckPwd(did);
        } else {
            bindCameraPublic(did);
        }
    }

    /**
     * Runs checkPwd on the pool and then always sends the did to autoBindHandler, whatever the
     * result. bindCameraPublic then reads the updated camera_type to decide between binding and
     * showing the wrong-password toast.
     */
    private void gotoCheckPwd(String didIn) {
        String pwdIn = getCameraListsPwd(didIn);
        if (pwdIn == null) {
            return;
        }

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (didIn.equals(did)) {
                String ip = (String) map.get("camera_addr");
                int port = (Integer) map.get("camera_port");
                final Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("did", did);
                msg.setData(data);
                msg.what = 0;
                final Runnable check = new checkPwd(did, ip, port, pwdIn);
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        check.run();
                        autoBindHandler.sendMessage(msg);
                    }
                });
                break;
            }
        }
    }

    /**
     * Brings the bind back onto the main thread after checkPwd, where bindCameraPublic shows
     * dialogs and toasts.
     */
    private Handler autoBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String did = msg.getData().getString("did");
                bindCameraPublic(did);
            }
        }
    };

    /**
     * Uses HttpClient to ask the camera with the given password. A 200 answer containing "Auth
     * Failed" sets camera_type 8, and any other 200 answer sets 2.
     */
    class checkPwd implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkPwd(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            HttpClient httpClient = null;
            try {
                LogTools.debug("camera_config", "4 bind camera ：check pwd did=" + did + ", ip=" + ip + ", port=" + port);
                String urlGetCameraInfo = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
                HttpGet httpGetCameraInfo = new HttpGet(OkHttpHelper.local(urlGetCameraInfo));
                httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpGetCameraInfo);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    boolean isAdm = strResult.contains("Auth Failed");
                    if(isAdm){
                        LogTools.debug("camera_config", "4 bind camera ：check pwd Auth Failed!!!!!!! did=" + did);
                        updateCameraListsType(did, 8);//pwd error
                    } else {
                        LogTools.debug("camera_config", "4 bind camera ：check pwd OK!!!!!!! did=" + did);
                        updateCameraListsType(did, 2);//Ok pwd right
                    }
                } else {
                    // A non-200 answer or an exception leaves camera_type as it was, which is
                    // still 8 when called from clickBind, so the bind then reports a wrong
                    // password.
                    LogTools.debug("camera_config", "4 bind camera ：check pwd ERROR!!!!!!! did=" + did);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "4 bind camera ：check pwd !!!!!!!!!!! did=" + did + ", e=" + e);
            } finally {
                // The connection manager is shut down on every path, so the client's connections
                // are released.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
    }

    /**
     * Performs the checks in order: state, activity alive, the 64-camera limit, the listed did and
     * its password. Any failure ends the screen through rHandler. It then either hands the camera
     * to DualauthenticationData, reports a wrong password, or adds it through CameraUpdateToos and
     * moves on to the next listed camera.
     */
    private void bindCameraPublic(String didIn) {
        if(statusConfig == STATUS.TIMEOUT){
            return;
        }
        try {
            if(!SystemUtil.checkActivityIsSurvive(this)){
                return;
            }

            // The local list holds at most 64 cameras. At 64 or more, the ERROR_NUM_OUT toast is
            // shown and the screen is left.
            if (LocalCameraData.listItems.size() >= 64) {
                Message msg = rHandler.obtainMessage();
                msg.what = ERROR;
                msg.arg1 = ERROR_NUM_OUT;
                msg.sendToTarget();
                return;
            }

            int index = getCameraListsIndex(didIn);
            if(index == -1){
                Message msg = rHandler.obtainMessage();
                msg.what = ERROR;
                msg.arg1 = ERROR_CHECK_DID;
                msg.sendToTarget();
                return;
            }

            String pwd = getCameraListsPwd(didIn);
            if(pwd == null){
                Message msg = rHandler.obtainMessage();
                msg.what = ERROR;
                msg.arg1 = ERROR_PWD_NULL;
                msg.sendToTarget();
                return;
            }

            String name = getCameraListsName(didIn);
            if (name == null) {
                name = mContext.getResources().getString(R.string.net_carema);
            }
            // When CheckCameraInfo returns false, the camera goes to
            // DualauthenticationData.addCameraHome and the screen returns right away.
            boolean isHave = LocalCameraData.CheckCameraInfo(didIn);
            if (!isHave) {
                LogTools.debug("camera_config", "4 bind camera ：bind public camera is have did=" + didIn + ", name=" + name);
                DualauthenticationData.getInstance().addCameraHome(didIn, name, 2);
                rHandler.sendEmptyMessage(BACK);
            } else {
                int type = getCameraListsType(didIn);
                LogTools.debug("camera_config", "4 bind camera ：bind public camera did=" + didIn + ", name=" + name + ", type=" + type);
                // The probe rejected the password, so the dialog is re-shown with the full list
                // and the user can type another one.
                if (type == 8) {//check pwd error
                    if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                        cProgressDialog.cancel();
                    }
                    ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
                    if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                        mVoiceBindCameraDialog.showDialog(cameraLists, null);
                    }
                } else {//check pwd ok
                    LogTools.debug("common", "Model：save did=" + didIn + ", model=" + model);
                    // model holds the value from whichever checkStatus finished last, whatever
                    // camera it probed, and that value is saved under this did.
                    MySharedPreferenceUtil.saveModel(mContext, didIn, model);
                    String cameraName = name;
                    String cameraId = didIn;
                    String cameraPwd = pwd;
                    CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(cameraId, cameraPwd, cameraName, "camera_general", false, model, 1);
                    CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean, 3, new CameraUpdateToos.AddCallBack() {
                        @Override
                        public void callBack(int state) {
                            LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + state);
                            // On 200 the bound camera is removed. With cameras left the dialog is
                            // refreshed, otherwise the screen returns.
                            if (state == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }

                                        removeCameraLists(cameraId);
                                        if (cameraLists.size() > 0) {
                                            if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                                                mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                            }
                                        } else {
                                            if(mVoiceBindCameraDialog != null){
                                                mVoiceBindCameraDialog.cancelDialog();
                                            }
                                            rHandler.sendEmptyMessage(BACK);
                                        }
                                    }
                                });
                            } else {
                                // On 550 the camera stays listed. The manager's user id is
                                // fetched, and when it is non-empty that user's nickname and image
                                // are shown in a DualAuthenticationMinorDialog.
                                if(state == 550){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                                cProgressDialog.cancel();
                                            }

                                            String managerUserid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                            String deviceId = cameraId;
                                            String username = cameraName;
                                            String password = cameraPwd;
                                            boolean is_major = false;
                                            DualauthenticationUtils.checkMinorUserAdd(managerUserid, username, deviceId, password, is_major, new DualauthenticationUtils.callBackGetManagerUserid() {
                                                @Override
                                                public void CallbackUserid(String userid) {
                                                    if(userid.length() > 0){
                                                        DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                                            @Override
                                                            public void CallbackUserName(final String nickname, String image) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        new DualAuthenticationMinorDialog(VoiceConfigActivity.this, nickname, image, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                            @Override
                                                                            public void onFinsh(int type) {

                                                                            }
                                                                        }).showDialog();
                                                                    }
                                                                });
                                                            }

                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }else {
                                    // Any other state is treated like 200: the camera is dropped
                                    // and the flow moves on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                                cProgressDialog.cancel();
                                            }
                                            removeCameraLists(cameraId);
                                            if (cameraLists.size() > 0) {
                                                if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                                                    mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                                }
                                            } else {
                                                if(mVoiceBindCameraDialog != null){
                                                    mVoiceBindCameraDialog.cancelDialog();
                                                }
                                                rHandler.sendEmptyMessage(BACK);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        // A failed add also drops the camera and moves on, just as a 200 does.
                        @Override
                        public void failed() {
                            LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }

                                    removeCameraLists(cameraId);
                                    if (cameraLists.size() > 0) {
                                        if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                                            mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                        }
                                    } else {
                                        if(mVoiceBindCameraDialog != null){
                                            mVoiceBindCameraDialog.cancelDialog();
                                        }
                                        rHandler.sendEmptyMessage(BACK);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception during the checks or the add call ends the screen with ERROR_EXCEP.
            e.printStackTrace();
            Message msg = rHandler.obtainMessage();
            msg.what = ERROR;
            msg.arg1 = ERROR_EXCEP;
            msg.sendToTarget();
        }
    }

    /**
     * Uses the same guards as bindCameraPublic but adds the camera as "camera_major" with 5
     * instead of 3. Success shows a DualAuthenticationDescriptionNewDialog, and closing it removes
     * the camera and continues.
     */
    private void bindCameraDualauthentication(String didIn) {
        if(statusConfig == STATUS.TIMEOUT){
            return;
        }

        try {
            if(!SystemUtil.checkActivityIsSurvive(this)){
                return;
            }
            if (LocalCameraData.listItems.size() >= 64) {
                Message msg = rHandler.obtainMessage();
                msg.what = ERROR;
                msg.arg1 = ERROR_NUM_OUT;
                msg.sendToTarget();
                return;
            }

            int index = getCameraListsIndex(didIn);
            if(index == -1){
                Message msg = rHandler.obtainMessage();
                msg.what = ERROR;
                msg.arg1 = ERROR_CHECK_DID;
                msg.sendToTarget();
                return;
            }

            String pwd = getCameraListsPwd(didIn);
            if(pwd == null){
                Message msg = rHandler.obtainMessage();
                msg.what = ERROR;
                msg.arg1 = ERROR_PWD_NULL;
                msg.sendToTarget();
                return;
            }
            // When CheckCameraInfo returns false, this path also cancels the progress dialog
            // before handing off and returning.
            boolean isHave = LocalCameraData.CheckCameraInfo(didIn);
            if (!isHave) {
                String name = getCameraListsName(didIn);
                if (name == null) {
                    name = mContext.getResources().getString(R.string.net_carema);
                }
                LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication camera is have did=" + didIn + ", name=" + name);
                if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                    cProgressDialog.cancel();
                }
                DualauthenticationData.getInstance().addCameraHome(didIn, name, 2);
                rHandler.sendEmptyMessage(BACK);
            } else {
                String name = getCameraListsName(didIn);
                if (name == null) {
                    name = mContext.getResources().getString(R.string.net_carema);
                }
                LogTools.debug("common", "Model：save did=" + didIn + ", model=" + model);
                MySharedPreferenceUtil.saveModel(mContext, didIn, model);
                String cameraName = name;
                String cameraId = didIn;
                String cameraPwd = pwd;
                CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(cameraId, cameraPwd, cameraName, "camera_major", false, model, 1);
                CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean, 5, new CameraUpdateToos.AddCallBack() {
                    @Override
                    public void callBack(int state) {
                        LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback code=" + state);
                        if (state == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, cameraName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                        @Override
                                        public void onFinsh(int type) {
                                            removeCameraLists(cameraId);
                                            if (cameraLists.size() > 0) {
                                                if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                                                    mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                                }
                                            } else {
                                                if(mVoiceBindCameraDialog != null){
                                                    mVoiceBindCameraDialog.cancelDialog();
                                                }
                                                rHandler.sendEmptyMessage(BACK);
                                            }
                                        }
                                    });
                                    mDualAuthenticationDescriptionNewDialog.showDialog();
                                }
                            });
                        } else {
                            // On 550, checkMinorUserAdd runs with is_major true, and the owner's
                            // nickname is shown in a DualAuthenticationMinorDialog.
                            if(state == 550){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }

                                        String managerUserid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                        String deviceId = cameraId;
                                        String username = cameraName;
                                        String password = cameraPwd;
                                        boolean is_major = true;
                                        DualauthenticationUtils.checkMinorUserAdd(managerUserid, username, deviceId, password, is_major, new DualauthenticationUtils.callBackGetManagerUserid() {
                                            @Override
                                            public void CallbackUserid(String userid) {
                                                if(userid.length() > 0){
                                                    DualauthenticationUtils. getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                                        @Override
                                                        public void CallbackUserName(final String nickname, String image) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    new DualAuthenticationMinorDialog(VoiceConfigActivity.this, nickname, image, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                        @Override
                                                                        public void onFinsh(int type) {

                                                                        }
                                                                    }).showDialog();
                                                                }
                                                            });
                                                        }

                                                    });
                                                }
                                            }
                                        });
                                    }
                                });
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                        mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, cameraName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                            @Override
                                            public void onFinsh(int type) {
                                                removeCameraLists(cameraId);
                                                if (cameraLists.size() > 0) {
                                                    if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
                                                        mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                                    }
                                                } else {
                                                    if(mVoiceBindCameraDialog != null){
                                                        mVoiceBindCameraDialog.cancelDialog();
                                                    }
                                                    rHandler.sendEmptyMessage(BACK);
                                                }
                                            }
                                        });
                                        mDualAuthenticationDescriptionNewDialog.showDialog();
                                    }
                                });
                            }
                        }
                    }

                    // A failed add only shows a toast, and only when the activity is still alive.
                    // The camera stays listed so it can be tried again.
                    @Override
                    public void failed() {
                        if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)) {
                            LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback failed");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    ToastUtils.showToast(mContext, getString(R.string.smartlife_click_check_toast1));
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = rHandler.obtainMessage();
            msg.what = ERROR;
            msg.arg1 = ERROR_EXCEP;
            msg.sendToTarget();
        }
    }

    /**
     * Translates the dual-authentication outcome into voice_status on the matching entry and stops
     * DualauthenticationManager every time.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack{
        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String uid, String pwd) {
            // A major password error records 12 and shows a toast for 500.
            if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error){
                updateCameraListsDualStatus(uid, 12);

                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                            cProgressDialog.cancel();
                        }
                        ToastUtils.showCustomToast(VoiceConfigActivity.this, getResources().getString(R.string.dualauthentication_major_hint_pwd_error), 500);
                    }
                });
            }else if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error){
                // A minor password error records 13 and then looks up the managing user with the
                // default password "888888". When a user id comes back, that user's name is shown
                // in a DualAuthenticationMinorDialog.
                updateCameraListsDualStatus(uid, 13);

                DualauthenticationManager.getInstance().stop();
                final String managerUserid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", "");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((null != cProgressDialog) && cProgressDialog.isShowing()) {
                            cProgressDialog.cancel();
                        }
                    }
                });
                String deviceId = uid;
                String username = "";
                String password = "888888";
                boolean is_major = true;
                DualauthenticationUtils.checkMinorUserAdd(managerUserid, username, deviceId, password, is_major, new DualauthenticationUtils.callBackGetManagerUserid() {
                    @Override
                    public void CallbackUserid(String userid) {
                        LogTools.debug("camera_config", "4 bind camera ：p2p back---msgCallBack--- userid=" + userid);
                        if(userid.length() > 0){
                            DualauthenticationUtils. getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                @Override
                                public void CallbackUserName(final String nickname, String image) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new DualAuthenticationMinorDialog(VoiceConfigActivity.this, nickname, image, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int type) {

                                                }
                                            }).showDialog();
                                        }
                                    });
                                }

                            });
                        }
                    }
                });
            }else if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success){
                // On success the confirmed password replaces the listed one, and the status
                // becomes 1.
                updateCameraListsPwd(uid, pwd);
                updateCameraListsDualStatus(uid, 1);

                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }else if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support){
                // Unsupported records 3, the same value as offline, invalid and time-out.
                updateCameraListsDualStatus(uid, 3);

                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        @Override
        public void saveTempUidTime(String uuid, String pwd, long temptime) {

        }

        @Override
        public void offline(String uid) {
            updateCameraListsDualStatus(uid, 3);

            DualauthenticationManager.getInstance().stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void invalid(String uid) {
            updateCameraListsDualStatus(uid, 3);

            DualauthenticationManager.getInstance().stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void timeOut(String uid) {
            updateCameraListsDualStatus(uid, 3);

            DualauthenticationManager.getInstance().stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    /**
     * Starts a dual-authentication check for one did with msgCallBack as the listener.
     * VuidUtils.isVuid chooses the resetPPPP overload.
     */
    class dealAble implements Runnable{
        private String did;
        private String pwd;

        private dealAble(String did,String pwd){
            this.did=did;
            this.pwd=pwd;
        }

        @Override
        public void run() {
            if (VuidUtils.isVuid(did)) {
                LogTools.debug("camera_config", "4 bind camera ：goto p2p (vuid) did=" + did);
                DualauthenticationManager.getInstance().checkBind().setUid(did, 15, new msgCallBack()).resetPPPP(mContext, "0", pwd, did, 0l);
            } else {
                LogTools.debug("camera_config", "4 bind camera ：goto p2p (uid) did=" + did);
                DualauthenticationManager.getInstance().checkBind().setUid(did, 15, new msgCallBack()).resetPPPP(mContext, did, pwd);
            }
        }
    }

    /**
     * One HTTP attempt to read the camera's parameters. It never loops itself: every outcome posts
     * a message to snapShotHandler 1000 ms later, which decides whether to try again.
     */
    @MobInstrumented
    class checkLine implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        public checkLine(String did, String ip, int port, String pwd, int num) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
            this.num = num;
        }

        @Override
        public void run() {
            // num counts attempts. sendCgi starts at 0, so the first run logs 1.
            num++;
            InputStream in = null;

            String path = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
            // The password is masked in the log line.
            LogTools.debug("camera_config", "3 send cgi ：checkLine did=" + did + ", num=" + num + ", url=" + path.replace("pwd=" + pwd, "pwd=***"));
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                // Each attempt waits up to 10000 ms to connect and 2000 ms for a read.
                conn.setReadTimeout(2000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setConnectTimeout(10000);
                int rc = conn.getResponseCode();
                if (200 == rc) {
                    in = conn.getInputStream();
                    String strResult = readData(in, "ascii");
                    boolean isAdm = strResult.contains("Auth Failed");
                    if(isAdm){
                        LogTools.debug("camera_config", "3 send cgi ：checkLine 200 did=" + did + ", Auth Failed!!!!!!!!!!!");

                        // A reachable camera that rejects the password reports type 8. num 10 is
                        // sent but is only read for type 0.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("did", did);
                        data.putString("pwd", pwd);
                        data.putString("ip", ip);
                        data.putInt("port", port);
                        data.putInt("type", 8);//8，pwd error
                        data.putInt("num", 10);
                        msg.setData(data);
                        snapShotHandler.sendMessageDelayed(msg, 1000);
                    } else {
                        LogTools.debug("camera_config", "3 send cgi ：checkLine 200 did=" + did + ", OK!!!!!!!!!!!");

                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("did", did);
                        data.putString("pwd", pwd);
                        data.putString("ip", ip);
                        data.putInt("port", port);
                        data.putInt("type", 2);//2，pwd ok
                        data.putInt("num", 10);
                        msg.setData(data);
                        snapShotHandler.sendMessageDelayed(msg, 1000);
                    }
                } else {
                    LogTools.debug("camera_config", "3 send cgi ：checkLine failed!!!!!!!!!! did=" + did);

                    // A non-200 answer reports type 0 with the current num, so the handler may
                    // retry.
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("did", did);
                    data.putString("pwd", pwd);
                    data.putString("ip", ip);
                    data.putInt("port", port);
                    data.putInt("type", 0);//0,please repeat share wifi
                    data.putInt("num", num);
                    msg.setData(data);
                    snapShotHandler.sendMessageDelayed(msg, 1000);
                }
            } catch (Exception e) {
                // A connection error or timeout is handled like a non-200 answer.
                LogTools.debug("camera_config", "3 send cgi ：checkLine did=" + did + ", e=" + e);

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("did", did);
                data.putString("pwd", pwd);
                data.putString("ip", ip);
                data.putInt("port", port);
                data.putInt("type", 0);//0,please repeat share wifi
                data.putInt("num", num);
                msg.setData(data);
                snapShotHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    /**
     * Downloads the camera snapshot to eye4/temp/<did>.jpg on external storage. Only a 3000 ms
     * connect timeout is set.
     */
    @MobInstrumented
    class checkSnapshot implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkSnapshot(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                InputStream in = null;
                String path = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
                LogTools.debug("camera_config", "3 send cgi ：checkSnapshot did=" + did + ", url=" + path.replace("pwd=" + pwd, "pwd=***"));

                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                conn.setConnectTimeout(3000);
                if (conn.getResponseCode() == 200) {
                    LogTools.debug("camera_config", "3 send cgi ：checkSnapshot 200!!!!!!!!! did=" + did);
                    in = conn.getInputStream();

                    //写入sdcard
                    File sf = new File(Environment.getExternalStorageDirectory(), "eye4/temp");
                    if (!sf.exists()) {
                        sf.mkdirs();
                    }
                    //文件名
                    File file = new File(sf, did + ".jpg");
                    // The file must resolve inside eye4/temp; if the did contains path parts that
                    // lead out of it, nothing is written.
                    if (!isInsideFolder(sf, file)) {
                        LogTools.debug("camera_config", "3 send cgi ：checkSnapshot invalid path!!!!!!!!! did=" + did);
                        in.close();
                        return;
                    }
                    LogTools.debug("camera_config", "3 send cgi ：checkSnapshot 200!!!!!!!!! path=" + file.getPath());
                    FileOutputStream fos = null;
                    boolean saved = false;
                    // saved becomes true only after a full copy and close. Otherwise the partial
                    // file is deleted, and the input is closed on every path.
                    try {
                        fos = new FileOutputStream(file);
                        byte[] b = new byte[1024];
                        int l = 0;
                        while ((l = in.read(b)) != -1) {
                            fos.write(b, 0, l);
                        }
                        fos.close();
                        fos = null;
                        saved = true;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (!saved) {
                            file.delete();
                        }
                        in.close();
                    }
                } else {
                    LogTools.debug("camera_config", "3 send cgi ：checkSnapshot error!!!!!!!!! did=" + did);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("camera_config", "3 send cgi ：checkSnapshot error!!!!!!!!! did=" + did + ", e=" + e);
            }
        }
    }

    /**
     * Reads get_status.cgi. Of what it parses, only support_low_power has an effect, by setting
     * model; the ids and the result are only logged.
     */
    @MobInstrumented
    class checkStatus implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkStatus(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                InputStream in = null;
                String path = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
                LogTools.debug("camera_config", "3 send cgi ：checkStatus did=" + did + ", url=" + path.replace("pwd=" + pwd, "pwd=***"));

                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                conn.setReadTimeout(2000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setConnectTimeout(10000);
                if (conn.getResponseCode() == 200) {
                    in = conn.getInputStream();
                    String strResult = readData(in, "ascii");
                    String result_deviceid = MyStringUtils.spitValue(strResult, "realdeviceid");
                    result_deviceid = result_deviceid.replace("\"", "");
                    String result_deviceid_vuid = MyStringUtils.spitValue(strResult, "deviceid");
                    result_deviceid_vuid = result_deviceid_vuid.replace("\"", "");
                    String result_pwd = MyStringUtils.spitValue(strResult, "result");
                    result_pwd = result_pwd.replace("\"", "");

                    // -1 gives "0", 1 or 3 gives "DB1" (saved for the did), and 2 or 4 gives
                    // "DB1-4G" (saved as both model and low-power model). Any other value leaves
                    // model unchanged, and a parse error is swallowed.
                    try {
                        String model_type = MyStringUtils.spitValue(strResult, "support_low_power");
                        model_type = model_type.replace("\"", "");
                        if (model_type.equals("-1")) {
                            model = "0";
                        } else if ((model_type.equals("1")) || (model_type.equals("3"))) {
                            model = "DB1";
                            MySharedPreferenceUtil.saveModel(mContext, did, model);
                        } else if ((model_type.equals("2")) || (model_type.equals("4"))) {
                            model = "DB1-4G";
                            MySharedPreferenceUtil.saveLowerPowerModel(mContext, did, model);
                            MySharedPreferenceUtil.saveModel(mContext, did, model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogTools.debug("camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", resultPwd=" + result_pwd + ", model=" + model + ", strResult=" + strResult);
                    // The "Auth Failed" test here only changes the log line.
                    boolean isAdm = result_pwd.contains("Auth Failed");
                    if(isAdm){
                        LogTools.debug("camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", Auth Failed!!!!!!!!!!!");
                    } else {
                        LogTools.debug("camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", OK!!!!!!!!!!!");
                    }
                } else {
                    LogTools.debug("camera_config", "3 send cgi ：checkStatus failed!!!!!!!!!! did=" + did);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("camera_config", "3 send cgi ：checkStatus error!!!!!!!!! did=" + did + ", e=" + e);
            }
        }
    }

    /**
     * Runs on the main thread and turns each checkLine result into a camera_type: 2 starts the
     * snapshot and status probes, 8 marks a wrong password, and 0 either retries or gives up.
     */
    public Handler snapShotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroy has shut the pool down, queued results are ignored instead of being
            // submitted.
            if (executorService.isShutdown()) {
                return;
            }
            String did = msg.getData().getString("did");
            String pwd = msg.getData().getString("pwd");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");

            if (type == 2) {//pwd ok
                updateCameraListsType(did, 2);

                executorService.execute(new checkSnapshot(did, ip, port, pwd));
                executorService.execute(new checkStatus(did, ip, port, pwd));
                // showCamera runs 2000 ms later whether or not the snapshot and status probes have
                // finished.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)){
                            showCamera(SHOW_TYPE.LAN_UPDATE,null);
                        }
                    }
                }, 2000);
            } else if (type == 8) {//pwd error
                updateCameraListsType(did, 8);

                // For voice finds the dialog is driven by the voice path, so only LAN finds
                // refresh it here.
                boolean isVoice = checkCameraListsForIsVoice(did);
                if(!isVoice){
                    rHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)){
                                showCamera(SHOW_TYPE.LAN_UPDATE,null);
                            }
                        }
                    }, 500);
                }
            } else if (type == 0) {//please repeat share wifi
                // Trace: run 1 fails and posts num 1, which is at most 3, so it retries; the runs
                // with num 2 and 3 go the same way, and run 4 fails with num 4 > 3. After four
                // attempts, camera_type 0 makes the camera bindable.
                if (num > 3) {//该wifi不可以share wifi
                    updateCameraListsType(did, 0);
                    boolean isVoice = checkCameraListsForIsVoice(did);
                    if(!isVoice){
                        rHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)){
                                    showCamera(SHOW_TYPE.LAN_UPDATE,null);
                                }
                            }
                        }, 500);
                    }
                } else {//继续试
                    // The retry carries num forward, and checkLine adds one before it tries.
                    executorService.execute(new checkLine(did, ip, port, pwd,num));
                }
            }
        }
    };

    /**
     * Deletes the temp file named after the did, using the path as given.
     */
    class deletePic implements Runnable {
        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            String filename = ContentCommon.BASE_SDCARD_TEMP + did;
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Reads the SSID and BSSID of the current connection and falls back to a scan result with the
     * same SSID when the BSSID is missing. It then derives sendMac from the BSSID's trailing
     * segments.
     */
    private void getWifi() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssidName = wifiInfo.getSSID().toString();
        wifiMacString = wifiInfo.getBSSID();
        // Removes the quotes that WifiInfo puts around an SSID, so "\"Home\"" becomes "Home". A
        // value of two characters or fewer is left as it is.
        if (ssidName.length() > 2 && '\"' == ssidName.charAt(0) && '\"' == ssidName.charAt(ssidName.length() - 1)) {
            ssidName = ssidName.substring(1, ssidName.length() - 1);
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<String> bssidList = new ArrayList<String>();
        bssidList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult result = scanResults.get(i);
            bssidList.add(result.BSSID.toString());
        }

        // When the BSSID is null, empty or all zeros, the first scan result with the same SSID
        // supplies it.
        currentBssid = wifiInfo.getBSSID();
        if (currentBssid == null) {
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult result = scanResults.get(i);
                if (result.SSID.toString().equals(ssidName)) {
                    currentBssid = scanResults.get(i).BSSID.toString();
                    break;
                }
            }
        } else {
            if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult result = scanResults.get(i);
                    if (result.SSID.toString().equals(ssidName)) {
                        currentBssid = scanResults.get(i).BSSID.toString();
                        break;
                    }
                }
            }
        }

        // With no BSSID at all, the sound could not be built, so a toast is shown and the activity
        // finishes.
        if (currentBssid == null) {
            Toast.makeText(mContext, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // currentCursor is the index of the last segment, which is 5 for a normal six-part BSSID.
        String[] stringMacs = currentBssid.split(":");
        int currentCursor = currentBssid.split(":").length - 1;
        if (-1 < currentCursor) {
            // keep only scanned BSSIDs sharing the last MAC segment with the current one
            for (int i = bssidList.size() - 1; i > -1; i--) {
                // The loop walks backwards so that remove(i) does not shift entries that have not
                // been checked yet.
                if (!currentBssid.equals(bssidList.get(i))) {
                    String[] stringMacs2 = bssidList.get(i).split(":");
                    if (!stringMacs[currentCursor].equals(stringMacs2[currentCursor])) {
                        bssidList.remove(i);
                    }
                }
            }
            // For a six-part BSSID both this branch and the else give the last two segments. For
            // example, "11:22:33:44:55:66" yields "5566".
            if (bssidList.size() == 1 || bssidList.size() == 0) {
                if (currentCursor == 5) {
                    sendMac = stringMacs[currentCursor - 1].toString() + stringMacs[currentCursor].toString();
                } else if (currentCursor == 4) {
                    sendMac = stringMacs[currentCursor].toString() + stringMacs[currentCursor + 1].toString();
                } else if (currentCursor == 3) {
                    sendMac = stringMacs[currentCursor].toString() + stringMacs[currentCursor + 1].toString() + stringMacs[currentCursor + 2].toString();
                } else if (currentCursor == 2) {
                    sendMac = stringMacs[currentCursor].toString() + stringMacs[currentCursor + 1].toString() + stringMacs[currentCursor + 2].toString() + stringMacs[currentCursor + 3].toString();
                } else if (currentCursor == 1) {
                    sendMac = stringMacs[currentCursor].toString() + stringMacs[currentCursor + 1].toString() + stringMacs[currentCursor + 2].toString() + stringMacs[currentCursor + 3].toString() + stringMacs[currentCursor + 4].toString();
                } else {
                    sendMac = stringMacs[currentCursor].toString() + stringMacs[currentCursor + 1].toString() + stringMacs[currentCursor + 2].toString() + stringMacs[currentCursor + 3].toString() + stringMacs[currentCursor + 4].toString() + stringMacs[currentCursor + 5].toString();
                }
            } else {
                sendMac = stringMacs[4].toString() + stringMacs[5].toString();
            }
        }
    }



    /**
     * Compares canonical paths with a trailing separator added to the folder, so "../x.jpg"
     * resolves outside and fails, and a sibling such as "tempX" does not match "temp".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, closes both streams, and decodes the bytes
     * with the given charset.
     */
    private String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

}

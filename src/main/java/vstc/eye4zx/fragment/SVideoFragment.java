/*
 * Builds the video-settings page for one camera, identified by did and pwd, and keeps a live
 * preview running while the user edits image, night vision, indoor/outdoor mode, flip, time
 * overlay, volume, stream format, resolution, cruise presets and a timed privacy schedule. Most
 * edits are sent at once through NativeCaller or Native_CGI as CGI query strings or control codes.
 * The camera's answers return through the BridgeService callbacks this class implements, such as
 * setCameraParamNotify, camraInfoBack, setCallBackTransCMDString, CallPresetBackMessages and
 * setVideoData. Those callbacks mostly pack data into Messages, and the Handler fields then update
 * the views on the looper that built the fragment. Setup runs in onCreate, then initViews,
 * initValues and initListener in that order, because each later step uses views and handlers the
 * earlier ones create.
 */
package vstc.eye4zx.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.LanguageUtil;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.activity.SCameraSetPushVideoTiming;
import vstc.eye4zx.adapter.PushVideoTimingAdapter;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.ResolutionDialog;
import vstc.eye4zx.mk.datautils.PresetImDataRepository;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.widgts.MicoVolSelectView;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.CameraparamsInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.MyListView;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * 设置界面-视频设置
 */
public class SVideoFragment extends BaseMenuFragment implements CameraSettingDao, View.OnClickListener,
        CameraparamsInterface, SeekBar.OnSeekBarChangeListener, BridgeService.CameraPresetInterface,
        CustomProgressDialog.OnTimeOutListener, PresetImDataRepository.PresetImDataRepositoryCallBack,
        BridgeService.LowPwerInterface {
    private static final String TAG = "SVideoFragment";
    //视频相关
    private Bitmap bmp;
    /**
     * H.264 frames are drawn by mGLFRenderer onto this surface; all other frames are decoded to a
     * Bitmap and set as the surface's background drawable instead.
     */
    private GLFrameSurface csvv_surface = null;
    private GLFrameRenderer mGLFRenderer;
    /**
     * Latest H.264 frame wrapped as a VideoFrame, replaced on every such frame in setVideoData;
     * the renderer itself is fed from the raw buffer, not from this object.
     */
    private PPPManager.VideoFrame mDisplayFrame;
    //ui
    private android.view.View lightView;
    private Context mContext;
    //设备参数
    private String did, pwd;
    private int status;
    private TextView csvv_loading_tv;
    //音量
    private RelativeLayout csvs_vol_relative;
    private MicoVolSelectView hornAndMicoSelectView;
    //视频分辨率
    private RelativeLayout rl_resolution_seting; //OC8

    private ScrollView sv_layout;

    /**
     * 移动红外灯光设备 视频设置选项
     */

    private TextView csvv_vision_tv, csvv_mode_video, csvv_mode_video_text1;
    private ToggleButton csvv_vertical_tb, csvv_horizontal_tb;
    private TextView csvv_mode_tv;
    private LinearLayout csvv_loading_linear, csvv_privacy_linear_bj;
    private TextView tv_line_mode;//日光模式


    /**
     * True when SystemVer.supportOSDOnLowPower accepts the cached firmware version; initViews then
     * hides the timed-arming row.
     */
    private boolean isDB1 = false;
    private RelativeLayout csvv_vision_relative, csvv_mode_relative, csvv_mode_seting;
    private ToggleButton csvv_time_tb;
    private String ver;

    /**
     * 亮度对比度
     */
    private SeekBar brightnessBar, contrastBar;//亮度对比度
    private ImageView csvv_light_iv, csvv_contrast_iv;
    private Button csvv_reset_btn;//恢复默认
    /**
     * Read from the '<did>_cameratype' preference in initValues, default '-1'. The value '65'
     * makes resets use 128 instead of 80 and makes initValues read the multi-stream preference.
     */
    private String cameraType65 = "0";//云台机型


    /**
     * 巡游设置
     */
    private GridView csvv_gridview;
    private WatchPositionAdapter watchPositionAdapter;
    private LinearLayout csvv_cruise_linear;
    private TextView csvv_cruise_hint_tv;


    /**
     * 隐私模式 0:关闭 1：开启
     */
    private LinearLayout csvv_privacy_linear;
    private TextView csvv_privacy_video;
    private MyListView csvv_privacy_list_time;
    private PushVideoTimingAdapter pushAdapter = null;
    /**
     * Privacy schedule keyed 1 to 21, each value one time slot as the device reports it; both -1
     * and 0 mean an empty slot. The map is static, so all instances share it and each initViews
     * call replaces it.
     */
    private static Map<Integer, Integer> pushplan;
    private static int push_enable = 1;
    /**
     * Sent as the mark parameter of every 2017 privacy request; taken from the stored user id, or
     * empty when none is stored.
     */
    private static String pushmark = "";
    private TextView csvv_privacy_set_time_tv, csvv_privacy_hint_tv;


    //videosize(surfaceview)
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Message codes for vHandler only.
     */
    private final int UPDATE_LOAD_STATUS = 99;
    private final int SETTING_GLFRAME_BG = 100;

    /**
     * h264 h264+
     */
    private TextView tv_resolution_video;
    /**
     * Result of getIsH264 for the last reported firmware; together with isSupportH265 it decides
     * whether the stream-format row is shown.
     */
    private boolean choiceH264visi = false;

    private String LocalSysver, LocalAppver;
    /**
     * Set by presetHandler case 5, which first runs after the first frame hides the loading view.
     * Until then CallBack_CameraStatusParams only stores its result instead of posting it.
     */
    private boolean updateHD = false;

    /**
     * 退出登录
     */
    private boolean qiutCloseVideoStream = false;
    private ExitLoginDialog rebootDailog;

    /**
     * 支持h265
     */
    private boolean isSupportH265 = false;


    private String userId = "";
    private ExecutorService executorService = Executors.newFixedThreadPool(10);


    /**
     * Zero-based index of the cruise cell currently bound as the watch position, or -1 for none.
     * Device replies set it in presetHandler, and cell clicks set it in the adapter.
     */
    private int clickPos = -1;
    /**
     * Set once a cell with a stored preset has been clicked; from then on, cells without a preset
     * hide their overlay.
     */
    private boolean showFlag = false;
    private String modelstatus;
    private String haveMic;

    /**
     * Speaker and microphone levels, filled from LowPwerCallBack and from the selector's
     * callbacks, and loaded back into the selector each time the volume row is opened.
     */
    private int outvolume = 0;
    private int involume = 0;

    /**
     * VO2 devices cycle night vision through three states (0, 1 and 2); other devices switch
     * between two states (0 and 1).
     */
    private boolean isVO2Device = false;

    /**
     * C46S定时隐私模式
     */
    private boolean privacyStatusOpen = false;


    /** The system recreates the page with this one; onCreate reads did, pwd and status back from the arguments. */
    public SVideoFragment() {
    }

    /**
     * Stores the device id, password and status in the arguments bundle rather than in fields, so
     * onCreate can read them back after the system recreates the fragment through the empty
     * constructor.
     */
    public SVideoFragment(String did, String pwd, int status) {
        super();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("pwd", pwd);
        args.putInt("status", status);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
        status = getArguments().getInt("status");
    }

    /**
     * Reads the firmware version from the 'system_firm' preferences (default '0') before the views
     * are built, because initViews uses it to hide rows. Afterwards, the preset image repository
     * loads images for this did and reports back through downLoadCompelete.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(vstc.eye4zx.client.R.layout.camerasetting_viewpager_video, null);
        mContext = view.getContext();
        ver = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
        isDB1 = SystemVer.supportOSDOnLowPower(ver);
        userId = MySharedPreferenceUtil.getString(mContext, "userid", "examplecam");
        isVO2Device = SystemVer.isVO2(getSystemVer(did));
        initViews(view);
        initValues();
        initListener();
        PresetImDataRepository.getInstace(getContext()).initPresetImList(did);
        PresetImDataRepository.getInstace(getContext()).setmCallBack(this);
        return view;
    }

    private void initViews(View view) {
        csvv_surface = view.findViewById(vstc.eye4zx.client.R.id.csvv_surface);
        csvv_surface.setEGLContextClientVersion(2);
        // setVideoData pushes H.264 frames into this renderer, which draws them on csvv_surface.
        mGLFRenderer = new GLFrameRenderer(csvv_surface);
        csvv_surface.setRenderer(mGLFRenderer);

        tv_line_mode = view.findViewById(vstc.eye4zx.client.R.id.tv_line_mode);
        csvv_loading_tv = view.findViewById(vstc.eye4zx.client.R.id.csvv_loading_tv);
        rl_resolution_seting = view.findViewById(vstc.eye4zx.client.R.id.rl_resolution_seting);
        sv_layout = view.findViewById(vstc.eye4zx.client.R.id.sv_layout);
        csvv_vision_tv = view.findViewById(vstc.eye4zx.client.R.id.csvv_vision_tv);
        csvv_mode_video = view.findViewById(vstc.eye4zx.client.R.id.csvv_mode_video);
        csvv_mode_video_text1 = view.findViewById(vstc.eye4zx.client.R.id.csvv_mode_video_text1);

        csvv_vertical_tb = view.findViewById(vstc.eye4zx.client.R.id.csvv_vertical_tb);
        csvv_horizontal_tb = view.findViewById(vstc.eye4zx.client.R.id.csvv_horizontal_tb);
        csvv_mode_tv = view.findViewById(vstc.eye4zx.client.R.id.csvv_mode_tv);
        csvv_loading_linear = view.findViewById(vstc.eye4zx.client.R.id.csvv_loading_linear);
        csvv_privacy_linear_bj = view.findViewById(vstc.eye4zx.client.R.id.csvv_privacy_linear_bj);

        csvv_vision_relative = view.findViewById(vstc.eye4zx.client.R.id.csvv_vision_relative);
        csvv_time_tb = view.findViewById(vstc.eye4zx.client.R.id.csvv_time_tb);
        csvv_mode_relative = view.findViewById(vstc.eye4zx.client.R.id.csvv_mode_relative);
        csvv_mode_seting = view.findViewById(vstc.eye4zx.client.R.id.csvv_mode_seting);

        brightnessBar = view.findViewById(vstc.eye4zx.client.R.id.seekbar_1);
        csvv_light_iv = view.findViewById(vstc.eye4zx.client.R.id.csvv_light_iv);
        contrastBar = view.findViewById(vstc.eye4zx.client.R.id.seekbar_2);
        csvv_contrast_iv = view.findViewById(vstc.eye4zx.client.R.id.csvv_contrast_iv);
        csvv_reset_btn = view.findViewById(vstc.eye4zx.client.R.id.csvv_reset_btn);

        csvv_gridview = view.findViewById(vstc.eye4zx.client.R.id.csvv_gridview);
        csvv_cruise_linear = view.findViewById(vstc.eye4zx.client.R.id.csvv_cruise_linear);
        csvv_cruise_hint_tv = view.findViewById(vstc.eye4zx.client.R.id.csvv_cruise_hint_tv);
        tv_resolution_video = view.findViewById(vstc.eye4zx.client.R.id.tv_resolution_video);

        csvv_privacy_linear = view.findViewById(vstc.eye4zx.client.R.id.csvv_privacy_linear);
        csvv_privacy_video = view.findViewById(vstc.eye4zx.client.R.id.csvv_privacy_video);
        csvv_privacy_list_time = (MyListView) view.findViewById(vstc.eye4zx.client.R.id.csvv_privacy_list_time);
        csvv_privacy_list_time.addFooterView(new ViewStub(mContext));
        pushAdapter = new PushVideoTimingAdapter(mContext);
        // Each view build starts with all 21 keys set to -1 (empty). The device's 2017 reply later
        // overwrites them with real slots.
        pushplan = new HashMap<Integer, Integer>();
        pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");

        for (int i = 1; i < 22; i++) {
            pushplan.put(i, -1);
        }
        csvv_privacy_list_time.setAdapter(pushAdapter);
        // Each adapter row holds a one-entry map from slot key to time value. Both go to the
        // timing screen with type 1 and request code 1, and its results 2012 (edit) or 2013
        // (delete) return to onActivityResult carrying the same key.
        csvv_privacy_list_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<Integer, Integer> map = (Map<Integer, Integer>) pushAdapter.movetiming.get(position);
                int j = map.entrySet().iterator().next().getValue();
                int i = map.entrySet().iterator().next().getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", j);
                intent.putExtra("key", i);
                startActivityForResult(intent, 1);

            }
        });

        csvv_privacy_set_time_tv = view.findViewById(vstc.eye4zx.client.R.id.csvv_privacy_set_time_tv);
        csvv_privacy_hint_tv = view.findViewById(vstc.eye4zx.client.R.id.csvv_privacy_hint_tv);

        csvs_vol_relative = view.findViewById(vstc.eye4zx.client.R.id.csvs_vol_relative);
        csvs_vol_relative.setOnClickListener(this);
        vol_set = view.findViewById(vstc.eye4zx.client.R.id.vol_set);
        if (LanguageUtil.isEnLanguage()) {
            vol_set.setText("volume");
        }
        hornAndMicoSelectView = view.findViewById(vstc.eye4zx.client.R.id.horn_and_mic);
        // Each selector change is sent at once: setHorn sends code 25 and keeps outvolume, and
        // setMico sends code 24 and keeps involume, so reopening the selector starts from the last
        // levels.
        hornAndMicoSelectView.setSelectViewCallBack(new MicoVolSelectView.SelectViewCallBack() {
            @Override
            public void setHorn(int progress) {
                Native_CGI.setVol(did, pwd, 25, progress);
                outvolume = progress;
            }

            @Override
            public void setMico(int progress) {
                Native_CGI.setVol(did, pwd, 24, progress);
                involume = progress;
            }
        });


        /**
         * DB1 定时布防时间隐藏
         */
        if (isDB1) {
            view.findViewById(vstc.eye4zx.client.R.id.csvv_time_seting).setVisibility(View.GONE);
        }

        if (!"OEM".equals("PARTNER_A")) {
            if (SystemVer.isF24S(ver)) {
                view.findViewById(vstc.eye4zx.client.R.id.light_view).setVisibility(View.GONE);

            }
        } else {
            if (SystemVer.isF24S(ver) || SystemVer.supportLightAndSiren(ver)) {
                tv_line_mode.setVisibility(View.GONE);
                csvv_mode_relative.setVisibility(View.GONE);
                view.findViewById(vstc.eye4zx.client.R.id.light_view).setVisibility(View.GONE);
            }
        }
    }

    private TextView vol_set;

    /**
     * Scrolls sv_layout to the bottom after layout, posted so the scroll runs once the layout pass
     * is over. The listener is not removed, so every later layout pass scrolls to the bottom
     * again.
     */
    public void updateScrollView() {
        ViewTreeObserver vto = sv_layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sv_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_layout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }


    /**
     * haveMic must be read before updateVolView uses it. The size is reset before startVideo binds
     * the service that begins delivering frames, so the first frame resizes the renderer.
     */
    @Override
    public void initValues() {

        haveMic = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havemic");

        mVideoWidth = 0;
        mVideoHeight = 0;
        updateVolView();
        startVideo();


        // H.265 support comes from a cached device flag, and only the exact string '1' enables it.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveh265") != null &&
                "1".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveh265"))) {
            isSupportH265 = true;
        }


        // The night-vision label comes from the cached '<did>_ir_switch' value: only '0' shows
        // off, and any other value shows auto. camraInfoBack refreshes it later through irHandler.
        String ret1 = MySharedPreferenceUtil.getPackName(mContext, did + "_ir_switch", "0");
        Log.d("irstatus", "irstatus:" + ret1);
        if (ret1.equals("0")) {
            csvv_vision_tv.setText(R.string.smartlife_plug_timing_close);
        } else {
            csvv_vision_tv.setText(R.string.auto_night_vision);
        }


        // A cached value other than '0' or '1' leaves the mode label as laid out.
        modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
        if (modelstatus.equals("0")) {
            csvv_mode_tv.setText(R.string.indoor_mode);
        } else if (modelstatus.equals("1")) {
            csvv_mode_tv.setText(R.string.mode_outdoor);
        }



        /*亮度对比度*/
        brightnessBar.setOnSeekBarChangeListener(this);
        // Both bars use the range 0 to 255, and onStopTrackingTouch sends their value to the
        // device unscaled.
        brightnessBar.setMax(255);
        contrastBar.setOnSeekBarChangeListener(this);
        contrastBar.setMax(255);
        cameraType65 = MySharedPreferenceUtil.getPackName(mContext, did + "_cameratype", "-1");
        LogTools.LogWe("摄像机类型:" + cameraType65 + ",did:" + did);
        if ("65".equals(cameraType65)) {
            getMultiStreamValue(did);
        }
        getCameraParams();


        // The cruise grid has five columns to match the five fixed cells of WatchPositionAdapter;
        // devices without watcher support hide the whole section and its hint.
        if (SystemVer.isSupportWatcher(did, getSystemVer(did))) {
            watchPositionAdapter = new WatchPositionAdapter(mContext);
            csvv_gridview.setAdapter(watchPositionAdapter);
            csvv_gridview.setNumColumns(5);
        } else {
            csvv_cruise_linear.setVisibility(View.GONE);
            csvv_cruise_hint_tv.setVisibility(View.GONE);
        }


        if (SystemVer.support265(did, getSystemVer(did))) {
            LogTools.api("265");
        } else {
            LogTools.api("264");
        }


        // The resolution row shows only for OC8 firmware. Its dialog is the only path that sends
        // cmd 2330.
        if (SystemVer.isOC8(getSystemVer(did))) {
            rl_resolution_seting.setVisibility(View.VISIBLE);
        } else {
            rl_resolution_seting.setVisibility(View.GONE);
        }


    }

    /**
     * Registers in a static BridgeService field, so the fragment that resumed last receives volume
     * replies. onDestroy clears the field only if it still points here.
     */
    @Override
    public void onResume() {
        super.onResume();
        BridgeService.mLowPwerInterface = this;
    }


    /**
     * Keeps the reported microphone or speaker level; the did argument is not checked. A
     * non-numeric payload is caught and logged, and the previous level stays.
     */
    @Override
    public void LowPwerCallBack(String did, String cmd, String errer, String json) {
        try {
            if ("involume".equals(cmd)) {
                involume = Integer.valueOf(json);
            } else if ("outvolume".equals(cmd)) {
                outvolume = Integer.valueOf(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Filled from the '<did>_MultiStream' preferences (default '4'), and only for type-65 cameras.
     */
    private String MultiStreamValue = "4";

    private void getMultiStreamValue(String did) {
        String mac = did + "_MultiStream";
        SharedPreferences prefs = mContext.getSharedPreferences(mac, Context.MODE_PRIVATE);
        MultiStreamValue = prefs.getString(did, "4");
    }

    /**
     * Returns the stream selector passed to StartPPPPLivestream. Non-VO2 devices always get 2. VO2
     * devices get the per-user '<userId>_Device_MultiStream' value for this did, or 2 when none is
     * stored. For any device a stored non-numeric value makes Integer.valueOf throw.
     */
    private int getMultiStreamValue() {
        int manualSource = -1;
        String mac = userId + "_Device_MultiStream";

        SharedPreferences prefs = mContext.getSharedPreferences(mac, Context.MODE_PRIVATE);
        manualSource = Integer.valueOf(prefs.getString(did, "-1"));
        if (SystemVer.isVO2(getSystemVer(did))) {
            manualSource = Integer.valueOf(prefs.getString(did, "2"));
            LogTools.debug("getMultiStreamValue", manualSource + "");
            LogTools.debug("play", "did=" + did + ", ------------getMultiStreamValue---------------" + manualSource);
            return manualSource;
        } else {
            LogTools.debug("play", "did=" + did + ", ------------getMultiStreamValue---------------" + 2);
            return 2;
        }
    }


    /**
     * Besides wiring clicks, sends the first status, parameter and format (2105 command 1)
     * requests and resets the overlay toggle. The device's replies update the views later through
     * the callbacks.
     */
    @Override
    public void initListener() {

        tv_resolution_video.setOnClickListener(this);
        csvv_vision_relative.setOnClickListener(this);
        csvv_mode_relative.setOnClickListener(this);
        csvv_mode_seting.setOnClickListener(this);
        csvv_light_iv.setOnClickListener(this);
        csvv_contrast_iv.setOnClickListener(this);
        csvv_privacy_set_time_tv.setOnClickListener(this);
        csvv_privacy_video.setOnClickListener(this);
        rebootDailog = new ExitLoginDialog(mContext);
        // The second button (clickId 2) switches to the format not shown: a label reading H.264
        // sends videoFormat=1, any other label sends 0. The activity then closes with result 1010.
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int clickId, int code) {
                if (clickId == 2) {
                    if (csvv_mode_video.getText().toString().trim().equals(mContext.getResources().getString(R.string.camera_type_h264))) {
                        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                                "cmd=2105&command=2&videoFormat=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    } else {
                        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                                "cmd=2105&command=2&videoFormat=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    }
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });

        BridgeService.setCameraPresetInterface(SVideoFragment.this);


        LogTools.debug("play", "cgi：get_status.cgi uid=" + did);

        //获取当前的夜视模式和工作模式（室内室外）的状态
        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?" + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        int status2 = NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                "cmd=2105&command=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        LogTools.e("H.264", "SVideoFragment---initListener---status5=" + status2);
        // An empty message 3 has no 'osd' value, so presetHandler reads 0 and unchecks the time
        // overlay until the device's OSD reply arrives.
        presetHandler.sendEmptyMessage(3);

        // The privacy schedule exists only on C46S-type firmware. TIME_INIT shows the open state
        // and fetches the plan, and getPrivacyState asks for the current state. The black panel
        // shows only when the cached privacy-support flag is set.
        if (SystemVer.supportC46s(did, getSystemVer(did))) {
            csvv_privacy_linear.setVisibility(View.VISIBLE);
            csvv_privacy_hint_tv.setVisibility(View.VISIBLE);
            timeSetHandler.sendEmptyMessage(3);
            Native_CGI.getPrivacyState(did, pwd);

            if (MySharedPreferenceUtil.getPrivacySupport(mContext, did)) {
                csvv_privacy_linear_bj.setVisibility(View.VISIBLE);
                csvv_privacy_linear_bj.setBackgroundColor(Color.parseColor("#FF000000"));
            } else {
                csvv_privacy_linear_bj.setVisibility(View.GONE);
            }
        } else {
            csvv_privacy_linear.setVisibility(View.GONE);
            csvv_privacy_hint_tv.setVisibility(View.GONE);
        }
        // Both toggles are combined into one value: 0 none, 1 vertical, 2 horizontal, 3 both, the
        // same coding flipParamHandler reads back. For example, with horizontal on, tapping
        // vertical on gives 3, and tapping it off again gives 2.
        csvv_vertical_tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i;
                if (csvv_horizontal_tb.isChecked()) {//如果水平翻转开启了
                    i = csvv_vertical_tb.isChecked() ? 3 : 2;
                } else {
                    i = csvv_vertical_tb.isChecked() ? 1 : 0;
                }
                NativeCaller.PPPPCameraControl(did, 5, i);

            }
        });
        // Mirrors the vertical listener. For example, with vertical on, tapping horizontal off
        // gives 1, and tapping it on gives 3.
        csvv_horizontal_tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i;
                if (csvv_vertical_tb.isChecked()) {//如果垂直翻转开启了
                    i = csvv_horizontal_tb.isChecked() ? 3 : 1;
                } else {
                    i = csvv_horizontal_tb.isChecked() ? 2 : 0;
                }
                NativeCaller.PPPPCameraControl(did, 5, i);

            }
        });

        // Each change sends two requests carrying the same 0 or 1: camera_control param 10 and
        // set_misc osdenable, so both settings stay in step.
        csvv_time_tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (csvv_time_tb.isChecked()) {
                    NativeCaller.TransferMessage(did, "camera_control.cgi?param=10&value=1" +
                            "&loginuse=admin&loginpas=" + pwd + "&user=admin" +
                            "&pwd=" + pwd, 1);

                    NativeCaller.TransferMessage(did, "set_misc.cgi" +
                            "?osdenable=1" +
                            "&loginuse=admin&loginpas=" + pwd + "&user=admin" +
                            "&pwd=" + pwd, 1);
                } else {
                    NativeCaller.TransferMessage(did, "camera_control.cgi?param=10&value=0" +
                            "&loginuse=admin&loginpas=" + pwd + "&user=admin" +
                            "&pwd=" + pwd, 1);

                    NativeCaller.TransferMessage(did, "set_misc.cgi" +
                            "?osdenable=0" +
                            "&loginuse=admin&loginpas=" + pwd + "&user=admin" +
                            "&pwd=" + pwd, 1);
                }
            }
        });
    }

    /**
     * PresetImDataRepository calls this once preset images are downloaded. The redraw runs through
     * the pool from ThreadPoolExecutorFactory.getMianThreadPool() and is skipped when the cruise
     * grid was never set up.
     */
    @Override
    public void downLoadCompelete() {
        ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (watchPositionAdapter != null) {
                    watchPositionAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes both streams and decodes all bytes with
     * the named charset. An unknown charset name throws only after the input stream has been
     * closed.
     */
    public static String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    /**
     * True whenever a path is stored for the 1-based preset index, even when the file no longer
     * exists.
     */
    private boolean queraPresetBitmap(int idx) {
        return getPresetBitmap(idx) != null;
    }


    /**
     * The low-power slot is cleared only if no other fragment has taken it since. stopVideo runs
     * last so the service stops calling back here before it is unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BridgeService.mLowPwerInterface == this) {
            BridgeService.mLowPwerInterface = null;
        }
        stopProgressDialog();

        stopVideo();
    }

    /**
     * Runs when the progress dialog's 10-second timer ends without a 2017 reply. The page then
     * shows privacy as closed with the schedule hidden, whatever the device's actual state.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        csvv_privacy_video.setText(R.string.privacy_status_close);
        csvv_privacy_hint_tv.setText(R.string.privacy_hind);
        csvv_privacy_list_time.setVisibility(View.GONE);
        csvv_privacy_set_time_tv.setVisibility(View.GONE);

    }

    private CustomProgressDialog cProgressDialog;

    /**
     * The dialog is created once and reused; when its timer runs out it calls onTimeOut on this
     * fragment.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 10 * 1000L, this);
        }
        cProgressDialog.show();
    }

    /**
     * Dismisses and forgets the dialog only while it is showing and the activity is not finishing;
     * otherwise the instance is kept for the next startProgressDialog.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing() && !getActivity().isFinishing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Loads the remembered levels into the selector before showing it, so it opens at the
            // last known values.
            case vstc.eye4zx.client.R.id.csvs_vol_relative:
                LogTools.debug("set", "vol involume=" + involume + ", outvolume=" + outvolume);
                hornAndMicoSelectView.setProgress(involume, outvolume);

                hornAndMicoSelectView.setVisibility(View.VISIBLE);

                break;
            // Both reset icons go through defaultVideoParams; the flag only picks which bar is
            // redrawn.
            case vstc.eye4zx.client.R.id.csvv_contrast_iv:
                defaultVideoParams(false);
                break;
            case vstc.eye4zx.client.R.id.csvv_light_iv:
                defaultVideoParams(true);
                break;
            // Switches indoor/outdoor from the cached value: '0' sends 1 and stores '1', '1' sends
            // 0 and stores '0'. Any other cached value does nothing.
            case vstc.eye4zx.client.R.id.csvv_mode_relative:
                modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
                if (modelstatus.equals("0")) {
                    NativeCaller.PPPPCameraControl(did, 3, 1);
                    csvv_mode_tv.setText(R.string.mode_outdoor);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_outdoor_switch", "1");
                } else if (modelstatus.equals("1")) {
                    NativeCaller.PPPPCameraControl(did, 3, 0);
                    csvv_mode_tv.setText(R.string.indoor_mode);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_outdoor_switch", "0");
                }
                break;
            case vstc.eye4zx.client.R.id.csvv_mode_seting:
                rebootDailog.showDialog(10);
                break;
            // Adds a slot: type 0 with request code 0. A result of 2011 then carries the new time
            // to TIME_SET.
            case vstc.eye4zx.client.R.id.csvv_privacy_set_time_tv:
                Intent ii = new Intent(mContext, SCameraSetPushVideoTiming.class);
                ii.putExtra("type", 0);
                startActivityForResult(ii, 0);
                break;
            // The label sets the direction: a closed label sends the plan with enable 1, any other
            // label with 0. Two seconds later TIME_GET asks for the plan. The 2017 reply redraws
            // through TIME_CALL_SET and ends the dialog; if no reply comes, the dialog's timeout
            // calls onTimeOut.
            case vstc.eye4zx.client.R.id.csvv_privacy_video:
                if (csvv_privacy_video.getText().equals(getResources().getString(R.string.privacy_status_close))) {
                    startProgressDialog();
                    setPushTiming(did, pwd, 1);
                    timeSetHandler.sendEmptyMessageDelayed(2, 2 * 1000);
                } else {
                    startProgressDialog();
                    setPushTiming(did, pwd, 0);
                    timeSetHandler.sendEmptyMessageDelayed(2, 2 * 1000);
                }
                break;
            // VO2 cycles auto, then day (0), then night (2), then back to auto (1); each step
            // sends code 14 with that value and caches it. A label matching none of the three does
            // nothing. Other devices switch between off (0) and auto (1).
            case vstc.eye4zx.client.R.id.csvv_vision_relative:
                if (isVO2Device) {
                    String s = csvv_vision_tv.getText().toString().trim();
                    if (s.equals(mContext.getResources().getString(R.string.auto_night_vision))) {
                        NativeCaller.PPPPCameraControl(did, 14, 0);
                        MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "0");
                        csvv_vision_tv.setText(R.string.In_the_daytime_mode);
                    } else if (s.equals(mContext.getResources().getString(R.string.In_the_daytime_mode))) {
                        NativeCaller.PPPPCameraControl(did, 14, 2);
                        MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "2");
                        csvv_vision_tv.setText(R.string.night_mode);
                    } else if (s.equals(mContext.getResources().getString(R.string.night_mode))) {
                        NativeCaller.PPPPCameraControl(did, 14, 1);
                        MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "1");
                        csvv_vision_tv.setText(R.string.auto_night_vision);
                    }
                } else {
                    if (csvv_vision_tv.getText().toString().trim().equals(mContext.getResources().getString(R.string.smartlife_plug_timing_close))) {
                        NativeCaller.PPPPCameraControl(did, 14, 1);
                        MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "1");
                        csvv_vision_tv.setText(R.string.auto_night_vision);
                    } else {
                        NativeCaller.PPPPCameraControl(did, 14, 0);
                        MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "0");
                        csvv_vision_tv.setText(R.string.smartlife_plug_timing_close);
                    }
                }

                break;
            // States 1440, 1080 and 720 map to resolution_main 6, 4 and 2, the same codes
            // resolutionHandler displays. Any other state sends nothing, yet still shows the
            // reboot toast and closes the activity with result 1010 after one second.
            case vstc.eye4zx.client.R.id.tv_resolution_video:
                ResolutionDialog mResolutionDialog = new ResolutionDialog(getActivity());
                mResolutionDialog.setResolutonChange(new ResolutionDialog.ResolutonChange() {
                    @Override
                    public void onChange(int state) {

                        if (state == 1440) {
                            LogTools.debug("set", "CLICK tv_resolution_video 1440");
                            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                                    "cmd=2330&command=0&resolution_main=6&loginuse=admin&loginpas=" + pwd, 1);
                        } else if (state == 1080) {
                            LogTools.debug("set", "CLICK tv_resolution_video 1080");
                            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                                    "cmd=2330&command=0&resolution_main=4&loginuse=admin&loginpas=" + pwd, 1);
                        } else if (state == 720) {
                            LogTools.debug("set", "CLICK tv_resolution_video 720");
                            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                                    "cmd=2330&command=0&resolution_main=2&loginuse=admin&loginpas=" + pwd, 1);
                        }
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.will_reboot), Toast.LENGTH_SHORT).show();
                        resolutionHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) mContext).setResult(1010);
                                ((Activity) mContext).finish();
                            }
                        }, 1000);
                    }
                });
                mResolutionDialog.show();
                break;
        }
    }


    /**
     * Turns the timing screen's results into timeSetHandler messages: 2011 adds a slot (TIME_SET),
     * 2012 edits the slot in 'key' (TIME_EDIT), and 2013 clears it (TIME_DEL). An absent 'jnitime'
     * becomes 1, and an absent key (-1) stops an edit or delete. Other result codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2011) {
            int week = data.getIntExtra("jnitime", 1);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = week;
            timeSetHandler.sendMessage(msg);
        }
        if (resultCode == 2012) {
            int week = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message msg = new Message();
            msg.what = 4;
            msg.arg1 = week;
            msg.arg2 = key;
            timeSetHandler.sendMessage(msg);
        }
        if (resultCode == 2013) {
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = key;
            timeSetHandler.sendMessage(msg);
        }
    }


    /**
     * Sends all 21 plan values as privacy_plan1 to privacy_plan21, plus the enable flag, in one
     * 2017 command 6 request; empty slots go out as -1. This request passes -1 as the last
     * TransferMessage argument, where the others pass 1.
     */
    private void setPushTiming(String did, String pwd, int flag) {
        for (int i = 1; i < 22; i++) {
        }
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=6&mark=" + pushmark + "&privacy_plan1=" + pushplan.get(1) + "&privacy_plan2=" + pushplan.get(2) + "&privacy_plan3=" + pushplan.get(3) + "&privacy_plan4=" + pushplan.get(4) + "&privacy_plan5=" + pushplan.get(5) + "&privacy_plan6=" + pushplan.get(6) + "&privacy_plan7=" + pushplan.get(7) + "&privacy_plan8=" + pushplan.get(8) + "&privacy_plan9=" + pushplan.get(9) + "&privacy_plan10=" + pushplan.get(10) + "&privacy_plan11=" + pushplan.get(11) + "&privacy_plan12=" + pushplan.get(12) + "&privacy_plan13=" + pushplan.get(13) + "&privacy_plan14=" + pushplan.get(14) + "&privacy_plan15=" + pushplan.get(15) + "&privacy_plan16=" + pushplan.get(16) + "&privacy_plan17=" + pushplan.get(17) + "&privacy_plan18=" + pushplan.get(18) + "&privacy_plan19=" + pushplan.get(19) + "&privacy_plan20=" + pushplan.get(20) + "&privacy_plan21=" + pushplan.get(21) + "&privacy_plan_enable=" + flag + "&" + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, -1);
    }

    /**
     * Asks for the stored plan (2017 command 11, type 6); the reply arrives in
     * setCallBackTransCMDString.
     */
    private void getPushTiming(String did, String pwd) {
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=11&mark=" + pushmark + "&type=6&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    /**
     * Routes replies by cmd: 2105 carries the video format and goes to presetHandler case 4. 2017
     * carries the 21 plan values and the enable flag, which are stored in pushplan before
     * TIME_CALL_SET redraws. An absent or non-numeric plan field makes Integer.valueOf throw, so
     * the slots after it keep their old values.
     */
    @Override
    public void setCallBackTransCMDString(String did, String resultPbuf) {
        String cmd = MyStringUtils.spitValue(resultPbuf, "cmd=");
        LogTools.debug("set", "CallBackTransCMDString uid=" + did + ", cmd=" + cmd + ", state=" + resultPbuf);
        if ("2105".equals(cmd)) {
//			 0：H.264
//			 1：H.265

            String videoFormat = MyStringUtils.spitValue(resultPbuf, "videoFormat=");
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putInt("videoFormat", Integer.valueOf(videoFormat));
            msg.setData(b);
            msg.what = 4;
            presetHandler.sendMessage(msg);

        } else if ("2017".equals(cmd)) {
            String plan1 = MyStringUtils.spitValue(resultPbuf, "privacy_plan1=");
            String plan2 = MyStringUtils.spitValue(resultPbuf, "privacy_plan2=");
            String plan3 = MyStringUtils.spitValue(resultPbuf, "privacy_plan3=");
            String plan4 = MyStringUtils.spitValue(resultPbuf, "privacy_plan4=");
            String plan5 = MyStringUtils.spitValue(resultPbuf, "privacy_plan5=");
            String plan6 = MyStringUtils.spitValue(resultPbuf, "privacy_plan6=");
            String plan7 = MyStringUtils.spitValue(resultPbuf, "privacy_plan7=");
            String plan8 = MyStringUtils.spitValue(resultPbuf, "privacy_plan8=");
            String plan9 = MyStringUtils.spitValue(resultPbuf, "privacy_plan9=");
            String plan10 = MyStringUtils.spitValue(resultPbuf, "privacy_plan10=");
            String plan11 = MyStringUtils.spitValue(resultPbuf, "privacy_plan11=");
            String plan12 = MyStringUtils.spitValue(resultPbuf, "privacy_plan12=");
            String plan13 = MyStringUtils.spitValue(resultPbuf, "privacy_plan13=");
            String plan14 = MyStringUtils.spitValue(resultPbuf, "privacy_plan14=");
            String plan15 = MyStringUtils.spitValue(resultPbuf, "privacy_plan15=");
            String plan16 = MyStringUtils.spitValue(resultPbuf, "privacy_plan16=");
            String plan17 = MyStringUtils.spitValue(resultPbuf, "privacy_plan17=");
            String plan18 = MyStringUtils.spitValue(resultPbuf, "privacy_plan18=");
            String plan19 = MyStringUtils.spitValue(resultPbuf, "privacy_plan19=");
            String plan20 = MyStringUtils.spitValue(resultPbuf, "privacy_plan20=");
            String plan21 = MyStringUtils.spitValue(resultPbuf, "privacy_plan21=");
            String plan_enable = MyStringUtils.spitValue(resultPbuf, "privacy_plan_enable=");
            pushplan.put(1, Integer.valueOf(plan1));
            pushplan.put(2, Integer.valueOf(plan2));
            pushplan.put(3, Integer.valueOf(plan3));
            pushplan.put(4, Integer.valueOf(plan4));
            pushplan.put(5, Integer.valueOf(plan5));
            pushplan.put(6, Integer.valueOf(plan6));
            pushplan.put(7, Integer.valueOf(plan7));
            pushplan.put(8, Integer.valueOf(plan8));
            pushplan.put(9, Integer.valueOf(plan9));
            pushplan.put(10, Integer.valueOf(plan10));
            pushplan.put(11, Integer.valueOf(plan11));
            pushplan.put(12, Integer.valueOf(plan12));
            pushplan.put(13, Integer.valueOf(plan13));
            pushplan.put(14, Integer.valueOf(plan14));
            pushplan.put(15, Integer.valueOf(plan15));
            pushplan.put(16, Integer.valueOf(plan16));
            pushplan.put(17, Integer.valueOf(plan17));
            pushplan.put(18, Integer.valueOf(plan18));
            pushplan.put(19, Integer.valueOf(plan19));
            pushplan.put(20, Integer.valueOf(plan20));
            pushplan.put(21, Integer.valueOf(plan21));

            // Only the exact string '1' counts as enabled.
            privacyStatusOpen = plan_enable.equals("1");
            timeSetHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Every schedule change goes through this handler, so pushplan and the list adapter change
     * together. Adds, edits and deletes then resend the whole plan with enable 1.
     */
    private Handler timeSetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int jnitime, key;
            switch (msg.what) {
                // Stores the new time in the first free key (-1 or 0). For example, with keys 1
                // and 2 filled and key 3 at -1, jnitime goes to key 3. When all 21 are filled
                // nothing is added, yet the unchanged plan is still sent.
                case TIME_SET:
                    jnitime = msg.arg1;
                    for (int i = 1; i < 22; i++) {
                        int timning = pushplan.get(i);
                        if (timning == -1 || timning == 0) {
                            pushplan.put(i, jnitime);
                            pushAdapter.addPlan(i, jnitime);
                            break;
                        }
                    }
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                case TIME_EDIT:
                    jnitime = msg.arg1;
                    key = msg.arg2;
                    pushplan.put(key, jnitime);
                    pushAdapter.notify(key, jnitime);
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);


                    break;
                // Writing -1 back lets a later TIME_SET reuse this key.
                case TIME_DEL:
                    key = msg.arg1;
                    pushAdapter.removePlan(key);
                    pushplan.put(key, -1);
                    pushAdapter.notifyDataSetChanged();

                    setPushTiming(did, pwd, 1);
                    break;
                case TIME_GET:
                    getPushTiming(did, pwd);
                    break;
                // Rebuilds the list from pushplan, skipping -1 and 0. It then shows the open or
                // closed state from privacyStatusOpen and ends any progress dialog.
                case TIME_CALL_SET:
                    pushAdapter.removePlanAll();
                    for (int i = 1; i < 22; i++) {
                        int timning = pushplan.get(i);
                        if (timning != 0 && timning != -1) {
                            pushAdapter.addPlan(i, timning);
                        }
                    }
                    pushAdapter.notifyDataSetChanged();
                    if (privacyStatusOpen) {
                        csvv_privacy_video.setText(R.string.privacy_status_open);
                        csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
                        csvv_privacy_list_time.setVisibility(View.VISIBLE);
                        csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
                    } else {
                        csvv_privacy_video.setText(R.string.privacy_status_close);
                        csvv_privacy_hint_tv.setText(R.string.privacy_hind);
                        csvv_privacy_list_time.setVisibility(View.GONE);
                        csvv_privacy_set_time_tv.setVisibility(View.GONE);
                    }
                    stopProgressDialog();
                    break;
                // Shows the open state before the device has answered; the TIME_CALL_SET that
                // follows the reply sets the real state.
                case TIME_INIT:
                    csvv_privacy_video.setText(R.string.privacy_status_open);
                    csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
                    csvv_privacy_list_time.setVisibility(View.VISIBLE);
                    csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
                    getPushTiming(did, pwd);
                    break;
            }
        }
    };

    /**
     * Message codes for timeSetHandler. initListener sends TIME_INIT and onClick sends TIME_GET,
     * using the raw values 3 and 2.
     */
    private static final int TIME_SET = 1;
    private static final int TIME_GET = 2;
    private static final int TIME_INIT = 3;
    private static final int TIME_EDIT = 4;
    private static final int TIME_DEL = 5;
    private static final int TIME_CALL_SET = 6;

    /**
     * Stores the firmware version and recomputes choiceH264visi. The result is posted to
     * presetHandler only once updateHD is set; before that, the first frame's UPDATE_LOAD_STATUS
     * posts it.
     */
    @Override
    public void CallBack_CameraStatusParams(String did, String sysVer, String appVer, String reserve1) {
        LocalSysver = sysVer;//系统软件版本
        choiceH264visi = getIsH264();
        if (updateHD) {
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putBoolean("choiceCamera", choiceH264visi);
            msg.setData(b);
            msg.what = 5;
            presetHandler.sendMessage(msg);
        }

    }

    /**
     * A presetid other than -1 marks the bound cruise cell through presetHandler case 1. A count
     * of 24579 reads the overlay flag under 'OSDEnable', and 24577 reads it under 'osdenable';
     * both end in the overlay toggle, and a non-numeric flag makes Integer.valueOf throw.
     */
    @Override
    public void CallPresetBackMessages(String did, String path, int count) {
        String s = MyStringUtils.spitValue(path, "presetid");
        if (s != null && !s.equals("-1")) {
            Message msg = new Message();
            msg.obj = s;
            msg.what = 1;
            presetHandler.sendMessage(msg);
        }

        if (count == 24579) {
            String OSDEnable = MyStringUtils.spitValue(path, "OSDEnable");
            LogTools.e("SVideoFragment", "CallPresetBackMessages---presetOSD" + OSDEnable);
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putInt("osd", Integer.valueOf(OSDEnable));
            msg.setData(b);
            msg.what = 2;
            presetHandler.sendMessage(msg);
        } else if (count == 24577) {
            String OSDEnable = MyStringUtils.spitValue(path, "osdenable");
            LogTools.e("SVideoFragment", "CallPresetBackMessages---presetOSD1" + OSDEnable);
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putInt("osd", Integer.valueOf(OSDEnable));
            msg.setData(b);
            msg.what = 3;
            presetHandler.sendMessage(msg);
        }
    }

    /**
     * Handles status replies only for this did, comparing without regard to case. The 'ircut=' and
     * 'mode=' values are cached as the night-vision and indoor/outdoor state, and irHandler then
     * redraws. VO2 devices keep the raw ircut value; others keep '1' and store everything else as
     * '0'.
     */
    @Override
    public void camraInfoBack(String did, String cmd, int data) {
        Log.d("camraInfoBack", "isVO2Device:" + isVO2Device + "___uid:" + did + "______result:" + cmd + "_____:" + data);

        String ir = MyStringUtils.spitValue(cmd, "ircut=");
        //获取室内室外模式
        String model1 = MyStringUtils.spitValue(cmd, "mode=");

        if (isVO2Device && this.did.equalsIgnoreCase(did)) {
            MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", ir);
            LogTools.debug("modelstatus", model1);
            MySharedPreferenceUtil.savePackName(mContext, this.did + "_outdoor_switch", model1);
            irHandler.sendEmptyMessage(0);
        } else {
            if (this.did.equalsIgnoreCase(did)) {

                if (ir.equals("1")) {
                    MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", ir);
                } else {
                    MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", "0");
                }
                MySharedPreferenceUtil.savePackName(mContext, this.did + "_outdoor_switch", model1);
                irHandler.sendEmptyMessage(0);
            }
        }
    }

    public void callbackParamStatus(String uid, String cmd, int errno) {

    }


    /**
     * Moves the reported brightness and contrast onto the bars; SeekBar clamps values to its 0-255
     * maximum.
     */
    private Handler resolutionParamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int brightness = b.getInt("brightness");
            int contrast = b.getInt("contrast");
            brightnessBar.setProgress(brightness);
            contrastBar.setProgress(contrast);
        }
    };

    /**
     * setChecked does not fire the toggles' click listeners, so showing the reported flip sends
     * nothing back. Flip values outside 0 to 3 leave both toggles unchanged.
     */
    private Handler flipParamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// normal
                    csvv_vertical_tb.setChecked(false);
                    csvv_horizontal_tb.setChecked(false);
                    break;

                case 1:// Vertical
                    csvv_vertical_tb.setChecked(true);
                    csvv_horizontal_tb.setChecked(false);
                    break;
                case 2:// Horizontal
                    csvv_vertical_tb.setChecked(false);
                    csvv_horizontal_tb.setChecked(true);
                    break;

                case 3:// Horizontal+Vertical
                    csvv_vertical_tb.setChecked(true);
                    csvv_horizontal_tb.setChecked(true);
                    break;
            }
        }

    };
    /**
     * Shows only resolution codes 2, 4 and 6; any other code leaves the label unchanged.
     */
    private Handler resolutionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    tv_resolution_video.setText(mContext.getResources().getString(R.string.resolution_720p));
                    break;
                case 4:
                    tv_resolution_video.setText(mContext.getResources().getString(R.string.resolution_1080p));
                    break;
                case 6:
                    tv_resolution_video.setText(mContext.getResources().getString(R.string.resolution_1440p));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Splits one parameter report over three handlers: brightness and contrast go in a bundle,
     * flip becomes the message code for flipParamHandler, and resolution becomes the message code
     * for resolutionHandler.
     */
    @Override
    public void setCameraParamNotify(String did, int resolution, int brightness,
                                     int contrast, int hue, int saturation, int flip, int fram, int mode) {
        LogTools.e("SVideoFragment", "setCameraParamNotify---did2" + did);
        LogTools.e("SVideoFragment", "setCameraParamNotify---resolution" + resolution);
        LogTools.e("SVideoFragment", "setCameraParamNotify---brightness" + brightness);
        LogTools.e("SVideoFragment", "setCameraParamNotify---contrast" + contrast);
        LogTools.e("SVideoFragment", "setCameraParamNotify---hue" + hue);
        LogTools.e("SVideoFragment", "setCameraParamNotify---saturation" + saturation);
        LogTools.e("SVideoFragment", "setCameraParamNotify---flip2" + flip);
        LogTools.e("SVideoFragment", "setCameraParamNotify---fram" + fram);
        LogTools.e("SVideoFragment", "setCameraParamNotify---mode" + mode);

        LogTools.debug("set", "CameraParamNotify uid=" + did + ", resolution=" + resolution + ", brightness=" + brightness + ", contrast=" + contrast + ", hue=" + hue + ", saturation=" + saturation + ", flip2=" + flip + ", fram=" + fram + ", mode=" + mode);
        Message msg = resolutionParamHandler.obtainMessage();
        Bundle b = new Bundle();// 存放数据
        b.putInt("brightness", brightness);
        b.putInt("contrast", contrast);
        msg.setData(b);
        resolutionParamHandler.sendMessage(msg);

        flipParamHandler.sendEmptyMessage(flip);
        resolutionHandler.sendEmptyMessage(resolution);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends only when the finger lifts, so dragging sends nothing. The brightness bar uses code 1
     * and the contrast bar code 2, each with the raw 0-255 value.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        Log.i("info", "progress:" + progress);
        switch (seekBar.getId()) {
            case vstc.eye4zx.client.R.id.seekbar_1:
                NativeCaller.PPPPCameraControl(did, 1, progress);
                break;
            case vstc.eye4zx.client.R.id.seekbar_2:
                NativeCaller.PPPPCameraControl(did, 2, progress);
                break;
        }
    }

    @Override
    public void remoteRequsetFail(String did, String msg) {

    }


    /**
     * Both reset icons send the same device sequence: brightness at once (128 for type '65', else
     * 80), then contrast 128 after 500 ms through mHandle. isBr only chooses whether message 7
     * redraws the brightness bar or message 8 the contrast bar. Five seconds later the values are
     * fetched again, so both bars follow the device.
     */
    private void defaultVideoParams(boolean isBr) {
        if (cameraType65.equals("65"))//云台机型
        {
            NativeCaller.PPPPCameraControl(did, 1, 128);
            if (isBr) {
                mHandle.sendEmptyMessageDelayed(5, 500);
            } else {
                mHandle.sendEmptyMessageDelayed(6, 500);
            }
        } else {
            NativeCaller.PPPPCameraControl(did, 1, 80);
            if (isBr) {
                mHandle.sendEmptyMessageDelayed(5, 500);
            } else {
                mHandle.sendEmptyMessageDelayed(6, 500);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //更新设置界面的滚动条数据
                getCameraParams();
            }
        }, 5000);
    }

    //更新设置界面的滚动条数据
    private void getCameraParams() {
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?" +
                "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    /**
     * Steps 5 and 6 send contrast and then chain to 7 or 8, which only move one bar to its
     * default.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    NativeCaller.PPPPCameraControl(did, 2, 128);
                    mHandle.sendEmptyMessage(7);
                    break;
                case 6:
                    NativeCaller.PPPPCameraControl(did, 2, 128);
                    mHandle.sendEmptyMessage(8);
                    break;
                case 7:
                    if (cameraType65.equals("65"))//云台机型
                    {
                        brightnessBar.setProgress(128);
                    } else {
                        brightnessBar.setProgress(80);
                    }
                    break;
                case 8:
                    if (cameraType65.equals("65"))//云台机型
                    {
                        contrastBar.setProgress(128);
                    } else {
                        contrastBar.setProgress(80);
                    }
                    break;
            }
        }
    };

    /************************************************/
    /** start VideoView **/
    /************************************************/

    protected BridgeService bridgeService;
    /**
     * Once bound, registers this fragment with the service so frames and parameters reach it, then
     * requests the live stream with getMultiStreamValue(). A disconnect leaves everything as it
     * was.
     */
    protected ServiceConnection cameraAIDL = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bridgeService = ((BridgeService.ControllerBinder) service)
                    .getBridgeService();
            bridgeService.setCameraSettingDao(SVideoFragment.this);
            LogTools.debug("play", "did=" + did + ", ------------StartPPPPLivestream---------------");

            NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
        }
    };


    /**
     * BIND_AUTO_CREATE starts BridgeService if it is not running; stopVideo undoes the binding.
     */
    private void startVideo() {
        Intent ii = new Intent();
        ii.setClass(mContext, BridgeService.class);
        mContext.bindService(ii, cameraAIDL, Context.BIND_AUTO_CREATE);
    }


    /**
     * Set by the first frame for this did, which records cameraType and requests parameters once.
     */
    private boolean isInit = false;
    private String cameraType = "0";//64
    /**
     * Cleared while a non-H.264 frame waits in videoHandler. Frames that arrive meanwhile are
     * dropped, so at most one decode is queued.
     */
    private boolean bDisplayFinished = true;


    /**
     * Stops the device stream only after logout has requested it. Otherwise the stream is left
     * running.
     */
    private void stopVideo() {
        if (qiutCloseVideoStream) {
            LogTools.debug("play", "did=" + did + ", ------------StopPPPPLivestream---------------");
            NativeCaller.StopPPPPLivestream(did);
        }
        // The service drops this fragment as its receiver before the unbind, so no further
        // callbacks arrive here.
        if (bridgeService != null) {
            bridgeService.setCameraSettingDao(null);
        }
        mContext.unbindService(cameraAIDL);
    }


    //退出登录
    public void setQiutCloseVideoStream(boolean qiutCloseVideoStream) {
        this.qiutCloseVideoStream = qiutCloseVideoStream;
    }

    /**
     * Frames for another did are ignored. Frames with isH264 == 1 go straight to the GL renderer
     * with nLen = width * height; for example, 1280 x 720 gives 921600, and the renderer is
     * resized only when the size changes. All other frames go to videoHandler as encoded bytes.
     */
    @Override
    public void setVideoData(String did, byte[] real, int isH264, int size, int videoWidth, int videoHeigth, int timestamp, int bHead, int nDataType) {
        if (!this.did.equals(did)) {
            return;
        }
        // isShown stays true until vHandler hides the loading view, so each frame until then posts
        // another UPDATE_LOAD_STATUS.
        if (csvv_loading_linear.isShown()) {
            vHandler.sendEmptyMessage(UPDATE_LOAD_STATUS);
        }
        if (!isInit) {
            isInit = true;
            if (isH264 == 1) {
                cameraType = "64";
            } else {
                cameraType = "0";
            }

            getCameraParams();
        }

        if (isH264 == 1) {
            int nLen = videoWidth * videoHeigth;
            if (mVideoWidth != videoWidth || mVideoHeight != videoHeigth) {
                mGLFRenderer.setViewSize(videoWidth, videoHeigth);
                mGLFRenderer.update(videoWidth, videoHeigth);
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeigth;
            }
            PPPManager.VideoFrame f = new PPPManager.VideoFrame();
            f.videoBuffer = real;
            f.width = videoWidth;
            f.height = videoHeigth;
            f.h264Data = isH264;
            mDisplayFrame = f;
            mGLFRenderer.update(real, nLen);
        } else {
            if (!bDisplayFinished)
                return;

            bDisplayFinished = false;
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putInt("len", size);
            msg.obj = real;
            msg.setData(b);
            msg.what = 2;
            videoHandler.sendMessage(msg);
        }
    }


    /**
     * The notification type becomes the message code and param goes in the bundle under 'msg';
     * cameraHandler acts only on type 0.
     */
    @Override
    public void setPPPPMsgNotifyData(String did2, int type, int param) {
        Message msg = cameraHandler.obtainMessage();
        Bundle b = new Bundle();// 存放数据
        b.putInt("msg", param);
        // This is did2 from the callback, so the did check in cameraHandler compares it with the
        // fragment's own did field.
        b.putString("did", did2);
        msg.what = type;
        msg.setData(b);
        msg.sendToTarget();
    }

    /**
     * Decodes the first 'len' bytes as an image and shows it as the surface background. A failed
     * decode keeps the last picture and reopens the gate, so the next frame is tried.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int len = msg.getData().getInt("len");
            byte[] buffer = (byte[]) msg.obj;
            if (msg.what == 2)// mjpeg
            {
                bmp = BitmapFactory.decodeByteArray(buffer, 0, len);

                if (bmp == null) {
                    Log.d("info", "bmp can't be decode...");
                    bDisplayFinished = true;
                    return;
                }
            }

            BitmapDrawable bd = new BitmapDrawable(bmp);
            csvv_surface.setBackgroundDrawable(bd);
            bDisplayFinished = true;
        }
    };

    /**
     * UPDATE_LOAD_STATUS hides the loading view and posts choiceH264visi to presetHandler case 5,
     * which also sets updateHD.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LOAD_STATUS:
                    csvv_loading_linear.setVisibility(View.GONE);
                    Message m = new Message();
                    Bundle b = new Bundle();// 存放数据
                    b.putBoolean("choiceCamera", choiceH264visi);
                    m.setData(b);
                    m.what = 5;
                    presetHandler.sendMessage(m);
                    break;
                case SETTING_GLFRAME_BG:
                    csvv_surface.setBackgroundDrawable(null);
                    break;
            }
        }
    };
    /************************************************/
    /** end VideoView **/
    /************************************************/

    private Handler cameraHandler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage and calls super first. When a type-0
        // notification for this did carries param 2, the live stream is requested again with the
        // same arguments as onServiceConnected. Any exception is shown as a toast.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Bundle data = null;
            String did = null;
            if (msg.what == 0) {// StartFlag = 0
                data = msg.getData();
                try {
                    int nMsg = data.getInt("msg");
                    did = data.getString("did");
                    Log.d("uuuuu", nMsg + "");
                    if (nMsg == 2 && did != null && SVideoFragment.this.did != null && did.equals(SVideoFragment.this.did)) {
                        LogTools.debug("play", "did=" + did + ", ------------StartPPPPLivestream---------------");

                        NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "报错：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Redraws night vision and mode from the cache that camraInfoBack just filled. For non-VO2
     * devices it also sends the cached value back with code 14 and stores it again, so each status
     * reply reapplies '0' or '1' on the camera.
     */
    private Handler irHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        String ret1 = MySharedPreferenceUtil.getPackName(mContext, did + "_ir_switch", "0");
                        if (isVO2Device) {
                            if (ret1.equals("0")) {

                                csvv_vision_tv.setText(R.string.In_the_daytime_mode);
                            } else if (ret1.equals("1")) {

                                csvv_vision_tv.setText(R.string.auto_night_vision);
                            } else if (ret1.equals("2")) {

                                csvv_vision_tv.setText(R.string.night_mode);
                            }
                        } else {
                            if (ret1.equals("1")) {//打开
                                NativeCaller.PPPPCameraControl(did, 14, 1);
                                MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "1");
                                csvv_vision_tv.setText(R.string.auto_night_vision);
                            } else {
                                NativeCaller.PPPPCameraControl(did, 14, 0);
                                MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "0");
                                csvv_vision_tv.setText(R.string.smartlife_plug_timing_close);
                            }
                        }
                        modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
                        LogTools.debug("modelstatus", modelstatus);
                        if (modelstatus.equals("0")) {
                            csvv_mode_tv.setText(R.string.indoor_mode);
                        } else if (modelstatus.equals("1")) {
                            csvv_mode_tv.setText(R.string.mode_outdoor);
                        }
                    }

                }
            };

    private Handler presetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The device's presetid is 1-based and the cells are 0-based, so presetid 3
                    // gives clickPos 2 and highlights the third cell.
                    int pos = Integer.valueOf((String) msg.obj);
                    clickPos = pos - 1;
                    if (watchPositionAdapter != null) {
                        watchPositionAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                case 3:
                    if (msg.getData().getInt("osd") == 1) {
                        csvv_time_tb.setChecked(true);
                    } else {
                        csvv_time_tb.setChecked(false);
                    }
                    break;
                // videoFormat 1 shows 'H.264+', and any other value shows the H.264 label. The
                // exit dialog reads this label to choose the format to switch to.
                case 4:
                    int res = msg.getData().getInt("videoFormat");
                    if (res == 1) {
                        csvv_mode_video.setText("H.264+");
                        csvv_mode_video_text1.setText(R.string.h265_tip);
                    } else {
                        csvv_mode_video.setText(R.string.camera_type_h264);
                        csvv_mode_video_text1.setText(R.string.h264_tip);
                    }
                    break;
                // The format row shows when the firmware passes getIsH264 or the device reports
                // H.265 support.
                case 5:
                    updateHD = true;
                    boolean h264v = msg.getData().getBoolean("choiceCamera");
                    if (h264v || isSupportH265) {
                        csvv_mode_seting.setVisibility(View.VISIBLE);
                        csvv_mode_video_text1.setVisibility(View.VISIBLE);
                    } else {
                        csvv_mode_seting.setVisibility(View.GONE);
                        csvv_mode_video_text1.setVisibility(View.GONE);
                    }
                    break;
                // Requests the camera parameters and the video format again; the replies arrive
                // through the usual callbacks.
                case 6:
                    NativeCaller.TransferMessage(did, "get_camera_params.cgi?"
                            + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?" +
                            "cmd=2105&command=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    break;

            }
        }

    };

    private boolean getIsH264() {
        try {
            int VerA = 0;
            int VerB = 0;
            String[] sysSplit = LocalSysver.split("\\.");
            for (int i = 0; i < sysSplit.length; i++) {
                VerB = Integer.parseInt(sysSplit[2]);
                VerA = Integer.parseInt(sysSplit[1]);
            }
            if ((VerA == 53 && VerB == 210)
                    || (VerA == 53 && VerB == 235)
            ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up the image path for the 1-based preset idx in the '<did>_preset' preferences under
     * the key '<did>_<idx>'; returns null when none is stored.
     */
    private String getPresetBitmap(int idx) {
        String mac = did + "_preset";
        SharedPreferences prefs = mContext.getSharedPreferences(mac, Context.MODE_PRIVATE);
        String path = prefs.getString(did + "_" + idx, null);
        return path;
    }

    /**
     * 获取系统固件版本
     *
     * @param did
     * @return
     */
    private String getSystemVer(String did) {
        // Same 'system_firm' preferences that onCreateView reads; gives '0' for a device with no
        // stored version.
        SharedPreferences pref = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String systemVer = pref.getString(did, "0");//225.26.1.36
        return systemVer;
    }

    /**
     * haveMic '0' hides the volume row, and '1' requests the state and shows the row unless
     * supportLowPower matches. With no value or '-1' it requests and shows, then hides when
     * supportLowPower, supportLightAndSiren, isDoorBellVer, getIsTCamera, support54 or the
     * echo-cancel flag matches. Any other haveMic value leaves the row as laid out.
     */
    private void updateVolView() {
        if (haveMic != null && !haveMic.equals("-1")) {
            if ("0".equals(haveMic)) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if ("1".equals(haveMic)) {
                Native_CGI.getDB1VolState(did, pwd);
                csvs_vol_relative.setVisibility(View.VISIBLE);
                if (SystemVer.supportLowPower(getSystemVer(did))) {
                    csvs_vol_relative.setVisibility(View.GONE);
                }
            }
        } else {
            Native_CGI.getDB1VolState(did, pwd);
            csvs_vol_relative.setVisibility(View.VISIBLE);
            if (SystemVer.supportLowPower(getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.isDoorBellVer(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.getIsTCamera(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.support54(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            }
            //支持回声消除的设备不显示音量设置
            if ("1".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer"))) {
                csvs_vol_relative.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows five fixed cruise cells for presets 1 to 5. Each picture comes from getPresetBitmap,
     * and the overlay marks the bound cell from clickPos. As an inner class it reads and writes
     * the fragment's did, pwd, clickPos and showFlag.
     */
    public class WatchPositionAdapter extends BaseAdapter {
        private Context mContext;

        @Override
        public int getCount() {
            return 5;
        }

        public WatchPositionAdapter(Context c) {
            mContext = c;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(vstc.eye4zx.client.R.layout.v_preset_item, parent, false);
                viewHolder.ic_cruise = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_image);
                viewHolder.bg_cruise = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.bg_cruise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // With no stored path the cell gets the placeholder and a visible overlay. A matching
            // clickPos draws the bound icon once and is then cleared to -1.
            String callPath = getPresetBitmap(position + 1);
            if (TextUtils.isEmpty(callPath)) {
                viewHolder.ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(vstc.eye4zx.client.R.drawable.bg_videopic_cruise));
                viewHolder.bg_cruise.setVisibility(View.VISIBLE);
                if (clickPos == position) {
                    viewHolder.bg_cruise.setImageResource(vstc.eye4zx.client.R.drawable.bind_preset_new);
                    clickPos = -1;
                }
                if (showFlag && !queraPresetBitmap(position + 1)) {
                    viewHolder.bg_cruise.setVisibility(View.GONE);
                }
            } else {
                // When the file exists but cannot be decoded, the cell keeps whatever the recycled
                // view last showed.
                File file = new File(callPath);
                if (file.exists()) {
                    Drawable drawable = Drawable.createFromPath(callPath);
                    if (drawable != null) {
                        viewHolder.ic_cruise.setBackgroundDrawable(drawable);
                        viewHolder.bg_cruise.setVisibility(View.VISIBLE);
                        Log.d("kkkkk", "clickPos:" + clickPos);
                        if (clickPos == position) {
                            viewHolder.bg_cruise.setImageResource(vstc.eye4zx.client.R.drawable.bind_preset_new);
                        } else {
                            viewHolder.bg_cruise.setImageResource(vstc.eye4zx.client.R.drawable.no_bind_preset_new);
                        }
                    }
                } else {
                    viewHolder.ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(vstc.eye4zx.client.R.drawable.bg_videopic_cruise));
                }
            }

            // Only cells with a stored path respond. Clicking the bound cell unbinds it with
            // presetid 0. Clicking another cell first unbinds the current one, if any, then binds
            // presetid position + 1; for example, with clickPos 1 bound, clicking position 3 sends
            // presetid 0 and then 4.
            viewHolder.bg_cruise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (queraPresetBitmap(position + 1)) {
                        showFlag = true;
                        if (clickPos == position) {
                            clickPos = -1;
                            NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?" +
                                    "sensorid=255&presetid=" + 0 + "&loginuse=admin&loginpas=" + pwd, 1);
                        } else {
                            if (clickPos != -1) {
                                NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?" +
                                        "sensorid=255&presetid=" + 0 + "&loginuse=admin&loginpas=" + pwd, 1);
                            }
                            clickPos = position;
                            NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?" +
                                    "sensorid=255&presetid=" + (position + 1) + "&loginuse=admin&loginpas=" + pwd, 1);
                        }
                        WatchPositionAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the cell's picture and overlay views so a recycled row skips findViewById.
         */
        public class ViewHolder {
            private ImageView ic_cruise, bg_cruise;
        }

    }

}

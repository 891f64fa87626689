/*
 * Settings page for one camera, identified by did, whose row sections appear or vanish according
 * to the user's permission, the connection status, capability flags from shared preferences, the
 * local database and firmware checks. onCreateView starts binding BridgeService and then sets up
 * views and values. When the service connects, the fragment registers for status, low-power and
 * plan callbacks and sends the device queries. Callback replies become Messages for showHandler or
 * updateStatusHandler, which update widgets and ignore work once onDestroy starts unbinding. Taps
 * send commands through NativeCaller and Native_CGI or open sub-screens whose results
 * onActivityResult applies, keeping the 21-slot planList in step with its adapter and the device.
 */
package vstc.eye4zx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.util.LanguageUtil;

import object.p2pipcam.utils.GetSnapshotImage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.activity.CDeviceWeakPwdSettingActivity;
import vstc.eye4zx.activity.SCameraNameActivity;
import vstc.eye4zx.activity.SCameraSetPushVideoTiming;
import vstc.eye4zx.activity.SCameraSettingMainActivity;
import vstc.eye4zx.activity.SFirmWareUpgradeActivity;
import vstc.eye4zx.activity.SWifiSettingActivity;
import vstc.eye4zx.activity.cameraset.CameraSetVoiceActivity;
import vstc.eye4zx.activity.tools.UnBindWebActivity;
import vstc.eye4zx.adapter.PushVideoTimingAdapter;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.SharedCameraMainActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.BpgSelectedDialog;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.helper.CallBackCameraStatusParamsHelper;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.set.DualauthenticationPwdOpenActivity;
import vstc.eye4zx.mk.dualauthentication.set.DualauthenticationShareInActivity;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.widgts.VolSelectView;
import vstc.eye4zx.mk.widgts.VolSelectViewCustom;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.AuthReAddManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.SuperLowPowerManager;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.FlowedCheckTextView;
import vstc.eye4zx.widgets.InfoDialog;
import vstc.eye4zx.widgets.OnCameraSettingListener;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * The three implemented interfaces are the routes for device replies: setPPPPMsgNotifyData for
 * connection status, LowPwerCallBack for single-value CGI replies and DevicePlanInterfaceCallback
 * for plan tables. cameraAIDL registers this instance for all three once the service connects, and
 * toggleSBind clears them before unbinding.
 */
public class SBasicSettingFragment extends BaseMenuFragment implements View.OnClickListener, CameraSettingStatusDao, BridgeService.LowPwerInterface, BridgeService.DevicePlanInterface {
    private static final String TAG = "SBasicSettingFragment";
    private boolean lawsPwdStatus;
    private CustomProgressDialog progressDialog;
    /**
     * Sent in the rename broadcast from onActivityResult; while it is true, that broadcast also
     * carries the current pwd as oldpwd.
     */
    private boolean isPwdSuessce = true;
    /**
     * Host callback used to switch tabs and refresh other pages. It is set through
     * setSBasicSettingFragmentCallBackUpdate or, after recreation, in onCreate; every use checks
     * it for null first.
     */
    OnCameraSettingListener mSBasicSettingFragmentCallBackUpdate;
    protected BridgeService bridgeService;
    /**
     * Set true only by onDestroy, so toggleSBind binds while it is false and unbinds when it is
     * true. Both handlers also discard every message once it is true, so no view work happens
     * after teardown begins.
     */
    protected boolean isBindCService = false;
    /**
     * Created in initValues. getCameraMac reuses it, which is why cameraInfoSet must run from
     * initValues after the assignment.
     */
    private DatabaseUtil dbUtil = null;
    private String showDeviceEn = "";
    private String showDeviceCn = "";
    private String showDt = "";
    private boolean showDevice = false;

    /**
     * These match the numbers pwdSet passes to setPwdType: 0 for no second password saved, 1 for
     * saved and switched on, 2 for saved but switched off.
     */
    private final int PWD_NO = 0;
    private final int PWD_OPEN = 1;
    private final int PWD_CLOSE = 2;

    private String did;
    private String name;
    private String pwd;
    /**
     * Connection status from the host. 2 is treated as online everywhere here; 8, 9 and 10 select
     * the wrong-password hint in dealDeviceChoice. updateStatusHandler raises it to 2 when an
     * online notification arrives.
     */
    public int status;
    /**
     * Sharing role from DualauthenticationData: camera_major, camera_minor or anything else. Most
     * visibility methods branch three ways on it, and the restricted minor layout is chosen before
     * the online check.
     */
    private String permission;
    /**
     * isAiDevice picks the AI row over the alarm row in safeVisi; isAlarmSum picks the red
     * versions of both row icons.
     */
    private boolean isAiDevice;
    private boolean isAlarmSum = false;
    /**
     * Name returned by the rename screen. It wins over name when the rename screen is opened again
     * and is reapplied to the header on every resume.
     */
    private String rCameraName;
    /**
     * Capability strings read from device preferences in initValues. The WiFi and TF rows treat
     * empty or 0 as absent, the voice row treats empty or -1 as absent, and the human row needs
     * exactly 1.
     */
    private String haveWifi;
    private String haveAlex;
    private String haveTF;
    private String haveHuman;
    private String cameraHaveLight;
    private String cameraHaveSiren;//是否有声光报警功能
    /**
     * Only built in the minor branch of dealDeviceChoice, so a tap on the minor row does nothing
     * until that branch has run.
     */
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
    private String haveMic;
    private String cryCheck;
    private String dModel;
    /**
     * Push setting read from the database and forwarded unchanged in the rename broadcast.
     */
    private String push2;
    private String enPwd;

    private RelativeLayout info_llt;
    private ImageView csvs_bg_iv;
    private ImageView csvs_bg_gone_iv;
    private ImageView csvs_right_arrow_iv;
    private TextView csvs_cameraname_tv;
    private ImageView csvs_cameraname_iv;

    private TextView csvs_uid_tv;
    private TextView csvs_mac_tv;
    private TextView csvs_activation_tv;
    /**
     * Auto-wake switch; its saved state is loaded in initValues, and each tap sends it to the
     * server together with the low-power setting.
     */
    private ToggleButton csvs_auto_wake_switch;
    private FlowedCheckTextView fctv_auto_wake_tip;
    private TextView tv_auto_wake_tip;

    private TextView csvs_gone_hint_tv;
    private RelativeLayout csvs_minor_linear;
    private ImageView csvs_upgrade_iv;

    /**
     * Order row; initViews shows it only where LowPowerUtils.onlyBMG or onlyLong4G holds and the
     * card number is known, and publicVisi repeats that rule for minor sharers.
     */
    private LinearLayout ll_pay_layout;//订购
    private LinearLayout ll_public_layout;
    private RelativeLayout csvs_video_relative;
    private RelativeLayout csvs_4g_relative;
    private View csvs_top_line;
    private RelativeLayout csvs_dualauthentication_share_relative;
    private RelativeLayout csvs_dualauthentication_question_relative;//双重认证问题说明

    private RelativeLayout csvs_top_relative;
    /**
     * Checked state comes from the saved device_set_up_flag; a failed server update puts it back
     * to that saved value through changedSetupBtnFilaed.
     */
    private ToggleButton setUpTBtn;
    private LinearLayout ll_network_layout;
    private RelativeLayout csvs_wifi_relative;

    private LinearLayout ll_tf_layout;
    private RelativeLayout csvs_tf_relative;

    private LinearLayout ll_safe_layout;
    private RelativeLayout csvs_ai_ai_relative;
    private ImageView csvs_ai_ai_iv;
    private View csvs_ai_ai_line;
    private RelativeLayout csvs_alarm_set_relative;
    private ImageView csvs_alarm_set_iv;
    private View csvs_alarm_set__line;
    private RelativeLayout csvs_pwd_relative;
    private View csvs_pwd_relative_line;
    private RelativeLayout csvs_dualauthentication_pwd_relative;
    private TextView csvs_pwd_dualauthentication_tv;
    private TextView csvs_dualauthentication_pwd_text;
    private LinearLayout csvs_human_layout;
    private ToggleButton csvs_human_switch;
    private LinearLayout csvs_c90s_relative;
    private ToggleButton csvs_c90s_switch;

    private LinearLayout ll_other_layout;
    RelativeLayout csvs_voice_relative;
    private View csvs_voice__line;

    private RelativeLayout csvs_rzi_relative;
    private View csvs_rzi_line;
    private LinearLayout csvs_lower_linear;
    private ToggleButton mLowPowerTBtn;

    private RelativeLayout light_model_setting;
    private LinearLayout csvs_c18s_layout;
    private TextView csvs_c18s_model_select_tv;
    private RelativeLayout o10_brightness_layout;
    private RelativeLayout o10_light_set_hint;
    private TextView o10_move_select_tvi;//自动开关订置
    /**
     * Brightness slider with a 0 to 100 range, used when SystemVer.supportLightAndSirenO13AndO10
     * holds; volSelectView is the 0 to 10 one used otherwise.
     */
    private VolSelectViewCustom lightSelectViewCustom;
    private LinearLayout o10_light_set_layout;
    private RelativeLayout o10_light_line_hint;
    private ListView lightPlanListView;
    private TextView o10_brightness_select_tv;
    /**
     * Reboot confirmation built once in initViews and shown from onClick; its callback sends the
     * reboot.
     */
    private ExitLoginDialog rebootDailog;

    private LinearLayout ll_device_layout;
    private RelativeLayout csvs_device_low_mode_rl;
    private TextView csvs_device_low_mode_tv;
    private TextView csvs_device_low_mode_hint;
    private ProgressBar csvs_device_low_mode_tv_progress;
    private RelativeLayout csvs_device_work_mode_rl;
    private TextView csvs_device_work_mode_tv;
    private TextView csvs_device_work_mode_hint;

    private LinearLayout ll_system_layout;
    private RelativeLayout csvs_upgrade_relative;
    private View csvs_upgrade_relative_line;
    private RelativeLayout csvs_reboot_relative;

    private LinearLayout csvs_delete_linear;
    private ToggleButton mcry_checkBtn;
    private LinearLayout csvs_cry_check_relative;
    private TextView csvs_cry_check_tv;
    private RelativeLayout csvs_cry_relative;
    private View csvsDeviceShare;//设备分享

    private SuperLowPowerDialog mSuperLowPowerDialog;
    private BpgSelectedDialog mBpgSelectedDialog;

    private TextView tv_c90s;
    private TextView tv_c90s_hint;
    /**
     * Slider shown for brightness with a 0 to 10 range; what 3 messages also set its progress from
     * 2106 function 5 replies.
     */
    private VolSelectView volSelectView;
    /**
     * Displayed plan entries, each a one-entry map from a slot key of 1 to 21 to its encoded time.
     * Key k mirrors planList index k-1.
     */
    private PushVideoTimingAdapter lightPlanListViewAdapter = null;
    private AlamDialog mAlamDialog;
    /**
     * Last known brightness, from a 2110 reply or a slider move; the brightness row seeds its
     * slider with it.
     */
    private int brightLevel = 0;
    private int outvolume = 0, involume = 0;// 录音，喇叭音量
    /**
     * Starts at -1 and becomes 2 on an online notification. dealDeviceChoice treats the device as
     * online if either this or status is 2.
     */
    private int strStatus = -1;
    private RelativeLayout mLightPlanLayout;//灯计划
    /**
     * True when the motion light schedule is on. Taps on o10_light_set_hint flip it, and
     * motionPlanSet sets it from device replies, so the next tap starts from the device's state.
     */
    private boolean statusLight = false;
    /**
     * Fixed-size list of 21 light plan slots from Arrays.asList: set works, but add or remove
     * would throw UnsupportedOperationException. Slots start null; 0 or null means empty, and -1
     * from the device is stored as 0.
     */
    private List<Integer> planList = Arrays.asList(new Integer[21]);//灯
    /**
     * Same 21-slot layout for plan type 6, filled by DevicePlanInterfaceCallback and sent back
     * whole by cgiSetMotionPlan.
     */
    private List<Integer> motionPlanList = Arrays.asList(new Integer[21]);
    /**
     * True means the low-power recording work mode; the work-mode row flips it, and dvModeChager
     * sets it true for mode 0.
     */
    private boolean workMode = false;//工作模式
    /**
     * Chooses which dialog the low-mode row opens: BpgSelectedDialog when true,
     * SuperLowPowerDialog otherwise.
     */
    private boolean isPbgDevices = false;
    /**
     * Root view of the page; rows without a field of their own are looked up through it.
     */
    private View parenView;
    /**
     * Option preselected in BpgSelectedDialog, derived in superLowPowrAction: 1 for mode 0, then 2
     * to 5 for the four sleepMode and mode pairs.
     */
    private int pbgSelectMode = 0;
    private Context mContext;
    private String lawsPwd;
    /**
     * Low-power mode sent along with auto-wake updates: 0 until the manager reports, 1 for mode
     * 10000, otherwise the mode text as received, for example 30.
     */
    private String isSupperLowPowerSetting = "0";
    private View csVolView;

    /**
     * Used when the framework recreates the fragment. onCreate then reads did, name, pwd and status
     * back from the arguments and takes the host activity it is attached to.
     */
    public SBasicSettingFragment() {


    }

    private SCameraSettingMainActivity sCameraSettingMainActivity;

    /**
     * Stores the values in the arguments Bundle, so onCreate reads them the same way whether the
     * fragment is new or recreated. The host activity reference lives only in this instance; a
     * recreated fragment gets it from getActivity instead.
     */
    public SBasicSettingFragment(String did, String name, String pwd, int status, SCameraSettingMainActivity sCameraSettingMainActivity) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("name", name);
        args.putString("pwd", pwd);
        args.putInt("status", status);
        setArguments(args);
        this.sCameraSettingMainActivity = sCameraSettingMainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getArguments().getString("did");
        name = getArguments().getString("name");
        pwd = getArguments().getString("pwd");
        status = getArguments().getInt("status");
        if (sCameraSettingMainActivity == null) { // recreated: the host is the activity, as its listener too
            sCameraSettingMainActivity = (SCameraSettingMainActivity) getActivity();
            mSBasicSettingFragmentCallBackUpdate = sCameraSettingMainActivity;
        }
    }

    /**
     * Counts resumes since the view was built. Only the first resume, with the count still 0, asks
     * for status params, 500 ms later.
     */
    private int cgiCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camerasetting_viewpager_set, null);
        // Later code casts mContext to Activity for setResult and finish, relying on the
        // inflater's context being the host activity.
        mContext = view.getContext();
        parenView = view;
        cgiCount = 0;
        // Binding starts before the views exist. The connection callback arrives later on the main
        // thread, after this method returns, so cgiSendAll and the registered callbacks find the
        // views ready.
        toggleSBind();
        initViews(view);
        // initValues reads the view fields set by initViews, so the two must stay in this order.
        initValues();
        initListener();
        return view;
    }

    private void updateView() {
        if (!"0".equals(haveMic)) {
            "1".equals(haveMic);
        }
    }

    /**
     * Looks up every row, makes this fragment the click listener for most of them, and wires the
     * plan list, the reboot dialog and both brightness sliders. Visibility beyond the layout
     * defaults and the order row is decided later by dealDeviceChoice.
     */
    private void initViews(View view) {
        info_llt = (RelativeLayout) view.findViewById(R.id.info_llt);
        info_llt.setOnClickListener(this);
        csvs_bg_iv = (ImageView) view.findViewById(R.id.csvs_bg_iv);
        csvs_bg_gone_iv = (ImageView) view.findViewById(R.id.csvs_bg_gone_iv);
        csvs_right_arrow_iv = (ImageView) view.findViewById(R.id.csvs_right_arrow_iv);
        csvs_right_arrow_iv.setOnClickListener(this);
        csvs_cameraname_tv = (TextView) view.findViewById(R.id.csvs_cameraname_tv);
        csvs_cameraname_iv = (ImageView) view.findViewById(R.id.csvs_cameraname_iv);
        csvs_cameraname_iv.setOnClickListener(this);

        csvs_uid_tv = (TextView) view.findViewById(R.id.csvs_uid_tv);
        csvs_mac_tv = (TextView) view.findViewById(R.id.csvs_mac_tv);
        csvs_activation_tv = (TextView) view.findViewById(R.id.csvs_activation_tv);
        csvs_auto_wake_switch = (ToggleButton) view.findViewById(R.id.csvs_auto_wake_switch);
        fctv_auto_wake_tip = (FlowedCheckTextView) view.findViewById(R.id.fctv_auto_wake_tip);
        tv_auto_wake_tip = (TextView) view.findViewById(R.id.tv_auto_wake_tip);


        csvs_auto_wake_switch.setOnClickListener(this);
        csvs_gone_hint_tv = (TextView) view.findViewById(R.id.csvs_gone_hint_tv);
        //双重认证问题说明
        csvs_dualauthentication_question_relative = (RelativeLayout) view.findViewById(R.id.csvs_dualauthentication_question_relative);
        csvs_dualauthentication_question_relative.setOnClickListener(this);

        csvs_minor_linear = (RelativeLayout) view.findViewById(R.id.csvs_minor_linear);
        csvs_minor_linear.setOnClickListener(this);
        csvs_upgrade_iv = (ImageView) view.findViewById(R.id.csvs_upgrade_iv);

        ll_public_layout = (LinearLayout) view.findViewById(R.id.ll_public_layout);
        ll_pay_layout = (LinearLayout) view.findViewById(R.id.ll_pay_layout);
        // Order row: shown for onlyBMG or onlyLong4G devices unless the card number is unknown,
        // and hidden for all other devices.
        if (LowPowerUtils.onlyBMG(did) || (LowPowerUtils.onlyLong4G(did))) {
            if (!LowPowerUtils.unKonwnCardNum(did)) {
                ll_pay_layout.setVisibility(View.VISIBLE);
            } else {
                ll_pay_layout.setVisibility(View.GONE);
            }
        } else {
            ll_pay_layout.setVisibility(View.GONE);
        }
        csvs_top_relative= (RelativeLayout) view.findViewById(R.id.csvs_top_relative);
        setUpTBtn = (ToggleButton) view.findViewById(R.id.csvs_setup_switch);
        setUpTBtn.setOnClickListener(this);
        // Initial state comes from the saved flag; the server result is only looked at on failure,
        // in changedSetupBtnFilaed.
        setUpTBtn.setChecked(MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, did, "device_set_up_flag"));
        csvs_top_line=view.findViewById(R.id.csvs_top_line);
        csvs_video_relative = (RelativeLayout) view.findViewById(R.id.csvs_video_relative);
        csvs_video_relative.setOnClickListener(this);

        csvs_4g_relative = (RelativeLayout) view.findViewById(R.id.csvs_4g_relative);
        csvs_4g_relative.setOnClickListener(this);

        csvs_4g_relative.setVisibility(View.VISIBLE);

        ll_network_layout = (LinearLayout) view.findViewById(R.id.ll_network_layout);
        csvs_wifi_relative = (RelativeLayout) view.findViewById(R.id.csvs_wifi_relative);
        csvs_wifi_relative.setOnClickListener(this);

        csvs_dualauthentication_share_relative = (RelativeLayout) view.findViewById(R.id.csvs_dualauthentication_share_relative);
        csvs_dualauthentication_share_relative.setOnClickListener(this);

        ll_tf_layout = (LinearLayout) view.findViewById(R.id.ll_tf_layout);
        csvs_tf_relative = (RelativeLayout) view.findViewById(R.id.csvs_tf_relative);
        csvs_tf_relative.setOnClickListener(this);

        ll_safe_layout = (LinearLayout) view.findViewById(R.id.ll_safe_layout);
        csvs_ai_ai_relative = (RelativeLayout) view.findViewById(R.id.csvs_ai_ai_relative);
        csvs_ai_ai_iv = (ImageView) view.findViewById(R.id.csvs_ai_ai_iv);
        csvs_ai_ai_line = view.findViewById(R.id.csvs_ai_ai_line);
        csvs_ai_ai_relative.setOnClickListener(this);


        csvs_alarm_set_relative = (RelativeLayout) view.findViewById(R.id.csvs_alarm_set_relative);
        csvs_alarm_set_iv = (ImageView) view.findViewById(R.id.csvs_alarm_set_iv);
        csvs_alarm_set__line = view.findViewById(R.id.csvs_alarm_set__line);
        csvs_alarm_set_relative.setOnClickListener(this);

        csvs_pwd_relative = (RelativeLayout) view.findViewById(R.id.csvs_pwd_relative);
        csvs_pwd_relative.setOnClickListener(this);
        csvs_pwd_relative_line = view.findViewById(R.id.csvs_pwd_relative_line);

        csvs_dualauthentication_pwd_relative = (RelativeLayout) view.findViewById(R.id.csvs_dualauthentication_pwd_relative);
        csvs_dualauthentication_pwd_relative.setOnClickListener(this);
        csvs_pwd_dualauthentication_tv = (TextView) view.findViewById(R.id.csvs_pwd_dualauthentication_tv);
        csvs_dualauthentication_pwd_text = (TextView) view.findViewById(R.id.csvs_dualauthentication_pwd_text);


        csvs_human_layout = (LinearLayout) view.findViewById(R.id.csvs_human_layout);
        csvs_human_switch = (ToggleButton) view.findViewById(R.id.csvs_human_switch);
        csvs_human_switch.setOnClickListener(this);
        csvs_c90s_relative = (LinearLayout) view.findViewById(R.id.csvs_c90s_relative);
        csvs_c90s_relative.setOnClickListener(this);
        tv_c90s = (TextView) view.findViewById(R.id.tv_c90s);
        csvs_c90s_switch = (ToggleButton) view.findViewById(R.id.csvs_c90s_switch);

        csvs_c90s_switch.setOnClickListener(this);
        // Starts unchecked; a 2125 reply sets the real state through c90sStatusSet.
        csvs_c90s_switch.setChecked(false);
        tv_c90s_hint = (TextView) view.findViewById(R.id.tv_c90s_hint);
        // The hint text is hidden when the firmware version lacks C90s support; the row itself is
        // decided in safeVisi.
        if (!SystemVer.supportC90s(getSystemVer(did))) {
            tv_c90s_hint.setVisibility(View.GONE);
        }

        ll_other_layout = (LinearLayout) view.findViewById(R.id.ll_other_layout);
        csvs_voice_relative = (RelativeLayout) view.findViewById(R.id.csvs_voice_relative);
        csvs_voice_relative.setOnClickListener(this);
        csvs_voice__line = view.findViewById(R.id.csvs_voice__line);

        csvs_rzi_relative = (RelativeLayout) view.findViewById(R.id.csvs_rzi_relative);
        csvs_rzi_line = view.findViewById(R.id.csvs_rzi_line);
        csvs_rzi_relative.setOnClickListener(this);

        csvs_lower_linear = (LinearLayout) view.findViewById(R.id.csvs_lowpower_layout);
        mLowPowerTBtn = (ToggleButton) view.findViewById(R.id.tb_lowpower_switch);
        mLowPowerTBtn.setOnClickListener(this);

        csvs_c18s_layout = (LinearLayout) view.findViewById(R.id.csvs_c18s_layout);
        csvs_c18s_layout.setOnClickListener(this);
        light_model_setting = (RelativeLayout) view.findViewById(R.id.light_model_setting);
        light_model_setting.setOnClickListener(this);
        csvs_c18s_model_select_tv = (TextView) view.findViewById(R.id.csvs_c18s_light_select_tv);

        //o10定时
        o10_brightness_layout = (RelativeLayout) view.findViewById(R.id.o10_brightness_layout);
        o10_brightness_layout.setOnClickListener(this);
        o10_brightness_select_tv = (TextView) view.findViewById(R.id.o10_brightness_select_tv);
        o10_light_set_layout = (LinearLayout) view.findViewById(R.id.o10_light_set_layout);
        o10_light_set_hint = (RelativeLayout) view.findViewById(R.id.o10_light_set_hint);
        o10_light_set_hint.setOnClickListener(this);
        o10_move_select_tvi = (TextView) view.findViewById(R.id.o10_move_select_tvi);
        o10_light_line_hint = (RelativeLayout) view.findViewById(R.id.o10_light_line_hint);
        mLightPlanLayout = (RelativeLayout) view.findViewById(R.id.light_plan_list_layout);
        lightPlanListView = (ListView) view.findViewById(R.id.light_plan_list);
        lightPlanListViewAdapter = new PushVideoTimingAdapter(mContext);
        lightPlanListView.setAdapter(lightPlanListViewAdapter);
        // Tapping a plan opens the editor in edit mode (type 1) with the slot key and encoded
        // time. Result 2012 replaces that slot and 2013 deletes it in onActivityResult.
        lightPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map item = lightPlanListViewAdapter.movetiming.get(position);
                // Each adapter entry is a one-entry map, so its first entry holds the only key and
                // value.
                int value = (Integer) ((Map.Entry) item.entrySet().iterator().next()).getValue();
                int key = (Integer) ((Map.Entry) item.entrySet().iterator().next()).getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", value);
                intent.putExtra("key", key);
                startActivityForResult(intent, 1002);
            }
        });

        // Adds a plan through the editor in add mode; onClick handles it together with the
        // 21-entry cap.
        view.findViewById(R.id.light_list_push_add).setOnClickListener(this);

        ll_device_layout = (LinearLayout) view.findViewById(R.id.ll_device_layout);
        csvs_device_low_mode_rl = (RelativeLayout) view.findViewById(R.id.csvs_device_low_mode_rl);
        csvs_device_low_mode_rl.setOnClickListener(this);
        csvs_device_low_mode_tv = (TextView) view.findViewById(R.id.csvs_device_low_mode_tv);
        csvs_device_low_mode_hint = (TextView) view.findViewById(R.id.csvs_device_low_mode_hint);
        csvs_device_low_mode_tv_progress = (ProgressBar) view.findViewById(R.id.csvs_device_low_mode_tv_progress);
        csvs_device_work_mode_rl = (RelativeLayout) view.findViewById(R.id.csvs_device_work_mode_rl);
        csvs_device_work_mode_rl.setOnClickListener(this);
        csvs_device_work_mode_tv = (TextView) view.findViewById(R.id.csvs_device_work_mode_tv);
        csvs_device_work_mode_hint = (TextView) view.findViewById(R.id.csvs_device_work_mode_hint);

        ll_system_layout = (LinearLayout) view.findViewById(R.id.ll_system_layout);
        csvs_upgrade_relative = (RelativeLayout) view.findViewById(R.id.csvs_upgrade_relative);
        csvs_upgrade_relative_line = view.findViewById(R.id.csvs_upgrade_relative_line);

        csvs_reboot_relative = (RelativeLayout) view.findViewById(R.id.csvs_reboot_relative);
        rebootDailog = new ExitLoginDialog(mContext);
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int option, int status) {
                // Only option 2 reboots. The host gets result 1010, and the settings screen closes
                // right after the reboot command is sent.
                if (option == 2) {
                    NativeCaller.PPPPRebootDevice(did);
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });
        csvs_delete_linear = (LinearLayout) view.findViewById(R.id.csvs_delete_linear);

        volSelectView = (VolSelectView) view.findViewById(com.pay.library.R.id.mkvolselect);
        // The 0 to 10 slider sends brightness right away, records it in brightLevel and posts what
        // 5 so the row text shows the new level.
        volSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int progress) {
                Native_CGI.setBrightState(did, pwd, progress);
                Message message = showHandler.obtainMessage();
                message.what = 5;
                message.obj = "" + progress;
                brightLevel = progress;
                showHandler.sendMessage(message);
            }
        });
        volSelectView.setIsLeverBar(false);


        lightSelectViewCustom = (VolSelectViewCustom) view.findViewById(R.id.mkvolselectcustom);
        // With OEM firmware, the 0 to 100 slider sets brightness the same way volSelectView does;
        // otherwise it sends its value as DB1 volume instead and updates no text.
        lightSelectViewCustom.setVolSelectViewCallBack(new VolSelectViewCustom.VolSelectViewCallBack() {
            @Override
            public void setVol(int progress) {
                if (SystemVer.supportOEM(getSystemVer(did))) {
                    Native_CGI.setBrightState(did, pwd, progress);
                    Message message = showHandler.obtainMessage();
                    message.what = 5;
                    message.obj = "" + progress;
                    brightLevel = progress;
                    showHandler.sendMessage(message);
                } else {
                    Native_CGI.setDB1VolState(did, pwd, "" + progress);
                }
            }
        });
        lightSelectViewCustom.setIsLeverBar(false);

        csVolView = view.findViewById(R.id.csvs_vol_relative);
        csVolView.setOnClickListener(this);

        // When the auto-wake tip overflows its line, the short auto_wake_up label replaces it and
        // the full tip appears below in tv_auto_wake_tip.
        fctv_auto_wake_tip.check(new FlowedCheckTextView.OnOverFlowedCall() {
            @Override
            public void onOverFlowed() {
                fctv_auto_wake_tip.setText(com.common.R.string.auto_wake_up);
                tv_auto_wake_tip.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Reads the capability flags, sharing role, push setting and stored password for did, then
     * fills the header, the password row and the section layout. Needs the views from initViews
     * and the mContext set in onCreateView.
     */
    @Override
    public void initValues() {
        isPbgDevices = MySharedPreferenceUtil.isSuportWakeupCorrection(did);
        haveWifi = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havewifi");
        haveTF = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havetf");
        haveHuman = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect");
        cameraHaveLight = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havelight");
        cameraHaveSiren = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havesiren");
        haveMic = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havemic");
        cryCheck = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_crycheck");
        haveAlex = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_have_alex");
        permission = DualauthenticationData.getInstance().getPermission(did);
        isAiDevice = AiHelper.isAiDevice(mContext, did);
        isAlarmSum = LocalCameraData.getPushCheckStatus(did);
        dModel = MySharedPreferenceUtil.getModel(mContext, did);
        dbUtil = new DatabaseUtil(mContext);
        // The database is opened and closed around each fetch, so no connection stays open between
        // calls.
        dbUtil.open();
        push2 = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        dbUtil.open();
        enPwd = dbUtil.fetchAllCameraPwd(did);
        dbUtil.close();
        // When the database holds no stored password, the password from the arguments is used.
        if (enPwd == null)
            enPwd = pwd;
        csvs_auto_wake_switch.setChecked(MySharedPreferenceUtil.getAutoWakeUpBoloean(mContext, did));
        LogTools.debug("set", "did=" + did + ", name=" + name + ", status=" + status);
        LogTools.debug("set", "haveWifi=" + haveWifi + ", haveAlex=" + haveAlex + ", haveTF=" + haveTF + ", haveHuman=" + haveHuman + ", permission=" + permission + ", dModel=" + dModel + ", push2=" + push2 + ", isAiDevice=" + isAiDevice + ", isAlarmSum=" + isAlarmSum);

        cameraInfoSet();
        pwdSet();
        dealDeviceChoice();
        fctv_auto_wake_tip.check(new FlowedCheckTextView.OnOverFlowedCall() {
            @Override
            public void onOverFlowed() {
                fctv_auto_wake_tip.setText(com.common.R.string.auto_wake_up);
                tv_auto_wake_tip.setVisibility(View.VISIBLE);
            }
        });
        // The upgrade icon turns red when the status helper reports a newer firmware, and goes
        // back to the plain icon otherwise.
        CallBackCameraStatusParamsHelper.l().setNeedUpdateVerCall(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean result) {
                if (result)
                    csvs_upgrade_iv.setBackgroundResource(R.drawable.ic_set_upgrade_red);
                else
                    csvs_upgrade_iv.setBackgroundResource(R.drawable.ic_set_upgrade);

            }
        });
        // A device flagged for re-adding shows the reset dialog as soon as the page loads.
        if (AuthReAddManager.init().isNeedReAdd(did)) {//需要重新添加
            InfoDialog mInfoDialog = new InfoDialog(getActivity());
            mInfoDialog.setResetConfig();
            mInfoDialog.show();
        }
    }

    @Override
    public void initListener() {
        csvs_upgrade_relative.setOnClickListener(this);
        csvs_delete_linear.setOnClickListener(this);
        csvs_reboot_relative.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mLowPwerInterface is a static slot on BridgeService, so this instance claims it again on
        // each resume once bound; before the service connects, cameraAIDL does this.
        if (bridgeService != null) {
            BridgeService.mLowPwerInterface = this;
        }
        if (rCameraName != null) {
            cameraInfoForNameSet(rCameraName);
        }
        // Only the first resume after view creation sends the status CGI, delayed by 500 ms;
        // returning from sub-screens does not repeat it.
        if (cgiCount == 0) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallBackCameraStatusParamsHelper.l().sendCgi(did);
                }
            }, 500);

        }
        cgiCount++;
        // Refreshes the second-password label, which sub-screens opened from this page can change.
        pwdSet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag first sends toggleSBind into its unbind branch and makes both handlers
        // drop any messages still queued.
        isBindCService = true;
        toggleSBind();
    }

    /**
     * Dispatches every row and switch click. Rows that need a live device check status == 2 and
     * show a toast otherwise; rows for other settings pages ask the host to switch tabs through
     * choiceItem.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csvs_cameraname_iv:
            case R.id.info_llt:
            case R.id.csvs_right_arrow_iv:
                // Minor sharers cannot rename, so taps on the header stop here.
                if (permission != null && permission.equals("camera_minor")) {
                    return;
                }
                Intent rIntent = new Intent(mContext, SCameraNameActivity.class);
                if (rCameraName != null && !rCameraName.equals("")) {
                    rIntent.putExtra("camera_name", rCameraName);
                } else {
                    rIntent.putExtra("camera_name", name);
                }
                rIntent.putExtra("cameraid", did);
                rIntent.putExtra("camera_pwd", pwd);
                // The rename screen's result code 1004 is handled in onActivityResult without
                // checking this request code.
                startActivityForResult(rIntent, 2022);
                break;
            case R.id.csvs_minor_linear:
                if (mDualAuthenticationTwoDialog != null) {
                    mDualAuthenticationTwoDialog.showDialog(did);
                }
                break;
            case R.id.csvs_4g_relative:
                // The ICCID and operator default to the saved preferences and the signal text to
                // empty; a cached mobile record for did replaces all three.
                String iccid = MySharedPreferenceUtil.getMobileNum(mContext, did);
                String cOperator = MySharedPreferenceUtil.getMobileOperator(mContext, did);
                MySharedPreferenceUtil.getMobilecNo(mContext, did);
                String cNO = "";
                if (LocalCameraData.getMobileCamera(did) != null) {
                    Map<String, Object> mobile = LocalCameraData.getMobileCamera(did);
                    iccid = (String) mobile.get("camera_iccid");
                    cNO = (String) mobile.get("camera_signal");
                    cOperator = (String) mobile.get("camera_operator");
                }
                CloudButtoClickHelper.l().on4GButtonClick(mContext, did, iccid, cNO, cOperator);
                break;
            case R.id.csvs_ai_ai_relative:
                if (mSBasicSettingFragmentCallBackUpdate != null)
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.ai);
                break;
            case R.id.csvs_alarm_set_relative:
                if (mSBasicSettingFragmentCallBackUpdate != null)
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.alarm);
                break;
            case R.id.csvs_human_switch:
                // The switch has already flipped when onClick runs, so its new state is what gets
                // sent: 1 for on, 0 for off.
                if (csvs_human_switch.isChecked()) {
                    cgiSetHuman(1);
                } else {
                    cgiSetHuman(0);
                }
                break;
            case R.id.csvs_auto_wake_switch:
                boolean isChecked = csvs_auto_wake_switch.isChecked();
                // Sends the auto-wake choice together with the current low-power setting; the null
                // argument means no result is handled here.
                DualauthenticationUtils.updateCameraInfo(getContext(), did, isChecked, isSupperLowPowerSetting, null);
                break;
            case R.id.tb_lowpower_switch:
                boolean lowPowerCheck = mLowPowerTBtn.isChecked();
                cgiSetLowPower(lowPowerCheck);
                break;
            case R.id.csvs_c90s_switch:
                // The labels change at once to match the switch; the 2125 query reply later sets
                // both again through c90sStatusSet.
                if (csvs_c90s_switch.isChecked()) {
                    cgiSetC90s(true);
                    tv_c90s.setText(com.common.R.string.apcamera_set_display);
                    tv_c90s_hint.setText(com.common.R.string.apcamera_set_text_hind3);
                } else {
                    cgiSetC90s(false);
                    tv_c90s.setText(com.common.R.string.apcamera_set_hind);
                    tv_c90s_hint.setText(com.common.R.string.apcamera_set_text_hind1);
                }
                break;
            case R.id.csvs_upgrade_relative:
                if (status == 2) {
                    Intent upgradeIntent = new Intent(mContext, SFirmWareUpgradeActivity.class);
                    upgradeIntent.putExtra("cameraid", did);
                    startActivityForResult(upgradeIntent, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(com.common.R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.csvs_delete_linear:
                // The main owner must confirm in a dialog: option 2 clears local data, shows a
                // progress dialog, asks the server to delete the device and closes the page
                // through message 13. Anyone else gets a plain alert whose OK clears local data
                // and closes at once with result 20, without the server delete call.
                if (permission.equals("camera_major")) {
                    ExitLoginDialog dialog = new ExitLoginDialog(mContext);
                    dialog.setExitLoginCallback(new ExitLoginCallBack() {
                        @Override
                        public void exitLogin(int option, int status) {
                            if (option == 2) {
                                String name = MySharedPreferenceUtil.getString(getContext(), "userid", "") + "_Device_MultiStream";
                                // Marks did with 2 in the per-user multistream preferences before
                                // the rest of the cleanup.
                                mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                                        .putString(did, String.valueOf(2)).commit();
                                LowPowerUtils.clean4G_Model(did);
                                clearinfo();
                                startProgressDialog();
                                DualauthenticationUtils.deleteDualauthenticationDevice(mContext, did, pwd);
                                Message message = new Message();
                                message.arg1 = 13;
                                // arg1 13 reaches updateStatusHandler after a 1000 ms delay; it
                                // stops the progress dialog, sets result 20 and finishes.
                                updateStatusHandler.sendMessageDelayed(message, 1000);
                                AuthReAddManager.init().remove(did);
                            }
                        }
                    });
                    dialog.showDialog(15);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage(getResources().getString(com.common.R.string.del_alert))
                            .setPositiveButton(getResources().getString(com.common.R.string.str_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
                                    String name = userid + "_Device_MultiStream";
                                    mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                                            .putString(did, String.valueOf(2)).commit();
                                    LowPowerUtils.clean4G_Model(did);
                                    clearinfo();
                                    getActivity().setResult(20);
                                    getActivity().finish();
                                    AuthReAddManager.init().remove(did);
                                }
                            })
                            .setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).show();
                }
                break;
            case R.id.csvs_wifi_relative:
                Intent wifiIntent = new Intent(mContext, SWifiSettingActivity.class);
                wifiIntent.putExtra("cameraid", did);
                wifiIntent.putExtra("camera_pwd", pwd);
                // Request 1018: when the WiFi screen answers 1018, the settings page closes.
                startActivityForResult(wifiIntent, 1018);

                break;
            case R.id.csvs_voice_relative:
                Intent voiceIntent = new Intent(mContext, CameraSetVoiceActivity.class);
                voiceIntent.putExtra("cameraid", did);
                voiceIntent.putExtra("camera_pwd", pwd);
                startActivityForResult(voiceIntent, 1017);
                break;
            case R.id.csvs_rzi_relative:
                if (mSBasicSettingFragmentCallBackUpdate != null)
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.rzi);
                break;
            case R.id.csvs_video_relative:
                if (mSBasicSettingFragmentCallBackUpdate != null) {
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.video);
                }
                break;
            case R.id.csvs_tf_relative:
                if (mSBasicSettingFragmentCallBackUpdate != null)
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.tf);
                break;
            // Flips the motion light schedule: sends the new on/off state with the current
            // motionPlanList, stores it under device_infomation_dusk_schedule and shows the hint
            // line only when the schedule is on.
            case R.id.o10_light_set_hint:
                //o10灯光设置
                if (statusLight) {
                    statusLight = false;
                    cgiSetMotionPlan(0);
                    MySharedPreferenceUtil.saveDeviceInfoInt(mContext, did, "device_infomation_dusk_schedule", 0);

                    o10_move_select_tvi.setText(com.common.R.string.off);
                    o10_light_line_hint.setVisibility(View.GONE);
                } else {
                    statusLight = true;
                    cgiSetMotionPlan(1);
                    o10_move_select_tvi.setText(com.common.R.string.on);
                    o10_light_line_hint.setVisibility(View.VISIBLE);
                    MySharedPreferenceUtil.saveDeviceInfoInt(mContext, did, "device_infomation_dusk_schedule", 1);

                }
                break;
            case R.id.o10_brightness_layout:
                // Firmware where supportLightAndSirenO13AndO10 holds gets the 0 to 100 custom
                // slider, others the 0 to 10 slider; both start at brightLevel.
                if (SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did))) {
                    lightSelectViewCustom.setVisibility(View.VISIBLE);
                    lightSelectViewCustom.setViewType(VolSelectViewCustom.SeekType.BRIGHT);
                    lightSelectViewCustom.rest2LeverBar(true, 100);
                    lightSelectViewCustom.setProgress(brightLevel);
                } else {
                    volSelectView.setViewType(VolSelectView.SeekType.BRIGHT);
                    volSelectView.rest2LeverBar(true, 10);
                    volSelectView.setProgress(brightLevel);
                    volSelectView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.light_model_setting://灯光
                // Opens the three-way light mode chooser at the bottom of the screen;
                // AlamOnclickListener applies the choice.
                mAlamDialog = new AlamDialog(mContext, R.style.ResultErrDialog);
                mAlamDialog.getWindow().getAttributes();
                mAlamDialog.getWindow().setGravity(Gravity.BOTTOM);
                mAlamDialog.show();
                break;
            case R.id.csvs_dualauthentication_pwd_relative:
                // Second-password screen, request 1016; a 1016 result reruns pwdSet.
                if (status == 2) {
                    Intent intent = new Intent(mContext, DualauthenticationPwdOpenActivity.class);
                    intent.putExtra("camera_pwd", pwd);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("camera_name", name);
                    intent.putExtra("pppp_status", status);
                    startActivityForResult(intent, 1016);
                } else {
                    Toast.makeText(mContext, getResources().getString(com.common.R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.csvs_pwd_relative:
                if (status == 2) {
                    Intent pwdintent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                    pwdintent.putExtra("camera_pwd", pwd);
                    pwdintent.putExtra("cameraid", did);
                    pwdintent.putExtra("camera_name", name);
                    pwdintent.putExtra("pppp_status", status);
                    startActivityForResult(pwdintent, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(com.common.R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.csvs_dualauthentication_share_relative:

                // Owners and minor sharers open the share-in screen; other users open the
                // shared-camera screen with the same did, name and pwd.
                if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                    Intent shareIntent = new Intent(mContext, DualauthenticationShareInActivity.class);
                    LogTools.debug("set", "share name=" + name + ", did=" + did);
                    shareIntent.putExtra("camera_name", name);
                    shareIntent.putExtra("cameraid", did);
                    shareIntent.putExtra("camera_pwd", pwd);
                    startActivity(shareIntent);
                } else {
                    Intent intent = new Intent(getContext(), SharedCameraMainActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    startActivity(intent);
                }
                break;
            // Opens a help page in the in-app web screen.
            case R.id.csvs_dualauthentication_question_relative:
                //跳转详细说明界面
                UnBindWebActivity.openUrl(getActivity(), "https://www.vendor.example/h5/faq/20200612.html");
                break;
            case R.id.light_list_push_add:
                if (lightPlanListViewAdapter.getCount() >= 21) {
                    return;
                }
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 1002);
                break;
            case R.id.csvs_device_low_mode_rl:
                // Devices that support wakeup correction get BpgSelectedDialog preset to
                // pbgSelectMode; others get SuperLowPowerDialog.
                if (isPbgDevices) {
                    mBpgSelectedDialog = new BpgSelectedDialog(getActivity());
                    mBpgSelectedDialog.setSelectType(1);
                    mBpgSelectedDialog.onItemSelect(pbgSelectMode);
                    mBpgSelectedDialog.show();
                } else {
                    mSuperLowPowerDialog = new SuperLowPowerDialog(mContext, R.style.ResultErrDialog);
                    mSuperLowPowerDialog.getWindow().getAttributes();
                    mSuperLowPowerDialog.getWindow().setGravity(Gravity.BOTTOM);
                    mSuperLowPowerDialog.show();
                }
                break;
            case R.id.csvs_device_work_mode_rl:
                // The label flips before the manager is told, without waiting for confirmation;
                // dvModeChager sets it again if the device reports another mode.
                workMode = !workMode;
                superLowPowerWorkModeSet(workMode);
                if (workMode) {
                    SuperLowPowerManager.l().dvModeSupperLopower();
                } else {
                    SuperLowPowerManager.l().dvModeRecord();
                }
                break;
            case R.id.csvs_reboot_relative:
                // Shows the reboot confirmation built in initViews.
                rebootDailog.showDialog(4);
                break;
            case R.id.csvs_setup_switch:
                // The timestamp is in seconds. Only failure is handled, by putting the switch back
                // to the saved flag.
                long nowTime = System.currentTimeMillis() / 1000;
                DualauthenticationUtils.updateCameraInfo(getContext(), did, nowTime, setUpTBtn.isChecked(), new DualauthenticationUtils.StatusCallBack() {
                    @Override
                    public void failed() {
                        changedSetupBtnFilaed();
                    }

                    @Override
                    public void success() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Applies results from the screens this page opens. The checks are independent ifs, so more
     * than one can fire for a single result, and super is called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.e("onActivityResult:" + resultCode);
        // 1004 comes from the rename screen. The new name is shown and kept for later resumes,
        // then broadcast within this app's package so the device record can be updated with the
        // new name and the current credentials.
        if (resultCode == 1004) {
            String camername = data.getStringExtra("camera_name");
            rCameraName = camername;
            cameraInfoForNameSet(camername);
            Intent dbdataIntent = new Intent("object.ipcam.client.camerainforeceiver");
            dbdataIntent.putExtra("camera_name", camername);
            dbdataIntent.putExtra("cameraid", did);
            dbdataIntent.putExtra("camera_user", "admin");
            dbdataIntent.putExtra("camera_pwd", pwd);
            dbdataIntent.putExtra("camera_old_id", did);
            dbdataIntent.putExtra("camera_option", 2);
            dbdataIntent.putExtra("camera_push2", push2);
            dbdataIntent.putExtra("camera_needreboot", true);
            dbdataIntent.putExtra("isPwdSuessce", isPwdSuessce);
            dbdataIntent.putExtra("modify_device_type", 1);
            if (isPwdSuessce) {
                dbdataIntent.putExtra("oldpwd", pwd);
            }
            dbdataIntent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(dbdataIntent);
        }

        // The voice settings screen answered 1017, so the host refreshes its video format page.
        if (requestCode == 1017 && resultCode == 1017) {
            // 语音播报设置返回
            if (mSBasicSettingFragmentCallBackUpdate != null)
                mSBasicSettingFragmentCallBackUpdate.updateVideoFormat();
        }
        // A changed WiFi ends the settings page; when the page was opened from video, it first
        // sets result 1001.
        if (requestCode == 1018 && resultCode == 1018) {
            if (SCameraSettingMainActivity.isFromVideo) {
                ((Activity) mContext).setResult(1001);
            }
            ((Activity) mContext).finish();
        }
        // 1010 is passed on to the host; 1012 is passed on and also closes this page.
        if (requestCode == 1010) {
            if (resultCode == 1010) {
                ((Activity) mContext).setResult(1010);
            } else if (resultCode == 1012) {
                ((Activity) mContext).setResult(1012);
                ((Activity) mContext).finish();
            }
        }
        if (requestCode == 1016) {
            //更新密码显示等
            if (resultCode == 1016) {
                pwdSet();
            }
        }

        // Results from the plan editor: 2011 adds, 2012 edits and 2013 deletes. Each sends the
        // full planList back as plan type 5 with mode 1.
        if (requestCode == 1002) {
            if (resultCode == 2011) {
                // Result 2011 adds a plan in the first empty slot. planList starts as 21 nulls,
                // and a null slot counts as empty, as 0 does.
                // The add button stops at 21 entries. If no slot is empty, sethole keeps its start
                // value and slot 0 is written.
                int value = data.getIntExtra("jnitime", 1);
                int sethole = 0;
                for (int i = 0; i < planList.size(); i++) {
                    if (planList.get(i) == null || planList.get(i) == 0) {
                        sethole = i;
                        break;
                    }
                }
                // Example: with slots 0 and 1 filled, slot 2 gets the value and the adapter shows
                // it under key 3.
                planList.set(sethole, value);
                lightPlanListViewAdapter.addPlan(sethole + 1, value);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            if (resultCode == 2012) {
                int value = data.getIntExtra("jnitime", 1);
                // key is the 1-based slot number; -1 means the editor returned none, and nothing
                // changes.
                int position = data.getIntExtra("key", -1);
                if (position == -1) {
                    return;
                }
                // Example: key 3 writes planList index 2, then the adapter entry for key 3 is
                // replaced.
                planList.set(position - 1, value);
                lightPlanListViewAdapter.removePlan(position);
                lightPlanListViewAdapter.addPlan(position, value);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            if (resultCode == 2013) {
                int position = data.getIntExtra("key", -1);
                if (position == -1) {
                    return;
                }
                // Deleting stores 0 in the slot, which the add search and the device reply both
                // treat as empty.
                planList.set(position - 1, 0);
                lightPlanListViewAdapter.removePlan(position);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            // Refreshes the list after any plan editor result, including result codes not matched
            // above.
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single toggle for the service link: it is called from onCreateView with the flag false to
     * bind, and from onDestroy with the flag true to unbind.
     */
    private void toggleSBind() {
        try {
            // The callbacks are cleared before unbinding, so later replies no longer reach this
            // fragment. The unbind runs whether or not the service has connected yet.
            if (isBindCService == true) {
                if (bridgeService != null) {
                    bridgeService.setCameraSettingStatusDao(null);
                    BridgeService.mLowPwerInterface = null;
                    BridgeService.setDevicePlanInterface(null);
                }
                mContext.unbindService(cameraAIDL);

                isBindCService = false;
                bridgeService = null;
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, BridgeService.class);
                mContext.bindService(intent, cameraAIDL, Context.BIND_AUTO_CREATE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * On connect, this instance becomes the target for status, low-power and plan callbacks, and
     * the full query set goes out at once.
     */
    protected ServiceConnection cameraAIDL = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
            bridgeService = controllerBinder.getBridgeService();
            bridgeService.setCameraSettingStatusDao(SBasicSettingFragment.this);
            BridgeService.mLowPwerInterface = SBasicSettingFragment.this;
            BridgeService.setDevicePlanInterface(SBasicSettingFragment.this);
            // cgiSendAll queries the LED, lights, human tracking and low power, and sends the
            // baby-call and DB1 volume commands; replies arrive through the callbacks registered
            // just above.
            cgiSendAll();
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Sets the host callback; after recreation, onCreate assigns it instead.
     */
    public void setSBasicSettingFragmentCallBackUpdate(OnCameraSettingListener callBackUpdate) {
        this.mSBasicSettingFragmentCallBackUpdate = callBackUpdate;
    }

    /**
     * Single-value CGI replies. Widget changes are posted to showHandler instead of being made
     * here, and replies for command codes not listed are ignored.
     */
    @Override
    public void LowPwerCallBack(String did, String cgi, String function, String parameter) {
        // 2106: function 1 carries the low-power switch, with 0 meaning off and anything else on;
        // function 5 carries a level for volSelectView.
        if (cgi.equals("2106")) {
            if (function.equals("1")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 2;
                msg.obj = !parameter.equals("0");
                showHandler.sendMessage(msg);
            } else if (function.equals("5")) {
                Message sg = showHandler.obtainMessage();
                sg.what = 3;
                sg.obj = parameter;
                showHandler.sendMessage(sg);
            }
        } else if (cgi.equals("2110")) {
            // 2110 function 1 is brightness; it is stored before posting so the brightness row can
            // seed its slider. Integer.valueOf throws NumberFormatException on non-numeric text.
            if (function.equals("1")) {
                brightLevel = Integer.valueOf(parameter);
                Message sg = showHandler.obtainMessage();
                sg.what = 5;
                sg.obj = parameter;
                showHandler.sendMessage(sg);
            }
        } else if (cgi == "involume") {
            involume = Integer.valueOf(parameter);
        } else if (cgi == "outvolume") {
            outvolume = Integer.valueOf(parameter);
        } else if (cgi.equals("2125")) {
            // 2125 is the LED setting queried by cgiGetC90s: function 1 checks the switch, and
            // anything else unchecks it.
            Message sg = showHandler.obtainMessage();
            sg.what = 8;
            if (function.equals("1")) {
                sg.obj = true;
            } else {
                sg.obj = false;
            }
            showHandler.sendMessage(sg);
        } else if (cgi.equals("2127")) {
            // 2127 is human tracking: only function 1 is handled, and only the first character of
            // parameter is used, with 1 meaning on.
            if (function.equals("1")) {
                Message sg = showHandler.obtainMessage();
                sg.what = 9;
                sg.obj = parameter.substring(0, 1);
                showHandler.sendMessage(sg);
            }
        }
    }

    /**
     * Plan table reply with 21 slot values. Function 5 is the light plan and function 6 the motion
     * light plan; finished is the mode flag that picks the label. Every value must be numeric, or
     * Integer.valueOf throws.
     */
    @Override
    public void DevicePlanInterfaceCallback(String did, String cgi, String function, String value0, String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, String value12, String value13, String value14, String value15, String value16, String value17, String value18, String value19, String value20, String finished) {
        if (function.equals("5")) {
            planList.set(0, Integer.valueOf(value0));
            planList.set(1, Integer.valueOf(value1));
            planList.set(2, Integer.valueOf(value2));
            planList.set(3, Integer.valueOf(value3));
            planList.set(4, Integer.valueOf(value4));
            planList.set(5, Integer.valueOf(value5));
            planList.set(6, Integer.valueOf(value6));
            planList.set(7, Integer.valueOf(value7));
            planList.set(8, Integer.valueOf(value8));
            planList.set(9, Integer.valueOf(value9));
            planList.set(10, Integer.valueOf(value10));
            planList.set(11, Integer.valueOf(value11));
            planList.set(12, Integer.valueOf(value12));
            planList.set(13, Integer.valueOf(value13));
            planList.set(14, Integer.valueOf(value14));
            planList.set(15, Integer.valueOf(value15));
            planList.set(16, Integer.valueOf(value16));
            planList.set(17, Integer.valueOf(value17));
            planList.set(18, Integer.valueOf(value18));
            planList.set(19, Integer.valueOf(value19));
            planList.set(20, Integer.valueOf(value20));
            boolean isSetLight = false;
            // -1 from the device becomes 0. Each non-zero slot is put in the adapter under key
            // i+1, after removing that key first so a repeated reply does not duplicate it.
            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i) == -1) {
                    planList.set(i, 0);
                }
                if (planList.get(i) != 0) {
                    isSetLight = true;
                    lightPlanListViewAdapter.removePlan(i + 1);
                    lightPlanListViewAdapter.addPlan(i + 1, planList.get(i));
                }
            }
            // finished 0 gives mode 0; otherwise the mode is 2 when any slot is set and 1 when
            // none are. Example: finished 1 with only slot 4 set posts 2, which shows the plan
            // list with key 5.
            if (finished.equals("0")) {
                Message sg = showHandler.obtainMessage();
                sg.what = 4;
                sg.obj = "0";
                showHandler.sendMessage(sg);
            } else {
                Message sg = showHandler.obtainMessage();
                sg.what = 4;
                sg.obj = isSetLight ? "2" : "1";
                showHandler.sendMessage(sg);
            }
        }
        // The motion plan is only stored for later sends. The display follows finished alone: 0
        // shows the schedule off, and anything else shows it on.
        if (function.equals("6")) {
            motionPlanList.set(0, Integer.valueOf(value0));
            motionPlanList.set(1, Integer.valueOf(value1));
            motionPlanList.set(2, Integer.valueOf(value2));
            motionPlanList.set(3, Integer.valueOf(value3));
            motionPlanList.set(4, Integer.valueOf(value4));
            motionPlanList.set(5, Integer.valueOf(value5));
            motionPlanList.set(6, Integer.valueOf(value6));
            motionPlanList.set(7, Integer.valueOf(value7));
            motionPlanList.set(8, Integer.valueOf(value8));
            motionPlanList.set(9, Integer.valueOf(value9));
            motionPlanList.set(10, Integer.valueOf(value10));
            motionPlanList.set(11, Integer.valueOf(value11));
            motionPlanList.set(12, Integer.valueOf(value12));
            motionPlanList.set(13, Integer.valueOf(value13));
            motionPlanList.set(14, Integer.valueOf(value14));
            motionPlanList.set(15, Integer.valueOf(value15));
            motionPlanList.set(16, Integer.valueOf(value16));
            motionPlanList.set(17, Integer.valueOf(value17));
            motionPlanList.set(18, Integer.valueOf(value18));
            motionPlanList.set(19, Integer.valueOf(value19));
            motionPlanList.set(20, Integer.valueOf(value20));
            for (int i = 0; i < motionPlanList.size(); i++) {
                if (motionPlanList.get(i) == -1) {
                    motionPlanList.set(i, 0);
                }
                if (motionPlanList.get(i) != 0) {

                }
            }
            if (finished.equals("0")) {
                Message sg = showHandler.obtainMessage();
                sg.what = 10;
                sg.obj = "0";
                showHandler.sendMessage(sg);
            } else {
                Message sg = showHandler.obtainMessage();
                sg.what = 10;
                sg.obj = "1";
                showHandler.sendMessage(sg);
            }
        }
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int status) {
        // Only connection-status notifications (type 0) for this fragment's own device are
        // handled.
        if (did.equals(this.did) && type == 0) {
            Message msg = new Message();
            msg.arg1 = status;
            updateStatusHandler.sendMessage(msg);
        }
    }

    /**
     * Handles arg1 codes: connection statuses from setPPPPMsgNotifyData, and 13 from the delete
     * flow.
     */
    private Handler updateStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after onDestroy or while detached are dropped, since the
            // branches below touch views and getActivity.
            if (isBindCService || !isAdded())
                return;
            switch (msg.arg1) {
                case 2:
                    // Both status fields are set so dealDeviceChoice takes its online branch; the
                    // host's tabs r2 to r5 are enabled as well.
                    strStatus = 2;
                    status = 2;
                    dealDeviceChoice();
                    sCameraSettingMainActivity.r2.setEnabled(true);
                    sCameraSettingMainActivity.r3.setEnabled(true);
                    sCameraSettingMainActivity.r4.setEnabled(true);
                    sCameraSettingMainActivity.r5.setEnabled(true);
                    // The DB1 queries are sent only when a host callback exists, together with the
                    // host's refresh.
                    if (mSBasicSettingFragmentCallBackUpdate != null) {
                        cgiSendDB1();
                        mSBasicSettingFragmentCallBackUpdate.updateSBasicSettingFragmentView();
                    }
                    break;
                case 13:
                    stopProgressDialog();
                    getActivity().setResult(20);
                    getActivity().finish();
                    break;
                case 8:
                case 9:
                case 10:
                    // 8, 9 and 10 rerun the layout choice without changing status.
                    dealDeviceChoice();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs widget updates by what code: 1 and 2 the low-power switch, 3 the slider level, 4 the
     * light mode label, 5 brightness, 6 activation time, 8 the LED switch, 9 the human switch, 10
     * the motion schedule, 11 the low-mode choice.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isBindCService || !isAdded())
                return;
            switch (msg.what) {
                case 1:
                    lowPowerSet((boolean) msg.obj);
                    break;
                case 2:
                    lowPowerSet((boolean) msg.obj);
                    break;
                case 3:
                    int value = Integer.valueOf("" + msg.obj);
                    // The slider shows three times the reported level, so 3 shows as 9, while 0 or
                    // negative values pass through unchanged.
                    if (value > 0) {
                        volSelectView.setProgress(3 * value);
                    } else {
                        volSelectView.setProgress(value);
                    }
                    break;
                case 4:
                    o18sModeStatusSet("" + msg.obj);
                    break;
                case 5:
                    o18sBrightnessSet("" + msg.obj);
                    break;
                case 6:
                    cameraInfoForTimeSet((String) msg.obj);
                    break;
                case 8:
                    if ((boolean) msg.obj)
                        c90sStatusSet(true);
                    else
                        c90sStatusSet(false);
                    break;
                case 9:
                    if (msg.obj.equals("1"))
                        humanStatusSet(true);
                    else
                        humanStatusSet(false);
                    break;
                case 10:
                    if (msg.obj.equals("0")) {
                        motionPlanSet(false);
                    } else if (msg.obj.equals("1")) {
                        motionPlanSet(true);
                    }
                    break;
                case 11:
                    // 11 comes from SuperLowPowerDialog: 0 turns low power off, resets the work
                    // mode to recording and saves the closed flag; 1 and 2 show low and super low
                    // power and clear that flag.
                    if ((int) msg.obj == 0) {
                        superLowPowerLowModeSet(0);
                        workMode = false;
                        SuperLowPowerManager.l().dvModeRecord();
                        MySharedPreferenceUtil.saveIsCloseLowper(getContext(), did, true);
                    } else if ((int) msg.obj == 1) {
                        superLowPowerLowModeSet(1);
                        MySharedPreferenceUtil.saveIsCloseLowper(getContext(), did, false);
                    } else if ((int) msg.obj == 2) {
                        superLowPowerLowModeSet(2);
                        MySharedPreferenceUtil.saveIsCloseLowper(getContext(), did, false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks one of three layouts. A minor sharer gets the minor row, a reduced public section and
     * no delete row; an offline device gets the offline hint and the delete row; an online device
     * gets every section and sends the online queries. The minor check comes first, so sharers
     * never get the online layout.
     */
    private void dealDeviceChoice() {

        if (permission.equals("camera_minor")) {
            cameraInfoOnline(false);
            offlineVisi(false);
            minorVisi(true);
            publicVisi(false);
            networkVisi(false);
            tfVisi(false);
            safeVisi(false);
            otherVisi(false);
            deviceVisi(false);
            systemVisi(false);
            deleteVisi(false);
            // Confirming OK in this dialog closes the settings with result 20, the code both
            // delete paths use.
            mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_SHARE_MINOR,
                    new DualAuthenticationTwoDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int select, String mode) {
                            if (select == DualAuthenticationTwoDialog.OK) {
                                getActivity().setResult(20);
                                getActivity().finish();
                            }
                        }
                    });
        } else if (status != 2 && strStatus != 2) {
            // Statuses 8, 9 and 10 show the wrong-password text below; any other offline status
            // shows the offline text.
            cameraInfoOnline(false);
            offlineVisi(true);
            minorVisi(false);
            publicVisi(false);
            networkVisi(false);
            tfVisi(false);
            safeVisi(false);
            otherVisi(false);
            deviceVisi(false);
            systemVisi(false);
            deleteVisi(true);
            if (status == 8 || status == 9 || status == 10) {
                offlineSet(com.common.R.string.settting_device_wrongpwd);
            } else {
                offlineSet(com.common.R.string.cameraset_camera_offline);
            }
        } else {
            cameraInfoOnline(true);
            offlineVisi(false);
            minorVisi(false);
            publicVisi(true);
            networkVisi(true);
            tfVisi(true);
            safeVisi(true);
            otherVisi(true);
            deviceVisi(true);
            systemVisi(true);
            deleteVisi(true);
            // Every pass through the online branch sends the LED, human and light queries again.
            cgiSendOnline();
        }
    }

    /**
     * Online, the name edit icon shows and the header accepts taps; offline it does neither, and
     * the grey overlay covers the snapshot except for minor sharers.
     */
    private void cameraInfoOnline(boolean have) {
        if (have) {
            csvs_bg_gone_iv.setVisibility(View.GONE);
            csvs_cameraname_iv.setVisibility(View.VISIBLE);
            info_llt.setClickable(true);
        } else {
            if (permission.equals("camera_minor")) {
                csvs_bg_gone_iv.setVisibility(View.GONE);
            } else {
                csvs_bg_gone_iv.setVisibility(View.VISIBLE);
            }
            csvs_cameraname_iv.setVisibility(View.GONE);
            info_llt.setClickable(false);
        }
    }

    private void offlineVisi(boolean have) {
        try {
            if (have) {
                // The offline hint stays hidden for a device in super-low-power state, even though
                // it is not online.
                if (LowPowerUtils.isSupperLowpowerState(did)) {
                    csvs_gone_hint_tv.setVisibility(View.GONE);
                } else {
                    csvs_gone_hint_tv.setVisibility(View.VISIBLE);
                }
            } else {
                csvs_gone_hint_tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void minorVisi(boolean have) {
        if (have) {
            csvs_minor_linear.setVisibility(View.VISIBLE);
        } else {
            csvs_minor_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the share row, video row, top switch and help row. In the online branch, the help
     * row is first set from the device type, and later checks can only hide it. It ends up visible
     * only when the device is onlyBMG, onlyLong4G, VO5 or VO8, is not a Vo device, isLunarSetting
     * holds, the device is not KG, and its SIM bind value is -1.
     */
    private void publicVisi(boolean have) {
        if (have) {
            ll_public_layout.setVisibility(View.VISIBLE);
            csvs_video_relative.setVisibility(View.VISIBLE);
            csvs_top_line.setVisibility(View.VISIBLE);
            if (permission.equals("camera_major")) {
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
            } else if (permission.equals("camera_minor")) {
                csvs_dualauthentication_share_relative.setVisibility(View.GONE);
            } else {
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
            }
            parenView.findViewById(R.id.csvs_share_line).setVisibility(View.VISIBLE);
            csvs_top_relative.setVisibility(View.VISIBLE);
            csvs_top_line.setVisibility(View.VISIBLE);
            if (LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyLong4G(did) || SystemVer.isVO5(getSystemVer(did)) || SystemVer.isVO8(getSystemVer(did))) {
                if (SystemVer.isVoDevice(did)) {
                    csvs_dualauthentication_question_relative.setVisibility(View.GONE);
                } else {
                    csvs_dualauthentication_question_relative.setVisibility(View.VISIBLE);
                }
            } else {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            }
            if (!LanguageUtil.isLunarSetting()) {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            }
            if (SystemVer.isKG(did)) {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            } else {
                if (!(MySharedPreferenceUtil.getSimBind(did).equals("-1"))) {
                    csvs_dualauthentication_question_relative.setVisibility(View.GONE);
                }
            }
        } else {
            ll_public_layout.setVisibility(View.VISIBLE);
            csvs_video_relative.setVisibility(View.GONE);
            if (permission.equals("camera_major")) {
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
            } else if (permission.equals("camera_minor")) {
                csvs_dualauthentication_share_relative.setVisibility(View.GONE);
                if (LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyLong4G(did)) {
                    if (SystemVer.isVoDevice(did)) {
                        csvs_dualauthentication_question_relative.setVisibility(View.GONE);
                    } else {
                        csvs_dualauthentication_question_relative.setVisibility(View.VISIBLE);
                    }

                } else {
                    csvs_dualauthentication_question_relative.setVisibility(View.GONE);
                }
                csvs_top_relative.setVisibility(View.VISIBLE);
                parenView.findViewById(R.id.ll_auto_wake_layout).setVisibility(View.VISIBLE);
                parenView.findViewById(R.id.csvs_share_line).setVisibility(View.GONE);
                parenView.findViewById(R.id.csvs_top_line).setVisibility(View.GONE);
            } else {
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
                parenView.findViewById(R.id.csvs_share_line).setVisibility(View.VISIBLE);
            }
            if (!LanguageUtil.isLunarSetting()) {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            }
            if (SystemVer.isKG(did)) {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            } else {
                if (!(MySharedPreferenceUtil.getSimBind(did).equals("-1"))) {
                    csvs_dualauthentication_question_relative.setVisibility(View.GONE);
                }
            }
            csvs_top_relative.setVisibility(View.VISIBLE);
            csvs_top_line.setVisibility(View.GONE);

        }



        // The auto-wake row follows supportAutoWake alone, which overrides the minor branch above.
        if(LowPowerUtils.supportAutoWake(did)) {
            parenView.findViewById(R.id.ll_auto_wake_layout).setVisibility(View.VISIBLE);
        }else{
            parenView.findViewById(R.id.ll_auto_wake_layout).setVisibility(View.GONE);
        }

        // Minor sharers get the order row rule from initViews applied again.
        if (permission.equals("camera_minor")) {
            if (LowPowerUtils.onlyBMG(did) || (LowPowerUtils.onlyLong4G(did))) {
                if (!LowPowerUtils.unKonwnCardNum(did)) {
                    ll_pay_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_pay_layout.setVisibility(View.GONE);
                }
            } else {
                ll_pay_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * WiFi row: shown when haveWifi is non-empty and not 0, or when the firmware supports C90s,
     * but not for onlyBMG or onlyLong4G devices. The section is hidden whenever the row is. When
     * online, this also starts the low-power status request.
     */
    private void networkVisi(boolean have) {
        if (have) {
            if (haveWifi != null && haveWifi.length() > 0 && !haveWifi.equals("") && !haveWifi.equals("0")) {
                csvs_wifi_relative.setVisibility(View.VISIBLE);
                ll_network_layout.setVisibility(View.VISIBLE);
            } else {
                if (SystemVer.supportC90s(getSystemVer(did))) {
                    csvs_wifi_relative.setVisibility(View.VISIBLE);
                    ll_network_layout.setVisibility(View.VISIBLE);
                } else {
                    csvs_wifi_relative.setVisibility(View.GONE);
                    ll_network_layout.setVisibility(View.GONE);
                }
            }
            // Forced visible here; the two checks below hide it again when the row is hidden.
            ll_network_layout.setVisibility(View.VISIBLE);
            if (LowPowerUtils.onlyBMG(did) || (LowPowerUtils.onlyLong4G(did))) {
                csvs_wifi_relative.setVisibility(View.GONE);
                ll_network_layout.setVisibility(View.GONE);
            }
            if (csvs_wifi_relative.getVisibility() != View.VISIBLE) {
                ll_network_layout.setVisibility(View.GONE);
            }
            // Asks SuperLowPowerManager for the low-power state; its replies fill the device
            // section.
            lowPowerStatusGet();
        } else {
            csvs_wifi_relative.setVisibility(View.GONE);
            if (permission.equals("camera_major")) {
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
            } else if (permission.equals("camera_minor")) {
                csvs_dualauthentication_share_relative.setVisibility(View.GONE);
            } else {
                String fuid = MySharedPreferenceUtil.getString(getActivity(), "FROM_USERID" + did, "");
                String currentuid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
            }
            ll_network_layout.setVisibility(View.GONE);
        }

        if (LowPowerUtils.onlyBMG(did) || (LowPowerUtils.onlyLong4G(did))) {
            ll_network_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers callbacks with SuperLowPowerManager for did and pwd. They report whether super low
     * power is supported, the current mode and sleep mode, and the work mode, and each one updates
     * the device section.
     */
    private void lowPowerStatusGet() {

        SuperLowPowerManager.l().init(did, pwd, new SuperLowPowerManager.LowPowerActionCall() {
            @Override
            public void supportSuperLowpower(boolean enable) {
                LogTools.print("SuperLowPowerManager supportSuperLowpower:" + enable);
                deviceVisi(enable);
            }

            @Override
            public void superLowPowrAction(String mode, String sleepMode) {
                LogTools.print("SuperLowPowerManager superLowPowrAction:" + mode + "   correctionType:" + sleepMode);
                // 10000 记为 "1"
                if (mode.equals("10000")) {
                    isSupperLowPowerSetting = "1";
                } else {
                    isSupperLowPowerSetting = "" + mode;
                }
                // The mode is saved and sent to the server along with the current auto-wake
                // switch.
                MySharedPreferenceUtil.saveSupportLowPowerMode(getActivity(), did, isSupperLowPowerSetting);

                DualauthenticationUtils.updateCameraInfo(BaseApplication.getContext(), did, csvs_auto_wake_switch.isChecked(), isSupperLowPowerSetting, null);

                // Mode 0 means low power is off: option 1 is preselected, the label shows off, and
                // the work mode falls back to recording.
                if (mode.equals("0")) {
                    pbgSelectMode = 1;
                    superLowPowerLowModeSet(0);
                    workMode = false;
                    SuperLowPowerManager.l().dvModeRecord();
                    MySharedPreferenceUtil.saveIsCloseLowper(getContext(), did, true);
                } else {
                    // The closed flag is cleared only when neither value is -1.
                    if (!sleepMode.equals("-1") && !mode.equals("-1")) {
                        MySharedPreferenceUtil.saveIsCloseLowper(getContext(), did, false);
                    }
                    // sleepMode 0 or 1 combined with mode 30 or 10000 picks options 2 to 5 and
                    // labels 3 to 6. Example: sleepMode 1 with mode 30 gives option 3 and label 4,
                    // the PIR human text.
                    if (sleepMode.equals("0") && mode.equals("30")) {
                        pbgSelectMode = 2;
                    } else if (sleepMode.equals("1") && mode.equals("30")) {
                        pbgSelectMode = 3;
                    } else if (sleepMode.equals("0") && mode.equals("10000")) {
                        pbgSelectMode = 4;
                    } else if (sleepMode.equals("1") && mode.equals("10000")) {
                        pbgSelectMode = 5;
                    }
                    if (sleepMode.equals("0") && mode.equals("30")) {
                        superLowPowerLowModeSet(3);
                    } else if (sleepMode.equals("1") && mode.equals("30")) {
                        superLowPowerLowModeSet(4);
                    } else if (sleepMode.equals("0") && mode.equals("10000")) {
                        superLowPowerLowModeSet(5);
                    } else if (sleepMode.equals("1") && mode.equals("10000")) {
                        superLowPowerLowModeSet(6);
                    } else {
                        // Any other sleepMode falls back to label 1 for mode 30 and label 2 for
                        // mode 10000; pbgSelectMode keeps its earlier value, and other modes leave
                        // the label unchanged.
                        if (mode.equals("30")) {
                            superLowPowerLowModeSet(1);
                        } else if (mode.equals("10000")) {
                            superLowPowerLowModeSet(2);
                        }
                    }
                }
            }

            @Override
            public void dvModeChager(String mode) {
                LogTools.print("SuperLowPowerManager dvModeChager:" + mode);
                // Work mode 0 is shown as the low-power recording mode.
                workMode = mode.equals("0");
                superLowPowerWorkModeSet(mode.equals("0"));
            }
        });
    }

    /**
     * The TF row needs a haveTF that is non-empty and not 0; its section shows exactly when the
     * row does.
     */
    private void tfVisi(boolean have) {
        if (have) {
            if (haveTF != null && haveTF.length() > 0 && !haveTF.equals("") && !haveTF.equals("0")) {
                csvs_tf_relative.setVisibility(View.VISIBLE);
            } else {
                csvs_tf_relative.setVisibility(View.GONE);
            }
            if (csvs_tf_relative.getVisibility() == View.VISIBLE) {
                ll_tf_layout.setVisibility(View.VISIBLE);
            } else {
                ll_tf_layout.setVisibility(View.GONE);
            }
        } else {
            ll_tf_layout.setVisibility(View.GONE);
        }
    }

    /**
     * AI devices show the AI row and hide the alarm and human rows; others show the alarm row.
     * Main owners see the second-password row unless the device is WiFi or 4G or hides plaintext
     * passwords, and everyone else sees the plain password row. The section disappears when all
     * six rows are hidden.
     */
    private void safeVisi(boolean have) {
        if (have) {
            csvs_alarm_set_relative.setVisibility(View.VISIBLE);
            csvs_alarm_set__line.setVisibility(View.VISIBLE);
            if (isAiDevice) {
                csvs_ai_ai_relative.setVisibility(View.VISIBLE);
                csvs_human_layout.setVisibility(View.GONE);
                csvs_ai_ai_line.setVisibility(View.VISIBLE);
                csvs_alarm_set__line.setVisibility(View.VISIBLE);
                csvs_alarm_set_relative.setVisibility(View.GONE);
                csvs_alarm_set__line.setVisibility(View.GONE);
                childAlarmPointVisi(isAlarmSum);
            } else {
                csvs_ai_ai_relative.setVisibility(View.GONE);
                csvs_ai_ai_line.setVisibility(View.GONE);
                csvs_alarm_set__line.setVisibility(View.GONE);
                csvs_alarm_set_relative.setVisibility(View.VISIBLE);
                csvs_alarm_set__line.setVisibility(View.VISIBLE);
                childAlarmPointVisi(isAlarmSum);
            }
            if (permission.equals("camera_major")) {
                csvs_pwd_relative.setVisibility(View.GONE);
                if (LowPowerUtils.isWifiOr4G(did) || (MySharedPreferenceUtil.isHidePlainTextPwd(did))) {
                    csvs_dualauthentication_pwd_relative.setVisibility(View.GONE);
                    csvs_dualauthentication_pwd_text.setVisibility(View.GONE);
                } else {
                    csvs_dualauthentication_pwd_relative.setVisibility(View.VISIBLE);
                    csvs_dualauthentication_pwd_text.setVisibility(View.VISIBLE);
                }
            } else {
                csvs_pwd_relative.setVisibility(View.VISIBLE);
                csvs_dualauthentication_pwd_relative.setVisibility(View.GONE);
                csvs_dualauthentication_pwd_text.setVisibility(View.GONE);
            }
            // The human row needs haveHuman equal to 1 and is never shown next to the AI row.
            if (haveHuman != null && haveHuman.length() > 0 && !haveHuman.equals("") && haveHuman.equals("1")) {
                if (csvs_ai_ai_relative.getVisibility() != View.VISIBLE) {
                    csvs_human_layout.setVisibility(View.VISIBLE);
                }
            } else {
                csvs_human_layout.setVisibility(View.GONE);
            }

            // The LED row uses the same condition as cgiGetC90s, so the row and its query appear
            // together.
            if (SystemVer.supportC90s(getSystemVer(did)) || MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_led").equals("1")) {
                csvs_c90s_relative.setVisibility(View.VISIBLE);

            } else {
                csvs_c90s_relative.setVisibility(View.GONE);
            }
            // The divider under the password row appears only when a human or LED row follows it.
            if (csvs_pwd_relative.getVisibility() == View.VISIBLE && (csvs_human_layout.getVisibility() == View.VISIBLE || csvs_c90s_relative.getVisibility() == View.VISIBLE)) {
                csvs_pwd_relative_line.setVisibility(View.VISIBLE);
            } else {
                csvs_pwd_relative_line.setVisibility(View.GONE);
            }
            if (csvs_ai_ai_relative.getVisibility() == View.VISIBLE || csvs_alarm_set_relative.getVisibility() == View.VISIBLE || csvs_pwd_relative.getVisibility() == View.VISIBLE || csvs_dualauthentication_pwd_relative.getVisibility() == View.VISIBLE || csvs_human_layout.getVisibility() == View.VISIBLE || csvs_c90s_relative.getVisibility() == View.VISIBLE) {
                ll_safe_layout.setVisibility(View.VISIBLE);
            } else {
                ll_safe_layout.setVisibility(View.GONE);
            }
        } else {
            ll_safe_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Red icons mark isAlarmSum on both the alarm row and the AI row.
     */
    private void childAlarmPointVisi(boolean have) {
        if (have) {
            csvs_alarm_set_iv.setImageResource(R.drawable.ic_set_red_alarm);
            csvs_ai_ai_iv.setImageResource(R.drawable.ic_ai_red);
        } else {
            csvs_alarm_set_iv.setImageResource(R.drawable.ic_set_alarm1);
            csvs_ai_ai_iv.setImageResource(R.drawable.ic_ai);
        }
    }

    /**
     * The voice row needs haveAlex non-empty and not -1, and the RZI row follows either RZI check.
     * The low-power switch row shows only when the firmware supports low power and the
     * super-low-power layout is not in use.
     */
    private void otherVisi(boolean have) {
        if (have) {
            if (haveAlex != null && haveAlex.length() > 0 && !haveAlex.equals("") && !haveAlex.equals("-1")) {
                csvs_voice_relative.setVisibility(View.VISIBLE);
                csvs_voice__line.setVisibility(View.VISIBLE);
            } else {
                csvs_voice_relative.setVisibility(View.GONE);
                csvs_voice__line.setVisibility(View.GONE);
            }
            if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
                csvs_rzi_relative.setVisibility(View.VISIBLE);
                csvs_rzi_line.setVisibility(View.VISIBLE);
            } else {
                csvs_rzi_relative.setVisibility(View.GONE);
                csvs_rzi_line.setVisibility(View.GONE);
            }
            if (!LowPowerUtils.showSupperLowpowerLayout(getActivity(), did) && SystemVer.supportLowPower(getSystemVer(did))) {
                csvs_lower_linear.setVisibility(View.VISIBLE);
            } else {
                csvs_lower_linear.setVisibility(View.GONE);
            }
            // Light block: when neither the firmware check nor the light flag holds, the three
            // light rows keep their current visibility, which the container check below then
            // reads.
            if (SystemVer.supportLightAndSiren(getSystemVer(did)) || (cameraHaveLight != null && "1".equals(cameraHaveLight))) {

                // The light mode row has three routes: supportLightAndSirenOther firmware that is
                // not C13S, the light flag, or a hardware-test value of 13 or 525.
                // cgiSendLightAndSiren sends the plan query only for the first two.
                if (SystemVer.supportLightAndSirenOther(getSystemVer(did)) && !SystemVer.isC13S(getSystemVer(did))) {
                    light_model_setting.setVisibility(View.VISIBLE);
                } else if (cameraHaveLight != null && "1".equals(cameraHaveLight)) {
                    light_model_setting.setVisibility(View.VISIBLE);
                } else {
                    light_model_setting.setVisibility(View.GONE);
                    String o10LightMode = MySharedPreferenceUtil.getHardwareTestFunc(did);
                    LogTools.print("lightMode:" + o10LightMode);
                    if (o10LightMode.equals("13") || o10LightMode.equals("525")) {
                        LogTools.debug("set", "is light mode visible");
                        light_model_setting.setVisibility(View.VISIBLE);
                    } else {
                        light_model_setting.setVisibility(View.GONE);
                    }
                }


                // The brightness row follows supportOEM, and the motion schedule rows follow
                // supportLightAndSirenO13AndO10.
                if (SystemVer.supportOEM(getSystemVer(did))) {
                    o10_brightness_layout.setVisibility(View.VISIBLE);
                } else {
                    o10_brightness_layout.setVisibility(View.GONE);
                }

                if (SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did))) {
                    o10_light_set_layout.setVisibility(View.VISIBLE);
                    o10_light_set_hint.setVisibility(View.VISIBLE);
                } else {
                    o10_light_set_layout.setVisibility(View.GONE);
                    o10_light_set_hint.setVisibility(View.GONE);
                    o10_light_line_hint.setVisibility(View.GONE);
                }
            }
            // csvs_c18s_layout holds the light rows and shows when any of them does;
            // ll_other_layout shows when any of its four parts does.
            if (light_model_setting.getVisibility() == View.VISIBLE || o10_brightness_layout.getVisibility() == View.VISIBLE || o10_light_set_layout.getVisibility() == View.VISIBLE) {
                csvs_c18s_layout.setVisibility(View.VISIBLE);

            } else {
                csvs_c18s_layout.setVisibility(View.GONE);

            }
            if (csvs_voice_relative.getVisibility() == View.VISIBLE || csvs_rzi_relative.getVisibility() == View.VISIBLE || csvs_lower_linear.getVisibility() == View.VISIBLE || csvs_c18s_layout.getVisibility() == View.VISIBLE) {
                ll_other_layout.setVisibility(View.VISIBLE);

            } else {
                ll_other_layout.setVisibility(View.GONE);
            }
        } else {
            ll_other_layout.setVisibility(View.GONE);

        }
    }

    /**
     * The device section appears only when the super-low-power layout applies, and it then hides
     * the low-power switch row that otherVisi may have shown. The work-mode row follows canShowDv.
     */
    private void deviceVisi(boolean have) {
        if (have) {

            csvs_device_low_mode_rl.setVisibility(View.VISIBLE);
            csvs_device_low_mode_hint.setVisibility(View.VISIBLE);
            csvs_device_work_mode_hint.setVisibility(View.VISIBLE);
            if (LowPowerUtils.canShowDv(did)) {
                csvs_device_work_mode_rl.setVisibility(View.VISIBLE);
                csvs_device_work_mode_hint.setVisibility(View.VISIBLE);
            } else {
                csvs_device_work_mode_rl.setVisibility(View.GONE);
                csvs_device_work_mode_hint.setVisibility(View.GONE);
            }
            if (LowPowerUtils.showSupperLowpowerLayout(getActivity(), did)) {
                ll_device_layout.setVisibility(View.VISIBLE);
                csvs_lower_linear.setVisibility(View.GONE);
            } else {
                ll_device_layout.setVisibility(View.GONE);
            }

        } else {
            ll_device_layout.setVisibility(View.GONE);
        }

    }

    /**
     * The upgrade and reboot rows show together whenever the device is online.
     */
    private void systemVisi(boolean have) {
        if (have) {
            csvs_upgrade_relative.setVisibility(View.VISIBLE);
            csvs_upgrade_relative_line.setVisibility(View.VISIBLE);
            csvs_reboot_relative.setVisibility(View.VISIBLE);

            if (csvs_upgrade_relative.getVisibility() == View.VISIBLE || csvs_reboot_relative.getVisibility() == View.VISIBLE) {
                ll_system_layout.setVisibility(View.VISIBLE);
            } else {
                ll_system_layout.setVisibility(View.GONE);
            }
        } else {
            ll_system_layout.setVisibility(View.GONE);
        }
    }

    private void deleteVisi(boolean have) {
        if (have) {
            csvs_delete_linear.setVisibility(View.VISIBLE);

        } else {
            csvs_delete_linear.setVisibility(View.GONE);
        }
    }


    /**
     * Header: C46s firmware with privacy support shows black; otherwise it shows the saved
     * snapshot for did, or the default image when there is none. Then come the name, the UID, the
     * MAC from the database and the activation time.
     */
    private void cameraInfoSet() {
        if (SystemVer.supportC46s(did, getSystemVer(did))) {
            if (MySharedPreferenceUtil.getPrivacySupport(mContext, did)) {
                csvs_bg_iv.setImageResource(0);
                csvs_bg_iv.setBackgroundColor(Color.parseColor("#FF000000"));
            } else {
                Drawable draw = GetSnapshotImage.getDrawableFromPath(did);
                if (draw != null) {
                    Bitmap bit = ((BitmapDrawable) draw).getBitmap();
                    if (bit != null) {
                        csvs_bg_iv.setImageBitmap(bit);
                    }
                } else {
                    csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
                }
            }

        } else {
            Drawable draw = GetSnapshotImage.getDrawableFromPath(did);
            if (draw != null) {
                Bitmap bit = ((BitmapDrawable) draw).getBitmap();
                if (bit != null) {
                    csvs_bg_iv.setImageBitmap(bit);
                }
            } else {
                csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
            }

        }
        cameraInfoForNameSet(name);
        csvs_uid_tv.setText(did);
        csvs_mac_tv.setText(getCameraMac(did));
        getActicationTime();

    }

    private void cameraInfoForNameSet(String cName) {
        csvs_cameraname_tv.setText(cName);
    }

    private void cameraInfoForTimeSet(String t) {
        csvs_activation_tv.setText(t);
    }

    /**
     * Stored times may be epoch milliseconds with a trailing .0, or text that is already formatted
     * and contains a dash. Example: 1500000000000.0 loses the .0, then is parsed and formatted as
     * yyyy-MM-dd HH:mm:ss in the default time zone; a parse failure leaves the text as it is.
     */
    private void getActicationTime() {
        String time = MySharedPreferenceUtil.getActivationTime(mContext, did);
        if (time.endsWith(".0")) {
            time = time.replace(".0", "");
        }
        if (!time.equals("-1") && !time.contains("-")) {
            try {
                Calendar cal = Calendar.getInstance();
                Date date = new Date();
                date.setTime(Long.parseLong(time));
                cal.setTime(date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time = sdf.format(cal.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "-1", "0" and "" mean unknown. A blank " " is shown at once and the value is fetched
        // from the server. On status 200, a value starting with "14" to "17" is parsed as epoch
        // milliseconds; any other value is saved as received. Saving it lets later opens skip the
        // request. On failure the blank stays.
        if (time.equals("-1") || time.equals("0") || time.equals("")) {
            // The form carries the new-login auth key, did and the saved userid.
            String msg = ParamsForm.getV2Info(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did, MySharedPreferenceUtil.getString(mContext, "userid", ""));
            OkHttpHelper.L().runPost("https://api.vendor-cloud.example/device/v2/public", msg, new BaseCallback() {
                @Override
                public void onResponse(int statusCode, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (statusCode == 200) {
                            if (jsonObject.has("activation_time")) {
                                try {
                                    String time = jsonObject.optString("activation_time");
                                    if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")) {
                                        Date date = new Date(Long.parseLong(time));
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        time = sdf.format(date);
                                        MySharedPreferenceUtil.saveActivationTime(mContext, did, time);
                                    } else {
                                        MySharedPreferenceUtil.saveActivationTime(mContext, did, time);
                                    }

                                    // The response callback posts what 6, so the text is set by
                                    // showHandler instead of inside the callback.
                                    Message message = showHandler.obtainMessage();
                                    message.obj = time;
                                    message.what = 6;
                                    message.sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {

                }
            });

            Message message = showHandler.obtainMessage();
            message.obj = " ";
            message.what = 6;
            message.sendToTarget();
        } else {
            Message message = showHandler.obtainMessage();
            message.obj = time;
            message.what = 6;
            message.sendToTarget();
        }
    }

    private void offlineSet(int r) {
        csvs_gone_hint_tv.setText(r);
    }

    /**
     * Only main owners get a second-password label. A missing or empty stored password also resets
     * the saved open flag to false. Exceptions are printed, and the label is left as it was.
     */
    private void pwdSet() {
        try {
            lawsPwd = DualauthenticationData.getInstance().getLawsPwd(mContext, did);
            lawsPwdStatus = DualauthenticationData.getInstance().getDualauthenticationPwdOpen(mContext, did, false);
            if (permission.equals("camera_major")) {
                if (lawsPwd == null || lawsPwd.isEmpty()) {
                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                    setPwdType(0, lawsPwd);
                } else if (lawsPwdStatus) {
                    setPwdType(1, lawsPwd);
                } else {
                    setPwdType(2, lawsPwd);
                }
                setSpannable(csvs_dualauthentication_pwd_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status parameter hides the field of the same name. 0 and 2 both show the gesture_no
     * text; only 1 shows gesture_has, and other values change nothing.
     */
    private void setPwdType(int status, String lawsPwd1) {
        LogTools.debug("set", "status=" + status);
        if (status == 0) {
            csvs_pwd_dualauthentication_tv.setText(com.common.R.string.gesture_no);
        } else if (status == 1) {
            csvs_pwd_dualauthentication_tv.setText(com.common.R.string.gesture_has);
        } else if (status == 2) {
            csvs_pwd_dualauthentication_tv.setText(com.common.R.string.gesture_no);
        }
    }

    /**
     * Builds a grey hint followed by a theme-colored clickable part without underline. Clearing
     * the text first keeps repeated pwdSet calls from appending it twice. LinkMovementMethod is
     * what lets the ClickableSpan receive taps; the click itself only logs.
     */
    private void setSpannable(TextView tv) {
        tv.setText("");
        SpannableString spanString1 = new SpannableString(getResources().getString(com.common.R.string.dualauthentication_pwd_hint1));
        SpannableString spanString2 = new SpannableString(getResources().getString(com.common.R.string.dualauthentication_pwd_hint2));

        spanString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey)), 0, spanString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color_topbar)), 0, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //span的点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置字体颜色
                ds.setColor(getResources().getColor(R.color.theme_color_topbar));
                ds.setUnderlineText(false);//无下划线
            }

            @Override
            public void onClick(View widget) {
                LogTools.debug("set", "spanStrClick click");//字体点击事件
            }
        };
        spanString2.setSpan(clickableSpan1, 0, spanString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(spanString1);
        tv.append(spanString2);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Undoes the user's flip by reading the saved flag again, run through
     * ThreadPoolExecutorFactory's main pool instead of inside the failure callback.
     */
    private void changedSetupBtnFilaed() {
        ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                setUpTBtn.setChecked(MySharedPreferenceUtil.getDeviceInformationBoloean(getContext(), did, "device_set_up_flag"));
            }
        });
    }

    /**
     * Uses the same labels onClick sets for this switch, applied here from a 2125 reply.
     */
    private void c90sStatusSet(boolean isTrue) {
        if (isTrue) {
            csvs_c90s_switch.setChecked(true);
            tv_c90s.setText(com.common.R.string.apcamera_set_display);
            tv_c90s_hint.setText(com.common.R.string.apcamera_set_text_hind3);

        } else {
            csvs_c90s_switch.setChecked(false);
            tv_c90s.setText(com.common.R.string.apcamera_set_hind);
            tv_c90s_hint.setText(com.common.R.string.apcamera_set_text_hind1);
        }
    }

    private void humanStatusSet(boolean isTrue) {
        if (isTrue) {
            csvs_human_switch.setChecked(true);
        } else {
            csvs_human_switch.setChecked(false);
        }
    }

    private void lowPowerSet(boolean isTrue) {
        mLowPowerTBtn.setChecked(isTrue);
    }

    /**
     * Light mode label: 0 and 1 hide the plan list, and any other value shows it and refreshes the
     * adapter. Values come from AlamOnclickListener and from light plan replies.
     */
    private void o18sModeStatusSet(String i) {
        if ("0".equals(i)) {
            csvs_c18s_model_select_tv.setText(getString(com.common.R.string.csvs_c18s_model_01));
            mLightPlanLayout.setVisibility(View.GONE);
        } else if ("1".equals(i)) {
            csvs_c18s_model_select_tv.setText(getString(com.common.R.string.csvs_c18s_model_02));
            mLightPlanLayout.setVisibility(View.GONE);
        } else {
            csvs_c18s_model_select_tv.setText(getString(com.common.R.string.csvs_c18s_model_03));
            mLightPlanLayout.setVisibility(View.VISIBLE);
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 0 shows the off text; any other value is shown as the number itself.
     */
    private void o18sBrightnessSet(String i) {
        if ("0".equals(i)) {
            o10_brightness_select_tv.setText(com.common.R.string.sensor_close);
        } else {
            o10_brightness_select_tv.setText("" + i);
        }
    }

    private void motionPlanSet(boolean isOpen) {
        statusLight = isOpen;
        if (isOpen) {
            o10_move_select_tvi.setText(com.common.R.string.on);
            o10_light_line_hint.setVisibility(View.VISIBLE);
        } else {
            o10_move_select_tvi.setText(com.common.R.string.off);
            o10_light_line_hint.setVisibility(View.GONE);
        }

    }

    /**
     * Saves the mode number as text, swaps the spinner for the label, then sets the label and hint
     * for 0 to 6; other numbers keep the old text. The work-mode row is rechecked each time.
     */
    private void superLowPowerLowModeSet(int i) {

        String superMode = "" + i;
        MySharedPreferenceUtil.saveMotionAndHumanPowerMode(did, superMode);
        LogTools.debug("set", "mode=" + i);
        csvs_device_low_mode_tv_progress.setVisibility(View.GONE);
        csvs_device_low_mode_tv.setVisibility(View.VISIBLE);
        if (i == 0) {
            csvs_device_low_mode_tv.setText(com.common.R.string.csvs_c18s_model_01);
            csvs_device_low_mode_hint.setText(com.common.R.string.super_lowpower_low_mode_hint2);
        } else if (i == 1) {
            csvs_device_low_mode_tv.setText(com.common.R.string.camera_set_lowpower);
            csvs_device_low_mode_hint.setText(com.common.R.string.super_lowpower_low_mode_hint);
        } else if (i == 2) {
            csvs_device_low_mode_tv.setText(com.common.R.string.super_lowpower_device);
            csvs_device_low_mode_hint.setText(com.common.R.string.super_lowpower_low_mode_hint1);
        } else if (i == 3) {
            csvs_device_low_mode_tv.setText(com.common.R.string.bpg_pir_motion);
            csvs_device_low_mode_hint.setText(com.common.R.string.bpg_pir_motion_tip);
        } else if (i == 4) {
            csvs_device_low_mode_tv.setText(com.common.R.string.bpg_pir_human);
            csvs_device_low_mode_hint.setText(com.common.R.string.bpg_pir_human_tip);
        } else if (i == 5) {
            csvs_device_low_mode_tv.setText(com.common.R.string.bpg_pir_motion_supper);
            csvs_device_low_mode_hint.setText(com.common.R.string.bpg_pir_motion_tip_supper);
        } else if (i == 6) {
            csvs_device_low_mode_tv.setText(com.common.R.string.bpg_pir_human_supper);
            csvs_device_low_mode_hint.setText(com.common.R.string.bpg_pir_human_tip_supper);
        }
        if (LowPowerUtils.canShowDv(did)) {
            csvs_device_work_mode_rl.setVisibility(View.VISIBLE);
            csvs_device_work_mode_hint.setVisibility(View.VISIBLE);
        } else {
            csvs_device_work_mode_rl.setVisibility(View.GONE);
            csvs_device_work_mode_hint.setVisibility(View.GONE);
        }

    }

    /**
     * true shows the low-power recording texts, false the day recording texts.
     */
    private void superLowPowerWorkModeSet(boolean i) {
        LogTools.debug("set", "mode=" + i);
        if (i) {
            csvs_device_work_mode_tv.setText(com.common.R.string.super_lowpower_work_mode_record_low);
            csvs_device_work_mode_hint.setText(com.common.R.string.super_lowpower_work_mode_hint);
        } else {
            csvs_device_work_mode_tv.setText(com.common.R.string.super_lowpower_work_mode_record_day);
            csvs_device_work_mode_hint.setText(com.common.R.string.super_lowpower_work_mode_hint1);
        }
    }

    /**
     * Full query set, sent when the service connects. cgiSendOnline repeats the first three when
     * the layout turns online, and cgiSendDB1 repeats the last two when an online notification
     * arrives.
     */
    private void cgiSendAll() {
        cgiGetC90s();
        cgiSendLightAndSiren();
        cgiGetHuman();
        cgiGetLowPower();
        cgiGetBabyCall();
        cgiGetDB1VolState();
    }

    private void cgiSendOnline() {
        cgiGetC90s();
        cgiGetHuman();
        cgiSendLightAndSiren();
    }

    private void cgiSendDB1() {
        cgiGetBabyCall();
        cgiGetDB1VolState();
    }

    /**
     * Queries the LED setting (cmd 2125, command 1) only when the firmware supports C90s or
     * camera_led is 1; the reply comes back through LowPwerCallBack.
     */
    private void cgiGetC90s() {
        if (SystemVer.supportC90s(getSystemVer(did)) || MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_led").equals("1")) {
            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2125&command=1&loginuse=admin&loginpas=" + pwd, 1);
        }
    }

    private void cgiSetC90s(boolean hide_led) {
        // Command 0 of cmd 2125 writes the setting: hide_led_disable is 1 for a checked switch and
        // 0 otherwise.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2125&command=0&hide_led_disable=" + (hide_led ? 1 : 0) + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    private void cgiGetHuman() {
        // Human tracking is queried only when the saved camera_havehuman_detect flag is 1; the
        // reply arrives as cgi 2127.
        boolean enable = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect").equals("1");
        if (enable) {
            Native_CGI.getHumanTrack(did, pwd);
        }
    }

    private void cgiSetHuman(int istrue) {
        Native_CGI.setHumanTrack(did, pwd, istrue);
    }

    private void cgiGetLowPower() {
        Native_CGI.getLowPowerState(did, pwd);
    }

    private void cgiSetLowPower(boolean istrue) {
        Native_CGI.setLowPowerState(did, pwd, istrue);
    }

    /**
     * Mirrors the light block of otherVisi: it queries the light plan (type 5) when the light mode
     * row can show through its first two routes, brightness for OEM firmware or the light flag,
     * and the motion plan (type 6) when supportLightAndSirenO13AndO10 holds.
     */
    private void cgiSendLightAndSiren() {
        if (SystemVer.supportLightAndSiren(getSystemVer(did)) || (cameraHaveLight != null && "1".equals(cameraHaveLight))) {
            if (SystemVer.supportLightAndSirenOther(getSystemVer(did)) && !SystemVer.isC13S(getSystemVer(did))) {
                Native_CGI.getDevicePlan(did, pwd, 5);
            } else if (cameraHaveLight != null && "1".equals(cameraHaveLight)) {
                Native_CGI.getDevicePlan(did, pwd, 5);
            }

            if (SystemVer.supportOEM(getSystemVer(did))) {
                Native_CGI.getBrightState(did, pwd);
            } else if (cameraHaveLight != null && "1".equals(cameraHaveLight)) {
                Native_CGI.getBrightState(did, pwd);
            }

            if (SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did))) {
                cgiGetMotionPlan();
            }
        }
    }

    private void cgiGetMotionPlan() {
        Native_CGI.getDevicePlan(did, pwd, 6);
    }

    private void cgiSetMotionPlan(int statusLight) {
        // Sends the on/off state with the whole motionPlanList; the parameter hides the field of
        // the same name.
        Native_CGI.setDevicePlanO10AndO13(did, pwd, 6, statusLight, motionPlanList);
    }

    private void cgiGetDB1VolState() {
        Native_CGI.getDB1VolState(did, pwd);
    }

    private void cgiGetBabyCall() {
        Native_CGI.setBabyCall(did, pwd);
    }

    /**
     * Created once with a 60000 ms limit and reused until stopProgressDialog dismisses it; that
     * method also drops the reference, so the next start builds a new one.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 60000L, null);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns the last cameramac value for did, or an empty string when no row matches. dbUtil
     * must already exist, so this only works after initValues has created it.
     */
    private String getCameraMac(String did) {
        dbUtil.open();
        Cursor c = dbUtil.getCameraMac(did);

        String mac = "";

        while (c.moveToNext()) {
            mac = c.getString(c.getColumnIndex("cameramac"));
        }

        c.close();
        dbUtil.close();
        LogTools.LogWe("getmac:" + mac);
        return mac;
    }

    private String getSystemVer(String did) {
        // Firmware version saved per did in system_firm, or 0 when none is stored. Every SystemVer
        // check on this page takes its version from here.
        SharedPreferences share = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);

        String systemver = share.getString(did, "0");
        return systemver;
    }

    private void updateVolView() {
        if (haveMic != null && !haveMic.equals("-1")) {
            updateView();
        } else {
            if (!SystemVer.supportLowPower(getSystemVer(did)) && !SystemVer.supportLightAndSiren(getSystemVer(did))
                    && !SystemVer.isDoorBellVer(did, getSystemVer(did)) && !SystemVer.getIsTCamera(did, getSystemVer(did))) {
                SystemVer.support54(did, getSystemVer(did));
            }
            MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer").equals("1");
        }
    }

    /**
     * 删除设备清除数据
     */
    private void clearinfo() {
        // Sets the multistream mark and empties the stored model, low-power model, firmware
        // version and random password for did.
        String name = MySharedPreferenceUtil.getString(getContext(), "userid", "") + "_Device_MultiStream";
        mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                .putString(did, String.valueOf(2)).commit();
        MySharedPreferenceUtil.saveModel(getContext(), did, "");
        MySharedPreferenceUtil.saveLowerPowerModel(getContext(), did, "");
        MySharedPreferenceUtil.saveSystemVer(getContext(), did, "");
        DualauthenticationData.getInstance().saveRandomPwd(BaseApplication.getContext(), did, "");
    }

    /**
     * Each choice dismisses the dialog, posts what 11 so the label changes at once, and then tells
     * SuperLowPowerManager. Cancel falls to the default case: the dialog closes, and the obtained
     * message is never sent.
     */
    class SuperLowPowerOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Message sg = showHandler.obtainMessage();
            mSuperLowPowerDialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_lowpower_close:
                    sg.what = 11;
                    sg.obj = 0;
                    showHandler.sendMessage(sg);
                    // The manager call comes after the message, so the label changes before the
                    // device confirms.
                    SuperLowPowerManager.l().LowPowrClose();
                    break;
                case R.id.btn_lowpower_lowpower:
                    sg.what = 11;
                    sg.obj = 1;
                    showHandler.sendMessage(sg);
                    SuperLowPowerManager.l().LowPowrOpen();
                    break;
                case R.id.btn_lowpower_super_lowpower:
                    sg.what = 11;
                    sg.obj = 2;
                    showHandler.sendMessage(sg);
                    SuperLowPowerManager.l().superLowPowrOpen();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 超低功耗设置Dialog
     */
    public class SuperLowPowerDialog extends Dialog {
        /**
         * Bottom sheet offering low power off, low power and super low power. The context must be
         * an Activity, since onCreate sizes the window from its display.
         */
        public SuperLowPowerDialog(Context context, int theme) {
            super(context, theme);
            this.ctxt = context;
        }

        private Context ctxt;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.super_lowpower_pop);
            Button btn_close = (Button) findViewById(R.id.btn_lowpower_close);
            Button btn_lowpower = (Button) findViewById(R.id.btn_lowpower_lowpower);
            Button btn_super_lowpower = (Button) findViewById(R.id.btn_lowpower_super_lowpower);
            Button btn_cancel = (Button) findViewById(R.id.btn_lowpower_cancel);
            ImageView iv_line = (ImageView) findViewById(R.id.iv_line);
            ImageView iv_line1 = (ImageView) findViewById(R.id.iv_line1);


            boolean showsuperLowpowerlayout = false;
            boolean superLowpower = false;

            Window dialogWindow = this.getWindow();
            //增加低功耗选项
            String power = MySharedPreferenceUtil.getSupportLowPower(getActivity(), did);
            // A stored support value of 1 hides the super low power option.
            if (!power.equals("-1") && !power.equals("0") && (power.equals("1") || power.equals("1"))) {
                showsuperLowpowerlayout = true;
            }
            String lowMode = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
            // Values 5 or 6 swap the options: super low power shows and plain low power hides.
            if (lowMode.equals("5") || lowMode.equals("6")) {
                superLowpower = true;
            }
            if (showsuperLowpowerlayout) {
                iv_line.setVisibility(View.GONE);
                btn_super_lowpower.setVisibility(View.GONE);
            }
            if (superLowpower) {
                btn_lowpower.setVisibility(View.GONE);
                iv_line1.setVisibility(View.GONE);
                iv_line.setVisibility(View.VISIBLE);
                btn_super_lowpower.setVisibility(View.VISIBLE);
            }
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is 80 pixels narrower than the display.
            lp.width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() - 80;
            lp.alpha = 1.0f;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.AnimationPreview);
            //设置按键
            btn_close.setOnClickListener(new SuperLowPowerOnclickListener());
            btn_lowpower.setOnClickListener(new SuperLowPowerOnclickListener());
            btn_super_lowpower.setOnClickListener(new SuperLowPowerOnclickListener());
            btn_cancel.setOnClickListener(new SuperLowPowerOnclickListener());
        }
    }

    /**
     * The first button sends the plan with mode 0 and keeps the slots; the second empties all 21
     * slots and the adapter before sending mode 1; the third sends the current slots with mode 1.
     * Each posts what 4 with label 0, 1 or 2 to match; cancel only dismisses.
     */
    class AlamOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Message sg = showHandler.obtainMessage();
            mAlamDialog.dismiss();

            switch (v.getId()) {
                case R.id.btn_video_pop_alam:
                    Native_CGI.setDevicePlan(did, pwd, 5, 0, planList);
                    sg.what = 4;
                    sg.obj = "0";
                    showHandler.sendMessage(sg);
                    break;
                case R.id.btn_video_pop_every:
                    for (int i = 0; i < planList.size(); i++) {
                        planList.set(i, 0);
                    }
                    lightPlanListViewAdapter.removePlanAll();
                    Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
                    sg.what = 4;
                    sg.obj = "1";
                    showHandler.sendMessage(sg);
                    break;
                case R.id.btn_video_pop_gre1_alam:
                    Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
                    sg.what = 4;
                    sg.obj = "2";
                    showHandler.sendMessage(sg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooser for the three light modes; its buttons reuse the three csvs_c18s_model labels that
     * o18sModeStatusSet shows.
     */
    public class AlamDialog extends Dialog {
        public AlamDialog(Context context, int theme) {
            super(context, theme);
            this.ctxt = context;
        }

        private Context ctxt;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.video_plan_pop_alam);
            Button btn_close = (Button) findViewById(R.id.btn_video_pop_alam);
            btn_close.setText(getString(com.common.R.string.csvs_c18s_model_01));
            Button btn_lowpower = (Button) findViewById(R.id.btn_video_pop_every);
            btn_lowpower.setText(getString(com.common.R.string.csvs_c18s_model_02));
            Button btn_super_lowpower = (Button) findViewById(R.id.btn_video_pop_gre1_alam);
            btn_super_lowpower.setText(getString(com.common.R.string.csvs_c18s_model_03));
            Button btn_cancel = (Button) findViewById(R.id.btn_video_cancel_alam);
            Window dialogWindow = this.getWindow();
            dialogWindow.setWindowAnimations(R.style.AnimationPreview);
            //设置按键
            btn_close.setOnClickListener(new AlamOnclickListener());
            btn_lowpower.setOnClickListener(new AlamOnclickListener());
            btn_super_lowpower.setOnClickListener(new AlamOnclickListener());
            btn_cancel.setOnClickListener(new AlamOnclickListener());
        }
    }

}

/*
 * Android settings page for one camera, identified by the did and pwd passed in arguments. It
 * shows the snapshot, name, UID, MAC and activation time, and shows or hides each menu row by
 * connection status, sharing permission and the firmware version stored in the "system_firm"
 * preferences. On view creation it binds to BridgeService and registers itself for three
 * callbacks: status changes, low-power/volume/brightness replies, and device plans. Those
 * callbacks post Messages to Handlers, which update the views on the thread that created the
 * fragment. Taps launch other activities or send commands through Native_CGI and NativeCaller. Two
 * 21-slot lists mirror the brightness plan (type 5) and speed plan (type 6), are edited through
 * SCameraSetPushVideoTiming results, and are sent back whole on each change.
 */
package vstc.eye4zx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import object.p2pipcam.utils.GetSnapshotImage;

import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.activity.CDeviceWeakPwdSettingActivity;
import vstc.eye4zx.activity.SCameraNameActivity;
import vstc.eye4zx.activity.SCameraSetPushVideoTiming;
import vstc.eye4zx.activity.SCameraSettingMainActivity;
import vstc.eye4zx.activity.SFirmWareUpgradeActivity;
import vstc.eye4zx.activity.SWifiSettingActivity;
import vstc.eye4zx.activity.cameraset.CameraSetVoiceActivity;
import vstc.eye4zx.activity.devsetting.SEquipmentDescriptionActivity;
import vstc.eye4zx.adapter.PushVideoTimingAdapter;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.camerset.CameraSetBaby;
import vstc.eye4zx.client.ipc.IPClistActivity;
import vstc.eye4zx.client.ipc.IpcCloseActivity;
import vstc.eye4zx.fragment.fragmentBean.MotionDetectStatus;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.set.DualauthenticationPwdOpenActivity;
import vstc.eye4zx.mk.dualauthentication.set.DualauthenticationShareInActivity;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.mk.widgts.VolSelectView;
import vstc.eye4zx.mk.widgts.VolSelectViewCustom;
import vstc.eye4zx.mk.widgts.VolSelectView_NEW;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.LanguageUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.MyListView;
import vstc.eye4zx.widgets.OnCameraSettingListener;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * Acts as the click listener for every row and as the target of the three BridgeService callback
 * interfaces, which onServiceConnected registers and toggleSBind clears.
 */
public class SBasicSettingO10Fragment extends BaseMenuFragment implements
        View.OnClickListener, CameraSettingStatusDao, BridgeService.LowPwerInterface, BridgeService.DevicePlanInterface {
    /**
     * Host listener asked to refresh video format and the whole settings view; set through the
     * setter, or in onCreate when the fragment is recreated.
     */
    OnCameraSettingListener mSBasicSettingFragmentCallBackUpdate;
    private static final String TAG = "SBasicSettingFragment";
    /**
     * Request code that onActivityResult routes to upHandler, as message what 3 for an added plan
     * time or 4 for an edited one.
     */
    public static int MOTION_REQUEST_CODE = 4657;
    /**
     * Request code that onActivityResult routes to upHandler, as message what 1 for an added plan
     * time or 2 for an edited one.
     */
    public static int DUCK_REQUEST_CODE = 4658;

    ////OEM
    private LinearLayout csvs_c18s_layout;
    private RelativeLayout GENIUS_brightness_layout;
    private TextView csvs_c18s_model_select_tv;
    private TextView GENIUS_brightness_select_tv;
    private RelativeLayout mLightPlanLayout;
    private TextView  tv_dusk_switch;
    private TextView  tv_motion_switch;
    private ListView lightPlanListView;
    private LinearLayout o10_light_set_layout;
    private ImageView o10_move_ii;
    private TextView o10_move_select_tvi;
    private RelativeLayout o10_light_line_hint;

    /**
     * Non-null only between onServiceConnected and the unbind branch of toggleSBind; onResume
     * tests it before re-registering the low-power callback.
     */
    protected BridgeService bridgeService;
    /**
     * showHandler message that sets the dusk-plan switch label from "0", "1" or any other value.
     */
    private static final int DUSK_PLAN = 4;
    /**
     * Serves both as the device plan type sent to getDevicePlan/setDevicePlanO10AndO13 and
     * compared with the callback's plantype, and as the showHandler code that updates the
     * brightness label.
     */
    private static final int DEVICE_PLAN_TYPE_BRIGHT = 5;
    /**
     * Plan type for the speed plan, and the showHandler code that updates its on/off label.
     */
    private static final int DEVICE_PLAN_TYPE_SPEED = 6;
    /**
     * Current on/off state of the speed-plan toggle; the device callback sets it through
     * showHandler, and each tap on the move row flips it.
     */
    private boolean statusLight=false;

    /**
     * showHandler code for a volume level reported by LowPwerCallBack.
     */
    private static final int Voide = 3;
    /**
     * showHandler code carrying a Boolean for the low-power toggle.
     */
    private static final int UPDATE_STATUS = 2;
    /**
     * Goes into the rename broadcast; while true the broadcast also carries the current password
     * as "oldpwd".
     */
    private boolean isPwdSuessce = true;
    private LinearLayout csvs_dualauthentication_linear;
    private RelativeLayout csvs_dualauthentication_pwd_relative;
    private TextView csvs_pwd_dualauthentication_tv;
    /**
     * Connection status given at construction; 2 opens the full menu, 8, 9 and 10 show the
     * wrong-password hint, anything else the offline hint.
     */
    public int status;
    private View csvs_dualauthentication_share_line;
    private DatabaseUtil dbUtil = null;
    /**
     * Passed to the description activity; showHandler message 1 hides the description row when the
     * text for the current language is non-empty.
     */
    private String showDeviceEn = "";
    private String showDeviceCn = "";
    private String showDt = "";
    /**
     * False while this fragment wants the service bound. onDestroy sets it true so toggleSBind
     * takes its unbind branch. Both UI handlers drop messages while it is true.
     */
    protected boolean isBindCService = false;
    /**
     * Connection to BridgeService; disconnects are not handled, so bridgeService keeps its last
     * value until toggleSBind clears it.
     */
    protected ServiceConnection cameraAIDL = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires the service's onBind to return a BridgeService.ControllerBinder.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) iBinder;

            bridgeService = controllerBinder.getBridgeService();

            // Registers this fragment for status changes (setPPPPMsgNotifyData), the static
            // low-power slot (LowPwerCallBack) and plan replies (DevicePlanInterfaceCallback).
            // This has to happen before the requests below, so the replies reach this fragment.
            bridgeService.setCameraSettingStatusDao(SBasicSettingO10Fragment.this);
            BridgeService.mLowPwerInterface = SBasicSettingO10Fragment.this;
            BridgeService.setDevicePlanInterface(SBasicSettingO10Fragment.this);
            // Initial queries; their answers come back asynchronously through LowPwerCallBack with
            // the matching command and sub-codes.
            Native_CGI.getLowPowerState(did, pwd);
            Native_CGI.getDB1VolState(did, pwd);
            // Only firmware that passes isGENIUS also fetches the brightness plan and current
            // brightness at connect time; onResume repeats this.
            if (isGENIUS(did)) {
                Native_CGI.getDevicePlan(did,pwd,DEVICE_PLAN_TYPE_BRIGHT);
                Native_CGI.getBrightState(did,pwd);
            }
        }
    };
    private String did;
    private String name;
    private String pwd;
    private String permission;
    private PushVideoTimingAdapter _duskAdapter = null;
    private PushVideoTimingAdapter _motionAdapter = null;
    /**
     * Device information string read in initValues; the voice row shows only when it is non-empty
     * and not "-1".
     */
    private String haveAlex;
    /**
     * Gesture password and its open flag, both reloaded from DualauthenticationData on every
     * pwdSet call.
     */
    private String lawsPwd;
    private boolean lawsPwdStatus;

    /**
     * Codes passed to setPwdType; only PWD_OPEN shows the "has" text.
     */
    private final int PWD_NO = 0;
    private final int PWD_OPEN = 1;
    private final int PWD_CLOSE = 2;
    private RelativeLayout csvs_dualauthentication_share_relative;
    private ImageView csvs_dualauthentication_share_iv;
    private TextView csvs_dualauthentication_pwd_text;
    private ImageView csvs_bg_iv, csvs_bg_gone_iv;
    private ImageView csvs_right_arrow_iv;
    private TextView csvs_cameraname_tv, csvs_uid_tv, csvs_mac_tv, csvs_activation_tv, csvs_gone_hint_tv;
    private RelativeLayout csvs_explain_relative;
    private LinearLayout csvs_itemwhole_linear;
    private RelativeLayout csvs_minor_linear;
    private RelativeLayout csvs_alarm_relative;
    private RelativeLayout csvs_voice_relative;
    private RelativeLayout csvs_wifi_relative;
    private RelativeLayout csvs_pwd_relative;
    private RelativeLayout csvs_upgrade_relative;
    private RelativeLayout csvs_cry_relative;
    private RelativeLayout csvs_reboot_relative;
    private LinearLayout csvs_lower_linear;
    private RelativeLayout csvs_vol_relative;
    private View parenView;
    private Context mContext;
    /**
     * New name returned by the rename screen with result 1004; once set it wins over name on
     * resume and in the next rename request.
     */
    private String rCameraName;

    private LinearLayout csvs_delete_linear;
    /**
     * Reboot confirmation; created at the end of initValues, so initListener can only attach its
     * callback after initValues has run.
     */
    private ExitLoginDialog rebootDailog;
    private ToggleButton mLowPowerTBtn;
    private View csvs_view1, light_plan_tip;
    private View csvs_view2;
    private VolSelectView_NEW lightSelectView;
    private VolSelectViewCustom lightSelectViewCustom;

    private RelativeLayout rl_motion;
    private RelativeLayout rl_list_dusk;


    private MyListView lv_list_motion;
    private MyListView lv_list_dusk;
    private TextView tv_motion_text;
    /**
     * Each holds the three-way OFF/ON/SCHEDULE state of one switch label; the device callback sets
     * them and the change() calls on tap let the user pick a new state.
     */
    private MotionDetectStatus motionStatus;
    private MotionDetectStatus duskStatus;

    /**
     * Adapters behind the two plan lists; each row is keyed by slot index + 1, so key 1 is
     * planList[0] or motionPlanList[0].
     */
    private PushVideoTimingAdapter lightPlanListViewAdapter=null;
    private PushVideoTimingAdapter motionPlanListViewAdapter=null;
    /**
     * Last known brightness, updated by the selector callbacks and by command 2110 replies; it
     * seeds the custom selector's progress when that opens.
     */
    private int brightLevel=0;
    /**
     * Stays -1 until updateStatusHandler receives status 2; every "online" test accepts either
     * this or the constructor's status.
     */
    private int strStatus = -1;
    /**
     * Push setting read from the local database in initValues and echoed back unchanged in the
     * rename broadcast.
     */
    private String push2;

    /**
     * Used by the framework when it recreates the fragment; onCreate then rebuilds the fields from
     * the saved arguments and takes the host from getActivity().
     */
    public SBasicSettingO10Fragment() {
    }
    /**
     * Volume lever bar opened by the volume row with a maximum of 31; its callback sends each
     * chosen value straight to the camera.
     */
    private VolSelectView volSelectView;

    /**
     * The device fields go to the arguments, which onCreate reads back, also when the no-arg
     * constructor recreates the fragment; a recreated one takes the host activity it is attached to.
     */
    public SBasicSettingO10Fragment(String did, String name, String pwd, int status,
                                  SCameraSettingMainActivity sCameraSettingMainActivity) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("name", name);
        args.putString("pwd", pwd);
        args.putInt("status", status);
        setArguments(args);
        this.sCameraSettingMainActivity = sCameraSettingMainActivity;
    }

    /**
     * Host whose tabs r2 to r5 are enabled once the device reports status 2; it must be non-null
     * by then, from the constructor or from onCreate.
     */
    private SCameraSettingMainActivity sCameraSettingMainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be built through the argument
        // constructor (or be given equal arguments) before it is added.
        did = getArguments().getString("did");
        name = getArguments().getString("name");
        pwd = getArguments().getString("pwd");
        status = getArguments().getInt("status");
        if (sCameraSettingMainActivity == null) { // recreated: the host is the activity, as its listener too
            sCameraSettingMainActivity = (SCameraSettingMainActivity) getActivity();
            mSBasicSettingFragmentCallBackUpdate = sCameraSettingMainActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parenView = inflater.inflate(
                R.layout.camerasetting_viewpager_o10_set, null);
        // This context is used for every later intent, database and preference call, and also for
        // bindService/unbindService.
        mContext = parenView.getContext();
        // The order matters: the views must exist before initValues fills them, and initListener
        // needs the reboot dialog that initValues creates.
        initViews(parenView);
        initValues();
        initListener();
        return parenView;
    }

    private void initViews(View view) {
        csvs_bg_iv = (ImageView) view.findViewById(R.id.csvs_bg_iv);
        csvs_bg_gone_iv = (ImageView) view.findViewById(R.id.csvs_bg_gone_iv);
        csvs_right_arrow_iv = (ImageView) view.findViewById(R.id.csvs_right_arrow_iv);
        csvs_cameraname_tv = (TextView) view.findViewById(R.id.csvs_cameraname_tv);
        csvs_uid_tv = (TextView) view.findViewById(R.id.csvs_uid_tv);
        csvs_mac_tv = (TextView) view.findViewById(R.id.csvs_mac_tv);
        csvs_activation_tv = (TextView) view.findViewById(R.id.csvs_activation_tv);
        csvs_gone_hint_tv = (TextView) view.findViewById(R.id.csvs_gone_hint_tv);
        csvs_explain_relative = (RelativeLayout) view.findViewById(R.id.csvs_explain_relative);
        csvs_minor_linear = (RelativeLayout) view.findViewById(R.id.csvs_minor_linear);
        // Rows found here get their click listener at once; the rest are wired in initListener.
        // All of them end up in onClick.
        csvs_minor_linear.setOnClickListener(this);
        csvs_itemwhole_linear = (LinearLayout) view.findViewById(R.id.csvs_itemwhole_linear);
        csvs_voice_relative = (RelativeLayout) view.findViewById(R.id.csvs_voice_relative);
        csvs_wifi_relative = (RelativeLayout) view.findViewById(R.id.csvs_wifi_relative);
        csvs_pwd_relative = (RelativeLayout) view.findViewById(R.id.csvs_pwd_relative);
        csvs_upgrade_relative = (RelativeLayout) view.findViewById(R.id.csvs_upgrade_relative);
        csvs_alarm_relative = (RelativeLayout) view.findViewById(R.id.csvs_alarm_relative);
        csvs_view2 = (View) view.findViewById(R.id.csvs_view2);
        csvs_cry_relative = (RelativeLayout) view.findViewById(R.id.csvs_cry_relative);
        csvs_dualauthentication_linear = (LinearLayout) view.findViewById(R.id.csvs_dualauthentication_linear);
        csvs_dualauthentication_pwd_relative = (RelativeLayout) view.findViewById(R.id.csvs_dualauthentication_pwd_relative);
        csvs_dualauthentication_pwd_relative.setOnClickListener(this);
        csvs_pwd_dualauthentication_tv = (TextView) view.findViewById(R.id.csvs_pwd_dualauthentication_tv);
        csvs_dualauthentication_pwd_text = (TextView) view.findViewById(R.id.csvs_dualauthentication_pwd_text);
        csvs_dualauthentication_share_relative = (RelativeLayout) view.findViewById(R.id.csvs_dualauthentication_share_relative);
        csvs_dualauthentication_share_relative.setOnClickListener(this);
        csvs_dualauthentication_share_iv = (ImageView) view.findViewById(R.id.csvs_dualauthentication_share_iv);
        csvs_dualauthentication_share_line = (View) view.findViewById(R.id.csvs_dualauthentication_share_line);
        csvs_lower_linear = (LinearLayout) view.findViewById(R.id.csvs_lowpower_layout);
        view.findViewById(R.id.csvs_volume_relative).setOnClickListener(this);
        mLowPowerTBtn = (ToggleButton) view.findViewById(R.id.tb_lowpower_switch);
        mLowPowerTBtn.setOnClickListener(this);

        csvs_c18s_layout=(LinearLayout)view.findViewById(R.id.csvs_c18s_layout);
        csvs_c18s_layout.setOnClickListener(this);

        GENIUS_brightness_layout=(RelativeLayout) view.findViewById(R.id.o10_brightness_layout);
        GENIUS_brightness_layout.setOnClickListener(this);
        GENIUS_brightness_select_tv=(TextView)view.findViewById(R.id.o10_brightness_select_tv);
        view.findViewById(R.id.light_model_setting).setOnClickListener(this);
        csvs_c18s_model_select_tv=(TextView)view.findViewById(R.id.csvs_c18s_light_select_tv);
        mLightPlanLayout=(RelativeLayout)view.findViewById(R.id.light_plan_list_layout);
        lightPlanListView=(ListView)view.findViewById(R.id.light_plan_list);

        tv_motion_switch = (TextView) view.findViewById(R.id.tv_motion_switch);
        tv_dusk_switch = (TextView) view.findViewById(R.id.tv_dusk_switch);
        o10_light_set_layout=(LinearLayout)view.findViewById(R.id.o10_light_set_layout);

        o10_move_ii=(ImageView)view.findViewById(R.id.o10_move_ii);
        o10_move_ii.setOnClickListener(this);
        o10_move_select_tvi=(TextView)view.findViewById(R.id.o10_move_select_tvi);
        o10_move_select_tvi.setOnClickListener(this);
        o10_light_line_hint=(RelativeLayout)view.findViewById(R.id.o10_light_line_hint);
        light_plan_tip=view.findViewById(R.id.light_plan_tip);


        csvs_view1 = (View) view.findViewById(R.id.csvs_view1);
        csvs_vol_relative = (RelativeLayout) view.findViewById(R.id.csvs_vol_relative);
        csvs_vol_relative.setOnClickListener(this);
        csvs_reboot_relative = (RelativeLayout) view.findViewById(R.id.csvs_reboot_relative);
        csvs_delete_linear = (LinearLayout) view.findViewById(R.id.csvs_delete_linear);

        rl_motion = (RelativeLayout) view.findViewById(R.id.rl_motion);
        rl_list_dusk = (RelativeLayout) view.findViewById(R.id.rl_list_dusk);
        lv_list_motion = (MyListView) view.findViewById(R.id.lv_list_motion);
        lv_list_dusk = (MyListView) view.findViewById(R.id.lv_list_dusk);
        lv_list_motion.addFooterView(new ViewStub(mContext));
        lv_list_dusk.addFooterView(new ViewStub(mContext));
        tv_motion_text = (TextView) view.findViewById(R.id.tv_motion_text);

        lightSelectView=(VolSelectView_NEW)view.findViewById(R.id.mkvolselect);
        // On firmware with OEM support the value is sent as brightness and posted as message 5 to
        // refresh the label. For example, vol 40 sets brightness 40, stores brightLevel 40 and
        // shows "40". Other firmware receives the same number as a DB1 volume string.
        lightSelectView.setVolSelectViewCallBack(new VolSelectView_NEW.VolSelectViewCallBack() {
            @Override
            public void setVol(int vol) {
                if (SystemVer.supportOEM(getSystemVer(did))){
                    Native_CGI.setBrightState(did,pwd,vol);
                    Message brightmsg = showHandler.obtainMessage();
                    brightmsg.what=5;
                    brightmsg.obj=""+vol;
                    brightLevel=vol;
                    showHandler.sendMessage(brightmsg);
                }else {
                    Native_CGI.setDB1VolState(did, pwd, "" + vol);
                }
            }
        });
        lightSelectView.setIsLeverBar(false);

        // Same callback as the bar above, but this one is opened from the brightness row, with
        // BRIGHT type and a range of 100.
        lightSelectViewCustom=(VolSelectViewCustom)view.findViewById(R.id.mkvolselectcustom);
        lightSelectViewCustom.setVolSelectViewCallBack(new VolSelectViewCustom.VolSelectViewCallBack() {
            @Override
            public void setVol(int vol) {
                if (SystemVer.supportOEM(getSystemVer(did))){
                    Native_CGI.setBrightState(did,pwd,vol);
                    Message brightmsg = showHandler.obtainMessage();
                    brightmsg.what=5;
                    brightmsg.obj=""+vol;
                    brightLevel=vol;
                    showHandler.sendMessage(brightmsg);
                }else {
                    Native_CGI.setDB1VolState(did, pwd, "" + vol);
                }
            }
        });
        lightSelectViewCustom.setIsLeverBar(false);

        view.findViewById(R.id.rl_list_push_add).setOnClickListener(this);
        view.findViewById(R.id.tv_list_push1).setOnClickListener(this);
        lightPlanListViewAdapter=new PushVideoTimingAdapter(mContext);
        lv_list_dusk.setAdapter(lightPlanListViewAdapter);
        // Tapping a dusk row opens the time editor in edit mode (type 1) with that row's slot key
        // and encoded time. Its result comes back under request 1002 as 2012 (edit) or 2013
        // (delete).
        lv_list_dusk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter entry is a map with a single key→value pair, the slot key and the
                // encoded time, so the first entry is the whole row. The list position has to
                // match the adapter's list order.
                Map<Integer,Integer> gMap = lightPlanListViewAdapter.movetiming.get(position);
                int value = gMap.entrySet().iterator().next().getValue();
                int key = gMap.entrySet().iterator().next().getKey();
                Intent DuckIntent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                DuckIntent.putExtra("type", 1);
                DuckIntent.putExtra("value",value);
                DuckIntent.putExtra("key", key);
                startActivityForResult(DuckIntent, 1002);
            }
        });

        motionPlanListViewAdapter=new PushVideoTimingAdapter(mContext);
        lv_list_motion.setAdapter(motionPlanListViewAdapter);
        // Same edit flow as the dusk list, but the result comes back under request 1003 and
        // changes motionPlanList.
        lv_list_motion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<Integer,Integer> gMap = motionPlanListViewAdapter.movetiming.get(position);
                int value = gMap.entrySet().iterator().next().getValue();
                int key = gMap.entrySet().iterator().next().getKey();
                Intent motionIntent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                motionIntent.putExtra("type", 1);
                motionIntent.putExtra("value",value);
                motionIntent.putExtra("key", key);
                startActivityForResult(motionIntent, 1003);
            }
        });

        volSelectView = (VolSelectView) view.findViewById(R.id.mkvolselect2);
        volSelectView.setIsLeverBar(true);
        volSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int vol) {
                // Stored first so the lever bar reopens at the last chosen value; the command then
                // carries the value in a camera_control.cgi request with the device password.
                involume = vol;
                NativeCaller.TransferMessage(did,
                        "camera_control.cgi?param=24&value="+vol
                                +"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);

            }
        });
    }

    /**
     * Shows the gesture-password section only to a "camera_major" user on an online device, and
     * hides the ordinary password row in that case. An empty stored password also resets the saved
     * open flag to false and shows PWD_NO. Any exception is caught, including a null permission,
     * and leaves visibility as it was. Called from initValues, onResume, result 1016 and every
     * status message.
     */
    private void pwdSet(){
        try {
            lawsPwd = DualauthenticationData.getInstance().getLawsPwd(mContext,did);
            lawsPwdStatus = DualauthenticationData.getInstance().getDualauthenticationPwdOpen(mContext,did,false);
            if (permission.equals("camera_major")){
                if (status == 2 || strStatus == 2){
                    csvs_pwd_relative.setVisibility(View.GONE);
                    csvs_dualauthentication_linear.setVisibility(View.VISIBLE);
                    if (lawsPwd == null || lawsPwd.isEmpty()){
                        DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext,did,false);
                        setPwdType(PWD_NO,lawsPwd);
                    } else if (lawsPwdStatus){
                        setPwdType(PWD_OPEN,lawsPwd);
                    } else {
                        setPwdType(PWD_CLOSE,lawsPwd);
                    }
                    setSpannable(csvs_dualauthentication_pwd_text);
                }else {
                    csvs_dualauthentication_linear.setVisibility(View.GONE);
                }
            }else {
                csvs_dualauthentication_linear.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * Only PWD_OPEN gives the "has" text; PWD_NO and PWD_CLOSE both show gesture_no, and other
     * codes leave the text unchanged.
     */
    public void setPwdType(int pwdNo, String lawsPwd){
        LogTools.info("set", "status="+pwdNo);
        if (pwdNo == PWD_NO){
            csvs_pwd_dualauthentication_tv.setText(R.string.gesture_no);
        }else if (pwdNo == PWD_OPEN){
            csvs_pwd_dualauthentication_tv.setText(R.string.gesture_has);
        }else if (pwdNo == PWD_CLOSE){
            csvs_pwd_dualauthentication_tv.setText(R.string.gesture_no);
        }
    }

    /**
     * Builds the hint as grey text followed by theme-coloured clickable text; the click handler
     * only logs.
     */
    public void setSpannable(TextView textView){
        textView.setText("");
        SpannableString spannableString1 = new SpannableString(getResources().getString(R.string.dualauthentication_pwd_hint1));
        SpannableString spannableString2 = new SpannableString(getResources().getString(R.string.dualauthentication_pwd_hint2));
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey)),0,spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color_topbar)),0,spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LogTools.info("set", "spanStrClick click");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The colour is set again after super because ClickableSpan's default drawing
                // applies the link colour.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color_topbar));
                ds.setUnderlineText(false);    // 去除下划线
            }
        }, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString1);
        textView.append(spannableString2);
        // Without LinkMovementMethod, touches on the TextView never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
    /**
     * For a "camera_minor" (shared) user, hides every settings block, shows the minor row and
     * prepares the dialog that row opens. An OK result from the dialog sets result 20 on the host
     * and finishes it. Both handlers call this after each message, so a status update that
     * re-shows rows is overridden again for minor users.
     */
    private void minorUpdate(){
        if (permission.equals("camera_minor")){
            csvs_bg_gone_iv.setVisibility(View.VISIBLE);
            csvs_minor_linear.setVisibility(View.VISIBLE);
            csvs_explain_relative.setVisibility(View.GONE);
            csvs_gone_hint_tv.setVisibility(View.GONE);
            csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
            csvs_itemwhole_linear.setVisibility(View.GONE);
             csvs_c18s_layout.setVisibility(View.GONE);
            csvs_lower_linear.setVisibility(View.GONE);
            o10_light_set_layout.setVisibility(View.GONE);
            csvs_reboot_relative.setVisibility(View.GONE);
            csvs_vol_relative.setVisibility(View.GONE);
            csvs_delete_linear.setVisibility(View.GONE);
            mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_SHARE_MINOR, new DualAuthenticationTwoDialog.onSelectListennner() {
                @Override
                public void onFinsh(int reslut, String strMsg) {
                    if (reslut == DualAuthenticationTwoDialog.OK){
                        getActivity().setResult(20);
                        getActivity().finish();
                    }
                }
            });
        }else {
            csvs_minor_linear.setVisibility(View.GONE);
        }
    }
    @Override
    public void initValues() {
        // Device model string; an empty value, or the stored text "null", hides the description
        // row in the online branch.
        String str = MySharedPreferenceUtil.getModel(mContext, did);
        haveAlex = MySharedPreferenceUtil.getDeviceInformation(getContext(),did,"camera_have_alex");
        permission = DualauthenticationData.getInstance().getPermission(did);
        // isBindCService is still false here, so this call binds BridgeService; callbacks only
        // start once onServiceConnected runs.
        toggleSBind();
        motionStatus = new MotionDetectStatus();
        duskStatus = new MotionDetectStatus();
        // The helper is opened and closed around each query; getCameraMac below reopens the same
        // instance.
        dbUtil = new DatabaseUtil(mContext);
        dbUtil.open();
        push2 = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
        if (drawable != null) {
            // Assumes any stored snapshot is a BitmapDrawable. A non-null drawable with a null
            // bitmap leaves the image view untouched rather than showing the default.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                csvs_bg_iv.setImageBitmap(bitmap);
            }
        } else {
            csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
        }
        // Must run after permission is loaded above, because pwdSet tests it.
        pwdSet();
        csvs_cameraname_tv.setText(name);
        // Same visibility choice as updateStatusHandler makes later: status 2 shows the menu,
        // 8/9/10 the wrong-password hint, others the offline hint.
        if (status == 2 || strStatus == 2) {
            csvs_bg_gone_iv.setVisibility(View.GONE);
            csvs_gone_hint_tv.setVisibility(View.GONE);
            csvs_itemwhole_linear.setVisibility(View.VISIBLE);
            csvs_reboot_relative.setVisibility(View.VISIBLE);
            csvs_vol_relative.setVisibility(View.VISIBLE);
            // Low-power row only for firmware that supportLowPower accepts; the other branches
            // hide it under the same test.
            if(SystemVer.supportLowPower(getSystemVer(did)))
            csvs_lower_linear.setVisibility(View.VISIBLE);
            // Light and siren blocks only for firmware that isGENIUS accepts.
            if (isGENIUS(did)) {
                csvs_c18s_layout.setVisibility(View.VISIBLE);
                o10_light_set_layout.setVisibility(View.VISIBLE);
                GENIUS_brightness_layout.setVisibility(View.VISIBLE);
            }
            if (haveAlex!=null&&haveAlex.length() > 0 && !haveAlex.equals("") && !haveAlex.equals("-1")) {
                csvs_voice_relative.setVisibility(View.VISIBLE);
            }else{
                csvs_voice_relative.setVisibility(View.GONE);
            }

            if (str == null || str.equals("") || str.equals("null")) {
                csvs_explain_relative.setVisibility(View.GONE);

            } else {
                if (LanguageUtil.isLunarSetting()) {

                } else if (LanguageUtil.isEnLanguage()) {

                }
            }

        } else if (status == 8 || status == 9 || status == 10) {
            csvs_bg_gone_iv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
            csvs_itemwhole_linear.setVisibility(View.GONE);
            csvs_reboot_relative.setVisibility(View.GONE);
            csvs_vol_relative.setVisibility(View.GONE);
            if(SystemVer.supportLowPower(getSystemVer(did)))
                csvs_lower_linear.setVisibility(View.GONE);
        } else {
            csvs_bg_gone_iv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setText(R.string.cameraset_camera_offline);
            csvs_itemwhole_linear.setVisibility(View.GONE);
            csvs_reboot_relative.setVisibility(View.GONE);
            csvs_vol_relative.setVisibility(View.GONE);
            if(SystemVer.supportLowPower(getSystemVer(did)))
                csvs_lower_linear.setVisibility(View.GONE);
        }
        csvs_uid_tv.setText(did);
        csvs_mac_tv.setText(getCameraMac(did));
        String activationTime = MySharedPreferenceUtil.getActivationTime(mContext, did);
        // Strips a trailing ".0" from the stored time, for example "123.0" becomes "123"; replace
        // removes every ".0" in the string, not just the last one. The stored value must be
        // non-null.
        if (activationTime.endsWith(".0")) {
            activationTime = activationTime.replace(".0", "");
        }
        // "-1" shows a blank instead of a time.
        if (activationTime.equals("-1")) {
            csvs_activation_tv.setText(" ");
        } else {
            csvs_activation_tv.setText(activationTime);

        }

        // 支持硬件报警且为中文时显示
        if (MySharedPreferenceUtil.getAlarmSupport(mContext, did).equals("1")) {
            if (LanguageUtil.isZhLunarSetting()) {
                csvs_alarm_relative.setVisibility(View.VISIBLE);
            }
        }
        csvs_alarm_relative.getVisibility();
        // The cry-detection row is shown for baby or MP3 firmware, and the divider csvs_view2
        // follows that row's visibility.
        if (SystemVer.isBaByVer(did, getSystemVer(did))
                || (SystemVer.isMP3Ver(did, getSystemVer(did)))) {
            csvs_cry_relative.setVisibility(View.VISIBLE);
        }

        if (csvs_cry_relative.getVisibility() == View.VISIBLE ) {
            csvs_view2.setVisibility(View.VISIBLE);
        } else {
            csvs_view2.setVisibility(View.GONE);
        }
        rebootDailog = new ExitLoginDialog(mContext);
        // Runs last so a minor user's hidden layout wins over anything shown above.
        minorUpdate();
    }

    @Override
    public void initListener() {
        csvs_right_arrow_iv.setOnClickListener(this);
        csvs_voice_relative.setOnClickListener(this);
        csvs_wifi_relative.setOnClickListener(this);
        csvs_pwd_relative.setOnClickListener(this);
        csvs_upgrade_relative.setOnClickListener(this);
        csvs_alarm_relative.setOnClickListener(this);
        csvs_cry_relative.setOnClickListener(this);
        csvs_delete_linear.setOnClickListener(this);
        csvs_reboot_relative.setOnClickListener(this);
        csvs_explain_relative.setOnClickListener(this);

        tv_motion_switch.setOnClickListener(this);
        tv_dusk_switch.setOnClickListener(this);
        // Only flag 2 from the dialog reboots. The host then gets result 1010 and finishes,
        // matching what the request-1010 path does.
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int falg, int position) {
                if (falg == 2) {
                    NativeCaller.PPPPRebootDevice(did);
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * The low-power callback is one static slot shared by everyone who sets it, so it is pointed
     * back at this fragment on every resume while bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bridgeService != null) {

            BridgeService.mLowPwerInterface = SBasicSettingO10Fragment.this;
        }
        if (rCameraName != null) {
            csvs_cameraname_tv.setText(rCameraName);
        }
        // Re-reads the gesture password state, which the gesture screen may have changed while
        // this fragment was paused.
        pwdSet();
        if (isGENIUS(did)) {
            Native_CGI.getDevicePlan(did,pwd,DEVICE_PLAN_TYPE_BRIGHT);
            Native_CGI.getBrightState(did,pwd);
        }
        // Speed plan refreshed for every firmware, brightness plan only for GENIUS; answers arrive
        // in DevicePlanInterfaceCallback.
        Native_CGI.getDevicePlan(did, pwd, DEVICE_PLAN_TYPE_SPEED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment for unbinding before toggleSBind runs; toggleSBind then sets the flag
        // back to false, so after destruction the handlers rely on isAdded() to drop late
        // messages.
        isBindCService = true;
        toggleSBind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Minor users cannot rename; a null permission is let through.
            case R.id.csvs_right_arrow_iv:
                if (permission != null) {
                    if (permission.equals("camera_minor")) return;
                }
                Intent intent1 = new Intent(mContext, SCameraNameActivity.class);

                // A name renamed in this session takes priority over the constructor's name.
                if (rCameraName != null && !rCameraName.equals("")) {
                    intent1.putExtra("camera_name", rCameraName);
                } else {
                    intent1.putExtra("camera_name", name);
                }
                intent1.putExtra("cameraid", did);
                intent1.putExtra("camera_pwd", pwd);
                // Request code 2022 is not checked; the rename result is recognised by result code
                // 1004 alone.
                startActivityForResult(intent1, 2022);
                break;
            case R.id.csvs_voice_relative:
                Intent intent = new Intent(mContext, CameraSetVoiceActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_pwd", pwd);
                startActivityForResult(intent,1017);
                break;
            case R.id.csvs_wifi_relative:
                Intent intent2 = new Intent(mContext, SWifiSettingActivity.class);
                intent2.putExtra("cameraid", did);
                intent2.putExtra("camera_pwd", pwd);
                startActivity(intent2);
                break;
            case R.id.csvs_pwd_relative:
                // Either the status passed in at construction or a later status update can mark
                // the device online.
                if (status == 2 || strStatus == 2){
                    Intent intent3 = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                    intent3.putExtra("camera_pwd", pwd);
                    intent3.putExtra("cameraid", did);
                    intent3.putExtra("camera_name", name);
                    intent3.putExtra("pppp_status", status);
                    startActivityForResult(intent3, 1010);
                }else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.csvs_upgrade_relative:
                // Upgrade uses request 1010, so on return onActivityResult finishes the host
                // whatever the result.
                if (status == 2 || strStatus == 2){
                    Intent intent4 = new Intent(mContext, SFirmWareUpgradeActivity.class);

                    intent4.putExtra("cameraid", did);
                    startActivityForResult(intent4, 1010);
                }else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.csvs_alarm_relative:
                LogTools.d("api", "alarm_center_id:"+ MySharedPreferenceUtil.getAlarmStatue(mContext,did));
                // A stored alarm status of -1 opens the IPC list screen; any other value opens the
                // close screen, with the same extras.
                if(MySharedPreferenceUtil.getAlarmStatue(mContext,did)==-1) {
                    Intent intent5 = new Intent(mContext, IPClistActivity.class);
                    intent5.putExtra("camera_name", name);
                    intent5.putExtra("cameraid", did);
                    intent5.putExtra("camera_pwd", pwd);
                    startActivity(intent5);
                }
                else{
                    Intent intent5 = new Intent(mContext, IpcCloseActivity.class);
                    intent5.putExtra("camera_name", name);
                    intent5.putExtra("cameraid", did);
                    intent5.putExtra("camera_pwd", pwd);
                    startActivity(intent5);
                }
                break;
            case R.id.csvs_cry_relative:
                Intent intent6 = new Intent(mContext, CameraSetBaby.class);
                intent6.putExtra("cameraid", did);
                intent6.putExtra("camera_pwd", pwd);
                startActivity(intent6);
                break;
            case R.id.csvs_delete_linear:
                // 弹出删除确认对话框
                new AlertDialog.Builder(mContext)
                        .setMessage(
                                getResources().getString(R.string.del_alert))
                        .setPositiveButton(
                                getResources().getString(R.string.str_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Removes the device through the dual-authentication
                                        // helper, then result 20 tells the host the device is
                                        // gone.
                                        DualauthenticationUtils.deleteDualauthenticationDevice(mContext, did, pwd);

                                        getActivity().setResult(20);
                                        getActivity().finish();
                                    }
                                })
                        .setNegativeButton(
                                getResources().getString(R.string.str_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            case R.id.csvs_reboot_relative:
                rebootDailog.showDialog(4);
                break;
            case R.id.csvs_minor_linear:
                // The dialog exists only after minorUpdate has run for a "camera_minor" user; for
                // others the tap does nothing.
                if (mDualAuthenticationTwoDialog != null) {
                    mDualAuthenticationTwoDialog.showDialog(did);
                }
                break;
            case R.id.csvs_dualauthentication_pwd_relative:
                // Result 1016 from the gesture screen re-runs pwdSet to refresh the label.
                if (status == 2 || strStatus == 2){
                    Intent intentGesture = new Intent(mContext, DualauthenticationPwdOpenActivity.class);
                    intentGesture.putExtra("camera_pwd", pwd);
                    intentGesture.putExtra("cameraid", did);
                    intentGesture.putExtra("camera_name", name);
                    intentGesture.putExtra("pppp_status", status);
                    startActivityForResult(intentGesture, 1016);
                }else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.csvs_dualauthentication_share_relative: {
                Intent intent7 = new Intent(mContext, DualauthenticationShareInActivity.class);
                LogTools.info("set", "share name="+name+", did="+did);
                intent7.putExtra("camera_name",name);
                intent7.putExtra("cameraid", did);
                intent7.putExtra("camera_pwd", pwd);
                startActivity(intent7);
                break;
            }
            case R.id.csvs_explain_relative:
                Intent descriptionIntent = new Intent(mContext, SEquipmentDescriptionActivity.class);
                descriptionIntent.putExtra("cameraid", did);
                descriptionIntent.putExtra("summary_en",showDeviceEn);
                descriptionIntent.putExtra("summary_cn",showDeviceCn);
                descriptionIntent.putExtra("showDt",showDt);
                startActivity(descriptionIntent);
                break;
            case R.id.tb_lowpower_switch:
                // A ToggleButton flips its checked state before click listeners run, so
                // isChecked() here is the newly requested state.
                Native_CGI.setLowPowerState(did, pwd, mLowPowerTBtn.isChecked());
                break;
            case R.id.csvs_vol_relative:
                // The lever bar opens with a maximum of 31 at the last known volume, which comes
                // from the user or from an "involume" callback.
                volSelectView.rest2LeverBar(true, 31);
                volSelectView.setProgress(involume);
                volSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.csvs_volume_relative:
                lightSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.o10_move_ii:
            case R.id.o10_move_select_tvi:
                // Flips the speed plan: sends the current motionPlanList with enable 0 or 1, saves
                // the same 0/1 under the motion schedule key, and updates the label and hint line.
                if(statusLight){
                    statusLight=false;
                    Native_CGI.setDevicePlanO10AndO13(did,pwd,DEVICE_PLAN_TYPE_SPEED,0,motionPlanList);
                    MySharedPreferenceUtil.saveDeviceInfoInt(mContext, did, "device_infomation_motion_schedule",0);
                    o10_move_select_tvi.setText(R.string.off);
                    o10_light_line_hint.setVisibility(View.GONE);
                }else {
                    statusLight=true;
                    Native_CGI.setDevicePlanO10AndO13(did,pwd,DEVICE_PLAN_TYPE_SPEED,1,motionPlanList);
                    o10_move_select_tvi.setText(R.string.on);
                    o10_light_line_hint.setVisibility(View.VISIBLE);
                    MySharedPreferenceUtil.saveDeviceInfoInt(mContext, did, "device_infomation_motion_schedule",1);
                }
                break;
            case R.id.o10_brightness_layout:
                lightSelectViewCustom.setVisibility(View.VISIBLE);
                lightSelectViewCustom.setViewType(VolSelectViewCustom.SeekType.BRIGHT);
                // The bright range is 0–100, and the bar opens at brightLevel, which is 0 until
                // the device or the user sets it.
                lightSelectViewCustom.rest2LeverBar(true,100);
                lightSelectViewCustom.setProgress(brightLevel);
                break;
            case R.id.tv_dusk_switch:
                // The literal 5 below is DEVICE_PLAN_TYPE_BRIGHT. SCHEDULE sends enable 1 with the
                // stored slots, OFF sends enable 0, and ON zeroes every slot and sends enable 1,
                // so the plan is on with no time ranges. The chosen state is saved, and
                // DevicePlanInterfaceCallback later reads it to tell ON from SCHEDULE when the
                // device reports the plan enabled.
                duskStatus.change(getActivity(), tv_dusk_switch, new RxOnFinishListenner<Integer>() {
                    @Override
                    public void onFinish(Integer status) {
                        if (status == MotionDetectStatus.SCHEDULE) {//开启计划
                            rl_list_dusk.setVisibility(View.VISIBLE);
                            Native_CGI.setDevicePlanO10AndO13(did, pwd, 5, 1, planList);

                        } else if (status == MotionDetectStatus.OFF) {//关闭计划
                            Native_CGI.setDevicePlanO10AndO13(did, pwd, 5, 0, planList);
                            rl_list_dusk.setVisibility(View.GONE);
                        } else if (status == MotionDetectStatus.ON) {
                            for (int i = 0; i < planList.size(); i++) {
                                planList.set(i,0);
                            }
                            Native_CGI.setDevicePlanO10AndO13(did, pwd, 5, 1, planList);
                            rl_list_dusk.setVisibility(View.GONE);
                        }
                        MySharedPreferenceUtil.saveDeviceInfoInt(mContext, did, "device_infomation_dusk_schedule", status);
                    }
                });
                break;
            case R.id.tv_motion_switch:
                // Same three-way handling as the dusk switch, applied to motionPlanList and saved
                // under the motion schedule key.
                motionStatus.change(getActivity(), tv_motion_switch, new RxOnFinishListenner<Integer>() {
                    @Override
                    public void onFinish(Integer status) {
                        if (status == MotionDetectStatus.SCHEDULE) {//开启计划
                            rl_motion.setVisibility(View.VISIBLE);
                            Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_SPEED, 1, motionPlanList);

                        } else if (status == MotionDetectStatus.OFF) {//关闭计划
                            Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_SPEED, 0, motionPlanList);
                            rl_motion.setVisibility(View.GONE);
                            rl_motion.setVisibility(View.GONE);
                        } else if (status == MotionDetectStatus.ON) {
                            for (int i = 0; i < planList.size(); i++) {
                                motionPlanList.set(i, 0);
                            }
                            Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_SPEED, 1, motionPlanList);
                            rl_motion.setVisibility(View.GONE);
                        }
                        MySharedPreferenceUtil.saveDeviceInfoInt(mContext, did, "device_infomation_motion_schedule", status);
                    }
                });
                break;
            case R.id.rl_list_push_add:
                // At most 21 rows, one per plan slot; type 0 opens the editor for a new time, and
                // its result arrives as 2011 under request 1002.
                if (lightPlanListViewAdapter.getCount() >= 21) return;
                Intent push_ii = new Intent(mContext, SCameraSetPushVideoTiming.class);
                push_ii.putExtra("type", 0);
                startActivityForResult(push_ii, 1002);
                break;
            case R.id.tv_list_push1:
                // Same 21-row cap for the motion list; the result arrives under request 1003.
                if (motionPlanListViewAdapter.getCount() >= 21) return;
                Intent push_ii2 = new Intent(mContext, SCameraSetPushVideoTiming.class);
                push_ii2.putExtra("type", 0);
                startActivityForResult(push_ii2, 1003);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.e("onActivityResult:" + resultCode);
        // Matched on result code alone. It updates the name label and sends the camera-info
        // broadcast; data must be non-null.
        if (resultCode == 1004) {
            rCameraName = data.getStringExtra("camera_name");
            csvs_cameraname_tv.setText(rCameraName);
            Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_name", rCameraName);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_user", "admin");
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("camera_old_id", did);
            intent.putExtra("camera_option", 2);
            intent.putExtra("camera_push2", push2);
            intent.putExtra("isPwdSuessce", isPwdSuessce);
            intent.putExtra("modify_device_type",1);
            if (isPwdSuessce) {
                intent.putExtra("oldpwd", pwd);
            }
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
        // Voice settings return 1017 to ask the host to refresh its video format view.
        if (requestCode == 1017) {
            if (resultCode == 1017) {
                if (mSBasicSettingFragmentCallBackUpdate != null) {
                    mSBasicSettingFragmentCallBackUpdate.updateVideoFormat();
                }
            }
        }
        // Any return from a request-1010 screen (password or upgrade) finishes the host; only
        // result 1010 is passed on to the host's caller.
        if(requestCode==1010) {
            if (resultCode == 1010) {
                ((Activity) mContext).setResult(1010);
            }
            ((Activity) mContext).finish();
        }
        if (requestCode == 1016) {
            if (resultCode == 1016) {
                pwdSet();
            }
        }
        // Times from these two request codes are not stored in the slot lists; they go to
        // upHandler, which keeps them in pushplan. A missing key (-1) on an edit returns before
        // the super call.
        if(requestCode== MOTION_REQUEST_CODE){//移动侦测计划jni时间保存
            if(resultCode==2011) {
                int jnitime = data.getIntExtra("jnitime", 1);
                Message m = new Message();
                m.what = 3;
                m.arg1 = jnitime;
                upHandler.sendMessage(m);
            }
            if(resultCode==2012) {
                int jnitime = data.getIntExtra("jnitime",  1);
                int intExtra = data.getIntExtra("key", -1);
                if(intExtra==-1) return;
                Message m = new Message();
                m.what = 4;
                m.arg1 = jnitime;
                m.arg2 = intExtra;
                upHandler.sendMessage(m);
            }
        }else if(requestCode== DUCK_REQUEST_CODE){  //防护计划jni时间保存
            if(resultCode==2011) {
                int jnitime = data.getIntExtra("jnitime", 1);
                Message m = new Message();
                m.what = 1;
                m.arg1 = jnitime;
                upHandler.sendMessage(m);
            }
            if(resultCode==2012) {
                int jnitime = data.getIntExtra("jnitime",  1);
                int intExtra = data.getIntExtra("key", -1);
                if(intExtra==-1) return;
                Message m = new Message();
                m.what = 2;
                m.arg1 = jnitime;
                m.arg2 = intExtra;
                upHandler.sendMessage(m);
            }
        }
        if(requestCode == 1002) {  //防护计划
            // Add: the time goes into the first empty (0) slot, or slot 0 if none is empty. For
            // example, with slots [t1, t2, 0, …] the index is 2, the row key is 3, and the whole
            // list is sent with enable 1.
            if (resultCode == 2011) {
                int jnitime = data.getIntExtra("jnitime", 1);
                int index = 0;
                for (int i = 0; i < planList.size(); i++) {
                    if (planList.get(i)==0) {
                        index = i;
                        break;
                    }
                }
                planList.set(index,jnitime);
                lightPlanListViewAdapter.removePlan(index+1);
                lightPlanListViewAdapter.addPlan(index+1,jnitime);
                Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_BRIGHT, 1, planList);
            }
            // Edit: the 1-based row key maps to slot key-1, so key 3 rewrites planList[2]; the row
            // is removed and re-added with the new time.
            if (resultCode == 2012) {
                int jnitime = data.getIntExtra("jnitime", 1);
                int intExtra = data.getIntExtra("key", -1);
                if (intExtra == -1) return;
                planList.set(intExtra-1,jnitime);
                lightPlanListViewAdapter.removePlan(intExtra);
                lightPlanListViewAdapter.addPlan(intExtra,jnitime);
                Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_BRIGHT, 1, planList);
            }
            // Delete: the slot becomes 0 and its row is removed; the device still receives enable
            // 1 with the shortened plan.
            if (resultCode == 2013) {
                int intExtra = data.getIntExtra("key", -1);
                if (intExtra == -1) return;
                planList.set(intExtra-1,0);
                lightPlanListViewAdapter.removePlan(intExtra);
                Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_BRIGHT, 1, planList);
            }
            // Reached only if no branch above returned early on a missing key.
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
        if(requestCode == 1003) { //移动侦测
            // Same add/edit/delete handling as request 1002, applied to motionPlanList and sent as
            // the speed plan.
            if (resultCode == 2011) {
                int jnitime = data.getIntExtra("jnitime", 1);
                int index = 0;
                for (int i = 0; i < motionPlanList.size(); i++) {
                    if (motionPlanList.get(i)==0) {
                        index = i;
                        break;
                    }
                }
                motionPlanList.set(index,jnitime);
                motionPlanListViewAdapter.removePlan(index+1);
                motionPlanListViewAdapter.addPlan(index+1,jnitime);
                Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_SPEED, 1, motionPlanList);
            }
            if (resultCode == 2012) {
                int jnitime = data.getIntExtra("jnitime", 1);
                int intExtra = data.getIntExtra("key", -1);
                if (intExtra == -1) return;
                motionPlanList.set(intExtra-1,jnitime);
                motionPlanListViewAdapter.removePlan(intExtra);
                motionPlanListViewAdapter.addPlan(intExtra,jnitime);
                Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_SPEED, 1, motionPlanList);
            }
            if (resultCode == 2013) {
                int intExtra = data.getIntExtra("key", -1);
                if (intExtra == -1) return;
                motionPlanList.set(intExtra-1,0);
                motionPlanListViewAdapter.removePlan(intExtra);
                Native_CGI.setDevicePlanO10AndO13(did, pwd, DEVICE_PLAN_TYPE_SPEED, 1, motionPlanList);
            }
            motionPlanListViewAdapter.notifyDataSetChanged();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取唯一的mac地址
    private String getCameraMac(String did) {
        String mac = "";
        dbUtil.open();
        Cursor cursor = dbUtil.getCameraMac(did);
        while (cursor.moveToNext()) {
            mac = cursor.getString(cursor.getColumnIndex("cameramac"));
        }
        cursor.close();
        dbUtil.close();
        LogTools.LogWe("getmac:" + mac);
        return mac;
    }

    // 获取摄像头版本号
    private String getSystemVer(String did) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String st = sharedPreferences.getString(did, "0");
        return st;
    }

    /**
     * Binds or unbinds depending on isBindCService. The unbind path first clears all three service
     * registrations, so the service stops calling into this fragment, and it only unbinds if a
     * connection was made. Exceptions are swallowed, so a failed bind or unbind leaves the fields
     * as they were.
     */
    private void toggleSBind() {
        try {
            if (isBindCService) {
                if (bridgeService != null) {
                    bridgeService.setCameraSettingStatusDao(null);
                    BridgeService.mLowPwerInterface = null;
                    BridgeService.setDevicePlanInterface(null);
                    mContext.unbindService(cameraAIDL);
                }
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

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int status) {
        // Only type 0 events for this fragment's own device are forwarded; the status travels in
        // arg1.
        if (did.equals(this.did) && type == 0) {
            Message msg = new Message();
            msg.arg1 = status;
            updateStatusHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the no-arg Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. That is how service-side callbacks get their view updates onto that
     * thread.
     */
    private Handler updateStatusHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!isBindCService && isAdded()) {
                switch (msg.arg1) {
                    case 2:
                        // Remembers the online state so later click checks pass even though status
                        // still holds the constructor value.
                        strStatus = 2;
                        MySharedPreferenceUtil.getModel(mContext, did);

                        csvs_bg_gone_iv.setVisibility(View.GONE);
                        csvs_gone_hint_tv.setVisibility(View.GONE);
                        csvs_itemwhole_linear.setVisibility(View.VISIBLE);
                        csvs_reboot_relative.setVisibility(View.VISIBLE);
                        csvs_vol_relative.setVisibility(View.VISIBLE);
                        if(SystemVer.supportLowPower(getSystemVer(did)))
                            csvs_lower_linear.setVisibility(View.VISIBLE);

                        if (haveAlex!=null&&haveAlex.length() > 0 && !haveAlex
                                .equals("") && !haveAlex.equals("-1")) {
                            csvs_voice_relative.setVisibility(View.VISIBLE);
                        }else{
                            csvs_voice_relative.setVisibility(View.GONE);
                        }

                        if(SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did))){
                            csvs_c18s_layout.setVisibility(View.VISIBLE);
                            o10_light_set_layout.setVisibility(View.VISIBLE);
                            GENIUS_brightness_layout.setVisibility(View.VISIBLE);
                        }

                        // The host tabs stay disabled until this first status-2 message arrives.
                        sCameraSettingMainActivity.r2.setEnabled(true);
                        sCameraSettingMainActivity.r3.setEnabled(true);
                        sCameraSettingMainActivity.r4.setEnabled(true);
                        sCameraSettingMainActivity.r5.setEnabled(true);
                        // Low-power and volume state are re-queried, and the host refreshed, only
                        // when a host listener is set.
                        if (mSBasicSettingFragmentCallBackUpdate != null) {
                            Native_CGI.getLowPowerState(did, pwd);
                            Native_CGI.getDB1VolState(did, pwd);
                            mSBasicSettingFragmentCallBackUpdate.updateSBasicSettingFragmentView();
                        }
                        csvs_vol_relative.setVisibility(View.VISIBLE);

                        break;
                    case 8:
                    case 9:
                    case 10:
                        csvs_bg_gone_iv.setVisibility(View.VISIBLE);
                        csvs_gone_hint_tv.setVisibility(View.VISIBLE);
                        csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
                        csvs_itemwhole_linear.setVisibility(View.GONE);
                        csvs_reboot_relative.setVisibility(View.GONE);
                        csvs_lower_linear.setVisibility(View.GONE);
                        csvs_vol_relative.setVisibility(View.GONE);
                        if(SystemVer.supportLowPower(getSystemVer(did)))
                            csvs_lower_linear.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // The password section and minor layout are re-applied after every handled status,
                // including unknown ones that fall to default.
                pwdSet();
                // 二次权限处理
                minorUpdate();
            }
        }
    };

    /**
     * Every message from the service callbacks ends here. After any message, minorUpdate
     * re-applies the minor-user layout.
     */
    private Handler showHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!isBindCService && isAdded()) {
                switch (msg.what) {
                    case 1:
                        if (LanguageUtil.isLunarSetting()) {
                            if (!showDeviceCn.equals("") && showDeviceCn != null) {
                                csvs_explain_relative.setVisibility(View.GONE);
                            }
                        }
                        if (LanguageUtil.isEnLanguage()) {
                            if (!showDeviceEn.equals("") && showDeviceEn != null) {
                                csvs_explain_relative.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case UPDATE_STATUS:
                        // The sender puts a Boolean in obj; any other type fails the cast.
                        boolean onoff = (Boolean) msg.obj;
                        mLowPowerTBtn.setChecked(onoff);
                        break;
                    case Voide:
                        String num=msg.obj+"";
                        // Levels above 0 are scaled by 3 onto the bar, for example 5 → 15; 0 or
                        // negative values are used as they are. A non-numeric string throws here.
                        int levelnum=Integer.valueOf(num);
                        if(levelnum>0){
                            lightSelectView.setProgress(levelnum*3);
                        }else {
                            lightSelectView.setProgress(levelnum);
                        }
                        break;
                    case DUSK_PLAN: {
                        String object = (String) msg.obj;
                        // "0" gives OFF and "1" gives ON. Any other value, in practice "2" from
                        // the plan callback, gives SCHEDULE and also shows the dusk list.
                        if (object.equals("0")) {
                            // 关
                            duskStatus.setOFF(getContext(), tv_dusk_switch);
                        } else if (object.equals("1")) {
                            // 开
                            duskStatus.setON(getContext(), tv_dusk_switch);
                        } else {
                            duskStatus.setSCHEDULE(getContext(), tv_dusk_switch);
                            rl_list_dusk.setVisibility(View.VISIBLE);

                        }
                        break;
                    }
                    case DEVICE_PLAN_TYPE_BRIGHT: {
                        // Parsed and printed back, so a non-numeric value throws instead of
                        // showing text.
                        int briStr=Integer.valueOf(msg.obj+"");
                        GENIUS_brightness_select_tv.setText(briStr+"");
                        break;
                    }
                    case DEVICE_PLAN_TYPE_SPEED: {
                        String object = (String) msg.obj;
                        // Only "0" and "1" change the label; other values leave statusLight and
                        // the hint as they were.
                        if (object.equals("0")) {
                            // 关
                            o10_move_select_tvi.setText(R.string.off);
                            statusLight = false;
                            o10_light_line_hint.setVisibility(View.GONE);
                        } else if (object.equals("1")) {
                            // 开
                            o10_move_select_tvi.setText(R.string.on);
                            statusLight = true;
                            o10_light_line_hint.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
                minorUpdate();
            }
        }
    };

    /**
     * True for firmware that supportLightAndSirenO13AndO10 accepts for this device's stored
     * version.
     */
    private boolean isGENIUS(String did) {
        return SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did));
    }

    @Override
    public void LowPwerCallBack(String did, String commandID, String isChecked, String resultSt) {
        LogTools.d("LowPwerCallBack ","content"+resultSt);
        // Command 2106: sub-code 1 carries the low-power state, where any value but "0" means on;
        // sub-code 5 carries the volume level.
        if (commandID.equals("2106")) {

            if (isChecked.equals("1")) {
                // 设置功能
                Message msgLowPwer = showHandler.obtainMessage();
                msgLowPwer.what = UPDATE_STATUS;
                msgLowPwer.obj = !resultSt.equals("0");
                showHandler.sendMessage(msgLowPwer);
            }else if(isChecked.equals("5")){
                Message msgvol = showHandler.obtainMessage();
                msgvol.what = Voide;
                msgvol.obj = resultSt;
                showHandler.sendMessage(msgvol);
            }
        }else if(commandID.equals("2110")){
            // Command 2110 with sub-code 1 reports brightness; brightLevel is stored before the
            // label update is posted. A non-numeric value throws.
            if (isChecked.equals("1")) {
                brightLevel=Integer.valueOf(resultSt);
                Message brightmsg = showHandler.obtainMessage();
                brightmsg.what=5;
                brightmsg.obj=""+Integer.valueOf(resultSt);
                showHandler.sendMessage(brightmsg);
            }
        }else if("involume".equals(commandID)){
            // Stores the volume directly, with no view update; the lever bar picks it up the next
            // time it opens.
            involume = Integer.valueOf(resultSt);
        }
    }
    /**
     * Fixed-size lists of 21 slots (set works, add/remove throw). Every entry is null until
     * DevicePlanInterfaceCallback fills it. Slot i is shown as row i+1, and 0 means empty.
     */
    private List<Integer> planList = Arrays.asList(new Integer[21]);
    private List<Integer> motionPlanList = Arrays.asList(new Integer[21]);
    @Override
    public void DevicePlanInterfaceCallback(String did, String version, String plantype, String plan0, String plan1, String plan2, String plan3, String plan4, String plan5, String plan6, String plan7, String plan8, String plan9, String plan10, String plan11, String plan12, String plan13, String plan14, String plan15, String plan16, String plan17, String plan18, String plan19, String plan20, String enable) {
        if(plantype.equals(DEVICE_PLAN_TYPE_BRIGHT+"")){
            planList.set(0,Integer.valueOf(plan0));
            planList.set(1,Integer.valueOf(plan1));
            planList.set(2,Integer.valueOf(plan2));
            planList.set(3,Integer.valueOf(plan3));
            planList.set(4,Integer.valueOf(plan4));
            planList.set(5,Integer.valueOf(plan5));
            planList.set(6,Integer.valueOf(plan6));
            planList.set(7,Integer.valueOf(plan7));
            planList.set(8,Integer.valueOf(plan8));
            planList.set(9,Integer.valueOf(plan9));
            planList.set(10,Integer.valueOf(plan10));
            planList.set(11,Integer.valueOf(plan11));
            planList.set(12,Integer.valueOf(plan12));
            planList.set(13,Integer.valueOf(plan13));
            planList.set(14,Integer.valueOf(plan14));
            planList.set(15,Integer.valueOf(plan15));
            planList.set(16,Integer.valueOf(plan16));
            planList.set(17,Integer.valueOf(plan17));
            planList.set(18,Integer.valueOf(plan18));
            planList.set(19,Integer.valueOf(plan19));
            planList.set(20,Integer.valueOf(plan20));

            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i)==-1) {
                    planList.set(i,0);
                }
                if(planList.get(i)!=0){
                    lightPlanListViewAdapter.removePlan(i+1);
                    lightPlanListViewAdapter.addPlan(i+1,planList.get(i));
                }
            }

            // For the dusk plan a disabled report shows OFF. An enabled one shows ON only if the
            // last user choice, defaulting to ON when nothing is saved, was ON; otherwise it shows
            // SCHEDULE.
            if(enable.equals("0")){
                    Message m = showHandler.obtainMessage();
                m.what = DUSK_PLAN;
                m.obj = "0";
                showHandler.sendMessage(m);
            }else {
                Message m = showHandler.obtainMessage();
                m.what = DUSK_PLAN;
                if (MotionDetectStatus.ON == MySharedPreferenceUtil.getDeviceInfoInt(mContext, did, "device_infomation_dusk_schedule", MotionDetectStatus.ON)) {
                    m.obj = "1";
                } else {
                    m.obj = "2";
                }
                showHandler.sendMessage(m);
            }
        }
        if(plantype.equals(DEVICE_PLAN_TYPE_SPEED+"")){
            motionPlanList.set(0,Integer.valueOf(plan0));
            motionPlanList.set(1,Integer.valueOf(plan1));
            motionPlanList.set(2,Integer.valueOf(plan2));
            motionPlanList.set(3,Integer.valueOf(plan3));
            motionPlanList.set(4,Integer.valueOf(plan4));
            motionPlanList.set(5,Integer.valueOf(plan5));
            motionPlanList.set(6,Integer.valueOf(plan6));
            motionPlanList.set(7,Integer.valueOf(plan7));
            motionPlanList.set(8,Integer.valueOf(plan8));
            motionPlanList.set(9,Integer.valueOf(plan9));
            motionPlanList.set(10,Integer.valueOf(plan10));
            motionPlanList.set(11,Integer.valueOf(plan11));
            motionPlanList.set(12,Integer.valueOf(plan12));
            motionPlanList.set(13,Integer.valueOf(plan13));
            motionPlanList.set(14,Integer.valueOf(plan14));
            motionPlanList.set(15,Integer.valueOf(plan15));
            motionPlanList.set(16,Integer.valueOf(plan16));
            motionPlanList.set(17,Integer.valueOf(plan17));
            motionPlanList.set(18,Integer.valueOf(plan18));
            motionPlanList.set(19,Integer.valueOf(plan19));
            motionPlanList.set(20,Integer.valueOf(plan20));
            for (int i = 0; i < motionPlanList.size(); i++) {
                if (motionPlanList.get(i)==-1) {
                    motionPlanList.set(i,0);
                }
                if(motionPlanList.get(i)!=0){
                    motionPlanListViewAdapter.removePlan(i+1);
                    motionPlanListViewAdapter.addPlan(i+1,motionPlanList.get(i));
                }
            }

            // The speed plan has only on and off, taken straight from the enable flag.
            if(enable.equals("0")){
                Message m = showHandler.obtainMessage();
                m.what = DEVICE_PLAN_TYPE_SPEED;
                m.obj = "0";
                showHandler.sendMessage(m);
            }else {
                Message m = showHandler.obtainMessage();
                m.what = DEVICE_PLAN_TYPE_SPEED;
                m.obj = "1";
                showHandler.sendMessage(m);
            }
        }

    }
    /**
     * Last volume level, from the user or from an "involume" callback.
     */
    private int involume = 0;

    /**
     * Handles the two extra request codes. Adds (what 1 and 3) walk pushplan keys 1 to 21 and put
     * the time into the first key whose value is -1 or 0. Edits (what 2 and 4) overwrite the given
     * key. Dusk and motion share the one pushplan map and differ only in which adapter they
     * update.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://防护计划添加
                    int jnitimez = msg.arg1;
                    for (int i = 1; i < 22; i++) {
                        int defenceJnitime = pushplan.get(i);
                        if (defenceJnitime == -1 || defenceJnitime == 0) {
                            pushplan.put(i, jnitimez);
                            _duskAdapter.addPlan(i, jnitimez);
                            break;
                        }
                    }
                    _duskAdapter.notifyDataSetChanged();

                    break;
                case 2://防护计划编辑
                    int jnitimez1 = msg.arg1;
                    int intExtra2 = msg.arg2;
                    pushplan.put(intExtra2, jnitimez1);
                    _duskAdapter.notify(intExtra2, jnitimez1);
                    _duskAdapter.notifyDataSetChanged();
                    LogTools.logW("编辑 计划：" + pushplan.toString());
                    break;
                case 3://移动侦测计划添加
                    int jnitime = msg.arg1;
                    for (int i = 1; i < 22; i++) {
                        int defenceJnitime = pushplan.get(i);
                        if (defenceJnitime == -1 || defenceJnitime == 0) {
                            pushplan.put(i, jnitime);
                            _motionAdapter.addPlan(i, jnitime);
                            break;
                        }
                    }
                    _motionAdapter.notifyDataSetChanged();

                    break;
                case 4://移动侦测计划编辑
                    int jnitimez2 = msg.arg1;
                    int intExtra3 = msg.arg2;
                    pushplan.put(intExtra3, jnitimez2);
                    _motionAdapter.notify(intExtra3, jnitimez2);
                    _motionAdapter.notifyDataSetChanged();
                    LogTools.logW("编辑 计划：" + pushplan.toString());
                    break;
            }


        }
    };
    /**
     * Slot key (1–21) to encoded time, used only by upHandler.
     */
    private Map<Integer, Integer> pushplan = new HashMap<>();
    private boolean switchBean = false;
    /**
     * Lets the host register for video-format and view refresh calls when it builds the fragment
     * itself.
     */
    public void setSBasicSettingFragmentCallBackUpdate(OnCameraSettingListener sBasicSettingFragmentCallBackUpdate) {
        this.mSBasicSettingFragmentCallBackUpdate = sBasicSettingFragmentCallBackUpdate;
    }


}

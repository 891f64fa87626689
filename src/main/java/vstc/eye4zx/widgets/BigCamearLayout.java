/*
 * Builds and drives one large camera card in the device list: it inflates the card layout, fills
 * it from the device's map entry and local stores, and turns taps into live play, cloud storage,
 * SD playback, settings, AI settings, zone arming or sub-device screens. The constructor runs
 * initViews, initValues and initListener in that order, so views exist before values and listeners
 * touch them. Sibling cards are reached through LayoutControl, and the static click positions and
 * SD credentials are shared by all instances. Native SD and baby-monitor callbacks arrive through
 * BridgeService and are moved onto Handlers before any view changes.
 */
package vstc.eye4zx.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.activity.CDeviceWeakPwdSettingActivity;
import vstc.eye4zx.activity.EnvironmentDetailsActivity;
import vstc.eye4zx.activity.ITFPlayActivity;
import vstc.eye4zx.activity.SCameraSettingMainActivity;
import object.p2pipcam.adapter.RziControlAdapter;
import object.p2pipcam.bean.BabyValueBean;
import vstc.eye4zx.bean.RebootBean;
import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.controller.LayoutControl;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.widgts.NetCheckTipDialog;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * One object is the click, grid-item, SD, baby-call, dialog-timeout and cloud-storage listener at
 * once, so each card registers itself on its own views and on BridgeService.
 */
public class BigCamearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, BridgeService.SDCardInterface, BridgeService.BabyCallInterface, CustomProgressDialog.OnTimeOutListener, BridgeService.supportCloudStorage {

    private static final String TAG = "BigCamearLayout";
    /**
     * Cast to Activity in initValues and stopProgressDialog, so the caller must pass an Activity.
     */
    private Context mContext;
    /**
     * Device entry the card is built from; initValues reads its keys once, and getSmartBean
     * returns this same map object.
     */
    private Map<String, Object> mapItem;
    private View rView;
    private ImageView deviceIcon;
    private ImageView devicesSetupIc;
    /**
     * Device id from mapItem that keys nearly every lookup here: status maps, preferences,
     * databases, zone beans and native calls.
     */
    private String did;
    private String pwd;
    private String name;
    private String user;
    private String deviceType;
    private String permission;
    private int type_zoom;
    private int p2pMode;
    private FrameLayout imc_frame;
    private ImageView imc_play_iv;
    private ImageView imc_loading_iv;
    private ImageView imc_stop_iv;
    private ImageView imc_fullscreen_iv;
    private ImageView imc_lock;
    private ImageView imc_unconnect_iv;
    private ImageView camera_power_in;
    private RelativeLayout rl_more_relative;
    private ImageView imc_more_relative;
    private LinearLayout imc_status_linear;
    private TextView imc_speed_tv;
    private LinearLayout imib_ai_liner;
    private LinearLayout imc_sd_liner;
    private LinearLayout imib_setting_liner;
    private LinearLayout imib_cstorage_liner;
    private ImageView imc_camera_bg;
    private LinearLayout imc_linear;
    private LinearLayout imc_top_Linear;
    private GridView imib_gridview;
    private HorizontalScrollView imib_hscrollview;
    private GLFrameSurface mGlSurface;
    private GLFrameRenderer mGLFRenderer;
    private ImageView imib_surface_iv;
    private LinearLayout imc_upper_linear;
    private ImageView imib_share_iv;
    private RoundProgressBar imib_progressbar;
    private LinearLayout imib_progress_whole_linear;
    private LinearLayout imib_progress_linear;
    private TextView imib_progress_tv;
    private ImageView imib_pro_done_iv;
    private TextView imc_camearname_tv;
    private TextView imc_camearname_nol_status;
    private TextView imc_status_tv;
    private RelativeLayout imc_more_upper_relative;
    private RziControlAdapter mRziControlAdapter;
    private List<RziInfraredDevice> mRziInfraredDeviceList;
    private ImageView imis_sd_iv;
    private RelativeLayout imc_bottom_linear;
    private TextView rebootTipTv;
    private View imc_yun;
    /**
     * Shared by every card: the position clicked before the latest one, which controllerUpperView
     * uses to close that card's menu; -1 means no click has happened yet.
     */
    private static int oldClickPos = -1;
    /**
     * Static so the credentials stored when one card's SD entry is tapped are read by rHandler of
     * whichever card receives the SD callback.
     */
    private static String sdUser;
    private static String sdPwd;
    private static String sdName;
    private LinearLayout imib_baby_linear;
    private MenuIndexFragment menuIndexFragment;
    private List<SmartZoneBean> zoneList;
    private BabyValueBean babyBean;
    private RelativeLayout rl_lock;
    /**
     * Passed in separately from did and used only by the stop button to halt a live stream.
     */
    private String cPlayUid;
    /**
     * Last status found for did in MenuIndexFragment.statusMap; if did is absent from the map it
     * keeps its previous value.
     */
    private int actualStatus;
    private TextView imc_big_4g_status;
    private int currentAddPos;
    private ImageView imib_charging_status_iv;
    private ImageView imib_charging_number_iv;
    private TextView imib_charging_number_tv;
    private ImageView imib_humidity_iv;
    private ImageView imib_temperature_iv;
    private TextView imib_temperature_tv;
    private TextView imib_humidity_tv;
    private RelativeLayout rl_sleep;
    private ImageView imib_pwd_alert_iv;
    private LinearLayout imc_passwd_linear;
    private RelativeLayout rl_ap;
    /**
     * Connection status read once from mapItem at construction and not refreshed afterwards; live
     * checks use LocalCameraData or statusMap instead.
     */
    private int status;
    private LinearLayout imc_offline_layout;
    private TextView tv_super_lowpower_tip;
    private LinearLayout ll_super_lowpower_layout;
    /**
     * Holds the position from the latest controllerUpperView call; on the next call it becomes
     * oldClickPos.
     */
    private static int tempClickPos = -1;
    private DatabaseUtil databaseUtils;
    private LayoutControl layoutControl;
    private RelativeLayout rl_yun;
    private ImageView iv_4gbattery;
    private TextView tv_4gbattery;
    private LinearLayout ll_4gbattery_layout;
    private String source;
    /**
     * pos and currentPos both come from the caller; initValues compares them, and all menu, play
     * and reboot lookups use currentPos.
     */
    private int pos;
    /**
     * Menu views of the card being opened (c_) and of the card clicked before (l_); as fields they
     * keep earlier values when a lookup in controllerUpperView fails.
     */
    private RelativeLayout c_imc_more_upper_relative;
    private LinearLayout c_imc_upper_linear;
    private LinearLayout l_imic_upper_linear;
    private RelativeLayout l_imc_more_upper_relative;
    private ImageView imc_4g_icon;
    private TextView imc_4gname;
    private RelativeLayout imc_bottom_4g_llt;
    private int currentPos;
    private LinearLayout ll_ap;
    private ImageView iv_ap;
    private TextView tv_ap;
    private CalendarDialog calendarDialog;
    /**
     * Filled by getBabyView from the card being scanned and then written by babyHandler, so they
     * point at whichever card was fetched last, not necessarily this one.
     */
    private ImageView humidity_iv;
    private ImageView temperature_iv;
    private TextView temperature_tv;
    private TextView humidity_tv;
    private ImageView charging_status_iv;
    private ImageView charging_number_iv;
    private TextView charging_number_tv;

    /**
     * Stores the arguments, inflates the card, opens a DatabaseUtil and clears the image loader's
     * memory cache before initViews, initValues and initListener run; initValues and initListener
     * dereference the views initViews finds, so that order is required.
     */
    public BigCamearLayout(String cPlayUid, MenuIndexFragment menuIndexFragment, Context mContext, Map<String, Object> mapItem,
                           int pos, int currentPos, List<SmartZoneBean> zoneList, LayoutControl layoutControl) {
        this.cPlayUid = cPlayUid;
        this.menuIndexFragment = menuIndexFragment;
        this.mContext = mContext;
        this.mapItem = mapItem;
        this.pos = pos;
        this.currentPos = currentPos;
        this.zoneList = zoneList;
        this.layoutControl = layoutControl;

        // Both sides are fixed literals, so equals is false and the negated test selects
        // item_menuindex_big; the other layout would only be used if one literal changed.
        if (!"OEM".equals("GENIUS")) {
            rView = LayoutInflater.from(mContext).inflate(R.layout.item_menuindex_big, null);
        } else {
            rView = LayoutInflater.from(mContext).inflate(R.layout.item_menuindex_new_big, null);
        }
        databaseUtils = new DatabaseUtil(mContext);
        UniversalLoader.getIns().clearIMemoryCache();
        initViews();
        initValues();
        initListener();
    }

    /**
     * Finds every view of the inflated card into fields; the only logic here is sizing the video
     * frame, creating the GL renderer and zeroing the progress ring.
     */
    private void initViews() {
        imis_sd_iv = (ImageView) rView.findViewById(R.id.imis_sd_iv);
        tv_super_lowpower_tip = (TextView) rView.findViewById(R.id.tv_super_lowpower_tip);
        imc_offline_layout = (LinearLayout) rView.findViewById(R.id.imc_offline_layout);
        ll_super_lowpower_layout = (LinearLayout) rView.findViewById(R.id.ll_super_lowpower_layout);
        rl_more_relative = (RelativeLayout) rView.findViewById(R.id.rl_more_relative);
        imc_more_relative = (ImageView) rView.findViewById(R.id.imc_more_relative);
        imc_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imc_more_upper_relative);
        imc_camera_bg = (ImageView) rView.findViewById(R.id.imc_camera_bg);
        imc_play_iv = (ImageView) rView.findViewById(R.id.imc_play_iv);
        imc_loading_iv = (ImageView) rView.findViewById(R.id.imc_loading_iv);
        imc_stop_iv = (ImageView) rView.findViewById(R.id.imc_stop_iv);
        imc_fullscreen_iv = (ImageView) rView.findViewById(R.id.imc_fullscreen_iv);
        imc_unconnect_iv = (ImageView) rView.findViewById(R.id.imc_unconnect_iv);
        rl_lock = (RelativeLayout) rView.findViewById(R.id.rl_lock);
        imc_lock = (ImageView) rView.findViewById(R.id.imc_lock);
        imib_charging_status_iv = (ImageView) rView.findViewById(R.id.imib_charging_status_iv);
        imib_charging_number_iv = (ImageView) rView.findViewById(R.id.imib_charging_number_iv);
        imib_humidity_iv = (ImageView) rView.findViewById(R.id.imib_humidity_iv);
        imib_temperature_iv = (ImageView) rView.findViewById(R.id.imib_temperature_iv);
        imib_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imib_pwd_alert_iv);
        imib_share_iv = (ImageView) rView.findViewById(R.id.imib_share_iv);
        camera_power_in = (ImageView) rView.findViewById(R.id.camera_power_in);
        rl_sleep = (RelativeLayout) rView.findViewById(R.id.rl_sleep);
        rl_ap = (RelativeLayout) rView.findViewById(R.id.rl_ap);
        //两种样式
        ll_ap = (LinearLayout) rView.findViewById(R.id.ll_ap);
        iv_ap = (ImageView) rView.findViewById(R.id.iv_ap);
        tv_ap = (TextView) rView.findViewById(R.id.tv_ap);
        imc_upper_linear = (LinearLayout) rView.findViewById(R.id.imc_upper_linear);
        imc_bottom_linear = (RelativeLayout) rView.findViewById(R.id.imc_bottom_linear);
        imib_baby_linear = (LinearLayout) rView.findViewById(R.id.imib_baby_linear);
        imc_progress = (FrameLayout) rView.findViewById(R.id.imc_progress);
        imc_status_linear = (LinearLayout) rView.findViewById(R.id.imc_status_linear);
        imib_ai_liner = (LinearLayout) rView.findViewById(R.id.imib_ai_liner);
        imc_sd_liner = (LinearLayout) rView.findViewById(R.id.imc_sd_liner);
        imib_setting_liner = (LinearLayout) rView.findViewById(R.id.imib_setting_liner);
        imib_cstorage_liner = (LinearLayout) rView.findViewById(R.id.imib_cstorage_liner);
        imc_linear = (LinearLayout) rView.findViewById(R.id.imc_linear);
        imc_top_Linear = (LinearLayout) rView.findViewById(R.id.imc_top_Linear);
        imc_speed_tv = (TextView) rView.findViewById(R.id.imc_speed_tv);
        imc_camearname_tv = rView.findViewById(R.id.imc_camearname_tv);
        imc_camearname_nol_status = rView.findViewById(R.id.imc_camearname_nol_status);
        imc_big_4g_status = rView.findViewById(R.id.imc_big_4g_status);
        imc_status_tv = rView.findViewById(R.id.imc_status_tv);
        imib_charging_number_tv = rView.findViewById(R.id.imib_charging_number_tv);
        imib_temperature_tv = rView.findViewById(R.id.imib_temperature_tv);
        imib_humidity_tv = rView.findViewById(R.id.imib_humidity_tv);
        //surface高度按比例
        imc_frame = (FrameLayout) rView.findViewById(R.id.imc_frame);
        // The cast requires imc_frame's parent to be a LinearLayout; another parent type would
        // throw ClassCastException during construction.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imc_frame.getLayoutParams();
        int width = AppUtils.getWidth(mContext);
        int height = AppUtils.getHeight(mContext);
        // Height is 9/16 of the shorter screen side, so the ratio holds in either orientation; for
        // 1080 by 2340 it is 1080 * 9 / 16 = 9720 / 16 = 607 px after integer division,
        // multiplying first to keep precision.
        layoutParams.height = (width < height ? width : height) * 9 / 16;
        imc_frame.setLayoutParams(layoutParams);
        imib_gridview = (GridView) rView.findViewById(R.id.imib_gridview);
        imib_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imib_hscrollview);
        mGlSurface = (GLFrameSurface) rView.findViewById(R.id.cmli_big_glsurface);
        // Requests an ES 2 context and attaches a GLFrameRenderer built on the same surface;
        // getGlSurface and getGLFRenderer hand both out, and this card never feeds frames to them
        // itself.
        mGlSurface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(mGlSurface, null);
        mGlSurface.setRenderer(mGLFRenderer);
        imib_surface_iv = (ImageView) rView.findViewById(R.id.imib_surface_iv);
        iv_4gbattery = (ImageView) rView.findViewById(R.id.iv_4gbattery);
        tv_4gbattery = (TextView) rView.findViewById(R.id.tv_4gbattery);
        //进度条
        imib_progressbar = (RoundProgressBar) rView.findViewById(R.id.imib_progressbar);
        // Starts the reboot ring at 0; initValues only toggles its container, and progress updates
        // come through getImibProgressbar.
        imib_progressbar.setProgress(0);
        imib_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imib_progress_whole_linear);
        imib_progress_linear = (LinearLayout) rView.findViewById(R.id.imib_progress_linear);
        imib_progress_tv = (TextView) rView.findViewById(R.id.imib_progress_tv);
        imib_pro_done_iv = (ImageView) rView.findViewById(R.id.imib_pro_done_iv);
        imc_passwd_linear = (LinearLayout) rView.findViewById(R.id.imc_passwd_linear);
        //重启tips信息
        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);
        rl_yun = (RelativeLayout) rView.findViewById(R.id.rl_yun);
        imc_yun = rView.findViewById(R.id.imc_yun);
        // rl_yun is wired here instead of in initListener; it and imib_cstorage_liner share the
        // same cloud branch of onClick.
        rl_yun.setOnClickListener(this);
        deviceIcon = (ImageView) rView.findViewById(R.id.camera_icon);
        devicesSetupIc = (ImageView) rView.findViewById(R.id.setup_ic);
        imc_bottom_4g_llt = (RelativeLayout) rView.findViewById(R.id.imc_bottom_4g_llt);
        imc_4g_icon = (ImageView) rView.findViewById(R.id.imc_4g_icon);
        imc_4gname = (TextView) rView.findViewById(R.id.imc_4gname);
        ll_4gbattery_layout = (LinearLayout) rView.findViewById(R.id.ll_4gbattery_layout);
    }

    /**
     * Copies device fields out of mapItem, then sets the card's first look: snapshot, name,
     * snapshot-or-video mode, status text, device icon, zone lock, baby bar, sub-device strip,
     * share and weak-password badges and the reboot ring. Later steps can override earlier ones,
     * so their order matters.
     */
    private void initValues() {
        user = (String) mapItem.get("camera_user");
        did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        deviceType = (String) mapItem.get("camera_type_link");
        // The int and Integer casts unbox, so a missing pppp_status, camera_type or
        // camera_type_zoom entry throws NullPointerException while the card is built.
        status = (int) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = (Integer) mapItem.get("camera_type");

        type_zoom = (int) mapItem.get("camera_type_zoom");

        // Runs right after status and pwd are read, because refreshCameraView branches on status
        // and puts pwd into the snapshot request.
        refreshCameraView();
        //设备名称
        imc_camearname_tv.setText(name);

        // Model type "2" switches the snapshot to FIT_CENTER; any other value keeps the layout's
        // scale type, and a null return would throw on equals.
        String modle_type = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "device_model_type");
        if (modle_type.equals("2")) {
            imc_camera_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        String iPath = ContentCommon.BASE_SDCARD_IMAGES + did;
        File file = new File(iPath.replace("file://", ""));
        try {
            if (file.exists()) {
                ImageLoader.getInstance().displayImage(iPath, imc_camera_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the card whose pos equals currentPos may show live video: there low-power firmware,
        // a DB1 model or a DB1-4G low-power model keep the snapshot while other devices switch to
        // the GL surface via setGone. Every other card shows the snapshot.
        if (pos == currentPos) {
            String systemVer = getSystemVer(did);
            if (SystemVer.supportLowPower(systemVer)) {
                setVisiable();
            } else if (("DB1").equals(MySharedPreferenceUtil.getModel(mContext, did))) {
                setVisiable();
            }else if("DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(mContext,did))){
                setVisiable();
            } else {
                setGone();
            }
        } else {
            setVisiable();
        }

        // Maps the stored status to the status line; offline 3 to 6, connecting 0, timeout 7,
        // wrong password 8 to 10 and code 20 also call setStatusShow to hide play controls. Online
        // 2 only sets text, and any other code leaves the layout's defaults.
        switch (status) {
            case 3://未上线状态
            case 4:
            case 5:
            case 6:
                imc_unconnect_iv.setVisibility(View.GONE);
                imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.device_not_on_line));
                setStatusShow();
                break;
            case 2://在线状态
                imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.pppp_status_online));
                break;
            case 0://正在连接
                imc_unconnect_iv.setVisibility(View.GONE);
                imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.camera_connecting));
                setStatusShow();
                break;
            case 7:
                imc_unconnect_iv.setVisibility(View.GONE);
                imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.pppp_status_connect_timeout));
                setStatusShow();
                break;
            case 8://密码错误的情况
            case 9:
            case 10:
                //如果是主账号或副账号，不用显示密码错误的问题
                String p_permission = DualauthenticationData.getInstance().getPermission(did);
                if(!p_permission.equals("camera_major") && !p_permission.equals("camera_minor")){
                    imc_unconnect_iv.setVisibility(View.VISIBLE);
                    imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd));
                    setStatusShow();
                }
                break;
            case 20:
                imc_unconnect_iv.setVisibility(View.VISIBLE);
                imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.overwatch));
                setStatusShow();
                break;
            default:
                break;
        }
        //双认证，检查到非法设备。这里是离线状态
        int ret = LocalCameraData.getCameraDualAuthenticationStatus(did);
        if (ret == -2100) {//离线状态
            imc_unconnect_iv.setVisibility(View.GONE);
            imc_status_tv.setText(mContext.getResources().getString(com.common.R.string.dualauthentication_error));
            setStatusShow();
        }

        // This version comes from SystemVer.getSystemVer, unlike the local getSystemVer used for
        // the baby, Rzi and low-power checks.
        String systemVer = SystemVer.getSystemVer(mContext, did);

        //doorbell
        if (!"OEM".equals("GENIUS")) {

            // Only this branch runs because the enclosing test compares two fixed literals:
            // doorbell firmware or a DB1 model get the doorbell icon and anything else keeps the
            // layout's icon. The else branch would choose between doorbell variants and
            // light-and-siren or plain camera icons.
            if (SystemVer.isDoorBellVer(did, systemVer) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, did))) {
                deviceIcon.setImageResource(R.drawable.main_big_doorbell_icon);
            }
        } else {
            if (SystemVer.isDoorBellVer(did, systemVer) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, did))) {
                deviceIcon.setImageResource(R.drawable.main_big_doorbell_icon);
                if ("DB1".equals(MySharedPreferenceUtil.getModel(mContext, did))) {
                    deviceIcon.setImageResource(R.drawable.main_big_doorbell_icon_1);
                }
            } else {
                if (SystemVer.supportLightAndSiren(systemVer)) {
                    deviceIcon.setImageResource(R.drawable.main_big_camera_icon_o10);
                    LogTools.print("O10O10O10O10O10O10O10O10O10O10");
                } else {
                    deviceIcon.setImageResource(R.drawable.main_big_camera_icon);
                }
            }
        }


        //门磁
        if (isAlarmCamera(did)) {
            // A camera counts as a zone device when zoneList holds a bean with its id; flag 1
            // shows onekey_protect, and any other flag, including isAlarmZone's -1, shows
            // onekey_protect_no.
            rl_lock.setVisibility(View.VISIBLE);
            int flag = isAlarmZone(did);
            if (flag == 1) {
                imc_lock.setImageResource(R.drawable.onekey_protect);

            } else {
                imc_lock.setImageResource(R.drawable.onekey_protect_no);
            }
        } else {
            rl_lock.setVisibility(View.GONE);
        }
        // Attached even when the camera has no zone; getCurrentZone then returns null and the lock
        // row was just hidden.
        rl_lock.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did)));


        //是否支持宝贝时控
        if(SystemVer.isBaByVer(did, getSystemVer(did))){
            // getSystemVer supplies the system_firm version or "0", and SystemVer.isBaByVer alone
            // decides whether the baby-monitor bar shows.
            imib_baby_linear.setVisibility(View.VISIBLE);
        }else {
            imib_baby_linear.setVisibility(View.GONE);
        }

        //设置挂载红外GRIDVIEW控件
        if (SystemVer.isSupportRzi(did, getSystemVer(did))||SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
            // The sub-device strip appears only when the firmware supports infrared or Zigbee
            // sub-devices and the database returns at least one entry; otherwise the scroll view
            // is hidden.
            List<RziInfraredDevice> list = getRziDeviceData(did);
            Log.d(TAG, "数据长度：" + list.size());
            if (list.size() > 0) {
                imib_hscrollview.setVisibility(View.VISIBLE);
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // One column per device, 104 dp of width per item and 100 dp columns with no
                // stretching, so the grid can grow past the screen and scroll inside
                // imib_hscrollview; 3 devices at density 3.0 give 936 px total and 300 px columns.
                int itemWidth = (int) (104 * list.size() * metrics.density);
                int spac = (int) (100 * metrics.density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                imib_gridview.setLayoutParams(params);
                imib_gridview.setColumnWidth(spac);
                imib_gridview.setStretchMode(GridView.NO_STRETCH);
                imib_gridview.setNumColumns(list.size());
                // The adapter gets the same list object stored in mRziInfraredDeviceList, so
                // onItemClick's position indexes the device shown in that cell.
                mRziControlAdapter = new RziControlAdapter(mContext, list,2);
                imib_gridview.setAdapter(mRziControlAdapter);
            } else {
                imib_hscrollview.setVisibility(View.GONE);
            }
        } else {
            imib_hscrollview.setVisibility(View.GONE);
        }

        // Minor accounts get the share badge; the view is not hidden here, so other permissions
        // keep the layout's default visibility.
        permission = DualauthenticationData.getInstance().getPermission(did);
        if (permission.equals("camera_minor")) {
            imib_share_iv.setVisibility(View.VISIBLE);
        }


        //弱密码提示
        if (did != null) {
            if (LocalCameraData.getCameraPwd(did) != null) {
                // The weak-password badge needs the locally stored password to equal the literal
                // compared here, DualConfig to allow the prompt and the stored status to be online
                // (2); with no stored password the badge keeps the layout's default.
                if (LocalCameraData.getCameraPwd(did).equals("888888") && DualConfig.isShowWeakPwd(did) && status == 2) {
                    imib_pwd_alert_iv.setVisibility(View.VISIBLE);
                } else {
                    imib_pwd_alert_iv.setVisibility(View.GONE);
                }
            }
        }

        calendarDialog = new CalendarDialog(mContext);

        //重启转圈的逻辑，如果当前设备，正在重启进行中，主动显示ui
        Map<Integer, RebootBean> temp = LayoutControl.mapTimers;
        // LayoutControl.mapTimers is keyed by card position; when the timer for currentPos has a
        // nonzero count below 100 the reboot container is shown again, so a rebuilt card keeps
        // showing the reboot in progress.
        for (Map.Entry<Integer, RebootBean> entry : temp.entrySet()) {
            int key = entry.getKey();
            RebootBean bean = entry.getValue();
            if (key == currentPos) {
                if (bean.count != 0 && bean.count <100) {
                    if (imib_progress_whole_linear != null) {
                        imib_progress_whole_linear.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Wires this card as listener for its own views and as BridgeService's SD-card and baby-call
     * receiver, then sends a command to the device.
     */
    private void initListener() {
        rl_more_relative.setOnClickListener(this);
        imc_more_upper_relative.setOnClickListener(this);
        imc_frame.setOnClickListener(this);
        imc_stop_iv.setOnClickListener(this);
        imib_pwd_alert_iv.setOnClickListener(this);
        imib_ai_liner.setOnClickListener(this);

        imib_setting_liner.setOnClickListener(this);
        imc_sd_liner.setOnClickListener(this);
        ll_ap.setOnClickListener(this);
        imib_cstorage_liner.setOnClickListener(this);
        imib_gridview.setOnItemClickListener(this);

        //三级列表是否消失
        imc_upper_linear.setOnClickListener(this);

        // Each new card registers itself; getSystemParams repeats the SD registration right before
        // its own query.
        BridgeService.setSDCardInterface(this);
        BridgeService.setBabyCallInterface(this);
        LogTools.debug("common", "big camera layout did=" + did);
        // Sends command 2001 through the native transfer channel using the user and password read
        // from mapItem.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + user + "&loginpas=" + pwd, 1);
        // Tapping the card body closes any open action menu on this card or on the card clicked
        // before it.
        imc_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerUpperView(currentPos, false);
            }
        });
    }

    /**
     * Re-registers this card for SD callbacks and requests parameter group 0x16; a reply reaching
     * callBackRecordSchParams is forwarded only while FinalConstants.doSdFlag is set.
     */
    public void getSystemParams() {
        BridgeService.setSDCardInterface(this);
        //查询sd
        NativeCaller.PPPPGetSystemParams(did, 0x16);
    }

    public View getView() {
        return rView;
    }

    /**
     * Spinner shown while CloudButtoClickHelper works; a still-visible one is reused so repeated
     * taps do not stack dialogs.
     */
    private ProgressDialog dismissCustomDialog;

    /**
     * Rebuilds mRziInfraredDeviceList from two queries: every infrared row for did, then Zigbee
     * rows whose mark starts with 80, 71 or 42, typed Zigbee_Bulb, Zigbee_Socket and
     * Zigbee_Environment. The database is opened and closed around both queries, and each call
     * replaces the field with a new list.
     */
    private List<RziInfraredDevice> getRziDeviceData(final String did) {
        mRziInfraredDeviceList = new ArrayList<RziInfraredDevice>();
        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(did);
        while (cursor.moveToNext()) {
            RziInfraredDevice obj = new RziInfraredDevice();
            obj.mac = cursor.getString(cursor.getColumnIndex("mac"));
            obj.name = cursor.getString(cursor.getColumnIndex("name"));
            obj.type = cursor.getString(cursor.getColumnIndex("type"));
            mRziInfraredDeviceList.add(obj);
        }
        cursor.close();
        Cursor mCursor = databaseUtils.findRZIZIGBEEDev(did);
        while (mCursor.moveToNext()) {
            final String mark = mCursor.getString(mCursor.getColumnIndex("mark"));
            // Rows with any other mark are skipped before an object is built, so the list holds
            // only the three Zigbee types plus infrared entries.
            if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
                RziInfraredDevice obj = new RziInfraredDevice();
                obj.mac = mCursor.getString(mCursor.getColumnIndex("mac"));
                obj.name = mCursor.getString(mCursor.getColumnIndex("name"));
                if (mark.startsWith("80")) {
                    obj.type = "Zigbee_Bulb";//灯
                } else if (mark.startsWith("71")) {
                    obj.type = "Zigbee_Socket";//插座
                } else if (mark.startsWith("42")) {
                    obj.type = "Zigbee_Environment";//环境
                }
                mRziInfraredDeviceList.add(obj);
            }
        }
        mCursor.close();
        databaseUtils.close();
        return mRziInfraredDeviceList;
    }

    /**
     * Linear scan of zoneList by id; a null did yields false instead of throwing.
     */
    private boolean isAlarmCamera(String did) {
        int len = zoneList.size();
        for (int i = 0; i < len; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did != null && did.equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching bean's flag, or -1 when no bean has this id; unlike isAlarmCamera
     * it does not guard against a null did.
     */
    private int isAlarmZone(String did) {
        int len = zoneList.size();
        for (int i = 0; i < len; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                return bean.getisFlagstatus();
            }
        }
        return -1;
    }

    /**
     * Returns the first bean whose id equals did, or null when none does; the result is bound to
     * ZoneStatusOnclick.
     */
    private SmartZoneBean getCurrentZone(String did) {
        int len = zoneList.size();
        for (int i = 0; i < len; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Handler() binds to the thread that built the card; it sets the lock icon from the posted
     * bean's flag: 1 shows onekey_protect_no, 0 shows onekey_protect, other values leave it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SmartZoneBean bean = (SmartZoneBean) msg.obj;
            if (bean.isFlagstatus == 1) {
                imc_lock.setImageResource(R.drawable.onekey_protect_no);
            } else if (bean.isFlagstatus == 0) {
                imc_lock.setImageResource(R.drawable.onekey_protect);
            }
        }
    };

    /**
     * Click handler bound to one zone bean at construction; it closes menus, refuses local cameras
     * that are offline or have a wrong password, then sends the sensor command.
     */
    class ZoneStatusOnclick implements View.OnClickListener {
        private SmartZoneBean bean;

        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            controllerUpperView(currentPos, false);
            // Starts at 6 but is only read for source-0 beans, where it is first replaced by the
            // live status.
            int status = 6;
            LogTools.logW("click:" + bean.toString());
            // For local (source 0) cameras, codes 3 to 7 show the settings prompt and 8 to 10 the
            // wrong-password toast, both returning without a command.
            if (bean.getSource() == 0) {
                status = LocalCameraData.getCameraStatus(bean.getId());
                if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                    Toast.makeText(mContext, com.common.R.string.main_setting_prompt, Toast.LENGTH_SHORT).show();
                    return;
                } else if (status == 8||status == 9||status == 10) {
                    Toast.makeText(mContext, com.common.R.string.settting_device_wrongpwd, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Source-1 beans never send a command; every other source sends type 2.
            if (bean.getSource() != 1) {
                sendLinkCameraCommand(bean, 2);
            }


        }
    }

    /**
     * Type 2 resends the bean's current flag (1 gives cmd=1, 0 gives cmd=0, other flags nothing),
     * while types 0 and 1 force the flag first. Each branch queues the bean to myHandler for the
     * icon and then sends set_sensorstatus with the password from LocalCameraData, not this card's
     * pwd.
     */
    private void sendLinkCameraCommand(SmartZoneBean bean, int type) {
        String did = bean.getId();
        int isFlagstatus = bean.getisFlagstatus();
        String pwd = LocalCameraData.getCameraPwd(did);
        if (type == 2) {
            if (isFlagstatus == 1) {
                bean.setisFlagstatus(1);
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else if (isFlagstatus == 0) {
                bean.setisFlagstatus(0);
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        } else if (type == 0) {//close
            bean.setisFlagstatus(0);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        } else if (type == 1) {//open
            bean.setisFlagstatus(1);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        }
    }

    public GLFrameSurface getGlSurface() {
        return mGlSurface;
    }

    public ImageView getSurfaceIv() {
        return imib_surface_iv;
    }


    public ImageView getIv_4gbattery() {
        return iv_4gbattery;
    }

    public TextView getTv_4gbattery() {
        return tv_4gbattery;
    }

    public GLFrameRenderer getGLFRenderer() {
        return mGLFRenderer;
    }

    /**
     * Returns the map the card was built from directly, so changes through it affect mapItem.
     */
    public Map<String, Object> getSmartBean() {
        return mapItem;
    }

    public HorizontalScrollView getHscrollview() {
        return imib_hscrollview;
    }

    public GridView getGridView() {
        return imib_gridview;
    }


    public RziControlAdapter getRziControlAdapter() {
        return mRziControlAdapter;
    }

    public TextView getCamearName() {
        return imc_camearname_tv;
    }

    public TextView getCamearnolstatus() {
        return imc_camearname_nol_status;
    }
    public TextView getCamear4gstatus() {
        return imc_big_4g_status;
    }


    public RelativeLayout getCamear4gllt(){
        return imc_bottom_4g_llt;
    }
    public ImageView getMobileIcon(){
        return imc_4g_icon;
    }
    public TextView getMobileName(){
        return imc_4gname;
    }
    public LinearLayout getLl_4gbattery_layout() {
        return ll_4gbattery_layout;
    }

    public ImageView getCamera_power_in() {
        return camera_power_in;
    }

    public TextView getSpeedTv() {
        return imc_speed_tv;
    }

    /**
     * Loading overlay that setStatusShow hides for offline, timeout, wrong-password and code-20
     * states.
     */
    private FrameLayout imc_progress;

    public FrameLayout getProgressLinear() {
        return imc_progress;
    }

    public LinearLayout getSDLinear() {
        return imc_sd_liner;
    }

    public LinearLayout getSettingLinear() {
        return imib_setting_liner;
    }

    public LinearLayout getCStorageLinear() {
        return imib_cstorage_liner;
    }

    /**
     * Returns the action menu; controllerUpperView calls it on sibling cards to close or open
     * their menus, and getImisUpperLinear returns the same view.
     */
    public LinearLayout getThreeLinear() {
        return imc_upper_linear;
    }

    public RelativeLayout getBottomLinear() {
        return imc_bottom_linear;
    }

    public LinearLayout getImcStatusLinear() {
        return imc_status_linear;
    }

    public ImageView getFullIv() {
        return imc_fullscreen_iv;
    }

    public RelativeLayout getLockRl() {
        return rl_lock;
    }

    public ImageView getLockIv() {
        return imc_lock;
    }



    public RelativeLayout getYunRl() {
        return rl_yun;
    }
    public View getYunIc() {
        return imc_yun;
    }
    

    public ImageView getPwdAlertIv() {
        return imib_pwd_alert_iv;
    }

    public ImageView getChargingStatusIv() {
        return imib_charging_status_iv;
    }

    public ImageView getChargingNumberIv() {
        return imib_charging_number_iv;
    }

    public ImageView getImcUnconnectIv() {
        return imc_unconnect_iv;
    }

    public ImageView getimcPlayIv() {
        return imc_play_iv;
    }

    public RelativeLayout getSleepRl() {
        return rl_sleep;
    }

    public RelativeLayout getApRl() {
        return rl_ap;
    }

    public ImageView getImcCameraBg() {
        return imc_camera_bg;
    }


    public ImageView getDeviceIcon() {
        return deviceIcon;
    }

    public ImageView getDeviceSetupIcon() {
        return devicesSetupIc;
    }


    public TextView getChargingNumberTv() {
        return imib_charging_number_tv;
    }

    public TextView getTemperatureTv() {
        return imib_temperature_tv;
    }

    public TextView getHumidityTv() {
        return imib_humidity_tv;
    }

    public TextView getImcStatusTv() {
        return imc_status_tv;
    }

    public ImageView getHumidityIv() {
        return imib_humidity_iv;
    }

    public ImageView getTemperatureIv() {
        return imib_temperature_iv;
    }

    public ImageView getImcLoadingIv() {
        return imc_loading_iv;
    }

    public LinearLayout getImisUpperLinear() {
        return imc_upper_linear;
    }

    /**
     * Paired with getThreeLinear in controllerUpperView, so a card's menu and its overlay are
     * hidden or shown together.
     */
    public RelativeLayout getImcMoreUpperRelative() {
        return imc_more_upper_relative;
    }


    //进度条
    public LinearLayout getImibProWhole() {
        return imib_progress_whole_linear;
    }

    public RoundProgressBar getImibProgressbar() {
        return imib_progressbar;
    }

    public TextView getImibProgressTv() {
        return imib_progress_tv;
    }

    public LinearLayout getImibProLinear() {
        return imib_progress_linear;
    }

    public ImageView getImibProIv() {
        return imib_pro_done_iv;
    }
    public LinearLayout getImc_passwd_linear() {
        return imc_passwd_linear;
    }



    /**
     * Snapshot mode: background visible and GL surface gone, with the play icon left as it is.
     */
    private void setVisiable() {
        imc_camera_bg.setVisibility(View.VISIBLE);
        mGlSurface.setVisibility(View.GONE);
    }

    /**
     * Live mode: the GL surface replaces the background and the play icon is hidden.
     */
    private void setGone() {
        imc_camera_bg.setVisibility(View.GONE);
        imc_play_iv.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Non-playable state: hides status bar, play icon and loading overlay, and shows the snapshot
     * instead of the surface.
     */
    private void setStatusShow() {
        imc_status_linear.setVisibility(View.GONE);
        imc_play_iv.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_camera_bg.setVisibility(View.VISIBLE);
        mGlSurface.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id; most branches first call controllerUpperView with isMore false, so an
     * open menu closes before the action runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imc_frame:
                // Clearing doSdFlag keeps a later SD parameter reply from opening the SD player
                // once live view was chosen.
                FinalConstants.doSdFlag = false;
                controllerUpperView(currentPos, false); //关闭三级列表的逻辑
                // Takes the status for did from MenuIndexFragment.statusMap; code 20 in either
                // that map or the construction-time status blocks playback with a retry toast,
                // otherwise the fragment opens play for currentPos.
                Map<String, Integer> maps = MenuIndexFragment.statusMap;
                for (Map.Entry<String, Integer> entry : maps.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }

                if (actualStatus == 20||status==20) {
                    ToastUtils.showToast(mContext, this.mContext.getResources().getString(com.common.R.string.overwatch_try_again));
                } else {
                    menuIndexFragment.goPlayActivity(currentPos, 0, false);
                }
                break;
            case R.id.rl_yun:
            case R.id.imib_cstorage_liner://云存储

                //判断当前网络如果是飞行无网络的话，不能点击，显示提示框
                if (DualauthenticationUtils.netAp(mContext)) {
                    // With no usable network only the tip dialog is shown and the branch returns.
                    new NetCheckTipDialog(mContext, "", null).showDialog();
                    return;
                }

                LogTools.print("uid=" + cPlayUid);
                LogTools.print("did=" + did);
                String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                // Proceeds only with a device id and an auth key other than "-1"; otherwise a
                // network toast is shown.
                if (did != null && !authKey.equals("-1")) {
                    if (dismissCustomDialog==null||!dismissCustomDialog.isShowing()){
                        dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                    }
                    // The listener dismisses the spinner on both outcomes; only success also
                    // closes the menu.
                    CloudButtoClickHelper.getInstance().onCloudButtonClick(mContext, did, pwd, new RxOnFinishListenner<Boolean>() {
                        @Override
                        public void onFinish(Boolean result) {
                            if(result){
                                if (dismissCustomDialog != null&&dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                controllerUpperView(currentPos, false);
                            }else{
                                //失败时关闭对话框
                                if (dismissCustomDialog != null&&dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                            }
                        }
                    });

                } else {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.pay.library.R.string.smart_set_link_dialog_network));
                }

                break;
            case R.id.imib_pwd_alert_iv://密码提示
                // Confirm opens the weak-password screen with this card's pwd and id, the name
                // from LocalCameraData and status as the string "2"; cancel only closes the
                // dialog.
                controllerUpperView(currentPos, false); //同时关闭三级列表
                //弹出密码提示跳转
                AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(com.common.R.string.tip_pwd)).setPositiveButton(mContext.getResources().getString(com.common.R.string.str_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                                intent.putExtra("camera_pwd", pwd);
                                intent.putExtra("cameraid", did);
                                intent.putExtra("camera_name", LocalCameraData.getCameraName(did));
                                intent.putExtra("pppp_status", "" + 2);
                                mContext.startActivity(intent);
                            }
                        }).setNegativeButton(mContext.getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;

            case R.id.imc_sd_liner://sd录像
                //需要根据设备版本，确定跳转回看页面
                LogTools.d("BigCamearLayout", "点击的数据-- did:" + did + ",user:" + user + ",name:" + name + ",actualStatus:" + actualStatus);
                //DB1门铃跳转单独页面的sd卡并且concetType为22回看页面
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 0x16) {//DB1门铃跳转的ITFPlayActivity
                    // When LowerPowerDevices maps did to 0x16 the status check is skipped and
                    // ITFPlayActivity opens directly with the DB1 extra; for 0x17 the tap only
                    // logs and returns.
                    Intent intent = new Intent(mContext, ITFPlayActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user", user);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("name", name);
                    intent.putExtra("notition", false);
                    intent.putExtra("DB1", true);
                    mContext.startActivity(intent);
                    return;
                }else if(LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 0x17){
                    LogTools.d("BigCamearLayout", "点击的数据-- actualStatus:"+String.valueOf(LocalCameraData.LowerPowerDevices.get(did)));
                    return;
                }
                // Set before the query so callBackRecordSchParams forwards the upcoming SD reply
                // to rHandler.
                FinalConstants.doSdFlag = true;
                controllerUpperView(currentPos, false);
                // Every branch below dismisses the spinner, so it shows only during this status
                // check; the SD reply itself is awaited without it.
                startProgressDialog();
                Map<String, Integer> maps2 = MenuIndexFragment.statusMap;
                for (Map.Entry<String, Integer> entry2 : maps2.entrySet()) {
                    if (did.equals(entry2.getKey())) {
                        actualStatus = entry2.getValue();
                    }
                }
                // Status routing: 6, 7 and unlisted codes (9 and 10 included) report offline, 0 or
                // 1 connecting, 8 wrong password; only 2 stores the credentials and requests
                // parameters 0x16.
                if (actualStatus == 6 || actualStatus == 7) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.camera_list_notonline));
                } else if (actualStatus == 0 || actualStatus == 1) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_connecting));
                } else if (actualStatus == 8) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd));
                } else if (actualStatus == 2) {
                    stopProgressDialog();
                    // These statics are read later by rHandler on whichever card receives the
                    // callback.
                    sdUser = user;
                    sdPwd = pwd;
                    sdName = name;
                    NativeCaller.PPPPGetSystemParams(did, 0x16);
                } else {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.camera_list_notonline));
                }
                break;

            case R.id.imib_setting_liner://设置
                Map<String, Integer> maps1 = MenuIndexFragment.statusMap;
                for (Map.Entry<String, Integer> entry1 : maps1.entrySet()) {
                    // A null key is compared as an empty string here, while the other statusMap
                    // loops compare keys directly.
                    if (did.equals(entry1.getKey() == null ? "" : entry1.getKey())) {
                        actualStatus = entry1.getValue();
                    }
                }
                // pppp_status is passed as a string built from actualStatus, so a stale value from
                // an earlier lookup is sent when did is not in statusMap.
                Intent intent1 = new Intent(mContext, SCameraSettingMainActivity.class);
                intent1.putExtra("cameraid", did);
                intent1.putExtra("camera_name", name);
                intent1.putExtra("camera_type_link", deviceType);
                intent1.putExtra("camera_pwd", pwd);
                intent1.putExtra("pppp_status", actualStatus + "");
                intent1.putExtra("camera_source", source);


                // The intent goes to LayoutControl's callback instead of being started here; with
                // no callback set the tap only closes the menu.
                if (LayoutControl.getOnOtherOpCallBack() != null) {
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(currentPos, did, intent1);
                }
                controllerUpperView(currentPos, false);
                break;


            case R.id.ll_ap://点击设置连接Wifi
                // ApManager receives the AP icon and text views along with did for its
                // connect-WiFi command.
                ApManager.getInstance().cmdConnectWifi(did,iv_ap,tv_ap);
                break;

            case R.id.imib_ai_liner:

                Map<String, Integer> maps4 = MenuIndexFragment.statusMap;
                for (Map.Entry<String, Integer> entry4 : maps4.entrySet()) {
                    if (did.equals(entry4.getKey())) {
                        actualStatus = entry4.getValue();
                    }
                }
                // Same intent as the settings branch plus the CHOICEITEM.ai value under
                // camera_ai_set, passed through the same callback.
                Intent intent3 = new Intent(mContext, SCameraSettingMainActivity.class);
                intent3.putExtra("cameraid", did);
                intent3.putExtra("camera_name", name);
                intent3.putExtra("camera_type_link", deviceType);
                intent3.putExtra("camera_pwd", pwd);
                intent3.putExtra("pppp_status", actualStatus + "");
                intent3.putExtra("camera_source", source);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("camera_ai_set", SCameraSettingMainActivity.CHOICEITEM.ai);
                intent3.putExtras(mBundle);
                if (LayoutControl.getOnOtherOpCallBack() != null) {
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(currentPos, did, intent3);
                }
                controllerUpperView(currentPos, false);
                break;
            // The only place passing isMore true: the previous card's menu closes and this card's
            // opens.
            case R.id.rl_more_relative:
                controllerUpperView(currentPos, true);
                break;
            // Hides menu and overlay directly without touching other cards or the static
            // positions.
            case R.id.imc_more_upper_relative:
                imc_upper_linear.setVisibility(View.GONE);
                imc_more_upper_relative.setVisibility(View.GONE);
                break;
            // Stops the stream named by cPlayUid both natively and in DualauthenticationUtils,
            // then restores snapshot and play icon and hides the bottom bar; GL surface visibility
            // is not changed here.
            case R.id.imc_stop_iv://停止播放
                controllerUpperView(currentPos, false); //同时关闭三级列表
                if (cPlayUid != null) {
                    NativeCaller.StopPPPPLivestream(cPlayUid);
                    DualauthenticationUtils.stopPPPPAuto(cPlayUid);
                }
                imc_camera_bg.setVisibility(View.VISIBLE);
                imc_play_iv.setVisibility(View.VISIBLE);
                imc_bottom_linear.setVisibility(View.GONE);
                LogTools.d("bottom", "imc_stop_iv == GONE");
                break;
            // Tapping the menu background hides the menu but leaves its overlay as it was.
            case R.id.imc_upper_linear:
                imc_upper_linear.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes which entries this card's menu offers, closes the menu of the previously clicked
     * card and, when isMore is true, opens the menu of the card at currentPos.
     */
    private void controllerUpperView(int currentPos, boolean isMore) {
        int status = LocalCameraData.getCameraStatus(did);


        // The cloud entry is shown when the device is not in a wrong-password state (8 to 10) and
        // an IsSupportCS row exists for its uid; it is never hidden here.
        if (status != 8 && status != 9 && status != 10) {
            IsSupportCS listItem = XdbUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did);
            if (listItem != null) {
                imib_cstorage_liner.setVisibility(View.VISIBLE);
            }
        }

        // A stored camera_havetf of "0" hides the SD entry and other values leave it; the AI entry
        // follows AiHelper on every call.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havetf").equals("0")) {
            imc_sd_liner.setVisibility(View.GONE);
        }
        if (AiHelper.isAiDevice(mContext, did)) {
            imib_ai_liner.setVisibility(View.VISIBLE);
        } else {
            imib_ai_liner.setVisibility(View.GONE);
        }

        // Shifts the shared positions so the last call's currentPos becomes oldClickPos: calls for
        // cards 2 then 5 give old 2 and new 5 on the second call, hiding card 2's menu and showing
        // card 5's. The first call ever treats card 0 as previous.
        int newClickPos;
        if (oldClickPos == -1) {
            oldClickPos = 0;
            tempClickPos = 0;
        }
        oldClickPos = tempClickPos;
        newClickPos = currentPos;
        tempClickPos = newClickPos;
        // A failing listBigs lookup is swallowed, and the l_ and c_ fields then keep whatever
        // views they held before.
        try {
            if (isMore) {
                BigCamearLayout camearLayout = layoutControl.listBigs.get(newClickPos);
                c_imc_upper_linear = camearLayout.getThreeLinear();
                c_imc_more_upper_relative = camearLayout.getImcMoreUpperRelative();

            }
            BigCamearLayout camearLayoutL = layoutControl.listBigs.get(oldClickPos);
            l_imic_upper_linear = camearLayoutL.getThreeLinear();
            l_imc_more_upper_relative = camearLayoutL.getImcMoreUpperRelative();
        } catch (Exception e) {
        }
        // Only VISIBLE views are hidden and only GONE ones shown, so INVISIBLE views are left
        // untouched.
        if (l_imic_upper_linear != null && l_imic_upper_linear.getVisibility() == View.VISIBLE) {
            l_imic_upper_linear.setVisibility(View.GONE);
        }

        if (l_imc_more_upper_relative != null && l_imc_more_upper_relative.getVisibility() == View.VISIBLE) {
            l_imc_more_upper_relative.setVisibility(View.GONE);
        }
        if (isMore) {
            //当前层级列表的显示隐藏
            if (c_imc_upper_linear != null && c_imc_upper_linear.getVisibility() == View.GONE) {
                c_imc_upper_linear.setVisibility(View.VISIBLE);
            }
            if (c_imc_more_upper_relative != null && c_imc_more_upper_relative.getVisibility() == View.GONE) {
                c_imc_more_upper_relative.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Firmware version saved under uid in the system_firm preferences, or "0" when none was
     * stored.
     */
    private String getSystemVer(String uid) {
        SharedPreferences preference = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = preference.getString(uid, "0");
        return ver;
    }

    /**
     * Uses the live status, not the construction-time one; only online (2) opens a screen, chosen
     * by the tapped sub-device's type: Zigbee_Environment goes to EnvironmentDetailsActivity with
     * its mac, any other type to DeviceControlDetailsActivity with position, type, mac and name.
     * Other codes toast a reason, unlisted ones as offline.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int actualStatus = LocalCameraData.getCameraStatus(did);
        if (actualStatus == 2) {//在线
            if (mRziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")) {
                Intent intent = new Intent(mContext, EnvironmentDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DeviceControlDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("pos", position);
                intent.putExtra("type", mRziInfraredDeviceList.get(position).type);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).mac);
                intent.putExtra("name", mRziInfraredDeviceList.get(position).name);
                mContext.startActivity(intent);
            }
        }else if(actualStatus == 8||actualStatus == 9||actualStatus == 10){//密码错误的情况
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();
        } else if (actualStatus == 6) {//未上线状态
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        } else if (actualStatus == 5) {//不支持的设备
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_invalid_id), Toast.LENGTH_SHORT).show();
        } else if (actualStatus == 0) {//正在连接
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_connecting), Toast.LENGTH_SHORT).show();
        } else if (actualStatus == 1) {//正在初始化
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_initialing), Toast.LENGTH_SHORT).show();
        } else {//最后的情况
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Stored list style, defaulting to "big"; getBabyView reads sibling cards only when it is
     * "big".
     */
    private String getListType() {
        SharedPreferences preference = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
        String type = preference.getString("type", "big");
        return type;
    }

    /**
     * Handles the SD reply on the creating thread: status 1 or 2 opens ITFPlayActivity for the
     * replying device with the static credentials saved at tap time, any other status shows the
     * SD-card info toast.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int sdStatus = data.getInt("sdStatus");
            String sdDid = data.getString("sdDid");
            if (sdStatus == 1 || sdStatus == 2) {
                Intent intent = new Intent(mContext, ITFPlayActivity.class);
                intent.putExtra("did", sdDid);
                intent.putExtra("user", sdUser);
                intent.putExtra("pwd", sdPwd);
                intent.putExtra("name", sdName);
                intent.putExtra("notition", false);
                LogTools.d(TAG, "跳转的数据-- did:" + sdDid + ",user:" + sdUser + ",name:" + sdName);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.sdcard_status_info));
            }
        }
    };

    /**
     * Required by SDCardInterface; set-parameter results are ignored by this card.
     */
    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {

    }

    /**
     * Of all parameters only did and sdStatus are used, and only while doSdFlag is set; they are
     * copied into a Bundle so rHandler handles them on its own thread.
     */
    @Override
    public void callBackRecordSchParams(String did, int schParam0, int schParam1, int schParam2, int schParam3,
                                        int schParam4, int schParam5, int schParam6, int schParam7, int schParam8,
                                        int schParam9, int schParam10, int schParam11, int schParam12, int schParam13,
                                        int schParam14, int schParam15, int schParam16, int schParam17, int schParam18,
                                        int schParam19, int schParam20, int schParam21, int schParam22, int schParam23,
                                        int schParam24, int schParam25, int sdStatus, int schParam27, int schParam28,
                                        int schParam29) {
        if (FinalConstants.doSdFlag) {
            Message msg = rHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("sdStatus", sdStatus);
            data.putString("sdDid", did);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * A null did drops the reply; babyBean is created once per card and reused, so each posted
     * message carries the same object holding the latest values.
     */
    @Override
    public void babyCallInterface(String did, String babyback) {
        if (did == null) {
            return;
        }
        if (babyBean == null) {
            babyBean = new BabyValueBean();
        }
        // Each key is parsed out of the reply string; if any of temperature, humidity, power or
        // charge yields "-1" the whole reply is ignored.
        if (!MyStringUtils.spitValue(babyback, "current_temp=").equals("-1") && !MyStringUtils.spitValue(babyback, "current_rh=").equals("-1") && !MyStringUtils.spitValue(babyback, "current_power=").equals("-1") && !MyStringUtils.spitValue(babyback, "current_charge=").equals("-1")) {
            babyBean.setCurrent_temp(MyStringUtils.spitValue(babyback, "current_temp="));
            babyBean.setCurrent_rh(MyStringUtils.spitValue(babyback, "current_rh="));
            babyBean.setCurrent_power(MyStringUtils.spitValue(babyback, "current_power="));
            babyBean.setCurrent_charge(MyStringUtils.spitValue(babyback, "current_charge="));
            babyBean.setUid(did);

            if (babyBean != null) {
                Message msg = babyHandler.obtainMessage();
                msg.obj = babyBean;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Points the shared baby fields at the views of the card at pos when the list style is "big";
     * in another style or with no card there the fields keep earlier values.
     */
    public void getBabyView(int pos) {
        if (null == layoutControl) {
            return;
        }
        if (getListType().equals("big")) {
            BigCamearLayout big = layoutControl.getCameraLayout(pos);
            if (big == null) {
                return;
            }
            charging_status_iv = big.getChargingStatusIv();
            charging_number_iv = big.getChargingNumberIv();
            charging_number_tv = big.getChargingNumberTv();
            temperature_tv = big.getTemperatureTv();
            humidity_tv = big.getHumidityTv();
            humidity_iv = big.getHumidityIv();
            temperature_iv = big.getTemperatureIv();
        }
    }

    /**
     * Updates battery, temperature and humidity on the card whose list item has the bean's uid,
     * fetching card i for list item i, so layoutControl and LocalCameraData.listItems must share
     * order.
     */
    private Handler babyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BabyValueBean bean = (BabyValueBean) msg.obj;
            String current_power = bean.getCurrent_power();
            String current_temp = bean.getCurrent_temp();
            String current_rh = bean.getCurrent_rh();
            String current_charge = bean.getCurrent_charge();
            String uid = bean.getUid();

            // power and charge are parsed before the loop; a non-numeric value throws
            // NumberFormatException and no view is updated.
            int power = Integer.parseInt(current_power);
            int charge = Integer.parseInt(current_charge);
            // The null check returns from the whole handler, not just this item, as soon as one
            // card's fields were never set.
            int size = LocalCameraData.listItems.size();
            for (int i = 0; i < size; i++) {
                getBabyView(i);
                if (charging_status_iv == null || charging_number_iv == null || charging_number_tv == null || temperature_tv == null || humidity_tv == null || humidity_iv == null || temperature_iv == null) {
                    return;
                }
                Map mapItem = LocalCameraData.listItems.get(i);
                String babyUid = (String) mapItem.get("cameraid");
                if (babyUid.equals(uid)) {
                    if (current_power != null) {
                        charging_number_iv.setVisibility(View.VISIBLE);
                        charging_number_tv.setText(current_power + "%");
                    }
                    // charge 0 picks an _f battery image and charge 1 a _c image plus the charging
                    // icon, by power buckets up to 10, 25, 50, 75 and 100; charge 1 with power 30
                    // shows electricize_icon and electric_quantity_two_c. Power above 100 or
                    // another charge value leaves both images unchanged.
                    if (charge == 0 && power <= 10) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_few_f);
                    } else if (charge == 0 && power > 10 && power <= 25) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_one_f);
                    } else if (charge == 0 && power > 25 && power <= 50) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_two_f);
                    } else if (charge == 0 && power > 50 && power <= 75) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_three_f);
                    } else if (charge == 0 && power > 75 && power <= 100) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_four_f);
                    } else if (charge == 1 && power <= 10) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_few_c);
                    } else if (charge == 1 && power > 10 && power <= 25) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_one_c);
                    } else if (charge == 1 && power > 25 && power <= 50) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_two_c);
                    } else if (charge == 1 && power > 50 && power <= 75) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_three_c);
                    } else if (charge == 1 && power > 75 && power <= 100) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_four_c);
                    }
                    // Temperature gets a ℃ suffix and humidity is shown as received.
                    if (current_temp != null) {
                        temperature_iv.setVisibility(View.VISIBLE);
                        temperature_tv.setText(current_temp + "℃");
                    }
                    if (current_rh != null) {
                        humidity_iv.setVisibility(View.VISIBLE);
                        humidity_tv.setText(current_rh);
                    }
                }
            }


        }
    };

    /**
     * Status 5 does nothing; other non-online codes set did_getsnapshot to true in preferences,
     * and online (2) requests a res=1 snapshot with the card's password, the same request in all
     * three version branches.
     */
    private void refreshCameraView() {
        if (status == 5) {
            return;
        }
        if (status != 2) {
            MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", true);
        } else if (status == 2) {
            String systemVer = getSystemVer(did);
            if (systemVer.equals("0")) {
                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1" + "&loginuse=admin&loginpas="
                        + pwd + "&user=admin&pwd=" + pwd, 1);
            } else if (getCT(systemVer) == true) {
                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1" + "&loginuse=admin&loginpas="
                        + pwd + "&user=admin&pwd=" + pwd, 1);
            } else {
                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1" + "&loginuse=admin&loginpas="
                        + pwd + "&user=admin&pwd=" + pwd, 1);
            }

        }
    }

    private boolean getCT(String systemVer) {
        String[] versions = systemVer.split("\\.");

        if (versions.length != 4) {
            return false;
        } else {
            int temp = Integer.parseInt(versions[1]);
            if (temp <= 0 || temp > 10) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only logs; whether the cloud entry shows is decided in controllerUpperView.
     */
    @Override
    public void isSupport() {
        LogTools.print("回调显示云存储入口");
    }

    //提供增加重启显示的条件
    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }

    /**
     * Created lazily with a 10 000 ms timeout reporting to onTimeOut, and set back to null on
     * dismissal so the next start builds a new one.
     */
    private CustomProgressDialog progressDialog = null;

    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10 * 1000, this);
        }
        progressDialog.show();
    }

    /**
     * Dismisses only when showing and the host Activity is not finishing; otherwise dialog and
     * field stay as they are.
     */
    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!((Activity) mContext).isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * A timeout runs the normal stop path, so it obeys the same Activity-finishing check.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    /**
     * Measured height of the card, which stays 0 until the view has been laid out.
     */
    public int getHeight() {
        return rView.getHeight();
    }

    public LinearLayout getImc_offline_layout() {
        return imc_offline_layout;
    }

    public LinearLayout getLl_super_lowpower_layout() {
        return ll_super_lowpower_layout;
    }

    public TextView getTv_super_lowpower_tip() {
        return tv_super_lowpower_tip;
    }

    public ImageView getImis_sd_iv() {
        return imis_sd_iv;
    }
}

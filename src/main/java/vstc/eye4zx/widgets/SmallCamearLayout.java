/*
 * Builds and drives one compact camera card in a device list. The constructor inflates the card,
 * reads the camera's fields from a map, and fills in the name, ID, thumbnail, status text,
 * arm/disarm lock icon, weak-password alert and a horizontal grid of linked infrared and Zigbee
 * devices. Clicks go through onClick to live play, SD-card playback, cloud storage, settings, AI
 * settings or the "more" panel. Every card shares static click positions and looks up its siblings
 * in layoutControl.listSmalls, so opening one card's panel hides the previously used one. SD
 * playback takes two steps: a click requests system params, then callBackRecordSchParams posts the
 * SD status to rHandler, which opens ITFPlayActivity or shows a toast.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.activity.CDeviceWeakPwdSettingActivity;
import vstc.eye4zx.activity.EnvironmentDetailsActivity;
import vstc.eye4zx.activity.ITFPlayActivity;
import vstc.eye4zx.activity.SCameraSettingMainActivity;
import object.p2pipcam.adapter.RziControlAdapter;
import vstc.eye4zx.bean.RebootBean;
import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.bean.db.DbCloudCanShow;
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
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

/*设备小布局*/
public class SmallCamearLayout implements AdapterView.OnItemClickListener,View.OnClickListener,BridgeService.SDCardInterface,CustomProgressDialog.OnTimeOutListener
{
    /**
     * Log tag used when controllerUpperView fails to look up a sibling card.
     */
    private static final String TAG = "SmallCamearLayout";

    /**
     * Must be an Activity: initValues casts it to read display metrics, and stopProgressDialog
     * casts it to check isFinishing.
     */
    private Context mContext;
    /**
     * Owner fragment; used only to start live play for this card's position.
     */
    private MenuIndexFragment menuIndexFragment;
    // 数据
    private Map<String,Object> mapItem;
    // 视图
    private View rView;

    private ImageView iv_singnal_quality;
    private TextView tv_singnal_quality;
    private TextView tv_super_lowpower_tip;
    private Button btnShow;
    private TextView imis_uid_tv, imis_cname_tv;
    private LinearLayout rl_click;
    private LinearLayout imis_progress_linear;
    private TextView imis_status_tv;
    private RelativeLayout imis_bottom_relative;
    private LinearLayout imis_progress_whole_linear;
    private ProgressBar imis_progressbar;
    private TextView imis_progress_tv;
    private ImageView imis_pro_done_iv;
    private LinearLayout imis_more_bottom_relative;
    private RelativeLayout rl_more;
    private RelativeLayout rl_ap;
    private LinearLayout ll_ap;
    private ImageView iv_ap;
    private TextView tv_ap;
    private ImageView imis_more_bottom_iv;
    private ImageView imis_more_upper_iv;
    private RelativeLayout imis_more_upper_relative;
    private LinearLayout imis_upper_linear;
    private ImageView imis_setting_iv;
    private ImageView imis_storage_iv;
    private ImageView imis_sd_iv;
    private LinearLayout imis_sd_linear;
    private GridView imis_gridview;
    private HorizontalScrollView imis_hscrollview;
    private ImageView imis_line_iv0;
    private ImageView imis_line_iv;
    private ImageView imis_dual_iv;
    private LinearLayout imis_ai_linear,imis_setting_linear,imis_storage_linear;

    public LinearLayout getSImisUpperLinear() {return imis_upper_linear;}
    public RelativeLayout getSImisMoreUpperRelative() {return imis_more_upper_relative;}

    private TextView rebootTipTv;

    /**
     * Set to true here and not read or changed anywhere else in this class.
     */
    private boolean isPassWrodRight=true;
    private RziControlAdapter mRziControlAdapter;
    /**
     * Filled by getRziDeviceData, with plain RZI rows first and then filtered Zigbee rows. Its
     * indices match the grid positions that onItemClick receives.
     */
    private List<RziInfraredDevice> mRziInfraredDeviceList;
    private DatabaseUtil databaseUtils;
    /**
     * Static map declared here and not read or written anywhere else in this class.
     */
    private static HashMap<String,Integer> sdMap = new HashMap<String,Integer>();
    /**
     * This card's index. It is used to look up the card in layoutControl.listSmalls, to match keys
     * in LayoutControl.mapTimers, and to tell the fragment which card to play.
     */
    private int pos;
    private LayoutControl layoutControl;
    private RoundAngleImageView imis_camera_iv;
    /**
     * Shared by all cards. It holds the position of the card clicked before the latest one, and -1
     * means no card has been clicked yet.
     */
    private static int oldClickPos = -1;
    private int type_zoom;

    /**
     * Panel views of the previously clicked card, which controllerUpperView hides.
     */
    private RelativeLayout l_imis_more_upper_relative;
    private LinearLayout l_imis_upper_linear;

    /**
     * Panel views of the card being opened. They are only refreshed when controllerUpperView runs
     * with moreRBF true.
     */
    private LinearLayout c_imis_upper_linear;
    private RelativeLayout c_imis_more_upper_relative;
    /**
     * Position of the most recent click. It moves into oldClickPos on the next call to
     * controllerUpperView.
     */
    private static int tempClickPos = -1;
    /**
     * Created lazily with a 10 second timeout. It is set back to null after a real dismiss, so the
     * next start builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog;
    private String did;
    private String user;
    /**
     * Static, so the credentials saved by the most recent SD click are available to whichever
     * instance's rHandler handles the SD status result.
     */
    private static String sdUser, sdPwd, sdName;
    private String pwd;
    private String name;
    private String deviceType;
    /**
     * Connection code copied from pppp_status when the card is built. Click handlers read fresher
     * codes from other sources instead.
     */
    private int status = -1;
    private String source;
    private int p2pMode;
    /**
     * Starts false, so initValues always hides the device grid. Only the btn_show toggle flips it.
     */
    private boolean isShowGridView=false;
    private List<SmartZoneBean> zoneList;
    private RelativeLayout rl_lock;
    private ImageView imis_lock_iv;
    private ImageView imis_pwd_alert_iv;
    /**
     * Last status found for this did in MenuIndexFragment.statusMap. If the map has no entry, it
     * keeps its earlier value, which starts at 0.
     */
    private int actualStatus;
    private ImageView devicesSetupIc;
    private RelativeLayout small_llt_4g_status;
    private TextView imis_small_4g_status,imis_4g_num;
    private RelativeLayout rl_yun;
    private View yunmore;
    private CalendarDialog calendarDialog;
    /**
     * Waiting dialog for the cloud storage click. It is reused while still showing, so repeated
     * taps do not stack dialogs.
     */
    private ProgressDialog dismissCustomDialog;

    /**
     * initViews must run before initValues and initListener, because both of those touch the views
     * it looks up.
     */
    public SmallCamearLayout(Context context, MenuIndexFragment menuIndexFragment, Map<String,Object> mapItem
            , List<SmartZoneBean> zoneList ,int pos , LayoutControl layoutControl) {
        this.mContext = context;
        this.menuIndexFragment = menuIndexFragment;
        this.mapItem = mapItem;
        this.zoneList = zoneList;
        this.pos = pos;
        this.layoutControl = layoutControl;
        // Inflated without a parent; callers attach the card through getView.
        rView = LayoutInflater.from(context).inflate(R.layout.item_menuindex_small, null);
        databaseUtils = new DatabaseUtil(context);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Resolves every child view of the card. rl_yun gets its click listener here instead of in
     * initListener, and it still ends up in the shared onClick.
     */
    private void initViews() {
        iv_singnal_quality = (ImageView) rView.findViewById(R.id.iv_singnal_quality);
        tv_singnal_quality = (TextView) rView.findViewById(R.id.tv_singnal_quality);
        tv_super_lowpower_tip = (TextView) rView.findViewById(R.id.tv_super_lowpower_tip);
        btnShow = (Button) rView.findViewById(R.id.btn_show);
        imis_uid_tv = (TextView) rView.findViewById(R.id.imis_uid_tv);
        imis_4g_num = (TextView) rView.findViewById(R.id.imis_uid_4g_num);
        small_llt_4g_status = (RelativeLayout) rView.findViewById(R.id.small_llt_4g_status);
        imis_small_4g_status = (TextView)rView.findViewById(R.id.imis_small_4g_status);
        imis_status_tv = (TextView) rView.findViewById(R.id.imis_status_tv);
        rl_click = (LinearLayout) rView.findViewById(R.id.rl_click);
        imis_status_tv.setSelected(true);
        imis_cname_tv = (TextView) rView.findViewById(R.id.imis_cname_tv);
        rl_lock = (RelativeLayout) rView.findViewById(R.id.rl_lock);
        imis_lock_iv = (ImageView) rView.findViewById(R.id.imis_lock_iv);
        imis_camera_iv = (RoundAngleImageView) rView.findViewById(R.id.imis_camera_iv);
        imis_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imis_pwd_alert_iv);
        rl_more = (RelativeLayout) rView.findViewById(R.id.rl_more_relative);
        imis_more_bottom_iv = (ImageView) rView.findViewById(R.id.imis_more_bottom_iv);
        imis_more_upper_iv = (ImageView) rView.findViewById(R.id.imis_more_upper_iv);
        imis_setting_iv = (ImageView) rView.findViewById(R.id.imis_setting_iv);
        imis_sd_iv = (ImageView) rView.findViewById(R.id.imis_sd_iv);
        imis_storage_iv = (ImageView) rView.findViewById(R.id.imis_storage_iv);
        imis_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_bottom_relative);
        imis_more_bottom_relative = (LinearLayout) rView.findViewById(R.id.imis_more_bottom_relative);
        rl_ap = (RelativeLayout) rView.findViewById(R.id.rl_ap);
        ll_ap = (LinearLayout) rView.findViewById(R.id.ll_ap);
        iv_ap = (ImageView) rView.findViewById(R.id.iv_ap);
        tv_ap = (TextView) rView.findViewById(R.id.tv_ap);
        imis_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_upper_relative);
        imis_upper_linear = (LinearLayout) rView.findViewById(R.id.imis_upper_linear);
        imis_ai_linear = (LinearLayout) rView.findViewById(R.id.imis_ai_linear);
        imis_sd_linear = (LinearLayout) rView.findViewById(R.id.imis_sd_linear);
        imis_setting_linear = (LinearLayout) rView.findViewById(R.id.imis_setting_linear);
        imis_storage_linear = (LinearLayout) rView.findViewById(R.id.imis_storage_linear);
        imis_gridview = (GridView) rView.findViewById(R.id.imis_gridview);
        imis_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imis_hscrollview);
        imis_progress_tv = (TextView) rView.findViewById(R.id.imis_progress_tv);
        imis_progressbar = (ProgressBar) rView.findViewById(R.id.imis_progressbar);
        imis_pro_done_iv = (ImageView) rView.findViewById(R.id.imis_pro_done_iv);
        imis_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_whole_linear);
        imis_progress_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_linear);
        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);
        imis_dual_iv = (ImageView) rView.findViewById(R.id.imis_dual_iv);
        rl_yun = (RelativeLayout)rView.findViewById(R.id.rl_yun);
        yunmore = rView.findViewById(R.id.yun_ic);
        rl_yun.setOnClickListener(this);
        devicesSetupIc = (ImageView)rView.findViewById(R.id.setup_ic);
    }

    /**
     * Fills the card from mapItem. The casts below need pppp_status, camera_type, camera_type_zoom
     * and camera_serverstatus to be present as Integers; a missing value fails on unboxing with a
     * NullPointerException.
     */
    private void initValues() {
        if(isShowGridView){
            imis_hscrollview.setVisibility(View.VISIBLE);
        }else{
            imis_hscrollview.setVisibility(View.GONE);
        }

        did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        user = (String) mapItem.get("camera_user");
        deviceType = (String) mapItem.get("camera_type_link");
        status = (Integer) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = (Integer) mapItem.get("camera_type");
        type_zoom = (Integer) mapItem.get("camera_type_zoom");
        imis_cname_tv.setText(name);
        imis_uid_tv.setText(did);

        //缩略图
        String url=ContentCommon.BASE_SDCARD_IMAGES+did+".jpg";
        // The thumbnail is read from the SD image directory as "<did>.jpg".
        UniversalLoader.getIns().dispaly(mContext,url,imis_camera_iv);

        //设备是否在线的状态
        int cameraState=(int) mapItem.get("pppp_status");
        LogTools.d("statussss", "SmallCameraLayout==status:"+cameraState);
        // For pppp codes -1, 0, 1 and 4 the text comes from camera_serverstatus instead. For
        // example, pppp_status 4 with a server status of 6 shows device_not_on_line.
        if(cameraState==-1||cameraState==0||cameraState==1||
                cameraState==4){
            cameraState=(int) mapItem.get("camera_serverstatus");
        }
        // The "connecting" text is the default. It stays for codes 0 and 4, for any code not
        // listed below, and for code 5 when the camera is found online locally.
        int mstatusid = com.common.R.string.pppp_status_connecting;
        // Code 5 shows the invalid-ID text only when LocalCameraData.queryOnlineCamera returns
        // false for this did.
        if(cameraState==5){
            if(!LocalCameraData.queryOnlineCamera(did)){
                mstatusid=com.common.R.string.pppp_status_invalid_id;
            }
        }else if(cameraState==3){
            mstatusid=com.common.R.string.pppp_status_connect_failed;
        }else if(cameraState==6){
            mstatusid=com.common.R.string.device_not_on_line;
        }else if(cameraState==7){
            mstatusid=com.common.R.string.pppp_status_connect_timeout;
        }else if(cameraState==0){
        }else if(cameraState==1){
            mstatusid=com.common.R.string.pppp_status_initialing;
        }else if ((cameraState==8||cameraState==9||cameraState==10)){
            String permission = DualauthenticationData.getInstance().getPermission(did);
            if (permission.equals("camera_major") || permission.equals("camera_minor")){
            }else {
                mstatusid=com.common.R.string.pppp_status_wrongpwd;
            }
        }else  if (cameraState==20){
            mstatusid = com.common.R.string.overwatch;
        }else if(cameraState==2){
            mstatusid = com.common.R.string.pppp_status_online;
        }
        imis_status_tv.setText(mContext.getResources().getString(mstatusid));
        // A dual-authentication status of -2100 replaces whatever status text was picked above.
        int mStatus = LocalCameraData.getCameraDualAuthenticationStatus(did);
        if (mStatus == -2100){
            imis_status_tv.setText(mContext.getResources().getString(com.common.R.string.dualauthentication_error));
        }

        // The lock is shown only when some zone in zoneList has this did. Flag 1 shows
        // onekey_protect and any other value shows onekey_protect_no.
        if(isAlarmCamera(did)){
            rl_lock.setVisibility(View.VISIBLE);
            if(isAlarmZone(did)==1){
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            }else{
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
            }
        }else{
            // getCurrentZone returns null in exactly this branch. The zone listener attached next
            // can only be reached while rl_lock is visible.
            rl_lock.setVisibility(View.GONE);
        }

        //防区开关点击事件
        rl_lock.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did)));

        ///Zigbee
        if(SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did) ) ) {
            // The device grid is built only when the firmware version saved under system_firm
            // supports RZI or RZI Zigbee, and the database holds at least one matching device for
            // this did.
            mRziInfraredDeviceList= getRziDeviceData(did);
            if ( mRziInfraredDeviceList.size() > 0) {
                btnShow.setVisibility( View.VISIBLE );
                // Reading display metrics needs mContext to be an Activity; any other Context
                // throws a ClassCastException.
                DisplayMetrics dm2 = new DisplayMetrics();
                ( ( Activity )mContext ).getWindowManager().getDefaultDisplay().getMetrics( dm2 );
                float density  = dm2.density;
                // Each column gets 104 dp of grid width and a 100 dp item, which leaves a 4 dp
                // gap. For example, 3 devices at density 2.0 give a 624 px wide grid with 200 px
                // columns; the cast drops fractions.
                int gridviewWidth = ( int )( mRziInfraredDeviceList.size() * ( 104 ) * density );
                int itemWidth = ( int )( 100 * density );
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT );
                imis_gridview.setLayoutParams( params ); // 设置GirdView布局参数,横向布局的关键
                imis_gridview.setColumnWidth( itemWidth ); // 设置列表项宽
                imis_gridview.setStretchMode( GridView.NO_STRETCH );
                // One column per device keeps every item in a single row, so the enclosing
                // HorizontalScrollView scrolls sideways.
                imis_gridview.setNumColumns( mRziInfraredDeviceList.size() ); // 设置列数量=列表集合数
                mRziControlAdapter = new RziControlAdapter( mContext, mRziInfraredDeviceList, 2 );
                imis_gridview.setAdapter( mRziControlAdapter );
            }else {
                btnShow.setVisibility( View.GONE );
            }
        } else {
            btnShow.setVisibility( View.GONE );
        }

        // The weak-password icon needs all three: the stored password equals the fixed string
        // tested below, DualConfig allows the warning, and the resolved state is 2. The state is
        // the one after any server-status substitution. getCameraPwd must not return null.
        if(did != null){
            String camera_name = LocalCameraData.getCameraPwd(did);
            LogTools.d("pwd","状态："+cameraState);
            if(camera_name.equals("888888") && DualConfig.isShowWeakPwd(did) && cameraState == 2){
                imis_pwd_alert_iv.setVisibility(View.VISIBLE);
            }else{
                imis_pwd_alert_iv.setVisibility(View.GONE);
            }
        }

        DualauthenticationData data = DualauthenticationData.getInstance();
        // The minor-permission badge is only ever made visible here; nothing in this class hides
        // it.
        if (data .getPermission(did).equals("camera_minor")){
            imis_dual_iv.setVisibility(View.VISIBLE);
        }


        // Starts timerHandler polling every 500 ms until imis_bottom_relative has been laid out.
        Message msg = new Message();
        msg.what = 1;
        timerHandler.sendMessageDelayed(msg, 500);

        calendarDialog = new CalendarDialog(mContext);

        // Shows the progress row when LayoutControl.mapTimers holds an entry for this position
        // whose count is nonzero and below 100. A card built while such a timer is still counting
        // therefore shows its progress.
        for (Map.Entry<Integer, RebootBean> integerTimerEntry : LayoutControl.mapTimers.entrySet()) {
            int pos = integerTimerEntry.getKey();
            RebootBean rebootBean= integerTimerEntry.getValue();
            if(pos==this.pos && rebootBean.count!=0&&rebootBean.count<100){
                if(imis_progress_whole_linear!=null){
                    imis_progress_whole_linear.setVisibility(View.VISIBLE);
                }
            }
        }


    }


    /**
     * Posts {"uid": did} to CLOUD_CAN_SHOW. Only a response code of 200 stores the "allow" flag
     * with the current time in DbCloudCanShow; other codes and errors store nothing.
     */
    public void saveStatus(final XdbUtils dbUtils, final String did) {
        String json = JSONUtils.getJson("uid", did);
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_CAN_SHOW, json, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                if (jsonBean.getCode() == 200) {
                    boolean allow = JSONUtils.getBool(jsonBean.getJson(), "allow");
                    dbUtils.save(new DbCloudCanShow(did, System.currentTimeMillis(), allow));
                }
            }

            @Override
            public void onError(JsonBean jsonBean) {

            }
        });
    }

    /**
     * Most clickable views share the single onClick dispatcher in this class. The bottom area gets
     * its own listener, which only closes panels.
     */
    private void initListener() {
        imis_gridview.setOnItemClickListener(this);
        imis_pwd_alert_iv.setOnClickListener(this);
        rl_click.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        imis_more_upper_iv.setOnClickListener(this);
        imis_more_bottom_relative.setOnClickListener(this);
        imis_more_upper_relative.setOnClickListener(this);
        ll_ap.setOnClickListener(this);
        imis_sd_linear.setOnClickListener(this);
        imis_setting_linear.setOnClickListener(this);
        imis_storage_linear.setOnClickListener(this);
        imis_ai_linear.setOnClickListener(this);
        btnShow.setOnClickListener(this);
        imis_upper_linear.setOnClickListener(this);
        // Registers this card with BridgeService, so SD record-parameter callbacks arrive at
        // callBackRecordSchParams.
        BridgeService.setSDCardInterface(this);
        imis_bottom_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerUpperView(pos,false);
            }
        });

    }

    /**
     * The card's root view; it has no parent until the caller adds it.
     */
    public View getView() {
        return rView;
    }

    /**
     * Firmware version saved in the system_firm preferences under this did. It defaults to "0"
     * when absent and falls back to "" only if reading the preference throws.
     */
    private String getSystemVer(final String did) {
        SharedPreferences nowDevVer = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver="";
        try {
            ver = nowDevVer.getString(did,"0");
        } catch (Exception e) {
        }
        return ver;
    }

    /**
     * Opens the database and reads two cursors, then closes both cursors and the database. The
     * result also replaces mRziInfraredDeviceList.
     */
    private List<RziInfraredDevice> getRziDeviceData(String did) {
        mRziInfraredDeviceList = new ArrayList<>();
        databaseUtils.open();
        Cursor mDevCursor = databaseUtils.findRZIDev(did);
        while (mDevCursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac   = mDevCursor.getString( mDevCursor.getColumnIndex( "mac" ) );
            dev.name  = mDevCursor.getString( mDevCursor.getColumnIndex( "name" ) );
            dev.type  = mDevCursor.getString( mDevCursor.getColumnIndex( "type" ) );
            mRziInfraredDeviceList.add( dev );
        }
        mDevCursor.close();

        // Zigbee rows are kept only when their mark starts with 80, 71 or 42, which become
        // Zigbee_Bulb, Zigbee_Socket and Zigbee_Environment. For example, a mark starting with
        // "71" becomes a socket, and a row whose mark starts with "55" is skipped.
        Cursor mDevCursor1 = databaseUtils.findRZIZIGBEEDev(did);
        while (mDevCursor1.moveToNext()) {
            String mark = mDevCursor1.getString( mDevCursor1.getColumnIndex( "mark" ) );
            if( mark.startsWith( "80" ) || mark.startsWith( "71" ) || mark.startsWith( "42" )) {
                RziInfraredDevice dev = new RziInfraredDevice();
                dev.mac  = mDevCursor1.getString( mDevCursor1.getColumnIndex( "mac" ) );
                dev.name = mDevCursor1.getString( mDevCursor1.getColumnIndex( "name" ) );
                if( mark.startsWith( "80" ) ) {
                    dev.type = "Zigbee_Bulb";
                } else if( mark.startsWith( "71" ) ) {
                    dev.type = "Zigbee_Socket";
                } else if( mark.startsWith( "42" ) ) {
                    dev.type = "Zigbee_Environment";
                }
                mRziInfraredDeviceList.add( dev );
            }
        }
        mDevCursor1.close();
        databaseUtils.close();
        return mRziInfraredDeviceList;
    }


    /**
     * Keeps re-posting itself every 500 ms while imis_bottom_relative has zero width. Once the
     * width is nonzero it logs the height and stops.
     */
    Handler timerHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    int width = imis_bottom_relative.getWidth();
                    if(width != 0){
                        Log.i("LinearLayout", imis_bottom_relative.getHeight()+"");

                    }else{
                        Message msg1 = new Message();
                        msg1.what = 1;
                        timerHandler.sendMessageDelayed(msg1, 500);

                    }
                }
            }
        }

    };

    /**
     * Applies the zone icon change queued by sendLinkCameraCommand. It reads the flag already
     * stored on the bean that was passed in msg.obj.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            SmartZoneBean zoneBean = (SmartZoneBean)msg.obj;
            int setstatus = zoneBean.getisFlagstatus();
            // Flag 1 gives the disarmed icon and 0 the armed one, matching the cmd values sent for
            // those flags in sendLinkCameraCommand.
            if (1 == setstatus) {
                // 变为撤防
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no );
            }
            else if (0 == setstatus) {
                // 变为布防
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            }
        };
    };

    /**
     * Linear scan of zoneList; true as soon as a zone ID equals did. did must not be null.
     */
    private boolean isAlarmCamera(String did){
        int size = zoneList.size();
        for(int i=0;i<size;i++){
            SmartZoneBean zoneBean = zoneList.get(i);
            String id = zoneBean.getId();
            if(did.equals(id))
                return true;
        }
        return false;
    }

    /**
     * Returns the flag of the first zone whose ID equals did, or -1 when there is none.
     */
    private int isAlarmZone(String did){
        int size = zoneList.size();
        for(int i=0;i<size;i++){
            SmartZoneBean zoneBean = zoneList.get(i);
            String id = zoneBean.getId();
            if(did.equals(id))
                return zoneBean.getisFlagstatus();
        }
        return -1;
    }

    /**
     * First zone bean whose ID equals did, or null when this camera has no zone.
     */
    private SmartZoneBean getCurrentZone(String did){
        int size = zoneList.size();
        for(int i=0;i<size;i++){
            SmartZoneBean zoneBean = zoneList.get(i);
            String id = zoneBean.getId();
            if(did.equals(id))
                return zoneBean;
        }
        return null;
    }

    /**
     * Updates the bean's flag and queues the icon refresh before the arm command goes to the
     * camera. With doFlag 2 the command repeats the flag the zone already holds, which toggles it:
     * the camera takes cmd=1 as disarm and cmd=0 as arm. 0 and 1 force cmd=0 and cmd=1.
     */
    private void sendLinkCameraCommand(SmartZoneBean zoneBean, int doFlag ){

        String id = zoneBean.getId();
        int setstatus =zoneBean.getisFlagstatus();
        // The zone ID is used as the camera ID. Its stored password goes into the CGI query as
        // both loginpas and pwd.
        String pwd = LocalCameraData.getCameraPwd(id);
        // With doFlag 2, a stored flag other than 0 or 1 sends nothing and leaves the icon as it
        // is.
        if(2 == doFlag){
            if (1 == setstatus) {
                zoneBean.setisFlagstatus(1);
                // The bean flag is set before the message is posted, so myHandler reads the flag
                // that matches the command being sent.
                android.os.Message msgSystemParams = myHandler.obtainMessage();
                msgSystemParams.obj = zoneBean;
                msgSystemParams.sendToTarget();
                NativeCaller.TransferMessage(id,"set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd
                        +"&user=admin&pwd="+pwd,1);
            }
            else if (0 == setstatus) {
                zoneBean.setisFlagstatus(0);
                android.os.Message msgSystemParams = myHandler.obtainMessage();
                msgSystemParams.obj = zoneBean;
                msgSystemParams.sendToTarget();
                NativeCaller.TransferMessage(id,"set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd
                        +"&user=admin&pwd="+pwd,1);
            }
        }else if(0 == doFlag){
            // Forced cases store the flag, queue the icon refresh and send the matching cmd,
            // whatever the zone held before.
            zoneBean.setisFlagstatus(0);
            android.os.Message msgSystemParams = myHandler.obtainMessage();
            msgSystemParams.obj = zoneBean;
            msgSystemParams.sendToTarget();
            NativeCaller.TransferMessage(id,"set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd
                    +"&user=admin&pwd="+pwd,1);
        }else if(1 == doFlag){
            zoneBean.setisFlagstatus(1);
            android.os.Message msgSystemParams = myHandler.obtainMessage();
            msgSystemParams.obj = zoneBean;
            msgSystemParams.sendToTarget();
            NativeCaller.TransferMessage(id,"set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd
                    +"&user=admin&pwd="+pwd,1);
        }
    }

    /**
     * Handles taps on the device grid. It uses the current status from LocalCameraData rather than
     * the one captured at construction; the local status hides the field.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long l) {

        int  status = LocalCameraData.getCameraStatus(did);
        if (status == 2) {
            // On an online camera (status 2), environment sensors open EnvironmentDetailsActivity
            // with the device MAC. Every other device opens DeviceControlDetailsActivity with its
            // position, type, MAC and name.
            if (  mRziInfraredDeviceList.get( position ).type.equals( "Zigbee_Environment" )) {
                Intent intent = new Intent(mContext,EnvironmentDetailsActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("pwd",pwd);
                intent.putExtra("mac",mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext,DeviceControlDetailsActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("pwd",pwd);
                intent.putExtra("pos", position);
                intent.putExtra("type",mRziInfraredDeviceList.get(position).type);
                intent.putExtra("mac",mRziInfraredDeviceList.get(position).mac);
                intent.putExtra("name",mRziInfraredDeviceList.get(position).name);
                mContext.startActivity(intent);
            }
        } else if ((status == 8 || status == 9 || status == 10)) {
            Toast.makeText(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();
        } else if ( status == 6 ){
            Toast.makeText( mContext, mContext.getResources().getString( com.common.R.string.device_not_on_line ), Toast.LENGTH_SHORT ).show();
        } else if ( status == 5 ) {
            Toast.makeText( mContext, mContext.getResources().getString(com.common.R.string.pppp_status_invalid_id), Toast.LENGTH_SHORT).show();
        } else if ( status == 0 ) {
            Toast.makeText( mContext, mContext.getResources().getString(com.common.R.string.pppp_status_connecting), Toast.LENGTH_SHORT).show();
        } else if( status == 1 ) {
            Toast.makeText( mContext, mContext.getResources().getString(com.common.R.string.pppp_status_initialing), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText( mContext, mContext.getResources().getString(com.common.R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Single dispatcher for the card's clickable views, keyed by view ID.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the device grid and swaps the arrow drawable. The state lives only in
            // isShowGridView, so a newly built card starts collapsed.
            case R.id.btn_show :
                if (false == isShowGridView) {
                    isShowGridView = true;
                    imis_hscrollview.setVisibility( View.VISIBLE );
                    btnShow.setBackgroundResource( R.drawable.arrow_push_up );
                } else {
                    isShowGridView = false;
                    imis_hscrollview.setVisibility( View.GONE );
                    btnShow.setBackgroundResource( R.drawable.arrow_push_down );
                }
                break;
            case R.id.rl_click: {//普通设备点击区域
                // Clearing doSdFlag means a record-parameter callback that arrives after this
                // click does not open SD playback.
                FinalConstants.doSdFlag = false;
                // Scans the shared status map for this did. actualStatus keeps its old value when
                // no entry matches.
                Iterator iter = MenuIndexFragment.statusMap.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String mCameraid = (String) entry.getKey();
                    if (did.equals(mCameraid)) {
                        actualStatus = (Integer) entry.getValue();
                    }
                }
                // Code 20 blocks playback with a "try again" toast. Any other code hands the
                // position to the fragment's play flow.
                if(actualStatus == 20){
                    ToastUtils.showToast(mContext,  mContext.getResources().getString(com.common.R.string.overwatch_try_again));
                }else{
                    menuIndexFragment.goPlayActivity(
                            pos, 0, false);
                }
                // Also hides the previously opened "more" panel.
                controllerUpperView(pos,false);

            }
            break;
            // Opens this card's "more" panel and closes the one opened before it.
            case R.id.rl_more_relative: {//更多设置点击
                controllerUpperView(pos,true);
            }
            break;
            // Hides this card's panel directly, without updating the static click positions.
            case R.id.imis_more_upper_iv:
            case R.id.imis_more_upper_relative: {//关闭更多设置区域
                imis_upper_linear.setVisibility(View.GONE);
                imis_more_upper_relative.setVisibility(View.GONE);
            }
            break;
            // Passes the AP icon and label so ApManager can update them while it connects.
            case R.id.ll_ap: {//连接设备ap
                ApManager.getInstance().cmdConnectWifi(did,iv_ap,tv_ap);
            }
            break;
            case R.id.imis_sd_linear://录像回放
                LogTools.d("SmallCamearLayout","点击的数据-- did:"+did+",user:"+user+",name:"+name+",actualStatus:"+actualStatus);
                // Low-power code 23 does nothing. Code 22 skips the SD status check and opens
                // ITFPlayActivity directly with DB1 set to true.
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 23) {//超级低功耗不支持录像回放
                    return;
                } else if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 22) {
                    Intent intent = new Intent(mContext, ITFPlayActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user", user);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("name", name);
                    intent.putExtra("notition", false);
                    intent.putExtra("DB1", true);
                    mContext.startActivity(intent);
                    return;
                }
                // doSdFlag lets the next callBackRecordSchParams turn the SD status into a
                // navigation.
                FinalConstants.doSdFlag = true;
                controllerUpperView(pos,false);
                startProgressDialog();
                // Refreshes actualStatus from the shared status map before choosing a branch.
                Iterator iter1 = MenuIndexFragment.statusMap.entrySet().iterator();

                while (iter1.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter1.next();
                    String mCameraid = (String) entry.getKey();
                    if (did.equals(mCameraid)) {
                        actualStatus = (Integer) entry.getValue();
                    }
                }
                // Codes that are not handled below, such as 9 and 10, fall through to the final
                // "not online" toast. For example, actualStatus 9 gives camera_list_notonline.
                if (actualStatus == 6
                        || actualStatus == 7) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext,
                            mContext.getResources().getString(
                                    com.common.R.string.camera_list_notonline));
                } else if (actualStatus == 0
                        || actualStatus == 1) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext,
                            mContext.getResources().getString(
                                    com.common.R.string.pppp_status_connecting));
                }else if(actualStatus == 8){
                    stopProgressDialog();
                    ToastUtils.showToast(mContext,  mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd));

                }else if(actualStatus == 5){
                    stopProgressDialog();
                    ToastUtils.showToast(mContext,  mContext.getResources().getString(com.common.R.string.pppp_status_invalid_id));

                }else if (actualStatus == 2){
                    // When the camera is online, its credentials are stored in the static fields
                    // and system params type 22 is requested. The answer comes back through
                    // callBackRecordSchParams and rHandler.
                    stopProgressDialog();
                    sdUser = user;
                    sdPwd = pwd;
                    sdName = name;
                    NativeCaller.PPPPGetSystemParams(did, 22);

                } else {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext,
                            mContext.getResources().getString(
                                    com.common.R.string.camera_list_notonline));

                }
                break;
            // Cloud storage entry, reached both from the panel item and from rl_yun.
            case R.id.imis_storage_linear://云存储
            case R.id.rl_yun:
                // While the phone is on a device AP network, only the network tip dialog is shown.
                if(DualauthenticationUtils.netAp(mContext)){
                    String msgs = "";
                    NetCheckTipDialog dialog = new NetCheckTipDialog(mContext,msgs,null);
                    dialog.showDialog();
                    return;
                }

                MySharedPreferenceUtil.getString(mContext, "userid", "");
                String accountId = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                // A null did or an account key of "-1" shows the network toast and stops.
                // LOGIN_SUCESS_AUTHKEY_NEW must not be null here.
                if (did == null || accountId.equals("-1")) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.pay.library.R.string.smart_set_link_dialog_network));
                    return;
                }
                if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                    dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                }
                // The helper reports back through onFinish. Both outcomes dismiss the waiting
                // dialog, and only success closes the panels.
                CloudButtoClickHelper.l().onCloudButtonClick(mContext, did, pwd, new RxOnFinishListenner<Boolean>() {
                    @Override
                    public void onFinish(Boolean flag) {
                        if (flag) {
                            if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                dismissCustomDialog.dismiss();
                            }
                            controllerUpperView(pos, false);
                        } else {
                            if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                dismissCustomDialog.dismiss();
                            }
                        }
                    }
                });
                break;
            // The OK button opens the weak-password settings and always passes pppp_status as the
            // string "2".
            case R.id.imis_pwd_alert_iv:
                new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getResources().getString(com.common.R.string.tip_pwd))
                        .setPositiveButton(mContext.getResources().getString(com.common.R.string.str_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                                intent.putExtra("camera_pwd", pwd);
                                intent.putExtra("cameraid", did);
                                intent.putExtra("camera_name", LocalCameraData.getCameraName(did));
                                intent.putExtra("pppp_status", "2");
                                mContext.startActivity(intent);
                            }
                        }).setNegativeButton(mContext.getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }

                }).show();
                // Runs right after show() returns, so the panels close without waiting for the
                // user's answer.
                controllerUpperView(pos,false);
                break;
            // Builds the settings intent but does not start it. It is handed to the LayoutControl
            // callback, and if no callback is registered nothing opens.
            case R.id.imis_setting_linear://设置
                Iterator iter2 = MenuIndexFragment.statusMap.entrySet().iterator();
                while (iter2.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter2.next();
                    String mCameraid = (String) entry.getKey();
                    if (did.equals(mCameraid)) {
                        actualStatus = (Integer) entry.getValue();
                    }
                }
                // pppp_status travels as a string made from the refreshed actualStatus.
                Intent intent = new Intent(mContext, SCameraSettingMainActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", name);
                intent.putExtra("camera_type_link", deviceType);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("pppp_status", actualStatus + "");
                intent.putExtra("camera_source",source);
                if(LayoutControl.getOnOtherOpCallBack()!=null){
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(pos,did,intent);
                }
                controllerUpperView(pos,false);
                break;
            // Hides only the panel's linear area and leaves imis_more_upper_relative as it is.
            case R.id.imis_upper_linear:
                imis_upper_linear.setVisibility(View.GONE);
                break;
            // Same flow as settings, with one extra serialized item that selects the AI section.
            case R.id.imis_ai_linear:
                Iterator iter5 = MenuIndexFragment.statusMap.entrySet().iterator();
                while (iter5.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter5.next();
                    String mCameraid = (String) entry.getKey();
                    if (did.equals(mCameraid)) {
                        actualStatus = (Integer) entry.getValue();
                    }
                }
                Intent intent2 = new Intent(mContext, SCameraSettingMainActivity.class);
                intent2.putExtra("cameraid", did);
                intent2.putExtra("camera_name", name);
                intent2.putExtra("camera_type_link", deviceType);
                intent2.putExtra("camera_pwd", pwd);
                intent2.putExtra("pppp_status", actualStatus + "");
                intent2.putExtra("camera_source",source);
                // camera_ai_set carries the CHOICEITEM.ai value.
                Bundle bundle  = new Bundle();
                bundle.putSerializable("camera_ai_set", SCameraSettingMainActivity.CHOICEITEM.ai);
                intent2.putExtras(bundle);
                if(LayoutControl.getOnOtherOpCallBack()!=null){
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(pos,did,intent2);
                }
                controllerUpperView(pos,false);
                break;
        }
    }

    /**
     * Closes the "more" panel of the card clicked before this one and, when moreRBF is true, opens
     * the panel of the card at pos. It then refreshes this card's menu entries.
     */
    private void controllerUpperView(int pos ,boolean moreRBF) {
        // The very first click in any card starts both positions at 0, so card 0's panel is the
        // first one "closed".
        if(oldClickPos==-1){
            oldClickPos = 0;
            tempClickPos =0;
        }
        // Example: open card 3, then open card 5. oldClickPos becomes 3 and tempClickPos 5, so
        // card 3's panel is hidden and card 5's is shown. Opening card 5 again hides it and then
        // shows it again.
        oldClickPos = tempClickPos;
        tempClickPos = pos;
        try {
            if(moreRBF){
                SmallCamearLayout smallCamearLayout = layoutControl.listSmalls.get(pos);
                c_imis_upper_linear = smallCamearLayout.getSImisUpperLinear();
                c_imis_more_upper_relative = smallCamearLayout.getSImisMoreUpperRelative();
            }
            SmallCamearLayout smallCamearLayout = layoutControl.listSmalls.get(oldClickPos);
            l_imis_upper_linear = smallCamearLayout.getSImisUpperLinear();
            l_imis_more_upper_relative = smallCamearLayout.getSImisMoreUpperRelative();
        }catch (Exception e){
            // When a lookup fails, such as an index outside listSmalls, the l_ and c_ fields keep
            // the views from this card's earlier calls, or stay null.
            Log.e(TAG,e.toString());
        }
        if(l_imis_upper_linear!=null && l_imis_upper_linear.getVisibility() == View.VISIBLE){
            l_imis_upper_linear.setVisibility(View.GONE);
        }
        if(l_imis_more_upper_relative!=null && l_imis_more_upper_relative.getVisibility() == View.VISIBLE){
            l_imis_more_upper_relative.setVisibility(View.GONE);
        }
        // Views are shown only if they are currently GONE; visible views are left alone.
        if(moreRBF){
            if(c_imis_upper_linear!=null &&  c_imis_upper_linear.getVisibility() == View.GONE){
                c_imis_upper_linear.setVisibility(View.VISIBLE);
            }
            if(c_imis_more_upper_relative!=null && c_imis_more_upper_relative.getVisibility() == View.GONE){
                c_imis_more_upper_relative.setVisibility(View.VISIBLE);
            }
        }

        // The cloud storage entry is shown when the status is not 8 to 10 and an IsSupportCS row
        // exists for did. It is never hidden here.
        int mstatus = LocalCameraData.getCameraStatus(did);
        if (mstatus == 8 || mstatus == 9 || mstatus == 10) {
            LogTools.print("mstatus = 8 || mstatus == 9 || mstatus == 10" );
        } else {
            XdbUtils xdbUtils = XdbUtils.getDbUtils( mContext );
            IsSupportCS bean = xdbUtils.findSingleBean(IsSupportCS.class, "uid", did);
            boolean isHardWareSupport = bean != null;
            LogTools.print("isHardWareSupport:" + isHardWareSupport);
            if (isHardWareSupport){
                //支持云存储
                imis_storage_linear.setVisibility( View.VISIBLE );
            }
        }
        // The SD entry is hidden when the stored camera_havetf info equals "0". Nothing here shows
        // it again.
        if ( MySharedPreferenceUtil.getDeviceInformation( mContext, did, "camera_havetf" ).equals("0")) {//没有sd卡的标识
            imis_sd_linear.setVisibility(View.GONE);
        }
        // The AI entry follows AiHelper on every call, in both directions.
        if(AiHelper.isAiDevice(mContext,did)){
            imis_ai_linear.setVisibility(View.VISIBLE);
        }else{
            imis_ai_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Views exposed so code outside this card can update the grid, name, 4G fields, status and
     * icons.
     */
    public HorizontalScrollView getSHscrollview() {
        return imis_hscrollview;
    }
    public GridView getSGridView() {
        return imis_gridview;
    }
    public TextView getSCameraName(){
        return imis_cname_tv;
    }
    public TextView getSCamera4gnum(){
        return imis_4g_num;
    }

    public RelativeLayout getSCamera4gstatusllt(){
        return small_llt_4g_status;
    }

    public TextView getSCamera4gstatus(){
        return imis_small_4g_status;
    }

    public TextView getSCameraStatus() {
        return imis_status_tv;
    }
    public RelativeLayout getApView(){
        return  rl_ap;
    }

    public RelativeLayout getLockRl(){
        return rl_lock;
    }
    public ImageView getLockIv() {return imis_lock_iv;}
    public RelativeLayout getYunRl(){
        return rl_yun;
    }

    public View getYunmore() {
        return yunmore;
    }

    public ImageView getDeviceSetupIcon(){
        return devicesSetupIc;
    }

    public ImageView getPwdAlertIv() {
        return imis_pwd_alert_iv;
    }
    /**
     * Reboot progress views, shown by initValues while a LayoutControl timer for this position is
     * running.
     */
    public TextView getImisProgressTv() {
        return imis_progress_tv;
    }
    public ProgressBar getImisProgressbar() {
        return imis_progressbar;
    }
    public ImageView getImisProIv() {
        return imis_pro_done_iv;
    }
    public LinearLayout getImisProWhole() {
        return imis_progress_whole_linear;
    }

    public LinearLayout getImisProLinear() {
        return imis_progress_linear;
    }

    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }

    /**
     * Required by SDCardInterface; this card takes no action on set results.
     */
    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }

    /**
     * Reuses the existing dialog if there is one. Its 10 s timeout calls onTimeOut on this card.
     */
    private void startProgressDialog() {
        if(progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10000L, this);
        }

        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing while the Activity is not finishing. Otherwise the
     * dialog object is kept and reused by the next start.
     */
    private void stopProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing() && !((Activity)mContext).isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * Of all the record parameters, only record_sd_status is used. It is forwarded only while
     * doSdFlag is set by an SD playback click.
     */
    @Override
    public void callBackRecordSchParams(String did, int total_size0, int sp_size0, int total_size1, int sp_size1, int total_size2, int sp_size2, int sd_total_size, int sd_sp_size, int record_switch, int time_schedul_switch, int alarm_record_switch, int alertLink_switch, int record_quality, int record_len, int record_brfore, int alarm_record_length, int record_time1, int record_time2, int record_time3, int record_time4, int alert_time1, int alert_time2, int alert_time3, int alert_time4, int alert_time5, int alert_time6, int record_sd_status, int alarm_record_time1, int alarm_record_time2, int alarm_record_time3) {
        int sdStatus;
        LogTools.d("SmallCamearLayout","sd卡 -- did:"+did+",record_sd_status:"+record_sd_status+",doSdFlag:"+FinalConstants.doSdFlag);
        // The status goes through rHandler, so navigation and toasts run on the thread that
        // created the handler, not on the callback's thread.
        if(FinalConstants.doSdFlag){
            Message msgSdStatus = rHandler.obtainMessage();
            Bundle data = new Bundle();
            sdStatus = record_sd_status;
            data.putInt("sdStatus", sdStatus);
            data.putString("sdDid", did);
            msgSdStatus.setData(data);
            msgSdStatus.sendToTarget();
        }
    }

    /**
     * Turns the SD status into an action. It uses the did from the callback and the static
     * credentials from the last online SD click.
     */
    private Handler rHandler = new Handler() {

        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int sdStatus = data.getInt("sdStatus");
            String sddid = data.getString("sdDid");
            // Status 1 or 2 opens playback; any other value, for example 0, shows the SD status
            // toast.
            if(sdStatus == 1 || sdStatus == 2){
                Intent intent = new Intent(mContext, ITFPlayActivity.class);
                intent.putExtra("did", sddid);
                intent.putExtra("user", sdUser);
                intent.putExtra("pwd", sdPwd);
                intent.putExtra("name", sdName);
                intent.putExtra("notition", false);
                LogTools.d("SmallCamearLayout","跳转的数据-- did:"+sddid+",user:"+sdUser+",name:"+sdName);
                mContext.startActivity(intent);
            }else{
                ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.sdcard_status_info));
            }
        };
    };

    /**
     * After 10 s without a stop, the waiting dialog is taken down the same way as a normal stop.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    /**
     * 获取SD卡状态
     */
    public void getSystemParams(){
        // Registers this card first so the result is delivered here. doSdFlag is not set, so
        // playback opens only if an SD click already set it.
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams(did, 22);
    }

    /**
     * Label for the super-low-power tip, exposed for code outside this card.
     */
    public TextView getTv_super_lowpower_tip() {
        return tv_super_lowpower_tip;
    }

    public ImageView getImis_sd_iv() {
        return imis_sd_iv;
    }

    /**
     * Lock click handler bound to the zone bean found when the card was built. The bean is null
     * only while rl_lock is hidden.
     */
    class ZoneStatusOnclick implements View.OnClickListener{
        private SmartZoneBean bean;
        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Closes any open panel before acting on the lock.
            controllerUpperView(pos, false);
            // For source 0, status codes 3 to 7 show a settings prompt and codes 8 to 10 a
            // wrong-password toast, and no command is sent. For example, status 2 passes through.
            if(bean.getSource() == 0){
                int cStatua = LocalCameraData.getCameraStatus(bean.getId());
                if(cStatua == 3 || cStatua == 4 || cStatua == 5 || cStatua == 6 || cStatua == 7){
                    Toast.makeText(mContext, com.common.R.string.main_setting_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }else if(cStatua == 8 || cStatua == 9 || cStatua == 10){
                    Toast.makeText(mContext, com.common.R.string.settting_device_wrongpwd,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Source 1 never sends a command. Every other source toggles the zone through
            // sendLinkCameraCommand with doFlag 2.
            if(bean.getSource() != 1){
                sendLinkCameraCommand(bean, 2);
            }
        }
    }

    /**
     * Signal quality icon and label, exposed for updates from outside this card.
     */
    public ImageView getIv_singnal_quality() {
        return iv_singnal_quality;
    }

    public TextView getTv_singnal_quality() {
        return tv_singnal_quality;
    }

}

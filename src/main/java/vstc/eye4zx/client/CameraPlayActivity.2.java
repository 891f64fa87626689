package vstc.eye4zx.client;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import object.p2pipcam.adapter.RziControlAdapter;
import object.p2pipcam.adapter.RziSenceAdapter;
import object.p2pipcam.bean.MP3ValueBean;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.RziInfraredDevice;
import object.p2pipcam.utils.RziInfraredSence;
import object.p2pipcam.utils.ShakeListener;
import vstc.eye4zx.rzi.DeviceControlDetailsActivity;

/**
 * 视频播放操作界面
 */
public class CameraPlayActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private RelativeLayout back;
    private GridView controlView;
    private DatabaseUtil databaseUtils;
    private DatabaseUtil dbUtil;
    public Dialog dia;
    private ImageView land_caremaplay_listenertip;
    private ImageView land_caremaplay_talktip;
    private AnimationDrawable land_listener_animaition;
    private AnimationDrawable land_talk_animaition;
    private RelativeLayout layout_land_left;
    private RelativeLayout layout_land_right;
    private RelativeLayout layout_top_buttom;
    private LinearLayout layout_viewpager;
    private RelativeLayout llt_video_tip;
    ProtFuntionAdapter mProtFuntionAdapter;
    private ScaleGestureDetector mScaleGestureDetector;
    private MP3ValueBean mp3Bean;
    private View prot_line_llt;
    private GridView senceView;
    private RelativeLayout showFuntion_rlt;
    int size;
    private ImageView takevide_circle;
    private ImageView takevide_circle_botton_l;
    private int type_zoom;
    private AnimationDrawable v_listener_animation;
    private ImageView v_listener_tip;
    private RelativeLayout video_botton;
    private String strDID = null;
    private String pwd = null;
    private String camerauser = null;
    private String cameraname = null;
    private String status = null;
    private String currentDid = null;
    private int streamType = 3;
    private int nP2PMode = 1;
    private boolean isShowingTop = false;
    private boolean isShowingLandButtom = false;
    private GestureDetector gd = new GestureDetector(this);// 创建手势识别
    private boolean isTakeVideo = false;
    private int netType = -1;
    private boolean needStartPPPP = true;
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    private ShakeListener mShakeListener = null;
    private int OnlinePos = 0;
    private boolean hasSeeCameraList = false;
    private int lastlinePos = 0;
    private int cameraStatus = -1;
    //独立录像参数========================================
    private Animation flashAnimation;

    public float countFlow = 0;
    public float monthFlow = 0;
    ScaleGestureDetector.OnScaleGestureListener scalegesturelistener;
    private PopupWindow resolutionPopWindow;
    private boolean isTalking;
    private boolean isMcriophone;
    private boolean bAudioStart;
    private boolean bAudioRecordStart;
    private Handler updateSpeedHandler;
    Runnable runtime;

    private class RZIDeviceonItemClick implements AdapterView.OnItemClickListener {
        public RZIDeviceonItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CameraPlayActivity.this, DeviceControlDetailsActivity.class);
            intent.putExtra("did", strDID);
            intent.putExtra("pwd", pwd);
            // The position is the index in the device list as built by getRziDeviceData, Zigbee
            // entries after infrared ones.
            intent.putExtra("pos", position);
            startActivity(intent);
        }
    }

    public interface UpdateMp3Interface {
        public void refrash(int first, int second);
    }

    public static UpdateMp3Interface updateMp3Interface;

    static public void setupdateMp3Interface(UpdateMp3Interface mupdateMp3Interface) {

        updateMp3Interface = mupdateMp3Interface;
    }

    /**
     * Height of one item: half of what is left after the 58dp bar and the status bar. For example,
     * a 1920px screen at density 3 with a 72px status bar gives (1920 - 174 - 72) / 2 = 837.
     */
    public int getItemHeight() {
        int statusHeight = getStatusBarHeight(this);
        int Totalheight = getWindowManager().getDefaultDisplay().getHeight();
        int centerHeight = dip2px(this, 58);
        return (Totalheight - centerHeight - statusHeight) / 2;
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 58dp at
        // density 2.75 is 159.5, which becomes 160.
        return (int) (dpValue * scale + 0.5f);

    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // The status bar height is read from an internal resource through reflection. Any failure
        // leaves the result at 0, so callers get the full window height.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    private int wh;
    private int hei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_play);
        databaseUtils = new DatabaseUtil(this);
        mp3Bean = new MP3ValueBean();
        dbUtil = new DatabaseUtil(this);
        // wh and hei are fixed once here from the orientation at creation. Later rotations go
        // through onConfigurationChanged and do not recompute them.
        wh = getWindowManager().getDefaultDisplay().getWidth();
        hei = getItemHeight();

        gd.setIsLongpressEnabled(true);//设置为可以支持长按
        // The intent data must be read first: strDID, cameraname and the online camera list are
        // used by the view setup and the service binding that follow.
        getIntentData();//取得什么摄像头
        initPlayView();//初始化控件
        buttomfindview();//底部控件初始化
        InitViewPager(0);//Viewpager配置
        initChildView();
        initMicrophone();
        mScaleGestureDetector = new ScaleGestureDetector(this, scalegesturelistener);
        /**
         * 横屏时去掉信息栏
         */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("info", "竖屏");

            layout_viewpager.setVisibility(View.VISIBLE);
            layout_top_buttom.setVisibility(View.VISIBLE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            prot_line_llt.setVisibility(View.VISIBLE);

            isLandOrPort = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("info", "横屏");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去边框

            layout_viewpager.setVisibility(View.GONE);
            layout_top_buttom.setVisibility(View.GONE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            isLandOrPort = true;

            prot_line_llt.setVisibility(View.GONE);
        }

        Intent it = new Intent();
        it.setClass(CameraPlayActivity.this, BridgeService.class);
        bindService(it, mConn, Context.BIND_AUTO_CREATE);
        updateSpeedHandler.postDelayed(runtime, 2000);
        /**
         * 流量
         */
        netType = getAPNType(getApplicationContext());
        // Only Wi-Fi (1) reads the Wi-Fi counters. Mobile (2 or 3) and no network (-1) all use the
        // mobile counters.
        if (netType == 1) {
            countFlow = SharedFlowData.getSharedPreferencewifiFlowData(getApplicationContext());
            monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(getApplicationContext());

        } else {
            countFlow = SharedFlowData.getSharedPreference3gFlowData(getApplicationContext());
            monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(getApplicationContext());

        }
        Log.d("info", "countFlow===============" + countFlow);


        //音频实时监听
        if (MySharedPreferenceUtil.getDoorFirst(this)) {  //首次打开时开启对话
            isTalking = true;
            goAudio();
            MySharedPreferenceUtil.saveDoorFirst(this, false);
        } else if (getTalkOrListener() == 1) {
            goMicroPhone();
        } else if (getTalkOrListener() == 2) {
            goAudio();
        }
        if (mProtFuntionAdapter != null)
            mProtFuntionAdapter.notifyDataSetChanged();
    }

    /*****************************
     * 智能家居
     *****************************************************/
    private List<RziInfraredDevice> RziInfraredDeviceList;
    private List<RziInfraredSence> RziInfraredSenceList;
    private RziControlAdapter mRziControlAdapter;
    private RziSenceAdapter mRziSenceAdapter;

    private void getRziSenceData() {
        RziInfraredSenceList = new ArrayList<RziInfraredSence>();
    }

    private void getRziDeviceData() {
        RziInfraredDeviceList = new ArrayList<RziInfraredDevice>();

        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(strDID);
        Log.e("vst", "strDID" + strDID + cursor.getCount());
        while (cursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
            dev.name = cursor.getString(cursor.getColumnIndex("name"));
            dev.type = cursor.getString(cursor.getColumnIndex("type"));
            RziInfraredDeviceList.add(dev);
        }

        Cursor zigbeeCursor = databaseUtils.findRZIZIGBEEDev(strDID);
        while (zigbeeCursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mac"));
            dev.name = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("name"));
            dev.mark = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mark"));
            // The device type comes only from the mark prefix. "80" means bulb; every other mark,
            // "71" included, is treated as a socket.
            if (dev.mark.startsWith("80")) {
                dev.type = "Zigbee_Bulb";
            } else if (dev.mark.startsWith("71")) {
                dev.type = "Zigbee_Socket";
            } else {
                dev.type = "Zigbee_Socket";
            }
            RziInfraredDeviceList.add(dev);
        }
        // Both cursors are closed only after both have been read fully. An exception while reading
        // leaves them open.
        zigbeeCursor.close();

        cursor.close();
    }

    private void setSenceControlView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Each scene slot is (64 + 40)dp wide. For example, 3 scenes at density 2 give 3 * 104 * 2
        // = 624px, so the grid scrolls as one row.
        int sencewWidth = (int) (RziInfraredSenceList.size() * (64 + 40) * density);
        int senceItemWidth = (int) (100 * density); // item宽
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                sencewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        senceView.setLayoutParams(params);
        senceView.setColumnWidth(senceItemWidth); // 设置列表项宽
        senceView.setHorizontalSpacing(5); // 设置列表项水平间距
        senceView.setStretchMode(GridView.NO_STRETCH);

        // One column per item keeps every scene in a single horizontal row.
        senceView.setNumColumns(RziInfraredSenceList.size());

        mRziSenceAdapter = new RziSenceAdapter(this, RziInfraredSenceList);
        senceView.setAdapter(mRziSenceAdapter);

        // The device row uses the same sizing as the scene row: 104dp per device, each column
        // 100dp, 5px spacing.
        int controlWidth = (int) (RziInfraredDeviceList.size() * (64 + 40) * density);
        int controlItemWidth = (int) (100 * density); // item宽
        LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(
                controlWidth, LinearLayout.LayoutParams.FILL_PARENT);
        controlView.setLayoutParams(controlparams);
        controlView.setColumnWidth(controlItemWidth); // 设置列表项宽
        controlView.setHorizontalSpacing(5); // 设置列表项水平间距
        controlView.setStretchMode(GridView.NO_STRETCH);
        controlView.setNumColumns(RziInfraredDeviceList.size()); // 设置列数量=列表集合数

        mRziControlAdapter = new RziControlAdapter(this, RziInfraredDeviceList,
                2);
        controlView.setAdapter(mRziControlAdapter);

        // Tapping a device opens its control page with the camera id, password and the tapped
        // position.
        controlView.setOnItemClickListener(new RZIDeviceonItemClick());

    }

    // 创建成员变量Dialog
    private Dialog presetDialog;

    /**
     * 错误密码提醒对话框
     *
     * @param out
     */
    public void showWrongPwdDialog(boolean out) {
        // 找到dialog的布局文件
        if (dia == null || !dia.isShowing()) {
            dia = new Dialog(this, R.style.WrongPwdDialog);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();
            dia.setContentView(R.layout.custom_wrong_pwd);
            Window dialogWindow = dia.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, 88% of a 1080px-wide screen gives 950px.
            lp.width = (int) (d.getWidth() * 0.88); // 宽度为屏幕的百分比
            dialogWindow.setAttributes(lp);
            // The dialog cannot be dismissed with Back, so the user has to pick submit or cancel.
            dia.setCancelable(false);
            dia.show();

            LinearLayout submit = (LinearLayout) dia.findViewById(R.id.l1);
            LinearLayout cancel = (LinearLayout) dia.findViewById(R.id.l2);
            TextView tv_title = (TextView) dia.findViewById(R.id.dia_title);
            tv_title.setText(cameraname + " " + getText(R.string.pppp_status_wrongpwd));
            // The submit handler is always given "admin" as the user name, not the camerauser from
            // the intent.
            submit.setOnClickListener(new DialogOnclick(strDID, cameraname, "admin", dia));

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dia.isShowing()) {
                        dia.dismiss();
                    }
                    // When out is true, cancel closes this screen. Otherwise it goes back to the
                    // camera at lastlinePos.
                    if (out) {
                        finish();
                    } else {
                        goPlayActivity(lastlinePos, 0);
                    }
                }
            });
        }
    }

    /**
     * 获取网络类型：-1无网络，1为wifi，2和3为移动网络（3为cmnet）
     *
     * @param context
     * @return
     */
    public int getAPNType(Context context) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network with no extra info keeps -1, the same as having no network at all.
            if (networkInfo.getExtraInfo() != null) {
                // Only the "cmnet" access point name maps to 3; any other mobile access point maps
                // to 2.
                if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }

        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    private boolean isLandOrPort;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogTools.e("onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时取消全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Only the fullscreen bit is cleared; the other window flags, keep-screen-on included,
            // stay set.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            showFuntion_rlt.clearAnimation();
            showFuntion_rlt.setVisibility(View.GONE);
            isLandOrPort = false;
            isShowingTop = false;
            layout_viewpager.setVisibility(View.VISIBLE);
            layout_top_buttom.setVisibility(View.VISIBLE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            video_botton.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            if (resolutionPopWindow != null && resolutionPopWindow.isShowing()) {
                resolutionPopWindow.dismiss();
            }
            // In portrait the landscape talk and listen tips are hidden and their animations
            // stopped. In landscape the same conditions show them again.
            if (!isTalking && bAudioRecordStart) {
                land_caremaplay_talktip.setVisibility(View.GONE);
                // The animation is used without a null check here, unlike the landscape branch.
                if (land_talk_animaition.isRunning()) {
                    land_talk_animaition.stop();
                }
            }
            if (!isMcriophone) {
                if (bAudioStart) {
                    land_caremaplay_listenertip.setVisibility(View.GONE);
                    if (land_listener_animaition.isRunning()) {
                        land_listener_animaition.stop();
                    }
                } else {
                    v_listener_tip.setVisibility(View.GONE);
                    if (v_listener_animation.isRunning()) {
                        v_listener_animation.stop();
                    }
                }
            }
            if (isTakeVideo) {
                llt_video_tip.setVisibility(View.VISIBLE);
            } else {
                llt_video_tip.setVisibility(View.GONE);
            }
            if (mProtFuntionAdapter != null)
                mProtFuntionAdapter.notifyDataSetChanged();
            prot_line_llt.setVisibility(View.VISIBLE);
            // Shaking is paused in landscape and resumed here. This is also what re-arms it after
            // onShake returns early in landscape.
            if (mShakeListener != null) {
                mShakeListener.start();
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去边框
            prot_line_llt.setVisibility(View.GONE);
            Log.d("info", "横屏");
            isLandOrPort = true;
            isShowingLandButtom = false;
            isShowingTop = false;
            layout_viewpager.setVisibility(View.GONE);
            layout_top_buttom.setVisibility(View.GONE);
            video_botton.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            if (!isTalking && bAudioRecordStart) {
                land_caremaplay_talktip.setVisibility(View.VISIBLE);
                if (land_talk_animaition != null) {
                    land_talk_animaition.start();
                }
            }
            if (!isMcriophone) {
                if (bAudioStart) {
                    land_caremaplay_listenertip.setVisibility(View.VISIBLE);
                    if (land_listener_animaition != null) {
                        land_listener_animaition.start();
                    }
                } else {
                    v_listener_tip.setVisibility(View.VISIBLE);
                    if (v_listener_animation != null) {
                        v_listener_animation.start();
                    }
                }
            }
            if (isTakeVideo) {
                // The recording indicator's flash is restarted on entering landscape while
                // recording is in progress.
                takevide_circle.startAnimation(flashAnimation);
                takevide_circle_botton_l.startAnimation(flashAnimation);
                llt_video_tip.setVisibility(View.VISIBLE);
            }
            // 横屏时停止摇一摇
            if (mShakeListener != null) {
                mShakeListener.stop();
            }
            // The preset dialog is closed when the screen turns to landscape.
            if (presetDialog != null && presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
        }
        // The super call comes last, after the layout has been switched for the new orientation.
        super.onConfigurationChanged(newConfig);
    }

    private void getIntentData() {
        Intent it = this.getIntent();
        this.strDID = it.getStringExtra("cameraid");
        currentDid = strDID;
        this.pwd = it.getStringExtra("camera_pwd");
        this.camerauser = it.getStringExtra("camera_user");
        this.cameraname = it.getStringExtra("camera_name");
        this.nP2PMode = it.getIntExtra("camera_type", 1);
        this.type_zoom = it.getIntExtra("type_zoom", -1);
        this.cameraStatus = it.getIntExtra("pppp_status", -1);
        this.needStartPPPP = it.getBooleanExtra("tag", true);
        // The camera list is optional. When it is absent or empty, no list is built and shaking is
        // never set up.
        @SuppressWarnings("unchecked")
        ArrayList<Map<String, Object>> tempItems = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
        if (tempItems != null && tempItems.size() > 0) {
            int status;
            for (int i = 0; i < tempItems.size(); i++) {
                Map<String, Object> mapItem = tempItems.get(i);
                status = (Integer) mapItem.get("pppp_status");
                // Cameras whose pppp_status is 3, 4, 5, 6 or 7 are left out, so the
                // shake-to-switch list holds only the remaining cameras.
                if (status != 4 && status != 3 && status != 7 && status != 5 && status != 6) {
                    listItems.add(mapItem);
                }
            }
        }
        if (listItems == null) {
            hasSeeCameraList = false;
        } else {
            // Switching cameras needs at least two entries; zero or one leaves hasSeeCameraList
            // false and creates no shake listener.
            if (listItems != null && (listItems.size() == 1 || listItems.size() == 0)) {
                hasSeeCameraList = false;
            } else {
                // 得到当前视频在线列表的位置
                LogTools.e("listItems.size()" + listItems.size());
                // If the current camera is not in the filtered list, the position stays 0 and
                // lastlinePos keeps its old value.
                OnlinePos = 0;
                hasSeeCameraList = true;

                for (int n = 0; n < listItems.size(); n++) {
                    if (((String) listItems.get(n).get("cameraid")).equalsIgnoreCase(strDID)) {
                        OnlinePos = n;
                        lastlinePos = n;
                        break;
                    }
                }
                /**
                 * 摇一摇播放
                 */
                mShakeListener = new ShakeListener(this);
                mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                    @Override
                    public void onShake() {
                        LogTools.e("mShakeListener-----");
                        // The listener is stopped first so that one shake cannot queue several
                        // camera switches during the 2 second delay.
                        mShakeListener.stop();
                        // 横屏时不进行摇一摇
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            return;
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 播放下一条视频
                                lastlinePos = OnlinePos;
                                // The list wraps around. For example, with 3 cameras, position 2
                                // moves to 0.
                                if (OnlinePos < listItems.size() - 1) {
                                    OnlinePos++;
                                } else if (OnlinePos == listItems.size() - 1) {
                                    OnlinePos = 0;
                                }
                                goPlayActivity(OnlinePos, 0);
                                mShakeListener.start();
                            }
                        }, 2000);
                    }
                });
            }
        }
        // The stream type is always set to 10 here, whatever the field started as.
        streamType = 10;
        String systemver = getSystemVer(strDID);
        // A system version of "0" keeps type_zoom from the intent. Any other version sets it to 1
        // or 0 from the preset check.
        if (!systemver.equals("0")) {
            boolean preset = getIsPreset(strDID, systemver);
            if (preset) {
                type_zoom = 1;
            } else {
                type_zoom = 0;
            }
        }

        Log.d("info", ".....start did:" + strDID + ",type_zoom:" + type_zoom + ",cameraStatus:" + cameraStatus + ",needStartPPPP:" + needStartPPPP);

    }

}

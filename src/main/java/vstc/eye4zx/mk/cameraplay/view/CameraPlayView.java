package vstc.eye4zx.mk.cameraplay.view;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.dialog.SwitchDialog;
import vstc.eye4zx.dialog.WrongPswEditDialog;
import vstc.eye4zx.fisheye.FisheyeC61SRenderer;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.widgts.HorizontalListView;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utilss.MyGridView;

/**
 * Play screen view. It registers itself as click listener, list-item listener and talk dialog
 * callback, so its single onClick and onItemClick must tell the sources apart by view or position.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    public enum MOTOR_CHOICE {
        all,
        up_down,
        let_right,
    }

    private enum QVGA_SWITCH {
        qvga_super,
        qvga,
        vga,
        lvga,
        no
    }

    // Advances the reboot progress once per tick; past 100% it shows the done icon, then stops.
    class RebootTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. The posted runnable reads SEARCHTIMES later on the main
            // thread, so it sees whatever value the field holds then, not necessarily the one set
            // here.
            SEARCHTIMES++;
            // Views may only be touched on the main thread, while TimerTask.run executes on the
            // Timer's background thread.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Ticks 1 to 100 drive the bar and the label; for example tick 37 shows 37 on
                    // the bar and "37%" as text.
                    if(SEARCHTIMES<=100){
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    }else if(SEARCHTIMES>101){
                        // Reached from tick 102 on, one tick after the done icon appears, so that
                        // icon stays visible for one period before stopReboot.
                        stopReboot();
                    }
                    else{
                        // Reached only when SEARCHTIMES is exactly 101: the percentage row is
                        // hidden and the done icon is shown in its place.
                        imib_progress_linear.setVisibility(View.GONE);
                        imib_progress_iv.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /*********************************************************/
    protected View topView;//顶部
    protected View landView;
    protected View videoView;//播放video
    protected View loadingView;
    protected View recordIcon;//录屏
    protected View recordTimeView;//录屏倒计时
    protected View takePicAnimation;//拍照动画

    /*********************************************************/
    protected View listenIcon;//监听图标
    protected View shadowBottom;//下阴影
    protected View shadowTop;
    protected View environmentView;//环境查看
    protected View privacyView;//隐私检测
    protected View db1ControlView;//门铃操作按键
    protected View otherCmaerLayout;//被分享设备
    protected View preset_guide_layout;
    protected View guideHand;
    protected TextView guideTip;
    protected View rziDevLayout;//其他控制
    protected View reboot_progress_whole_linear;//重启进度
    protected View take_layout_view_ll2;
    protected View take_layout_view_ll3;
    protected View take_layout_view_ll4;
    protected View take_layout_view_ll5;
    protected ScrollView mControlScrollLayout;
    /*********************************************************/
    protected ImageButton takeLightBtn;//灯光检测
    protected ImageButton takePhotoBtn;//拍照
    protected ImageButton takeVideoBtn;//录屏
    protected ImageButton takeSirenBtn;//报警器
    protected ImageButton takeListenBtn;//监听
    protected ImageButton takeRedBtn;//中轴线
    protected ImageButton takeSpeakBtn;//对讲
    protected View takeSpeakBtnView;//对讲有限长按
    protected ImageButton takePanBnt;//PAN..
    /*********************************************************/
    protected TextView tv_lvga;
    protected TextView tv_qvga_super;
    protected TextView tv_qvga;
    protected TextView tv_vga;
    protected TextView tv_lvga2;
    protected TextView tv_qvga_super2;
    protected TextView tv_qvga2;
    protected TextView tv_vga2;
    /*********************************************************/
    protected TextView titleTv;
    protected TextView nameTv;
    protected TextView qulityTV;
    /*********************************************************/
    protected View cameraFunctionView;//全屏cameraPlayFunctionView
    protected TextView cameraStutaTV;
    /*********************************************************/
    protected TextView selectQTv1;//自动
    protected TextView selectQTv2;//右全屏
    protected TextView selectQTV;//清晰度
    protected View guideView;
    protected TextView camera_power;//电池类型
    private RelativeLayout power_layout;
    protected TextView electriTv;//电量
    /*********************************************************/
    private AnimationDrawable animationDrawable;
    protected AnimationDrawable loadingAnimation;
    private Animation flashAnimation;

    private ImageView loadingImage;
    protected TextView speedTv;
    protected TextView temperatureTv;//温度
    protected TextView humidityTv;//湿度

    protected TextView play_monile_opetator;

    private Button picturesBtn;
    private Button cruiseBtn;
    private ImageView fullscreenBtn;

    /*********************************************************/
    private View circle_control_hscrollview;
    private View circle_function_top;
    private View circle_function_layout;
    private RelativeLayout mul_circle_layout;
    private View pan_circle_layout;
    private Chronometer speakTimer;
    protected Chronometer recordTimer;

    /************************Video*************************************/
    private MyCameraPlayVideoSurface videoSurfaceView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private MyPictureCameraSurface myPictureCameraSurface;
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected int mVideoHeight;
    protected int mVideoHeight2;
    protected int mVideoQulity;
    protected int mVideoQulityHeight;

    private CircleTickView mMulCircle;
    private CircleTouchView mCircleTouchView;
    private HorizontalListView devContolView;
    private ImageView camera_human_btn;
    private CheckBox focus_1time;
    private CheckBox focus_2time;
    private CheckBox focus_3time;
    private CheckBox focus_4time;
    private MyGridView otherCamera;
    private OtherCameraAdapter mOtherCameraAdapter;
    private ImageView guideNext;
    private ImageView camera_power_in;
    private RelativeLayout rl_video_switch;
    private RelativeLayout rl_video_switch_vertical;
    /********手机遥控指示图标***************/
    private ImageView play_monile_icon;
    /********直线巡航指示图标***************/
    private ImageView iv_route;
    /********直线巡航指示图标******横屏*********/
    private ImageView iv_route_land;
    /********激光开关指示图标***************/
    private ImageView iv_laser;
    /********激光开关指示图标***2********2*****/
    private ImageView iv_laser_land;
    /********倍数处理***************/
    private int zoomMulCmd;
    private ContentCommon.CHOICE_MULTIPLE choiceMultiple;

    private ImageView iv_phone;
    private WrongPswEditDialog reInputPwdDialog;
    /**正在重启**/
    protected Timer rebootTimer;
    /**
     * A TimerTask can be scheduled only once, so each reboot run needs a fresh RebootTimerTask on
     * the timer.
     */
    private RebootTimerTask mRebootTimerTask;
    private final int SEARCHTIMES_SUM;
    /**
     * Tick counter for RebootTimerTask, read as a percentage up to 100. It must start below 1 for
     * the bar to pass through every step.
     */
    protected int SEARCHTIMES;
    private Handler moveHandler;

    protected int takeLM;

    protected int takeBtnWidth;
    protected int takeLongBtnWidth;
    protected int takeBtnHeight;
    protected int takeBtnMargin;
    protected int takeCenter;


    /******************两倍四倍*****************/
    private Button circle_take_photo_btn;
    private Button circle_take_video_btn;
    private Button circle_take_speak_btn;
    private Button circle_take_speak_new_btn;
    private Button circle_take_light_btn;
    private Button circle_take_siren_btn;
    private Button circle_take_listen_btn;
    private Button circle_take_red_btn;
    private Button circle_take_pan_btn;
    private boolean[] panCtl;
    private Chronometer circle_speak_timer;

    protected int is54CameraView = 2;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private FisheyeRenderer mFisheyeRenderer;
    protected TakeRouteView mTakeRouteView;
    int[] position2;
    ArrayList<View> guideList;
    protected TakePresetView mTakePresetView;
    protected TakePanView mTakePanView;
    /**
     * Silences the lint warning about a non-static Handler holding this view through pending
     * messages.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler;
    /**
     * Codes for mHandler messages. They are final, so they are fixed once per instance, and they
     * must differ from each other for the handler to tell the messages apart.
     */
    private final int MHANDLER_MISS_LOADINGVIEW;
    private final int MHANDLER_UPDATE_CAMERANAME;
    private final int MHANDLER_UPDATE_CAMERASPEED;
    private final int MHANDLER_UPDATE_BABYVIEW;
    private final int MHANDLER_UPDATE_QULITY_TIP;
    private final int MHANDLER_UPDATE_ENVIROMENT_TIP;
    private final int MHANDLER_UPDATE_QUILITY_TV;
    private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW;
    protected final int MHANDLER_UPDATE_VIDEOSIZE;
    private final int MHANDLER_UPDATE_PANDIALOG;
    private final int MHANDLER_UPDATE_PWDDIALOG;
    private final int MHANDLER_UPDATE_54CAMELAYOUT;
    private final int MHANDLER_UPDATE_TAKEPIC_ANIMA;
    private final int MHANDLER_UPDATE_CALLBACK_TO_OTHER;
    private final int MHANDLER_CREATE_PWDDIALOG;
    private final int MHANDLER_CLOSE_34CONTROL;
    private final int MHANDLER_CLOSE_34CONTROL_VIEW;
    private final int MHANDLER_UPDATE_OLCCAMERA_VIEW;
    private final int MHANDLER_ATUO_HIND_TIP;
    private final int MHANDLER_UPDATE_VIEW_STATUS;
    private final int MHANDLER_UPDATE_PRIVACY_VIEW_STATUS;
    private final int MHANDLER_UPDATE_POWER_VIEW_STATUS;
    private final int MHANDLER_UPDATE_PRIVACY_VIEW;
    private final int MHANDLER_UPDATE_HRON_VIEW;
    private final int MHANDLER_UPDATE_MIC_VIEW;
    private final int MHANDLER_UPDATE_TFCARD_VIEW;
    private final int MHANDLER_UPDATE_YUN_VIEW;
    private final int MHANDLER_UPDATE_SPEAK_BUTTON_IC;
    private final int MHANDLER_UPDATE_LIGHT_VIEW;
    private final int MHANDLER_UPDATE_LASER_BUTTON;
    private final int MHANDLER_UPDATE_SHARE_CAMERA;
    private final int MHANDLER_UPDATE_CIRCLE_PAN;
    private final int MHANDLER_UPDATE_HUMAN;
    private final int MHANDLER_UPDATE_LIGHT;
    private final int MHANDLER_UPDATE_SIREN;
    private final int MHANDLER_UPDATE_SINGLE;
    private final int MHANDLER_UPDATE_CAMERA_STATUS;
    private final int MHANDLER_UPDATE_FUNCATION_VIEW;
    private final int MHANDLER_UPDATE_VIEW_LISTEN_STATUS;
    private final int MHANDLER_MISS_LOADINGVIEW_GONE;
    private final int MHANDLER_CURRENT_MUL;
    private final int MHANDLER_MSTAR_UPDATE;
    private final int MHANDLER_UPDATE_RED;
    protected int screenWidth;
    protected int screenHeight;
    protected int selectIndex;//画面选择
    protected int oldSelectIndex = 0;
    protected int sharkNextIndex;
    private boolean[] btn112;
    private boolean[] btn113;

    protected boolean isPan;
    protected boolean changeLand;
    private ImageView imib_progress_iv;
    private PlayProgressBar imib_progress_progress;
    protected View imib_progress_linear;
    protected TextView imib_progress_tv2;//进度tv
    protected boolean isCircle;
    protected boolean pushCircle;
    protected boolean isDeviceNum;//是否四画面
    protected boolean haveRziDevList;//是否显示不同类型的设备
    protected boolean isLight;
    protected boolean isSiren;
    protected boolean isLoaded;


    protected boolean isLiving = false;
    protected boolean isBackOrent = false;
    protected boolean isOldT = false;
    protected boolean cancelEcho = false;
    protected boolean isPower = false;
    protected boolean cancelEchoSaveListen = false;


    private String did;
    private String operator;
    private String signl;


    private boolean haveCalcTakeBtnWH;
    private long clickChnageTime;
    private final float takeBtnW;
    private final float takeBtnH;
    private final float takeBtnWW;
    private final float takeBtnWx;
    private final float takeBtnLeftMargin;
    private int[] powerIconNo;
    private int[] powerIcon;
    private int powerValue = -1;
    private int powerStatus = -1;
    private Bitmap oldTbitmap = null;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraEnlargeView = false;
    private SwitchDialog mSwitchDialog;

    private TakeRouteDialog mTakeRouteDialog;
    private TakePanDialog mTakePanDialog;
    /**
     * The current choice of the QVGA_SWITCH options; the backup below keeps a second value of the
     * same type beside it.
     */
    private QVGA_SWITCH qvgaSwitch;
    private QVGA_SWITCH qvgaSwitchBackup;
    protected boolean isRed = false;
    protected boolean isVrCameraView = false;
    protected boolean isShowHeiTVSelect = false;

    private View circle_take_speak_btn_view;
    private boolean isListenResume;
    protected boolean isPictureCameraView = false;
    protected boolean isSpeaking = false;
    protected int heightSpeakDialog = 0;
    private long touchSpeakBtnTime = 0L;
    protected boolean isDB1vView = false;
    protected boolean isC64sView = false;
    protected boolean isCanTouchViewControl = true;
    private ImageView camera_share;
    protected boolean isFristShowPwdDialog = false;

    private LinearLayout cameraplay_c38s_land_layout;

    private boolean isLaser;
    private boolean isOpenLaser;
    protected boolean isAlarmDevice = false;
    protected boolean isHumanMotion = false;
    private boolean isOpenPresetView;
    private boolean quilityInit;
    protected boolean isHuman = false;
    protected boolean humanOpen = false;
    protected boolean humanStatus = false;


    protected boolean isSupper = false;
    private TextView selectQTV3;
    protected boolean mPixelCurrent = false;
    private int smallCircleWidth;
    private int smallCircleHeight;

    private int topCircle;
    private int bottomCircle;
    private int tempTopCircle;
    private int tempBottomCircle;
    protected boolean isFullSecreen = false;
    private MOTOR_CHOICE motorChoice;

    protected int dialogMaginTop = 0;
    protected boolean isShowPrivacy = false;
    protected int privatePosition = 0;
    private int CMD_ZOOM_MUL_INDEX;
    protected int statusBarHeight1 = -1;
    private DevControlAdapter mDevControlAdapter;

}

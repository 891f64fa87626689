/*
 * Renders one camera's live playback screen and turns user input into calls on the player.
 * onInitializeView binds the widgets and listeners. Most ICameraPlayView setters store a flag and
 * post a Message to mHandler, whose switch updates widgets on the thread that built the view.
 * Clicks, touches and surface gestures become calls on the ICameraPlayViewCallBack set through
 * setICameraPlayViewCallBack. Button fields are pointed at portrait, landscape or door-layout
 * copies as the mode changes, so each handler acts on the copy it currently holds. A Timer task
 * draws reboot progress, and relase() cancels it and drops pending messages.
 */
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
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import java.util.HashMap;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.SystemVer;
import android.util.AttributeSet;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import java.util.List;
import java.util.Map;
import vstc.device.smart.utils.ScreenUtil;
import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.utils.ToastUtils;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import android.view.MotionEvent;
import android.view.ViewGroup;


public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    /**
     * Which pan axes the device motor allows, set by isMotorChoice from "1", "2" or "3".
     * moveHandler drops drag steps on a blocked axis. The value also picks the integer flag passed
     * to the joystick and the pan panels: all gives 0, up_down gives 1 and let_right gives 2.
     */
    public enum MOTOR_CHOICE {
        all,
        up_down,
        let_right,
    }

    /**
     * Stream quality shown as selected in the quality menus. qvgaSwitch holds the choice that was
     * applied. qvgaSwitchBackup holds the one requested last, which may still be waiting for
     * confirmation in the switch dialog. no means nothing has been chosen yet.
     */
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
            // The count is raised on the Timer thread and read later inside the posted runnable.
            // startReboot resets it to 0 and schedules the task with no delay and a 1000 ms
            // period. Ticks 1 to 100 draw 1% to 100%. Tick 101, about 100 s in, swaps the bar for
            // the done icon, and tick 102 cancels the task through stopReboot.
            SEARCHTIMES++;
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(SEARCHTIMES<=100){
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    }else if(SEARCHTIMES>101){
                        stopReboot();
                    }
                    else{
                        imib_progress_linear.setVisibility(View.GONE);
                        imib_progress_iv.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /*********************************************************/
    protected View topView;//顶部
    /**
     * Landscape overlay that holds the fullscreen controls. On entering fullscreen,
     * changeLandViewId points the shared button and label fields at its children, so one set of
     * handlers serves both orientations.
     */
    protected View landView;
    /**
     * Container of the three rendering surfaces. Its LinearLayout height is set through message
     * 11, from the frame aspect ratio or from the fullscreen and VR rules.
     */
    protected View videoView;//播放video
    /**
     * Black loading layer with the connecting animation. It stays visible until the first frame
     * arrives, and message 43 hides it and marks the stream live.
     */
    protected View loadingView;
    protected View recordIcon;//录屏
    protected View recordTimeView;//录屏倒计时
    /**
     * White overlay for the photo flash. Message 12 fades it in, and animationLinstenr sets it
     * back to GONE when the 500 ms animation ends.
     */
    protected View takePicAnimation;//拍照动画

    /*********************************************************/
    protected View listenIcon;//监听图标
    protected View shadowBottom;//下阴影
    protected View shadowTop;
    protected View environmentView;//环境查看
    protected View privacyView;//隐私检测
    protected View db1ControlView;//门铃操作按键
    /**
     * Grid of the user's other cameras. setOtherCameraList hides it when the list has one entry or
     * none.
     */
    protected View otherCmaerLayout;//被分享设备
    protected View preset_guide_layout;
    protected View guideHand;
    protected TextView guideTip;
    protected View rziDevLayout;//其他控制
    /**
     * While this overlay is visible, moveHandler ignores tap messages (21) and preset messages
     * (30), so a tap cannot toggle the tips or open presets during a reboot.
     */
    protected View reboot_progress_whole_linear;//重启进度
    protected View take_layout_view_ll2;
    protected View take_layout_view_ll3;
    protected View take_layout_view_ll4;
    protected View take_layout_view_ll5;
    /**
     * Scrollable portrait control panel. controlScrollLayoutShow shows it together with
     * cameraFunctionView whenever the pan joystick is not chosen, and message 6 scrolls it back to
     * the top.
     */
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
    /**
     * Resolution badge. Message 5 writes its text and hides it below 1080 lines, and
     * changeLandViewId swaps it between the portrait and landscape copies.
     */
    protected TextView qulityTV;
    /*********************************************************/
    protected View cameraFunctionView;//全屏cameraPlayFunctionView
    /**
     * Status text on the loading layer. Message 40 with arg1 20 shows it, and message 43 hides it
     * together with the loading layer.
     */
    protected TextView cameraStutaTV;
    /*********************************************************/
    protected TextView selectQTv1;//自动
    protected TextView selectQTv2;//右全屏
    protected TextView selectQTV;//清晰度
    protected View guideView;
    /**
     * Battery badge text with its level icon. It is swapped to the landscape copy in fullscreen
     * and redrawn by message 23.
     */
    protected TextView camera_power;//电池类型
    private RelativeLayout power_layout;
    /**
     * Battery text in the environment strip. setBabyIcon sets its left icon from the parsed
     * percentage and the charge state.
     */
    protected TextView electriTv;//电量
    /*********************************************************/
    private AnimationDrawable animationDrawable;
    /**
     * Spinner on the loading layer. It is restarted on every camera switch and stopped by message
     * 43.
     */
    protected AnimationDrawable loadingAnimation;
    /**
     * Photo flash animation. It is built on the first photo and reused after that, together with
     * its hiding listener.
     */
    private Animation flashAnimation;

    private ImageView loadingImage;
    protected TextView speedTv;
    protected TextView temperatureTv;//温度
    protected TextView humidityTv;//湿度

    /**
     * Mobile network operator label. Message 39 fills it from the operator code given to
     * update4GStatus.
     */
    protected TextView play_monile_opetator;

    private Button picturesBtn;
    /**
     * Panorama cruise toggle. It is visible only for VR cameras, and picturesBtn only for VR
     * picture cameras. Both are swapped to landscape copies in fullscreen.
     */
    private Button cruiseBtn;
    /**
     * Button that enters fullscreen. onAttachedToWindow also clicks it programmatically when
     * isBackOrent is set.
     */
    private ImageView fullscreenBtn;

    /*********************************************************/
    private View circle_control_hscrollview;
    private View circle_function_top;
    private View circle_function_layout;
    /**
     * Container of the 10x/18x/30x zoom dial. showPositionMulCircle places it from the screen size
     * and shows or hides it.
     */
    private RelativeLayout mul_circle_layout;
    private View pan_circle_layout;
    /**
     * Hold-to-talk timer. setOther114 points it at the ll4 row timer and setOther112 points it
     * back at the normal one, so it always follows the talk button in use.
     */
    private Chronometer speakTimer;
    /**
     * Recording timer. It starts from SystemClock.elapsedRealtime() when recording begins and
     * stops when recording ends.
     */
    protected Chronometer recordTimer;

    /************************Video*************************************/
    private MyCameraPlayVideoSurface videoSurfaceView;
    /**
     * GL surface fed by mFisheyeRenderer for VR cameras that are not picture cameras.
     */
    private MyPanoramaCameraVideoSurface mPanoramaView;
    /**
     * Surface fed by mFisheyeC61SRenderer when isPictureCameraView is set.
     */
    private MyPictureCameraSurface myPictureCameraSurface;

    /**
     * Receiver of every user action. relase() clears it. Several handlers cast it to
     * TakePanViewCallBack, TakeRouteViewCallBack or TakePresetViewCallBack, so the object passed
     * in must implement those interfaces as well.
     */
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    /**
     * Current height of the video container in pixels. Message 11 and setVideoData set it, and a
     * change of the frame-derived height triggers a resize.
     */
    protected int mVideoHeight;
    /**
     * Portrait height worked out from the last frame's aspect ratio. Leaving fullscreen restores
     * the container to this height.
     */
    protected int mVideoHeight2;
    /**
     * Width and height of the last frame. A change calls setViewSize on the surface and posts a
     * resolution-badge refresh.
     */
    protected int mVideoQulity;
    protected int mVideoQulityHeight;

    /**
     * Zoom dial. Its onChange sends each newly picked step to the callback through sendMultiple,
     * and message 44 moves it to a step reported by the device.
     */
    private CircleTickView mMulCircle;
    /**
     * Pan joystick. Its direction callbacks start and stop cruises, and its click callbacks send
     * single steps.
     */
    private CircleTouchView mCircleTouchView;
    private HorizontalListView devContolView;
    private ImageView camera_human_btn;
    /**
     * Zoom step checkboxes driven by chang_cmd_zoom. While they are null, that method only records
     * the step code.
     */
    private CheckBox focus_1time;
    private CheckBox focus_2time;
    private CheckBox focus_3time;
    private CheckBox focus_4time;
    /**
     * Grid of other cameras. It is found and given an adapter on the first list with two or more
     * entries, and later lists only refresh the adapter.
     */
    private MyGridView otherCamera;
    private OtherCameraAdapter mOtherCameraAdapter;
    private ImageView guideNext;
    private ImageView camera_power_in;
    /**
     * Landscape quality drop-down. Tapping its background closes it, and a surface tap in
     * fullscreen also hides it.
     */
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
    
	private int zoomMulCmd=-1; // 控制动作View

    /**
     * 选择多倍健
     */
    private ContentCommon.CHOICE_MULTIPLE choiceMultiple = ContentCommon.CHOICE_MULTIPLE.no;

    /**
     * Talk shortcut inside the joystick. Only its image is set here, scaled by setPhone to the
     * small-button size.
     */
    private ImageView iv_phone;
    /**
     * Wrong-password dialog. createPedDialog builds it once, and it is reused across camera
     * switches.
     */
    private WrongPswEditDialog reInputPwdDialog;
    /**正在重启**/
    protected Timer rebootTimer;
    /**
     * Current reboot tick task. startReboot schedules a new one on the shared rebootTimer.
     * stopReboot cancels only this task so the Timer can run again, while releaseReboot cancels
     * both for good.
     */
    private RebootTimerTask mRebootTimerTask;
    private final int SEARCHTIMES_SUM;
    /**
     * Ticks since the reboot started. It is written on the Timer thread and read by the runnable
     * posted to the main thread.
     */
    protected int SEARCHTIMES;
    /**
     * Receives gesture codes from the three surfaces. initMoveHandler must create it before
     * onInitializeView hands it to them.
     */
    private Handler moveHandler;

    /**
     * Button geometry in pixels. calcTakeBtnWH fills these once from screenWidth, and the row
     * layout methods read them.
     */
    protected int takeLM;

    protected int takeBtnWidth;
    protected int takeLongBtnWidth;
    protected int takeBtnHeight;
    protected int takeBtnMargin;
    protected int takeCenter;


    /******************两倍四倍*****************/
    private Button circle_take_photo_btn;
    /**
     * Button row under the joystick. It mirrors the portrait row, and changeLandViewId and the
     * state setters keep the selection of both copies in step.
     */
    private Button circle_take_video_btn;
    private Button circle_take_speak_btn;
    private Button circle_take_speak_new_btn;
    private Button circle_take_light_btn;
    private Button circle_take_siren_btn;
    private Button circle_take_listen_btn;
    private Button circle_take_red_btn;
    private Button circle_take_pan_btn;
	/**
	 * Which joystick directions are held: index 0 up, 1 down, 2 left, 3 right. They are set when a
	 * cruise starts, so that on release a stop is sent only for directions that were started.
	 */
	private boolean[] panCtl = new boolean[4];
    private Chronometer circle_speak_timer;
	/**
	 * Layout code set through update54CameraView. Message 10 and setBtn map each value to a set of
	 * visible buttons, and 2 hides all optional ones. initGuideView skips the guide for 2, and
	 * message 26 turns 4 into 2 when neither talk nor listen is left.
	 */
	protected int is54CameraView = 2;
    /**
     * Renderer for picture cameras. The cruise and pictures buttons and moveHandler code 24 query
     * and drive it directly.
     */
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private FisheyeRenderer mFisheyeRenderer;
    /**
     * Inline route panel. Tapping the route icon in portrait shows it in place of the joystick,
     * and cancelRouteView hides it again.
     */
    protected TakeRouteView mTakeRouteView;
	/**
	 * Screen position of guideHand as captured by initGuideView. moveGuideHand reuses it to turn
	 * button screen positions into translations of the hand.
	 */
	int[] position2 = new int[2];
	
	/**
	 * Buttons the guide still has to point at, in the order initGuideView found them.
	 * guide_next_btn takes from the front and moveGuideHand removes each one it shows.
	 */
	ArrayList<View> guideList = new ArrayList<View>();
    /**
     * Preset snapshot strip. updatePresetView opens it in place of the joystick, and
     * cancelPresetView or fullSetPreset closes it.
     */
    protected TakePresetView mTakePresetView;
    protected TakePanView mTakePanView;
    /**
     * Main dispatcher for UI updates. Each constructor builds its own equivalent switch over the
     * message codes below.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler;
    
	
	/**
	 * Codes that have initializers here are compile-time constants and can be used as case labels.
	 * The blank finals further down get their values in every constructor, which is why their
	 * cases are written as plain numbers.
	 */
	private final int MHANDLER_MISS_LOADINGVIEW = 1;
	private final int MHANDLER_UPDATE_CAMERANAME = 2;
	private final int MHANDLER_UPDATE_CAMERASPEED = 3;
	private final int MHANDLER_UPDATE_BABYVIEW = 4;
	private final int MHANDLER_UPDATE_QULITY_TIP = 5;
	private final int MHANDLER_UPDATE_ENVIROMENT_TIP = 7;
	private final int MHANDLER_UPDATE_QUILITY_TV = 8;
	private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
	protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;
    /**
     * Blank final message codes. Each constructor must assign every one of them, or the class will
     * not compile.
     */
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
    /**
     * Screen size in pixels from AppUtils. Within this class they are assigned only in the
     * one-argument constructor. Joystick sizing, the VR video height and the dial position all
     * read them.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Position of the camera being played in the other-camera list. oldSelectIndex is the last one
     * that finished loading, and sharkNextIndex is the shake-to-next cursor.
     */
    protected int selectIndex;//画面选择
    protected int oldSelectIndex = 0;
    protected int sharkNextIndex;
	
	/**
	 * Which optional button setOther112 moved into the ll2 row: index 0 pan, 1 light, 2 siren, 3
	 * red. setOther113 reads it to move only the remaining buttons into ll3.
	 */
	private boolean[] btn112 = new boolean[]{false,false,false,false};// 按钮的高度
    /**
     * Which buttons setOther113 moved back into the ll3 row, using the same indices as btn112. The
     * first true entry gets the first-slot size.
     */
    private boolean[] btn113 = new boolean[]{false,false,false,false};
	
	/**
	 * True when the current layout code shows the pan button. It decides the joystick, the arrow
	 * shake on drags and whether presets load.
	 */
	protected boolean isPan = false;
	/**
	 * Set when entering landscape. The next circleShow layout pass then reuses the stored joystick
	 * bounds instead of comparing a fresh measurement.
	 */
	protected boolean changeLand=false;
    private ImageView imib_progress_iv;
    private PlayProgressBar imib_progress_progress;
    protected View imib_progress_linear;
    protected TextView imib_progress_tv2;//进度tv
    
	
	/**
	 * True while the joystick layout is shown rather than the scroll panel. On return to portrait,
	 * changeLandViewId restores the selection to the matching row.
	 */
	protected boolean isCircle = false;
	
	/**
	 * When true, panViewCtlInit picks the scroll panel even on a laser device.
	 */
	protected boolean pushCircle = false;
	
	/**
	 * True when more than two cameras are listed. This makes panViewCtlInit prefer the scroll
	 * panel on pan devices.
	 */
	protected boolean isDeviceNum = false;//是否四画面
    
	
	/**
	 * True when the infrared device strip has entries. It counts toward choosing the scroll panel,
	 * and a camera switch clears it.
	 */
	protected boolean haveRziDevList = false;//是否显示不同类型的设备
    
	
	/**
	 * Mirrors the light and siren button visibility from messages 37 and 38. Either one counts
	 * toward choosing the scroll panel.
	 */
	protected boolean isLight = false;
	protected boolean isSiren = false;
	
	/**
	 * Set when the loading layer hides and cleared on a camera switch. The laser and route icons
	 * use it to choose between loading and ready images, and preset loading waits for it.
	 */
	protected boolean isLoaded = false;


    /**
     * Gates the second switch in onClick, so capture, talk and device buttons do nothing until a
     * frame has hidden the loading layer.
     */
    protected boolean isLiving = false;
    /**
     * When set, the screen enters fullscreen on attach, and the landscape back button finishes the
     * screen instead of returning to portrait.
     */
    protected boolean isBackOrent = false;
    /**
     * True when frames arrive as JPEG. Photos then use the last decoded bitmap, and relase()
     * blanks and hides the surfaces.
     */
    protected boolean isOldT = false;
    /**
     * Switches talk from hold-to-talk to a tap toggle that keeps listening on during the call.
     */
    protected boolean cancelEcho = false;
    /**
     * Battery-powered device flag. Message 23 draws the badge only while it is set.
     */
    protected boolean isPower = false;
    /**
     * Whether listen was already on before toggle talk forced it on, so that ending the call can
     * restore the earlier state.
     */
    protected boolean cancelEchoSaveListen = false;


    /**
     * Device id. It keys firmware version lookups, the renderer state records, the cached snapshot
     * path and the native reboot calls.
     */
    private String did;
    /**
     * Last operator and signal strings given to update4GStatus. Message 39 maps them to a label
     * and a bar icon.
     */
    private String operator="1";
	
	private String signl="0";


    /**
     * Makes calcTakeBtnWH run only once per view.
     */
    private boolean haveCalcTakeBtnWH;
    /**
     * Time of the last camera switch. dispatchTouchEvent drops every touch for one second after
     * it.
     */
    private long clickChnageTime;
	/**
	 * Ratios of screenWidth used for button sizing. calcTakeBtnWH and changell234FuncationId
	 * repeat the same values as literals, so a change here alone does not affect them.
	 */
	private final float takeBtnW = 0.38194445f;
	private final float takeBtnH = 0.3649635f;
	private final float takeBtnWW = 0.8611111f;
	private final float takeBtnWx = 0.097222224f;
	private final float takeBtnLeftMargin = 0.06944445f;
	
	/**
	 * Battery icons for five 20-point bands, first the plain set and then the charging set.
	 * Message 23 picks one by powerValue.
	 */
	private int[] powerIconNo=new int[]{R.drawable.power1,R.drawable.power2,R.drawable.power3,R.drawable.power4,R.drawable.power5};
	private int[] powerIcon=new int[]{R.drawable.power_in1,R.drawable.power_in2,R.drawable.power_in3,R.drawable.power_in4,R.drawable.power_in5};
	/**
	 * -1 until isPowerInfo runs, and message 23 draws only values from 0 to 100. A powerStatus of
	 * 1 selects the powerIcon set and shows camera_power_in.
	 */
	private int powerValue = -1;
    private int powerStatus = -1;
    /**
     * Last decoded JPEG frame, handed to takePhoto when isOldT is set.
     */
    private Bitmap oldTbitmap = null;
    /**
     * Set through showCameraFocus and showCameraEnlarge. Message 16 and the landscape tips show
     * the focus and zoom columns from them.
     */
    protected boolean isCameraFocusView = false;
    protected boolean isCameraEnlargeView = false;
    /**
     * Confirmation dialog for quality switches that need a reboot, built by initQuilityTv. Its
     * callback applies qvgaSwitchBackup and starts the progress overlay.
     */
    private SwitchDialog mSwitchDialog;

    /**
     * Route and pan dialogs used in fullscreen. Each is built on first use.
     */
    private TakeRouteDialog mTakeRouteDialog;
    private TakePanDialog mTakePanDialog;
    
	
	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
	private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
    /**
     * Red button flag from message 46. Message 10 reapplies it after setting up the layout
     * buttons.
     */
    protected boolean isRed = false;
    /**
     * Selects the panorama renderers in setVideoData, a half-screen video height and the cruise
     * button.
     */
    protected boolean isVrCameraView = false;
    protected boolean isShowHeiTVSelect = false;

    /**
     * Wrapper of the old talk button in the joystick row. It is bound here and kept for the
     * layout.
     */
    private View circle_take_speak_btn_view;
	
	/**
	 * Set by resumeListenStatus. The next frame clears it and posts message 19 after 500 ms to
	 * restart the listen indicator.
	 */
	private boolean isListenResume = false;
    /**
     * Routes frames to mFisheyeC61SRenderer and shows the pictures button. It applies only
     * together with isVrCameraView.
     */
    protected boolean isPictureCameraView = false;
    /**
     * True between press and release of a hold-to-talk button. It blocks camera switching and
     * shake-to-next.
     */
    protected boolean isSpeaking = false;
    /**
     * Raw display height in pixels, read only by the one-argument constructor.
     */
    protected int heightSpeakDialog = 0;
    /**
     * Time of the last ACTION_DOWN on a talk button. A click within 1000 ms of it shows the
     * hold-to-talk tip.
     */
    private long touchSpeakBtnTime = 0L;
    /**
     * Door layout mode. db1ControlView replaces the joystick and the scroll panel, and the core
     * button fields point at its children.
     */
    protected boolean isDB1vView = false;
    /**
     * When set, message 24 leaves the privacy cover alone. The flag is also passed to the pan
     * panel and pan dialog.
     */
    protected boolean isC64sView = false;
    /**
     * While false, moveHandler ignores every surface gesture, and guidePreset stays off.
     */
    protected boolean isCanTouchViewControl = true;
    private ImageView camera_share;
    /**
     * Set when the wrong-password dialog is shown. Later show or hide requests return early until
     * onItemClick clears it on a camera switch.
     */
    protected boolean isFristShowPwdDialog = false;

    /**
     * Landscape laser and route bar. It is shown for laser devices and hidden with the other
     * landscape tips.
     */
    private LinearLayout cameraplay_c38s_land_layout;
	
	/**
	 * Device has the laser feature. It shows the laser and route icons and, on pan devices, keeps
	 * the joystick even when other panel items exist.
	 */
	private boolean isLaser = false;
	
	/**
	 * Current laser state. It picks the on or off laser image and is passed on to open pan panels.
	 */
	private boolean isOpenLaser = false;
    protected boolean isAlarmDevice = false;
    /**
     * Picks the dialog variant shown before a quality switch: 1 or 3 when set, 0 or 2 otherwise.
     */
    protected boolean isHumanMotion = false;
    /**
     * True while the preset strip has been requested or is open. getPresetData will not reopen it
     * until a cancel or fullscreen clears the flag.
     */
    private boolean isOpenPresetView = false;
    /**
     * Makes changeLandQuilityTvInit run only once.
     */
    private boolean quilityInit;
    /**
     * showHuman shows the icon only when both isHuman and humanOpen are set, and animates it while
     * humanStatus is set.
     */
    protected boolean isHuman = false;
    protected boolean humanOpen = false;
    protected boolean humanStatus = false;


    /**
     * Device offers the extra super quality. Message 8 then shows both super entries and can
     * select code 100.
     */
    protected boolean isSupper = false;
    /**
     * Portrait quality label. Tapping it opens rl_video_switch_vertical.
     */
    private TextView selectQTV3;
    /**
     * Current pixel mode flag from setQuilityText. It decides whether switching to super or qvga
     * from the menu needs the reboot dialog.
     */
    protected boolean mPixelCurrent = false;
	
	/**
	 * Size of the joystick's small inner buttons, from CircleTouchView.areaSmallCalculation. While
	 * it is 0, before the first layout pass, the icons use their raw resources unscaled.
	 */
	private int smallCircleWidth = 0;
	private int smallCircleHeight = 0;
	/**
	 * Screen Y range the joystick can use, measured in circleShow. The temp values hold the fresh
	 * measurement so it can be compared with the stored one.
	 */
	private int topCircle = 0;
	private int bottomCircle = 0;
	
	private int tempTopCircle = 0;
	private int tempBottomCircle = 0;
    /**
     * True while in fullscreen. It switches the tips, the pan and route entry points, and the
     * quality tip source.
     */
    protected boolean isFullSecreen = false;
	
	/**
	 * Axis restriction from isMotorChoice. It decides which drag codes moveHandler sends and the
	 * flag passed to the joystick and pan panels.
	 */
	private MOTOR_CHOICE motorChoice = MOTOR_CHOICE.all;//用户点击前的选择的画质,用来还原
	/**
	 * Bottom edge of the video area below the title bar. It is recaptured on each resize until it
	 * reaches 100 px.
	 */
	protected int dialogMaginTop = 0;
    /**
     * Privacy cover state and position, passed on to the pan panel and pan dialog.
     */
    protected boolean isShowPrivacy = false;
    protected int privatePosition = 0;
    /**
     * Last zoom step code from chang_cmd_zoom, in the range 21 to 24. It starts at 24.
     */
    private int CMD_ZOOM_MUL_INDEX;
    /**
     * Status bar height used as the top margin of the title bar. 50 px is used when the system
     * dimension is missing.
     */
    protected int statusBarHeight1 = -1;
    /**
     * Adapter of the infrared device strip. It is created with the first list and only refreshed
     * after that.
     */
    private DevControlAdapter mDevControlAdapter;

	/**
	 * Code constructor. Besides the message codes and the handler, it is the only one that reads
	 * the display and clears isOpenPresetView.
	 */
	public CameraPlayView(Context context) {
		super(context);
		// remaining handler message ids
		MHANDLER_UPDATE_PANDIALOG = 20;
		MHANDLER_UPDATE_PWDDIALOG = 21;
		MHANDLER_UPDATE_54CAMELAYOUT = 10;
		MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
		MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
		MHANDLER_CREATE_PWDDIALOG = 14;
		MHANDLER_CLOSE_34CONTROL = 15;
		MHANDLER_CLOSE_34CONTROL_VIEW = 16;
		MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
		MHANDLER_ATUO_HIND_TIP = 18;
		MHANDLER_UPDATE_VIEW_STATUS = 19;
		MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
		MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
		MHANDLER_UPDATE_PRIVACY_VIEW = 24;
		MHANDLER_UPDATE_HRON_VIEW = 25;
		MHANDLER_UPDATE_MIC_VIEW = 26;
		MHANDLER_UPDATE_TFCARD_VIEW = 27;
		MHANDLER_UPDATE_YUN_VIEW = 28;
		MHANDLER_UPDATE_SPEAK_BUTTON_IC = 29;
		MHANDLER_UPDATE_LIGHT_VIEW = 30;
		MHANDLER_UPDATE_LASER_BUTTON = 31;
		MHANDLER_UPDATE_SHARE_CAMERA = 33;
		MHANDLER_UPDATE_CIRCLE_PAN = 35;
		MHANDLER_UPDATE_HUMAN = 36;
		MHANDLER_UPDATE_LIGHT = 37;
		MHANDLER_UPDATE_SIREN = 38;
		MHANDLER_UPDATE_SINGLE = 39;
		MHANDLER_UPDATE_CAMERA_STATUS = 40;
		MHANDLER_UPDATE_FUNCATION_VIEW = 41;
		MHANDLER_UPDATE_VIEW_LISTEN_STATUS = 42;
		MHANDLER_MISS_LOADINGVIEW_GONE = 43;
		MHANDLER_CURRENT_MUL = 44;
		MHANDLER_MSTAR_UPDATE = 45;
		MHANDLER_UPDATE_RED = 46;
		// The handler is bound to the constructing thread's looper. Its cases dereference widgets
		// bound in onInitializeView, so messages must not be handled before that has run.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The privacy cover stays up only for views flagged through isC64SView. For other
				// views it is hidden when the flag is posted.
				case 24: // MHANDLER_UPDATE_PRIVACY_VIEW
					if (!isC64sView) {
						privacyView.setVisibility(View.GONE);
					}
					break;
				case 25: // MHANDLER_UPDATE_HRON_VIEW
					// msg.obj must be a Boolean. Each cast unboxes it, so a null obj throws here.
					takeSpeakBtn.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					takeSpeakBtnView.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					circle_take_speak_new_btn.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					break;
				case 26: // MHANDLER_UPDATE_MIC_VIEW
					takeListenBtn.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					circle_take_listen_btn.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					// Example: with layout code 4, if both talk and listen are hidden in either
					// row, the code becomes 2 and the guide overlay is hidden.
					if ((is54CameraView == 4)
							&& ((takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn
									.getVisibility() == View.GONE) || (circle_take_listen_btn
									.getVisibility() == View.GONE && circle_take_speak_new_btn
									.getVisibility() == View.GONE))) {
						is54CameraView = 2;
						guideView.setVisibility(View.GONE);
					}
					break;
				case 28: // MHANDLER_UPDATE_YUN_VIEW
					// Looked up by id on each message; the result is never cached in a field.
					findViewById(R.id.yun_btn).setVisibility(
							((Boolean) msg.obj) ? View.VISIBLE : View.GONE);
					break;
				case 33: // MHANDLER_UPDATE_SHARE_CAMERA
					camera_share.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					break;
				case 36: // MHANDLER_UPDATE_HUMAN
					// Only refreshes the human icon while the overlay tips, shown by the speed
					// label, are visible.
					if (speedTv.isShown()) {
						showHuman(true);
					}
					break;
				case 35: // MHANDLER_UPDATE_CIRCLE_PAN
					// Redoes the joystick-or-panel choice after a flag it depends on changed.
					panViewCtlInit();
					break;
				case 37: // MHANDLER_UPDATE_LIGHT
					// Visibility and isLight both follow msg.obj. The joystick choice is redone
					// because a light button can move a pan device to the scroll panel.
					takeLightBtn.setVisibility(((Boolean) msg.obj)?View.VISIBLE:View.GONE);
					isLight = (Boolean) msg.obj;
					panViewCtlInit();
					break;
				case 38: // MHANDLER_UPDATE_SIREN
					takeSirenBtn.setVisibility(((Boolean) msg.obj)?View.VISIBLE:View.GONE);
					isSiren = (Boolean) msg.obj;
					panViewCtlInit();
					break;
				case 30: // MHANDLER_UPDATE_LIGHT_VIEW
					// This message only hides the buttons. A true value never brings a light
					// button back.
					if (takeLightBtn.getVisibility() == View.VISIBLE
							&& !(Boolean) msg.obj) {
						takeLightBtn.setVisibility(View.GONE);
					}
					if (circle_take_light_btn.getVisibility() == View.VISIBLE
							&& !(Boolean) msg.obj) {
						circle_take_light_btn.setVisibility(View.GONE);
					}
					break;
				case 31: // MHANDLER_UPDATE_LASER_BUTTON
					// Redraws the laser and route icons for the current isLaser and isOpenLaser,
					// then updates the laser toggle of an open pan panel.
					setLaser();
					setRoute();
					
					if (mTakePanView.isShown()) {
						mTakePanView.setOpenLaser(isOpenLaser);
					}
					break;
				case MHANDLER_UPDATE_VIDEOSIZE:
					// The top edge for dialogs is taken from the current layout until it reaches
					// at least 100 px.
					if (dialogMaginTop < 100) {
						dialogMaginTop = videoView.getHeight() + topView.getBottom();
					}
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView
							.getLayoutParams();
					// Outside fullscreen, a non-positive height falls back to 16:9 of the screen
					// width, or to half the screen for VR. For example, 1080 px wide gives
					// 1080*360/640 = 607. In fullscreen the value is kept, so -1 from the
					// fullscreen button becomes MATCH_PARENT.
					if (msg.arg2 <= 0 && !isFullSecreen) {
						if (!isVrCameraView) {
							msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
						} else {
							msg.arg2 = screenHeight / 2;
						}
					}
					lp.height = msg.arg2;
					mVideoHeight = msg.arg2;
					videoView.setLayoutParams(lp);
					// Removes any JPEG frame that message 17 set as the surface background, so a
					// stale image does not stretch to the new size.
					videoSurfaceView.setBackgroundDrawable(null);
					// Scrolls the control panel back to the top after the video area changed
					// height.
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
					break;
				case 19: // MHANDLER_UPDATE_VIEW_STATUS
					// Restarts the listen indicator and asks the callback to listen again when a
					// visible listen button is still selected, for example after
					// resumeListenStatus.
					if (takeListenBtn.isShown() && takeListenBtn.isSelected()
							|| (circle_take_listen_btn.isShown() && circle_take_listen_btn
									.isSelected())) {
						listenIcon.setVisibility(View.VISIBLE);
						if (listenIcon.getBackground() instanceof AnimationDrawable) {
							((AnimationDrawable) listenIcon.getBackground()).start();
						}
						if (mViewCallBack != null) {
							mViewCallBack.takeListen(true);
						}
					}
					break;
				case 40: // MHANDLER_UPDATE_CAMERA_STATUS
					// Only state 20 is handled. Other states leave the status label as it is.
					if (msg.arg1 == 20) {
						cameraStutaTV.setVisibility(View.VISIBLE);
						cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
					}
					break;
				case 39: // MHANDLER_UPDATE_SINGLE
					if (play_monile_icon != null && play_monile_opetator != null) {
						// Signal strings "0" to "5" pick the matching bar icon, and anything else
						// shows the zero-bar icon. Operator codes 1, 2, 3 and 99 pick labels, and
						// other codes keep the previous text.
						if (signl.equals("0")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon0);
						} else if (signl.equals("1")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon1);
						} else if (signl.equals("2")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon2);
						} else if (signl.equals("3")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon3);
						} else if (signl.equals("4")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon4);
						} else if (signl.equals("5")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon5);
						} else {
							play_monile_icon.setImageResource(R.drawable.fg_icon0);
						}
						if (operator.equals("1")) {
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
						} else if (operator.equals("2")) {
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
						} else if (operator.equals("3")) {
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
						} else if (operator.equals("99")) {
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
						}
					}
					break;
				case 42: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
					if (takeListenBtn.isShown() && takeListenBtn.isSelected()
							|| (circle_take_listen_btn.isShown() && circle_take_listen_btn
									.isSelected())) {
						listenIcon.setVisibility(View.VISIBLE);
						try {
							((AnimationDrawable) listenIcon.getBackground()).start();
						} catch (Exception e) {
						}
						if (mViewCallBack != null) {
							mViewCallBack.takeListen(true);
						}
					}
					break;
				case 41: // MHANDLER_UPDATE_FUNCATION_VIEW
					// Counts the visible optional buttons and hides the landscape copies of those
					// that are not visible. It then lays out the portrait rows: odd counts go
					// through changeSingleFuncationId and even counts through
					// changeDoubleFuncationId.
					calcTakeBtnWH();
					int singl = 0;
					if (takeSpeakBtn.getVisibility() == View.VISIBLE) {
						singl++;
					} else {
						landView.findViewById(R.id.take_speak_btn).setVisibility(
								View.GONE);
					}

					if (takeListenBtn.getVisibility() == View.VISIBLE) {
						singl++;
					} else {
						landView.findViewById(R.id.take_listen_btn).setVisibility(
								View.GONE);
					}
					if (takePanBnt.getVisibility() == View.VISIBLE) {
						singl++;
					} else {
						landView.findViewById(R.id.take_pan_btn).setVisibility(
								View.GONE);
					}
					if(takeLightBtn.getVisibility()==View.VISIBLE){
						singl++;
					}
					if(takeSirenBtn.getVisibility()==View.VISIBLE){
						singl++;
					}
					if(takeRedBtn.getVisibility()==View.VISIBLE){
						singl++;
					}
					
					// At most five optional buttons fit. Example: talk, listen, pan, light, siren
					// and red all visible gives 6, so red is hidden and 5 goes to
					// changeSingleFuncationId.
					if(singl>=6){
						takeRedBtn.setVisibility(View.GONE);
						singl=singl-1;
					}
					if (singl % 2 == 1) {
						changeSingleFuncationId(singl);
					} else {
						changeDoubleFuncationId(singl);
					}
					panViewCtlInit();
					break;
				case 45: // MHANDLER_MSTAR_UPDATE
					// Dialog variant 5 is opened only when the dialog is not already showing, so
					// repeated posts do not stack it.
					if (mSwitchDialog != null && !mSwitchDialog.isShowing()) {
						mSwitchDialog.showDialog(5);
					}
					break;
				case 46: // MHANDLER_UPDATE_RED
					// Stores the flag before changing visibility so that message 10 can reapply it
					// after a layout change.
					isRed = (Boolean) msg.obj;
					takeRedBtn.setVisibility(((Boolean) msg.obj)?View.VISIBLE:View.GONE);
					break;
				case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
					// The cover visibility follows msg.obj, and its background is forced to opaque
					// black each time.
					isShowPrivacy = ((Boolean) msg.obj);
					privacyView.setVisibility(isShowPrivacy?View.VISIBLE:View.GONE);
					privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
					break;
				case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
					// Only battery devices with a value from 0 to 100 show the badge. The bands
					// are 0–20, 21–40, 41–60, 61–80 and 81–100, so 55 uses index 2. Status 1 uses
					// powerIcon and shows the plug icon, and any other status uses powerIconNo.
					if (isPower) {
						if(powerValue>=0 && powerValue<=100){
							power_layout.setVisibility(View.VISIBLE);
							if (powerStatus == 1) {
								camera_power_in.setVisibility(View.VISIBLE);
								if(powerValue >= 0 && powerValue <= 20){
									Drawable drawable= getResources().getDrawable(powerIcon[0]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 21 && powerValue <= 40){
									Drawable drawable= getResources().getDrawable(powerIcon[1]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 41 && powerValue <= 60){
									Drawable drawable= getResources().getDrawable(powerIcon[2]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 61 && powerValue <= 80){
									Drawable drawable= getResources().getDrawable(powerIcon[3]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 81 && powerValue <= 100){
									Drawable drawable= getResources().getDrawable(powerIcon[4]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}
								
								camera_power.setText(" "+powerValue+ "%");
							} else {
								camera_power_in.setVisibility(View.GONE);
								if(powerValue >= 0 && powerValue <= 20){
									Drawable drawable= getResources().getDrawable(powerIconNo[0]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 21 && powerValue <= 40){
									Drawable drawable= getResources().getDrawable(powerIconNo[1]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 41 && powerValue <= 60){
									Drawable drawable= getResources().getDrawable(powerIconNo[2]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 61 && powerValue <= 80){
									Drawable drawable= getResources().getDrawable(powerIconNo[3]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}else if(powerValue >= 81 && powerValue <= 100){
									Drawable drawable= getResources().getDrawable(powerIconNo[4]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); 
								}
								camera_power.setText(" "+powerValue+ "%");
							}
						}
						
					}
					break;
				case 21: // MHANDLER_UPDATE_PWDDIALOG
					// Show or hide the password dialog; see showWrongPwdDialog for the
					// once-per-camera rule.
					showWrongPwdDialog((Boolean) msg.obj);
					break;
				// Stretches both horizontal button strips to at least the view width, then makes
				// sure the password dialog exists. It is posted from onAttachedToWindow.
				case 14: // MHANDLER_CREATE_PWDDIALOG
					((View)findViewById(R.id.control_hscrollview)).setMinimumWidth(getWidth());
					((View)((View)findViewById(R.id.pan_circle_layout)).findViewById(R.id.circle_control_hscrollview)).setMinimumWidth(getWidth());
					createPedDialog();
					break;
				case 15: // MHANDLER_CLOSE_34CONTROL
					// Second half of a focus or zoom tap. onClick posts it 500 ms after its first
					// controlC34 call, and it forwards arg1 and arg2.
					if(mViewCallBack!=null){
						mViewCallBack.controlC34(msg.arg1, msg.arg2);
					}
					break;
				case 16: // MHANDLER_CLOSE_34CONTROL_VIEW
					// Rebuilds the landscape focus and zoom panel. With a zoom multiple set, the
					// new-style panel is used: fourMul shows steps 1–4, fiveMul shows steps 1–5
					// without focus, and 10x/18x/30x replace the step column with the dial.
					// Without a multiple, the old-style focus and zoom columns follow the two
					// flags.
					landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView||isCameraEnlargeView||choiceMultiple!=ContentCommon.CHOICE_MULTIPLE.no?View.VISIBLE:View.GONE);
					LogTools.debug("play","multiple："+"MHANDLER_CLOSE_34CONTROL_VIEW isCameraFocusView=" + isCameraFocusView + ", isCameraEnlargeView=" + isCameraEnlargeView + ", choiceMultiple=" + choiceMultiple);
					if(choiceMultiple!=ContentCommon.CHOICE_MULTIPLE.no){
						landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						if(isCameraFocusView||isCameraEnlargeView){
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.VISIBLE);
						}
						else{
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.zoom_icon).setVisibility(isCameraEnlargeView?View.VISIBLE:View.GONE);
						landView.findViewById(R.id.no_zoom_icon).setVisibility(isCameraEnlargeView?View.VISIBLE:View.GONE);
						
						landView.findViewById(R.id.focus_icon).setVisibility(isCameraFocusView?View.VISIBLE:View.GONE);
						landView.findViewById(R.id.no_focus_icon).setVisibility(isCameraFocusView?View.VISIBLE:View.GONE);
						if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fourMul) {
							landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
							showPositionMulCircle(false, false);
							
							landView.findViewById(R.id.zoom5_icon).setVisibility(View.GONE);
							landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
						} else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
							landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
							showPositionMulCircle(false, false);
							
							landView.findViewById(R.id.zoom5_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
							landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
							
							landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
							landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
						} else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul||choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
							landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
							landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
							landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
							
							setMulCircleParam();
							showPositionMulCircle(true, true);
						}
					}
					else{
						landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
						landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
						showPositionMulCircle(false, false);
						if(isCameraFocusView){
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
						}
						else{
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.focus_icon_old).setVisibility(isCameraFocusView?View.VISIBLE:View.GONE);
						landView.findViewById(R.id.no_focus_icon_old).setVisibility(isCameraFocusView?View.VISIBLE:View.GONE);
						if(isCameraEnlargeView){
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
						}
						else{
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.zoom_icon_old).setVisibility(isCameraEnlargeView?View.VISIBLE:View.GONE);
						landView.findViewById(R.id.no_zoom_icon_old).setVisibility(isCameraEnlargeView?View.VISIBLE:View.GONE);
					}
					break;
				case 17: // MHANDLER_UPDATE_OLCCAMERA_VIEW
					// Shows a decoded JPEG frame by setting it as the surface background.
					videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
					break;
				case MHANDLER_MISS_LOADINGVIEW:
					// First frame after loading. It shows the surface that matches the model
					// (picture camera, panorama or plain) with the matching panorama buttons, then
					// hides the loading layer through code 43 after 200 ms.
					if (isVrCameraView) {
						if (isPictureCameraView) {
							if (!myPictureCameraSurface.isShown()) {
								mPanoramaView.setVisibility(View.GONE);
								videoSurfaceView.setVisibility(View.GONE);
								myPictureCameraSurface
										.setVisibility(View.VISIBLE);
								if (fullscreenBtn.isShown()) {
									cruiseBtn.setVisibility(View.VISIBLE);
									picturesBtn.setVisibility(View.VISIBLE);
								}
							}
							// Picture cameras start with the cruise button unselected, and
							// panorama cameras start with it selected.
							cruiseBtn.setSelected(false);
						} else {
							if (!mPanoramaView.isShown()) {
								mPanoramaView.setVisibility(View.VISIBLE);
								videoSurfaceView.setVisibility(View.GONE);
								myPictureCameraSurface.setVisibility(View.GONE);
								if (fullscreenBtn.isShown()) {
									cruiseBtn.setVisibility(View.VISIBLE);
									picturesBtn.setVisibility(View.GONE);
								}
							}
							cruiseBtn.setSelected(true);
						}
					} else {
						if (!videoSurfaceView.isShown()) {
							videoSurfaceView.setVisibility(View.VISIBLE);
							mPanoramaView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.GONE);
							cruiseBtn.setVisibility(View.GONE);
							picturesBtn.setVisibility(View.GONE);
						}
					}
					// The delay lets the newly shown surface draw before the loading layer goes
					// away.
					mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);

					break;
				case 43: // MHANDLER_MISS_LOADINGVIEW_GONE
					// The isShown guard makes this run once per load, even though every frame
					// posts code 1 while loading. It stops the spinner, marks the stream live,
					// records selectIndex as the last good camera, restarts the listen indicator,
					// places the guide and redoes the joystick choice.
					if (loadingView.isShown()) {
						loadingAnimation.stop();
						loadingView.setVisibility(View.GONE);
						cameraStutaTV.setVisibility(View.GONE);
						isLiving = true;
						oldSelectIndex = selectIndex;
						mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
						initGuideView();
						isLoaded = true;
						panViewCtlInit();
					}
					break;
				case 12: // MHANDLER_UPDATE_TAKEPIC_ANIMA
					// Shows the flash overlay and plays the flash on it.
					takePicAnimation.setVisibility(View.VISIBLE);
					if (flashAnimation == null) {
						// Fades alpha from 0 to 0.5 over 500 ms and runs once. The listener hides
						// the overlay when it ends.
						flashAnimation = new AlphaAnimation(0.0f, 0.5f);
						flashAnimation
								.setAnimationListener(new animationLinstenr(
										takePicAnimation));
						flashAnimation.setDuration(500);
						flashAnimation.setRepeatCount(0);

					}
					takePicAnimation.startAnimation(flashAnimation);

					break;
				// Light and siren start hidden, and only some layout codes bring them back. Each
				// branch also sets isPan, which decides the joystick. setBtn then applies the same
				// table to the joystick row, and the red button follows isRed.
				case 10: // MHANDLER_UPDATE_54CAMELAYOUT

					takeLightBtn.setVisibility(View.GONE);
					takeSirenBtn.setVisibility(View.GONE);
					if (is54CameraView == 2) {
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
						guideView.setVisibility(View.GONE);
					} else if (is54CameraView == 5) {
						
						if(isVrCameraView){
							takePanBnt.setVisibility(View.GONE);
							isPan = false;
						}
						else{
							takePanBnt.setVisibility(View.VISIBLE);
							isPan = true;
						}
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
					} else if (is54CameraView == 6) {
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						
						takeListenBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
					}
					else if (is54CameraView == 7) {
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
					}
					else if (is54CameraView == 3) {
						takePanBnt.setVisibility(View.VISIBLE);
						isPan = true;
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
					}
					else if(is54CameraView == 1){
						takePanBnt.setVisibility(View.VISIBLE);
						isPan = true;
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
					}
					else {
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
					}
					
					setBtn();
					if(isRed){
						takeRedBtn.setVisibility(View.VISIBLE);
					}
					else{
						takeRedBtn.setVisibility(View.GONE);
					}
					
					break;
				case MHANDLER_UPDATE_ENVIROMENT_TIP:
					// Keys 1 to 4 hold temperature, humidity, battery text and charge state, as
					// put there by setBaby. The battery text is parsed with Integer.valueOf, so a
					// non-numeric value throws on this thread.
					HashMap map = (HashMap) msg.obj;
					temperatureTv.setText(map.get(1)
							+ "°C");
					humidityTv.setText((String) map.get(2));
					electriTv.setText((String) map.get(3));
					setBabyIcon(
							Integer.valueOf((String) map.get(3)),
							(Integer) map.get(4));
					break;

				case MHANDLER_UPDATE_BABYVIEW:
					// Shows or hides the environment strip with a black background.
					environmentView.setBackgroundResource(R.color.black);
					environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE
							: View.GONE);
					break;

				case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
						// Scrolls the control panel back to its top.
						mControlScrollLayout.smoothScrollTo(0, 0);
					break;
				case MHANDLER_UPDATE_CAMERASPEED:
					// 只有在显示的时候才刷新
					if (speedTv.isShown()) {
						// 码率
						speedTv.setText((String) msg.obj + "KB/s");
					}
					break;
				case MHANDLER_UPDATE_QUILITY_TV:
					// arg1 is the quality code: 100 super (only when isSupper), 1 qvga, 4 lvga,
					// anything else vga. The chosen entry is tinted in both menus, both current
					// labels are updated and qvgaSwitch is synced, so a later tap on the same
					// entry does nothing in changeLandQuilityTv.
					int vga = msg.arg1;
					if (isSupper) {
						tv_qvga_super.setVisibility(View.VISIBLE);
						tv_qvga_super2.setVisibility(View.VISIBLE);
						
						if(vga == 100){
							tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							
							selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
							selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));
							
							qvgaSwitch = QVGA_SWITCH.qvga_super;
						}
						else if(vga == 1){
							tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
							tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							
							tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.qvga));
							selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
							qvgaSwitch = QVGA_SWITCH.qvga;
						}
						else if(vga == 4){
							tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							
							tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							selectQTV.setText(getResources().getString(com.common.R.string.lvga));
							selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
							qvgaSwitch = QVGA_SWITCH.lvga;
						}
						else{
							tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							
							tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV3.setText(getResources().getString(com.common.R.string.vga));
							selectQTV.setText(getResources().getString(com.common.R.string.vga));
							qvgaSwitch = QVGA_SWITCH.vga;
						}
						
					} else {
						tv_qvga_super.setVisibility(View.GONE);
						tv_qvga_super2.setVisibility(View.GONE);
						
						if(vga == 1){
							tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.qvga));
							selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
							qvgaSwitch = QVGA_SWITCH.qvga;
						}
						else if(vga == 4){
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							selectQTV.setText(getResources().getString(com.common.R.string.lvga));
							selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
							qvgaSwitch = QVGA_SWITCH.lvga;
						}
						else{
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.vga));
							selectQTV3.setText(getResources().getString(com.common.R.string.vga));
							qvgaSwitch = QVGA_SWITCH.vga;
						}
					}
					LogTools.debug("play", "mHandler MHANDLER_UPDATE_QUILITY_TV isSupper="+isSupper+", mPixelCurrent="+mPixelCurrent+", qvgaSwitch="+qvgaSwitch);
					// On firmware that SystemVer.isVO2 accepts, the qvga entries are relabelled 4k
					// and the landscape picker gets 4k in the qvga slot. The break skips the
					// generic picker rewrite below.
					if (SystemVer.isVO2(getSystemVer(did))) {
						int m = msg.arg1;
						tv_qvga.setText("4k");
						tv_qvga2.setText("4k");
						if (m == 1) {
							selectQTV.setText("4k");
							selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
							selectQTv2.setText(getResources().getString(com.common.R.string.vga));
							selectQTV3.setText("4k");
						} else if (m == 4) {
							selectQTV.setText(getResources().getString(com.common.R.string.lvga));
							selectQTv1.setText("4k");
							selectQTv2.setText(getResources().getString(com.common.R.string.vga));
							selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
						} else {
							selectQTV.setText(getResources().getString(com.common.R.string.vga));
							selectQTV3.setText(getResources().getString(com.common.R.string.vga));
							selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
							selectQTv2.setText("4k");
						}
						break;
					}
					// Landscape picker: selectQTV gets the current quality and tv1/tv2 get the
					// other two. For example, arg1 4 gives lvga, qvga and vga.
					String qvga = getResources().getString(com.common.R.string.qvga);
					int qualityArgs = msg.arg1;
					if (qualityArgs == 1) {
						selectQTV.setText(qvga);
						selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
						selectQTv2.setText(getResources().getString(com.common.R.string.vga));
					} else if (qualityArgs == 4) {
						selectQTV.setText(getResources().getString(com.common.R.string.lvga));
						selectQTv1.setText(qvga);
						selectQTv2.setText(getResources().getString(com.common.R.string.vga));
					} else {
						selectQTV.setText(getResources().getString(com.common.R.string.vga));
						selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
						selectQTv2.setText(qvga);
					}
					break;
				case MHANDLER_UPDATE_QULITY_TIP:
					// Hides the resolution badge below 1080 lines or when the tips are hidden. For
					// 1080 lines and above it writes for example "1920x1080P", or an empty text on
					// isVO2 firmware. This case never makes the badge visible.
					boolean isShow = false;
					if (!isFullSecreen) {
						isShow = speedTv.isShown();
					} else {
						isShow = landView.findViewById(R.id.back_btn_land).isShown();
					}
					if(mVideoQulityHeight<1080||!isShow){
						qulityTV.setVisibility(View.INVISIBLE);
					}
					if(mVideoQulityHeight>=1080){
						if(SystemVer.isVO2(getSystemVer(did))){
							qulityTV.setText("");
						}
						else{
							qulityTV.setText(mVideoQulity+"x"+mVideoQulityHeight+"P");
						}
					}
					break;
				case MHANDLER_UPDATE_CAMERANAME:
					// Writes the camera name into whichever title label is current.
					titleTv.setText((String) msg.obj);
					break;
				case 20: // MHANDLER_UPDATE_PANDIALOG
					// Refreshes open pan views after preset data changed, then the preset strip if
					// it has been requested.
					if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
						mTakePanDialog.notifyDataSetChanged();
					}
					if (mTakePanView != null && mTakePanView.isShown()) {
						mTakePanView.notifyDataSetChanged();
					}
					updatePresetView(did);
					break;
				case 18: // MHANDLER_ATUO_HIND_TIP
					// Auto-hide of the overlay tips, posted 4000 ms after they are shown.
					showVideoViewTips(false);
					break;
				case 44: // MHANDLER_CURRENT_MUL
					// Moves the dial to zoomMulCmd and marks the matching 1x–5x step image as
					// pressed. Unlike setZoomMultipleView, it does not first reset the other
					// steps.
					LogTools.debug("play", "multiple：MHANDLER_CURRENT_MUL zoomMulCmd=" + zoomMulCmd);
					setMulCircleValue(zoomMulCmd);
					if (zoomMulCmd == 5) {
						((ImageView) landView.findViewById(R.id.zoom5_icon)).setImageResource(R.drawable.zoom_5x_down);
					} else if (zoomMulCmd == 4) {
						((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
					} else if (zoomMulCmd == 3) {
						((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
					} else if (zoomMulCmd == 2) {
						((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
					} else if (zoomMulCmd == 1) {
						((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
					}
					break;
				default:
					break;
				}
			}
		};
		// Zoom step tracking starts at the highest step code.
		CMD_ZOOM_MUL_INDEX = 24;
		isOpenPresetView = false;
		quilityInit = false;
		// One Timer serves every reboot. releaseReboot cancels it permanently.
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 100;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		haveCalcTakeBtnWH = false;
		// heightSpeakDialog takes the raw display height, while screenHeight and screenWidth come
		// from AppUtils.
		DisplayMetrics dm = getResources().getDisplayMetrics();

		float density = dm.density;

		int width = dm.widthPixels;
		heightSpeakDialog = dm.heightPixels;
		screenHeight = AppUtils.getHeight(getContext());
		screenWidth = AppUtils.getWidth(getContext());
	}
    /**
     * Constructor used when inflating from XML. It sets the same message codes and an equivalent
     * handler, but unlike the one-argument constructor it leaves screenWidth, screenHeight and
     * heightSpeakDialog untouched.
     */
    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MHANDLER_UPDATE_PANDIALOG = 20;
        MHANDLER_UPDATE_PWDDIALOG = 21;
        MHANDLER_UPDATE_54CAMELAYOUT = 10;
        MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
        MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
        MHANDLER_CREATE_PWDDIALOG = 14;
        MHANDLER_CLOSE_34CONTROL = 15;
        MHANDLER_CLOSE_34CONTROL_VIEW = 16;
        MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
        MHANDLER_ATUO_HIND_TIP = 18;
        MHANDLER_UPDATE_VIEW_STATUS = 19;
        MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
        MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
        MHANDLER_UPDATE_PRIVACY_VIEW = 24;
        MHANDLER_UPDATE_HRON_VIEW = 25;
        MHANDLER_UPDATE_MIC_VIEW = 26;
        MHANDLER_UPDATE_TFCARD_VIEW = 27;
        MHANDLER_UPDATE_YUN_VIEW = 28;
        MHANDLER_UPDATE_SPEAK_BUTTON_IC = 29;
        MHANDLER_UPDATE_LIGHT_VIEW = 30;
        MHANDLER_UPDATE_LASER_BUTTON = 31;
        MHANDLER_UPDATE_SHARE_CAMERA = 33;
        MHANDLER_UPDATE_CIRCLE_PAN = 35;
        MHANDLER_UPDATE_HUMAN = 36;
        MHANDLER_UPDATE_LIGHT = 37;
        MHANDLER_UPDATE_SIREN = 38;
        MHANDLER_UPDATE_SINGLE = 39;
        MHANDLER_UPDATE_CAMERA_STATUS = 40;
        MHANDLER_UPDATE_FUNCATION_VIEW = 41;
        MHANDLER_UPDATE_VIEW_LISTEN_STATUS = 42;
        MHANDLER_MISS_LOADINGVIEW_GONE = 43;
        MHANDLER_CURRENT_MUL = 44;
        MHANDLER_MSTAR_UPDATE = 45;
        MHANDLER_UPDATE_RED = 46;
        // The message codes assigned above are not compile-time constants, so their cases use the numbers.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Same layout counting as in the other handlers, with lineShow as the count.
                    // With six visible buttons red is dropped, and the parity picks the row
                    // layout.
                    case 41://MHANDLER_UPDATE_FUNCATION_VIEW
                        calcTakeBtnWH();
                        int lineShow = 0;
                        if (takeSpeakBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow = 1;
                        } else {
                            landView.findViewById(R.id.take_speak_btn).setVisibility(View.GONE);
                        }
                        if (takeListenBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        } else {
                            landView.findViewById(R.id.take_listen_btn).setVisibility(View.GONE);
                        }
                        if (takePanBnt.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        } else {
                            landView.findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                        }
                        if (takeLightBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        }
                        if (takeSirenBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        }
                        if (takeRedBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        }

                        if (lineShow >= 6) {
                            takeRedBtn.setVisibility(View.GONE);
                            lineShow--;
                        }

                        if (lineShow % 2 == 1) {
                            changeSingleFuncationId(lineShow);
                        } else {
                            changeDoubleFuncationId(lineShow);
                        }
                        panViewCtlInit();
                        break;
                    case MHANDLER_MISS_LOADINGVIEW://加载中视图消失
                        // Same surface selection as in the other handlers. Every frame repeats it
                        // while loading is shown, and code 43 ends the loading once.
                        if (isVrCameraView) {
                            if (isPictureCameraView) {
                                if (!myPictureCameraSurface.isShown()) {
                                    mPanoramaView.setVisibility(View.GONE);
                                    videoSurfaceView.setVisibility(View.GONE);
                                    myPictureCameraSurface.setVisibility(View.VISIBLE);
                                    if (fullscreenBtn.isShown()) {
                                        cruiseBtn.setVisibility(View.VISIBLE);
                                        picturesBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                                cruiseBtn.setSelected(false);
                            } else {
                                if (!mPanoramaView.isShown()) {
                                    mPanoramaView.setVisibility(View.VISIBLE);
                                    videoSurfaceView.setVisibility(View.GONE);
                                    myPictureCameraSurface.setVisibility(View.GONE);
                                    if (fullscreenBtn.isShown()) {
                                        cruiseBtn.setVisibility(View.VISIBLE);
                                        picturesBtn.setVisibility(View.GONE);
                                    }
                                }
                                cruiseBtn.setSelected(true);
                            }
                        } else {
                            if (!videoSurfaceView.isShown()) {
                                videoSurfaceView.setVisibility(View.VISIBLE);
                                mPanoramaView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.GONE);
                                cruiseBtn.setVisibility(View.GONE);
                                picturesBtn.setVisibility(View.GONE);

                            }
                        }
                        // Hides the loading layer 200 ms later through code 43.
                        mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE,200);
                        break;
                    case MHANDLER_UPDATE_CAMERANAME://设置摄像头名称
                        titleTv.setText((String) msg.obj);
                        break;
                    case MHANDLER_UPDATE_CAMERASPEED://更新网速
                        if (speedTv.isShown()) {
                            speedTv.setText((String) msg.obj + "KB/s");
                        }
                        break;
                    case MHANDLER_UPDATE_BABYVIEW://婴儿模式提示
                        environmentView.setBackgroundResource(R.color.black);
                        environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        break;
                    case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
                        mControlScrollLayout.smoothScrollTo(0, 0);
                        break;
                    //判断分辨率的提示
                    case MHANDLER_UPDATE_QULITY_TIP: {
                        // The tip visibility is read from the portrait speed label, or from the
                        // landscape back button in fullscreen.
                        boolean isVerLand = false;
                        if (!isFullSecreen) {
                            isVerLand = speedTv.isShown();
                        } else {
                            isVerLand = landView.findViewById(R.id.back_btn_land).isShown();
                        }
                        // The badge is hidden below 1080 lines, or at 1080 and above when the tips
                        // are hidden. It is never made visible here.
                        if (mVideoQulityHeight >= 1080) {
                            if (!isVerLand) {
                                qulityTV.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            qulityTV.setVisibility(View.INVISIBLE);
                        }
                        if (mVideoQulityHeight >= 1080) {
                            if (SystemVer.isVO2(getSystemVer(did))) {
                                qulityTV.setText("");
                            } else {
                                qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
                            }
                        }
                    }
                    break;
                    case MHANDLER_UPDATE_QUILITY_TV://更新清晰度显示
                        // Codes: 100 super, 1 qvga, 4 lvga, anything else vga. The super branch is
                        // reached only when isSupper is set.
                        int currentQulity = msg.arg1;
                        if (isSupper) {
                            tv_qvga_super.setVisibility(View.VISIBLE);
                            tv_qvga_super2.setVisibility(View.VISIBLE);

                            if (currentQulity == 100) {//超清
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
                                selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));
                                qvgaSwitch = QVGA_SWITCH.qvga_super;
                            } else if (currentQulity == 1) {//高清
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                                qvgaSwitch = QVGA_SWITCH.qvga;
                            } else if (currentQulity == 4) {//标清
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
                                qvgaSwitch = QVGA_SWITCH.lvga;
                            } else {//流畅 VGA
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV3.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                qvgaSwitch = QVGA_SWITCH.vga;
                            }
                        } else {
                            tv_qvga_super.setVisibility(View.GONE);
                            tv_qvga_super2.setVisibility(View.GONE);

                            if (currentQulity == 1) {//高清
                                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                                qvgaSwitch = QVGA_SWITCH.qvga;
                            } else if (currentQulity == 4) {//标清
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
                                qvgaSwitch = QVGA_SWITCH.lvga;
                            } else {//流畅 VGA
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.vga));
                                qvgaSwitch = QVGA_SWITCH.vga;
                            }
                        }
                        LogTools.debug("play","mHandler MHANDLER_UPDATE_QUILITY_TV isSupper="+isSupper+", mPixelCurrent="+mPixelCurrent+", qvgaSwitch="+String.valueOf(qvgaSwitch));
                        // On isVO2 firmware the qvga slot is labelled 4k in the menus and in the
                        // pickers.
                        if(SystemVer.isVO2(getSystemVer(did))) {
                            int sVo2 = msg.arg1;
                            String t1 = "4k";
                            tv_qvga.setText(t1);
                            tv_qvga2.setText(t1);
                            if(sVo2 == 1){
                                selectQTV.setText(t1);
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(t1);
                            }else if(sVo2 == 4){
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv1.setText(t1);
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
                            }else {
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.vga));
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(t1);
                            }
                        }else {
                            String t1 = getResources().getString(com.common.R.string.qvga);
                            int p = msg.arg1;
                            if(p == 1){
                                selectQTV.setText(t1);
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                            }else if(p == 4){
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv1.setText(t1);
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                            }else {
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(t1);
                            }
                        }
                        break;
                    case 45://MHANDLER_MSTAR_UPDATE
                        if(mSwitchDialog!=null&&!mSwitchDialog.isShowing()){
                            mSwitchDialog.showDialog(5);
                        }
                        break;
                    case 10://MHANDLER_UPDATE_54CAMELAYOUT
                        // Light and siren are reset first, and only layout codes 1, 6 and 7 show
                        // them again.
                        takeLightBtn.setVisibility(View.GONE);
                        takeSirenBtn.setVisibility(View.GONE);
                        if (is54CameraView == 2) {//普通
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.GONE);
                            guideView.setVisibility(View.GONE);
                        } else if (is54CameraView == 5) {//C34 普通视频镜头
                            if (isVrCameraView) {
                                takePanBnt.setVisibility(View.GONE);
                                isPan = false;
                            } else {
                                takePanBnt.setVisibility(View.VISIBLE);
                                isPan = true;
                            }
                            takeSpeakBtn.setVisibility(View.VISIBLE);
                            takeSpeakBtnView.setVisibility(View.VISIBLE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                        } else if (is54CameraView == 6) {//c64
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takeSirenBtn.setVisibility(View.VISIBLE);
                            takeLightBtn.setVisibility(View.VISIBLE);
                        } else if (is54CameraView == 7) {//c54
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            takeSpeakBtn.setVisibility(View.VISIBLE);
                            takeSpeakBtnView.setVisibility(View.VISIBLE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takeLightBtn.setVisibility(View.VISIBLE);
                            takeSirenBtn.setVisibility(View.VISIBLE);
                        } else if (is54CameraView == 3) {//426封装
                            takePanBnt.setVisibility(View.VISIBLE);
                            isPan = true;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.GONE);
                        } else if (is54CameraView == 1) {//426
                            takePanBnt.setVisibility(View.VISIBLE);
                            isPan = true;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takeSirenBtn.setVisibility(View.VISIBLE);
                            takeLightBtn.setVisibility(View.VISIBLE);
                        } else {//54
                            takeSpeakBtn.setVisibility(View.VISIBLE);
                            takeSpeakBtnView.setVisibility(View.VISIBLE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                        }
                        // Applies the same layout code to the joystick button row.
                        setBtn();
                        if (isRed) {
                            takeRedBtn.setVisibility(View.VISIBLE);
                        } else {
                            takeRedBtn.setVisibility(View.GONE);
                        }
                        break;

                    case MHANDLER_UPDATE_VIDEOSIZE:
                        if (dialogMaginTop < 100) {
                            dialogMaginTop = videoView.getHeight() + topView.getBottom();
                        }
                        LinearLayout.LayoutParams vvlp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                        // In fullscreen a non-positive arg2 is kept, so -1 from the fullscreen
                        // button makes the container MATCH_PARENT.
                        if (msg.arg2 <= 0) {
                            if (isFullSecreen) {

                            } else {
                                if (!isVrCameraView) {
                                    msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
                                } else {
                                    msg.arg2 = screenHeight / 2;
                                }
                            }
                        }
                        // Example: a 1080-wide portrait screen with arg2 0 gets 607 px, or half
                        // the screen height for VR.
                        vvlp.height = msg.arg2;
                        mVideoHeight = msg.arg2;
                        videoView.setLayoutParams(vvlp);
                        videoSurfaceView.setBackgroundDrawable(null);
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                        break;
                    case 20://MHANDLER_UPDATE_PANDIALOG
                        if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
                            mTakePanDialog.notifyDataSetChanged();
                        }
                        if (mTakePanView != null && mTakePanView.isShown()) {
                            mTakePanView.notifyDataSetChanged();
                        }
                        updatePresetView(did);
                        break;
                    case 21://MHANDLER_UPDATE_PWDDIALOG
                        showWrongPwdDialog((Boolean) msg.obj);
                        break;
                    case 12://MHANDLER_UPDATE_TAKEPIC_ANIMA
                        takePicAnimation.setVisibility(View.VISIBLE);
                        if (flashAnimation == null) {
                            flashAnimation = new AlphaAnimation(0.0f, 0.5f);
                            flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                            flashAnimation.setDuration(500);
                            flashAnimation.setRepeatCount(0);
                        }
                        takePicAnimation.startAnimation(flashAnimation);
                        break;
                    case MHANDLER_UPDATE_ENVIROMENT_TIP:
                        // Keys 1 to 4 come from setBaby. Integer.valueOf on the battery text
                        // throws for a non-numeric value.
                        HashMap map = (HashMap) msg.obj;
                        temperatureTv.setText(map.get(1) + "°C");
                        humidityTv.setText((String) map.get(2));
                        electriTv.setText((String) map.get(3));
                        setBabyIcon(Integer.valueOf((String) map.get(3)), (Integer) map.get(4));
                        break;
                    case 14://MHANDLER_CREATE_PWDDIALOG
                        findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                        findViewById(R.id.pan_circle_layout).findViewById(R.id.circle_control_hscrollview).setMinimumWidth(getWidth());
                        createPedDialog();
                        break;
                    case 15://MHANDLER_CLOSE_34CONTROL
                        if(mViewCallBack != null){
                            mViewCallBack.controlC34(msg.arg1,msg.arg2);
                        }
                        break;
                    case 16://MHANDLER_CLOSE_34CONTROL_VIEW
                        // The panel is visible when focus, zoom or a zoom multiple is available.
                        landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView ||
                                isCameraEnlargeView ||
                                choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no
                                ? View.VISIBLE : View.GONE);
                        LogTools.debug("play","multiple\uff1aMHANDLER_CLOSE_34CONTROL_VIEW isCameraFocusView="+isCameraFocusView+", isCameraEnlargeView="+isCameraEnlargeView+", choiceMultiple="+String.valueOf(choiceMultiple));
                        if (choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no) {
                            landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
                            landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
                            if (isCameraFocusView || isCameraEnlargeView) {
                                landView.findViewById(R.id.c34_control_left_new).setVisibility(View.VISIBLE);
                            } else {
                                landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
                            }
                            landView.findViewById(R.id.zoom_icon).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_zoom_icon).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.focus_icon).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_focus_icon).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
                            if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fourMul) {
                                landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
                                showPositionMulCircle(false,false);
                                landView.findViewById(R.id.zoom5_icon).setVisibility(View.GONE);
                                landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
                            } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
                                landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
                                showPositionMulCircle(false,false);
                                landView.findViewById(R.id.zoom5_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
                                landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
                            } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul
                                    || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul
                                    ||choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
                                landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
                                landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
                                landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
                                setMulCircleParam();
                                showPositionMulCircle(true,true);
                            }
                        } else {
                            landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
                            landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
                            showPositionMulCircle(false,false);

                            if (isCameraFocusView) {
                                landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
                            } else {
                                landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
                            }
                            landView.findViewById(R.id.focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);

                            if (isCameraEnlargeView) {
                                landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
                            } else {
                                landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
                            }
                            landView.findViewById(R.id.zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case 17://MHANDLER_UPDATE_OLCCAMERA_VIEW
                        videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                        break;
                    case 18://MHANDLER_ATUO_HIND_TIP
                        showVideoViewTips(false);
                        break;
                    case 19://MHANDLER_UPDATE_VIEW_STATUS
                        if (takeListenBtn.isShown() && takeListenBtn.isSelected() || circle_take_listen_btn.isShown() && circle_take_listen_btn.isSelected()) {
                            listenIcon.setVisibility(View.VISIBLE);

                            if (listenIcon.getBackground() instanceof AnimationDrawable) {
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            }
                            if (mViewCallBack != null) {
                                mViewCallBack.takeListen(true);
                            }
                        }
                        break;
                    case 42://MHANDLER_UPDATE_VIEW_LISTEN_STATUS
                        if (takeListenBtn.isShown() && takeListenBtn.isSelected() || circle_take_listen_btn.isShown() && circle_take_listen_btn.isSelected()) {
                            listenIcon.setVisibility(View.VISIBLE);
                            try {
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } catch (Exception e) {
                            }
                            if (mViewCallBack != null) {
                                mViewCallBack.takeListen(true);
                            }
                        }
                        break;
                    case 43://MHANDLER_MISS_LOADINGVIEW_GONE
                        if (loadingView.isShown()) {
                            loadingAnimation.stop();
                            loadingView.setVisibility(View.GONE);
                            cameraStutaTV.setVisibility(View.GONE);
                            isLiving = true;
                            oldSelectIndex = selectIndex;
                            mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
                            initGuideView();
                            isLoaded = true;
                            panViewCtlInit();
                        }
                        break;
                    case 22://MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
                        isShowPrivacy = ((Boolean) msg.obj).booleanValue();
                        privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
                        privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                        break;
                    case 23://MHANDLER_UPDATE_POWER_VIEW_STATUS
                        // The value must lie in 0–100 for the badge to appear, and status 1
                        // selects the charging icon set.
                        if (isPower && powerValue >= 0 && powerValue <= 100) {
                            power_layout.setVisibility(View.VISIBLE);
                            if (powerStatus == 1) {//充电 charge
                                camera_power_in.setVisibility(View.VISIBLE);
                                if (powerValue >= 0 && powerValue <= 20) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 21 && powerValue <= 40) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 41 && powerValue <= 60) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 61 && powerValue <= 80) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 81 && powerValue <= 100) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                                camera_power.setText(" " + powerValue + "%");
                            } else {//非充电 no charge
                                camera_power_in.setVisibility(View.GONE);
                                if (powerValue >= 0 && powerValue <= 20) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 21 && powerValue <= 40) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 41 && powerValue <= 60) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 61 && powerValue <= 80) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 81 && powerValue <= 100) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                                camera_power.setText(" " + powerValue + "%");
                            }
                        }
                        break;
                    case 24://MHANDLER_UPDATE_PRIVACY_VIEW
                        if(!isC64sView){
                            privacyView.setVisibility(View.GONE);
                        }
                        break;
                    case 25://MHANDLER_UPDATE_HRON_VIEW
                        takeSpeakBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        takeSpeakBtnView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        circle_take_speak_new_btn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        break;
                    case 26://MHANDLER_UPDATE_MIC_VIEW
                        takeListenBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        circle_take_listen_btn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        if (is54CameraView == 4
                                && (takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE
                                || circle_take_listen_btn.getVisibility() == View.GONE && circle_take_speak_new_btn.getVisibility() == View.GONE)) {
                            is54CameraView = 2;
                            guideView.setVisibility(View.GONE);
                        }
                        break;
                    case 28://MHANDLER_UPDATE_YUN_VIEW
                        findViewById(R.id.yun_btn).setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        break;
                    case 31://MHANDLER_UPDATE_LASER_BUTTON
                        setLaser();
                        setRoute();
                        if (mTakePanView.isShown()) {
                            mTakePanView.setOpenLaser(isOpenLaser);
                        }
                        break;
                    case 30://MHANDLER_UPDATE_LIGHT_VIEW
                        if (takeLightBtn.getVisibility() == View.VISIBLE) {
                            if (!(Boolean) msg.obj) {
                                takeLightBtn.setVisibility(View.GONE);
                            }
                        }
                        if (circle_take_light_btn.getVisibility() == View.VISIBLE) {
                            if (!(Boolean) msg.obj) {
                                circle_take_light_btn.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 33://MHANDLER_UPDATE_SHARE_CAMERA
                        camera_share.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE : View.GONE);
                        break;
                    case 35://MHANDLER_UPDATE_CIRCLE_PAN
                        panViewCtlInit();
                        break;
                    case 36://MHANDLER_UPDATE_HUMAN
                        if (speedTv.isShown()){
                            showHuman(true);
                        }
                        break;
                    case 37://MHANDLER_UPDATE_LIGHT
                        takeLightBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        isLight = (Boolean) msg.obj;
                        panViewCtlInit();
                        break;
                    case 38://MHANDLER_UPDATE_SIREN
                        takeSirenBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        isSiren = (Boolean) msg.obj;
                        panViewCtlInit();
                        break;
                    case 39://MHANDLER_UPDATE_SINGLE
                        // Without the mobile widgets the handler returns early. This is the case's
                        // first statement and nothing follows the switch, so it acts like a break.
                        if (play_monile_icon == null || play_monile_opetator == null) return;

                        if (signl.equals("0")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon0);
                        } else if (signl.equals("1")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon1);
                        } else if (signl.equals("2")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon2);
                        } else if (signl.equals("3")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon3);
                        } else if (signl.equals("4")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon4);
                        } else if (signl.equals("5")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon5);
                        } else {
                            play_monile_icon.setImageResource(R.drawable.fg_icon0);
                        }
                        if (operator.equals("1")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
                        } else if (operator.equals("2")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
                        } else if (operator.equals("3")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
                        } else if (operator.equals("99")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
                        }
                        break;
                    case 40://MHANDLER_UPDATE_CAMERA_STATUS
                        int status = msg.arg1;
                        // Only state 20 shows the status label.
                        if (status == 20) {
                            cameraStutaTV.setVisibility(View.VISIBLE);
                            cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
                        }
                        break;
                    case 44://MHANDLER_CURRENT_MUL
                        LogTools.debug("play","multiple\uff1aMHANDLER_CURRENT_MUL zoomMulCmd="+zoomMulCmd);
                        setMulCircleValue(zoomMulCmd);
                        if (zoomMulCmd == 5) {
                            ((ImageView) landView.findViewById(R.id.zoom5_icon)).setImageResource(R.drawable.zoom_5x_down);
                        } else if (zoomMulCmd == 4) {
                            ((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
                        } else if (zoomMulCmd == 3) {
                            ((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
                        } else if (zoomMulCmd == 2) {
                            ((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
                        } else if (zoomMulCmd == 1) {
                            ((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
                        }
                        break;
                    case 46://MHANDLER_UPDATE_RED
                        isRed = (Boolean)msg.obj;
                        // The Boolean is unboxed for the comparison, so a null obj throws.
                        takeRedBtn.setVisibility((Boolean)msg.obj==true ? View.VISIBLE : View.GONE);
                        break;
                }
            }

            ;
        };
        CMD_ZOOM_MUL_INDEX = 24;
        quilityInit = false;
        rebootTimer = new Timer();
        SEARCHTIMES_SUM = 100;
        SEARCHTIMES = 0;
        clickChnageTime = 0L;
        haveCalcTakeBtnWH = false;
    }

	/**
	 * Three-argument inflation constructor. Its handler writes every code as a number and
	 * qualifies fields with CameraPlayView.this, with the same behaviour as the other two.
	 */
	public CameraPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MHANDLER_UPDATE_PANDIALOG = 20;
		MHANDLER_UPDATE_PWDDIALOG = 21;
		MHANDLER_UPDATE_54CAMELAYOUT = 10;
		MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
		MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
		MHANDLER_CREATE_PWDDIALOG = 14;
		MHANDLER_CLOSE_34CONTROL = 15;
		MHANDLER_CLOSE_34CONTROL_VIEW = 16;
		MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
		MHANDLER_ATUO_HIND_TIP = 18;
		MHANDLER_UPDATE_VIEW_STATUS = 19;
		MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
		MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
		MHANDLER_UPDATE_PRIVACY_VIEW = 24;
		MHANDLER_UPDATE_HRON_VIEW = 25;
		MHANDLER_UPDATE_MIC_VIEW = 26;
		MHANDLER_UPDATE_TFCARD_VIEW = 27;
		MHANDLER_UPDATE_YUN_VIEW = 28;
		MHANDLER_UPDATE_SPEAK_BUTTON_IC = 29;
		MHANDLER_UPDATE_LIGHT_VIEW = 30;
		MHANDLER_UPDATE_LASER_BUTTON = 31;
		MHANDLER_UPDATE_SHARE_CAMERA = 33;
		MHANDLER_UPDATE_CIRCLE_PAN = 35;
		MHANDLER_UPDATE_HUMAN = 36;
		MHANDLER_UPDATE_LIGHT = 37;
		MHANDLER_UPDATE_SIREN = 38;
		MHANDLER_UPDATE_SINGLE = 39;
		MHANDLER_UPDATE_CAMERA_STATUS = 40;
		MHANDLER_UPDATE_FUNCATION_VIEW = 41;
		MHANDLER_UPDATE_VIEW_LISTEN_STATUS = 42;
		MHANDLER_MISS_LOADINGVIEW_GONE = 43;
		MHANDLER_CURRENT_MUL = 44;
		MHANDLER_MSTAR_UPDATE = 45;
		MHANDLER_UPDATE_RED = 46;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
					// Code 1: the first frame picks the surface and then posts 43 to hide the
					// loading layer.
					case 1: {// 加载完成，切换播放视图
						if (CameraPlayView.this.isVrCameraView) {
							if (CameraPlayView.this.isPictureCameraView) {
								if (!CameraPlayView.this.myPictureCameraSurface.isShown()) {
									CameraPlayView.this.mPanoramaView.setVisibility(View.GONE);
									CameraPlayView.this.videoSurfaceView.setVisibility(View.GONE);
									CameraPlayView.this.myPictureCameraSurface.setVisibility(View.VISIBLE);
									if (CameraPlayView.this.fullscreenBtn.isShown()) {
										CameraPlayView.this.cruiseBtn.setVisibility(View.VISIBLE);
										CameraPlayView.this.picturesBtn.setVisibility(View.VISIBLE);
									}
								}
								CameraPlayView.this.cruiseBtn.setSelected(false);
							} else {
								if (!CameraPlayView.this.mPanoramaView.isShown()) {
									CameraPlayView.this.mPanoramaView.setVisibility(View.VISIBLE);
									CameraPlayView.this.videoSurfaceView.setVisibility(View.GONE);
									CameraPlayView.this.myPictureCameraSurface.setVisibility(View.GONE);
									if (CameraPlayView.this.fullscreenBtn.isShown()) {
										CameraPlayView.this.cruiseBtn.setVisibility(View.VISIBLE);
										CameraPlayView.this.picturesBtn.setVisibility(View.GONE);
									}
								}
								CameraPlayView.this.cruiseBtn.setSelected(true);
							}
						} else if (!CameraPlayView.this.videoSurfaceView.isShown()) {
							CameraPlayView.this.videoSurfaceView.setVisibility(View.VISIBLE);
							CameraPlayView.this.mPanoramaView.setVisibility(View.GONE);
							CameraPlayView.this.myPictureCameraSurface.setVisibility(View.GONE);
							CameraPlayView.this.cruiseBtn.setVisibility(View.GONE);
							CameraPlayView.this.picturesBtn.setVisibility(View.GONE);
						}
						CameraPlayView.this.mHandler.sendEmptyMessageDelayed(43, 200L);
						break;
					}
					case 2:// 摄像机名称
						CameraPlayView.this.titleTv.setText((String) message.obj);
						break;
					case 3:// 速度
						if (CameraPlayView.this.speedTv.isShown()) {
							CameraPlayView.this.speedTv.setText((String) message.obj + "KB/s");
						}
						break;
					case 4:// 环境监测视图
						CameraPlayView.this.environmentView.setBackgroundResource(R.color.black);
						CameraPlayView.this.environmentView.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					case 5: {// 分辨率提示
						// The same tip visibility rule as the other constructors, written as one
						// conditional.
						boolean tipShown = !CameraPlayView.this.isFullSecreen ? CameraPlayView.this.speedTv.isShown()
								: CameraPlayView.this.landView.findViewById(R.id.back_btn_land).isShown();
						if (CameraPlayView.this.mVideoQulityHeight < 1080 || !tipShown) {
							CameraPlayView.this.qulityTV.setVisibility(View.INVISIBLE);
						}
						if (CameraPlayView.this.mVideoQulityHeight >= 1080) {
							if (SystemVer.isVO2(CameraPlayView.this.getSystemVer(CameraPlayView.this.did))) {
								CameraPlayView.this.qulityTV.setText("");
								break;
							}
							CameraPlayView.this.qulityTV.setText(CameraPlayView.this.mVideoQulity + "x"
									+ CameraPlayView.this.mVideoQulityHeight + "P");
						}
						break;
					}
					case 6:// 控制面板滚动到顶部
						CameraPlayView.this.mControlScrollLayout.smoothScrollTo(0, 0);
						break;
					case 7: {// 温度、湿度、电量
						HashMap values = (HashMap) message.obj;
						// The keys are boxed explicitly here; map.get(4) relies on autoboxing to
						// the same Integer key.
						CameraPlayView.this.temperatureTv.setText(values.get(Integer.valueOf(1)) + "\u00b0C");
						CameraPlayView.this.humidityTv.setText((String) values.get(Integer.valueOf(2)));
						CameraPlayView.this.electriTv.setText((String) values.get(Integer.valueOf(3)));
						CameraPlayView.this.setBabyIcon(Integer.valueOf((String) values.get(Integer.valueOf(3))),
								(Integer) values.get(4));
						break;
					}
					case 8: {// 清晰度
						// Same code table: 100 super, 1 qvga, 4 lvga, anything else vga.
						int quality = message.arg1;
						if (CameraPlayView.this.isSupper) {
							CameraPlayView.this.tv_qvga_super.setVisibility(View.VISIBLE);
							CameraPlayView.this.tv_qvga_super2.setVisibility(View.VISIBLE);
							if (quality == 100) {
								CameraPlayView.this.tv_qvga_super.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.qvga_super));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.qvga_super));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.qvga_super;
							} else if (quality == 1) {
								CameraPlayView.this.tv_qvga_super.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga_super2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.qvga));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.qvga));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.qvga;
							} else if (quality == 4) {
								CameraPlayView.this.tv_qvga_super.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_qvga_super2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.lvga;
							} else {
								CameraPlayView.this.tv_qvga_super.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga_super2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.vga;
							}
						} else {
							CameraPlayView.this.tv_qvga_super.setVisibility(View.GONE);
							CameraPlayView.this.tv_qvga_super2.setVisibility(View.GONE);
							if (quality == 1) {
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.qvga));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.qvga));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.qvga;
							} else if (quality == 4) {
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.lvga;
							} else {
								CameraPlayView.this.tv_qvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_lvga.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_qvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.tv_vga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.theme_color_font));
								CameraPlayView.this.tv_lvga2.setTextColor(CameraPlayView.this.getResources().getColor(R.color.white));
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
								CameraPlayView.this.qvgaSwitch = QVGA_SWITCH.vga;
							}
						}
						LogTools.debug("play",
								"mHandler MHANDLER_UPDATE_QUILITY_TV isSupper=" + CameraPlayView.this.isSupper
								+ ", mPixelCurrent=" + CameraPlayView.this.mPixelCurrent + ", qvgaSwitch="
								+ String.valueOf(CameraPlayView.this.qvgaSwitch));
						// The breaks inside this block end the whole case, so the generic picker
						// rewrite after it runs only on other firmware.
						if (SystemVer.isVO2(CameraPlayView.this.getSystemVer(CameraPlayView.this.did))) {
							int selected = message.arg1;
							CameraPlayView.this.tv_qvga.setText("4k");
							CameraPlayView.this.tv_qvga2.setText("4k");
							if (selected == 1) {
								CameraPlayView.this.selectQTV.setText("4k");
								CameraPlayView.this.selectQTv1.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								CameraPlayView.this.selectQTv2.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
								CameraPlayView.this.selectQTV3.setText("4k");
								break;
							}
							if (selected == 4) {
								CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								CameraPlayView.this.selectQTv1.setText("4k");
								CameraPlayView.this.selectQTv2.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
								CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
								break;
							}
							CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
							CameraPlayView.this.selectQTV3.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
							CameraPlayView.this.selectQTv1.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
							CameraPlayView.this.selectQTv2.setText("4k");
							break;
						}
						String str = CameraPlayView.this.getResources().getString(com.common.R.string.qvga);
						int selected = message.arg1;
						if (selected == 1) {
							CameraPlayView.this.selectQTV.setText(str);
							CameraPlayView.this.selectQTv1.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
							CameraPlayView.this.selectQTv2.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
							break;
						}
						if (selected == 4) {
							CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
							CameraPlayView.this.selectQTv1.setText(str);
							CameraPlayView.this.selectQTv2.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
							break;
						}
						CameraPlayView.this.selectQTV.setText(CameraPlayView.this.getResources().getString(com.common.R.string.vga));
						CameraPlayView.this.selectQTv1.setText(CameraPlayView.this.getResources().getString(com.common.R.string.lvga));
						CameraPlayView.this.selectQTv2.setText(str);
						break;
					}
					case 10:// 按 is54CameraView 显示控制按钮
						// The same layout table as message 10 in the other constructors, followed
						// by setBtn and the red button.
						CameraPlayView.this.takeLightBtn.setVisibility(View.GONE);
						CameraPlayView.this.takeSirenBtn.setVisibility(View.GONE);
						if (CameraPlayView.this.is54CameraView == 2) {
							CameraPlayView.this.takePanBnt.setVisibility(View.GONE);
							CameraPlayView.this.isPan = false;
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.GONE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.GONE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.GONE);
							CameraPlayView.this.guideView.setVisibility(View.GONE);
						} else if (CameraPlayView.this.is54CameraView == 5) {
							if (CameraPlayView.this.isVrCameraView) {
								CameraPlayView.this.takePanBnt.setVisibility(View.GONE);
								CameraPlayView.this.isPan = false;
							} else {
								CameraPlayView.this.takePanBnt.setVisibility(View.VISIBLE);
								CameraPlayView.this.isPan = true;
							}
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.VISIBLE);
						} else if (CameraPlayView.this.is54CameraView == 6) {
							CameraPlayView.this.takePanBnt.setVisibility(View.GONE);
							CameraPlayView.this.isPan = false;
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.GONE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.GONE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeSirenBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeLightBtn.setVisibility(View.VISIBLE);
						} else if (CameraPlayView.this.is54CameraView == 7) {
							CameraPlayView.this.takePanBnt.setVisibility(View.GONE);
							CameraPlayView.this.isPan = false;
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeLightBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeSirenBtn.setVisibility(View.VISIBLE);
						} else if (CameraPlayView.this.is54CameraView == 3) {
							CameraPlayView.this.takePanBnt.setVisibility(View.VISIBLE);
							CameraPlayView.this.isPan = true;
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.GONE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.GONE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.GONE);
						} else if (CameraPlayView.this.is54CameraView == 1) {
							CameraPlayView.this.takePanBnt.setVisibility(View.VISIBLE);
							CameraPlayView.this.isPan = true;
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.GONE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.GONE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeSirenBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeLightBtn.setVisibility(View.VISIBLE);
						} else {
							CameraPlayView.this.takeSpeakBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeSpeakBtnView.setVisibility(View.VISIBLE);
							CameraPlayView.this.takeListenBtn.setVisibility(View.VISIBLE);
							CameraPlayView.this.takePanBnt.setVisibility(View.GONE);
							CameraPlayView.this.isPan = false;
						}
						CameraPlayView.this.setBtn();
						if (CameraPlayView.this.isRed) {
							CameraPlayView.this.takeRedBtn.setVisibility(View.VISIBLE);
							break;
						}
						CameraPlayView.this.takeRedBtn.setVisibility(View.GONE);
						break;
					case 11: {// 视频区域高度
						if (CameraPlayView.this.dialogMaginTop < 100) {
							CameraPlayView.this.dialogMaginTop = CameraPlayView.this.videoView.getHeight()
									+ CameraPlayView.this.topView.getBottom();
						}
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) CameraPlayView.this.videoView.getLayoutParams();
						// A fallback height is used only outside fullscreen. For example, 1080 px
						// wide gives 607 px, and VR gives half of screenHeight.
						if (message.arg2 <= 0 && !CameraPlayView.this.isFullSecreen) {
							if (!CameraPlayView.this.isVrCameraView) {
								message.arg2 = AppUtils.getWidth(CameraPlayView.this.getContext()) * 360 / 640;
							} else {
								message.arg2 = CameraPlayView.this.screenHeight / 2;
							}
						}
						layoutParams.height = message.arg2;
						CameraPlayView.this.mVideoHeight = message.arg2;
						CameraPlayView.this.videoView.setLayoutParams(layoutParams);
						CameraPlayView.this.videoSurfaceView.setBackgroundDrawable(null);
						// Code 6 scrolls the control panel to the top.
						CameraPlayView.this.mHandler.sendEmptyMessage(6);
						break;
					}
					case 12:// 拍照动画
						CameraPlayView.this.takePicAnimation.setVisibility(View.VISIBLE);
						if (CameraPlayView.this.flashAnimation == null) {
							CameraPlayView.this.flashAnimation = new AlphaAnimation(0.0f, 0.5f);
							CameraPlayView.this.flashAnimation.setAnimationListener(new animationLinstenr(CameraPlayView.this.takePicAnimation));
							CameraPlayView.this.flashAnimation.setDuration(500L);
							CameraPlayView.this.flashAnimation.setRepeatCount(0);
						}
						CameraPlayView.this.takePicAnimation.startAnimation(CameraPlayView.this.flashAnimation);
						break;
					case 14:
						// Widens both button strips to the view width before building the password
						// dialog.
						CameraPlayView.this.findViewById(R.id.control_hscrollview)
								.setMinimumWidth(CameraPlayView.this.getWidth());
						CameraPlayView.this.findViewById(R.id.pan_circle_layout)
								.findViewById(R.id.circle_control_hscrollview)
								.setMinimumWidth(CameraPlayView.this.getWidth());
						CameraPlayView.this.createPedDialog();
						break;
					case 15:// 变焦/聚焦控制
						if (CameraPlayView.this.mViewCallBack != null) {
							CameraPlayView.this.mViewCallBack.controlC34(message.arg1, message.arg2);
						}
						break;
					case 16:// 变焦/聚焦控制视图
						// The condition is inverted compared with the other constructors but has
						// the same result: the panel is hidden only when focus, zoom and multiple
						// are all absent.
						CameraPlayView.this.landView.findViewById(R.id.c34_control)
								.setVisibility(!CameraPlayView.this.isCameraFocusView
								&& !CameraPlayView.this.isCameraEnlargeView
								&& CameraPlayView.this.choiceMultiple == ContentCommon.CHOICE_MULTIPLE.no ? View.GONE : View.VISIBLE);
						LogTools.debug("play",
								"multiple\uff1aMHANDLER_CLOSE_34CONTROL_VIEW isCameraFocusView="
								+ CameraPlayView.this.isCameraFocusView + ", isCameraEnlargeView="
								+ CameraPlayView.this.isCameraEnlargeView + ", choiceMultiple="
								+ String.valueOf(CameraPlayView.this.choiceMultiple));
						if (CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no) {
							CameraPlayView.this.landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
							if (!CameraPlayView.this.isCameraFocusView && !CameraPlayView.this.isCameraEnlargeView) {
								CameraPlayView.this.landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
							} else {
								CameraPlayView.this.landView.findViewById(R.id.c34_control_left_new).setVisibility(View.VISIBLE);
							}
							CameraPlayView.this.landView.findViewById(R.id.zoom_icon)
									.setVisibility(CameraPlayView.this.isCameraEnlargeView ? View.VISIBLE : View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.no_zoom_icon)
									.setVisibility(CameraPlayView.this.isCameraEnlargeView ? View.VISIBLE : View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.focus_icon)
									.setVisibility(CameraPlayView.this.isCameraFocusView ? View.VISIBLE : View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.no_focus_icon)
									.setVisibility(CameraPlayView.this.isCameraFocusView ? View.VISIBLE : View.GONE);
							if (CameraPlayView.this.choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fourMul) {
								CameraPlayView.this.landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
								CameraPlayView.this.showPositionMulCircle(false, false);
								CameraPlayView.this.landView.findViewById(R.id.zoom5_icon).setVisibility(View.GONE);
								CameraPlayView.this.landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
								break;
							}
							if (CameraPlayView.this.choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
								CameraPlayView.this.landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
								CameraPlayView.this.showPositionMulCircle(false, false);
								CameraPlayView.this.landView.findViewById(R.id.zoom5_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
								CameraPlayView.this.landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
								CameraPlayView.this.landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
								break;
							}
							// Multiples other than four, five, ten, eighteen and thirty leave the
							// new panel without a right column or dial.
							if (CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.tenMul
									&& CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.eighteenMul
									&& CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
								break;
							}
							CameraPlayView.this.landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
							CameraPlayView.this.setMulCircleParam();
							CameraPlayView.this.showPositionMulCircle(true, true);
							break;
						}
						CameraPlayView.this.landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
						CameraPlayView.this.landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
						CameraPlayView.this.showPositionMulCircle(false, false);
						if (CameraPlayView.this.isCameraFocusView) {
							CameraPlayView.this.landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
						} else {
							CameraPlayView.this.landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						}
						CameraPlayView.this.landView.findViewById(R.id.focus_icon_old)
								.setVisibility(CameraPlayView.this.isCameraFocusView ? View.VISIBLE : View.GONE);
						CameraPlayView.this.landView.findViewById(R.id.no_focus_icon_old)
								.setVisibility(CameraPlayView.this.isCameraFocusView ? View.VISIBLE : View.GONE);
						if (CameraPlayView.this.isCameraEnlargeView) {
							CameraPlayView.this.landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
						} else {
							CameraPlayView.this.landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						}
						CameraPlayView.this.landView.findViewById(R.id.zoom_icon_old)
								.setVisibility(CameraPlayView.this.isCameraEnlargeView ? View.VISIBLE : View.GONE);
						CameraPlayView.this.landView.findViewById(R.id.no_zoom_icon_old)
								.setVisibility(CameraPlayView.this.isCameraEnlargeView ? View.VISIBLE : View.GONE);
						break;
					case 17:// 视频背景
						CameraPlayView.this.videoSurfaceView.setBackgroundDrawable((Drawable) message.obj);
						break;
					case 18:// 自动隐藏提示
						CameraPlayView.this.showVideoViewTips(false);
						break;
					case 19:// 恢复监听状态
						if (CameraPlayView.this.takeListenBtn.isShown()
								&& CameraPlayView.this.takeListenBtn.isSelected()
								|| CameraPlayView.this.circle_take_listen_btn.isShown()
								&& CameraPlayView.this.circle_take_listen_btn.isSelected()) {
							CameraPlayView.this.listenIcon.setVisibility(View.VISIBLE);
							if (CameraPlayView.this.listenIcon.getBackground() instanceof AnimationDrawable) {
								((AnimationDrawable) CameraPlayView.this.listenIcon.getBackground()).start();
							}
							if (CameraPlayView.this.mViewCallBack != null) {
								CameraPlayView.this.mViewCallBack.takeListen(true);
							}
						}
						break;
					case 20: {// 预置位
						if (CameraPlayView.this.mTakePanDialog != null
								&& CameraPlayView.this.mTakePanDialog.isShowing()) {
							CameraPlayView.this.mTakePanDialog.notifyDataSetChanged();
						}
						if (CameraPlayView.this.mTakePanView != null && CameraPlayView.this.mTakePanView.isShown()) {
							CameraPlayView.this.mTakePanView.notifyDataSetChanged();
						}
						CameraPlayView.this.updatePresetView(CameraPlayView.this.did);
						break;
					}
					case 21:// 密码错误对话框
						CameraPlayView.this.showWrongPwdDialog((Boolean) message.obj);
						break;
					case 22:// 隐私模式
						CameraPlayView.this.isShowPrivacy = (Boolean) message.obj;
						CameraPlayView.this.privacyView.setVisibility(CameraPlayView.this.isShowPrivacy ? View.VISIBLE : View.GONE);
						CameraPlayView.this.privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
						break;
					case 23:// 电量
						// Badge drawn only for battery devices with values from 0 to 100. The
						// breaks end the case after the charging branch.
						if (CameraPlayView.this.isPower && CameraPlayView.this.powerValue >= 0
								&& CameraPlayView.this.powerValue <= 100) {
							CameraPlayView.this.power_layout.setVisibility(View.VISIBLE);
							if (CameraPlayView.this.powerStatus == 1) {
								CameraPlayView.this.camera_power_in.setVisibility(View.VISIBLE);
								if (CameraPlayView.this.powerValue >= 0 && CameraPlayView.this.powerValue <= 20) {
									Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIcon[0]);
									CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
								} else if (CameraPlayView.this.powerValue >= 21 && CameraPlayView.this.powerValue <= 40) {
									Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIcon[1]);
									CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
								} else if (CameraPlayView.this.powerValue >= 41 && CameraPlayView.this.powerValue <= 60) {
									Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIcon[2]);
									CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
								} else if (CameraPlayView.this.powerValue >= 61 && CameraPlayView.this.powerValue <= 80) {
									Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIcon[3]);
									CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
								} else if (CameraPlayView.this.powerValue >= 81 && CameraPlayView.this.powerValue <= 100) {
									Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIcon[4]);
									CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
								}
								CameraPlayView.this.camera_power.setText(" " + CameraPlayView.this.powerValue + "%");
								break;
							}
							CameraPlayView.this.camera_power_in.setVisibility(View.GONE);
							if (CameraPlayView.this.powerValue >= 0 && CameraPlayView.this.powerValue <= 20) {
								Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIconNo[0]);
								CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
							} else if (CameraPlayView.this.powerValue >= 21 && CameraPlayView.this.powerValue <= 40) {
								Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIconNo[1]);
								CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
							} else if (CameraPlayView.this.powerValue >= 41 && CameraPlayView.this.powerValue <= 60) {
								Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIconNo[2]);
								CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
							} else if (CameraPlayView.this.powerValue >= 61 && CameraPlayView.this.powerValue <= 80) {
								Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIconNo[3]);
								CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
							} else if (CameraPlayView.this.powerValue >= 81 && CameraPlayView.this.powerValue <= 100) {
								Drawable drawable = CameraPlayView.this.getResources().getDrawable(CameraPlayView.this.powerIconNo[4]);
								CameraPlayView.this.camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
							}
							CameraPlayView.this.camera_power.setText(" " + CameraPlayView.this.powerValue + "%");
						}
						break;
					case 24:
						if (!CameraPlayView.this.isC64sView) {
							CameraPlayView.this.privacyView.setVisibility(View.GONE);
						}
						break;
					case 25:// 喇叭
						CameraPlayView.this.takeSpeakBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.takeSpeakBtnView.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.circle_take_speak_new_btn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					case 26:// 麦克风
						CameraPlayView.this.takeListenBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						// The negated form gives the same visibility as the talk case above.
						CameraPlayView.this.circle_take_listen_btn.setVisibility(!((Boolean) message.obj).booleanValue() ? View.GONE : View.VISIBLE);
						if (CameraPlayView.this.is54CameraView == 4
								&& (CameraPlayView.this.takeListenBtn.getVisibility() == View.GONE
								&& CameraPlayView.this.takeSpeakBtn.getVisibility() == View.GONE
								|| CameraPlayView.this.circle_take_listen_btn.getVisibility() == View.GONE
								&& CameraPlayView.this.circle_take_speak_new_btn.getVisibility() == View.GONE)) {
							CameraPlayView.this.is54CameraView = 2;
							CameraPlayView.this.guideView.setVisibility(View.GONE);
						}
						break;
					case 28:
						CameraPlayView.this.findViewById(R.id.yun_btn)
								.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					case 30:
						if (CameraPlayView.this.takeLightBtn.getVisibility() == View.VISIBLE && !(Boolean) message.obj) {
							CameraPlayView.this.takeLightBtn.setVisibility(View.GONE);
						}
						if (CameraPlayView.this.circle_take_light_btn.getVisibility() == View.VISIBLE && !(Boolean) message.obj) {
							CameraPlayView.this.circle_take_light_btn.setVisibility(View.GONE);
						}
						break;
					case 31:// 激光
						CameraPlayView.this.setLaser();
						CameraPlayView.this.setRoute();
						if (CameraPlayView.this.mTakePanView.isShown()) {
							CameraPlayView.this.mTakePanView.setOpenLaser(CameraPlayView.this.isOpenLaser);
						}
						break;
					case 33:// 分享
						CameraPlayView.this.camera_share.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					case 35:
						CameraPlayView.this.panViewCtlInit();
						break;
					case 36:
						if (CameraPlayView.this.speedTv.isShown()) {
							CameraPlayView.this.showHuman(true);
						}
						break;
					case 37:// 灯光
						CameraPlayView.this.takeLightBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.isLight = (Boolean) message.obj;
						CameraPlayView.this.panViewCtlInit();
						break;
					case 38:// 报警
						CameraPlayView.this.takeSirenBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.isSiren = (Boolean) message.obj;
						CameraPlayView.this.panViewCtlInit();
						break;
					case 39:// 信号和运营商
						if (CameraPlayView.this.play_monile_icon != null
								&& CameraPlayView.this.play_monile_opetator != null) {
							if (CameraPlayView.this.signl.equals("0")) {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon0);
							} else if (CameraPlayView.this.signl.equals("1")) {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon1);
							} else if (CameraPlayView.this.signl.equals("2")) {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon2);
							} else if (CameraPlayView.this.signl.equals("3")) {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon3);
							} else if (CameraPlayView.this.signl.equals("4")) {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon4);
							} else if (CameraPlayView.this.signl.equals("5")) {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon5);
							} else {
								CameraPlayView.this.play_monile_icon.setImageResource(R.drawable.fg_icon0);
							}
							if (CameraPlayView.this.operator.equals("1")) {
								CameraPlayView.this.play_monile_opetator.setText(CameraPlayView.this.getResources()
										.getString(com.common.R.string.chian_mobile));
								break;
							}
							if (CameraPlayView.this.operator.equals("2")) {
								CameraPlayView.this.play_monile_opetator.setText(CameraPlayView.this.getResources()
										.getString(com.common.R.string.chian_unicom));
								break;
							}
							if (CameraPlayView.this.operator.equals("3")) {
								CameraPlayView.this.play_monile_opetator.setText(CameraPlayView.this.getResources()
										.getString(com.common.R.string.chian_telecom));
								break;
							}
							if (CameraPlayView.this.operator.equals("99")) {
								CameraPlayView.this.play_monile_opetator.setText(CameraPlayView.this.getResources()
										.getString(com.common.R.string.chian_nomobile));
							}
						}
						break;
					case 40:// 摄像机状态
						if (message.arg1 == 20) {
							CameraPlayView.this.cameraStutaTV.setVisibility(View.VISIBLE);
							CameraPlayView.this.cameraStutaTV.setText(CameraPlayView.this.getResources()
									.getString(com.common.R.string.overwatch));
						}
						break;
					case 41: {// 按可见按钮数量重排功能按钮
						CameraPlayView.this.calcTakeBtnWH();
						// The count starts at 1 only when talk is visible, and each further
						// visible button adds one.
						int count = 0;
						if (CameraPlayView.this.takeSpeakBtn.getVisibility() == View.VISIBLE) {
							count = 1;
						} else {
							CameraPlayView.this.landView.findViewById(R.id.take_speak_btn).setVisibility(View.GONE);
						}
						if (CameraPlayView.this.takeListenBtn.getVisibility() == View.VISIBLE) {
							count++;
						} else {
							CameraPlayView.this.landView.findViewById(R.id.take_listen_btn).setVisibility(View.GONE);
						}
						if (CameraPlayView.this.takePanBnt.getVisibility() == View.VISIBLE) {
							count++;
						} else {
							CameraPlayView.this.landView.findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
						}
						if (CameraPlayView.this.takeLightBtn.getVisibility() == View.VISIBLE) {
							count++;
						}
						if (CameraPlayView.this.takeSirenBtn.getVisibility() == View.VISIBLE) {
							count++;
						}
						if (CameraPlayView.this.takeRedBtn.getVisibility() == View.VISIBLE) {
							count++;
						}
						if (count >= 6) {
							CameraPlayView.this.takeRedBtn.setVisibility(View.GONE);
							count--;
						}
						if (count % 2 == 1) {
							CameraPlayView.this.changeSingleFuncationId(count);
						} else {
							CameraPlayView.this.changeDoubleFuncationId(count);
						}
						CameraPlayView.this.panViewCtlInit();
						break;
					}
					case 42:// 恢复监听状态
						if (CameraPlayView.this.takeListenBtn.isShown()
								&& CameraPlayView.this.takeListenBtn.isSelected()
								|| CameraPlayView.this.circle_take_listen_btn.isShown()
								&& CameraPlayView.this.circle_take_listen_btn.isSelected()) {
							CameraPlayView.this.listenIcon.setVisibility(View.VISIBLE);
							try {
								((AnimationDrawable) CameraPlayView.this.listenIcon.getBackground()).start();
							} catch (Exception e) {}
							if (CameraPlayView.this.mViewCallBack != null) {
								CameraPlayView.this.mViewCallBack.takeListen(true);
							}
						}
						break;
					case 43:// 隐藏加载视图
						if (CameraPlayView.this.loadingView.isShown()) {
							CameraPlayView.this.loadingAnimation.stop();
							CameraPlayView.this.loadingView.setVisibility(View.GONE);
							CameraPlayView.this.cameraStutaTV.setVisibility(View.GONE);
							CameraPlayView.this.isLiving = true;
							CameraPlayView.this.oldSelectIndex = CameraPlayView.this.selectIndex;
							// Code 19 restarts the listen indicator when a listen button is still
							// selected.
							CameraPlayView.this.mHandler.sendEmptyMessage(19);
							CameraPlayView.this.initGuideView();
							CameraPlayView.this.isLoaded = true;
							CameraPlayView.this.panViewCtlInit();
						}
						break;
					case 44: {// 当前变焦倍数
						LogTools.debug("play",
								"multiple\uff1aMHANDLER_CURRENT_MUL zoomMulCmd=" + CameraPlayView.this.zoomMulCmd);
						CameraPlayView.this.setMulCircleValue(CameraPlayView.this.zoomMulCmd);
						if (CameraPlayView.this.zoomMulCmd == 5) {
							((ImageView) CameraPlayView.this.landView.findViewById(R.id.zoom5_icon))
									.setImageResource(R.drawable.zoom_5x_down);
							break;
						}
						if (CameraPlayView.this.zoomMulCmd == 4) {
							((ImageView) CameraPlayView.this.landView.findViewById(R.id.zoom4_icon))
									.setImageResource(R.drawable.zoom_4x_down);
							break;
						}
						if (CameraPlayView.this.zoomMulCmd == 3) {
							((ImageView) CameraPlayView.this.landView.findViewById(R.id.zoom3_icon))
									.setImageResource(R.drawable.zoom_3x_down);
							break;
						}
						if (CameraPlayView.this.zoomMulCmd == 2) {
							((ImageView) CameraPlayView.this.landView.findViewById(R.id.zoom2_icon))
									.setImageResource(R.drawable.zoom_2x_down);
							break;
						}
						if (CameraPlayView.this.zoomMulCmd == 1) {
							((ImageView) CameraPlayView.this.landView.findViewById(R.id.zoom1_icon))
									.setImageResource(R.drawable.zoom_1x_down);
						}
						break;
					}
					case 45:
						if (CameraPlayView.this.mSwitchDialog != null && !CameraPlayView.this.mSwitchDialog.isShowing()) {
							CameraPlayView.this.mSwitchDialog.showDialog(5);
						}
						break;
					case 46:// 红外按钮
						CameraPlayView.this.isRed = (Boolean) message.obj;
						CameraPlayView.this.takeRedBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					default:
						break;
				}
			}
		};
		CMD_ZOOM_MUL_INDEX = 24;
		quilityInit = false;
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 100;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		haveCalcTakeBtnWH = false;
	}

    @Override
    public void onInitializeView() {
        // Looks up the framework status bar height so the title bar can be pushed below it. 50 px
        // is the fallback.
        int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
        if(resourceId>0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }else {
            statusBarHeight1 = 50;
        }
        //topview
        topView = findViewById(R.id.top_view);
        topView.findViewById(com.pay.library.R.id.back_btn).setOnClickListener(this);
        titleTv = (TextView) topView.findViewById(com.pay.library.R.id.title_tv);
        topView.findViewById(com.pay.library.R.id.sub_icon).setOnClickListener(this);
        topView.findViewById(com.pay.library.R.id.sub_icon).setVisibility(View.VISIBLE);
        ((ImageView) topView.findViewById(com.pay.library.R.id.sub_icon)).setImageResource(R.drawable.camera_play_setting_ic);
        findViewById(R.id.setting_btn).setOnClickListener(this);
        findViewById(R.id.yun_btn).setOnClickListener(this);

        videoView = findViewById(R.id.video_layout);
        videoSurfaceView = (MyCameraPlayVideoSurface) findViewById(R.id.videoSurface);
        // moveHandler must exist before it is handed to the surfaces below.
        initMoveHandler();
        videoSurfaceView.setControlHandler(moveHandler);
        ///////////////////////////////////////////////全景/////////////////////////////////////////////////////
        mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
        mPanoramaView.setEGLContextClientVersion(2);
        mPanoramaView.setControlHandler(moveHandler);
        mFisheyeRenderer = new FisheyeRenderer(getContext(), mPanoramaView, 1);
        // Renderer state is recorded under the device id plus the class name, so did should
        // already be set through setUid, or the key starts with "null".
        mFisheyeRenderer.EnableLastOperateRecord(getContext(),did+getClass().getName());
        mPanoramaView.setRenderer(mFisheyeRenderer);
        // Mode 0 is the GLSurfaceView when-dirty mode, so the panorama redraws only when the
        // renderer requests it.
        mPanoramaView.setRenderMode(0);
        mPanoramaView.setFisheyeRenderer(mFisheyeRenderer);
        ///////////////////////////////////////////////全景/////////////////////////////////////////////////////
        ///////////////////////////////////////////////360camera/////////////////////////////////////////////////////
        myPictureCameraSurface = (MyPictureCameraSurface) findViewById(R.id.pictures_surface);
        mFisheyeC61SRenderer = new FisheyeC61SRenderer(myPictureCameraSurface);
        mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(),did+getClass().getName());
        myPictureCameraSurface.setMyRenderer(mFisheyeC61SRenderer);
        myPictureCameraSurface.setControlHandler(moveHandler);
        ///////////////////////////////////////////////360camera/////////////////////////////////////////////////////
        shadowTop = findViewById(R.id.shadow_top);
        play_monile_opetator = (TextView)findViewById(R.id.play_monile_opetator);
        play_monile_icon = (ImageView)findViewById(R.id.play_monile_icon);
        privacyView = findViewById(R.id.privacy_layout);
        recordTimeView = findViewById(R.id.record_time_layout);
        recordTimeView.setVisibility(View.GONE);
        recordIcon = findViewById(R.id.record_icon);
        recordTimer = (Chronometer) findViewById(R.id.record_timer);
        // The record dot blinks with an endlessly repeating 1 s alpha animation, which runs even
        // while the record layer is hidden.
        final Animation bgAnim = new AlphaAnimation(0.1f, 1.1f);
        bgAnim.setDuration(1000);
        bgAnim.setRepeatCount(-1); //无限重复
        recordIcon.startAnimation(bgAnim);
        listenIcon = findViewById(R.id.listen_icon);
        shadowBottom = findViewById(R.id.shadow_bottom);
        camera_share = (ImageView) findViewById(R.id.camera_share);
        power_layout = (RelativeLayout) findViewById(R.id.power_layout);
        camera_power = (TextView) findViewById(R.id.camera_power);
        camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
        qulityTV = (TextView) findViewById(R.id.camera_qulity);
        speedTv = (TextView) findViewById(R.id.camera_speed);
        camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);
        fullscreenBtn = (ImageView) findViewById(R.id.camera_full_screen_btn);
        cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
        picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);
        selectQTV3 = (TextView) findViewById(R.id.cameraplay_quility_vertical_select);
        rl_video_switch_vertical = (RelativeLayout) findViewById(R.id.rl_video_switch_vertical);
        // The panorama cruise button starts selected.
        cruiseBtn.setSelected(true);
        cruiseBtn.setOnClickListener(this);
        picturesBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        selectQTV3.setOnClickListener(this);

        ////loading
        loadingView = (View) findViewById(R.id.loading_layout);
        cameraStutaTV =(TextView)findViewById(R.id.camera_status_tv);
        loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
        // The loading image background must be an AnimationDrawable. The spinner runs from here
        // until message 43.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
        //////////拍照白框动画
        takePicAnimation=  findViewById(R.id.take_pic_animatoin);
        //disable screen touch
        reboot_progress_whole_linear  = findViewById(R.id.reboot_progress_whole_linear);
        imib_progress_progress =  (PlayProgressBar)findViewById(R.id.imib_progress_progress);
        imib_progress_linear = findViewById(R.id.imib_progress_linear);
        imib_progress_tv2 = (TextView)findViewById(R.id.imib_progress_tv2);
        imib_progress_iv = (ImageView) findViewById(R.id.imib_progress_iv);

        mControlScrollLayout =(ScrollView)findViewById(R.id.control_scroll_layout);
        environmentView = findViewById(R.id.environment_layout);
        electriTv = (TextView) findViewById(R.id.environment_electri);
        temperatureTv = (TextView) findViewById(R.id.environment_temperature);
        humidityTv = (TextView) findViewById(R.id.environment_humidity);

        cameraFunctionView = findViewById(R.id.camera_function_layout);
        takePhotoBtn = (ImageButton) findViewById(R.id.take_photo_btn);
        takeVideoBtn = (ImageButton) findViewById(R.id.take_video_btn);
        take_layout_view_ll2 = findViewById(R.id.take_layout_view_ll2);
        takeSpeakBtnView = findViewById(R.id.take_speak_btn_view);
        takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
        // Hold-to-talk is handled by the touch listener. The click listener on the same button
        // only handles toggle mode, fullscreen and the short-press tip.
        takeSpeakBtn.setOnTouchListener(new TouchSpeakBtnLinsttner());
        speakTimer = (Chronometer) findViewById(R.id.speak_timer);

        takeListenBtn = (ImageButton) findViewById(R.id.take_listen_btn);

        findViewById(R.id.take_pan_btn_ll2).setOnClickListener(this);
        findViewById(R.id.take_light_btn2_ll2).setOnClickListener(this);
        findViewById(R.id.take_siren_btn2_ll2).setOnClickListener(this);
        findViewById(R.id.take_red_btn2_ll2).setOnClickListener(this);

        take_layout_view_ll3 = findViewById(R.id.take_layout_view_ll3);
        takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);
        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
        takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn);

        take_layout_view_ll4 = findViewById(R.id.take_layout_view_ll4);
        findViewById(R.id.take_speak_btn_ll4).setOnClickListener(this);
        // The long ll4 talk button gets the same click and hold-to-talk listeners as the normal
        // one.
        findViewById(R.id.take_speak_btn_ll4).setOnTouchListener(new TouchSpeakBtnLinsttner());

        takePhotoBtn.setOnClickListener(this);
        takeVideoBtn.setOnClickListener(this);
        takeListenBtn.setOnClickListener(this);
        takeSpeakBtn.setOnClickListener(this);

        takePanBnt.setOnClickListener(this);
        takeLightBtn.setOnClickListener(this);
        takeSirenBtn.setOnClickListener(this);
        takeRedBtn.setOnClickListener(this);


        //以下为RZI 可配置的支持功能
        rziDevLayout  =   findViewById(R.id.dev_contol_layout);
        devContolView = (HorizontalListView) findViewById(R.id.control_list);

        otherCmaerLayout = findViewById(R.id.other_camera_layout);
        pan_circle_layout = findViewById(R.id.pan_circle_layout);
        circle_function_top = pan_circle_layout.findViewById(R.id.circle_function_top);
        circle_function_layout = pan_circle_layout.findViewById(R.id.circle_function_layout);
        circle_control_hscrollview = pan_circle_layout.findViewById(R.id.circle_control_hscrollview);
        circle_take_photo_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_photo_btn);
        circle_take_video_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_video_btn);
        circle_take_speak_btn_view = pan_circle_layout.findViewById(R.id.circle_take_speak_btn_view);
        circle_take_speak_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_speak_btn);
        circle_speak_timer = (Chronometer)pan_circle_layout.findViewById(R.id.circle_speak_timer);
        circle_take_speak_new_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_speak_btn_new);
        // The joystick row's talk button uses the bottom touch listener, which has no timer.
        circle_take_speak_new_btn.setOnTouchListener(new TouchSpeakBtnBottomLinsttner());

        circle_take_listen_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_listen_btn);
        circle_take_pan_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_pan_btn);
        circle_take_light_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_light_btn);
        circle_take_siren_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_siren_btn);
        circle_take_red_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_red_btn);
        //listenner
        circle_take_photo_btn.setOnClickListener(this);
        circle_take_video_btn.setOnClickListener(this);
        circle_take_speak_new_btn.setOnClickListener(this);
        circle_take_listen_btn.setOnClickListener(this);
        circle_take_pan_btn.setOnClickListener(this);
        circle_take_light_btn.setOnClickListener(this);
        circle_take_siren_btn.setOnClickListener(this);
        circle_take_red_btn.setOnClickListener(this);

        mCircleTouchView = (CircleTouchView)pan_circle_layout.findViewById(R.id.pan_circle_view);
        // Joystick callbacks. OnChoiceDirectionCallBack with all four false means release, and it
        // stops only the directions recorded in panCtl; otherwise each pressed direction starts a
        // cruise and is recorded. OnChoiceClickCallBack sends one step with the same codes
        // moveHandler uses: 0 up, 2 down, 4 left, 6 right.
        mCircleTouchView.setCircleOnClickListener(new CircleTouchView.CircleOnClickListener() {
            @Override
            public void OnChoiceDirectionCallBack(boolean top, boolean bottom, boolean left, boolean right) {
                if (mViewCallBack != null) {
                    if (!top && !bottom && !left && !right) {
                        if(panCtl[0]) mViewCallBack.sendPanUpCruise(false);//上 up
                        if(panCtl[1])mViewCallBack.sendPanDownCruise(false);
                        if(panCtl[2])mViewCallBack.sendPanLeftCruise(false);//左 left
                        if(panCtl[3])mViewCallBack.sendPanRightCruise(false);
                        panCtl[0] = panCtl[1] = panCtl[2] = panCtl[3] = false;
                    } else {
                        if (top) {
                            panCtl[0] = true;
                            mViewCallBack.sendPanUpCruise(true);
                        }
                        if (bottom) {
                            panCtl[1] = true;
                            mViewCallBack.sendPanDownCruise(true);
                        }
                        if (left) {
                            panCtl[2] = true;
                            mViewCallBack.sendPanLeftCruise(true);
                        }
                        if (right) {
                            panCtl[3] = true;
                            mViewCallBack.sendPanRightCruise(true);
                        }
                    }
                }
            }

            @Override
            public void OnChoiceClickCallBack(boolean top, boolean bottom, boolean left, boolean right) {
                if(mViewCallBack != null){
                    if(top)mViewCallBack.move2(0);
                    if(bottom)mViewCallBack.move2(2);
                    if(left)mViewCallBack.move2(4);
                    if(right)mViewCallBack.move2(6);
                }
            }
        });
        // Sensitivity level 0 is passed to the joystick.
        mCircleTouchView.setTouchSensitivity(0);
        iv_laser = (ImageView)pan_circle_layout.findViewById(R.id.iv_laser);//激光灯隐藏开关
        iv_laser.setOnClickListener(this);
        iv_phone = (ImageView)pan_circle_layout.findViewById(R.id.iv_phone);//双向通话隐藏开关
        iv_route = (ImageView)pan_circle_layout.findViewById(R.id.iv_route);//巡航隐藏开关
        iv_route.setOnClickListener(this);

        db1ControlView = findViewById(R.id.db1_door_control);
        db1ControlView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_speak_btn).setOnClickListener(this);

        mTakePanView = (TakePanView) findViewById(R.id.setting_pan_view);
        mTakeRouteView = (TakeRouteView) findViewById(R.id.setting_route_view);
        mTakePresetView = (TakePresetView) findViewById(R.id.setting_preset_view);
        landView = findViewById(R.id.land_layout);

        mul_circle_layout = (RelativeLayout)landView.findViewById(R.id.mul_circle_layout);
        mMulCircle = (CircleTickView)landView.findViewById(R.id.mul_circle);
        // Only a changed step is sent, so moving within the same tick does not send again.
        mMulCircle.setOnTimeChangeListener(new CircleTickView.OnTimeChangeListener() {
            @Override
            public void onChange(int cmd) {
                if (zoomMulCmd != cmd) {
                    zoomMulCmd = cmd;

                    if (mViewCallBack != null) {
                        LogTools.debug("play", "multiple：circle send mul(sendMultiple) choiceMultiple=" + choiceMultiple + ", cmd=" + zoomMulCmd);
                        mViewCallBack.sendMultiple(zoomMulCmd);
                    }

                }
            }
        });
        // Places the dial once at startup while keeping it hidden.
        showPositionMulCircle(false, true);

        landView.findViewById(R.id.back_btn_land).setOnClickListener(this);
        selectQTV = (TextView) landView.findViewById(R.id.cameraplay_quility_land_select);
        selectQTv1 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv1);
        selectQTv2 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv2);
        landView.findViewById(R.id.cameraplay_quility_land_select).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_tv1).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_tv2).setOnClickListener(this);

        landView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_pan_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_light_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_siren_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_red_btn).setOnClickListener(this);
        landView.findViewById(R.id.camera_pictures_btn).setOnClickListener(this);
        landView.findViewById(R.id.camera_cruise_btn).setOnClickListener(this);

        landView.findViewById(R.id.zoom_icon_old).setOnClickListener(this);//放大
        landView.findViewById(R.id.no_zoom_icon_old).setOnClickListener(this);//缩小
        landView.findViewById(R.id.focus_icon_old).setOnClickListener(this);//对焦+
        landView.findViewById(R.id.no_focus_icon_old).setOnClickListener(this);//对焦-
        landView.findViewById(R.id.zoom_icon).setOnClickListener(this);//放大
        landView.findViewById(R.id.no_zoom_icon).setOnClickListener(this);//缩小
        landView.findViewById(R.id.focus_icon).setOnClickListener(this);//对焦+
        landView.findViewById(R.id.no_focus_icon).setOnClickListener(this);//对焦-

        landView.findViewById(R.id.zoom5_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom4_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom3_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom2_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom1_icon).setOnClickListener(this);


        cameraplay_c38s_land_layout = (LinearLayout)landView.findViewById(R.id.cameraplay_c38s_land_layout);//视频切换控制布局 横屏显示
        //全景刷新-横屏显示控制
        iv_laser_land = (ImageView)landView.findViewById(R.id.iv_laser_land);//激光灯隐藏开关
        iv_laser_land.setOnClickListener(this);
        iv_route_land = (ImageView)landView.findViewById(R.id.iv_route_land);//巡航隐藏开关
        iv_route_land.setOnClickListener(this);
        //全景刷新
        rl_video_switch = (RelativeLayout)landView.findViewById(R.id.rl_video_switch);
        tv_qvga_super = (TextView)landView.findViewById(R.id.tv_qvga_super);
        // Portrait copies are looked up in the whole view and landscape copies inside landView.
        // Both sets share this click handler.
        tv_qvga_super2 = (TextView)findViewById(R.id.tv_qvga_super2);
        tv_qvga2 = (TextView)findViewById(R.id.tv_qvga2);
        tv_vga2 = (TextView)findViewById(R.id.tv_vga2);
        tv_lvga2 = (TextView)findViewById(R.id.tv_lvga2);
        tv_qvga = (TextView)landView.findViewById(R.id.tv_qvga);
        tv_vga = (TextView)landView.findViewById(R.id.tv_vga);
        tv_lvga = (TextView)landView.findViewById(R.id.tv_lvga);
        rl_video_switch.setOnClickListener(this);
        tv_qvga_super.setOnClickListener(this);
        tv_qvga.setOnClickListener(this);
        tv_vga.setOnClickListener(this);
        tv_lvga.setOnClickListener(this);
        tv_qvga_super2.setOnClickListener(this);
        tv_qvga2.setOnClickListener(this);
        tv_vga2.setOnClickListener(this);
        tv_lvga2.setOnClickListener(this);

        preset_guide_layout =findViewById(R.id.preset_guide_layout);
        preset_guide_layout.setOnClickListener(this);
        guideView = findViewById(R.id.guide_layout);
        guideView.setOnClickListener(this);
        guideView.findViewById(R.id.guide_next_btn).setOnClickListener(this);
        guideHand =guideView.findViewById(R.id.guide_hand_ic);
        guideTip = (TextView)guideView.findViewById(R.id.guide_tip);
        guideNext = (ImageView)guideView.findViewById(R.id.guide_next_btn);
        // The hand guide appears only while the guide_hand_show preference is true, and it is set
        // to false when the user finishes the guide.
        if(!MySharedPreferenceUtil.getBoolean(getContext(),"guide_hand_show",false)) {
            guideView.setVisibility(View.GONE);
        }

        //topview
        RelativeLayout.LayoutParams topLP = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // Pushes the title bar below the status bar.
        topLP.setMargins(0,statusBarHeight1,0,0);
        topView.setLayoutParams(topLP);
        //video
        LinearLayout.LayoutParams videoLP = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        // Initial 16:9 video height (1080 px wide gives 607 px) until the first frame reports its
        // real aspect ratio.
        videoLP.height = AppUtils.getWidth(getContext()) * 360 / 640;
        videoView.setLayoutParams(videoLP);

        isListenResume = false;
        // Hides the preset guide at startup; a true argument would be needed to show it.
        guidePreset(false);
        //quility init
        initQuilityTv();
    }


    /**
     * Shows the button walkthrough once the stream is live, if the preference asks for it and the
     * layout code is not 2. The hand moves from its own screen position to the photo button,
     * horizontally centred; for example, photo x 75, hand x 0 and widths 412 and 60 give handX =
     * 75 + 206 - 30 = 251. The guide strip is aligned with the real one, and each visible button
     * is queued.
     */
    void initGuideView() {
        boolean isShowGuideView = MySharedPreferenceUtil.getBoolean(getContext(),
                "guide_hand_show", false);
        if (isShowGuideView && is54CameraView != 2) {
            guideView.setVisibility(VISIBLE);
            guideHand.setVisibility(VISIBLE);
            guideTip.setVisibility(VISIBLE);
            guideNext.setVisibility(VISIBLE);

            int[] positionShot = new int[2];
            takePhotoBtn.getLocationOnScreen(positionShot);
            guideHand.getLocationOnScreen(position2);
            int handX = positionShot[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
            int handY = positionShot[1] - position2[1] + (takePhotoBtn.getHeight() / 2);
            PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("translationX", handX);
            PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", handY);
            ObjectAnimator p = ObjectAnimator.ofPropertyValuesHolder(guideHand, x1, y1).setDuration(100);
            p.start();


            int[] rupaiLayoutLeft = new int[2];
            // Copies the real strip's screen Y into the guide's strip margin so the guide buttons
            // sit over the real ones.
            findViewById(R.id.hscrollview).getLocationOnScreen(rupaiLayoutLeft);
            RelativeLayout.LayoutParams prentParams = (RelativeLayout.LayoutParams) guideView.findViewById(R.id
                    .hscrollview).getLayoutParams();
            prentParams.setMargins(0, rupaiLayoutLeft[1], 0, 0);
            guideView.findViewById(R.id.hscrollview).setLayoutParams(prentParams);
            guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
            guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);

            if (takePhotoBtn.isShown())
                guideView.findViewById(R.id.take_photo_btn).setVisibility(VISIBLE);
            // Queued buttons are shown INVISIBLE in the guide strip, so they keep their space
            // until moveGuideHand reveals each one.
            if (takeVideoBtn.isShown()) {
                guideList.add(takeVideoBtn);
                guideView.findViewById(R.id.take_video_btn).setVisibility(INVISIBLE);
            }
            if (takeSpeakBtn.isShown()) {
                guideList.add(takeSpeakBtn);
                guideView.findViewById(R.id.take_speak_btn).setVisibility(INVISIBLE);
            }
            if (takeListenBtn.isShown()) {
                guideList.add(takeListenBtn);

                guideView.findViewById(R.id.take_listen_btn).setVisibility(INVISIBLE);
            }
            if (takePanBnt.isShown()) {
                guideList.add(takePanBnt);
                guideView.findViewById(R.id.take_pan_btn).setVisibility(INVISIBLE);
            }
            if (takeLightBtn.isShown()) { //灯光
                guideList.add(takeLightBtn);
                guideView.findViewById(R.id.take_light_btn).setVisibility(INVISIBLE);
            }
            if (takeSirenBtn.isShown()) { //警铃
                guideList.add(takeSirenBtn);
                guideView.findViewById(R.id.take_siren_btn).setVisibility(INVISIBLE);
            }


        }

    }

    /**
     * Hides the guide's buttons, moves the hand horizontally to v with the same centring offset as
     * initGuideView, then shows only v's copy with its tip text and removes v from the queue. The
     * vertical translation is left as initGuideView set it.
     */
    void moveGuideHand(View v) {

        if (guideView.findViewById(R.id.take_photo_btn).isShown())
            guideView.findViewById(R.id.take_photo_btn).setVisibility(View.INVISIBLE);
        if (guideView.findViewById(R.id.take_video_btn).isShown())
            guideView.findViewById(R.id.take_video_btn).setVisibility(View.INVISIBLE);
        if (guideView.findViewById(R.id.take_speak_btn).isShown())
            guideView.findViewById(R.id.take_speak_btn).setVisibility(View.INVISIBLE);

        if (guideView.findViewById(R.id.take_listen_btn).isShown())
            guideView.findViewById(R.id.take_listen_btn).setVisibility(View.INVISIBLE);

        if (guideView.findViewById(R.id.take_pan_btn).isShown())
            guideView.findViewById(R.id.take_pan_btn).setVisibility(View.INVISIBLE);
        if (guideView.findViewById(R.id.take_light_btn).isShown()) //灯光
            guideView.findViewById(R.id.take_light_btn).setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("translationX", location[0] - position2[0] + (
                takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2));
        ObjectAnimator p = ObjectAnimator.ofPropertyValuesHolder(guideHand, x1).setDuration(100);
        p.start();

        guideList.remove(v);
        if (v.getId() == takeVideoBtn.getId()) {
            guideView.findViewById(R.id.take_video_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_video_tip);
        }
        if (v.getId() == takeSpeakBtn.getId()) {
            guideView.findViewById(R.id.take_speak_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_speak_tip);
        }
        if (v.getId() == takeListenBtn.getId()) {
            guideView.findViewById(R.id.take_listen_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_listen_tip);
        }
        if (v.getId() == takePanBnt.getId()) {
            guideView.findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_pan_tip);
        }
        if (v.getId() == takeLightBtn.getId()) {
            guideView.findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_light_tip);
        }
        if (v.getId() == takeSirenBtn.getId()) {
            guideView.findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_siren_tip);
        }


    }

    /**
     * Gesture codes from the surfaces. 1–8 are pan steps, each dropped when motorChoice forbids
     * its axis; 21 toggles the overlay tips; 22–25 sync the panorama buttons with the renderer; 30
     * opens the preset strip. Everything is ignored without a callback or while
     * isCanTouchViewControl is false.
     */
    void initMoveHandler() {
        moveHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // The shake animation is loaded for every message, but only pan codes play it.
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.imageview_yin_xian);
                View move = null;
                if (mViewCallBack != null && isCanTouchViewControl) {
                    switch (msg.what) {
                        case 1:
                            // Horizontal steps are dropped when the motor allows only up and down,
                            // and vertical steps are dropped when it allows only left and right.
                            if (motorChoice == MOTOR_CHOICE.up_down) {
                                return;
                            }
                            move = findViewById(R.id.d_right);
                            mViewCallBack.move2(6);
                            break;
                        case 2:
                            if (motorChoice == MOTOR_CHOICE.up_down) {
                                return;
                            }
                            move = findViewById(R.id.d_left);
                            mViewCallBack.move2(4);
                            break;
                        case 3:
                            if (motorChoice == MOTOR_CHOICE.let_right) {
                                return;
                            }
                            move = findViewById(R.id.d_down);
                            mViewCallBack.move2(2);
                            break;
                        case 4:
                            if (motorChoice == MOTOR_CHOICE.let_right) {
                                return;
                            }
                            move = findViewById(R.id.d_up);
                            mViewCallBack.move2(0);
                            break;
                        case 5:
                            // Diagonal steps are never filtered by motorChoice.
                            move = findViewById(R.id.d_upright);
                            mViewCallBack.move2(91);
                            break;
                        case 6:
                            move = findViewById(R.id.d_downright);
                            mViewCallBack.move2(93);
                            break;
                        case 7:
                            move = findViewById(R.id.d_upleft);
                            mViewCallBack.move2(90);
                            break;
                        case 8:
                            move = findViewById(R.id.d_downleft);
                            mViewCallBack.move2(92);
                            break;
                        case 21:
                            // Taps during a reboot are ignored. Otherwise a tap closes the
                            // landscape quality menu and toggles the tips, scheduling the
                            // auto-hide 4000 ms later when they are being shown.
                            if (reboot_progress_whole_linear != null && reboot_progress_whole_linear.isShown()) {
                                return;
                            }
                            if (isFullSecreen && rl_video_switch.isShown()) {
                                rl_video_switch.setVisibility(View.GONE);
                            }
                            if (speedTv.isShown()) {
                                mHandler.removeMessages(18);
                            } else {
                                mHandler.sendEmptyMessageDelayed(18, 4000);
                            }
                            showVideoViewTips(!speedTv.isShown());
                            break;
                        case 22:
                            cruiseBtn.setSelected(true);
                            break;
                        case 23:
                            cruiseBtn.setSelected(false);
                            break;
                        case 24:
                            // The pictures button counts as selected when the renderer is in draw
                            // type 4 with no position chosen.
                            picturesBtn.setSelected((mFisheyeC61SRenderer.getDrawViewType() == 4)
                                    && (mFisheyeC61SRenderer.GetDrawPosition() == -1));
                            cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
                            break;
                        case 25:
                            if (isPictureCameraView) {
                                cruiseBtn.setSelected(false);
                            }
                            break;
                        case 30:
                            if (reboot_progress_whole_linear != null && reboot_progress_whole_linear.isShown()) {
                                return;
                            }
                            // Ignored while the reboot overlay is visible; getPresetData applies
                            // its own portrait and pan checks.
                            getPresetData(did);
                            break;

                    }

                    // Only pan codes, which are below 21, flash the direction arrow, and only when
                    // the pan button is part of the layout.
                    if (msg.what < 21) {
                        if (move != null && isPan) {
                            move.setVisibility(View.VISIBLE);
                            shake.setAnimationListener(new animationLinstenr(move));
                            move.startAnimation(shake);
                        }
                    }
                }
            }
        };
    }


    // 动画结束后隐藏方向提示
    class animationLinstenr implements Animation.AnimationListener {

        private View view;

        /**
         * Hides the given view when its animation ends. It is used for the photo flash and the pan
         * arrows.
         */
        public animationLinstenr(View v) {
            view = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Firmware version string saved per device id in the system_firm preferences, or "0" when none
     * is saved. The isVO2 checks receive it as returned.
     */
    private String getSystemVer(String key) {
        SharedPreferences sp = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        return sp.getString(key, "0");
    }

    /**
     * Chooses between the joystick and the scroll panel. A pan device gets the joystick unless rzi
     * devices, more than two cameras, pushCircle, light or siren are present; even then a laser
     * device keeps it unless pushCircle is set. Non-pan devices always get the panel. The door
     * layout is reapplied last and can override the choice.
     */
    private void panViewCtlInit() {
        // Any preset guide still showing is hidden first.
        guidePreset(false);
        if (isPan) {
            if (haveRziDevList || isDeviceNum || pushCircle || isLight || isSiren) {
                if (!pushCircle && isLaser) {//激光灯控制
                    isCircle = true;
                    controlScrollLayoutShow(false);//控制布局动画 可GONE
                    circleShow(true);    //圈 可见
                } else {
                    isCircle = false;
                    controlScrollLayoutShow(true);
                    circleShow(false);
                }
            } else {
                isCircle = true;
                controlScrollLayoutShow(false);
                circleShow(true);
            }
        } else {
            isCircle = false;
            controlScrollLayoutShow(true);
            circleShow(false);
        }

        isDB1View(isDB1vView);

    }

    @Override
    public void isDB1View(boolean isDB1v) {
        // Door mode hides both the joystick and the panel and rebinds the core buttons to the door
        // layout. Leaving it rebinds them to the portrait row and redoes the joystick choice.
        if (isDB1v) {
            circleCtl(false);
            db1ControlView.setVisibility(View.VISIBLE);
            findDB1ViewId();
        } else {
            db1ControlView.setVisibility(View.GONE);

            takePhotoBtn = (ImageButton) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (ImageButton) findViewById(R.id.take_video_btn);
            takeListenBtn = (ImageButton) findViewById(R.id.take_listen_btn);
            // The portrait talk button lives in the long ll4 row whenever that row is visible.
            if (findViewById(R.id.take_speak_btn_view_ll4).getVisibility() == View.VISIBLE) {
                takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn_ll4);
            } else {
                takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
            }
            circleCtl(true);
        }
        isDB1vView = isDB1v;
    }

    /**
     * Preset long-press guide. It can appear only when asked to, in portrait, on a pan device in
     * door mode with touch control enabled, and only if it has never been shown. Any call with
     * false hides it.
     */
    protected void guidePreset(boolean isShow) {
        boolean isShowPresetShow = MySharedPreferenceUtil.getBoolean(getContext(),
                "guide_preset_show", false);
        // Shown at most once: the preference is written before the overlay is laid out.
        if (!isShowPresetShow && isPan && !isFullSecreen && isCanTouchViewControl && isDB1vView &&
                isShow) {
            MySharedPreferenceUtil.putBoolean(getContext(),
                    "guide_preset_show",
                    true);
            // Positions the overlay after the next layout pass, when videoView has its final size,
            // then removes the listener. The removal method name differs below API 16.
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            preset_guide_layout.setVisibility(View.VISIBLE);
                            preset_guide_layout.setBackgroundColor(Color.parseColor("#aa000000"));
                            int[] location = new int[2];
                            videoView.getLocationOnScreen(location);
                            int videoLeft = location[0];
                            int videoTop = location[1];
                            int videoHigth = videoTop + videoView.getHeight();
                            RelativeLayout.LayoutParams layoutParams = new
                                    RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
                            layoutParams.topMargin = videoTop;
                            layoutParams.leftMargin = 0;
                            preset_guide_layout.findViewById(R.id.preset_guide_pic_layout)
                                    .setLayoutParams(
                                            layoutParams);
                            // The snapshot path is BASE_SDCARD_IMAGES plus the device id plus
                            // .jpg. A loader error is ignored and leaves the picture empty.
                            String filePath = ContentCommon.BASE_SDCARD_IMAGES
                                    + did
                                    + ".jpg";
                            LogTools.debug("play", "imagefilepath=" + filePath);
                            try {
                                ImageLoader.getInstance().displayImage(filePath, (ImageView)
                                        preset_guide_layout.findViewById(R.id.preset_guide_pic_camera));
                            } catch (Exception e) {

                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                    preset_guide_layout.findViewById(R.id.preset_guide_view_layout)
                                            .getLayoutParams();
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            lp.topMargin = videoHigth;
                            preset_guide_layout.findViewById(R.id.preset_guide_view_layout).
                                    setLayoutParams(lp);
                            if (Build.VERSION.SDK_INT < 16) {
                                videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
        if (!isShow) {
            preset_guide_layout.setVisibility(View.GONE);
        }
    }

    /**
     * With true, this makes the same choice as panViewCtlInit without reapplying door mode. With
     * false it hides both the joystick and the panel, which the pan, route and preset panels rely
     * on when they take their place.
     */
    protected void circleCtl(boolean isDb1v) {
        if (isDb1v) {
            //虚拟摇杆的布局是否显示
            if (isPan) {
                if (haveRziDevList || isDeviceNum || pushCircle || isLight || isSiren) {
                    if (!pushCircle && isLaser) {
                        isCircle = true;
                        controlScrollLayoutShow(false);//控制布局动画 可GONE
                        circleShow(true);    //圈 可见
                    } else {
                        isCircle = false;
                        controlScrollLayoutShow(true);
                        circleShow(false);
                    }
                } else {
                    isCircle = true;
                    controlScrollLayoutShow(false);//控制布局动画 可GONE
                    circleShow(true);    //圈 可见

                }
            } else {
                isCircle = false;
                controlScrollLayoutShow(true);
                circleShow(false);
            }
        } else {
            isCircle = false;
            controlScrollLayoutShow(false);
            circleShow(false);
        }
    }

    /**
     * Shows or hides the portrait control panel and the function bar together.
     */
    private void controlScrollLayoutShow(boolean isCircleShowOrGone) {// 控制的view是否显示
        if (isCircleShowOrGone) {
            mControlScrollLayout.setVisibility(View.VISIBLE);
            cameraFunctionView.setVisibility(View.VISIBLE);
        } else {
            mControlScrollLayout.setVisibility(View.GONE);
            cameraFunctionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setICameraPlayViewCallBack(ICameraPlayViewCallBack mViewCallBack) {
        this.mViewCallBack = mViewCallBack;
    }


    @Override
    public void setVideoData(byte[] data, int type, int length, int w, int h) {
        // Posts code 1 for every frame while loading is shown. The isShown guard in code 43 makes
        // the switch happen only once.
        if (loadingView.isShown()) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
        if (isListenResume) {
            isListenResume = false;
            mHandler.sendEmptyMessageDelayed(19, 500);
        }
        // Only type 1 frames with a positive width carry their size. JPEG frames are sized as
        // 638x355 for the aspect calculation and set isOldT.
        if (type == 1 && w > 0) {
            isOldT = false;
        } else {
            w = 638;
            h = 355;
            isOldT = true;
        }
        int vWidth = videoView.getWidth();
        // Height for the current width at the frame's aspect ratio. For example, 1080 px wide with
        // 1920x1080 gives 607, and with the JPEG default 638x355 it gives 600.
        int vHeight = vWidth * h / w;
        //按比例调整视频高宽
        if (!isVrCameraView && mVideoHeight != vHeight && !isFullSecreen) {
            mVideoHeight2 = vHeight;
            mVideoHeight = vHeight;
            Message msg = mHandler.obtainMessage();
            msg.what = 11;
            msg.arg1 = vWidth;
            msg.arg2 = vHeight;
            msg.sendToTarget();
        }
        // A change in frame size resizes the surface's render target and refreshes the resolution
        // badge.
        if (mVideoQulity != w || mVideoQulityHeight != h) {
            videoSurfaceView.setViewSize(w, h);
            mVideoQulity = w;
            mVideoQulityHeight = h;
            LogTools.debug("play", "mVideoQulity=" + mVideoQulity + ", mVideoQulityHeight=" + mVideoQulityHeight);
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            msg.arg1 = w;
            msg.arg2 = h;
            msg.sendToTarget();
        }
        if (type == 1) {
            if (!isVrCameraView)//普通摄像头
            {
                // The plain surface receives the buffer with the pixel count w*h, and the panorama
                // renderers receive width, height and byte length.
                videoSurfaceView.update(data, w * h);
            } else {
                if (isPictureCameraView) mFisheyeC61SRenderer.update(data, w, h, length);
                else mFisheyeRenderer.update(data, w, h, length);
            }
        } else//mjpeg
        {
            // JPEG frames are decoded on the caller's thread, and data that fails to decode is
            // skipped. The bitmap is kept for photos and shown as the surface background through
            // code 17.
            Bitmap bp = BitmapFactory.decodeByteArray(data, 0, length);
            if (bp == null) {
                return;
            }
            oldTbitmap = bp;
            BitmapDrawable bd = new BitmapDrawable(bp);
            Message msg = mHandler.obtainMessage();
            msg.what = 17;
            msg.obj = bd;
            mHandler.sendMessage(msg);

            bp.getHeight();
        }
    }

    @Override
    public void setCameraSpeed(String speed) {
        Message msg = mHandler.obtainMessage();
        msg.what = 3;
        msg.obj = speed;
        msg.sendToTarget();
    }

    @Override
    public void showBabyView(boolean isBabyCry) {
        Message msg = mHandler.obtainMessage();
        msg.what = 4;
        msg.obj = isBabyCry;
        msg.sendToTarget();
    }

    @Override
    public void setOtherCameraList(List<Map<String, Object>> dataList, int selectIndex) {
        // More than two cameras set isDeviceNum, and code 35 redoes the joystick choice. Two or
        // four cameras give 2 columns, other counts give 3; for example, 5 cameras give 3 columns.
        // The adapter's item width is the grid width divided by the columns, measured when the
        // grid is first found.
        int size = dataList.size();
        if (size <= 2) isDeviceNum = false;
        else isDeviceNum = true;
        Message msg = mHandler.obtainMessage();
        msg.what = 35;
        msg.sendToTarget();
        // With one camera or none the grid is hidden, and selectIndex and sharkNextIndex keep
        // their old values.
        if (dataList.size() <= 1)//一个摄像头的不显示
        {
            otherCmaerLayout.setVisibility(View.GONE);
            return;
        }
        int numver = 2;
        if (dataList.size() > 2 && dataList.size() != 4) numver = 3;
        if (otherCamera == null) {
            otherCamera = (MyGridView) findViewById(R.id.other_camera);
            otherCamera.setOnItemClickListener(this);
            mOtherCameraAdapter = new OtherCameraAdapter(getContext(), dataList, otherCamera.getWidth() / numver);
            otherCamera.setAdapter(mOtherCameraAdapter);
        } else {
            mOtherCameraAdapter.notifyDataSetChanged(dataList);
        }
        otherCamera.setNumColumns(numver);
        this.selectIndex = selectIndex;
        sharkNextIndex = selectIndex;
        mControlScrollLayout.smoothScrollTo(0, 0);
    }

    @Override
    public void setRziDevList(List<RziInfraredDevice> dataList) {
        // A non-empty list shows the infrared device strip and counts toward the scroll panel. The
        // item click forwards the chosen device to selectDev.
        if (dataList.size() > 0) {
            rziDevLayout.setVisibility(View.VISIBLE);
            haveRziDevList = true;
        } else {
            rziDevLayout.setVisibility(View.GONE);
            haveRziDevList = false;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 35;
        msg.sendToTarget();
        if (mDevControlAdapter == null) {
            mDevControlAdapter = new DevControlAdapter(getContext(), dataList);
            devContolView.setAdapter(mDevControlAdapter);
            devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mViewCallBack != null)
                        mViewCallBack.selectDev(mDevControlAdapter.getItem(position));
                }
            });
        } else {
            mDevControlAdapter.notifyDataSetChanged(dataList);
        }
    }

    @Override
    public void updateVrVideoView(boolean isVRVideo) {
        // Posts a half-screen height only when switching into VR mode in portrait, then stores the
        // flag.
        if (isVRVideo && !isFullSecreen && this.isVrCameraView != isVRVideo) {
            Message msg = mHandler.obtainMessage();
            msg.what = 11;
            msg.arg2 = screenHeight / 2;
            msg.sendToTarget();
        }
        this.isVrCameraView = isVRVideo;
    }

    @Override
    public void updatePanPopwindow() {
        mHandler.sendEmptyMessage(20);
    }

    @Override
    public boolean backIsFullSecreen() {
        // Returns whether fullscreen was active before the call. In that case it leaves fullscreen
        // through the same path as the landscape back button, which acts only when a callback is
        // set.
        boolean fullSecreen = isFullSecreen;
        if (isFullSecreen) {
            onClick(landView.findViewById(R.id.back_btn_land));
            setSystemUiVisibility(View.VISIBLE);
        }
        return fullSecreen;
    }

    @Override
    public void setBaby(String b1time, String b2time, String quality, int lenth) {
        // A first value of "-1" means there is no reading, and nothing is posted. The map keys 1
        // to 4 are what message 7 expects.
        if (b1time.equals("-1")) return;
        Message msg = mHandler.obtainMessage();
        msg.what = 7;
        Map<Integer, Object> baby = new HashMap<>();
        baby.put(1, b1time);
        baby.put(2, b2time);
        baby.put(3, quality);
        baby.put(4, lenth);
        msg.obj = baby;
        msg.sendToTarget();
    }

    @Override
    public void showPwdDialog() {
        // Asks the handler to show the wrong-password dialog, subject to its once-per-camera rule.
        Message msg = mHandler.obtainMessage();
        msg.what = 21;
        msg.obj = true;
        msg.sendToTarget();
    }

    @Override
    public void setQuilityText(boolean isSupper, boolean mPixelCurrent, int mPixel) {
        // Both flags are stored before posting, so message 8 and later menu taps already see them.
        this.isSupper = isSupper;
        this.mPixelCurrent = mPixelCurrent;
        Message msg = mHandler.obtainMessage();
        msg.what = 8;
        msg.arg1 = mPixel;
        msg.sendToTarget();
    }

    @Override
    public void MStarUpdate(boolean isChecked) {
        // Posts code 45 to open the switch dialog with variant 5.
        Message msg = mHandler.obtainMessage();
        msg.what = 45;
        msg.obj = isChecked;
        msg.sendToTarget();
    }

    /**
     * Applies a zoom step code from 21 to 24 on the main thread. While the checkboxes are null it
     * only records codes in that range. Otherwise it checks the matching box, clears the others
     * and records the code. Codes outside the range change nothing.
     */
    public void chang_cmd_zoom(final int index) {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (focus_1time == null || focus_2time == null || focus_3time == null || focus_4time == null) {
                    if (index >= 21 && index <= 24) {
                        CMD_ZOOM_MUL_INDEX = index;
                    }
                    return;
                }
                if (24 == index) {
                    focus_4time.setChecked(true);
                    focus_3time.setChecked(false);
                    focus_2time.setChecked(false);
                    focus_1time.setChecked(false);
                    CMD_ZOOM_MUL_INDEX = 24;
                } else if (23 == index) {
                    focus_4time.setChecked(false);
                    focus_3time.setChecked(true);
                    focus_2time.setChecked(false);
                    focus_1time.setChecked(false);
                    CMD_ZOOM_MUL_INDEX = 23;
                } else if (22 == index) {
                    focus_4time.setChecked(false);
                    focus_3time.setChecked(false);
                    focus_2time.setChecked(true);
                    focus_1time.setChecked(false);
                    CMD_ZOOM_MUL_INDEX = 22;
                } else if (21 == index) {
                    focus_4time.setChecked(false);
                    focus_3time.setChecked(false);
                    focus_2time.setChecked(false);
                    focus_1time.setChecked(true);
                    CMD_ZOOM_MUL_INDEX = 21;
                }
            }
        });
    }

    @Override
    public void update54CameraView(int is54CameraView) {
        // The layout code is stored before message 10 is posted, so the handler reads the new
        // value.
        this.is54CameraView = is54CameraView;
        Message msg = mHandler.obtainMessage();
        msg.what = 10;
        msg.sendToTarget();
    }


    @Override
    public void isMotorChoice(String MotorChoice) {
        // Codes other than "1", "2" or "3" leave the previous restriction in place.
        if ("1".equals(MotorChoice)) motorChoice = MOTOR_CHOICE.all;
        else if ("2".equals(MotorChoice)) motorChoice = MOTOR_CHOICE.up_down;
        else if ("3".equals(MotorChoice)) motorChoice = MOTOR_CHOICE.let_right;
    }

    /**
     * Shows the joystick and, after layout, sizes it to the band between circle_function_top's
     * bottom edge and the function row, measured up from the screen bottom (80 dp if the row has
     * no height yet). Example: top edge at 900 px and a 300 px row on a 2160 px screen give 2160 -
     * 300 - 900 = 960 px. The size is pushed only when it changed or right after an orientation
     * change.
     */
    private void circleShow(boolean isShow) {
        if (isShow) {
            pan_circle_layout.setVisibility(View.VISIBLE);
            circle_function_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int motionChoiceFlag = 2;
                    int[] locations = new int[2];
                    circle_function_top.getLocationOnScreen(locations);
                    int X = locations[0];
                    int Y = locations[1];
                    tempTopCircle = Y + circle_function_top.getHeight();//已经滑动到的距顶部的距离
                    if (circle_function_layout.getHeight() != 0) {
                        tempBottomCircle = screenHeight - circle_function_layout.getHeight();
                    } else {
                        tempBottomCircle = screenHeight - ScreenUtil.dipConvertPx(getContext(), 80);
                    }
                    //竖屏转横屏-横屏转竖屏
                    if (changeLand) {
                        changeLand = false;
                        // After an orientation change the stored bounds are reused and the fresh
                        // measurement is not compared.
                        if (bottomCircle > 0 && topCircle > 0 && screenWidth > 0) {
                            if (motorChoice == MOTOR_CHOICE.all) {
                                motionChoiceFlag = 0;
                            } else if (motorChoice == MOTOR_CHOICE.let_right) {
                                motionChoiceFlag = 2;
                            } else if (motorChoice == MOTOR_CHOICE.up_down) {
                                motionChoiceFlag = 1;
                            } else {
                                motionChoiceFlag = 0;
                            }
                            mCircleTouchView.requestOnLayout(screenWidth, bottomCircle - topCircle, motionChoiceFlag);
                            int[] b = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, bottomCircle - topCircle);
                            smallCircleWidth = b[0];
                            smallCircleHeight = b[1];
                        }
                    }
                    // 普通状态显示有变化
                    else if ((tempTopCircle != topCircle || tempBottomCircle != bottomCircle) && tempTopCircle > 0 && tempBottomCircle > 0 && screenWidth > 0 && screenHeight > 0) {
                        topCircle = tempTopCircle;
                        bottomCircle = tempBottomCircle;
                        if (motorChoice == MOTOR_CHOICE.all) {
                            motionChoiceFlag = 0;
                        } else if (motorChoice == MOTOR_CHOICE.let_right) {
                            motionChoiceFlag = 2;
                        } else if (motorChoice == MOTOR_CHOICE.up_down) {
                            motionChoiceFlag = 1;
                        } else {
                            motionChoiceFlag = 0;
                        }
                        mCircleTouchView.requestOnLayout(screenWidth, bottomCircle - topCircle, motionChoiceFlag);
                        int[] b = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, bottomCircle - topCircle);
                        smallCircleWidth = b[0];
                        smallCircleHeight = b[1];
                    }
                    // The listener removes itself after its first pass. The laser, route and talk
                    // icons are then rescaled to the new small-button size.
                    mCircleTouchView.setVisibility(View.VISIBLE);

                    setLaser();
                    setRoute();
                    setPhone();
                    if (Build.VERSION.SDK_INT < 16) {
                        circle_function_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        circle_function_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                }
            });
        } else {
            pan_circle_layout.setVisibility(View.GONE);
            mCircleTouchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLight(boolean isOpen) {
        // These setters only post their flag, and the handler applies it on the view's thread.
        Message msg = mHandler.obtainMessage();
        msg.what = 37;
        msg.obj = isOpen;
        msg.sendToTarget();
    }

    @Override
    public void updateSiren(boolean isOpen) {
        Message msg = mHandler.obtainMessage();
        msg.what = 38;
        msg.obj = isOpen;
        msg.sendToTarget();
    }

    @Override
    public void updateRed(boolean isOpen) {
        Message msg = mHandler.obtainMessage();
        msg.what = 46;
        msg.obj = isOpen;
        msg.sendToTarget();
    }

    @Override
    public void showHorn(boolean manualEnabled) {
        Message msg = mHandler.obtainMessage();
        msg.what = 25;
        msg.obj = manualEnabled;
        msg.sendToTarget();
    }

    @Override
    public void showMic(boolean isByeack) {
        Message msg = mHandler.obtainMessage();
        msg.what = 26;
        msg.obj = isByeack;
        msg.sendToTarget();
    }

    @Override
    public void showLinght(boolean isByeack) {
        Message msg = mHandler.obtainMessage();
        msg.what = 30;
        msg.obj = isByeack;
        msg.sendToTarget();
    }

    @Override
    public void showTFCardView(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 27;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showYUNView(boolean isPlatform) {
        Message msg = mHandler.obtainMessage();
        msg.what = 28;
        msg.obj = isPlatform;
        msg.sendToTarget();
    }

    @Override
    public void showLaser(boolean isLaser) {
        // Both laser setters post code 31, which redraws the laser and route icons and the toggle
        // of an open pan panel.
        this.isLaser = isLaser;
        Message msg = mHandler.obtainMessage();
        msg.what = 31;
        msg.sendToTarget();
    }

    @Override
    public void upLaserStateView(boolean isOpen) {
        this.isOpenLaser = isOpen;
        Message msg = mHandler.obtainMessage();
        msg.what = 31;
        msg.sendToTarget();
    }

    @Override
    public void updateFuncationView() {
        // Posts code 41 so the portrait button rows are laid out again from the currently visible
        // buttons.
        Message msg = mHandler.obtainMessage();
        msg.what = 41;
        msg.sendToTarget();
    }

    @Override
    public void isShareCamera(boolean isShare) {
        Message msg = mHandler.obtainMessage();
        msg.what = 33;
        msg.obj = isShare;
        msg.sendToTarget();
    }

    @Override
    public void isCameraHumanMotion(boolean isHumanMonition) {
        // Stored only; it decides which variant of the quality reboot dialog is shown.
        this.isHumanMotion = isHumanMonition;
    }

    @Override
    public void isCameraHuman(boolean isHuman) {
        this.isHuman = isHuman;
    }

    @Override
    public void cameraHumanStatus(boolean humanOpen, boolean humanStatus) {
        // Both flags are stored, then code 36 refreshes the human icon if the tips are showing.
        this.humanOpen = humanOpen;
        this.humanStatus = humanStatus;
        Message msg = mHandler.obtainMessage();
        msg.what = 36;
        msg.sendToTarget();
    }

    @Override
    public void update4GStatus(String signl, String operator) {
        // Stored for message 39, which maps the signal to an icon and the operator to a label.
        this.signl = signl;
        this.operator = operator;
        Message msg = mHandler.obtainMessage();
        msg.what = 39;
        msg.sendToTarget();
    }

    @Override
    public void updatePictureCameraView(boolean isPictureCameraView) {
        this.isPictureCameraView = isPictureCameraView;
    }

    @Override
    public void sharkeChange2next() {
        // Shake-to-switch. It is ignored during the guide, in door mode, while talking, or when
        // both talk buttons are selected. Otherwise it advances with wrap-around, closes the
        // password dialog and switches through onItemClick; for example, with three cameras index
        // 2 becomes 0.
        if (guideView.isShown())
            return;
        if (isDB1vView || isSpeaking)
            return;
        if (takeSpeakBtn.isSelected() && circle_take_speak_new_btn.isSelected())
            return;
        if (mOtherCameraAdapter != null) {
            if (sharkNextIndex >= mOtherCameraAdapter.getCount() - 1)
                sharkNextIndex = 0;
            else
                sharkNextIndex++;
            if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) reInputPwdDialog.cancel();
            onItemClick(null, null, sharkNextIndex, 0);
        }
    }

    @Override
    public void setUid(String uid) {
        this.did = uid;
    }

    @Override
    public void setOrientation(boolean isOrent) {
        isBackOrent = isOrent;

    }

    @Override
    public void setCameraName(String cameraName) {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = cameraName;
        msg.sendToTarget();
    }

    @Override
    public void setStutaView(int state) {
        // State 1 marks both listen buttons as selected without starting audio.
        if (state == 1) {
            takeListenBtn.setSelected(true);
            circle_take_listen_btn.setSelected(true);
        }

    }

    @Override
    public void resumeListenStatus(boolean isListenResume) {
        // Selects both listen buttons and restarts the indicator 1500 ms later. isListenResume
        // also makes the next frame post code 19 after 500 ms.
        if (isListenResume) {
            takeListenBtn.setSelected(true);
            circle_take_listen_btn.setSelected(true);
            mHandler.sendEmptyMessageDelayed(42, 1500);
        }
        this.isListenResume = isListenResume;

    }

    @Override
    public void showHeiTVSelect(boolean isShowHeiTVSelect) {
        this.isShowHeiTVSelect = isShowHeiTVSelect;
    }

    @Override
    public void setStateView(int state) {
        Message msg = mHandler.obtainMessage();
        msg.what = 40;
        msg.arg1 = state;
        msg.sendToTarget();
    }

    @Override
    public void ConfigurationOrientation(boolean isLand) {
        // Nothing happens when the requested orientation already matches. Otherwise it goes
        // through the same clicks as the user would.
        if (isLand == isFullSecreen) return;
        if (isLand) {
            this.onClick(findViewById(R.id.camera_full_screen_btn));
        } else {
            this.onClick(findViewById(R.id.back_btn_land));
        }
    }

    @Override
    public void setLightState(boolean isOpen) {
        // Only the selection of both light copies is updated; no callback is made.
        takeLightBtn.setSelected(isOpen);
        circle_take_light_btn.setSelected(isOpen);
    }
    @Override
    public void setSirenState(boolean isOpen) {
        takeSirenBtn.setSelected(isOpen);
        circle_take_siren_btn.setSelected(isOpen);
    }

    /**
     * 重置监听、录像、对讲等按钮的状态
     */
    @Override
    public void resetPushView() {
        // Turns off listen and recording by replaying clicks, so the callback gets the same events
        // as from a user tap. Talk is only deselected and cancelled through speakDialogcancel.
        if (takeListenBtn.isSelected()) {
            this.onClick(takeListenBtn);
        }
        if (circle_take_listen_btn.isSelected()) {
            this.onClick(circle_take_listen_btn);
        }
        if (takeVideoBtn.isSelected()) {
            this.onClick(takeVideoBtn);
        }
        if (circle_take_video_btn.isSelected()) {
            this.onClick(circle_take_video_btn);
        }
        if (takeSpeakBtn.isSelected()) {
            takeSpeakBtn.setSelected(false);
            speakDialogcancel();
        }
        if (circle_take_speak_new_btn.isSelected()) {
            circle_take_speak_new_btn.setSelected(false);
            speakDialogcancel();
        }
    }

    @Override
    public void setRedState(boolean isOpen) {
        takeRedBtn.setSelected(isOpen);
        circle_take_red_btn.setSelected(isOpen);
    }

    @Override
    public void isAlarmDevice(boolean isAlarmDevice) {
        this.isAlarmDevice = isAlarmDevice;
    }

    @Override
    public void showCameraEnlarge(boolean isCameraEnlargeView) {
        this.isCameraEnlargeView = isCameraEnlargeView;
    }

    @Override
    public void showCameraFocus(boolean isCameraFocusView) {
        this.isCameraFocusView = isCameraFocusView;
    }

    @Override
    public void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE choiceMultiple) {
        this.choiceMultiple = choiceMultiple;
        mHandler.sendEmptyMessage(16);
    }

    /**
     * 更新倍数
     *
     * @param zoomMulCmd
     */
    @Override
    public void updateZoomMultiple(int zoomMulCmd) {
        // Stored, then message 44 moves the dial and marks the step reported by the device.
        this.zoomMulCmd = zoomMulCmd;
        mHandler.sendEmptyMessage(44);
    }


    @Override
    public void setCancelEcho(boolean isCancelEcho) {
        this.cancelEcho = isCancelEcho;
        mHandler.sendEmptyMessage(29);
    }


    @Override
    public void cancelPanView() {
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            circleCtl(true);
        }


    }

    @Override
    public void cancelRouteView() {
        mTakeRouteView.setVisibility(View.GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            circleCtl(true);
        }
    }

    /**
     * 获取预置位数据
     */
    private void getPresetData(String cameraId) {
        // Opens the preset strip only in portrait, with no other pan panel open, on a loaded pan
        // device. Slots 1 to 5 are checked in order; the first without a stored picture goes to
        // panSetResetCruise and the method returns. If all five exist the strip is shown at once.
        // isOpenPresetView is set either way.
        if (isFullSecreen)
            return;
        if (mTakePresetView != null && mTakePresetView.isShown())
            return;
        if (mTakePanView != null && mTakePanView.isShown()) {
            return;
        }

        if (mTakeRouteView != null && mTakeRouteView.isShown()) {
            return;
        }
        if (isOpenPresetView) {
            return;
        }
        if (!isPan || !isLoaded)
            return;
        if (mViewCallBack != null) {
            for (int i = 0; i < 5; i++) {
                String fullFilePath = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
                if (fullFilePath == null) {
                    isOpenPresetView = true;
                    ((TakePanViewCallBack) mViewCallBack).panSetResetCruise(i + 1);
                    return;
                }
            }
            isOpenPresetView = true;
            updatePresetView(cameraId);
        }
    }

    /**
     * 刷新预置位数据
     */
    private void updatePresetView(String cameraId) {
        // Builds one entry for each slot with a stored picture, with keys cameraid, filePath and
        // index 1–5. It refreshes the open strip or opens it in place of the joystick and panel
        // with a one-second hint toast. Nothing happens in fullscreen, without a request, or with
        // no pictures.
        if (mTakePresetView == null || isFullSecreen || !isOpenPresetView)
            return;
        List<Map<String, Object>> dataList = null;
        boolean isExsit = false;
        for (int i = 0; i < 5; i++) {
            String filePath = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
            if (filePath != null) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                Map<String, Object> data = new HashMap<>();
                data.put("cameraid", cameraId);
                data.put("filePath", filePath);
                data.put("index", i + 1);
                isExsit = true;
                dataList.add(data);
            }


        }
        if (isExsit) {
            if (mTakePresetView.isShown()) {
                mTakePresetView.update(dataList, screenWidth);
            } else {
                circleCtl(false);
                mTakePresetView.setVisibility(View.VISIBLE);//预置位视图弹出
                mTakePresetView.clearView();
                mTakePresetView.show(dataList, screenWidth);//设置预置位视图缓存
                mTakePresetView.setmTakePresetViewCallBack((TakePresetViewCallBack) mViewCallBack);//实现预置位回调
                ToastUtils.showTopToast(getContext(), getContext().getResources().getString(com.common.R.string.preset_long_guide_text), 1000);

            }


        }
    }

    /**
     * 全屏设置预置位隐藏
     */
    public void fullSetPreset() {
        // Fullscreen drops the preset request and hides the strip, so returning to portrait does
        // not bring it back.
        isOpenPresetView = false;
        if (mTakePresetView != null && mTakePresetView.isShown())
            mTakePresetView.setVisibility(View.GONE);
    }

    /**
     * 取消预置位
     */
    @Override
    public void cancelPresetView() {
        // Clears the request flag, hides the strip and restores the door controls or the joystick
        // choice.
        isOpenPresetView = false;
        mTakePresetView.setVisibility(View.GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            circleCtl(true);
        }
    }

    @Override
    public void isC64SView(boolean isC64sView) {
        // Stored, then message 24 hides the privacy cover unless this flag is set.
        this.isC64sView = isC64sView;
        mHandler.sendEmptyMessage(24);
    }

    @Override
    public void showC64View(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.obj = isShow;
        msg.what = 22;
        msg.sendToTarget();
    }

    @Override
    public void updateC46sWatchPosition(int i) {
        privatePosition = i;
    }

    @Override
    public void isPowerDevice(boolean isPower) {
        this.isPower = isPower;
    }

    @Override
    public void isPowerInfo(String value, String status) {
        // Both strings are parsed with Integer.parseInt on the caller's thread. Non-numeric input
        // throws NumberFormatException before anything is posted.
        powerValue = Integer.parseInt(value);
        powerStatus = Integer.parseInt(status);
        LogTools.print("isPowerInfo....powerStatus:" + powerStatus + "------powerValue:" + powerValue);
        mHandler.sendEmptyMessage(23);
    }

    @Override
    public void relase() {
        // JPEG streams have their surfaces blanked and hidden. The reboot timer and pending
        // messages are dropped, and the callback is cleared, so later handler posts find no
        // receiver.
        if (isOldT) {
            videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
            mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
            videoSurfaceView.setVisibility(View.GONE);
            mPanoramaView.setVisibility(View.GONE);
        }

        releaseReboot();
        mHandler.removeCallbacksAndMessages(null);
        setICameraPlayViewCallBack(null);

    }

    @Override
    public void onClick(View v) {
        // Draw type and position used by the pictures button on the picture-camera renderer.
        int drawViewType = 4;
        int drawPosition = -1;
        // First switch, run only with a callback: navigation, quality, focus, zoom, guide and
        // route taps. The second switch further down runs only once isLiving is set.
        if (mViewCallBack!=null) {
            switch (v.getId()) {
                // Quality taps pass true so that changes needing a reboot open the confirmation
                // dialog first.
                case R.id.tv_qvga_super:
                case R.id.tv_qvga_super2:
                    changeLandQuilityTv(QVGA_SWITCH.qvga_super,true);
                    break;
                case R.id.tv_qvga:
                case R.id.tv_qvga2:
                    changeLandQuilityTv(QVGA_SWITCH.qvga,true);
                    break;
                case R.id.tv_vga:
                case R.id.tv_vga2:
                    changeLandQuilityTv(QVGA_SWITCH.vga,true);
                    break;
                case R.id.tv_lvga:
                case R.id.tv_lvga2:
                    changeLandQuilityTv(QVGA_SWITCH.lvga,true);
                    break;
                case R.id.cameraplay_quility_land_select:
                    rl_video_switch.setVisibility(View.VISIBLE);
                    break;
                case R.id.cameraplay_quility_vertical_select:
                    rl_video_switch_vertical.setVisibility(View.VISIBLE);
                    break;
                case R.id.rl_video_switch:
                    rl_video_switch.setVisibility(View.GONE);
                    break;
                // Leaving fullscreen: ends any talk, restores the portrait height (half the screen
                // for VR, otherwise the last frame-derived height), rebinds the portrait widgets
                // and shows the tips for 4 s. With isBackOrent set, the screen is finished
                // instead.
                case R.id.back_btn_land:
                    {
                        if (mViewCallBack == null) {
                            break;
                        }
                        if (isBackOrent) {
                            mViewCallBack.backFinish();
                        } else {
                            isFullSecreen = false;
                            if (takeSpeakBtn.isSelected()) {
                                listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                                mViewCallBack.takeSpeak(false, 0);
                                onClick(takeSpeakBtn);
                            }
                            if (circle_take_speak_new_btn.isSelected()) {
                                listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                                mViewCallBack.takeSpeak(false, 0);
                                onClick(circle_take_speak_new_btn);
                            }
                            mViewCallBack.changeFullSecreen(isFullSecreen);
                            if (isVrCameraView) {
                                Message message = mHandler.obtainMessage();
                                message.what = 11;
                                message.arg2 = screenHeight / 2;
                                message.sendToTarget();
                            } else {
                                Message message = mHandler.obtainMessage();
                                message.what = 11;
                                message.arg1 = -1;
                                message.arg2 = mVideoHeight2;
                                message.sendToTarget();
                            }

                            //去掉横屏下的所有按钮
                            landView.setVisibility(View.GONE);

                            changeLandViewId(false);


                            showVideoViewTips(true);
                            mHandler.removeMessages(18);
                            mHandler.sendEmptyMessageDelayed(18, 4000);
                        }
                        break;
                    }
                //全屏
                case R.id.camera_full_screen_btn:
                    {

                            // Entering fullscreen: hides the tips, makes the video MATCH_PARENT
                            // through code 11 with -1, rebinds the landscape widgets and schedules
                            // the tips' auto-hide.
                            showVideoViewTips(false);
                            isFullSecreen = true;
                            mHandler.removeMessages(18);
                            if (isFullSecreen) {
                                Message message = mHandler.obtainMessage();
                                message.what = 11;
                                message.arg1 = -1;
                                message.arg2 = -1;
                                message.sendToTarget();

                            }
                            mViewCallBack.changeFullSecreen(isFullSecreen);
                            //设置横屏图标可见
                            landView.setVisibility(View.VISIBLE);
                            changeLandViewId(true);

                            mHandler.sendEmptyMessageDelayed(18, 4000);
                        }
                        break;
                //返回键

                case com.pay.library.R.id.back_btn:
                    if (mViewCallBack!=null) {
                        mViewCallBack.backFinish();
                    }
                    break;
                // Before opening settings, listen is stopped, or else talk. The callback is told
                // whether listen was on.
                case com.pay.library.R.id.sub_icon:
                case R.id.setting_btn:
                    {
                        if (mViewCallBack != null) {
                            boolean openListen = false;
                            if (takeListenBtn.isSelected()) {
                                onClick(takeListenBtn);
                                openListen = true;
                            } else {
                                if (takeSpeakBtn.isSelected()) {
                                    onClick(takeSpeakBtn);
                                }
                            }
                            mViewCallBack.clickSubBtn(openListen);
                        }
                    }
                    break;

                case R.id.yun_btn:
                    {
                        if (mViewCallBack != null) {
                            mViewCallBack.openYunVideo();
                        }
                    }
                    break;
                case R.id.videoSurface:
                    showVideoViewTips(!speedTv.isShown());
                    break;
                // Each zoom step tap sends only when the step changes. setZoomMultipleView redraws
                // the steps and sends them by multiple type.
                case R.id.zoom1_icon:
                    if (zoomMulCmd != 1) {
                        zoomMulCmd = 1;
                        setZoomMultipleView(zoomMulCmd);
                    }
                    break;
                case R.id.zoom2_icon:
                    if (zoomMulCmd != 2) {
                        zoomMulCmd = 2;
                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.zoom4_icon:
                    if (zoomMulCmd != 4) {
                        zoomMulCmd = 4;
                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.zoom3_icon:
                    if (zoomMulCmd != 3) {
                        zoomMulCmd = 3;
                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.zoom5_icon:
                    if (zoomMulCmd != 5) {
                        zoomMulCmd = 5;

                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.preset_guide_layout:
                    guidePreset(false);
                    break;
                // With one button left, the next arrow gets its final image. Once the queue is
                // empty the guide closes and the preference is cleared, so it never shows again.
                case R.id.guide_next_btn:
                    if (guideList.size()>0) {
                        if (guideList.size() == 1) {
                            guideNext.setImageResource(R.drawable.guide_hand_next_);
                        }
                        moveGuideHand(guideList.get(0));
                    }else{
                            guideView.setVisibility(View.GONE);
                            MySharedPreferenceUtil.putBoolean(getContext(), "guide_hand_show", false);
                    }
                    break;
                // Focus and zoom taps send the step code with 1 at once, and 500 ms later code 15
                // sends a follow-up with arg1 and 0. Both focus directions use 16 as the follow-up
                // code.
                case R.id.no_focus_icon:
                    //远
                case R.id.no_focus_icon_old:
                    mViewCallBack.controlC34(20, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 16;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.focus_icon:
                    //进
                case R.id.focus_icon_old:
                    mViewCallBack.controlC34(19, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 16;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.no_zoom_icon:
                    //缩
                case R.id.no_zoom_icon_old:
                    mViewCallBack.controlC34(17, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 17;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.zoom_icon:
                    //放
                case R.id.zoom_icon_old:
                    mViewCallBack.controlC34(18, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 18;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                // Asks the callback to flip the laser. The icon changes only when upLaserStateView
                // reports the new state.
                case R.id.iv_laser:
                case R.id.iv_laser_land:
                    if (mViewCallBack != null) {
                        mViewCallBack.setLaserState1(!isOpenLaser);
                    }
                    break;
                // In portrait the route panel replaces the joystick and panel. The callback is
                // cast to TakeRouteViewCallBack.
                case R.id.iv_route:
                    if (!isFullSecreen) {
                        circleCtl(false);
                        mTakeRouteView.setVisibility(View.VISIBLE);
                        mTakeRouteView.show(TakeRouteView.CHOICE_TYPE.no);
                        mTakeRouteView.setmTakePanDialogCallBackCallBackCallBack(((TakeRouteViewCallBack) mViewCallBack));
                    }
                    break;
                // In fullscreen the route dialog is built on first use and anchored to this view.
                case R.id.iv_route_land:
                    if (isFullSecreen) {
                        showVideoViewTips(false);
                        if (mTakeRouteDialog == null) {
                            mTakeRouteDialog = new TakeRouteDialog(getContext(), ((TakeRouteViewCallBack) mViewCallBack));
                        }
                        //只有全屏可以点击
                        mTakeRouteDialog.showAtLocation(this, TakeRouteView.CHOICE_TYPE.no);
                    }
                    break;
                default:
                    break;
            }
        }

        // Capture, talk and device buttons act only after the first frame, and they call the
        // callback without checking it first.
        if (isLiving)
        switch (v.getId()) {
            // JPEG streams hand the last decoded bitmap to the callback. Both toasts are shown
            // right after the request.
            case R.id.take_photo_btn:
            case R.id.circle_take_photo_btn:
                if (this.isOldT) {
                    mViewCallBack.takePhoto(oldTbitmap);
                } else {
                    mViewCallBack.takePhoto();
                }
                mHandler.sendEmptyMessage(12);
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takepic_ok), Toast.LENGTH_SHORT).show();
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.success_save_to_sd), Toast.LENGTH_LONG).show();
                break;
            case R.id.take_video_btn:
            case R.id.circle_take_video_btn:
                {
                    // Either record button toggles its own selection and the shared timer layer.
                    // The callback receives the new state.
                    View videoBtn = v.getId() == R.id.take_video_btn ? takeVideoBtn : circle_take_video_btn;
                    videoBtn.setSelected(!videoBtn.isSelected());
                    if (videoBtn.isSelected()) {
                        recordTimeView.setVisibility(View.VISIBLE);
                        recordTimer.setBase(SystemClock.elapsedRealtime());
                        recordTimer.start();
                        Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takevideo_begin), Toast.LENGTH_LONG).show();
                    } else {
                        recordTimer.stop();
                        recordTimeView.setVisibility(View.GONE);
                        Toast.makeText(getContext(),
                                getResources().getString(com.common.R.string.ptz_takevideo_end)
                                        + getResources().getString(com.common.R.string.susave_video_to_sd), Toast.LENGTH_LONG).show();
                    }
                    if (mViewCallBack != null && videoBtn != null) {
                        mViewCallBack.takeVideo(videoBtn.isSelected());
                    }
                }
                break;
            case R.id.take_siren_btn:
            case R.id.take_siren_btn2_ll2:
            {
                takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
                mViewCallBack.takeSiren(takeSirenBtn.isSelected());
            }
            break;
            case R.id.circle_take_siren_btn:
            {
                circle_take_siren_btn.setSelected(!circle_take_siren_btn.isSelected());
                mViewCallBack.takeSiren(circle_take_siren_btn.isSelected());
            }
            break;
            // In portrait the inline pan panel replaces the joystick and the laser state is
            // requested; in fullscreen the pan dialog is used. The motor flag is 0 for all, 1 for
            // up_down and 2 for let_right.
            case R.id.take_pan_btn:
            case R.id.circle_take_pan_btn:
            case R.id.take_pan_btn_ll2:
            //云台
                if (isFullSecreen) {
                    showVideoViewTips(false);
                }
                if (mTakePanDialog == null) {
                    mTakePanDialog = new TakePanDialog(getContext(), (TakePanViewCallBack) mViewCallBack);
                }
                int motor = 0;
                if (motorChoice == MOTOR_CHOICE.all) {
                    motor = 0;
                } else if (motorChoice == MOTOR_CHOICE.let_right) {
                    motor = 2;
                } else if (motorChoice == MOTOR_CHOICE.up_down) {
                    motor = 1;
                }
                if (!isFullSecreen) {
                    circleCtl(false);
                    mTakePanView.show(isC64sView, privatePosition, isShowPrivacy, isLaser, isOpenLaser, motor);
                    mTakePanView.setmTakePanDialogCallBackCallBackCallBack((TakePanViewCallBack) mViewCallBack);
                    if (mViewCallBack != null) {
                        mViewCallBack.getLaserState();
                    }
                } else {
                    mTakePanDialog.showAtLocation(isC64sView, this, privatePosition, isShowPrivacy, motor);
                }
                break;


            case R.id.take_light_btn:
            case R.id.take_light_btn2_ll2:
                takeLightBtn.setSelected(!takeLightBtn.isSelected());
                mViewCallBack.takeLight(takeLightBtn.isSelected());
                break;
            case R.id.circle_take_light_btn:
                circle_take_light_btn.setSelected(!circle_take_light_btn.isSelected());
                mViewCallBack.takeLight(circle_take_light_btn.isSelected());
                break;

            case R.id.take_red_btn:
            case R.id.take_red_btn2_ll2:
                takeRedBtn.setSelected(!takeRedBtn.isSelected());
                mViewCallBack.takeRed(takeRedBtn.isSelected());
                break;
            case R.id.circle_take_red_btn:
                circle_take_red_btn.setSelected(!circle_take_red_btn.isSelected());
                mViewCallBack.takeRed(circle_take_red_btn.isSelected());
                break;
            // Panorama: a non-zero get180Open first triggers doubleClick, then cruising starts.
            // Picture camera: the expanded view is switched on before cruising.
            case R.id.camera_cruise_btn:
                //巡航
                cruiseBtn.setSelected(!cruiseBtn.isSelected());
                if (!isPictureCameraView) {
                    if (cruiseBtn.isSelected()) {
                        if (mFisheyeRenderer.get180Open() != 0) {
                            mPanoramaView.doubleClick();
                        }
                        mFisheyeRenderer.StartCruise();
                    } else {
                        mFisheyeRenderer.StopCruise();
                    }
                } else {
                    if (cruiseBtn.isSelected()) {
                        if (!mFisheyeC61SRenderer.IsExpandView()) {
                            mFisheyeC61SRenderer.setExpandView(true);
                        }
                        mFisheyeC61SRenderer.StartCruise();
                    } else {
                        mFisheyeC61SRenderer.StopCruise();
                    }
                }
                break;
            //预览
            case R.id.camera_pictures_btn:
                picturesBtn.setSelected(!picturesBtn.isSelected());
                if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
                    mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected() ? drawPosition : 0);
                } else {
                    mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected() ? drawViewType : 0);
                }
                break;
            case R.id.take_speak_btn:
            case R.id.circle_take_speak_btn_new:
            case R.id.take_speak_btn_ll4:
                {
                    // Three modes. With cancelEcho, a tap toggles full-duplex talk, forcing listen
                    // on and locking the listen buttons. In fullscreen a tap toggles talk.
                    // Otherwise talking is hold-to-talk through the touch listener, and a click
                    // within 1 s of the press shows the hold-to-talk tip.
                    boolean isCircleSpeak = v.getId() == R.id.circle_take_speak_btn_new;
                    View speakBtn = isCircleSpeak ? circle_take_speak_new_btn : takeSpeakBtn;
                    View listenBtn = isCircleSpeak ? circle_take_listen_btn : takeListenBtn;
                    if (cancelEcho) {
                        speakBtn.setSelected(!speakBtn.isSelected());
                        if (speakBtn.isSelected()) {
                            // Records whether listen was already on, so that ending the call knows
                            // whether to turn it off again.
                            cancelEchoSaveListen = listenBtn.isSelected();//需要记录状态 之前的是否是选择的
                            if (!listenBtn.isSelected()) {
                                listenBtn.setSelected(true);
                                mViewCallBack.takeListen(true);
                            } else {
                                listenIcon.setVisibility(View.VISIBLE);
                            }
                            landView.findViewById(R.id.take_listen_btn).setClickable(false);
                            listenBtn.setClickable(false);
                            listenIcon.setBackgroundResource(R.drawable.double_speak);
                            listenIcon.setVisibility(View.VISIBLE);
                        } else {
                            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                            listenBtn.setClickable(true);
                            landView.findViewById(R.id.take_listen_btn).setClickable(true);
                            // Listen is turned off only if toggle talk turned it on; otherwise the
                            // listen animation simply resumes.
                            if (!cancelEchoSaveListen) {
                                listenIcon.setVisibility(View.GONE);
                                listenBtn.setSelected(false);
                                mViewCallBack.takeListen(false);
                            } else {
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            }


                        }
                        mViewCallBack.takeSpeak(speakBtn.isSelected(), 1);
                    } else if (isFullSecreen) {
                        speakBtn.setSelected(!speakBtn.isSelected());
                        if (speakBtn.isSelected()) {
                            if (listenBtn.isSelected()) {
                                listenBtn.setSelected(false);
                            }
                            startSpeakTouch();
                            listenIcon.setVisibility(View.VISIBLE);
                        } else {
                            stopSpeakTouch();
                            //隐藏动画
                            listenIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (System.currentTimeMillis() - touchSpeakBtnTime <= 1000) {
                            Toast toast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.speak_btn_click_tip), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
                break;
            case R.id.take_listen_btn:
            case R.id.circle_take_listen_btn:
                {
                    // Turning listen on ends talk first. Turning it off resets the saved echo
                    // state and rewinds the indicator to its first frame.
                    boolean isCircleListen = v.getId() == R.id.circle_take_listen_btn;
                    View listenBtn = isCircleListen ? circle_take_listen_btn : takeListenBtn;
                    View speakBtn = isCircleListen ? circle_take_speak_new_btn : takeSpeakBtn;
                    listenBtn.setSelected(!listenBtn.isSelected());
                    if (listenBtn.isSelected()) {
                        if (speakBtn.isSelected()) {//點擊監聽時，說話按鈕是選中狀態，修改icon
                            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                            speakBtn.setSelected(false);

                            mViewCallBack.takeSpeak(false,0);
                        }
                        listenIcon.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) listenIcon.getBackground()).start();
                    } else {
                        cancelEchoSaveListen = false;//取消监听 可以重置状态
                        listenIcon.setVisibility(View.GONE);
                        if (isCircleListen) {
                            ((AnimationDrawable) listenIcon.getBackground()).stop();
                            ((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
                        } else {
                            try {
                                ((AnimationDrawable) listenIcon.getBackground()).stop();
                                ((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
                            } catch (Exception e) {

                            }
                        }
                    }
                    mViewCallBack.takeListen(listenBtn.isSelected());
                }
                break;
        }


    }

    /**
     * Shows the laser controls only for laser devices. Before loading, the loading image is shown
     * and a laser joystick's background is not made explicit. Once loaded, the image follows
     * isOpenLaser. Icons are scaled to the small-button size when it is known.
     */
    private void setLaser() {
        iv_laser.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        iv_laser_land.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        cameraplay_c38s_land_layout.setVisibility(isLaser ? View.VISIBLE : View.GONE);
        if (isLoaded) {
            mCircleTouchView.setBgExplicitMode(true);
            if (isOpenLaser) {
                if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                    iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.doudou_enable_ch, smallCircleWidth, smallCircleHeight));
                } else {
                    iv_laser.setImageResource(R.drawable.doudou_enable_ch);
                }
                iv_laser_land.setImageResource(R.drawable.doudou_land_down_ch);
            } else {
                if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                    iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.doudou_disable_ch, smallCircleWidth, smallCircleHeight));
                } else {
                    iv_laser.setImageResource(R.drawable.doudou_disable_ch);
                }
                iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
            }
        } else {
            if (isLaser) {
                mCircleTouchView.setBgExplicitMode(false);
            }
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.doudou_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_laser.setImageResource(R.drawable.doudou_loading_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }
    }

    /**
     * The route icon shares the laser flag for its visibility and switches from its loading image
     * to its ready image once loaded.
     */
    private void setRoute() {
        iv_route.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        iv_route_land.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        if (isLoaded) {
            mCircleTouchView.setBgExplicitMode(true);
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.route_up_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_route.setImageResource(R.drawable.route_up_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        } else {
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.route_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_route.setImageResource(R.drawable.route_loading_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        }
    }

    /**
     * Scales the talk shortcut to the small-button size when it is known.
     */
    private void setPhone() {
        if (smallCircleWidth != 0 && smallCircleHeight != 0) {
            iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
        } else {
            iv_phone.setImageResource(R.drawable.phone_circle_view_press);
        }
    }

    /**
     * Runs once, in door mode only. It makes sure the qvga or 4k label sits in the landscape
     * select slot, swapping it with tv2 or otherwise with tv1, and saves quality 1. If the label
     * is already in the slot, quality 1 is saved only when the stream has fewer than 720 lines.
     */
    private void changeLandQuilityTvInit() {
        if (quilityInit) return;
        quilityInit = true;
        if (isDB1vView) {
            TextView tv0 = landView.findViewById(R.id.cameraplay_quility_land_select);
            String s0 = tv0.getText().toString();
            if (s0.equals(getResources().getString(com.common.R.string.qvga)) || s0.equals("4k")) {
                if (mVideoQulityHeight < 720) {
                    if (mViewCallBack != null)
                        mViewCallBack.saveQulity(1);
                }
                return;
            }
            TextView tv2 = landView.findViewById(R.id.cameraplay_quility_land_tv2);
            String s2 = tv2.getText().toString();
            if (s2.equals(getResources().getString(com.common.R.string.qvga)) || s2.equals("4k")) {
                tv0.setText(s2);
                tv2.setText(s0);
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(1);
            } else {
                TextView tv1 = landView.findViewById(R.id.cameraplay_quility_land_tv1);
                tv0.setText(tv1.getText().toString());
                tv1.setText(s0);
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(1);
            }
        }
    }

    /**
     * Resets the progress overlay to 0% and schedules a new tick task each second, starting now,
     * on the shared Timer. It must not run after releaseReboot has cancelled that Timer.
     */
    private void startReboot() {
        rl_video_switch.setVisibility(View.GONE);
        reboot_progress_whole_linear.setVisibility(View.VISIBLE);
        imib_progress_progress.setProgress(0);
        imib_progress_linear.setVisibility(View.VISIBLE);
        imib_progress_tv2.setText("0%");
        imib_progress_iv.setVisibility(View.GONE);
        SEARCHTIMES = 0;
        mRebootTimerTask = new RebootTimerTask();
        rebootTimer.schedule(mRebootTimerTask, 0, 1000);
    }

    /**
     * Hides the overlay and cancels the current task while keeping the Timer for the next reboot.
     */
    private void stopReboot() {
        reboot_progress_whole_linear.setVisibility(View.GONE);
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    /**
     * Final cleanup: after this, startReboot cannot schedule again.
     */
    private void releaseReboot() {
        if (rebootTimer != null) {
            rebootTimer.cancel();
            rebootTimer = null;
        }
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    private void initQuilityTv() {
        mSwitchDialog = new SwitchDialog(getContext());
        mSwitchDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int intent, int state) {
                // intent 2 is the reboot confirmation. States 0–3 and 6 apply the pending quality
                // and show progress. State 4 also sets the device video format to 0 and reboots
                // it. State 5 sets the format and reboots without applying the pending quality.
                // intent 1 and 3 with state 5 call mstarReset and backFinish.
                if (intent == 2) {
                    if (state == 1 || state == 0) {
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                    } else if (state == 2 || state == 3) {
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                    } else if (state == 4) {
                        String pwd = LocalCameraData.getCameraPwd(did);
                        LogTools.debug("play", "reboot： did=" + did + ", pwd=" + pwd + ", H.265-->H.264");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 0);
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                        NativeCaller.PPPPRebootDevice(did);
                    } else if (state == 5) {
                        String pwd = LocalCameraData.getCameraPwd(did);
                        LogTools.debug("play", "reboot： did=" + did + ", pwd=" + pwd + ", H.265-->H.264");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 0);
                        startReboot();
                        NativeCaller.PPPPRebootDevice(did);
                    } else if (state == 6) {
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                    }
                } else if (intent == 1) {
                    if (state == 5) {
                        if (mViewCallBack != null)
                            mViewCallBack.mstarReset();
                    }
                } else if (intent == 3) {
                    if (state == 5) {
                        if (mViewCallBack != null)
                            mViewCallBack.backFinish();
                    }
                }
            }
        });
    }

    /**
     * Applies a quality choice, or defers it to the switch dialog. The choice is always stored in
     * qvgaSwitchBackup first, so the dialog callback can apply it later by calling here with
     * showMstarReboot false, which skips the dialogs. Choosing the current quality does nothing.
     * Saved codes: super 100, qvga 1, vga 2, lvga 4.
     */
    private void changeLandQuilityTv(QVGA_SWITCH qvgaSwitch, boolean showMstarReboot) {
        qvgaSwitchBackup = qvgaSwitch;
        if (this.qvgaSwitch == qvgaSwitchBackup) {
            return;
        }
        // Super needs the dialog, variant 1 with human motion or 0 without, when the pixel mode
        // flag is off and the tap came from the menu.
        if (qvgaSwitchBackup == QVGA_SWITCH.qvga_super) {
            if (!mPixelCurrent && showMstarReboot) {
                mSwitchDialog.showDialog(isHumanMotion ? 1 : 0);
            } else {
                this.qvgaSwitch = qvgaSwitchBackup;
                tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                tv_qvga_super2.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));
                selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
                selectQTv2.setText(getResources().getString(com.common.R.string.qvga_super));
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(100);
                if (SystemVer.isVO2(getSystemVer(did))) {
                    selectQTV.setText("4k");
                    selectQTV3.setText("4k");
                    tv_qvga.setText("4k");
                    tv_qvga2.setText("4k");
                }
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.qvga) {
            LogTools.debug("play", "reboot： did=" + did + ", qvgaSwitch=" + this.qvgaSwitch + ", reboot=" + showMstarReboot);
            // Going from vga to qvga from the menu on a device where DualConfig.isMStarH265 is
            // true opens variant 4. Its confirmation changes the video format and reboots.
            if (this.qvgaSwitch == QVGA_SWITCH.vga && showMstarReboot && DualConfig.isMStarH265(did)) {
                mSwitchDialog.showDialog(4);
                return;
            }
            // With the pixel mode flag on, a qvga tap from the menu opens variant 3 or 2 instead
            // of switching.
            if (mPixelCurrent && showMstarReboot) {
                mSwitchDialog.showDialog(isHumanMotion ? 3 : 2);
            } else {
                this.qvgaSwitch = qvgaSwitchBackup;
                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(1);
                if (SystemVer.isVO2(getSystemVer(did))) {
                    selectQTV.setText("4k");
                    selectQTV3.setText("4k");
                    tv_qvga.setText("4k");
                    tv_qvga2.setText("4k");
                }
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.vga) {
            // vga and lvga switch at once without a dialog.
            this.qvgaSwitch = qvgaSwitchBackup;
            tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
            tv_qvga.setTextColor(getResources().getColor(R.color.white));
            tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
            tv_lvga.setTextColor(getResources().getColor(R.color.white));
            selectQTV.setText(getResources().getString(com.common.R.string.vga));
            tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
            tv_qvga2.setTextColor(getResources().getColor(R.color.white));
            tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
            tv_lvga2.setTextColor(getResources().getColor(R.color.white));
            selectQTV3.setText(getResources().getString(com.common.R.string.vga));
            if (mViewCallBack != null)
                mViewCallBack.saveQulity(2);
        } else if (qvgaSwitchBackup == QVGA_SWITCH.lvga) {
            this.qvgaSwitch = qvgaSwitchBackup;
            tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
            tv_qvga.setTextColor(getResources().getColor(R.color.white));
            tv_vga.setTextColor(getResources().getColor(R.color.white));
            tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
            selectQTV.setText(getResources().getString(com.common.R.string.lvga));
            tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
            tv_qvga2.setTextColor(getResources().getColor(R.color.white));
            tv_vga2.setTextColor(getResources().getColor(R.color.white));
            tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
            selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
            if (mViewCallBack != null)
                mViewCallBack.saveQulity(4);
        }
    }
	/**横竖屏 ID Change*/
	protected void changeLandViewId(boolean isLand){

		// Snapshots texts, selection and visibility from the widgets currently referenced, because
		// the fields are about to be pointed at the other orientation's copies.
		String titleString = titleTv.getText().toString();
		String speedString = speedTv.getText().toString();
		String qulityString = qulityTV.getText().toString();

		boolean lightSelected = takeLightBtn.isSelected();
		boolean circle_lightSelected = circle_take_light_btn.isSelected();
		boolean sirenSelected = takeSirenBtn.isSelected();
		boolean circle_sirenSelected = circle_take_siren_btn.isSelected();
		boolean redSelected = takeRedBtn.isSelected();
		boolean circle_redSelected = circle_take_red_btn.isSelected();
		boolean picturesSelected = picturesBtn.isSelected();
		boolean cruiseSelected = cruiseBtn.isSelected();
		boolean listenSelected = takeListenBtn.isSelected();
		boolean circle_listenSelected = circle_take_listen_btn.isSelected();
		boolean videoSelected = takeVideoBtn.isSelected();
		boolean circle_videoSelected = circle_take_video_btn.isSelected();
		boolean speakSelected = takeSpeakBtn.isSelected();
		boolean circle_speakSelected = circle_take_speak_new_btn.isSelected();

		int takeLightVi = takeLightBtn.getVisibility();
		int takeSirenVi = takeSirenBtn.getVisibility();
		int takeListenVi = takeListenBtn.getVisibility();
		int takeSpeakVi = takeSpeakBtn.getVisibility();
		int takePanVi = takePanBnt.getVisibility();
		int takeRedVi = takeRedBtn.getVisibility();
        // The human icon is hidden on the old widget and shown again on the new one after the
        // swap.
        showHuman(false);
        
		if (isLand) {
			topView.setVisibility(View.GONE);
			
			titleTv = (TextView) landView.findViewById(R.id.camera_name_land);
		    titleTv.setText(titleString);
		    
		    speedTv = (TextView) landView.findViewById(R.id.camera_speed_land);
			speedTv.setText(speedString);

			power_layout = (RelativeLayout) landView.findViewById(R.id.power_layout_land);	
			 camera_power = (TextView) landView.findViewById(R.id.camera_power_land);
			 camera_power_in = (ImageView) landView.findViewById(R.id.camera_power_in_land);

			qulityTV = (TextView) landView.findViewById(R.id.camera_qulity_land);
			qulityTV.setText(qulityString);

			takePhotoBtn = (ImageButton)  landView.findViewById(R.id.take_photo_btn);
			takeVideoBtn = (ImageButton) landView.findViewById(R.id.take_video_btn);
			takeListenBtn = (ImageButton) landView.findViewById(R.id.take_listen_btn);
			takeSpeakBtn = (ImageButton) landView.findViewById(R.id.take_speak_btn);
		    takePanBnt = (ImageButton) landView.findViewById(R.id.take_pan_btn);
		    cruiseBtn = (Button)landView.findViewById(R.id.camera_cruise_btn);

		    camera_human_btn = (ImageView) landView.findViewById(R.id.camera_human_btn_land);

		    // In landscape the cruise button follows the VR flag and the pictures button follows
		    // the picture-camera flag.
		    if (isVrCameraView) {
		    	cruiseBtn.setVisibility(View.VISIBLE);
			}else {
				cruiseBtn.setVisibility(View.GONE);
			}
		    picturesBtn = (Button)landView.findViewById(R.id.camera_pictures_btn);

		    if (isPictureCameraView) {
		    	picturesBtn.setVisibility(View.VISIBLE);
		    }else {
		    	picturesBtn.setVisibility(View.GONE);
			}
		    picturesBtn = (Button)landView.findViewById(R.id.camera_pictures_btn);

		    takeLightBtn = (ImageButton)landView.findViewById(R.id.take_light_btn);//开灯
            takeSirenBtn = (ImageButton)landView.findViewById(R.id.take_siren_btn);//报警
            takeRedBtn = (ImageButton)landView.findViewById(R.id.take_red_btn);//红灯

            // Tells circleShow to reuse the stored joystick bounds on its next layout pass.
            changeLand = true;

            // Hides the joystick and panel in landscape, along with any open pan or route panel
            // and the preset strip.
            circleCtl(false);
			
			if (mTakePanView!=null && mTakePanView.isShown() ) {
				mTakePanView.setVisibility(View.GONE);
			}
			if (mTakeRouteView!=null && mTakeRouteView.isShown()) {
				mTakeRouteView.setVisibility(View.GONE);
			}
            fullSetPreset();
			takeLightBtn.setVisibility(takeLightVi);
            takeSirenBtn.setVisibility(takeSirenVi);
            takeListenBtn.setVisibility(takeListenVi);
			takeSpeakBtn.setVisibility(takeSpeakVi);
			takePanBnt.setVisibility(takePanVi);
			takeRedBtn.setVisibility(takeRedVi);

			// Landscape has a single row, so each button is selected if either of its portrait
			// copies was.
			takeVideoBtn.setSelected(videoSelected || circle_videoSelected);
			takeSpeakBtn.setSelected(speakSelected || circle_speakSelected);
			takeListenBtn.setSelected(listenSelected || circle_listenSelected);
			takeLightBtn.setSelected(lightSelected || circle_lightSelected);
            takeSirenBtn.setSelected(sirenSelected || circle_sirenSelected);
            takeRedBtn.setSelected(redSelected || circle_redSelected);
            showHuman(true);//橫豎屏切換，人體侦测是否展示状态没有变化

		}else {
			topView.setVisibility(View.VISIBLE);

		    titleTv = (TextView) findViewById(com.pay.library.R.id.title_tv);
			speedTv = (TextView) findViewById(R.id.camera_speed);
			
			power_layout = (RelativeLayout) findViewById(R.id.power_layout);
			 camera_power = (TextView) findViewById(R.id.camera_power);
			 camera_power_in = (ImageView) findViewById(R.id.camera_power_in);

			speedTv.setText(speedString);
			qulityTV = (TextView) findViewById(R.id.camera_qulity);
			qulityTV.setText(qulityString);


			// Door mode or the normal portrait widgets come back first. Then pan, light, siren and
			// red follow whichever of their two rows is visible.
			if (isDB1vView) {
				isDB1View(true);
			}else {
				isDB1View(false);
			}
            if(findViewById(R.id.take_pan_btn_ll2).getVisibility()==View.VISIBLE){
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
            }else{
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);
            }
            if(findViewById(R.id.take_light_btn2_ll2).getVisibility()==View.VISIBLE){
                takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
            }else{
                takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
            }
            if(findViewById(R.id.take_siren_btn2_ll2).getVisibility()== View.VISIBLE){
                takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
            }else{
                takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
            }
            if(findViewById(R.id.take_red_btn2_ll2).getVisibility()==View.VISIBLE){
                takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
            }else{
                takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn);
            }

			cruiseBtn = (Button)findViewById(R.id.camera_cruise_btn);
			picturesBtn = (Button)findViewById(R.id.camera_pictures_btn);

            camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);

			// Talk ends on leaving fullscreen, so the talk indicator is removed.
			if (speakSelected) {
				listenIcon.setVisibility(View.GONE);
			}

			// Selection goes back only to the row in use, and talk is always cleared.
			if (isCircle) {
                circle_take_video_btn.setSelected(videoSelected);
                circle_take_speak_new_btn.setSelected(false);
                circle_take_listen_btn.setSelected(listenSelected);
                circle_take_light_btn.setSelected(lightSelected);
                circle_take_siren_btn.setSelected(sirenSelected);
                circle_take_red_btn.setSelected(redSelected);
            }else {
                takeVideoBtn.setSelected(videoSelected);
                takeSpeakBtn.setSelected(false);
                takeListenBtn.setSelected(listenSelected);
                takeLightBtn.setSelected(lightSelected);
                takeSirenBtn.setSelected(sirenSelected);
                takeRedBtn.setSelected(redSelected);

			}
		}
        // The panorama buttons keep their selection across the swap.
        picturesBtn.setSelected(picturesSelected);
        cruiseBtn.setSelected(cruiseSelected);
        // Redraws the battery badge and resolution tip on the new widgets.
        mHandler.sendEmptyMessage(23);
        mHandler.sendEmptyMessage(5);
	}
	/**DB1 适配处理*/
	protected void findDB1ViewId(){
		
		// Points the four core buttons at the door layout copies, so clicks and state setters act
		// on them.
		takePhotoBtn = (ImageButton)  db1ControlView.findViewById(R.id.take_photo_btn);
		takeVideoBtn = (ImageButton) db1ControlView.findViewById(R.id.take_video_btn);
		takeListenBtn = (ImageButton) db1ControlView.findViewById(R.id.take_listen_btn);
		takeSpeakBtn = (ImageButton) db1ControlView.findViewById(R.id.take_speak_btn);
	}

    /**
     * Shows the human-detection icon only when the device supports it and detection is on,
     * animating it while a person is detected. Hiding stops and drops the animation before hiding
     * the icon.
     */
    private void showHuman(boolean isShow){
        if(isShow){
            if(isHuman){//是人体侦测机型
                if(humanOpen){
                    camera_human_btn.setVisibility(View.VISIBLE);
                    if(humanStatus){
                        camera_human_btn.setBackgroundResource(R.drawable.mc_human);
                        animationDrawable = (AnimationDrawable) camera_human_btn.getBackground();
                        // Starting is posted to the main thread, after the background has been
                        // set.
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(animationDrawable!=null) {
                                    animationDrawable.start();
                                }
                            }
                        });
                    }else{
                        camera_human_btn.setBackgroundResource(R.drawable.device_human_ic);
                    }
                }
            }
        }else{
            if(humanStatus){
                try {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                animationDrawable = null;
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            camera_human_btn.setVisibility(View.GONE);
        }

    }

	/**显示播放界面按钮*/
	private void showVideoViewTips(boolean isShow){


		// Portrait: toggles speed, fullscreen, shadows, the human icon and the panorama buttons;
		// the quality badge is only ever hidden. Landscape: toggles the top, quality and control
		// bars. When hiding in landscape, the focus and zoom panel and the dial come back if
		// available, and View.INVISIBLE, value 4, equals the fullscreen system UI flag.
		if (!isFullSecreen) {
			
			if (isShow) {
				speedTv.setVisibility(View.VISIBLE);
                showHuman(true);
				fullscreenBtn.setVisibility(View.VISIBLE);
				if (mVideoQulityHeight<1080) {
					qulityTV.setVisibility(View.INVISIBLE);
				}
				if (isVrCameraView) {
					cruiseBtn.setVisibility(View.VISIBLE);
				}else {
					cruiseBtn.setVisibility(View.GONE);
				}


				if (isPictureCameraView) {
					picturesBtn.setVisibility(View.VISIBLE);
				}else {
					picturesBtn.setVisibility(View.GONE);
				}
				if (nameTv!=null) {
					nameTv.setVisibility(View.VISIBLE);
				}
				shadowTop.setVisibility(View.VISIBLE);
				shadowBottom.setVisibility(View.VISIBLE);

			}else {
				speedTv.setVisibility(View.GONE);
				qulityTV.setVisibility(View.GONE);
				cruiseBtn.setVisibility(View.GONE);
				picturesBtn.setVisibility(View.GONE);
                showHuman(false);

				fullscreenBtn.setVisibility(View.GONE);
				if (nameTv!=null) {
					nameTv.setVisibility(View.GONE);
				}
				shadowTop.setVisibility(View.GONE);
                rl_video_switch_vertical.setVisibility(View.GONE);
				shadowBottom.setVisibility(View.GONE);
			}
			
		}else {
			if (isShow) {
				landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(android.view.View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(android.view.View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(android.view.View.VISIBLE);
                showHuman(true);

                landView.findViewById(R.id.c34_control).setVisibility(View.GONE);//隐藏摄像机聚焦
                showPositionMulCircle(false, false);

                if(isLaser){
                    cameraplay_c38s_land_layout.setVisibility(android.view.View.VISIBLE);
                }
				setSystemUiVisibility(View.VISIBLE);
			}else {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(View.GONE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(android.view.View.GONE);

				landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(android.view.View.GONE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(android.view.View.GONE);
                showHuman(false);
                cameraplay_c38s_land_layout.setVisibility(android.view.View.GONE);
                if(isCameraFocusView||isCameraEnlargeView||choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no){
                    landView.findViewById(R.id.c34_control).setVisibility(View.VISIBLE);
                    if(choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul
                            || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul){
                        showPositionMulCircle(true, false);
                    }
                }

				setSystemUiVisibility(View.INVISIBLE);
			}
		}
	}

	/** 对讲弹框 回调功能 */
	@Override
	public void speakDialogcancel() {
		//取消弹框--disSpeak
		takeSpeakBtn.setSelected(false);
		
		circle_take_speak_new_btn.setSelected(false);
		
		// Ending talk from the dialog resumes listening in portrait if a listen button is still
		// selected. Otherwise listen stops and the indicator is rewound to its first frame.
		if(!isFullSecreen&&(takeListenBtn.isSelected()||circle_take_listen_btn.isSelected())) {//开启监听
			if (mViewCallBack!=null) {
				mViewCallBack.takeListen(true);
			}
			listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
			
		}else {
			if (mViewCallBack!=null) {
				mViewCallBack.takeListen(false);
			}
			listenIcon.setVisibility(View.GONE);
			if (listenIcon.getBackground() instanceof AnimationDrawable) {
				((AnimationDrawable)listenIcon.getBackground()).stop();
				((AnimationDrawable)listenIcon.getBackground()).selectDrawable(0);
			}
		}
	}
	
	/**开启 对讲*/
	@Override
	public void startSpeakTouch() {
		// Shows the speaking animation and mutes device-side listening while talking.
		listenIcon.setVisibility(View.VISIBLE);
		listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
		((AnimationDrawable)listenIcon.getBackground()).start(); 
		if (mViewCallBack!=null) {
			mViewCallBack.takeListen(false);
			mViewCallBack.takeSpeak(true,0);
		}
	}


	/**关闭 对讲*/
	@Override
	public void stopSpeakTouch() {
		((AnimationDrawable)listenIcon.getBackground()).stop();
		// Switches the indicator back to the listening animation. Listening is asked for again
		// only in portrait.
		listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		((AnimationDrawable)listenIcon.getBackground()).start(); 
		if (mViewCallBack!=null) {
			mViewCallBack.takeSpeak(false,0);
			if (!isFullSecreen) {
				mViewCallBack.takeListen(true);
			}
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		/***********对讲 开启 时  其他摄像机无法切入**********/
		if (isSpeaking) {
			return;
		}
		
		/*************切到相同的摄像机*****逻辑处理******/
		if (selectIndex == position) {
			Toast.makeText(getContext(), getResources().getString(com.common.R.string.camera_playing), Toast.LENGTH_SHORT).show();
			return;
		}
		
		/************摄像机切换时处理对讲 逻辑**********/
		if (takeListenBtn.isSelected()) {
			if (!cancelEcho) {
				// With cancelEcho the talk toggle is replayed instead, which also restores the
				// listen state.
				onClick(takeListenBtn);
			}else {
				onClick(takeSpeakBtn);
			}
		}
		if (circle_take_listen_btn.isSelected()) {
			if (!cancelEcho) {
				onClick(circle_take_listen_btn);
			}else {
				onClick(circle_take_speak_new_btn);
			}
		}
		
		/************开始录像 没停止的逻辑*********/
		if (takeVideoBtn.isSelected()) {
			// A running recording blocks the switch; the user has to stop it first.
			Toast.makeText(getContext(), getResources().getString(com.common.R.string.smartlife_isrunning)+getResources().getString(com.common.R.string.cameraplay_team_operate_video),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (circle_take_video_btn.isSelected()) {
			Toast.makeText(getContext(), getResources().getString(com.common.R.string.smartlife_isrunning)+getResources().getString(com.common.R.string.cameraplay_team_operate_video),Toast.LENGTH_SHORT).show();
            return;
		}

        // Starts the one-second touch block in dispatchTouchEvent and shows the toast a fifth of
        // the view height below the top.
        clickChnageTime = System.currentTimeMillis();
		String clickDeviceName = mOtherCameraAdapter.getItem(position);
		String dialogText = getResources().getString(com.common.R.string.opening_camera)+clickDeviceName;
		Toast toast = Toast.makeText(getContext(), dialogText, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL , 0, getHeight()/5);
		toast.show();
		
		// Loading state is restored before the callback switches streams: isLiving false blocks
		// capture buttons until the next first frame.
		selectIndex = position;
		loadingAnimation.start();
		isLoaded = false;
		loadingView.setVisibility(View.VISIBLE);
		isLiving =false;

		titleTv.setText(clickDeviceName);
		
		rziDevLayout.setVisibility(View.GONE);
		haveRziDevList = false;
		// Lets the wrong-password dialog appear again for the new camera.
		isFristShowPwdDialog = false;
		sharkNextIndex = position;
		if(mViewCallBack!=null)
			mViewCallBack.changeToOther(position);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

	    // Touches within one second of a camera switch are swallowed.
	    if(System.currentTimeMillis()-clickChnageTime<1000){
	        return false;
        }
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * 显示输入密码 dialog
	 * @param isShown 是否显示
	 */
	public void showWrongPwdDialog(boolean isShown){
	    // Builds the dialog if needed and shows it once per camera. Once it has been shown, later
	    // calls, including hide requests, return early until onItemClick resets the flag.
	    createPedDialog();
        if(isFristShowPwdDialog)return;

        if (!reInputPwdDialog.isShowing() && isShown) {
            isFristShowPwdDialog = true;
            reInputPwdDialog.show();
        }
        
        if(!isShown){
            if(reInputPwdDialog != null){
				reInputPwdDialog.dismiss();
			}
        }
    }

	/**
	 * Builds the dialog only once. ok() forwards a non-empty password. onOk() sends an empty
	 * password when the dialog was shown for this camera, and otherwise switches back to the last
	 * camera that loaded.
	 */
	private void createPedDialog(){
		if(reInputPwdDialog == null ){
			reInputPwdDialog = new WrongPswEditDialog(getContext());

			reInputPwdDialog.setOkListenner(new WrongPswEditDialog.ActionListenner() {
				@Override
				public void ok(String password) {
					// An empty password only shows a toast and keeps the dialog open.
					if(password.equals("")){
						ToastUtils.showToast(getContext(), getResources().getString(com.common.R.string.pwdempty));
						return;
					}
					if(mViewCallBack!=null) {
						reInputPwdDialog.dismiss();
						mViewCallBack.updatePwd(password);
					}
				}

				@Override
				public void onOk() {
					if (reInputPwdDialog != null && reInputPwdDialog.isShowing()){
						reInputPwdDialog.dismiss();
						if(isFristShowPwdDialog){
							mViewCallBack.updatePwd("");
						}else{
							onItemClick(null, null, oldSelectIndex, 0);
						}
					}
				}
			});
		}
	}
    @Override
    protected void onAttachedToWindow() {
        // Widens the strips and creates the password dialog, schedules the tips' auto-hide, enters
        // fullscreen when isBackOrent is set, and reapplies door mode.
        super.onAttachedToWindow();
        mHandler.sendEmptyMessage(14);
        mHandler.sendEmptyMessageDelayed(18, 4000);
        if (isBackOrent) onClick(fullscreenBtn);
        isDB1View(isDB1vView);
    }
    /**
     * Picks the battery icon from the bands up to 10, 11–25, 26–50, 51–75 and 76–100. States 0 and
     * 1 choose the _f and _c sets, and any other state or value uses the lowest _f icon. Example:
     * 30 with state 1 gives two_c.
     */
    private void setBabyIcon(int battery, int state) {
        Drawable drawable = null;
        if (state == 0 && battery <= 10) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_few_f);
        } else if (state == 0 && battery > 10 && battery <= 25) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_one_f);
        } else if (state == 0 && battery > 25 && battery <= 50) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_two_f);
        } else if (state == 0 && battery > 50 && battery <= 75) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_three_f);
        } else if (state == 0 && battery > 75 && battery <= 100) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_four_f);
        } else if (state == 1 && battery <= 10) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_few_c);
        } else if (state == 1 && battery > 10 && battery <= 25) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_one_c);
        } else if (state == 1 && battery > 25 && battery <= 50) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_two_c);
        } else if (state == 1 && battery > 50 && battery <= 75) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_three_c);
        } else if (state == 1 && battery > 75 && battery <= 100) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_four_c);
        } else {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_few_f);
        }
        // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        electriTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Runs once. For a 1080 px screen: width (int)(1080*0.38194445) = 412, height
     * (int)(412*0.3649635) = 150, gap 105, long width 929, left margin 75, centre 540 - 206 = 334.
     * Two buttons then fill 75 + 412 + 105 + 412 = 1004 px.
     */
    private void calcTakeBtnWH() {
        if (haveCalcTakeBtnWH) return;
        haveCalcTakeBtnWH = true;
        takeBtnWidth = (int) (screenWidth * 0.38194445f);
        takeBtnHeight = (int) (takeBtnWidth * 0.3649635f);
        takeBtnMargin = (int) (screenWidth * 0.097222224f);
        takeLongBtnWidth = (int) (screenWidth * 0.8611111f);
        takeLM = (int) (screenWidth * 0.06944445f);
        takeCenter = screenWidth / 2 - takeBtnWidth / 2;

        // Sizes every row button, and the ll2 copies too, so that later moves between rows need no
        // new measurement.
        RelativeLayout.LayoutParams takePhotoParms = (RelativeLayout.LayoutParams) findViewById(R.id.take_photo_btn).getLayoutParams();
        takePhotoParms.width = takeBtnWidth;
        takePhotoParms.height = takeBtnHeight;
        takePhotoParms.leftMargin = takeLM;
        findViewById(R.id.take_photo_btn).setLayoutParams(takePhotoParms);
        RelativeLayout.LayoutParams takeVideoParms = (RelativeLayout.LayoutParams) findViewById(R.id.take_video_btn).getLayoutParams();
        takeVideoParms.width = takeBtnWidth;
        takeVideoParms.height = takeBtnHeight;
        takeVideoParms.leftMargin = takeBtnMargin;
        findViewById(R.id.take_video_btn).setLayoutParams(takeVideoParms);
        RelativeLayout.LayoutParams takeSpeakParms = (RelativeLayout.LayoutParams) findViewById(R.id.take_speak_btn).getLayoutParams();
        takeSpeakParms.width = takeBtnWidth;
        takeSpeakParms.height = takeBtnHeight;
        findViewById(R.id.take_speak_btn).setLayoutParams(takeSpeakParms);
        LinearLayout.LayoutParams takemSpeakParms11 = (LinearLayout.LayoutParams) findViewById(R.id.take_speak_btn_view).getLayoutParams();
        takemSpeakParms11.leftMargin = takeLM;
        findViewById(R.id.take_speak_btn_view).setLayoutParams(takemSpeakParms11);
        LinearLayout.LayoutParams takeListenParms = (LinearLayout.LayoutParams) findViewById(R.id.take_listen_btn).getLayoutParams();
        takeListenParms.width = takeBtnWidth;
        takeListenParms.height = takeBtnHeight;
        takeListenParms.leftMargin = takeBtnMargin;
        findViewById(R.id.take_listen_btn).setLayoutParams(takeListenParms);
        LinearLayout.LayoutParams takemPanParms111 = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn_ll2).getLayoutParams();
        takemPanParms111.width = takeBtnWidth;
        takemPanParms111.height = takeBtnHeight;
        takemPanParms111.leftMargin = takeBtnMargin;
        findViewById(R.id.take_pan_btn_ll2).setLayoutParams(takemPanParms111);

        LinearLayout.LayoutParams takemLightParms1112 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn2_ll2).getLayoutParams();
        takemLightParms1112.width = takeBtnWidth;
        takemLightParms1112.height = takeBtnHeight;
        takemLightParms1112.leftMargin = takeBtnMargin;
        findViewById(R.id.take_light_btn2_ll2).setLayoutParams(takemLightParms1112);

        LinearLayout.LayoutParams takemSirenParms1113 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn2_ll2).getLayoutParams();
        takemSirenParms1113.width = takeBtnWidth;
        takemSirenParms1113.height = takeBtnHeight;
        takemSirenParms1113.leftMargin = takeBtnMargin;
        findViewById(R.id.take_siren_btn2_ll2).setLayoutParams(takemSirenParms1113);

        LinearLayout.LayoutParams takemRedLightParms1114 = (LinearLayout.LayoutParams) findViewById(R.id.take_red_btn2_ll2).getLayoutParams();
        takemRedLightParms1114.width = takeBtnWidth;
        takemRedLightParms1114.height = takeBtnHeight;
        takemRedLightParms1114.leftMargin = takeBtnMargin;
        findViewById(R.id.take_red_btn2_ll2).setLayoutParams(takemRedLightParms1114);
        LinearLayout.LayoutParams takemPanParms11 = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn).getLayoutParams();
        takemPanParms11.width = takeBtnWidth;
        takemPanParms11.height = takeBtnHeight;
        takemPanParms11.leftMargin = takeLM;
        findViewById(R.id.take_pan_btn).setLayoutParams(takemPanParms11);

        LinearLayout.LayoutParams takemSirenParms1 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn).getLayoutParams();
        takemSirenParms1.width = takeBtnWidth;
        takemSirenParms1.height = takeBtnHeight;
        takemSirenParms1.leftMargin = takeBtnMargin;
        findViewById(R.id.take_siren_btn).setLayoutParams(takemSirenParms1);

        LinearLayout.LayoutParams takemLightParms1 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn).getLayoutParams();
        takemLightParms1.width = takeBtnWidth;
        takemLightParms1.height = takeBtnHeight;
        takemLightParms1.leftMargin = takeBtnMargin;
        findViewById(R.id.take_light_btn).setLayoutParams(takemLightParms1);

        LinearLayout.LayoutParams takemRedLightParms = (LinearLayout.LayoutParams) findViewById(R.id.take_red_btn).getLayoutParams();
        takemRedLightParms.width = takeBtnWidth;
        takemRedLightParms.height = takeBtnHeight;
        takemRedLightParms.leftMargin = takeBtnMargin;
        findViewById(R.id.take_red_btn).setLayoutParams(takemRedLightParms);
        ViewGroup.LayoutParams takemSpeakParms4 = findViewById(R.id.take_speak_btn_ll4).getLayoutParams();
        takemSpeakParms4.width = takeLongBtnWidth;
        takemSpeakParms4.height = takeBtnHeight;
        findViewById(R.id.take_speak_btn_ll4).setLayoutParams(takemSpeakParms4);

    }

    /**
     * Fills the ll2 row. In double mode (talk visible, even count) the normal talk button is used,
     * and if listen is hidden the first visible of pan, light, siren and red moves into ll2.
     * Otherwise listen or pan leads, taking the centre margin when mID is 1 and takeLM otherwise,
     * followed by one partner. btn112 records every button moved.
     */
    private void setOther112(boolean doubleFuncation, int mID) {
        btn112[3] = false;
        btn112[2] = false;
        btn112[1] = false;
        btn112[0] = false;
        take_layout_view_ll2.setVisibility(View.VISIBLE);
        if (doubleFuncation) {
            findViewById(R.id.take_speak_btn_view_ll4).setVisibility(View.GONE);
            findViewById(R.id.take_speak_btn_view).setVisibility(View.VISIBLE);
            takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
            speakTimer = (Chronometer)findViewById(R.id.speak_timer);
            if (takeListenBtn.getVisibility() == View.VISIBLE) {

            } else if (takePanBnt.getVisibility() == View.VISIBLE) {
                findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
                btn112[0] = true;
            } else if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                btn112[1] = true;
            } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                btn112[2] = true;
            } else if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                btn112[3] = true;
            }
        } else {
            if (takeListenBtn.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams takemSpeakParms111 = (LinearLayout.LayoutParams) findViewById(R.id.take_listen_btn).getLayoutParams();
                takemSpeakParms111.width = takeBtnWidth;
                takemSpeakParms111.height = takeBtnHeight;
                if (mID == 1) {
                    takemSpeakParms111.leftMargin = takeCenter;
                } else {
                    takemSpeakParms111.leftMargin = takeLM;
                }
                findViewById(R.id.take_listen_btn).setLayoutParams(takemSpeakParms111);
                if (takePanBnt.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                    takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
                    btn112[0] = true;
                } else if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                    takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                    btn112[1] = true;
                } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                    takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                    btn112[2] = true;
                } else if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                    takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                    btn112[3] = true;
                }
            } else if (takePanBnt.getVisibility() == View.VISIBLE) {
                findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
                btn112[0] = true;
                LinearLayout.LayoutParams takemPanParms11 = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn_ll2).getLayoutParams();
                takemPanParms11.width = takeBtnWidth;
                takemPanParms11.height = takeBtnHeight;
                if (mID == 1) {
                    takemPanParms11.leftMargin = takeCenter;
                } else {
                    takemPanParms11.leftMargin = takeLM;
                }
                findViewById(R.id.take_pan_btn_ll2).setLayoutParams(takemPanParms11);
                if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                    takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                    btn112[1] = true;
                } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                    takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                    btn112[2] = true;
                } else if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                    takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                    btn112[3] = true;
                }
            } else {
                if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                    takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                    btn112[3] = true;
                    if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                        btn112[1] = true;

                        LinearLayout.LayoutParams takemRedLightParms2 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn2_ll2).getLayoutParams();
                        takemRedLightParms2.width = takeBtnWidth;
                        takemRedLightParms2.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms2.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms2.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_light_btn2_ll2).setLayoutParams(takemRedLightParms2);

                    } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                        btn112[2] = true;

                        LinearLayout.LayoutParams takemRedLightParms3 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn2_ll2).getLayoutParams();
                        takemRedLightParms3.width = takeBtnWidth;
                        takemRedLightParms3.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms3.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms3.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_siren_btn2_ll2).setLayoutParams(takemRedLightParms3);
                    }

                } else {
                    if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                        btn112[1] = true;
                        LinearLayout.LayoutParams takemRedLightParms2 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn2_ll2).getLayoutParams();
                        takemRedLightParms2.width = takeBtnWidth;
                        takemRedLightParms2.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms2.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms2.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_light_btn2_ll2).setLayoutParams(takemRedLightParms2);

                    }
                    if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                        btn112[2] = true;

                        LinearLayout.LayoutParams takemRedLightParms3 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn2_ll2).getLayoutParams();
                        takemRedLightParms3.width = takeBtnWidth;
                        takemRedLightParms3.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms3.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms3.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_siren_btn2_ll2).setLayoutParams(takemRedLightParms3);
                    }
                }
            }
        }
    }

    /**
     * Even counts. With talk visible, 2 keeps only ll2 and 4 fills ll2 and ll3. Without talk, 0
     * hides all rows, 2 uses ll2 only and 4 uses ll2 plus ll3. Other values change nothing.
     */
    private void changeDoubleFuncationId(int mID) {
        if(takeSpeakBtn.getVisibility()==View.VISIBLE){
            switch (mID) {
                case 2:
                    setOther112(true, 2);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 4:
                    setOther112(true, 4);
                    setOther113(4);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
            }
        }else{
            switch (mID) {
                case 0:
                    take_layout_view_ll2.setVisibility(GONE);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 2:
                    setOther112(false, 2);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 4:
                    setOther112(false, 4);
                    setOther113(4);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Odd counts. With talk visible, talk moves to the long ll4 row and the rest fill ll2 and ll3.
     * Example: talk, listen and pan put listen and pan in ll2 and hide ll3. Without talk, a lone
     * button is centred in ll2, and for 3 the third is centred alone in ll3.
     */
    private void changeSingleFuncationId(int mID) {
        if(takeSpeakBtn.getVisibility()==View.VISIBLE){
            setOther114();
            switch (mID) {
                case 1:
                    take_layout_view_ll2.setVisibility(GONE);
                    take_layout_view_ll3.setVisibility(GONE);
                    break;
                case 3:
                    setOther112(false, 3);
                    take_layout_view_ll3.setVisibility(GONE);
                    break;
                case 5:
                    setOther112(false, 5);
                    setOther113(5);
                    break;

            }
        }else{
            switch (mID) {
                case 1:
                    setOther112(false, mID);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 3:
                    setOther112(false, mID);
                    setOther113(3);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;

            }
        }

    }

    /**
     * Layout resource id this view reports to AbsBaseView.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.activity_camera_play_new;
    }

    /*
     * 将ll2布局中未被占用的按钮切换回ll3布局，并设置第一个切换按钮的尺寸和左边距
     * number为3时左边距使用中心距离
     */
    private void setOther113(int number) {

        // Moves each visible button not already in ll2 back to its ll3 copy, in the order pan,
        // light, red, siren. The first moved in the order pan, light, siren, red gets the
        // first-slot size, centred when number is 3.
        btn113[3] = btn113[2] = btn113[1] = btn113[0] = false;
        take_layout_view_ll3.setVisibility(View.VISIBLE);
        if (takePanBnt.getVisibility() == View.VISIBLE && btn112[0] == false) {
            findViewById(R.id.take_pan_btn_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
            takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);
            btn113[0] = true;
        }

        if (takeLightBtn.getVisibility() == View.VISIBLE && btn112[1] == false) {
            findViewById(R.id.take_light_btn2_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
            takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
            btn113[1] = true;
        }

        if (takeRedBtn.getVisibility() == View.VISIBLE && btn112[3] == false) {
            findViewById(R.id.take_red_btn2_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_red_btn).setVisibility(View.VISIBLE);
            takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn);
            btn113[3] = true;
        }

        if (takeSirenBtn.getVisibility() == View.VISIBLE && btn112[2] == false) {
            findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
            takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
            btn113[2] = true;
        }

        if (btn113[0]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_pan_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        } else if (btn113[1]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_light_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        } else if (btn113[2]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_siren_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        } else if (btn113[3]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_red_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_red_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        }
    }

    /**
     * Puts talk in the long ll4 row and points the talk and timer fields there.
     */
    private void setOther114() {
        take_layout_view_ll4.setVisibility(View.VISIBLE);
        findViewById(R.id.take_speak_btn_view_ll4).setVisibility(View.VISIBLE);
        findViewById(R.id.take_speak_btn_view).setVisibility(View.GONE);
        takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn_ll4);
        speakTimer = (Chronometer) findViewById(R.id.speak_timer_ll4);
    }

    /**
     * 将可见的横屏控制动作按钮切换为ll2布局中的按钮
     */
    private void changell2FuncationId() {

        // Moves visible pan, light and siren into their ll2 copies. Pan's margin is 0 when listen
        // is hidden and the 0.0972 gap otherwise.
        if (takePanBnt.getVisibility() == View.VISIBLE) {
            findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
            takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
            if (takeListenBtn.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams para = (android.widget.RelativeLayout.LayoutParams) takePanBnt.getLayoutParams();
                para.leftMargin = 0;
                takePanBnt.setLayoutParams(para);
            } else {
                RelativeLayout.LayoutParams para = (android.widget.RelativeLayout.LayoutParams) takePanBnt.getLayoutParams();
                para.leftMargin = (int) (screenWidth * 0.097222224f);
                takePanBnt.setLayoutParams(para);
            }
        }
        if (takeLightBtn.getVisibility() == View.VISIBLE) {
            findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_light_btn).setVisibility(View.GONE);
            takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
        }
        if (takeSirenBtn.getVisibility() == View.VISIBLE) {
            findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
            takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
        }

    }

    /**
     * Moves pan, light and siren back into their ll3 copies with freshly computed sizes; light
     * gets the gap margin.
     */
    private void changell234FuncationId() {

        int btn_width = (int) (screenWidth * 0.38194445f);//设置按钮宽度
        int btn_height = (int) (btn_width * 0.3649635f);//设置按钮高度
        int leftM = (int) (screenWidth * 0.097222224f);//设置按钮按钮与按钮的左边距离

        int LM = (int) (screenWidth * 0.06944445f);
        {
            findViewById(R.id.take_pan_btn_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
            takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);

            LinearLayout.LayoutParams params = null;
            params = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn).getLayoutParams();
            params.width = btn_width;//按钮的宽度，需要先保存重新设置数据
            params.height = btn_height;//按钮的高度，需要先保存重新设置数据
            params.leftMargin = LM;
            findViewById(R.id.take_photo_btn).setLayoutParams(params);
        }

        findViewById(R.id.take_light_btn2_ll2).setVisibility(View.GONE);
        findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
        LinearLayout.LayoutParams params = null;
        params = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn).getLayoutParams();
        params.width = btn_width;//按钮的宽度，需要先保存重新设置数据
        params.height = btn_height;//按钮的高度，需要先保存重新设置数据
        params.leftMargin = leftM;
        findViewById(R.id.take_light_btn).setLayoutParams(params);

        findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.GONE);
        findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
    }

    /**
     * 在横屏时按摄像头类型设置控制动作按钮的显示
     */
    private void setBtn() {
        // Same layout-code table as message 10, applied to the joystick row. Light and siren start
        // hidden.
        circle_take_light_btn.setVisibility(View.GONE);
        circle_take_siren_btn.setVisibility(View.GONE);
        if (is54CameraView == 2) {
            circle_take_pan_btn.setVisibility(View.GONE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.GONE);
        } else if (is54CameraView == 5) {

            if (isVrCameraView) {
                circle_take_pan_btn.setVisibility(View.GONE);
            } else {
                circle_take_pan_btn.setVisibility(View.VISIBLE);
            }
            circle_take_speak_new_btn.setVisibility(View.VISIBLE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);

        } else if (is54CameraView == 6) {
            circle_take_pan_btn.setVisibility(View.GONE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_light_btn.setVisibility(View.VISIBLE);
            circle_take_siren_btn.setVisibility(View.VISIBLE);
        } else if (is54CameraView == 7) {
            circle_take_pan_btn.setVisibility(View.GONE);
            circle_take_speak_new_btn.setVisibility(View.VISIBLE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_light_btn.setVisibility(View.VISIBLE);
            circle_take_siren_btn.setVisibility(View.VISIBLE);

        } else if (is54CameraView == 3) {
            circle_take_pan_btn.setVisibility(View.VISIBLE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.GONE);
        } else if (is54CameraView == 1) {
            circle_take_pan_btn.setVisibility(View.VISIBLE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_light_btn.setVisibility(View.VISIBLE);
            circle_take_siren_btn.setVisibility(View.VISIBLE);
        } else {
            circle_take_speak_new_btn.setVisibility(View.VISIBLE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_pan_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Hold-to-talk for the portrait and ll4 talk buttons, with a visible timer.
     */
    private class TouchSpeakBtnLinsttner implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Active only without cancelEcho. Returning false lets the click listener still
            // receive the gesture.
            if (!cancelEcho) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        touchSpeakBtnTime = System.currentTimeMillis();
                        speakTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
                        speakTimer.start();
                        speakTimer.setVisibility(View.VISIBLE);
                        startSpeakTouch();
                        isSpeaking = true;
                        break;

                    //当按钮弹开、取消或触摸移出时，都应该停止说话
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // A release without a matching press is ignored. Otherwise talk ends, and
                        // listening resumes if either listen button is selected.
                        if (!isSpeaking) {
                            return false;
                        }
                        ((AnimationDrawable) listenIcon.getBackground()).stop();
                        listenIcon.setBackgroundResource(vstc.eye4zx.client.R.drawable.cameraplay_listen_bg);
                        if (mViewCallBack != null) {
                            mViewCallBack.takeSpeak(false, 0);
                            if (takeListenBtn.isSelected() || circle_take_listen_btn.isSelected()) {
                                mViewCallBack.takeListen(true);
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } else {
                                listenIcon.setVisibility(View.GONE);
                            }
                        }
                        speakTimer.stop();
                        speakTimer.setVisibility(View.GONE);
                        isSpeaking = false;
                        break;

                }
            }
            return false;
        }
    }


    /**
     * Hold-to-talk for the joystick row talk button. It has no timer, and only the joystick row's
     * listen button decides whether listening resumes.
     */
    private class TouchSpeakBtnBottomLinsttner implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!cancelEcho) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSpeakBtnTime = System.currentTimeMillis();
                        startSpeakTouch();
                        isSpeaking = true;
                        break;

                    //当按钮弹开、取消或触摸移出时，都应该停止说话
                    case MotionEvent.ACTION_UP://弹开
                    case MotionEvent.ACTION_CANCEL: // 取消
                    case MotionEvent.ACTION_OUTSIDE:
                        if (!isSpeaking) {
                            return false;
                        }
                        ((AnimationDrawable) listenIcon.getBackground()).stop();
                        listenIcon.setBackgroundResource(vstc.eye4zx.client.R.drawable.cameraplay_listen_bg);
                        if (mViewCallBack != null) {
                            mViewCallBack.takeSpeak(false, 0);
                            if (circle_take_listen_btn.isSelected()) {
                                mViewCallBack.takeListen(true);
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } else {
                                listenIcon.setVisibility(View.GONE);
                            }
                        }
                        isSpeaking = false;
                        break;

                }
            }
            return false;
        }
    }

    /**
     * Resets all five step images, then marks and sends the chosen step. Values outside 1–5 only
     * reset the images.
     */
    private void setZoomMultipleView(int cmd) {
        ImageView zoom5 = (ImageView) landView.findViewById(R.id.zoom5_icon);
        ImageView zoom4 = (ImageView) landView.findViewById(R.id.zoom4_icon);
        ImageView zoom3 = (ImageView) landView.findViewById(R.id.zoom3_icon);
        ImageView zoom2 = (ImageView) landView.findViewById(R.id.zoom2_icon);
        ImageView zoom1 = (ImageView) landView.findViewById(R.id.zoom1_icon);

        zoom5.setImageResource(R.drawable.zoom_5x_up);
        zoom4.setImageResource(R.drawable.zoom_4x_up);
        zoom3.setImageResource(R.drawable.zoom_3x_up);
        zoom2.setImageResource(R.drawable.zoom_2x_up);
        zoom1.setImageResource(R.drawable.zoom_1x_up);

        if (cmd == 5) {
            zoom5.setImageResource(R.drawable.zoom_5x_down);
            sendMultiple(5);
        } else if (cmd == 4) {
            zoom4.setImageResource(R.drawable.zoom_4x_down);
            sendMultiple(4);
        } else if (cmd == 3) {
            zoom3.setImageResource(R.drawable.zoom_3x_down);
            sendMultiple(3);
        } else if (cmd == 2) {
            zoom2.setImageResource(R.drawable.zoom_2x_down);
            sendMultiple(2);
        } else if (cmd == 1) {
            zoom1.setImageResource(R.drawable.zoom_1x_down);
            sendMultiple(1);
        }
    }

    /**
     * Four-step devices use zoomMultiple and five-step devices use sendMultiple. Other multiples
     * send nothing from the step column.
     */
    private void sendMultiple(int cmd) {
        if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fourMul) {
            if (mViewCallBack != null) {
                LogTools.debug("play", "multiple：send mul(zoomMultiple) choiceMultiple=" + choiceMultiple + ", cmd=" + cmd);
                mViewCallBack.zoomMultiple(cmd);
            }
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
            if (mViewCallBack != null) {
                LogTools.debug("play", "multiple：send mul(sendMultiple) choiceMultiple=" + choiceMultiple + ", cmd=" + cmd);
                mViewCallBack.sendMultiple(cmd);
            }
        }
    }

    /**
     * @param isShow      : 是否显示UI
     * @param isForceSync : 是否重新计算并设置显示位置
     */
    private void showPositionMulCircle(boolean isShow, boolean isForceSync) {
        // Recomputes the dial position from the screen size when asked, then shows or hides it.
        // Nothing happens before the dial layout is bound.
        if (mul_circle_layout == null) {
            return;
        }
        if (isForceSync) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mul_circle_layout.getLayoutParams();
            int result[] = CircleTickView.getPositionForAngle(screenHeight, screenWidth);
            LogTools.debug("play", "multiple：showPositionMulCircle screenWidth=" + screenWidth
                    + ", screenHeight=" + screenHeight + ", left=" + result[0] + ", top=" + result[1]);
            layoutParams.setMargins(result[0], result[1], 0, 0);
            mul_circle_layout.setLayoutParams(layoutParams);
        }
        if (isShow) {
            // 显示
            mul_circle_layout.setVisibility(View.VISIBLE);
        } else {
            mul_circle_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the dial's range to 5, 10, 18 or 30 for the matching multiple. Other multiples keep the
     * previous range.
     */
    private void setMulCircleParam() {
        if (mMulCircle == null) {
            return;
        }

        if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
            mMulCircle.updateParamForDebug(5);
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul) {
            mMulCircle.updateParamForDebug(10);
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul) {
            mMulCircle.updateParamForDebug(18);
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
            mMulCircle.updateParamForDebug(30);
        }
    }

    /**
     * Moves the dial to a step reported by the device. Nothing happens before the dial is bound.
     */
    private void setMulCircleValue(int value) {
        if (mMulCircle == null) {
            return;
        }
        mMulCircle.updateValue(value);
    }

}

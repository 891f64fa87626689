package vstc.eye4zx.mk.cameraplay.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.dialog.SwitchDialog;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.SystemVer;

/**
 * Playback screen. All view changes run through mHandler, and each message code picks one UI
 * update, so callers on any thread can drive the screen without touching views directly.
 */
public class CameraPlayView  extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack//播放界面
,AdapterView.OnItemClickListener{

	protected  TextView cameraStutaTV;// 摄像机状态
	protected TextView camera_power;//电量
	private ImageView camera_power_in;//充电
	private ImageView camera_share;//分享开关
	private View circle_control_hscrollview;// 新开关背景板
	private Button circle_take_light_btn;//新开关灯光
	private Button circle_take_listen_btn;//新开关监听
	private Button circle_take_speak_new_btn;//新开关对讲
	private Button cruiseBtn;//巡航
	private String did;
	protected  TextView electriTv;//电量
	protected View environmentView;//环境监测
	private Animation flashAnimation;//拍照动画
	private ImageView fullscreenBtn;
	protected View guideView;
	protected  TextView humidityTv;//湿度
	protected  View landView;// 横屏
	protected View listenIcon;//监听动画
	protected AnimationDrawable loadingAnimation;
	protected View loadingView;// 加载视图
	protected ScrollView mControlScrollLayout;
	private MyPanoramaCameraVideoSurface mPanoramaView;
	private SwitchDialog mSwitchDialog;
	private TakePanDialog mTakePanDialog;// 预置位对话框
	protected TakePanView mTakePanView;// 预置位view
	protected int mVideoHeight;
	protected int mVideoQulity;
	protected int mVideoQulityHeight;
	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;// 播放接口
	private MyPictureCameraSurface myPictureCameraSurface;// 画中画
	private View pan_circle_layout;
	private Button picturesBtn;//画中画
	private ImageView play_monile_icon;//信号
	protected TextView play_monile_opetator;//运营商
	private RelativeLayout power_layout;
	protected View privacyView;//隐私模式
	protected TextView qulityTV;
	protected  int selectIndex;// 选择清晰度的下标
	protected TextView selectQTV;// 当前清晰度
	private TextView selectQTV3;// 当前清晰度
	protected TextView selectQTv1;// 清晰度1
	protected TextView selectQTv2;// 清晰度2
	protected TextView speedTv;//速度
	protected ImageButton takeLightBtn;// 灯光
	protected ImageButton takeListenBtn;// 监听
	protected ImageButton takePanBnt;
	public View takePicAnimation;//拍照动画视图
	protected ImageButton takeRedBtn;// 红外模式
	protected ImageButton takeSirenBtn;
	protected  ImageButton takeSpeakBtn;// 说话
	protected View takeSpeakBtnView;// 说话
	protected  TextView temperatureTv;//温度
	protected TextView titleTv;//标题
	protected View topView;// 顶层视图(标题部分)
	protected TextView tv_lvga;
	protected TextView tv_lvga2;
	protected TextView tv_qvga;
	protected TextView tv_qvga2;
	protected TextView tv_qvga_super;
	protected TextView tv_qvga_super2;
	protected TextView tv_vga;
	protected TextView tv_vga2;
	private MyCameraPlayVideoSurface videoSurfaceView;
	protected View videoView;//播放视图

	/**
	 * Default 2 selects the layout without pan, speak or listen. Code 26 can fall back to it.
	 */
	protected  int is54CameraView = 2;// 控制按钮的组合类型
	/**
	 * Copied from selectIndex when loading ends (code 43).
	 */
	protected int  oldSelectIndex =0;//用户点击前的选择的画质,用来还原
	/**
	 * Computed lazily in code 11 while below 100.
	 */
	protected int dialogMaginTop = 0;// headview的高度+videoview的高度
	protected boolean isRed = false;
	protected boolean isVrCameraView = false;// 广角摄像机
	protected boolean isFullSecreen = false;//是否全屏
	protected boolean isCameraFocusView = false;//是否为 聚焦摄像机视图
	protected boolean isCameraEnlargeView = false;//是否 为放大缩小摄像机视图
	protected boolean isLiving = false;//视频状态
	protected boolean isPictureCameraView = false;//是否为画中画摄像机
	protected boolean isC64sView = false;
	protected boolean isPower = false; //是否有电量
	protected boolean isShowPrivacy = false;
	protected boolean isSupper = false;
	protected boolean mPixelCurrent = false;
	/**
	 * -1 means "not reported yet" and keeps the battery view from being drawn by code 23.
	 */
	private int powerValue = -1; //电量
	private int powerStatus = -1; //充电状态

	private final float takeBtnW = 0.38194445f;
	private final float takeBtnH = 0.3649635f;
	private final float takeBtnWx = 0.097222224f;
	private final float takeBtnLeftMargin = 0.06944445f;
	private final float takeBtnWW = 0.8611111f;

	private int topCircle = 0;
	private int bottomCircle = 0;
	private int tempTopCircle = 0;
	private int tempBottomCircle = 0;
	private int smallCircleWidth = 0;
	private int smallCircleHeight = 0;
	private boolean[] panCtl = new boolean[4];
	protected boolean isPan = false;
	protected boolean changeLand = false;
	protected boolean isCircle = false;
	protected boolean pushCircle = false;
	protected boolean isDeviceNum = false;
	protected boolean haveRziDevList = false;
	protected boolean isLight = false;
	protected boolean isSiren = false;
	protected boolean isLoaded = false;
	private boolean isLaser = false;
	private boolean isOpenLaser = false;
	private int zoomMulCmd = -1;
	private ContentCommon.CHOICE_MULTIPLE choiceMultiple = ContentCommon.CHOICE_MULTIPLE.no;

	/**
	 * Five icons per set, indexed by 20-point battery band in code 23.
	 */
	private int[] powerIconNo = new int[]{	R.drawable.power1,
			R.drawable.power2,
			R.drawable.power3,
			R.drawable.power4,
			R.drawable.power5,
	};

	private int[] powerIcon = new int[]{R.drawable.power_in1,
			R.drawable.power_in2,
			R.drawable.power_in3,
			R.drawable.power_in4,
			R.drawable.power_in5,
	};

	private boolean[] btn112 = new boolean[4];
	private boolean[] btn113 = new boolean[4];
	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
	private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
	/**
	 * Defaults read by code 39 until the camera reports values.
	 */
	private String signl = "0";//信号强度
	private String operator = "1";//运营商
	private boolean isListenResume = false;
	private MOTOR_CHOICE motorChoice = MOTOR_CHOICE.all;
	int[] position2 = new int[2];
	ArrayList<View> guideList = new ArrayList<View>();

	/**
	 * Codes 1 to 8 and 11 also match literal case labels in the handler. Code 6 is listed out of
	 * order but still means scroll-to-top.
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
	private boolean isOpenPresetView = false;

	public CameraPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// These codes are inherited fields, but the switch below matches literal numbers, so each
		// value here must equal its case label (for example MHANDLER_MISS_LOADINGVIEW_GONE = 43 is
		// case 43). Renumbering one without its case leaves that message unhandled.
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
		// Handler() binds to the looper of the constructing thread. Build this view on the UI
		// thread; other threads can then post these messages to change views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
					case 1: {// 加载完成，切换播放视图
						// Three surfaces share the video area and exactly one is made visible. VR
						// plus picture-in-picture shows the picture surface, VR alone shows the
						// panorama, and anything else shows the plain surface. Each switch happens
						// only when the target is not already shown.
						if (CameraPlayView.this.isVrCameraView) {
							if (CameraPlayView.this.isPictureCameraView) {
								if (!CameraPlayView.this.myPictureCameraSurface.isShown()) {
									CameraPlayView.this.mPanoramaView.setVisibility(View.GONE);
									CameraPlayView.this.videoSurfaceView.setVisibility(View.GONE);
									CameraPlayView.this.myPictureCameraSurface.setVisibility(View.VISIBLE);
									// Cruise and picture buttons are revealed only while the
									// fullscreen button is on screen, so the overlay follows the
									// visible controls.
									if (CameraPlayView.this.fullscreenBtn.isShown()) {
										CameraPlayView.this.cruiseBtn.setVisibility(View.VISIBLE);
										CameraPlayView.this.picturesBtn.setVisibility(View.VISIBLE);
									}
								}
								// Cruise selection is reset on every load message, whether or not
								// the surface switched: unselected in picture mode, selected in
								// panorama mode.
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
						// Loading view is hidden 200 ms after the surface switch through code 43.
						// Code 43 does nothing once loading is gone, so repeated "loaded" messages
						// are harmless.
						CameraPlayView.this.mHandler.sendEmptyMessageDelayed(43, 200L);
						break;
					}
					case 2:// 摄像机名称
						CameraPlayView.this.titleTv.setText((String) message.obj);
						break;
					case 3:// 速度
						// Speed is written only while visible. obj must be a String and gets the
						// "KB/s" suffix.
						if (CameraPlayView.this.speedTv.isShown()) {
							CameraPlayView.this.speedTv.setText((String) message.obj + "KB/s");
						}
						break;
					case 4:// 环境监测视图
						// Background is reset to black whenever the panel's visibility changes.
						CameraPlayView.this.environmentView.setBackgroundResource(R.color.black);
						CameraPlayView.this.environmentView.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					case 5: {// 分辨率提示
						boolean tipShown = !CameraPlayView.this.isFullSecreen ? CameraPlayView.this.speedTv.isShown()
								: CameraPlayView.this.landView.findViewById(R.id.back_btn_land).isShown();
						// The tip is hidden when the height is below 1080 or the controls are
						// hidden. Portrait checks the speed label and fullscreen checks the
						// landscape back button. It is never made visible here.
						if (CameraPlayView.this.mVideoQulityHeight < 1080 || !tipShown) {
							CameraPlayView.this.qulityTV.setVisibility(View.INVISIBLE);
						}
						if (CameraPlayView.this.mVideoQulityHeight >= 1080) {
							// This firmware gets an empty tip instead of the resolution.
							if (SystemVer.isVO2(CameraPlayView.this.getSystemVer(CameraPlayView.this.did))) {
								CameraPlayView.this.qulityTV.setText("");
								break;
							}
							// e.g. mVideoQulity 1920 and height 1080 give "1920x1080P".
							CameraPlayView.this.qulityTV.setText(CameraPlayView.this.mVideoQulity + "x"
									+ CameraPlayView.this.mVideoQulityHeight + "P");
						}
						break;
					}
					case 6:// 控制面板滚动到顶部
						CameraPlayView.this.mControlScrollLayout.smoothScrollTo(0, 0);
						break;
					case 7: {// 温度、湿度、电量
						// Keys are Integer 1 to 4. Key 3 must be a String holding an integer, or
						// Integer.valueOf throws NumberFormatException. Key 4 must be an Integer.
						HashMap values = (HashMap) message.obj;
						// Temperature is concatenated, so a missing key 1 shows "null°C" rather
						// than failing.
						CameraPlayView.this.temperatureTv.setText(values.get(Integer.valueOf(1)) + "\u00b0C");
						CameraPlayView.this.humidityTv.setText((String) values.get(Integer.valueOf(2)));
						CameraPlayView.this.electriTv.setText((String) values.get(Integer.valueOf(3)));
						CameraPlayView.this.setBabyIcon(Integer.valueOf((String) values.get(Integer.valueOf(3))),
								(Integer) values.get(4));
						break;
					}
					case 8: {// 清晰度
						// arg1 quality code: 100 is selectable only when isSupper, 1 and 4 have
						// their own entries, and any other value falls to the last branch. The
						// chosen entry gets the theme colour in both rows (tv_x and tv_x2) and the
						// rest turn white.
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
							// Without super quality the super entries are removed from both rows.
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
						// For this firmware the entry that normally reads qvga reads "4k". The
						// selector labels are rewritten so the selected text comes first and the
						// other two fill selectQTv1 and selectQTv2.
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
						// Same rotation with the standard labels, e.g. selected 4 gives lvga,
						// qvga, vga.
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
					// Light and siren are hidden first, so only layouts 6, 7 and 1 show them. In
					// every branch isPan ends up equal to the pan button's visibility. Layout 4
					// and unknown values take the last branch.
					case 10:// 按 is54CameraView 显示控制按钮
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
							// Layout 5 hides pan on VR cameras and shows it otherwise.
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
						// setBtn runs after visibilities are final. The infrared button then
						// follows isRed regardless of layout.
						CameraPlayView.this.setBtn();
						if (CameraPlayView.this.isRed) {
							CameraPlayView.this.takeRedBtn.setVisibility(View.VISIBLE);
							break;
						}
						CameraPlayView.this.takeRedBtn.setVisibility(View.GONE);
						break;
					case 11: {// 视频区域高度
						// Values under 100 are treated as "not yet measured". The offset is taken
						// once from the laid-out views and then kept.
						if (CameraPlayView.this.dialogMaginTop < 100) {
							CameraPlayView.this.dialogMaginTop = CameraPlayView.this.videoView.getHeight()
									+ CameraPlayView.this.topView.getBottom();
						}
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) CameraPlayView.this.videoView.getLayoutParams();
						// A non-positive arg2 means "pick a default" in portrait. Plain video uses
						// 16:9 of the screen width, e.g. width 1080 gives 1080*360/640 = 607
						// (integer division). VR uses half the screen height.
						if (message.arg2 <= 0 && !CameraPlayView.this.isFullSecreen) {
							if (!CameraPlayView.this.isVrCameraView) {
								message.arg2 = AppUtils.getWidth(CameraPlayView.this.getContext()) * 360 / 640;
							} else {
								message.arg2 = CameraPlayView.this.screenHeight / 2;
							}
						}
						// In fullscreen a non-positive arg2 is applied unchanged, so -1 and -2 act
						// as MATCH_PARENT and WRAP_CONTENT.
						layoutParams.height = message.arg2;
						CameraPlayView.this.mVideoHeight = message.arg2;
						CameraPlayView.this.videoView.setLayoutParams(layoutParams);
						// Drops any placeholder background set through code 17 once a real size is
						// known.
						CameraPlayView.this.videoSurfaceView.setBackgroundDrawable(null);
						// Scrolls the control panel back to the top after the video area changes
						// height.
						CameraPlayView.this.mHandler.sendEmptyMessage(6);
						break;
					}
					case 12:// 拍照动画
						CameraPlayView.this.takePicAnimation.setVisibility(View.VISIBLE);
						// The flash animation is built once on first use and reused: alpha 0 to
						// 0.5 over 500 ms, played once.
						if (CameraPlayView.this.flashAnimation == null) {
							CameraPlayView.this.flashAnimation = new AlphaAnimation(0.0f, 0.5f);
							CameraPlayView.this.flashAnimation.setAnimationListener(new animationLinstenr(CameraPlayView.this.takePicAnimation));
							CameraPlayView.this.flashAnimation.setDuration(500L);
							CameraPlayView.this.flashAnimation.setRepeatCount(0);
						}
						CameraPlayView.this.takePicAnimation.startAnimation(CameraPlayView.this.flashAnimation);
						break;
					case 14:
						// Both control strips get the view's width as minimum width before the
						// dialog is created.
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
						// The zoom/focus panel is hidden only when the camera has neither focus
						// nor zoom and no multiple-zoom choice.
						CameraPlayView.this.landView.findViewById(R.id.c34_control)
								.setVisibility(!CameraPlayView.this.isCameraFocusView
								&& !CameraPlayView.this.isCameraEnlargeView
								&& CameraPlayView.this.choiceMultiple == ContentCommon.CHOICE_MULTIPLE.no ? View.GONE : View.VISIBLE);
						LogTools.debug("play",
								"multiple\uff1aMHANDLER_CLOSE_34CONTROL_VIEW isCameraFocusView="
								+ CameraPlayView.this.isCameraFocusView + ", isCameraEnlargeView="
								+ CameraPlayView.this.isCameraEnlargeView + ", choiceMultiple="
								+ String.valueOf(CameraPlayView.this.choiceMultiple));
						// Multiple-zoom cameras use the "new" controls and always hide the "old"
						// pair. Cameras without it use the old pair, with focus on the left and
						// zoom on the right.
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
							// Four-times zoom shows icons 1 to 4. Five-times zoom shows icons 1 to
							// 5 and hides the focus icons.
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
							// Ten, eighteen and thirty times zoom replace the right-hand panel
							// with the circle control. Any other multiple leaves the right panel
							// unchanged.
							if (CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.tenMul
									&& CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.eighteenMul
									&& CameraPlayView.this.choiceMultiple != ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
								break;
							}
							CameraPlayView.this.landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
							CameraPlayView.this.landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
							// Circle parameters must be set before the circle is shown.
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
						// Same rule as code 42. The instanceof check makes a non-animated
						// background skip the animation instead of throwing.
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
						// Both preset surfaces are refreshed only while open. updatePresetView
						// always runs.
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
						// The privacy cover is forced opaque black each time, whatever the layout
						// set.
						CameraPlayView.this.privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
						break;
					case 23:// 电量
						// Drawn only when the camera reports battery and the value is in 0 to 100.
						// Outside that range the last state stays on screen.
						if (CameraPlayView.this.isPower && CameraPlayView.this.powerValue >= 0
								&& CameraPlayView.this.powerValue <= 100) {
							CameraPlayView.this.power_layout.setVisibility(View.VISIBLE);
							// Status 1 adds the charging mark and uses the charging icon set. Any
							// other status uses the plain set. Bands are 20 points wide, e.g. 35
							// selects index 1.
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
						// The privacy cover is hidden here only for views other than C64s.
						if (!CameraPlayView.this.isC64sView) {
							CameraPlayView.this.privacyView.setVisibility(View.GONE);
						}
						break;
					case 25:// 喇叭
						// obj must be a Boolean. A null obj throws on unboxing, as in every
						// Boolean-driven case.
						CameraPlayView.this.takeSpeakBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.takeSpeakBtnView.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.circle_take_speak_new_btn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					case 26:// 麦克风
						CameraPlayView.this.takeListenBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						CameraPlayView.this.circle_take_listen_btn.setVisibility(!((Boolean) message.obj).booleanValue() ? View.GONE : View.VISIBLE);
						// Layout 4 falls back to layout 2 when a whole button row has neither
						// listen nor speak visible. Only the guide is hidden here, and code 10 is
						// not re-sent.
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
						// This only hides light buttons, never shows them. Code 37 is the one that
						// shows the portrait light button.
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
						// The human mark is shown only while the speed label is visible, the same
						// visibility test used for speed updates.
						if (CameraPlayView.this.speedTv.isShown()) {
							CameraPlayView.this.showHuman(true);
						}
						break;
					case 37:// 灯光
						CameraPlayView.this.takeLightBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						// The flag follows the visibility, and the pan controls are re-initialised
						// to match.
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
							// Signal "0" to "5" select matching icons. Any other value shows level
							// 0.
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
							// Operator codes "1", "2", "3" and "99" map to strings. Any other code
							// leaves the previous text.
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
						// Only status 20 is shown. Other codes leave the status label as it was.
						if (message.arg1 == 20) {
							CameraPlayView.this.cameraStutaTV.setVisibility(View.VISIBLE);
							CameraPlayView.this.cameraStutaTV.setText(CameraPlayView.this.getResources()
									.getString(com.common.R.string.overwatch));
						}
						break;
					case 41: {// 按可见按钮数量重排功能按钮
						// Button sizes are computed before counting, so the relayout below uses
						// current dimensions.
						CameraPlayView.this.calcTakeBtnWH();
						int count = 0;
						if (CameraPlayView.this.takeSpeakBtn.getVisibility() == View.VISIBLE) {
							count = 1;
						} else {
							// Landscape copies of speak, listen and pan are hidden whenever the
							// portrait button is hidden. They are never shown again here.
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
						// At most five buttons are laid out. With all six visible the infrared
						// button is dropped, e.g. speak, listen, pan, light, siren and infrared
						// give 6, which becomes 5 and uses the odd layout.
						if (count >= 6) {
							CameraPlayView.this.takeRedBtn.setVisibility(View.GONE);
							count--;
						}
						// Odd and even counts use different arrangements, e.g. three buttons use
						// the single layout and four use the double.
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
							// Any failure to cast or start the animation is ignored, so listening
							// still resumes through the callback.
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
							// The quality in effect at first frame is saved. It is what a
							// cancelled quality change restores.
							CameraPlayView.this.oldSelectIndex = CameraPlayView.this.selectIndex;
							// Listening is resumed through code 19, but only if a listen button is
							// still shown and selected.
							CameraPlayView.this.mHandler.sendEmptyMessage(19);
							CameraPlayView.this.initGuideView();
							// isLoaded and isLiving become true only here, after the loading view
							// was actually visible.
							CameraPlayView.this.isLoaded = true;
							CameraPlayView.this.panViewCtlInit();
						}
						break;
					case 44: {// 当前变焦倍数
						LogTools.debug("play",
								"multiple\uff1aMHANDLER_CURRENT_MUL zoomMulCmd=" + CameraPlayView.this.zoomMulCmd);
						CameraPlayView.this.setMulCircleValue(CameraPlayView.this.zoomMulCmd);
						// Only levels 1 to 5 have a highlighted icon. Other values update the
						// circle alone. Icons of earlier levels are not reset here.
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
						// The switch dialog is opened only if it exists and is not already
						// showing, so repeated messages do not stack it.
						if (CameraPlayView.this.mSwitchDialog != null && !CameraPlayView.this.mSwitchDialog.isShowing()) {
							CameraPlayView.this.mSwitchDialog.showDialog(5);
						}
						break;
					case 46:// 红外按钮
						CameraPlayView.this.isRed = (Boolean) message.obj;
						// isRed is stored so that a later code 10 keeps this infrared visibility.
						CameraPlayView.this.takeRedBtn.setVisibility(((Boolean) message.obj).booleanValue() ? View.VISIBLE : View.GONE);
						break;
					default:
						break;
				}
			}
		};
		// Inherited fields are set after the handler exists, so messages posted during later setup
		// see these values.
		CMD_ZOOM_MUL_INDEX = 24;
		quilityInit = false;
		// java.util.Timer starts its own background thread on construction, one per view.
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 100;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		haveCalcTakeBtnWH = false;
	}

}

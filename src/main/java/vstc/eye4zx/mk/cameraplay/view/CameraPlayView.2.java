package vstc.eye4zx.mk.cameraplay.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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

public class CameraPlayView extends AbsBaseView implements ICameraPlayView,
        View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
	protected TextView selectQTV;
	protected TextView selectQTv1;
	protected TextView selectQTv2;
	
	private TextView selectQTV3;
	
	private Button picturesBtn;
	private ImageView fullscreenBtn;
	
	protected TextView tv_qvga;
	protected TextView tv_vga;
	protected TextView tv_lvga;
	protected TextView tv_qvga_super;
	
	protected TextView tv_qvga2;
	protected TextView tv_vga2;
	protected TextView tv_lvga2;
	protected TextView tv_qvga_super2;
	
	protected View landView;
	
	protected View loadingView;
	protected AnimationDrawable loadingAnimation;
	protected TextView titleTv;
	protected TextView speedTv;
	private RelativeLayout power_layout;
	protected TextView camera_power;
	private ImageView camera_share;
	
	private ImageView camera_power_in;
	protected TextView cameraStutaTV;
	private ImageView play_monile_icon;
	protected TextView play_monile_opetator;
	protected ScrollView mControlScrollLayout; // 控制布局
	protected View environmentView; // baby view
	protected TextView temperatureTv, humidityTv, electriTv, qulityTV;
	protected ImageButton takeListenBtn, takeSpeakBtn, takeLightBtn,takeSirenBtn,takeRedBtn;
	protected ImageButton takePanBnt;

	protected View guideView;
	protected View takePicAnimation;
	protected View listenIcon;
	protected View topView, videoView;
	protected View privacyView;
	protected View takeSpeakBtnView;
	/**
	 * Layout mode for message 10. The default of 2 starts with all talk, listen and pan controls
	 * hidden.
	 */
	protected int is54CameraView = 2;
	protected int selectIndex, oldSelectIndex = 0;
	private String did;
	protected int dialogMaginTop = 0;
	protected boolean isRed = false;

	protected int mVideoQulity,mVideoQulityHeight;
	protected int mVideoHeight;

	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;
	
	protected boolean isCameraFocusView = false;
	protected boolean isCameraEnlargeView = false;

	protected boolean isLiving = false;
	protected boolean isPictureCameraView = false;
	protected boolean isC64sView = false;
	protected boolean isPower = false;
	protected boolean isShowPrivacy = false;
	protected boolean isSupper = false;
	protected boolean mPixelCurrent = false;
	/**
	 * A value of -1 means no reading has arrived yet. Message 23 shows the battery only for values
	 * 0 to 100.
	 */
	private int powerValue = -1;
	private int powerStatus = -1;

	private SwitchDialog mSwitchDialog;

	protected int heightSpeakDialog = 0;
	private MyPictureCameraSurface myPictureCameraSurface;

	private MyPanoramaCameraVideoSurface mPanoramaView;
	private TakePanDialog mTakePanDialog;
	protected TakePanView mTakePanView;
	private MyCameraPlayVideoSurface videoSurfaceView;
	private final float takeBtnW = 0.38194445f;
	private final float takeBtnH = 0.3649635f;
	private final float takeBtnWx = 0.097222224f;
	private final float takeBtnLeftMargin = 0.06944445f;
	private final float takeBtnWW = 0.8611111f;
	private Button cruiseBtn;
	private View circle_control_hscrollview;
	private Button circle_take_speak_new_btn;
	protected ICameraPlayViewCallBack mViewCallBack;
	private View pan_circle_layout;
	private int topCircle = 0;
	private int bottomCircle = 0;
	
	private int tempTopCircle = 0;
	private int tempBottomCircle = 0;
	
	private int smallCircleWidth = 0;
	private int smallCircleHeight = 0;
	private Button circle_take_listen_btn;
	private Button circle_take_light_btn;
	private boolean[] panCtl = new boolean[4];
	
	protected boolean isPan = false;
	protected boolean changeLand=false;
	
	protected boolean isCircle = false;
	
	protected boolean pushCircle = false;
	
	protected boolean isDeviceNum = false;
	
	protected boolean haveRziDevList = false;
	
	protected boolean isLight = false;
	protected boolean isSiren = false;
	
	protected boolean isLoaded = false;
	
	private boolean isLaser = false;
	
	private boolean isOpenLaser = false;
	private int zoomMulCmd=-1;
	
	private ContentCommon.CHOICE_MULTIPLE choiceMultiple = ContentCommon.CHOICE_MULTIPLE.no;
	
	/**
	 * Five icons, one for each 20-point battery band, indexed 0 to 4 by message 23. The second
	 * array is the charging set.
	 */
	private int[] powerIconNo=new int[]{R.drawable.power1,R.drawable.power2,R.drawable.power3,R.drawable.power4,R.drawable.power5};
	private int[] powerIcon=new int[]{R.drawable.power_in1,R.drawable.power_in2,R.drawable.power_in3,R.drawable.power_in4,R.drawable.power_in5};
	
	private boolean[] btn112 = new boolean[]{false,false,false,false};
	private boolean[] btn113 = new boolean[]{false,false,false,false};
	
	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
	private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
	
	/**
	 * Default signal level and operator code, read by message 39.
	 */
	private String signl="0";
	private String operator="1";
	
	private boolean isListenResume = false;
	
	private MOTOR_CHOICE motorChoice = MOTOR_CHOICE.all;
	
	private Animation flashAnimation;
	int[] position2 = new int[2];
	
	ArrayList<View> guideList = new ArrayList<View>();
	
	private final int MHANDLER_MISS_LOADINGVIEW = 1;
	private final int MHANDLER_UPDATE_CAMERANAME = 2;
	private final int MHANDLER_UPDATE_CAMERASPEED = 3;
	private final int MHANDLER_UPDATE_BABYVIEW = 4;
	private final int MHANDLER_UPDATE_QULITY_TIP = 5;
	private final int MHANDLER_UPDATE_ENVIROMENT_TIP = 7;
	private final int MHANDLER_UPDATE_QUILITY_TV = 8;
	/**
	 * This id is numbered out of order. Keep it unique among the ids above and below.
	 */
	private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
	protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;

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
		// Builds the handler that runs every UI update in this view. The no-argument Handler
		// constructor binds to the Looper of the constructing thread, so this view must be built
		// on the main thread. Messages are handled only after the constructor returns, so fields
		// assigned below, such as screenHeight, are set before any case reads them.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 24: // MHANDLER_UPDATE_PRIVACY_VIEW
					if (!isC64sView) {
						privacyView.setVisibility(View.GONE);
					}
					break;
				case 25: // MHANDLER_UPDATE_HRON_VIEW
					// msg.obj must be a Boolean. A null obj throws when it is unboxed, and the
					// same holds for every case that casts obj to Boolean.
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
					// Falls back to mode 2 and hides the guide when mode 4 is left with neither
					// listen nor speak in the bar or in the circle layout.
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
					findViewById(R.id.yun_btn).setVisibility(
							((Boolean) msg.obj) ? View.VISIBLE : View.GONE);
					break;
				case 33: // MHANDLER_UPDATE_SHARE_CAMERA
					camera_share.setVisibility(((Boolean) msg.obj) ? View.VISIBLE
							: View.GONE);
					break;
				case 36: // MHANDLER_UPDATE_HUMAN
					if (speedTv.isShown()) {
						showHuman(true);
					}
					break;
				case 35: // MHANDLER_UPDATE_CIRCLE_PAN
					panViewCtlInit();
					break;
				case 37: // MHANDLER_UPDATE_LIGHT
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
					setLaser();
					setRoute();
					
					// The pan view gets the laser state only while it is on screen.
					if (mTakePanView.isShown()) {
						mTakePanView.setOpenLaser(isOpenLaser);
					}
					break;
				// Sets the video area height from arg2. When arg2 is not positive and the view is
				// not fullscreen, a default height is used instead. In fullscreen, arg2 is applied
				// as it stands.
				case MHANDLER_UPDATE_VIDEOSIZE:
					// dialogMaginTop is captured only while it is still below 100, so it keeps the
					// first measured bottom edge of the video area.
					if (dialogMaginTop < 100) {
						dialogMaginTop = videoView.getHeight() + topView.getBottom();
					}
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView
							.getLayoutParams();
					if (msg.arg2 <= 0 && !isFullSecreen) {
						if (!isVrCameraView) {
							// Default 16:9 height from the screen width. For example, 1080 * 360 /
							// 640 = 607. The multiplication comes first so integer division does
							// not truncate the ratio to 0.
							msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
						} else {
							msg.arg2 = screenHeight / 2;
						}
					}
					lp.height = msg.arg2;
					mVideoHeight = msg.arg2;
					videoView.setLayoutParams(lp);
					// Clears the placeholder drawable set by message 17 once a real video size is
					// known.
					videoSurfaceView.setBackgroundDrawable(null);
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
					break;
				case 19: // MHANDLER_UPDATE_VIEW_STATUS
					// && binds tighter than ||, so this reads as: the bar listen button is shown
					// and selected, or the circle listen button is shown and selected.
					if (takeListenBtn.isShown() && takeListenBtn.isSelected()
							|| (circle_take_listen_btn.isShown() && circle_take_listen_btn
									.isSelected())) {
						listenIcon.setVisibility(View.VISIBLE);
						// The instanceof check skips starting the animation when the background is
						// not frame-animated. Message 42 does the same with a caught exception.
						if (listenIcon.getBackground() instanceof AnimationDrawable) {
							((AnimationDrawable) listenIcon.getBackground()).start();
						}
						if (mViewCallBack != null) {
							mViewCallBack.takeListen(true);
						}
					}
					break;
				case 40: // MHANDLER_UPDATE_CAMERA_STATUS
					// Only status 20 changes the label. Other values leave the current text as it
					// is.
					if (msg.arg1 == 20) {
						cameraStutaTV.setVisibility(View.VISIBLE);
						cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
					}
					break;
				case 39: // MHANDLER_UPDATE_SINGLE
					if (play_monile_icon != null && play_monile_opetator != null) {
						// Signal strings 0 to 5 pick matching icons, and anything else falls back
						// to icon 0. An operator code other than 1, 2, 3 or 99 leaves the previous
						// text unchanged.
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
				// Counts the visible function buttons to choose a layout. Speak, listen and pan
				// are also hidden in the landscape view when absent; light, siren and red are only
				// counted.
				case 41: // MHANDLER_UPDATE_FUNCATION_VIEW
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
					
					// At most five buttons are laid out. When all six are visible, the red button
					// is dropped and the count becomes 5.
					if(singl>=6){
						takeRedBtn.setVisibility(View.GONE);
						singl=singl-1;
					}
					// An odd count uses the single-column arrangement and an even count uses the
					// paired one. For example, speak, listen and light give 3, which is odd.
					if (singl % 2 == 1) {
						changeSingleFuncationId(singl);
					} else {
						changeDoubleFuncationId(singl);
					}
					panViewCtlInit();
					break;
				case 45: // MHANDLER_MSTAR_UPDATE
					// Shows the dialog only if it exists and is not already open, so repeated
					// messages do not stack it.
					if (mSwitchDialog != null && !mSwitchDialog.isShowing()) {
						mSwitchDialog.showDialog(5);
					}
					break;
				case 46: // MHANDLER_UPDATE_RED
					isRed = (Boolean) msg.obj;
					takeRedBtn.setVisibility(((Boolean) msg.obj)?View.VISIBLE:View.GONE);
					break;
				case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
					isShowPrivacy = ((Boolean) msg.obj);
					privacyView.setVisibility(isShowPrivacy?View.VISIBLE:View.GONE);
					privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
					break;
				// Nothing is shown until isPower is true and powerValue is between 0 and 100. The
				// initial value of -1 keeps the battery row hidden.
				case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
					if (isPower) {
						if(powerValue>=0 && powerValue<=100){
							power_layout.setVisibility(View.VISIBLE);
							// Status 1 selects the charging icon set and shows the charging mark.
							// Any other status uses the plain set. Both sets use 20-point bands.
							// For example, 55 falls in 41 to 60 and takes index 2.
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
					showWrongPwdDialog((Boolean) msg.obj);
					break;
				case 14: // MHANDLER_CREATE_PWDDIALOG
					((View)findViewById(R.id.control_hscrollview)).setMinimumWidth(getWidth());
					((View)((View)findViewById(R.id.pan_circle_layout)).findViewById(R.id.circle_control_hscrollview)).setMinimumWidth(getWidth());
					createPedDialog();
					break;
				case 15: // MHANDLER_CLOSE_34CONTROL
					if(mViewCallBack!=null){
						mViewCallBack.controlC34(msg.arg1, msg.arg2);
					}
					break;
				case 16: // MHANDLER_CLOSE_34CONTROL_VIEW
					// The c34 control is shown when focus, zoom, or a zoom multiple is active.
					// With a multiple, the new left and right controls are used and the old ones
					// are hidden. Otherwise, the old ones are used.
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
						// The four-times multiple shows zoom icons 1 to 4. The five-times multiple
						// shows 1 to 5 and hides the focus icons. The 10, 18 and 30 multiples
						// replace the icons with the circle control.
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
					videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
					break;
				// Shows the surface that matches the camera type: picture surface, panorama
				// surface, or plain video surface. Each surface is switched only when it is not
				// already shown. The loading view is hidden by a second message 200 ms later, so
				// the new surface is in place first.
				case MHANDLER_MISS_LOADINGVIEW:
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
							// Cruise is selected only in panorama mode. The picture surface always
							// clears it.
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
					mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);

					break;
				case 43: // MHANDLER_MISS_LOADINGVIEW_GONE
					// The isShown guard makes repeated or late messages a no-op, so the
					// start-of-live steps run once per loading cycle.
					if (loadingView.isShown()) {
						loadingAnimation.stop();
						loadingView.setVisibility(View.GONE);
						cameraStutaTV.setVisibility(View.GONE);
						isLiving = true;
						oldSelectIndex = selectIndex;
						mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
						initGuideView();
						// isLoaded is set before panViewCtlInit so that call sees the loaded
						// state.
						isLoaded = true;
						panViewCtlInit();
					}
					break;
				case 12: // MHANDLER_UPDATE_TAKEPIC_ANIMA
					takePicAnimation.setVisibility(View.VISIBLE);
					// The flash animation is built once and reused. It fades from 0 to 0.5 alpha
					// over 500 ms with no repeat.
					if (flashAnimation == null) {
						flashAnimation = new AlphaAnimation(0.0f, 0.5f);
						flashAnimation
								.setAnimationListener(new animationLinstenr(
										takePicAnimation));
						flashAnimation.setDuration(500);
						flashAnimation.setRepeatCount(0);

					}
					takePicAnimation.startAnimation(flashAnimation);

					break;
				// Applies the button set for the layout mode in is54CameraView. Light and siren
				// are hidden first, so only modes 6, 7 and 1 show them. Mode 2 hides every
				// control. Mode 5 shows pan unless the camera is VR. Mode 3 shows pan only. Any
				// unlisted mode shows speak and listen. isPan always follows the pan button's
				// visibility.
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
					// The red button is applied after setBtn, so its visibility always comes from
					// isRed.
					if(isRed){
						takeRedBtn.setVisibility(View.VISIBLE);
					}
					else{
						takeRedBtn.setVisibility(View.GONE);
					}
					
					break;
				case MHANDLER_UPDATE_ENVIROMENT_TIP:
					// Keys are Integers 1 to 4. The value for key 3 must be a numeric String,
					// because Integer.valueOf throws on anything else. Key 4 must be an Integer.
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
					environmentView.setBackgroundResource(R.color.black);
					environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE
							: View.GONE);
					break;

				case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
						mControlScrollLayout.smoothScrollTo(0, 0);
					break;
				case MHANDLER_UPDATE_CAMERASPEED:
					// 只有在显示的时候才刷新
					if (speedTv.isShown()) {
						// 码率
						speedTv.setText((String) msg.obj + "KB/s");
					}
					break;
				// arg1 selects the highlighted quality: 100 is super, 1 is qvga, 4 is lvga, and
				// any other value is vga. Without super support, 100 falls through to vga.
				case MHANDLER_UPDATE_QUILITY_TV:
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
					// On VO2 systems the qvga slot is labelled 4k. This branch returns early so
					// the generic labels below do not overwrite it.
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
					String qvga = getResources().getString(com.common.R.string.qvga);
					// selectQTV shows the current quality, and selectQTv1 and selectQTv2 list the
					// other two.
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
					boolean isShow = false;
					if (!isFullSecreen) {
						isShow = speedTv.isShown();
					} else {
						isShow = landView.findViewById(R.id.back_btn_land).isShown();
					}
					// This only hides the quality tip, either for heights below 1080 or when the
					// controls are hidden. It never makes the tip visible. The text is still
					// updated, for example 1920x1080P.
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
					titleTv.setText((String) msg.obj);
					break;
				case 20: // MHANDLER_UPDATE_PANDIALOG
					// Only the preset lists that are currently shown are refreshed. The preset
					// view is always updated.
					if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
						mTakePanDialog.notifyDataSetChanged();
					}
					if (mTakePanView != null && mTakePanView.isShown()) {
						mTakePanView.notifyDataSetChanged();
					}
					updatePresetView(did);
					break;
				case 18: // MHANDLER_ATUO_HIND_TIP
					showVideoViewTips(false);
					break;
				case 44: // MHANDLER_CURRENT_MUL
					LogTools.debug("play", "multiple：MHANDLER_CURRENT_MUL zoomMulCmd=" + zoomMulCmd);
					setMulCircleValue(zoomMulCmd);
					// Values 1 to 5 highlight one zoom icon. Any other value only updates the
					// circle.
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
		CMD_ZOOM_MUL_INDEX = 24;
		isOpenPresetView = false;
		quilityInit = false;
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 100;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		haveCalcTakeBtnWH = false;
		DisplayMetrics dm = getResources().getDisplayMetrics();

		float density = dm.density;

		int width = dm.widthPixels;
		// The full display height is used for the speak dialog, and screenHeight and screenWidth
		// come from AppUtils.
		heightSpeakDialog = dm.heightPixels;
		screenHeight = AppUtils.getHeight(getContext());
		screenWidth = AppUtils.getWidth(getContext());
	}
}

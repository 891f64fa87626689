package vstc.eye4zx.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.adapter.RziControlAdapter;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.bean.RziInfraredDevice;
import vstc.eye4zx.data.SharedFlowData;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.ShakeListener;
import vstc2.nativecaller.dao.CameraPlayDao;

public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
        GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {


	public static ICameraPlayActivity instance;
	private ImageView v_listener_tip;
	private ImageView land_caremaplay_listenertip;
	private ImageView land_caremaplay_talktip;
    private AnimationDrawable v_listener_animation,land_listener_animaition,land_talk_animaition;
	private Dialog presetDialog;
	private int hei = 0;//视频条目的高度
	private int wh = 0;//窗口的宽度
	private int type_zoom;//预置点是否已经打开标志
	private int streamType = 3;
	private int nP2PMode = 1;
	private boolean isShowingTop = false;//标志横屏时上下栏是否隐藏
	private ImageView takevide_circle;
    private ImageView takevide_circle_botton_l;

	private boolean isShowingLandButtom = false;

	private GestureDetector gd = new GestureDetector(this);
	private RelativeLayout llt_video_tip;

	private boolean isTakeVideo = false;
	private int netType = -1;

	private boolean needStartPPPP = true;

	private RelativeLayout layout_top_buttom;//顶部返回键按钮和底部Layout_buttom
	private RelativeLayout video_botton;
	public static UpdateMp3Interface updateMp3Interface;
	private MP3ValueBean mp3Bean;//储存mp3的数据结构

	private RelativeLayout showFuntion_rlt;
	private View prot_line_llt;
	ProtFuntionAdapter mProtFuntionAdapter;

	private Animation flashAnimation;//闪烁动画

	public ArrayList<Map<String, Object>> listItems = new ArrayList<>();//里面都是cameralist的信息集合(map)
	private ShakeListener mShakeListener = null;//摇一摇监听器
	private int OnlinePos = 0;//当前播放OnLinePos
	private boolean hasSeeCameraList = false;//判断是否有在线设备要播放的集合(listItems)，来确定是否要灵敏应用摇一摇时

	private int lastlinePos = 0;

	private String strDID = null;//当前播放视频的DID
	private String currentDid = null;//当前播放视频的DID备份
	private String pwd = null;//设备密码
	private String camerauser = null;
	private String cameraname = null;
	private int cameraStatus = -1;
	private PointF start = new PointF();

	private boolean isLandOrPort;//false-竖屏，true-横屏
	private RelativeLayout back;

    // 指令控制
    private GridView controlView;
    private RziControlAdapter mRziControlAdapter;
    private List<RziInfraredDevice> RziInfraredDeviceList;

    private boolean orientationFlag;
    private boolean fourFlag;

    private LinearLayout layout_viewpager;
    private RelativeLayout layout_land_right;
    private RelativeLayout layout_land_left;

	public float countFlow = 0;
	public float monthFlow = 0;

	private DatabaseUtil databaseUtils;
	private DatabaseUtil dbUtil;

	private PopupWindow resolutionPopWindow;
	private boolean isTalking;
	private boolean isMcriophone;
	private boolean bAudioStart;
	private boolean bAudioRecordStart;
	private Handler updateSpeedHandler;
	Runnable runtime;

	public interface UpdateMp3Interface {
		public void refrash(int time, int peoperty);
	}

	/**
	 * Single static slot, so the last interface set replaces any earlier one.
	 */
	public static void setupdateMp3Interface(UpdateMp3Interface inter) {
		ICameraPlayActivity.updateMp3Interface = inter;
	}


	/**
	 * 获取视屏条目的高度
	 */
	public int getItemHeight() {
		int StatusHeight = getStatusBarHeight(ICameraPlayActivity.this);
		// Half of what remains after the 58dp band and the status bar. For example, a 1920px
		// height, a 174px band and a 72px status bar give (1920-174-72)/2 = 837.
		return (getWindowManager().getDefaultDisplay().getHeight() - ScreenUtils
				.dipConvertPx(this, 58.0f) - StatusHeight) / 2;
	}

	public int getStatusBarHeight(Context ctx) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		try {
			// Reads the status bar dimen id by reflection on internal resources. Any failure is
			// printed and the height falls back to 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

    int size;


	/**
	 * 初始化各主要界面及控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(vstc.eye4zx.client.R.layout.activity_camera_play);

		// Static reference to this activity, and BridgeService sends baby calls to this instance.
		ICameraPlayActivity.instance = ICameraPlayActivity.this;
		BridgeService.setBabyCallInterface(this);

		databaseUtils = new DatabaseUtil(this);

		dbUtil = new DatabaseUtil(this);
		// 获取屏幕大小
		mp3Bean = new MP3ValueBean();
		wh = getWindowManager().getDefaultDisplay().getWidth();
		hei = getItemHeight();
		gd.setIsLongpressEnabled(true);
		// Runs before the view setup; it may request landscape and it sets strDID, which the code
		// below uses.
		getIntentData();

		initPlayView();
		buttomfindview();
		InitViewPager(0);
		initChildView();
		initMicrophone();

		mScaleGestureDetector = new ScaleGestureDetector(this, scalegesturelistener);
		//判断播放设备是横竖屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
			Log.d("info", "竖屏");
			layout_viewpager.setVisibility(View.VISIBLE);
			layout_top_buttom.setVisibility(View.VISIBLE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);
			prot_line_llt.setVisibility(View.VISIBLE);
			isLandOrPort = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
			Log.d("info", "横屏");
			// Starting in landscape goes fullscreen, with both side panels and the top and bottom
			// bars hidden.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			layout_viewpager.setVisibility(View.GONE);
			layout_top_buttom.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);
			isLandOrPort = true;
			prot_line_llt.setVisibility(View.GONE);
		}

		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);

		// updateSpeedHandler has no initializer, so one of the init calls above must create it
		// before this post, or this line throws.
		updateSpeedHandler.postDelayed(runtime, 2000);

		netType = getAPNType(this.getApplicationContext());

		// Any netType other than 1, including -1 for no network, reads the 3G counters.
		if (netType == 1) {
			countFlow = SharedFlowData.getSharedPreferencewifiFlowData(this.getApplicationContext());
			monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(this.getApplicationContext());
		} else {
			countFlow = SharedFlowData.getSharedPreference3gFlowData(this.getApplicationContext());
			monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(this.getApplicationContext());
		}
		Log.d("info", "countFlow===============" + countFlow);
		// The door-first flag starts talk once and is then cleared, so later starts follow the
		// saved talk or listen choice.
		if(MySharedPreferenceUtil.getDoorFirst(this)){
			isTalking = true;
			goAudio();
			MySharedPreferenceUtil.saveDoorFirst(this, false);
		}else if(getTalkOrListener() == 1){
			goMicroPhone();
		}else if(getTalkOrListener() == 2){
			goAudio();
		}
		if(mProtFuntionAdapter != null){
			mProtFuntionAdapter.notifyDataSetChanged();
		}
	}


	private void getRziDeviceData(){
		// Rebuilt on each call: infrared devices first, then the matching ZigBee devices.
		RziInfraredDeviceList = new ArrayList<>();
		databaseUtils.open();
		Cursor msg = databaseUtils.findRZIDev(strDID);
		Log.e("vst", "strDID" + strDID + msg.getCount() );
		while (msg.moveToNext()) {
			RziInfraredDevice device = new RziInfraredDevice();
			device.mac = msg.getString(msg.getColumnIndex("mac"));
			device.name =  msg.getString(msg.getColumnIndex("name"));
			device.type =    msg.getString(msg.getColumnIndex("type"));
			RziInfraredDeviceList.add(device);
		}
		Cursor zigbeeMsg = databaseUtils.findRZIZIGBEEDev(strDID);

		while (zigbeeMsg.moveToNext()) {
			String mark = zigbeeMsg.getString(zigbeeMsg
					.getColumnIndex("mark"));
			// Only ZigBee marks starting with 80, 71 or 42 become control entries, typed as bulb,
			// socket or environment; other marks are skipped.
			if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
				RziInfraredDevice device = new RziInfraredDevice();
				device.mac = zigbeeMsg.getString(zigbeeMsg.getColumnIndex("mac"));
				device.name =  zigbeeMsg.getString(zigbeeMsg.getColumnIndex("name"));
				if (mark.startsWith("80")) {
					device.type = "Zigbee_Bulb";
				} else if (mark.startsWith("71")) {
					device.type = "Zigbee_Socket";
				} else if (mark.startsWith("42")) {
					device.type = "Zigbee_Environment";
				}
				RziInfraredDeviceList.add(device);
			}
		}
		zigbeeMsg.close();
		msg.close();
	}
    
    private void setSenceControlView(){
    	DisplayMetrics metrics = new DisplayMetrics();   
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	float density = metrics.density;

    	// Allows 104dp per device, 4dp more than the column, and one column per device keeps all
    	// devices in one wide row. For example, three devices at density 2 give 624px.
    	int w = (int) (104*RziInfraredDeviceList.size()*density);
		// -1 is MATCH_PARENT for the height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, -1);
        controlView.setLayoutParams(params);
        controlView.setColumnWidth((int) (100*density));
        controlView.setHorizontalSpacing(5); // 水平间距
        controlView.setStretchMode(GridView.NO_STRETCH);
        controlView.setNumColumns(RziInfraredDeviceList.size());
    	mRziControlAdapter = new RziControlAdapter(this, RziInfraredDeviceList,2);
        controlView.setAdapter(mRziControlAdapter);
        
		controlView.setOnItemClickListener(new RZIDeviceonItemClick());
    	
    }

	public void showWrongPwdDialog(boolean out) {
		// A finishing activity must not show a new dialog window.
		if(isFinishing()){
			return;
		}
		// Only one password dialog is shown at a time; repeat calls while it is up do nothing.
		if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
			return;
		}
		reInputPwdDialog = new Dialog(this,
				vstc.eye4zx.client.R.style.WrongPwdDialog);
		final Display display = getWindowManager().getDefaultDisplay();

		reInputPwdDialog.setContentView(vstc.eye4zx.client.R.layout.custom_wrong_pwd);


		Window window = reInputPwdDialog.getWindow();
		// With a 1080px wide display the dialog becomes 950px wide.
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置窗口宽度为屏幕宽度的0.88
		lp.width = (int) (display.getWidth() * 0.88);
		// 将属性设置给窗体
		window.setAttributes(lp);

		// Not cancelable, so the user must pick one of the two buttons.
		reInputPwdDialog.setCancelable(false);
		reInputPwdDialog.show();

		LinearLayout setOnclick = (LinearLayout) reInputPwdDialog.findViewById(vstc.eye4zx.client.R.id.l1);
		LinearLayout setOff = (LinearLayout) reInputPwdDialog.findViewById(vstc.eye4zx.client.R.id.l2);
		TextView dialog_title = (TextView) reInputPwdDialog.findViewById(vstc.eye4zx.client.R.id.dia_title);
		dialog_title.setText((cameraname + " " + getText(R.string.pppp_status_wrongpwd)));
		setOnclick.setOnClickListener(new DialogOnclick(strDID, cameraname,
				"admin", reInputPwdDialog));

		setOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
					reInputPwdDialog.dismiss();
				}
				// When out is true the player closes; otherwise playback goes back to the camera
				// at lastlinePos.
				if (out) {
					finish();
				} else {
					goPlayActivity(lastlinePos, 0);
				}
			}
		});
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		strDID = intent.getStringExtra("cameraid");
		currentDid = strDID;
		pwd = intent.getStringExtra("camera_pwd");
		camerauser = intent.getStringExtra("camera_user");
		cameraname = intent.getStringExtra("camera_name");
		nP2PMode = intent.getIntExtra("camera_type", 1);
		type_zoom = intent.getIntExtra("type_zoom", -1);
		cameraStatus = intent.getIntExtra("pppp_status", -1);
		needStartPPPP = intent.getBooleanExtra("tag", true);
        orientationFlag = intent.getBooleanExtra("orientation", false);
        fourFlag = intent.getBooleanExtra("fourFlag",false);
        if(orientationFlag){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list = (ArrayList<Map<String, Object>>) getIntent()
				.getSerializableExtra("listobj");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Map map = list.get(i);
				int status = (Integer) map.get("pppp_status");
				// Entries with status 3, 4, 5, 6, 7 or 20 are left out of the shake rotation list.
				if (status != 4 && status != 3 && status != 7 && status != 5 && status != 6 && status != 20) {
					listItems.add(map);
				}
			}
		}
		if (listItems == null) {
			hasSeeCameraList = false;
		} else if (listItems != null
				&& (listItems.size() == 1 || listItems.size() == 0)) {
			hasSeeCameraList = false;
		} else {// 判断摄像头在集合中的位置
			LogTools.e("listItems.size()" + listItems.size());
			// Stays 0 when the current DID is not in the list, so the first shake then plays index
			// 1.
			OnlinePos = 0;
			hasSeeCameraList = true;
			for (int i = 0; i < listItems.size(); i++) {
				String did = (String) listItems.get(i).get("cameraid");
				if (did.equalsIgnoreCase(strDID)) {
					OnlinePos = i;
					lastlinePos = i;
					break;
				}

			}
			mShakeListener = new ShakeListener(this);
			mShakeListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {// 摇一摇切换播放视频接口

						@Override
						public void onShake() {


							/**
							 * 播放下一个视屏
							 */
							LogTools.e("mShakeListener-----");
							// Stopped before the 2 second delay so one shake cannot queue several
							// switches; it is restarted after the switch.
							mShakeListener.stop();
							// Shaking is ignored in landscape (2 is ORIENTATION_LANDSCAPE). The
							// listener then stays stopped until a change back to portrait restarts
							// it.
							if (getResources().getConfiguration().orientation == 2) {
								return;
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									lastlinePos = OnlinePos;
									// Steps to the next online camera and wraps to the first after
									// the last; with three items, position 2 goes to 0.
									if (OnlinePos < listItems.size() - 1) {
										OnlinePos = OnlinePos + 1;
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

		// Always replaces the initial value of 3 on start.
		streamType = 10;
		String product = getSystemVer(strDID);
		if (!product.equals("0")) {
			// The preset lookup replaces the type_zoom passed in the intent only when the product
			// value is not "0".
			if (getIsPreset(strDID,product)) {
				type_zoom = 1;
			} else {
				type_zoom = 0;
			}
		}
		Log.d("info", ".....start did:" + strDID + ",type_zoom:" + type_zoom
				+ ",cameraStatus:" + cameraStatus + ",needStartPPPP:"
				+ needStartPPPP);
	}

	private ScaleGestureDetector mScaleGestureDetector;
	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener;

	private Dialog reInputPwdDialog;

	/**
	 * Returns 1 for Wi-Fi, 3 for a mobile "cmnet" APN, and 2 for other mobile APNs. It returns -1
	 * for no network, for mobile without extra info, and for any other type.
	 */
	public int getAPNType(Context context) {
		// 结果返回值
		int netType = -1;
		// 获取手机所有连接管理对象
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}

		// 判断WIFI

		int nType = networkInfo.getType();

		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo == null) {
				return -1;
			}
			if (extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		}

		return netType;

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogTools.e("onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			Window myWindow = this.getWindow();

			WindowManager.LayoutParams winLP = myWindow.getAttributes();
			// Clears only the fullscreen bit and keeps the other window flags.
			winLP.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setAttributes(winLP);

			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);

			isLandOrPort = false;//竖屏
			// The bars start hidden after each rotation.
			isShowingTop = false;

			layout_viewpager.setVisibility(View.VISIBLE);
			layout_top_buttom.setVisibility(View.VISIBLE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);
			video_botton.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);

			// The resolution popup is closed on return to portrait.
			if(resolutionPopWindow!=null&&resolutionPopWindow.isShowing()){
				resolutionPopWindow.dismiss();
			}
			// The landscape talk tip shows only while recording with isTalking false, so it is
			// hidden here together with its animation.
			if(!isTalking&&bAudioRecordStart){
				land_caremaplay_talktip.setVisibility(View.GONE);
				if(land_talk_animaition.isRunning()){
					land_talk_animaition.stop();
				}
			}

			// Listen tips apply only when isMcriophone is false; bAudioStart picks the landscape
			// or the portrait tip.
			if(!isMcriophone){
				if(bAudioStart){
					land_caremaplay_listenertip.setVisibility(View.GONE);
					if(land_listener_animaition.isRunning()){
						land_listener_animaition.stop();
					}
				}else{
					v_listener_tip.setVisibility(View.GONE);
					if(v_listener_animation.isRunning()){
						v_listener_animation.stop();
					}
				}
			}

			if (isTakeVideo) {
				llt_video_tip.setVisibility(View.VISIBLE);
			} else {
				llt_video_tip.setVisibility(View.GONE);
			}
			if(mProtFuntionAdapter != null){
				mProtFuntionAdapter.notifyDataSetChanged();
			}
			prot_line_llt.setVisibility(View.VISIBLE);
			if(mShakeListener!=null){
				// Resumes shake switching, which is stopped in landscape.
				mShakeListener.start();
			}

		} else {
			// 横屏

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			prot_line_llt.setVisibility(View.GONE);

			Log.d("info", "横屏");
			isLandOrPort = true;//横屏
			isShowingLandButtom = false;
			isShowingTop = false;

			layout_viewpager.setVisibility(View.GONE);
			layout_top_buttom.setVisibility(View.GONE);
			video_botton.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);

			if(!isTalking&&bAudioRecordStart){
				land_caremaplay_talktip.setVisibility(View.VISIBLE);
				if(land_talk_animaition!=null){
					land_talk_animaition.start();
				}
			}

			if(!isMcriophone){
				if(bAudioStart){
					land_caremaplay_listenertip.setVisibility(View.VISIBLE);
					if(land_listener_animaition!=null){
						land_listener_animaition.start();
					}
				}else{
					v_listener_tip.setVisibility(View.VISIBLE);
					if(v_listener_animation!=null){
						v_listener_animation.start();
					}
				}
			}

			if (isTakeVideo) {
				// A recording in progress keeps its flashing indicators running in landscape.
				takevide_circle.startAnimation(flashAnimation);
				takevide_circle_botton_l.startAnimation(flashAnimation);
				llt_video_tip.setVisibility(View.VISIBLE);
			}
			if(mShakeListener!=null){
				mShakeListener.stop();
			}
			// The preset dialog is closed on entering landscape.
			if (presetDialog != null && presetDialog.isShowing()){
				presetDialog.dismiss();
			}
		}
		super.onConfigurationChanged(newConfig);
	}

}

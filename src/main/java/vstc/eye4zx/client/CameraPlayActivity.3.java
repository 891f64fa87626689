package vstc.eye4zx.client;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import object.p2pipcam.adapter.CameraSeeListViewAdapter;
import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.utils.AudioPlayer;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomBuffer;
import object.p2pipcam.utils.CustomVideoRecord;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyGridView;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.RziInfraredDevice;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class CameraPlayActivity extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener , CustomAudioRecorder.AudioRecordResult , SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private RelativeLayout back; // 右上角返回箭头
	
	private RelativeLayout backllt;// 底部返回箭头
	private RelativeLayout close_llt;// 底部关闭箭头
	
	private Chronometer cm_jishi;// 视频第几秒计时
	
	
	private RelativeLayout showFuntion_rlt;// 底部功能栏
	
	private GLFrameSurface videoSurfaceView = null;
	private GLFrameRenderer mGLFRenderer;
	private String cameraType = "0";// 摄像机类型
	private String cameraType65="0"; //0.老型号摄像机 64:支持录像  65：支持多码流 的摄像机
	
	private String strDID = null;// 摄像机的ID号
	private String cameraname = null;
	
	private LinearLayout see_llt;
	private TextView hspeed, ipcam_name;
	private ImageView electricize_state;// 是否充电
	private TextView tempValue;
	private ImageView temperature_icon;
	private ImageView humidity_icon;
	private TextView electric_quantity;// 显示电池电量的百分比

	private TextView humidity_value;
	private ImageView electric_quantity_icon;// 电池电量图标
	
	private LinearLayout ll_camerapaly_c;

	private ImageView takevide_circle,takevide_circle_botton_l;// 正在录像时显示的动画
	private CustomVideoRecord myvideoRecorder;
	private GridView funGridView;
	private RelativeLayout land_move_tip_llt;
	private RelativeLayout video_botton, llt_video_tip;
	

	
	private View prot_line_llt;
	private RelativeLayout land_funtiontop,land_funtionbottom;
	
	private Animation dismissAnim, showAnim, showTopAnim, dismissTopAnim,
			funtionUpAnimation, funtionDownAnimation, showRight, dissRight, flashAnimation;

	private ImageView imgDown, imgLeft, imgRight, imgUp, imgupleft, imgupright,
			imgdownleft, imgdownright;// 方向按钮
	private ImageView iv_land_move, iv_land_site, land_movetip;
	private ImageView prot_movetip,land_caremaplay_talktip,land_caremaplay_listenertip;// 移动云台的提示
	private TextView land_move_preset_tview,land_move_l_tview,land_move_p_tview;
	private LinearLayout control_llt, control_line1, control_line2;



	public boolean needInit = true;

	private TextView sd_state;

	private ImageView land_big, land_narrow, focus_big, focus_smart;

	private LinearLayout layout_viewpager;
	private ViewPager viewPager;
	private List<View> views;
	private int wh, hei;
	private RelativeLayout layout_top_buttom, layout_land_right,
			layout_land_left;

	private View prot_control_view, viewsee, viewmp3;

	private ImageView iv_land_toprot;
	private TextView wifi_mode;

	private FrameLayout iv_land_1080p;

	private LinearLayout progress;

	private ImageView connetion_anim_Image;// 正在连接摄像机的动画图像
	AnimationDrawable animationDrawable; // 动画

	private CustomBuffer AudioBuffer; // 存放音频的数据
	private AudioPlayer audioPlayer;
	private TextView caremaName;

	private List<RziInfraredDevice> RziInfraredDeviceList;

	private String currentDid = null;
	private ImageView iv_change;

	private TextView tv_play_set_land_camera_type;
	

	private AnimationDrawable land_talk_animaition, land_listener_animaition,
			v_listener_animation;// 横屏对讲,监听的图片的逐帧动画
	private ImageView v_listener_tip;
	
	private GridView controlView;
	private GridView senceView;
	
	private GridView camera_tool;
	private List<CaremaDes> tool_CaremaDes = new ArrayList<CaremaDes>();
	private CameraToolViewAdapter toolAdapter;
	
	private boolean isBack = false;
	private boolean isBayback = false;
	
	private Handler moveHandler;
	private String MultiStreamValue="2";
	
	private int netType = -1;

	private TextView speed_bottom;

	private MyGridView camera_switch;

	public CameraSeeListViewAdapter mlAdapter=null;
	
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	
	private boolean hasSeeCameraList=false;
	



	// 每10秒向摄像机请求一次婴儿机信息
	class GetBabyThread implements Runnable{
		/**
		 * This field shadows the activity's currentDid, so the thread keeps polling the uid it was
		 * started with even if the activity's value changes later.
		 */
		String currentDid = null;
		GetBabyThread(String uid){ 
        	this.currentDid=uid; 
		}
		@Override
		public void run() {
			// This loop is the only thing that ends the thread: it exits only once isBayback is
			// true, so setting that flag stops the polling on the next pass. An interrupt just
			// cuts the current 10-second wait short and the loop goes on.
			while (!isBayback) {
				// The request is rebuilt on every pass, so it uses whatever camerauser and pwd
				// hold at that moment.
				String bestr = "trans_cmd_string.cgi?cmd=2001&command=0"+ "&loginuse="+camerauser+"&loginpas="+pwd;
				NativeCaller.TransferMessage(currentDid, bestr,1);
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initPlayView() {
		videoSurfaceView = (GLFrameSurface) findViewById(R.id.videoSurface);
		videoSurfaceView.setOnTouchListener(this);
		videoSurfaceView.setLongClickable(true);

		videoSurfaceView.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView, moveHandler);
		videoSurfaceView.setRenderer(mGLFRenderer);

		myvideoRecorder = new CustomVideoRecord(CameraPlayActivity.this,
				strDID);

		// initRealView reads strDID and sets cameraType, so strDID must be set before this method
		// runs. It must also run before showVGA below, which branches on cameraType.
		initRealView();

		takevide_circle = (ImageView) findViewById(R.id.takevide_circle);
		takevide_circle_botton_l = (ImageView) findViewById(R.id.takevide_circle_botton_l);

		dismissTopAnim = AnimationUtils.loadAnimation(
				CameraPlayActivity.this, R.anim.ptz_top_anim_dismiss);// 去掉动画
		showTopAnim = AnimationUtils.loadAnimation(CameraPlayActivity.this,
				R.anim.ptz_top_anim_show);// 出现动画

		showAnim = AnimationUtils.loadAnimation(CameraPlayActivity.this,
				R.anim.ptz_otherset_anim_show);
		dismissAnim = AnimationUtils.loadAnimation(CameraPlayActivity.this,
				R.anim.ptz_otherset_anim_dismiss);

		showRight = AnimationUtils.loadAnimation(CameraPlayActivity.this,
				R.anim.right_show);
		dissRight = AnimationUtils.loadAnimation(CameraPlayActivity.this,
				R.anim.right_dismiss);

		flashAnimation = new AlphaAnimation(0.1f, 1.1f);
		flashAnimation.setDuration(1000);
		flashAnimation.setRepeatCount(Animation.INFINITE);
		// Both record indicators share one Animation object, so they blink in step and stop
		// together.
		takevide_circle.setAnimation(flashAnimation);
		takevide_circle_botton_l.setAnimation(flashAnimation);
		
		funtionUpAnimation = new AlphaAnimation(0.1f, 1.1f);
		funtionUpAnimation.setDuration(700);
		
		funtionDownAnimation = new AlphaAnimation(1.1f, 0.0f);
		funtionDownAnimation.setDuration(700);
		
		hspeed = (TextView) findViewById(R.id.hnet_speed);
		speed_bottom = (TextView) findViewById(R.id.speed_bottom);

		ipcam_name = (TextView) findViewById(R.id.camname);
		ipcam_name.setText(cameraname);
		electricize_state = (ImageView) findViewById(R.id.electricize);
		electric_quantity_icon= (ImageView) findViewById(R.id.electric_quantity_icon);
		electric_quantity = (TextView) findViewById(R.id.electric_quantity);

		temperature_icon= (ImageView) findViewById(R.id.temperature_icon);
		humidity_icon= (ImageView) findViewById(R.id.humidity_icon);
		humidity_value= (TextView) findViewById(R.id.humidity_value);

		ll_camerapaly_c = (LinearLayout) findViewById(R.id.ll_camerapaly_c);
		tempValue = (TextView) findViewById(R.id.temp);
		llt_video_tip = (RelativeLayout) findViewById(R.id.llt_video_tip);
		llt_video_tip.setOnClickListener(this);

		prot_line_llt = findViewById(R.id.prot_line_llt);

		iv_land_move = (ImageView) findViewById(R.id.play_land_move);
		iv_land_move.setOnClickListener(this);
		
		iv_land_site = (ImageView) findViewById(R.id.play_land_site);
		iv_land_site.setOnClickListener(this);

		caremaName =(TextView) findViewById(R.id.play_land_nametip);
		caremaName.setText(cameraname);
		
		land_movetip = (ImageView) findViewById(R.id.land_caremaplay_l_movetip);
		land_movetip.setOnClickListener(this);
		prot_movetip = (ImageView) findViewById(R.id.land_caremaplay_p_movetip);
		prot_movetip.setOnClickListener(this);

		backllt = (RelativeLayout) findViewById(R.id.back_llt);
		backllt.setOnClickListener(this);
		
		
		close_llt = (RelativeLayout) findViewById(R.id.close_funtion);
		close_llt.setOnClickListener(this);
		
		

		land_move_tip_llt= (RelativeLayout) findViewById(R.id.land_move_tip_llt);
		land_move_preset_tview= (TextView) findViewById(R.id.land_move_preset_tview);
		land_move_preset_tview.setOnClickListener(this);
		land_move_l_tview= (TextView) findViewById(R.id.land_move_l_tview);
		land_move_l_tview.setOnClickListener(this);
		land_move_p_tview= (TextView) findViewById(R.id.land_move_p_tview);
		land_move_p_tview.setOnClickListener(this);
		
		land_funtiontop=(RelativeLayout) findViewById(R.id.land_funtiontop);
		land_funtionbottom=(RelativeLayout) findViewById(R.id.land_funtionbottom);

		showFuntion_rlt = (RelativeLayout) findViewById(R.id.show_funtion);

		funGridView = (GridView)findViewById(R.id.gridview_caremades);
		
		
		land_caremaplay_talktip=(ImageView) findViewById(R.id.land_caremaplay_talktip);
		land_caremaplay_listenertip=(ImageView) findViewById(R.id.land_caremaplay_listenertip);
		land_caremaplay_talktip.setOnClickListener(this);
		land_caremaplay_listenertip.setOnClickListener(this);
		
		
		land_caremaplay_talktip.setBackgroundResource(R.anim.land_talk_list);
		land_caremaplay_listenertip.setBackgroundResource(R.anim.land_listener_list);
		// The cast works because the background was set from an animation-list resource on the
		// line above. setOneShot(false) makes the frames loop until stopped.
		land_talk_animaition = (AnimationDrawable) land_caremaplay_talktip
				.getBackground();
		land_talk_animaition.setOneShot(false);

		land_listener_animaition = (AnimationDrawable) land_caremaplay_listenertip
				.getBackground();
		land_listener_animaition.setOneShot(false);

		v_listener_tip = (ImageView) findViewById(R.id.v_listener_tip);
		v_listener_tip.setBackgroundResource(R.anim.land_listener_list);
		v_listener_animation = (AnimationDrawable) v_listener_tip
				.getBackground();
		v_listener_animation.setOneShot(false);

		imgDown = (ImageView) findViewById(R.id.imgdown);
		imgLeft = (ImageView) findViewById(R.id.imgleft);
		imgRight = (ImageView) findViewById(R.id.imgright);
		imgUp = (ImageView) findViewById(R.id.imgup);

		imgupright = (ImageView) findViewById(R.id.imgupright);
		imgdownright = (ImageView) findViewById(R.id.imgdownright);

		imgupleft = (ImageView) findViewById(R.id.imgupleft);
		imgdownleft = (ImageView) findViewById(R.id.imgdownleft);

		layout_viewpager = (LinearLayout) findViewById(R.id.layout_viewpager);
		layout_top_buttom = (RelativeLayout) findViewById(R.id.linearLayout1);

		layout_land_right = (RelativeLayout) findViewById(R.id.layout_land_right);
		layout_land_left = (RelativeLayout) findViewById(R.id.layout_land_left);

		iv_land_1080p = (FrameLayout) findViewById(R.id.iv_land_1080p);
		iv_land_1080p.setOnClickListener(this);
		tv_play_set_land_camera_type=(TextView) findViewById(R.id.play_set_land_camera_type);

		showVGA();

		iv_land_toprot = (ImageView) findViewById(R.id.iv_land_toprot);
		iv_land_toprot.setOnClickListener(this);

		iv_change = (ImageView) findViewById(R.id.iv_change);
		iv_change.setOnClickListener(this);

		progress = (LinearLayout) findViewById(R.id.progressLayout);
		connetion_anim_Image = (ImageView) findViewById(R.id.camera_connection_anim);
		connetion_anim_Image.setBackgroundResource(R.anim.connetioning_anim);

		land_big = (ImageView) findViewById(R.id.iv_land_big);
		land_big.setOnClickListener(this);

		land_narrow = (ImageView) findViewById(R.id.iv_land_narrow);
		land_narrow.setOnClickListener(this);

		focus_big = (ImageView) findViewById(R.id.iv_land_focus_big);
		focus_big.setOnClickListener(this);

		focus_smart = (ImageView) findViewById(R.id.iv_land_focus_smart);
		focus_smart.setOnClickListener(this);
		
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);

		sd_state = (TextView) findViewById(R.id.sd_state);

		
		see_llt = (LinearLayout) findViewById(R.id.see_llt);
		camera_switch = (MyGridView) findViewById(R.id.camera_switch);

		// hasSeeCameraList must be set before this method runs. Otherwise the camera switch list
		// stays hidden.
		if(hasSeeCameraList==true){
			mlAdapter = new CameraSeeListViewAdapter(this,wh,hei,isZh(),listItems,this);
			LogTools.e("listItems"+listItems.size());
			// The camera switch list is laid out in two columns.
			camera_switch.setNumColumns(2);
			camera_switch.setAdapter(mlAdapter);
			see_llt.setVisibility(View.VISIBLE);
		}else{
			see_llt.setVisibility(View.GONE);
		}
		
	
		video_botton = (RelativeLayout) findViewById(R.id.video_botton);
		netType = getAPNType(getApplicationContext());
		wifi_mode = (TextView) findViewById(R.id.wifi_mode);
		// Only netType 1 shows the Wi-Fi label. Every other value, including the initial -1, shows
		// the generic network label.
		if (netType == 1) {
			wifi_mode.setText(":" + getResources().getString(R.string.wifi_net));
		}else{
			wifi_mode.setText(":" + getResources().getString(R.string.net_type));
		}
		
		cm_jishi=(Chronometer) findViewById(R.id.cm_jishi);
		// "%s" shows only the elapsed time, with no surrounding text.
		cm_jishi.setFormat("%s");
	}

	/**
	 * Maps the preset resolution to a label: 0 gives QVGA, 2 gives VGA, 4 gives the lvga string,
	 * and 1 gives QVGA for types 64 and 65 and VGA otherwise. Any other value leaves the label's
	 * existing text.
	 */
	private void showVGA(){
		if(getPresetResolution()==0){
			tv_play_set_land_camera_type.setText(getString(R.string.qvga));
		}else if(getPresetResolution()==2){
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
		}else if(getPresetResolution()==4){
			tv_play_set_land_camera_type.setText(getString(R.string.lvga));
		}else if(getPresetResolution()==1) {
			if(cameraType.equals("64")||cameraType.equals("65")){
				tv_play_set_land_camera_type.setText(getString(R.string.qvga));
			}else{
				tv_play_set_land_camera_type.setText(getString(R.string.vga));
			}
		}
	}


	// 初始化底部的功能
	private void initCameraTool() {

		camera_tool = (GridView) findViewById(R.id.camera_tool);

		// setProtCameraTool has to fill tool_CaremaDes before the sizes below are computed. With
		// an empty list the grid gets zero width and zero columns.
		setProtCameraTool();
        int sencewWidth = 90;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	float density = dm.density;
		
		// The grid is one row wide enough for every tool, with 94 dp per item: 90 dp for the
		// column plus 4 dp for spacing. For example, 5 tools at density 2.0 give 5 * 94 * 2 = 940
		// px.
		int sencewWidthItem = (int) (tool_CaremaDes.size() * (sencewWidth+4)  * density);// 计算GridView
		// The column width is 90 dp in pixels, for example 180 px at density 2.0. NO_STRETCH below
		// keeps it at that size.
		int gvItemWidth = (int) ((sencewWidth) * density);

		
		LinearLayout.LayoutParams params = 
			    new LinearLayout.LayoutParams(
			    		sencewWidthItem, LinearLayout.LayoutParams.MATCH_PARENT);

		
		camera_tool.setLayoutParams(params);
		camera_tool.setColumnWidth(gvItemWidth);
		camera_tool.setHorizontalSpacing(1);
		camera_tool.setStretchMode(GridView.NO_STRETCH);
		camera_tool.setNumColumns(tool_CaremaDes.size());
		// 设置GridView的列数

		
		toolAdapter = new CameraToolViewAdapter(CameraPlayActivity.this, tool_CaremaDes);

		camera_tool.setAdapter(toolAdapter);
		
		camera_tool.setOnItemClickListener(new CameraToolonItemClick(tool_CaremaDes));


	}
	
	
	
	private void isRZICamera(){
		control_llt = (LinearLayout) findViewById(R.id.control_llt);
		control_line1 = (LinearLayout) findViewById(R.id.control_line1);
		control_line2 = (LinearLayout) findViewById(R.id.control_line2);
		// 显示控制栏 - 支持红外转发的摄像机
		if(SystemVer.isSupportRzi(currentDid,getSystemVer(currentDid))||SystemVer.isSupportRzi_zigbee(currentDid,getSystemVer(currentDid))){//调用获取主版软件版本
			control_llt.setVisibility(View.VISIBLE);
			control_line1.setVisibility(View.VISIBLE);
			control_line2.setVisibility(View.VISIBLE);
			senceView = (GridView) findViewById(R.id.senceview);
			controlView = (GridView) findViewById(R.id.controlview);
			getRziSenceData();
			getRziDeviceData();
        	// This check runs after both loads. A null or empty device list hides the bar again,
        	// but setSenceControlView still runs.
        	if(RziInfraredDeviceList == null||RziInfraredDeviceList.size()<=0){
        		control_llt.setVisibility(View.GONE);
				control_line1.setVisibility(View.GONE);
				control_line2.setVisibility(View.GONE);
        	}
			// 设置情景模式和控制设备
			setSenceControlView();
		}else{
			control_llt.setVisibility(View.GONE);
			control_line1.setVisibility(View.GONE);
			control_line2.setVisibility(View.GONE);
			
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The cast relies on initPlayView having already run and given connetion_anim_Image the
		// connetioning_anim background. onStart must not run before that happens.
		animationDrawable = (AnimationDrawable) connetion_anim_Image.getBackground();
		animationDrawable.start();
	}

	private void initRealView() {

	
			/*
			 * 摄像机类型 老型号摄像机- 64.支持录像---65.支持多码流
			 */
			cameraType65 = MySharedPreferenceUtil.getPackName(
					CameraPlayActivity.this, strDID + "_cameratype", "-1");
			Log.e("vst", "摄像机类型:"+ cameraType65);
			// MultiStreamValue is loaded only for type 65. For every other type it keeps its
			// current value, "2" unless changed.
			if("65".equals(cameraType65)){
				getMultiStreamValue(strDID);
			}
			if (cameraType65.equals("65") || cameraType65.equals("64")|| cameraType65.equals("0")) {
					needInit = false;
					cameraType = cameraType65;
			}
			
			Log.e("vst", "摄像机类型2:"+ cameraType65);
			Log.e("vst", "initrealview **cameraType"+ cameraType);
		

	}
	
	/**
	 * Each camera gets its own preferences file named did + "_MultiStream", with the did also used
	 * as the key. Mode 0 is private to the app.
	 */
	private void setMultiStreamValue(String did,String MultiStream){
		String url=did+"_MultiStream";
		SharedPreferences sp=getSharedPreferences(url, 0);
		sp.edit().putString(did, MultiStream).commit();
	}
	
	private void getMultiStreamValue(String did){
		String url=did+"_MultiStream";
		SharedPreferences sp=getSharedPreferences(url, 0);
		// "2" is returned when this camera has never had a value stored.
		MultiStreamValue=sp.getString(did, "2");
	}

	private void buttomfindview() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		initCameraTool();
		isRZICamera();
	}

	private void InitViewPager(int position) {
		
		viewPager = (ViewPager)findViewById(R.id.vPager);          
		views = new ArrayList<View>();  
		LayoutInflater inflater = getLayoutInflater();
		
		prot_control_view = inflater.inflate(R.layout.play_camera_viewpager_protcontrol, null);
		viewsee = inflater.inflate(R.layout.play_camera_viewpager_see, null);
	    viewmp3 = inflater.inflate(R.layout.play_camera_viewpager_mp3, null);
		
		
		// Page order is fixed: the control page is always index 0, the camera list page follows
		// only when hasSeeCameraList is true, and the MP3 page comes last. A position passed in
		// therefore points at different pages depending on these flags.
		views.add(prot_control_view);
		
		Log.e("vst", "hasSeeCameraList"+hasSeeCameraList);
	
		if(hasSeeCameraList==true){
			views.add(viewsee);
		}
  	
    	// The MP3 and baby checks exclude each other, and MP3 is tested first. A camera matching
    	// both gets only the MP3 page and the temperature text, with no baby polling.
    	if(SystemVer.isMP3Ver(currentDid,getSystemVer(currentDid))){
    		Log.e("CURRENTUID", currentDid);
			// isBack is cleared before Getmap3Thread starts, for the same reason as isBayback
			// below.
			isBack=false;
			new Thread(new Getmap3Thread()).start();
			tempValue.setVisibility(View.VISIBLE);
    		views.add(viewmp3);
    	}else if(SystemVer.isBaByVer(currentDid,getSystemVer(currentDid))){
    		Log.e("baby**************CURRENTUID", currentDid);
			// The flag is cleared before the thread starts, because a true left over from an
			// earlier stop would make GetBabyThread exit without sending anything.
			isBayback=false;
			new Thread(new GetBabyThread(currentDid)).start();
    	}
    
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(position);
    }

    /**
     * Divides by the font scale and rounds half up. For example, 30 px at a scaledDensity of 2.0
     * gives 15.0 + 0.5 = 15.5, which truncates to 15 sp.
     */
    public  int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
    
    

    private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// True for the language code "zh" in any region, since the language part of a Locale holds
		// no region.
		if (language.endsWith("zh")){
			return true;
		}else{
			return false;
		}
	}

}

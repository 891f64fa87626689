package vstc.eye4zx.client;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.adapter.CameraSeeListViewAdapter;
import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.bean.MP3ValueBean;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomVideoRecord;
import object.p2pipcam.utils.ShakeListener;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

public class CameraPlayActivity extends Activity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener,CustomAudioRecorder.AudioRecordResult,SeekBar.OnSeekBarChangeListener,GLFrameSurfaceListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	private GLFrameSurface videoSurfaceView = null;
	
	private BridgeService 		mBridgeService;
	private String cameraType="0";
	private String strDID = null;
	private String pwd = null;
	private String camerauser=null;
	private String currentDid=null;
	
	private boolean irStatus = false;
	private boolean isTakeVideo = false;
	private long videotime=0;
	private int netType = -1;
	public boolean needInit=true;
	
	private Chronometer cm_jishi;
	private LinearLayout progress;
	
	public VideoRecorder videoRecorder;
	private CustomVideoRecord myvideoRecorder;
	byte[] h264;
	private int wh;
	private int hei;
	
	
	//设置相关
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	ProtFuntionAdapter mProtFuntionAdapter;
	private GridView prot_funGridView;
	private GridView cameralist_GridView;
	private boolean isplay_mp3 = false;
	private boolean isOpen = false;
	private boolean isBack = false;
	private boolean isTopBottom = false;
	private boolean isSiteLongClick = false;
	private View viewsee;
	private View viewmp3;
	private View prot_control_view;
	private RelativeLayout close_llt;
	private ImageView takevide_circle_botton_l;
	private ImageView prot_movetip;
	private ImageView mp3_moveImage;
	private AnimationDrawable mp3_gif;
	private ImageView tamp;
	private ImageView mp3play_pause;
	private ImageView mp3previous;
	private ImageView mp3next;
	private ImageView land_movetip;
	private RelativeLayout land_funtiontop;
	private RelativeLayout land_funtionbottom;
	private RelativeLayout land_move_tip_llt;
	private RelativeLayout llt_video_tip;
	private SeekBar mp3_seekBar;
	private Animation funtionUpAnimation;
	public CameraSeeListViewAdapter listAdapter=null;
	public ArrayList<Map<String, Object>> listItems=new ArrayList<Map<String, Object>>();
	private RelativeLayout showFuntion_rlt;
	private MP3ValueBean mp3Bean;
	private ShakeListener mShakeListener = null;
	private boolean	hasSeeCameraList=false;
	private Handler presetHandler=new Handler();
	private boolean isStartPresetCruise=false;
	private int cruiseCount=0;
	private TextView tv_play_set_land_camera_type;
	private boolean isLeftRight=false;
	private boolean isUpDown=false;
	/**
	 * Handlers built at field init are bound to the looper of the thread that creates the
	 * activity.
	 */
	Handler ppHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch=true;
		}
	};
	Handler sdHandler ;
	/**
	 * Clears the placeholder background once the first H.264 frame shows that video is arriving.
	 */
	Handler viewHandler = new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			videoSurfaceView.setBackgroundDrawable(null);
		}
	};

	
	//流量计算
	private Handler updateSpeedHandler;
	
	public float currentFlow=0;
	public float countFlow=0;
	public float monthFlow=0;
	Runnable runtime;
	
	private GLFrameRenderer mGLFRenderer;
	
	private int mVideoHeight = 0;
	private int mVideoWidth = 0;
	
	private boolean isInit = false;
	private boolean bDisplayFinished = true;
	private PPPManager.VideoFrame mDisplayFrame;
	/**设置分辨率 */
	private PopupWindow resolutionPopWindow;
	private boolean isTalking;
	private boolean isMcriophone;
	private Handler takeVideoTmpHandler;
	
	
	
	/**
	 * Requires prot_control_view, viewsee and viewmp3 to be inflated first. The camera-list
	 * adapter is created only when hasSeeCameraList is true.
	 */
	private void initChildView(){
		prot_funGridView=(GridView)prot_control_view.findViewById(R.id.prot_gridview_caremades);
		cameralist_GridView=(GridView)viewsee.findViewById(R.id.see_gridview);
		if(hasSeeCameraList){
			listAdapter=new CameraSeeListViewAdapter(this,wh,hei,isZh(),listItems,this);
			cameralist_GridView.setNumColumns(2);
			cameralist_GridView.setAdapter(listAdapter);
		}
		setProtFuntion();
		mProtFuntionAdapter=new ProtFuntionAdapter(this,prot_CaremaDes);
		prot_funGridView.setNumColumns(2);
		prot_funGridView.setAdapter(mProtFuntionAdapter);
		prot_funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		prot_funGridView.setOnItemClickListener(this);
		mp3_moveImage=(ImageView) viewmp3.findViewById(R.id.mp3_move);
		mp3_moveImage.setBackgroundResource(R.anim.mp3_moving);
		mp3_gif=(AnimationDrawable)mp3_moveImage.getBackground();
		// The animation stays stopped until playback starts it.
		mp3_gif.stop();
		tamp= (ImageView) viewmp3.findViewById(R.id.tamptext);
		tamp.setOnClickListener(this);
		mp3play_pause=(ImageView)viewmp3.findViewById(R.id.mp3_play_pause);
		mp3previous=(ImageView)viewmp3.findViewById(R.id.mp3_previous);
		mp3next=(ImageView)viewmp3.findViewById(R.id.mp3_next);
		mp3_seekBar=(SeekBar)viewmp3.findViewById(R.id.mp3_progress);
		mp3_seekBar.setOnSeekBarChangeListener(this);
		// The MP3 seek bar range is 0–30.
		mp3_seekBar.setMax(30);
		mp3play_pause.setOnClickListener(this);
		mp3previous.setOnClickListener(this);
		mp3next.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeThisActivity();
			finish();
			break;
		case R.id.back_llt:
			closeThisActivity();
			finish();
			break;
		case R.id.land_caremaplay_talktip:
			goMicroPhone();
			break;
		case R.id.land_caremaplay_listenertip:
			goAudio();
			break;
		case R.id.land_caremaplay_l_movetip:
			goHoriTour();
			break;
		case R.id.land_caremaplay_p_movetip:
			goVertTour();
			break;
		case R.id.iv_change:
			goPlayMode();
			break;
			
		case R.id.close_funtion:
			isTopBottom = false;
			funtionViewBgGone();
			break;
		case R.id.land_move_preset_tview:
			// The first tap resets the cruise count and posts cruiseRunnable after 500 ms. A
			// second tap only clears isStartPresetCruise; the posted runnable is not removed here.
			if(!isStartPresetCruise){
				if(cruiseCount!=0){
					cruiseCount=0;
				}
				isStartPresetCruise=true;
				presetHandler.postDelayed(cruiseRunnable, 500);
			}else{
				isStartPresetCruise=false;
			}
			if(land_movetip.getVisibility()==View.VISIBLE){
				land_movetip.setVisibility(View.GONE);
			}
			if(prot_movetip.getVisibility()==View.VISIBLE){
				prot_movetip.setVisibility(View.GONE);
			}
			break;
		case R.id.land_move_l_tview:
			goHoriTour();
			break;
		case R.id.land_move_p_tview:
			goVertTour();
			break;
		case R.id.play_land_move:
			isTopBottom = true;
			showFuntion_rlt.setVisibility(View.VISIBLE);
			showFuntion_rlt.startAnimation(funtionUpAnimation);
			if(resolutionPopWindow!=null){
				if(resolutionPopWindow.isShowing()){
					resolutionPopWindow.dismiss();
				}
			}
			land_funtiontop.setVisibility(View.GONE);
			land_funtionbottom.setVisibility(View.GONE);
			close_llt.setVisibility(View.VISIBLE);
			land_move_tip_llt.setVisibility(View.GONE);
			isSiteLongClick = false;
			setLandMove();
			break;
		case R.id.play_land_site:
			isTopBottom = true;
			showFuntion_rlt.setVisibility(View.VISIBLE);
			showFuntion_rlt.startAnimation(funtionUpAnimation);
			if(resolutionPopWindow!=null){
				if(resolutionPopWindow.isShowing()){
					resolutionPopWindow.dismiss();
				}
			}
			land_funtiontop.setVisibility(View.GONE);
			land_funtionbottom.setVisibility(View.GONE);
			close_llt.setVisibility(View.VISIBLE);
			isSiteLongClick = true;
			land_move_tip_llt.setVisibility(View.VISIBLE);
			setLandSite();
			break;
		case R.id.iv_land_1080p:
			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);
			showResolutionPopWindow();
			break;
		case R.id.iv_land_toprot:
			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);
			goPlayMode();
			break;
		// Each zoom or focus button sends its camera command, then posts a delayed message (11–14)
		// to sdHandler. sdHandler must be assigned before these buttons can be clicked.
		case R.id.iv_land_big:
			NativeCaller.PPPPCameraControl(strDID, 18, 1);
			sdHandler.sendEmptyMessageDelayed(11, 500);
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.big), 500).show();
			break;
		case R.id.iv_land_narrow:
			NativeCaller.PPPPCameraControl(strDID, 17, 1);
			sdHandler.sendEmptyMessageDelayed(12, 500);
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.narrow), 500).show();
			break;
		case R.id.iv_land_focus_big:
			NativeCaller.PPPPPTZControl(strDID, 19);
			sdHandler.sendEmptyMessageDelayed(13, 500);
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.focus_big), 500).show();
			break;
		case R.id.iv_land_focus_smart:
			NativeCaller.PPPPPTZControl(strDID, 20);
			sdHandler.sendEmptyMessageDelayed(14, 500);
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.focus_smart), 500).show();
			break;
		
		case R.id.layout_ir:
			// irStatus true sends value 0 and shows ir_off; false sends 1 and shows ir_on. The
			// flag flips before the command is sent.
			if(irStatus){
				irStatus = false;
				NativeCaller.PPPPCameraControl(strDID, 14, 1);
				showToast(R.string.ir_on);    
			}else{
				irStatus = true;
				NativeCaller.PPPPCameraControl(strDID, 14, 0);
				showToast(R.string.ir_off);
			}
			break;
		case R.id.land_setting_vga_close:
			resolutionPopWindow.dismiss();
			break;
		case R.id.ptz_resolution_jpeg_qvga:
			resolutionPopWindow.dismiss();
			setResolution(0);
			savePresetResolution(0);
			tv_play_set_land_camera_type.setText(getString(R.string.qvga));
			break;
		case R.id.ptz_resolution_jpeg_vga:
			resolutionPopWindow.dismiss();
			setResolution(1);
			savePresetResolution(1);
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
			break;
		case R.id.land_setting_px_close:
			resolutionPopWindow.dismiss();
			break;
			
		case R.id.ptz_resolution_h264_middle:
			resolutionPopWindow.dismiss();
			setResolutionh(2);
			savePresetResolution(2);
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
			break;
		case R.id.ptz_resolution_h264_max:
			resolutionPopWindow.dismiss();
			setResolutionh(1);
			savePresetResolution(1);
			tv_play_set_land_camera_type.setText(getString(R.string.qvga));
			break;
		case R.id.ptz_resolution_h264_vga:
			resolutionPopWindow.dismiss();
			setResolutionh(4);
			savePresetResolution(4);
			tv_play_set_land_camera_type.setText(getString(R.string.lvga));
			break;
			
		case R.id.mp3_previous:
			showToast(R.string.mp3_previous);
			NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=3&loginuse="+camerauser+"&loginpas="+pwd,1);
			mp3Bean.setPlaystatus("1");
			break;
		// isplay_mp3 is not changed here. The button only switches between play and pause when
		// another part of the class updates that flag.
		case R.id.mp3_play_pause:
			if(!isplay_mp3){
				showToast(R.string.mp3_play);
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=4&loginuse="+camerauser+"&loginpas="+pwd,1);
				mp3Bean.setPlaystatus("1");
			}
			else {
				showToast(R.string.mp3_pause);
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=5&loginuse="+camerauser+"&loginpas="+pwd,1);
				mp3Bean.setPlaystatus("2");
			}
			break;
		case R.id.mp3_next:
			showToast(R.string.mp3_next);
			NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=2&loginuse="+camerauser+"&loginpas="+pwd,1);
			mp3Bean.setPlaystatus("1");
			break;
		case R.id.tamptext:
			// night light on / off
			if(!isOpen){
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=6&loginuse="+camerauser+"&loginpas="+pwd,1);
				mp3Bean.setNightLight("1");
			}else {
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=7&loginuse="+camerauser+"&loginpas="+pwd,1);
				mp3Bean.setNightLight("0");
			}
			break;
		case R.id.ptz_resolution_h264_qvga:
			resolutionPopWindow.dismiss();
			setResolutionh(5);
			break;
		case R.id.ptz_resolution_h264_720p:
			resolutionPopWindow.dismiss();
			setResolutionh(3);
			break;
		case R.id.ptz_resolution_h264_high:
			resolutionPopWindow.dismiss();
			setResolutionh(1);
			break;
		default:
			break;
		}
		// After any click in landscape, the recording tip is shown again while a recording runs,
		// since other handlers may have hidden it.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(isTakeVideo){
				if(llt_video_tip.getVisibility()==View.GONE){
					llt_video_tip.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	

	
	private void goTakeVideo(){
		if (isTakeVideo) {
			showToast(R.string.ptz_takevideo_end);
			Log.d("tag", "停止录像");
			cm_jishi.stop();
			if(!cameraType.equals("0")){
				NativeCaller.RecordLocal(strDID, 0);
			}    
			isTakeVideo = false;
			myvideoRecorder.stopRecordVideo();
			llt_video_tip.setVisibility(View.GONE);
			takevide_circle_botton_l.setVisibility(View.GONE);
		} else {
			isTakeVideo = true;
			takeVideoTmpHandler.sendEmptyMessage(0);
			CustomVideoRecord.date=getVideoDate();
			showToast(R.string.ptz_takevideo_begin);
			Log.d("tag", "开始录像");
			cm_jishi.setBase(SystemClock.elapsedRealtime());
	        cm_jishi.start();
			// RecordLocal is sent only for H.264 cameras ("64"). Type "0" records through
			// videoRecorder in setVideoData instead.
			if(!cameraType.equals("0")){
				NativeCaller.RecordLocal(strDID, 1);
			}
			// -1 marks "no base yet"; it must be set before recording starts so the first frame
			// becomes time zero.
			videotime=-1;
			// startRecordVideo(1, ...) takes the size of the last H.264 frame seen, which is 0x0
			// if none has arrived yet.
			if(cameraType.equals("0"))
				myvideoRecorder.startRecordVideo(2);
			else 
				myvideoRecorder.startRecordVideo(1,mVideoWidth, mVideoHeight);

			llt_video_tip.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Used by onDestroy. It only stops the local recorder and hides the recording tips, and does
	 * nothing if no recording is running.
	 */
	private void stopTakevideo(){
		if(isTakeVideo){
			showToast(R.string.ptz_takevideo_end);
			Log.d("tag", "停止录像");
			isTakeVideo = false;
			myvideoRecorder.stopRecordVideo();
			llt_video_tip.setVisibility(View.GONE);
			takevide_circle_botton_l.setVisibility(View.GONE);
		}
	}


	
	/**
	 * Going to portrait clears FLAG_FULLSCREEN, and going to landscape sets it. If the orientation
	 * is neither, nothing happens.
	 */
	private void goPlayMode(){
		Log.i("info", "goPlayMode");
		
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Log.i("info", "横屏切换");
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			
		}else if(this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT){
			Log.i("info", "竖屏切换");
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	
	
	 public void showToast(int rid) {
	        Toast.makeText(this, getResources().getString(rid), Toast.LENGTH_LONG).show(); 
	    }
	
	 /**
	  * Each call sends the opposite command of the last one. isUpDown records which one was sent,
	  * and the tip view follows it.
	  */
	 private void goVertTour(){
		 if(isUpDown){
				isUpDown=false;
				NativeCaller.PPPPPTZControl(strDID, 27);
				prot_movetip.setVisibility(View.GONE);
				Log.d("tag", "垂直巡视停止:27");
			}else{
				prot_movetip.setVisibility(View.VISIBLE);
				isUpDown=true;
				NativeCaller.PPPPPTZControl(strDID, 26);
				Log.d("tag", "垂直巡视:26");
			}
	 }
		 
		 /**
		  * Same toggle as goVertTour for the horizontal pair. isLeftRight holds the last command
		  * sent.
		  */
		 private void goHoriTour(){
			 if(isLeftRight){
					isLeftRight=false;
					NativeCaller.PPPPPTZControl(strDID, 29);
					land_movetip.setVisibility(View.GONE);
					Log.d("tag", "水平巡视停止:29");
				}else{
					isLeftRight=true;
					NativeCaller.PPPPPTZControl(strDID, 28);
					land_movetip.setVisibility(View.VISIBLE);
					Log.d("tag", "水平巡视开始28");
				}
		 }
	

	private void getCameraParams(String did) {
		NativeCaller.PPPPGetSystemParams(did, 2);
		NativeCaller.PPPPGetSystemParams(strDID, 22);
		NativeCaller.PPPPGetSystemParams(strDID, 4);
	}
	
	@Override
	protected void onDestroy() {
		isBack = true;
		if (mShakeListener != null) {  
            mShakeListener.stop();  
        }
		// Talk, audio and recording are stopped before the bridge service is unbound.
		timeHandler.removeMessages(0);
		StopAudio();
		StopTalk();
		releaseTalk();
		stopTakevideo();
		// Converts the byte count to megabytes before adding it to the stored totals. For example,
		// 5,242,880 bytes gives 5.0.
		float flowsize = (float) (currentFlow / 1024.0 / 1024.0);
		// Only netType 1 is stored as Wi-Fi. Every other value, including the initial -1, is
		// stored as 3G.
		if (netType == 1) {
			SharedFlowData.setSharedPreferencewifiFlowData(countFlow + flowsize, getApplicationContext());
			SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + flowsize, getApplicationContext());
		} else {
			SharedFlowData.setSharedPreference3gFlowData(countFlow + flowsize, getApplicationContext());
			SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + flowsize, getApplicationContext());
		}
		mBridgeService.unbindSetNull("CameraPlayActivity");
		unbindService(mConn);
		Log.d("info", "CameraPlayActivity onDestroy"+flowsize);
		updateSpeedHandler.removeCallbacks(runtime);
		
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// The saved talk/listen state is 1 if the microphone is on, else 2 if talking, else 0. The
		// microphone takes priority when both flags are set, and the last branch always matches
		// when it is reached.
		super.finish();
		if(isMcriophone){
			saveTalkOrListener(1);
		}else if(isTalking){
			saveTalkOrListener(2);
		}
		else if(!isMcriophone&&!isTalking){
			saveTalkOrListener(0);
		}

	}

	

	
	
	public void setVideoData(String did, byte[] videobuf, int h264Data, int len, 
			int width,  int height,int time,int originFrameLen,int milistamp) {
		// Frames are accepted for either strDID or currentDid; anything else is ignored, including
		// for recording and flow counting.
		if (did.equalsIgnoreCase(strDID) ||did.equalsIgnoreCase(currentDid)) 
		{
			// The progress view is hidden through ppHandler, which also re-enables touch, so the
			// view change runs on that handler's thread.
			if (progress.isShown()) {
				Message msg = ppHandler.obtainMessage();
				msg.sendToTarget();
			}
			Message msgs = new Message();
			msgs.obj = originFrameLen;
			speedHandler.sendMessage(msgs);
			
			if (!isInit){
				isInit = true;
				timeHandler.removeMessages(0);
			}
			// Only the first frame after needInit is set decides cameraType: "64" for H.264, "0"
			// otherwise. Later frames never change it until needInit is set to true again.
			if(needInit){
				needInit=false;
				if(h264Data == 1){
					cameraType="64";
				}else{
					cameraType="0";
				}
			}

			if(h264Data == 1){
				if(videoSurfaceView.getBackground() != null){
					Message msg = viewHandler.obtainMessage();
					msg.sendToTarget();
				}
				int frameSize = width * height;
				
				// Returning here also skips the recording block below, so H.264 frames are neither
				// shown nor recorded until the renderer exists.
				if(mGLFRenderer == null)
					return;
				
				// The renderer is resized only when the frame size changes. mVideoWidth and
				// mVideoHeight also feed startRecordVideo, so they stay 0 until the first H.264
				// frame.
				if ((mVideoWidth != width) || (mVideoHeight!= height)) {
					mGLFRenderer.setViewSize(width, height);
					mGLFRenderer.update(width, height);					
					mVideoWidth = width;
					mVideoHeight = height;					
				}
				
				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videobuf;
				frame.width = width;
				frame.height = height;
				frame.h264Data = h264Data;
				mDisplayFrame = frame;

				mGLFRenderer.update(videobuf, frameSize);
			}else{
				// While the previous non-H.264 frame has not been marked displayed, new frames are
				// dropped and are not recorded either.
				if (!bDisplayFinished)
					return;
				bDisplayFinished = false;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("len", len);
				msg.obj = videobuf;
				msg.setData(b);
				msg.what = 2;
				videoHandler.sendMessage(msg);
			}
			// Recording timestamps are milliseconds from the first recorded frame: goTakeVideo
			// sets videotime to -1, and the first frame here stores its seconds as the base. For
			// example, base 100 and a frame at time 103 with milistamp 250 gives
			// (103-100)*1000+250 = 3250.
			if(isTakeVideo&&videoRecorder!=null&&cameraType.equals("0")){
				if(videotime==-1)
					videotime=time;
				videoRecorder.VideoRecordData(2, videobuf, width, height, (int)(((time-videotime)*1000)+milistamp));
			}
		}
	}
	/**
	 * Shares the videotime base with setVideoData, so both callbacks count from whichever recorded
	 * frame arrived first. Here size goes in the width slot and 0 in the height slot.
	 */
	public void callBackH264Data(String did,byte[] h264, int type, int size,int sessid, int version,int time,int miltime){
		if(isTakeVideo){
			if(videotime==-1)
				videotime=time;
			if(videoRecorder!=null){
				videoRecorder.VideoRecordData(type, h264, size, 0, (int)(((time-videotime)*1000)+miltime));
			}
		}
	}
}

package vstc.eye4zx.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import java.util.HashMap;
import java.util.Map;
import object.p2pipcam.utils.AudioPlayer;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomBuffer;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class CameraPlayActivity extends Activity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener ,CustomAudioRecorder.AudioRecordResult,SeekBar.OnSeekBarChangeListener,GLFrameSurfaceListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	public VideoRecorder videoRecorder;
	private String cameraType = "0";
	private RelativeLayout close_llt,land_move_tip_llt,llt_video_tip,land_funtiontop,land_funtionbottom,video_botton,showFuntion_rlt;
	private ImageView land_caremaplay_listenertip,land_caremaplay_talktip;
	private ImageView v_listener_tip,takevide_circle_botton_l,iv_land_site,iv_land_move;
	private PopupWindow resolutionPopWindow;
	/**
	 * Static per-device state keyed by strDID, so it outlives this activity instance. Each inner
	 * map holds one key whose value is the string "true" or "false".
	 */
	public static Map<String,Map<Object,Object>> talklist=new HashMap<String,Map<Object,Object>>();
	public static Map<String,Map<Object,Object>> audiostartlist=new HashMap<String,Map<Object,Object>>();
	public static Map<String,Map<Object,Object>> phonelist=new HashMap<String,Map<Object,Object>>();
	public static Map<String,Map<Object,Object>> audiorecodlist=new HashMap<String,Map<Object,Object>>();
	private AnimationDrawable v_listener_animation;
	private AnimationDrawable land_talk_animaition,land_listener_animaition;
	private Animation showAnim,funtionUpAnimation,flashAnimation;
	private boolean isShowingTop =false;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector gd = new GestureDetector(this);
	private boolean isTalking;//是否播放声音
	private boolean isMcriophone;//麦克风是否开启
	private String strDID = null;
	private boolean bAudioStart;
	private boolean bAudioRecordStart;
	private CustomAudioRecorder customAudioRecorder = null;
	private boolean ismicro;
	private boolean isTakeVideo =false;//是否录像
	private boolean isMutiPoint =false;
	private boolean isCanTouch =false;
	private boolean isTopBottom =false;
	private boolean isSiteLongClick =false;
	private boolean isAutoTalk =false;
	private boolean isAutoListener =false;
	private boolean isLeftRight =false;
	private boolean isUpDown =false;
	public String talk,audio,mcriophone,audiostart;
	private int type_zoom;
	private CustomBuffer AudioBuffer;
	private AudioPlayer audioPlayer;
	private LandFuntionAdapter mLandFuntionAdapter;

	/**
	 * Receives raw video frames together with their length and dimensions.
	 */
	public interface VideoRecorder {
        void VideoRecordData(int nType, byte[] pVideoData, int nLen, int nWidth, int nHeight);
    }

	MediaPlayer sensorMediaPlayer;
	private RelativeLayout layout_land_left;
	private RelativeLayout layout_land_right;
	private boolean isLandOrPort;
	
	/*************单击屏幕***********************/
	
	private void singleTagUp(){
		LogTools.e("onSingleTapUp***"+isTopBottom);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (showFuntion_rlt.getVisibility() == View.GONE) {
				showFuntion_rlt.setVisibility(View.VISIBLE);
				showFuntion_rlt.startAnimation(funtionUpAnimation);
				// The resolution popup is closed whenever the panel opens so the two do not
				// overlap.
				if(resolutionPopWindow!=null&&resolutionPopWindow.isShowing())resolutionPopWindow.dismiss();
				isSiteLongClick=false;
				setLandFuntion();
				land_funtiontop.setVisibility(View.VISIBLE);
				land_funtiontop.setBackgroundResource(R.drawable.carema_play_land_top);
				land_funtionbottom.setVisibility(View.VISIBLE);
				land_funtionbottom.setBackgroundResource(R.drawable.carema_play_land_bottom);
				LogTools.e("isTakeVideo***"+isTakeVideo);
				if(isTakeVideo){
					takevide_circle_botton_l.setVisibility(View.VISIBLE);
					takevide_circle_botton_l.startAnimation(flashAnimation);
					llt_video_tip.setVisibility(View.GONE);
				}else{
					llt_video_tip.setVisibility(View.GONE);
					takevide_circle_botton_l.setVisibility(View.GONE);
					takevide_circle_botton_l.clearAnimation();
				}
				close_llt.setVisibility(View.GONE);
				land_move_tip_llt.setVisibility(View.GONE);
				showControlLOS();
				// strDID must be set before a landscape tap. Devices with presets, and IDs
				// starting with "PISR", never show the site button.
				if (SystemVer.supportPreset(strDID, getSystemVer(strDID))||strDID.startsWith("PISR")) {
					
					iv_land_move.setVisibility(View.GONE);
					iv_land_site.setVisibility(View.GONE);
				}else{
					iv_land_move.setVisibility(View.GONE);
					iv_land_site.setVisibility(View.VISIBLE);
				}
				LogTools.e("takevide_circle_botton_l***"+takevide_circle_botton_l.getVisibility());
				LogTools.e("llt_video_tip***"+llt_video_tip.getVisibility());
			}else{
				if(isTakeVideo){
					llt_video_tip.setVisibility(View.VISIBLE);
				}else{
					llt_video_tip.setVisibility(View.GONE);
				}
				takevide_circle_botton_l.setVisibility(View.GONE);
				funtionViewBgGone();
			}
		}else{
			if(isCanTouch){
				showTop(false,true);
			}
		}		
	}
	
	
	/**
	 * Both branches toggle video_botton. The recording tip is refreshed only when isShowingTop
	 * turns true.
	 */
	private void showTop(boolean isLand,boolean isAnimation) {
		LogTools.e("showTop"+isShowingTop);
		if(isShowingTop){
			isShowingTop=false;
			if (video_botton.getVisibility() != View.GONE) {
				video_botton.setVisibility(View.GONE);
			}else {
				video_botton.setVisibility(View.VISIBLE);
			}
		}else{
			isShowingTop=true;
			if(isTakeVideo){
				llt_video_tip.setVisibility(View.VISIBLE);
			}else{
				llt_video_tip.setVisibility(View.GONE);
			}
			if (video_botton.getVisibility() != View.GONE) {
				video_botton.setVisibility(View.GONE);
			}else {
				video_botton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showControlLOS() {
		// The right zoom panel shows only when type_zoom is 1. The left panel shows only when the
		// device supports focus.
		if (type_zoom == 1) {
			layout_land_right.setVisibility(View.VISIBLE);
			layout_land_right.setAnimation(showAnim);
		}else{
			layout_land_right.setVisibility(View.GONE);
		}
		LogTools.e("isSupportFocus***"+SystemVer.isSupportFocus(strDID, getSystemVer(strDID)) +"strDID**"+strDID+"***"+getSystemVer(strDID));
		if(SystemVer.isSupportFocus(strDID, getSystemVer(strDID))){
			layout_land_left.setVisibility(View.VISIBLE);
			layout_land_left.setAnimation(showAnim);
		}else{
			layout_land_left.setVisibility(View.GONE);
		}
	}
	
	
	/*************触屏事件***********************/
	@Override
	    public boolean onTouch(View v, MotionEvent event) {
	    boolean result = true;
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN:
	    	isMutiPoint = false;
		    break;
	    case MotionEvent.ACTION_UP:
	    	break;
	    case MotionEvent.ACTION_POINTER_DOWN:
	    	isMutiPoint = true;
		    break;
	    case MotionEvent.ACTION_POINTER_UP:
	    	isMutiPoint = true;
	    	break;
	    default:
	    	isMutiPoint = false;
		    break;
		}
	    int pointCount = event.getPointerCount();
	    if (pointCount > 1) {
		    if (pointCount == 2) {
		    	result = mScaleGestureDetector.onTouchEvent(event);
		    }
		} else {
			result = gd.onTouchEvent(event);
		}
	    return result;
    }

	private void closeThisActivity() {
		startPPPPLiveHandler.sendEmptyMessage(0);
		if(resolutionPopWindow!=null&&resolutionPopWindow.isShowing())resolutionPopWindow.dismiss();
		// Each PTZ command is sent only while its flag is set, and the flag is then cleared.
		// Calling this method again does not resend it.
		if(isUpDown){
			NativeCaller.PPPPPTZControl(strDID, 27);
			isUpDown =false;
		}
		if(isLeftRight){
			NativeCaller.PPPPPTZControl(strDID, 29);
			isLeftRight=false;
		}
		try {
			// The player is stopped and dropped, and any exception from it is swallowed so closing
			// always continues.
			if(sensorMediaPlayer!=null){
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Runs for every key, not only back, before the back check.
		closeThisActivity();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeThisActivity();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void addPreset(final int position) {
		setPositionPicture(position);
		// Positions 1 to 5 map to command 30 + 2 * (position - 1); for example, position 3 sends
		// 34. Other positions send nothing, but setPositionPicture still runs.
		if (position == 1) {
			NativeCaller.PPPPPTZControl(strDID, 30);
		} else if (position == 2) {
			NativeCaller.PPPPPTZControl(strDID, 32);
		} else if (position == 3) {
			NativeCaller.PPPPPTZControl(strDID, 34);
		} else if (position == 4) {
			NativeCaller.PPPPPTZControl(strDID, 36);
		} else if (position == 5) {
			NativeCaller.PPPPPTZControl(strDID, 38);
		}
	}
	
	private void showPresetDialog(final int position) {
		AlertDialog.Builder adb = new AlertDialog.Builder(CameraPlayActivity.this);
		adb.setMessage(
				getResources().getString(R.string.replacepresent))
				.setPositiveButton(getResources().getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								changeLocalPresetToNull(position);
								// The adapter is refreshed only while the landscape panel is
								// visible.
								if(showFuntion_rlt.getVisibility() == View.VISIBLE)	mLandFuntionAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}
	
	private void showResolutionPopWindow() {
		// A new popup is built only when none is showing. Camera types other than "0", "64" and
		// "65" get no popup.
		if (resolutionPopWindow == null || !resolutionPopWindow.isShowing()) {
			if (cameraType.equals("0")) {
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
						this).inflate(R.layout.land_setting_jpegpicpx, null);
				TextView qvga = (TextView) layout
						.findViewById(R.id.ptz_resolution_jpeg_qvga);
				TextView vga = (TextView) layout
						.findViewById(R.id.ptz_resolution_jpeg_vga);
				ImageView vga_close = (ImageView) layout
						.findViewById(R.id.land_setting_vga_close);
				// JPEG cameras: preset 0 highlights QVGA, and any other value highlights VGA.
				if (getPresetResolution() == 0) {
					qvga.setBackgroundResource(R.drawable.land_setting_resolution_select);
				} else {
					vga.setBackgroundResource(R.drawable.land_setting_resolution_select);
				}
				qvga.setOnClickListener(this);
				vga.setOnClickListener(this);
				vga_close.setOnClickListener(this);
				resolutionPopWindow = new PopupWindow(layout,
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				resolutionPopWindow.showAtLocation(
						findViewById(R.id.camera_play), Gravity.CENTER, 0, 0);
				resolutionPopWindow.setOutsideTouchable(true);
			} else if (cameraType.equals("64") || cameraType.equals("65")) {
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
						this).inflate(R.layout.land_setting_picpx, null);
				TextView vga = (TextView) layout
						.findViewById(R.id.ptz_resolution_h264_vga);
				TextView middle = (TextView) layout
						.findViewById(R.id.ptz_resolution_h264_middle);
				TextView max = (TextView) layout
						.findViewById(R.id.ptz_resolution_h264_max);
				ImageView px_close = (ImageView) layout
						.findViewById(R.id.land_setting_px_close);
				middle.setOnClickListener(this);
				max.setOnClickListener(this);
				vga.setOnClickListener(this);
				px_close.setOnClickListener(this);
				// H.264 cameras: 1 highlights max, 2 middle and 4 VGA. Any other value leaves
				// nothing highlighted.
				if (getPresetResolution() == 1) {
					max.setBackgroundResource(R.drawable.land_setting_resolution_select);
				} else if (getPresetResolution() == 2) {
					middle.setBackgroundResource(R.drawable.land_setting_resolution_select);
				} else if (getPresetResolution() == 4) {
					vga.setBackgroundResource(R.drawable.land_setting_resolution_select);
				}

				resolutionPopWindow = new PopupWindow(layout,
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				resolutionPopWindow.showAtLocation(
						findViewById(R.id.camera_play), Gravity.CENTER, 0, 0);
				resolutionPopWindow.setOutsideTouchable(true);
			}
		}
	}
	
	/**
	 * 说话相关的代码
	 */
	private void initMicrophone() {
		customAudioRecorder = new CustomAudioRecorder(this,
				(CustomAudioRecorder.AudioRecordResult) this);
	}

	@Override
	public void AudioRecordData(byte[] btPcmData, int nDataSize) 
	{
		// PCM is forwarded only while talking is on and the chunk is non-empty. Frames recorded
		// before StartTalk or after StopTalk are dropped.
		if (bAudioRecordStart)
		{
			if (nDataSize > 0) 
			{
				NativeCaller.PPPPTalkAudioData(strDID, btPcmData, nDataSize);
			}
		}
	}
	
	/**
	 * Replaces the whole inner map for strDID, so only the last key written survives. The same
	 * pattern is used by addMicrophone, addAudioStart and addTalking.
	 */
	void addAudioRecord(String key,String istalk){
		if(audiorecodlist.size() != 0){
			if(audiorecodlist.containsKey(strDID)){
				audiorecodlist.remove(strDID);
			}
		}
		Map<Object,Object> map=new HashMap<Object, Object>();
		map.put(key, istalk);
		audiorecodlist.put(strDID, map);
	}

	/**
	 * Leaves bAudioRecordStart unchanged when the device or key is absent. Any stored value other
	 * than "true" clears it.
	 */
	void getAudioRecord(){
		if(audiorecodlist.containsKey(strDID)){
			Map<Object,Object> map=audiorecodlist.get(strDID);
			if(map.containsKey(audiostart)){
				if(map.get(audiostart).equals("true")){
					bAudioRecordStart=true;
				}else{
					bAudioRecordStart=false;
				}
			}
		}
	}
	
	void addMicrophone(String key,String istalk){
		if(phonelist.size() != 0){
			if(phonelist.containsKey(strDID)){
				phonelist.remove(strDID);
			}
		}
		Map<Object,Object> map=new HashMap<Object, Object>();
		map.put(key, istalk);
		phonelist.put(strDID, map);
	}

	void getMicrophone(){
		if(phonelist.containsKey(strDID)){
			Map<Object,Object> map=phonelist.get(strDID);
			if(map.containsKey(mcriophone)){
				if(map.get(mcriophone).equals("true")){
					isMcriophone=true;
				}else{
					isMcriophone=false;
				}
			}
		}
	}
	
	void addAudioStart(String key,String istalk){
		if(audiostartlist.size() != 0){
			if(audiostartlist.containsKey(strDID)){
				audiostartlist.remove(strDID);
			}
		}
		Map<Object,Object> map=new HashMap<Object, Object>();
		map.put(key, istalk);
		audiostartlist.put(strDID, map);
	}

	void getAudioStart(){
		if(audiostartlist.containsKey(strDID)){
			Map<Object,Object> map=audiostartlist.get(strDID);
			if(map.containsKey(audio)){
				if(map.get(audio).equals("true")){
					bAudioStart=true;
				}else{
					bAudioStart=false;
				}
			}
		}
	}
	
	private void StartAudio() {
		synchronized (this) {
			// The buffer is cleared before playback starts so leftover samples from an earlier
			// session are not played. The lock on the activity keeps start and stop from
			// interleaving.
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			NativeCaller.PPPPStartAudio(strDID);
		}
	}

	private void StopAudio() {
		synchronized (this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStop();
			NativeCaller.PPPPStopAudio(strDID);
			v_listener_tip.setVisibility(View.GONE);
			if (v_listener_animation.isRunning()) {
				v_listener_animation.stop();
			}
		}
	}
	
	/**
	 * 对讲相关的代码
	 */
	private void StopAudio(String did) {
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			NativeCaller.PPPPStopAudio(did);
		}
	}
	private void StartTalk() {
		if (customAudioRecorder != null) {
			Log.i("info", "startTalk");
			customAudioRecorder.StartRecord();
			NativeCaller.PPPPStartTalk(strDID);
		}
	}
	private void StopTalk() {
		if (customAudioRecorder != null) {
			Log.i("info", "stopTalk");
			customAudioRecorder.StopRecord();
			NativeCaller.PPPPStopTalk(strDID);
		}
	}
	private void releaseTalk() {
		if (customAudioRecorder != null) {
			customAudioRecorder.releaseRecord();
			Log.i("info", "releaseTalk");
		}
	}
	
	void addTalking(String key,String istalk){
		if(talklist.size() != 0){
			if(talklist.containsKey(strDID)){
				talklist.remove(strDID);
			}
		}
		Map<Object,Object> map=new HashMap<Object, Object>();
		map.put(key, istalk);
		talklist.put(strDID, map);
	}
	/**
	 * Talking and listening are never on together: starting one stops the other and sets
	 * isAutoListener or isAutoTalk, so switching the second off brings the first back.
	 */
	private void goMicroPhone(){
		if(!isTalking){
			if(bAudioRecordStart){
				Log.d("tag", "停止说话");
				land_caremaplay_talktip.setVisibility(View.GONE);
				if (land_talk_animaition.isRunning()) {
					land_talk_animaition.stop();
				}
				isMcriophone=false;
				bAudioRecordStart=false;
				 addMicrophone(mcriophone,"false");
				 addAudioRecord(audiostart,"false");
				 // isAutoTalk must be cleared before goAudio runs; goAudio's stop path reads it
				 // and would otherwise call back into this method.
				 isAutoTalk=false;
				 StopTalk();
				 if(isAutoListener){
					 goAudio();
				 }
			}else{
				Log.d("tag", "开始说话");
				if (isLandOrPort) {
					land_caremaplay_talktip.setVisibility(View.VISIBLE);
					if (land_talk_animaition != null) {
						land_talk_animaition.start();
					}
				}
				isMcriophone=true;
				bAudioRecordStart=true;
				addMicrophone(mcriophone,"true");
				 addAudioRecord(audiostart,"true");
				 StartTalk();
			}
		}else{
			Log.d("tag", "停止 对讲 开始说话");
			isTalking=false;
			bAudioStart=false;
			addTalking(talk,"false");
			addAudioStart(audio,"false");
			// Remembers that listening was on, so that stopping the talk later restarts it via
			// goAudio.
			isAutoListener=true;
			StopAudio();
			if (isLandOrPort) {
				land_caremaplay_talktip.setVisibility(View.VISIBLE);
				if (land_talk_animaition != null) {
					land_talk_animaition.start();
				}
			}
			isMcriophone=true;
			bAudioRecordStart=true;
			addMicrophone(mcriophone,"true");
			addAudioRecord(audiostart,"true");
			StartTalk();
		}
	}
	
	/**
	 * Mirror of goMicroPhone. isAutoListener is cleared before goMicroPhone may run, and
	 * goMicroPhone's start path never calls back here, so the two methods cannot bounce between
	 * each other.
	 */
	private void goAudio(){
		if(!isMcriophone){
			if(bAudioStart){
				Log.d("tag", "没有声音");
				if (isLandOrPort) {
					land_caremaplay_listenertip.setVisibility(View.GONE);
					if (land_listener_animaition.isRunning()) {
						land_listener_animaition.stop();
					}
				}else{
					v_listener_tip.setVisibility(View.GONE);
					if (v_listener_animation.isRunning()) {
						v_listener_animation.stop();
					}
				}
				isTalking=false;
				bAudioStart=false;
				addTalking(talk,"false");
				addAudioStart(audio,"false");
				isAutoListener=false;
				StopAudio();
				if(isAutoTalk){
					goMicroPhone();
				}
			}else{
				Log.d("tag", "有声");
				if (isLandOrPort) {
					land_caremaplay_listenertip.setVisibility(View.VISIBLE);
					if (land_listener_animaition != null) {
						land_listener_animaition.start();
					}
				}else{
					v_listener_tip.setVisibility(View.VISIBLE);
					if (v_listener_animation != null) {
						v_listener_animation.start();
					}
				}
				isTalking=true;
				bAudioStart=true;
				addTalking(talk,"true");
				addAudioStart(audio,"true");
				StartAudio();
			}
		}else{
			Log.d("tag", "停止 说话 开始对讲");
			isMcriophone=false;
			bAudioRecordStart=false;
			addMicrophone(mcriophone,"false");
			addAudioRecord(audiostart,"false");
			// Remembers that talking was on, so that stopping the listening later restarts it via
			// goMicroPhone.
			isAutoTalk=true;
			StopTalk();
			 // These are set directly here, unlike the stop path in goAudio, because StartAudio
			 // follows at once.
			 isTalking =true;
			 bAudioStart =true;
			if (isLandOrPort) {
				land_caremaplay_listenertip.setVisibility(View.VISIBLE);
				if (land_listener_animaition != null) {
					land_listener_animaition.start();
				}
			}else{
				v_listener_tip.setVisibility(View.VISIBLE);
				if (v_listener_animation != null) {
					v_listener_animation.start();
				}
			}
			addTalking(talk,"true");
			addAudioStart(audio,"true");
			StartAudio();
		}
	}
	
	/**
	 * Toggles playback on its own ismicro flag, independent of bAudioStart and isTalking.
	 */
	private void goAudio1(){
		if(!ismicro){
             StartAudio();
             ismicro=true;
		}else{
			 StopAudio();
			 ismicro=false;
		} 
	}
	
	public void setVideoRecord(VideoRecorder videoRecorder) {
		this.videoRecorder = videoRecorder;
	}

	public void setCameraParamNotify(String did, int resolution, 
		int brightness, int contrast,
		int hue, int saturation, 
		int flip, 
		int fram, int mode) {
		Log.i("info", "did:" + did + ",resolution:" + resolution + ",brightness:"
				+ brightness + ",contrast:" + contrast + ",hue:" + hue
				+ "saturation:" + saturation +"flip:"+ flip+ ",fram:" + fram
				+ ",mode:" + mode);
	}

	protected void setResolution(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, Resolution);
	}

	/**
	 * Sends the same control call as setResolution; only the caller differs.
	 */
	protected void setResolutionh264(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, Resolution);
	}
	
	Handler sdHandler;
	
	public void callBack_RecordSchParams(int status,
			int total, int free) {
		Log.e("vst", "sd status:" + status + "size:" + total + "free:" + free);
		String mess = "";
		// Status 1 and 2 include the free space; for example, status 1 with 512 free gives
		// "<inserted>/<size label>512 MB". Other status values give a generic message.
		if (status == 1){
			mess = getResources().getString(R.string.sdcard_inserted) + "/" + getResources().getString(R.string.cameraplay_text_sd_size) + free + " MB";
		}else if (status == 2){
			mess = getString(R.string.sdcard_video) + "/" + getResources().getString(R.string.cameraplay_text_sd_size) + free + " MB";
		}else{
			mess = getString(R.string.sdcard_status_info);
		}
		Message msg = new Message();
		msg.obj = mess;
		// The status travels in msg.what. sdHandler must be assigned before this callback arrives.
		msg.what = status;
		sdHandler.sendMessage(msg);
	}
}

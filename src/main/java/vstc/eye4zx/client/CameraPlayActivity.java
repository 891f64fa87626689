package vstc.eye4zx.client;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import object.p2pipcam.bean.MP3ValueBean;
import object.p2pipcam.utils.AudioPlayer;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomBuffer;
import object.p2pipcam.utils.CustomVideoRecord;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class CameraPlayActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener,
		View.OnTouchListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
		GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public static UpdateMp3Interface updateMp3Interface;
	private boolean isOpen = false;
	private ImageView electricize_state;
	private ImageView electric_quantity_icon, humidity_icon;
	private TextView electric_quantity, humidity_value, sd_state;
	private ImageView temperature_icon;
	private TextView tempValue;
	private TextView ipcam_name;
	private GLFrameRenderer mGLFRenderer;
	private SeekBar mp3_seekBar;
	private ImageView mp3play_pause, tamp;
	private RelativeLayout video_botton;
	private LinearLayout ll_camerapaly_c;
	private AnimationDrawable mp3_gif;
	private String strDID = null;
	private String pwd = null;
	private String cameraname = null;
	private String tempvalue = null;
	private String electri = null;
	private String humidity = null;
	private String status = null;
	private int streamType = 3;
	/**
	 * 发送语音视频
	 */
	private CustomAudioRecorder customAudioRecorder = null;
	private MP3ValueBean mp3Bean;
	private boolean isplay_mp3 = false;
	private int OnlinePos = 0;
	private int lastlinePos = 0;
	private int cameraStatus = -1;
	private final int MINLEN = 50;
	private final int MOVELEN = 100;
	private boolean isControlPTZ = false;

	ProtFuntionAdapter mProtFuntionAdapter;
	private CameraToolViewAdapter toolAdapter;
	private int type_zoom;
	private CustomVideoRecord myvideoRecorder;
	private Handler moveHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogTools.e("moveHandler***" + msg.what);
			switch (msg.what) {
			// Here 1 to 4 map to right, left, down and up. biashandler uses a different numbering,
			// with 1 for up and 2 for down.
			case 1:
				move2Right();
				break;
			case 2:
				move2Left();
				break;
			case 3:
				move2Down();
				break;
			case 4:
				move2Up();
				break;
			}
		}
	};

	private Handler biashandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				move2Up();
				break;
			case 2:
				move2Down();
				break;
			}
		}
	};
	private String MultiStreamValue = "2";

	/**
	 * 手势缩放
	 */
	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.i("OnScaleGestureListener", "onScaleEnd");
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true lets the detector go on delivering onScale events for this gesture.
			return true;
		}

		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is relative to the previous scale event, e.g. 1.05 means about 5% larger
			// since the last call.
			float scale = detector.getScaleFactor();
			mGLFRenderer.setScaleOffset(scale);
			return true;
		}
	};
	/** 分辨率选择界面 */
	private PopupWindow resolutionPopWindow = null; // 画质
	private boolean isTalking = false; // 是否在对讲
	private boolean isMcriophone = false;
	private boolean bAudioStart = false; // 声音播放
	private boolean bAudioRecordStart = false;
	private boolean istalk = false;
	private boolean ismicro = false;
	public String talk = "talk";
	public String audio = "audiostart";
	public String mcriophone = "MicroPhone";
	public String audiostart = "audiorecod";
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;

	Handler sdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Status 0 and any unknown value show the same text; 11 to 14 send device commands
			// instead of updating the label.
			case 0:
				sd_state.setText(getString(R.string.sdcard_status_info));
				break;
			case 1:
				sd_state.setText(getString(R.string.sdcard_inserted));
				break;
			case 2:
				sd_state.setText(getString(R.string.sdcard_video));
				break;
			case 11:
				NativeCaller.PPPPCameraControl(strDID, 18, 0);
				break;
			case 12:
				NativeCaller.PPPPCameraControl(strDID, 17, 0);
				break;
			case 13:
				NativeCaller.PPPPPTZControl(strDID, 16);
				break;
			case 14:
				NativeCaller.PPPPPTZControl(strDID, 16);
				break;
			default:
				sd_state.setText(getString(R.string.sdcard_status_info));
				break;
			}

		}
	};
	private boolean isUpdateSpeed = false;
	private Handler updateSpeedHandler = new Handler();
	private final int sleeptime = 5000; // 5 seconds

	Runnable runtime = new Runnable() {

		@Override
		public void run() {
			isUpdateSpeed = true;
			// Reposts itself every sleeptime ms and only ever sets isUpdateSpeed to true. It keeps
			// running until the callback is removed from updateSpeedHandler.
			updateSpeedHandler.postDelayed(this, sleeptime);
		}
	};

	private int connectionType = 0;

	private Handler reStartStreamHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("vst", "PPPPMsgNotify   StartPPPPLivestream" + MultiStreamValue);
				// MultiStreamValue must parse as an int.
				NativeCaller.StartPPPPLivestream(strDID, streamType, Integer.parseInt(MultiStreamValue));
				break;
			}
		}
	};

	public Handler cameraStatusHandler = new Handler() {
		public void handleMessage(Message msg) {
			int nType = msg.what;
			LogTools.LogWe("cameraplay status:" + nType);
			switch (nType) {
			case 2:
				// 在线
				if (cameraStatus != 2) {
					// The stream is started only on a change to online, so repeated online reports
					// do not restart it.
					startPPPPLiveHandler.sendEmptyMessage(1);
					getCameraParams(strDID);
				}
				break;
			case 3:
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_connect_failed), 1)
						.show();
				finish();
				break;
			case 5:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_connect_timeout), 1)
						.show();
				finish();
				break;
			case 6:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.device_not_on_line), 1).show();
				finish();
				break;
			case 7:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_connect_timeout), 1)
						.show();
				finish();
				break;
			case 8:
				// Statuses 8 and 9 keep the activity open so the password can be re-entered;
				// status 10 closes it.
				showWrongPwdDialog(true);
				break;
			case 9:
				showWrongPwdDialog(true);
				break;
			case 10:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_wrongpwd), 1).show();
				finish();
				break;
			}
		}
	};
	MediaPlayer sensorMediaPlayer = null;
	Handler nextHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Switches the view to another camera. Audio, talk and recording are stopped before
			// the buffer, player and recorder are replaced, so nothing keeps writing to the old
			// ones.
			StopAudio();
			StopTalk();
			releaseTalk();
			stopTakevideo();
			if (AudioBuffer != null) {
				AudioBuffer = null;
			}
			AudioBuffer = new CustomBuffer();
			if (audioPlayer != null) {
				audioPlayer = null;
			}
			// The player is built on the new buffer, so both must be replaced together.
			audioPlayer = new AudioPlayer(AudioBuffer);
			if (customAudioRecorder != null) {
				customAudioRecorder = null;
			}
			customAudioRecorder = new CustomAudioRecorder(CameraPlayActivity.this, CameraPlayActivity.this);
			isTalking = false;
			isMcriophone = false;
			bAudioStart = false;
			bAudioRecordStart = false;
			mProtFuntionAdapter.notifyDataSetChanged();
			Bundle b = msg.getData();
			String name = b.getString("name");
			cameraname = name;
			String did = b.getString("did");
			int statue = b.getInt("online");
			cameraStatus = statue;
			// The babycam row is only shown or hidden when mp3Bean has been set; otherwise it
			// keeps its visibility from the previous camera.
			if (null != mp3Bean) {
				if (SystemVer.isBaByVer(did, getSystemVer(did))) {
					ll_camerapaly_c.setVisibility(View.VISIBLE);
				} else {
					ll_camerapaly_c.setVisibility(View.GONE);
				}
			}
			myvideoRecorder.stopRecordVideo();
			if (myvideoRecorder != null)
				myvideoRecorder = null;
			// strDID must be switched before the new recorder, initRealView() and the stream start
			// below, since all of them work on the current device id.
			strDID = did;
			myvideoRecorder = new CustomVideoRecord(CameraPlayActivity.this, strDID);
			initRealView();
			String pwd = b.getString("pwd");
			// The password is stored before the stream is started, so the new session uses this
			// camera's password.
			CameraPlayActivity.this.pwd = pwd;
			startPPPPLiveHandler.sendEmptyMessage(1);
			getCameraParams(strDID);
			String systemver = getSystemVer(strDID);
			// With system version "0", type_zoom keeps the value from the previous camera.
			if (!systemver.equals("0")) {
				if (getIsPreset(strDID, systemver)) {
					type_zoom = 1;
				} else {
					type_zoom = 0;
				}
			}
			if (video_botton.getVisibility() != View.GONE) {
				video_botton.setVisibility(View.GONE);
			}
			ipcam_name.setText(cameraname);
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.opening_camera) + " " + name,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, dip2px(CameraPlayActivity.this, -75));
			toast.show();
			// Statuses 8 and 9 open the wrong-password dialog and leave lastlinePos unchanged;
			// every other status records OnlinePos as the last position.
			if (b.getInt("status") == 8 || b.getInt("status") == 9) {
				LogTools.LogWe("did -- " + did + "***showWrongPwdDialog");
				showWrongPwdDialog(false);
			} else {
				lastlinePos = OnlinePos;
			}
			buttomfindview();
			InitViewPager(1);
			initChildView();
			showVGA();
		};
	};

	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.device_not_on_line),
						Toast.LENGTH_SHORT);
				// The y offset of -75 dp, converted to pixels, places the toast above the screen
				// centre.
				toast.setGravity(Gravity.CENTER, 0, dip2px(CameraPlayActivity.this, -75));
				toast.show();
				break;
			case 1:
				Toast t1 = Toast.makeText(getApplicationContext(), getString(R.string.pppp_status_connect_timeout),
						Toast.LENGTH_SHORT);
				t1.setGravity(Gravity.CENTER, 0, dip2px(CameraPlayActivity.this, -75));
				t1.show();
				break;
			case 2:
				Toast t2 = Toast.makeText(getApplicationContext(), getString(R.string.pppp_status_invalid_id),
						Toast.LENGTH_SHORT);
				t2.setGravity(Gravity.CENTER, 0, dip2px(CameraPlayActivity.this, -75));
				t2.show();
				break;
			case 3:
				Toast t3 = Toast.makeText(getApplicationContext(), getString(R.string.camera_playing),
						Toast.LENGTH_SHORT);
				t3.setGravity(Gravity.CENTER, 0, dip2px(CameraPlayActivity.this, -75));
				t3.show();
				break;
			case 4:
				Toast t4 = Toast.makeText(getApplicationContext(), getString(R.string.pppp_status_connecting),
						Toast.LENGTH_SHORT);
				t4.setGravity(Gravity.CENTER, 0, dip2px(CameraPlayActivity.this, -75));
				t4.show();
				break;
			}
		};
	};

	// 音量、播放状态、夜灯、温度、电量、湿度、充电状态
	private Handler mp3statusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String volume = b.getString("volume"); // 音量
			String playstatus = b.getString("playstatus");
			String nightLight = b.getString("nightlight");
			tempvalue = b.getString("current_temp");
			electri = b.getString("current_power");
			humidity = b.getString("current_rh");
			status = b.getString("current_charge");
			// current_power and current_charge must both be present and numeric; the other fields
			// are null-checked and fall back to 0.
			int power = Integer.parseInt(b.getString("current_power"));
			int state = Integer.parseInt(b.getString("current_charge"));
			Log.e("vst", "power" + power);
			Log.e("vst", "state" + state);
			Log.e("vst", "electri" + electri);
			Log.e("vst", "nightLight" + nightLight);
			ll_camerapaly_c.setVisibility(View.VISIBLE);
			tempValue.setVisibility(View.VISIBLE);
			electric_quantity.setVisibility(View.VISIBLE);
			humidity_value.setVisibility(View.VISIBLE);
			if (tempvalue != null) {
				temperature_icon.setVisibility(View.VISIBLE);
				tempValue.setText(tempvalue + "℃");
			}
			if (electri != null) {
				electric_quantity_icon.setVisibility(View.VISIBLE);
				electric_quantity.setText(electri + "%");
			}
			// Icon buckets are 0-10, 11-25, 26-50, 51-75 and 76-100. For example power 30 with
			// charge state 0 shows electric_quantity_two_f. A charge state other than 0 or 1, or
			// power above 100, leaves the icon unchanged.
			if (state == 0 && power <= 10) {
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_few_f);
			} else if (state == 0 && power > 10 && power <= 25) {
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_one_f);
			} else if (state == 0 && power > 25 && power <= 50) {
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_two_f);
			} else if (state == 0 && power > 50 && power <= 75) {
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_three_f);
			} else if (state == 0 && power > 75 && power <= 100) {
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_four_f);
			} else if (state == 1 && power <= 10) {
				// The charging indicator is only made visible here and is never hidden by this
				// handler.
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_few_c);
			} else if (state == 1 && power > 10 && power <= 25) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_one_c);
			} else if (state == 1 && power > 25 && power <= 50) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_two_c);
			} else if (state == 1 && power > 50 && power <= 75) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_three_c);
			} else if (state == 1 && power > 75 && power <= 100) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(R.drawable.electric_quantity_four_c);
			}
			if (humidity != null) {
				humidity_icon.setVisibility(View.VISIBLE);
				humidity_value.setText(humidity);
			}

			int volume_value = 0;
			int play_status = 0;
			int lightStatus = 0;
			if (volume != null) {
				volume_value = Integer.parseInt(volume);
			}
			if (playstatus != null) {
				play_status = Integer.parseInt(playstatus);
			}
			if (nightLight != null) {
				lightStatus = Integer.parseInt(nightLight);
			}
			// A missing volume sets the bar to 0, and a missing play status counts as paused.
			mp3_seekBar.setProgress(volume_value);
			if (play_status == 1) {
				isplay_mp3 = true;
				mp3play_pause.setBackgroundResource(R.drawable.mp3_play_normal);
				mp3_gif.start();
			} else {
				isplay_mp3 = false;
				mp3play_pause.setBackgroundResource(R.drawable.mp3_pause_normal);
				mp3_gif.stop();
			}

			// The listener is static, so it is shared by every instance of this activity.
			if (updateMp3Interface != null) {
				Log.e("vst", "updateMp3Interface != null");
				updateMp3Interface.refrash(play_status, volume_value);
			}
			// Only the value 1 counts as lamp on; a missing or any other value shows it off.
			if (lightStatus == 1) {
				isOpen = true;
				tamp.setImageDrawable(getResources().getDrawable(R.drawable.mp3_open_lamp));
			} else {
				isOpen = false;
				tamp.setImageDrawable(getResources().getDrawable(R.drawable.mp3_close_lamp));
			}
			if (toolAdapter != null) {
				toolAdapter.notifyDataSetChanged();// 数据发生改变，需要重设
			}

		};

	};

	/**
	 * 截取当前画面，保存为录像临时图片
	 */
	private Handler takeVideoTmpHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bitmap pic = getCameraSnapshot();
			// No temp image is saved when no snapshot is available.
			if (pic != null) {
				LogTools.e("pic != null");
				saveVideoTmp(pic, 0, 0);
			}
		};
	};

}

package vstc.eye4zx.activity;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.common.R;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurfaceListener;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
		GLFrameSurfaceListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface,
		SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {

	private ImageView mp3play_pause;

	private SeekBar mp3_seekBar;

	private TextView ipcam_name;

	private RelativeLayout video_botton;

	private LinearLayout ll_camerapaly_c;

	/**
	 * Static, so it outlives a single screen. It receives play status and volume each time an mp3
	 * status message arrives.
	 */
	public static UpdateMp3Interface updateMp3Interface;

	ProtFuntionAdapter mProtFuntionAdapter;

	private TextView tempValue, electric_quantity, humidity_value;

	private int type_zoom;

	private boolean isOpen = false;

	private TextView sd_state;

	private boolean isplay_mp3 = false;

	private ImageView tamp, electric_quantity_icon, humidity_icon, temperature_icon,electricize_state;
	private Bitmap bitmap;
	private AnimationDrawable mp3_gif;
	private CameraToolViewAdapter toolAdapter;

	private GLFrameRenderer mGLFRenderer;

	private int streamType = 3;

	private CustomAudioRecorder customAudioRecorder = null;

	private MP3ValueBean mp3Bean;

	private int OnlinePos = 0;
	private int lastlinePos = 0;
	private String strDID = null;
	private String pwd = null;
	private String cameraname = null;
	private String tempvalue = null;
	private String electri = null;
	private String humidity = null;
	private String status = null;
	/**
	 * -1 means no status yet. nextHandler sets it from the "online" value in the bundle.
	 */
	private int cameraStatus = -1;


	private PointF start = new PointF();
	private final int MINLEN = 50;
	private final int MOVELEN = 100;
	private boolean isControlPTZ = false;
	/**
	 * Message codes for pan moves are 1 right, 2 left, 3 down, 4 up. biashandler uses a different
	 * mapping for the same numbers, so check which handler a sender targets.
	 */
	private Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogTools.e("moveHandler***" + msg.what);
			switch (msg.what) {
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

	/**
	 * Here 1 moves up and 2 moves down, unlike moveHandler where 1 and 2 are right and left.
	 */
	private Handler biashandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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

	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.i("OnScaleGestureListener", "onScaleEnd");
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is relative to the previous scale event, not to the gesture start. The
			// renderer must therefore treat it as an incremental change.
			float scale = detector.getScaleFactor();
			mGLFRenderer.setScaleOffset(scale);
			// Returning true consumes the event, so the next factor is measured from this one.
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true is needed for the detector to keep reporting this gesture.
			return true;
		}
	};

	private PopupWindow resolutionPopWindow = null;

	private boolean isTalking = false;
	private boolean isMcriophone = false;
	private boolean bAudioStart = false;
	private boolean bAudioRecordStart = false;
	private boolean istalk = false, ismicro = false;


	public String talk = "talk";


	public String audio = "audiostart";


	public String mcriophone = "MicroPhone";


	public String audiostart = "audiorecod";


	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;

	/**
	 * Codes 0 to 2 set the SD card text and 11 to 14 send camera or pan commands for strDID. Codes
	 * 13 and 14 send the same command. Any other code falls back to the status text.
	 */
	Handler sdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String sdcardStr = (String) msg.obj;
			int value = msg.what;
			switch (value) {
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
					NativeCaller.PPPPCameraControl(strDID,
							18, 0);
					break;
				case 12:
					NativeCaller.PPPPCameraControl(strDID,
							17, 0);
					break;
				case 13:
					NativeCaller.PPPPPTZControl(strDID, 16);
					break;
				case 14:
					NativeCaller.PPPPPTZControl(strDID, 16);
					break;
				default:
					sd_state.setText(getString(R.string.sdcard_status_info));

			}
		}
	};

	private boolean isUpdateSpeed = false;
	private Handler updateSpeedHandler = new Handler();
	private final int sleeptime = 5000;
	/**
	 * Reschedules itself every 5000 ms and only raises isUpdateSpeed. It keeps running until
	 * removed from updateSpeedHandler.
	 */
	Runnable runtime = new Runnable() {

		@Override
		public void run() {
			isUpdateSpeed = true;
			updateSpeedHandler.postDelayed(this, sleeptime);

		}
	};

	private int connectionType = 0;

	private Handler reStartStreamHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// getMultiStreamValue must return a decimal integer string, or parseInt throws
				// here and in the call below.
				Log.e("vst",
						"PPPPMsgNotify   StartPPPPLivestream"
								+ Integer.parseInt(getMultiStreamValue(strDID)));
				NativeCaller.StartPPPPLivestream(strDID, streamType,
						Integer.parseInt(getMultiStreamValue(strDID)));
			}
		}
	};

	/**
	 * Status codes 3, 5, 6, 7 and 10 show a message and close the screen. Codes 8 and 9 only show
	 * the password dialog, and other codes are ignored.
	 */
	public Handler cameraStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int value = msg.what;
			LogTools.LogWe("cameraplay status:" + value);
			switch (value) {
				case 2:
					// start the stream once the camera reports online
					if (cameraStatus != 2) {
						startPPPPLiveHandler.sendEmptyMessage(1);
						getCameraParams(strDID);
					}
					break;
				case 3:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_connect_failed),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 5:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_connect_timeout),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 6:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.device_not_on_line),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 7:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_connect_timeout),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 8:
					showWrongPwdDialog(true);
					break;
				case 9:
					showWrongPwdDialog(true);
					break;
				case 10:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_wrongpwd),
							Toast.LENGTH_LONG).show();
					finish();
					break;
			}
		}
	};

	MediaPlayer sensorMediaPlayer = null;


	/**
	 * Switches playback to another camera. Audio, talk and recording are stopped before the
	 * buffer, player and recorder are replaced, so nothing keeps feeding the old objects. The
	 * bundle carries name, did, online, pwd and status.
	 */
	Handler nextHandler = new Handler() {
		public void handleMessage(Message msg) {
			StopAudio();
			StopTalk();
			releaseTalk();
			stopTakevideo();
			if (AudioBuffer != null)
				AudioBuffer = null;
			// The player is built on this buffer, so the buffer must exist first.
			AudioBuffer = new CustomBuffer();
			if (audioPlayer != null)
				audioPlayer = null;
			audioPlayer = new AudioPlayer(AudioBuffer);
			if (customAudioRecorder != null)
				customAudioRecorder = null;
			customAudioRecorder = new CustomAudioRecorder(ICameraPlayActivity.this, ICameraPlayActivity.this);
			isTalking = false;
			isMcriophone = false;
			bAudioStart = false;
			bAudioRecordStart = false;
			mProtFuntionAdapter.notifyDataSetChanged();
			Bundle bundle = msg.getData();
			String name = bundle.getString("name");
			cameraname = name;
			String did = bundle.getString("did");
			int status = bundle.getInt("online");
			cameraStatus = status;

			// The version check uses the incoming did, because strDID still holds the previous
			// camera until it is reassigned below.
			if (null != mp3Bean) {
				String version = getSystemVer(did);
				if (SystemVer.isBaByVer(did, version)) {
					ll_camerapaly_c.setVisibility(View.VISIBLE);
				} else {
					ll_camerapaly_c.setVisibility(View.GONE);
				}
			}
			// strDID must be set before initRealView and the stream start below, since both act on
			// the current camera.
			strDID = did;
			initRealView();
			String pwd = bundle.getString("pwd");
			ICameraPlayActivity.this.pwd = pwd;
			startPPPPLiveHandler.sendEmptyMessage(1);
			getCameraParams(strDID);

			// getSystemVer must not return null, or equals throws. A version of "0" leaves
			// type_zoom as the previous camera set it.
			String version = getSystemVer(strDID);
			if (!version.equals("0")) {
				if (getIsPreset(strDID, version)) {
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
			toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
			toast.show();

			// Status 8 or 9 shows the password dialog and keeps lastlinePos unchanged. Any other
			// status records OnlinePos as the last position.
			if ((bundle.getInt("status") != 8) && (bundle.getInt("status") != 9)) {
				lastlinePos = OnlinePos;
			} else {
				LogTools.LogWe("did -- " + did + "***showWrongPwdDialog");
				showWrongPwdDialog(false);
			}

			buttomfindview();
			InitViewPager(1);
			initChildView();
			showVGA();
		}

		;
	};

	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.device_not_on_line),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 1:// 超时
					toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.pppp_status_connect_timeout),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 2:
					toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.pppp_status_invalid_id),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 3:
					toast = Toast
							.makeText(getApplicationContext(),
									getString(R.string.camera_playing),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 4:
					toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.pppp_status_connecting),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
			}
		}
	};

	private Handler mp3statusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String volume = bundle.getString("volume");
			String playstatus = bundle.getString("playstatus");
			String nightlight = bundle.getString("nightlight");

			tempvalue = bundle.getString("current_temp");
			electri = bundle.getString("current_power");
			humidity = bundle.getString("current_rh");
			status = bundle.getString("current_charge");
			// Unlike volume, playstatus and nightlight, these two keys are parsed without a null
			// check. The bundle must carry current_power and current_charge as decimal integers,
			// or parseInt throws.
			int pointNum = Integer.parseInt(bundle.getString("current_power"));
			// This local status shadows the field, so the field keeps the raw string while the int
			// drives the icon choice.
			int status = Integer.parseInt(bundle.getString("current_charge"));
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
			// battery icon: status 0 = not charging, 1 = charging
			if (status == 0 && pointNum <= 10) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_few_f);
			} else if (status == 0 && pointNum > 10 && pointNum <= 25) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_one_f);
			} else if (status == 0 && pointNum > 25 && pointNum <= 50) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_two_f);
			} else if (status == 0 && pointNum > 50 && pointNum <= 75) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_three_f);
			} else if (status == 0 && pointNum > 75 && pointNum <= 100) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_four_f);
			} else if (status == 1 && pointNum <= 10) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_few_c);
			} else if (status == 1 && pointNum > 10 && pointNum <= 25) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_one_c);
			} else if (status == 1 && pointNum > 25 && pointNum <= 50) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_two_c);
			} else if (status == 1 && pointNum > 50 && pointNum <= 75) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_three_c);
			} else if (status == 1 && pointNum > 75 && pointNum <= 100) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_four_c);
			}
			if (humidity != null) {
				humidity_icon.setVisibility(View.VISIBLE);
				humidity_value.setText(humidity);
			}

			// A missing volume, playstatus or nightlight counts as 0, which shows the pause icon
			// and the lamp off.
			int voluIntegervalue = 0;
			if (volume != null) {
				voluIntegervalue = Integer.parseInt(volume);
			}

			int playstatusIntegervalue = 0;
			if (playstatus != null) {
				playstatusIntegervalue = Integer.parseInt(playstatus);
			}

			int nightlightValue = 0;
			if (nightlight != null) {
				nightlightValue = Integer.parseInt(nightlight);
			}

			mp3_seekBar.setProgress(voluIntegervalue);
			// Play status 1 means playing: the animation runs and isplay_mp3 is set.
			if (playstatusIntegervalue == 1) {
				isplay_mp3 = true;
				mp3play_pause
						.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_play_normal);
				mp3_gif.start();
			} else {
				isplay_mp3 = false;
				mp3play_pause
						.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_pause_normal);
				mp3_gif.stop();
			}

			if (updateMp3Interface != null) {
				Log.e("vst", "updateMp3Interface != null");
				updateMp3Interface.refrash(playstatusIntegervalue,
						voluIntegervalue);
			}

			// Only a value of 1 counts as lamp on, and isOpen mirrors the icon shown.
			if (nightlightValue == 1) {
				isOpen = true;
				tamp.setImageDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_open_lamp));
			} else {
				isOpen = false;
				tamp.setImageDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_close_lamp));
			}
			if (toolAdapter != null) {
				toolAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Saves a snapshot only when the renderer returns one, and a null frame is skipped.
	 */
	private Handler takeVideoTmpHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bitmap pic = getCameraSnapshot();
			if (pic != null) {
				LogTools.e("pic != null");
				saveVideoTmp(pic, 0, 0);
			}

		}
	};

	private boolean deleteFlag = false;

	public ICameraPlayActivity() {
		// all fields are set up by their initializers
	}
}

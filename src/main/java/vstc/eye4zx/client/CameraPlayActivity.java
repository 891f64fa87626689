/*
 * Shows and controls the live view of one P2P camera. NativeCaller carries commands to the camera:
 * stream start and stop, pan moves, presets, audio, talk and transfer strings. The public
 * callbacks setVideoData, callBackH264Data, setAudioData, setPPPPMsgNotifyData,
 * setCallBackTransCMDString and callBack_RecordSchParams take in frames, PCM, status values and
 * replies, and hand them to the UI through Handler fields. H.264 frames go to GLFrameRenderer and
 * other frames are decoded into bitmaps; the latest of either feeds pictures, preset thumbnails
 * and recording previews. Listening and microphone talk are exclusive modes switched by goAudio
 * and goMicroPhone, and choosing another camera reuses this activity through goPlayActivity and
 * nextHandler.
 */
package vstc.eye4zx.client;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import object.p2pipcam.utils.CustomVideoRecord;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;
import vstc2.nativecaller.NativeCaller;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.GridView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import object.p2pipcam.adapter.RziControlAdapter;
import object.p2pipcam.adapter.RziSenceAdapter;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.RziInfraredDevice;
import object.p2pipcam.utils.RziInfraredSence;
import vstc.eye4zx.utilss.ShakeListener;
import vstc.eye4zx.client.DeviceControlDetailsActivity;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import com.opgl.decode.GLFrameSurface;
import java.util.Locale;
import object.p2pipcam.adapter.CameraSeeListViewAdapter;
import object.p2pipcam.bean.CaremaDes;
import vstc.eye4zx.utilss.MyGridView;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import vstc2.nativecaller.PPPManager;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import object.p2pipcam.utils.HistoryDateItem;
import vstc.eye4zx.history.HistoryDate;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import java.util.HashMap;
import object.p2pipcam.utils.DisplayStatusUtil;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import object.p2pipcam.utils.MIUIUtils;
import android.support.v4.view.PagerAdapter;



public class CameraPlayActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener,
		View.OnTouchListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
		GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Static, so one listener is shared by every instance of the activity. MusicDialog registers
	 * itself from its onCreate, and mp3statusHandler calls refrash with the parsed play status and
	 * volume on every status update while it is set.
	 */
	public static UpdateMp3Interface updateMp3Interface;
	/**
	 * Night-light state as last reported by the device through mp3statusHandler. The tamp click
	 * and the light tool item send transfer command 6 while it is false and 7 while it is true.
	 * CameraToolViewAdapter also reads it to pick the light icon.
	 */
	private boolean isOpen = false;
	private ImageView electricize_state;
	private ImageView electric_quantity_icon, humidity_icon;
	private TextView electric_quantity, humidity_value, sd_state;
	private ImageView temperature_icon;
	private TextView tempValue;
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
	/**
	 * Stream type passed to every StartPPPPLivestream call. getIntentData overwrites the initial 3
	 * with 10 during onCreate, before the service is bound, so no stream is started with 3.
	 */
	private int streamType = 3;
	/**
	 * 发送语音视频
	 */
	private CustomAudioRecorder customAudioRecorder = null;
	/**
	 * Holds the last values from setCallBackTransCMDString plus values set ahead of the device's
	 * reply by the MP3 and light controls. It is created in onCreate, so the null check in
	 * nextHandler always passes once the activity exists.
	 */
	private MP3ValueBean mp3Bean;
	private boolean isplay_mp3 = false;
	/**
	 * Index of the camera now playing within listItems. Shaking advances it with wrap-around, and
	 * goPlayActivity sets it to the chosen position before any checks.
	 */
	private int OnlinePos = 0;
	/**
	 * Fallback index for a failed switch: cancelling the wrong-password dialog opened with
	 * out=false calls goPlayActivity(lastlinePos, 0). nextHandler moves it to the new position
	 * only when the new camera's status is not 8 or 9.
	 */
	private int lastlinePos = 0;
	/**
	 * Last connection status, -1 until the intent's "pppp_status" or a status message sets it.
	 * mConn reads it to choose between starting the stream and connecting, and cameraStatusHandler
	 * compares against it so repeated status 2 messages do not restart the stream.
	 */
	private int cameraStatus = -1;
	private final int MINLEN = 50;
	private final int MOVELEN = 100;
	private boolean isControlPTZ = false;

	ProtFuntionAdapter mProtFuntionAdapter;
	private CameraToolViewAdapter toolAdapter;
	/**
	 * A value of 1 shows the right-hand zoom column in landscape (showControlLOS). It starts from
	 * the intent's "type_zoom" (default -1) and is then overwritten from the stored firmware
	 * version: 1 when getIsPreset accepts it, 0 otherwise. It is left alone when no version is
	 * stored ("0").
	 */
	private int type_zoom;
	private CustomVideoRecord myvideoRecorder;
	/**
	 * Given to GLFrameRenderer so the renderer can request pan moves. what 1 to 4 call move2Right,
	 * move2Left, move2Down and move2Up; any other value is ignored.
	 */
	private Handler moveHandler = new Handler() {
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
	/**
	 * Sub-stream value sent as the last argument of StartPPPPLivestream, kept as a string and
	 * parsed with Integer.parseInt at each start. It stays "2" unless getMultiStreamValue loads a
	 * stored value for a type 65 camera; setResolutionh stores new choices for such cameras.
	 */
	private String MultiStreamValue = "2";

	/**
	 * 手势缩放
	 */
	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.i("OnScaleGestureListener", "onScaleEnd");
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		// The factor is the ratio of the current finger span to the previous one, e.g. 1.05 for a
		// small spread. Returning true tells the detector the event was handled, so the next
		// factor is measured from this span and not from the gesture's start.
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			mGLFRenderer.setScaleOffset(scale);
			return true;
		}
	};
	/** 分辨率选择界面 */
	private PopupWindow resolutionPopWindow = null; // 画质
	/**
	 * isTalking and bAudioStart are set together while the camera's audio is played (listening);
	 * isMcriophone and bAudioRecordStart are set together while microphone audio is sent. goAudio
	 * and goMicroPhone keep at most one pair true, and finish persists which pair was on.
	 */
	private boolean isTalking = false; // 是否在对讲
	private boolean isMcriophone = false;
	private boolean bAudioStart = false; // 声音播放
	private boolean bAudioRecordStart = false;
	private boolean istalk = false;
	private boolean ismicro = false;
	/**
	 * Keys stored inside the per-device maps of the static talklist, audiostartlist, phonelist and
	 * audiorecodlist. The values stored under them are the strings "true" or "false".
	 */
	public String talk = "talk";
	public String audio = "audiostart";
	public String mcriophone = "MicroPhone";
	public String audiostart = "audiorecod";
	/**
	 * Queue between setAudioData, which fills it only while audioPlayer is playing, and
	 * audioPlayer, which is built around this same instance. nextHandler replaces both together,
	 * so they must always be created as a pair.
	 */
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;

	/**
	 * what 0 to 2 come from callBack_RecordSchParams with the SD status and select a fixed label;
	 * any other status shows the default label. what 11 to 14 are posted 500 ms after the zoom and
	 * focus buttons. This makes each press a pair: control 18 or 17 with value 1 then value 0, or
	 * PTZ 19 or 20 followed by PTZ 16.
	 */
	Handler sdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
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

	/**
	 * Re-posts itself every 5 seconds, first 2 s after onCreate, and only raises isUpdateSpeed.
	 * speedHandler clears the flag when it rewrites the speed text, so the text changes at most
	 * once per period and only while frames keep arriving.
	 */
	Runnable runtime = new Runnable() {

		@Override
		public void run() {
			isUpdateSpeed = true;
			updateSpeedHandler.postDelayed(this, sleeptime);
		}
	};

	private int connectionType = 0;

	/**
	 * Posted by setPPPPMsgNotifyData for status 11 after removing any pending copy. A burst of 11s
	 * therefore restarts the stream once, 1 s after the last one, using the current streamType and
	 * MultiStreamValue.
	 */
	private Handler reStartStreamHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("vst", "PPPPMsgNotify   StartPPPPLivestream" + MultiStreamValue);
				NativeCaller.StartPPPPLivestream(strDID, streamType, Integer.parseInt(MultiStreamValue));
				break;
			}
		}
	};

	/**
	 * what 0 stops the live stream and what 1 starts it. A start is dropped while needStartPPPP is
	 * false.
	 */
	private Handler startPPPPLiveHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				NativeCaller.StopPPPPLivestream(strDID);
				break;
			case 1:
				// needStartPPPP comes from the intent's boolean "tag" (default true). While it is
				// false, every start request is ignored: from status changes, service binding,
				// camera switches and the retry loop.
				if (needStartPPPP) {
					NativeCaller.StartPPPPLivestream(strDID, streamType, Integer.parseInt(MultiStreamValue));
				}
				break;
			}
		}
	};

	public Handler cameraStatusHandler = new Handler() {
		public void handleMessage(Message msg) {
			int nType = msg.what;
			LogTools.LogWe("cameraplay status:" + nType);
			// Statuses 3, 5, 6, 7 and 10 show a message and close the activity. Statuses 8 and 9
			// open the wrong-password dialog with out=true, so cancelling it also closes the
			// screen. Any other value only updates cameraStatus below.
			switch (nType) {
			case 2:
				// 在线
				if (cameraStatus != 2) {
					startPPPPLiveHandler.sendEmptyMessage(1);
					getCameraParams(strDID);
				}
				break;
			case 3:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_connect_failed), Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 5:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 6:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.device_not_on_line), Toast.LENGTH_LONG).show();
				finish();
				break;
			case 7:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 8:
				showWrongPwdDialog(true);
				break;
			case 9:
				showWrongPwdDialog(true);
				break;
			case 10:
				Toast.makeText(CameraPlayActivity.this, getResources().getText(R.string.pppp_status_wrongpwd), Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			// Kept for every status, so only a change to online (2) starts the stream again.
			cameraStatus = nType;
		}
	};
	/**
	 * Player for the capture sound. sensorAlarmSound(1) creates and starts it only while it is
	 * null, sensorAlarmSound(2) stops it and drops the reference, and closeThisActivity also stops
	 * and releases it.
	 */
	MediaPlayer sensorMediaPlayer = null;
	/**
	 * Performs a camera switch queued by goPlayActivity. StopAudio, StopTalk and stopTakevideo run
	 * first because they address strDID, which still names the old camera here. The handler then
	 * rebuilds the audio objects, reads the new name, id, password and status from the bundle,
	 * starts the new stream and rebuilds the device-dependent views.
	 */
	Handler nextHandler = new Handler() {
		public void handleMessage(Message msg) {
			StopAudio();
			StopTalk();
			releaseTalk();
			stopTakevideo();
			if (AudioBuffer != null) {
				AudioBuffer = null;
			}
			// A fresh buffer and player are built for the new device. The player must receive this
			// same buffer, because setAudioData writes into AudioBuffer and the player reads from
			// the instance it was given.
			AudioBuffer = new CustomBuffer();
			if (audioPlayer != null) {
				audioPlayer = null;
			}
			audioPlayer = new AudioPlayer(AudioBuffer);
			if (customAudioRecorder != null) {
				customAudioRecorder = null;
			}
			// releaseTalk above released the previous recorder, so a new one is created before the
			// microphone can be used on the new camera.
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
			// goPlayActivity always puts 1 here, so cameraStatus becomes 1. A later status 2
			// message then counts as a change, and cameraStatusHandler starts the stream and reads
			// parameters again.
			int statue = b.getInt("online");
			cameraStatus = statue;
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
			// The recorder is bound to a device id, so a new CustomVideoRecord is made only after
			// strDID names the new camera.
			strDID = did;
			myvideoRecorder = new CustomVideoRecord(CameraPlayActivity.this, strDID);
			// Reloads the stored camera type for the new strDID. For a type 65 camera it also
			// loads MultiStreamValue before the stream start queued just below.
			initRealView();
			String pwd = b.getString("pwd");
			CameraPlayActivity.this.pwd = pwd;
			startPPPPLiveHandler.sendEmptyMessage(1);
			getCameraParams(strDID);
			// Same rule as in getIntentData. With no stored firmware version ("0"), type_zoom
			// keeps whatever value it had for the previous camera.
			String systemver = getSystemVer(strDID);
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
			// Statuses 8 and 9 open the password dialog with out=false, so its cancel returns to
			// lastlinePos instead of closing. Any other status makes the new position the fallback
			// for later switches.
			if (b.getInt("status") == 8 || b.getInt("status") == 9) {
				LogTools.LogWe("did -- " + did + "***showWrongPwdDialog");
				showWrongPwdDialog(false);
			} else {
				lastlinePos = OnlinePos;
			}
			// The bottom tools, the pager (opened on page 1) and the portrait grid are rebuilt,
			// because their contents depend on the new device's firmware version and audio state.
			buttomfindview();
			InitViewPager(1);
			initChildView();
			showVGA();
		};
	};

	/**
	 * Short toasts used by goPlayActivity, each centred and shifted 75 dp up through dip2px. 0 is
	 * used for status 6, 1 for status 7 and 2 for status 5; 3 is used when the chosen camera is
	 * already shown and 4 when reconnecting.
	 */
	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.device_not_on_line),
						Toast.LENGTH_SHORT);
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
		// Runs on the UI thread with the bundle that setCallBackTransCMDString builds from
		// mp3Bean. Every value arrives as a string and is parsed here, so a non-numeric value
		// throws NumberFormatException on the UI thread.
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String volume = b.getString("volume"); // 音量
			String playstatus = b.getString("playstatus");
			String nightLight = b.getString("nightlight");
			tempvalue = b.getString("current_temp");
			electri = b.getString("current_power");
			humidity = b.getString("current_rh");
			status = b.getString("current_charge");
			// current_power and current_charge are parsed only when present; a missing charge state
			// matches no icon branch below. The other fields are null-checked and fall back to 0.
			int power = electri != null ? Integer.parseInt(electri) : 0;
			int state = status != null ? Integer.parseInt(status) : -1;
			Log.e("vst", "power" + power);
			Log.e("vst", "state" + state);
			Log.e("vst", "electri" + electri);
			Log.e("vst", "nightLight" + nightLight);
			// The status strip and its three text views are made visible on every update, whatever
			// kind of device sent it. The icons appear only for the values that are present.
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
			// Icon by charge state and power band: state 0 uses the _f icons, state 1 the _c icons
			// plus the charging indicator. Bands are up to 10, 11-25, 26-50, 51-75 and 76-100;
			// e.g. power 40 while charging gives electric_quantity_two_c. A power above 100, or
			// any other state, leaves the icon as it was.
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
			// Volume goes straight onto the seek bar, whose range is 0 to 30 as set in
			// initChildView and MusicDialog. A missing volume moves the bar to 0.
			mp3_seekBar.setProgress(volume_value);
			// Only play status 1 counts as playing; 0, 2 or a missing value show the pause icon
			// and stop the MP3 animation.
			if (play_status == 1) {
				isplay_mp3 = true;
				mp3play_pause.setBackgroundResource(R.drawable.mp3_play_normal);
				mp3_gif.start();
			} else {
				isplay_mp3 = false;
				mp3play_pause.setBackgroundResource(R.drawable.mp3_pause_normal);
				mp3_gif.stop();
			}

			// The registered MusicDialog mirrors the same play status and volume in its own
			// controls.
			if (updateMp3Interface != null) {
				Log.e("vst", "updateMp3Interface != null");
				updateMp3Interface.refrash(play_status, volume_value);
			}
			if (lightStatus == 1) {
				isOpen = true;
				tamp.setImageDrawable(getResources().getDrawable(R.drawable.mp3_open_lamp));
			} else {
				isOpen = false;
				tamp.setImageDrawable(getResources().getDrawable(R.drawable.mp3_close_lamp));
			}
			// Redraws the tool grid so the light item's icon follows the isOpen value just set.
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
			// The snapshot comes from the last decoded image or the last H.264 frame. Before the
			// first frame it is null and no preview file is written.
			Bitmap pic = getCameraSnapshot();
			if (pic != null) {
				LogTools.e("pic != null");
				saveVideoTmp(pic, 0, 0);
			}
		};
	};
    private RelativeLayout back;
    private GridView controlView;
    private DatabaseUtil databaseUtils;
    private DatabaseUtil dbUtil;
    public Dialog dia;
    private AnimationDrawable land_listener_animaition;
    private AnimationDrawable land_talk_animaition;
    private RelativeLayout layout_land_left;
    private RelativeLayout layout_land_right;
    private RelativeLayout layout_top_buttom;
    private LinearLayout layout_viewpager;
    private RelativeLayout llt_video_tip;
    private ScaleGestureDetector mScaleGestureDetector;
    private View prot_line_llt;
    private GridView senceView;
    private RelativeLayout showFuntion_rlt;
	int size;
    private ImageView takevide_circle;
    private ImageView takevide_circle_botton_l;
    private AnimationDrawable v_listener_animation;
    private ImageView v_listener_tip;
    private String camerauser = null;
    private String currentDid = null;
    private int nP2PMode = 1;
    private boolean isShowingTop = false;
    private boolean isShowingLandButtom = false;
    /**
     * Built during field initialisation with this activity as its listener. onTouch feeds it only
     * single-pointer events, which reach onFling and onSingleTapUp.
     */
    private GestureDetector gd = new GestureDetector(this);// 创建手势识别
    private boolean isTakeVideo = false;
    private int netType = -1;
    private boolean needStartPPPP = true;
    /**
     * Cameras from the intent's "listobj" whose pppp_status is not 3, 4, 5, 6 or 7. The switch
     * grids, the shake handler and goPlayActivity all index into this list.
     */
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    private ShakeListener mShakeListener = null;
    /**
     * True only when two or more cameras pass the filter. It decides whether the camera list page,
     * the switch grids and the shake listener exist.
     */
    private boolean hasSeeCameraList = false;
    //独立录像参数========================================
    

    public float countFlow = 0;
    /**
     * countFlow and monthFlow are the stored traffic totals in MB for the network type seen in
     * onCreate. onDestroy writes them back with this session's currentFlow added.
     */
    public float monthFlow = 0;

    /**
     * Opens DeviceControlDetailsActivity for a tapped smart-home device, passing the camera id,
     * the password and the grid position. The grid's adapter is built on RziInfraredDeviceList, so
     * the position matches that list's order: infrared devices first, then Zigbee ones.
     */
    private class RZIDeviceonItemClick implements AdapterView.OnItemClickListener {
        public RZIDeviceonItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CameraPlayActivity.this, DeviceControlDetailsActivity.class);
            intent.putExtra("did", strDID);
            intent.putExtra("pwd", pwd);
            intent.putExtra("pos", position);
            startActivity(intent);
        }
    }

    public interface UpdateMp3Interface {
        public void refrash(int first, int second);
    }

    static public void setupdateMp3Interface(UpdateMp3Interface mupdateMp3Interface) {

        updateMp3Interface = mupdateMp3Interface;
    }

    /**
     * Half of the height left after the status bar and a 58 dp strip. E.g. a 1920 px screen at
     * density 3 with a 72 px status bar gives (1920 - 174 - 72) / 2 = 837. The result is the tile
     * height given to both camera list adapters.
     */
    public int getItemHeight() {
        int statusHeight = getStatusBarHeight(this);
        int Totalheight = getWindowManager().getDefaultDisplay().getHeight();
        int centerHeight = dip2px(this, 58);
        return (Totalheight - centerHeight - statusHeight) / 2;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 58 dp at density 2.75 gives
     * 159.5 + 0.5 = 160. Negative inputs such as the toast offset truncate toward zero after the
     * shift, so -75 dp at density 2 gives -149.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and resolves it
     * for the context. Any failure, such as a missing class or field, is printed and 0 is
     * returned, so getItemHeight then subtracts only the 58 dp strip.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Screen width and tile height, measured once in onCreate before initPlayView. Both camera
     * list adapters are built with these values.
     */
    private int wh;
    private int hei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_play);
        databaseUtils = new DatabaseUtil(this);
        mp3Bean = new MP3ValueBean();
        dbUtil = new DatabaseUtil(this);
        wh = getWindowManager().getDefaultDisplay().getWidth();
        // Must be computed before initPlayView, which hands wh and hei to the switch grid's
        // adapter.
        hei = getItemHeight();

        gd.setIsLongpressEnabled(true);//设置为可以支持长按
        // getIntentData must run first: strDID, the filtered list and hasSeeCameraList are read by
        // every init step after it.
        getIntentData();//取得什么摄像头
        initPlayView();//初始化控件
        buttomfindview();//底部控件初始化
        InitViewPager(0);//Viewpager配置
        initChildView();
        initMicrophone();
        mScaleGestureDetector = new ScaleGestureDetector(this, scalegesturelistener);
        /**
         * 横屏时去掉信息栏
         */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("info", "竖屏");

            layout_viewpager.setVisibility(View.VISIBLE);
            layout_top_buttom.setVisibility(View.VISIBLE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            prot_line_llt.setVisibility(View.VISIBLE);

            // isLandOrPort is true in landscape. goAudio and goMicroPhone use it to choose between
            // the landscape tips and the portrait listener tip.
            isLandOrPort = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("info", "横屏");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去边框

            layout_viewpager.setVisibility(View.GONE);
            layout_top_buttom.setVisibility(View.GONE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            isLandOrPort = true;

            prot_line_llt.setVisibility(View.GONE);
        }

        // Binding starts the connection flow. mConn.onServiceConnected then chooses between
        // streaming and connecting based on cameraStatus.
        Intent it = new Intent();
        it.setClass(CameraPlayActivity.this, BridgeService.class);
        bindService(it, mConn, Context.BIND_AUTO_CREATE);
        // The first speed refresh is allowed after 2 s; runtime then repeats every 5 s.
        updateSpeedHandler.postDelayed(runtime, 2000);
        /**
         * 流量
         */
        netType = getAPNType(getApplicationContext());
        // netType 1 (Wi-Fi) uses the Wi-Fi counters. Every other value, including -1 for no
        // network, uses the mobile counters, and onDestroy writes to the same pair.
        if (netType == 1) {
            countFlow = SharedFlowData.getSharedPreferencewifiFlowData(getApplicationContext());
            monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(getApplicationContext());

        } else {
            countFlow = SharedFlowData.getSharedPreference3gFlowData(getApplicationContext());
            monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(getApplicationContext());

        }
        Log.d("info", "countFlow===============" + countFlow);


        //音频实时监听
        if (MySharedPreferenceUtil.getDoorFirst(this)) {  //首次打开时开启对话
            // The first launch, as reported by MySharedPreferenceUtil.getDoorFirst, turns
            // listening on and clears the flag so this happens once. goAudio only checks
            // isMcriophone and bAudioStart, so it starts playback. Later launches restore the mode
            // finish saved: 1 microphone, 2 listening, 0 neither.
            isTalking = true;
            goAudio();
            MySharedPreferenceUtil.saveDoorFirst(this, false);
        } else if (getTalkOrListener() == 1) {
            goMicroPhone();
        } else if (getTalkOrListener() == 2) {
            goAudio();
        }
        if (mProtFuntionAdapter != null)
            mProtFuntionAdapter.notifyDataSetChanged();
    }

    /*****************************
     * 智能家居
     *****************************************************/
    private List<RziInfraredDevice> RziInfraredDeviceList;
    private List<RziInfraredSence> RziInfraredSenceList;
    private RziControlAdapter mRziControlAdapter;
    private RziSenceAdapter mRziSenceAdapter;

    private void getRziSenceData() {
        RziInfraredSenceList = new ArrayList<RziInfraredSence>();
    }

    /**
     * Builds the device list from two queries for strDID, with the database opened around both
     * cursors. Infrared devices keep their stored type. Zigbee devices get Zigbee_Bulb when mark
     * starts with "80" and Zigbee_Socket for every other mark.
     */
    private void getRziDeviceData() {
        RziInfraredDeviceList = new ArrayList<RziInfraredDevice>();

        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(strDID);
        Log.e("vst", "strDID" + strDID + cursor.getCount());
        while (cursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
            dev.name = cursor.getString(cursor.getColumnIndex("name"));
            dev.type = cursor.getString(cursor.getColumnIndex("type"));
            RziInfraredDeviceList.add(dev);
        }

        Cursor zigbeeCursor = databaseUtils.findRZIZIGBEEDev(strDID);
        while (zigbeeCursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mac"));
            dev.name = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("name"));
            dev.mark = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mark"));
            if (dev.mark.startsWith("80")) {
                dev.type = "Zigbee_Bulb";
            } else if (dev.mark.startsWith("71")) {
                dev.type = "Zigbee_Socket";
            } else {
                dev.type = "Zigbee_Socket";
            }
            RziInfraredDeviceList.add(dev);
        }
        zigbeeCursor.close();

        cursor.close();
        databaseUtils.close();
    }

    /**
     * Sizes each grid so all items fit on one row: width is count × 104 dp while each column is
     * 100 dp with 5 px spacing. E.g. 3 devices at density 2 give a 624 px grid of 200 px columns.
     * An empty list gives a zero-width grid with zero columns.
     */
    private void setSenceControlView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int sencewWidth = (int) (RziInfraredSenceList.size() * (64 + 40) * density);
        int senceItemWidth = (int) (100 * density); // item宽
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                sencewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        senceView.setLayoutParams(params);
        senceView.setColumnWidth(senceItemWidth); // 设置列表项宽
        senceView.setHorizontalSpacing(5); // 设置列表项水平间距
        senceView.setStretchMode(GridView.NO_STRETCH);

        senceView.setNumColumns(RziInfraredSenceList.size());

        mRziSenceAdapter = new RziSenceAdapter(this, RziInfraredSenceList);
        senceView.setAdapter(mRziSenceAdapter);

        int controlWidth = (int) (RziInfraredDeviceList.size() * (64 + 40) * density);
        int controlItemWidth = (int) (100 * density); // item宽
        LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(
                controlWidth, LinearLayout.LayoutParams.FILL_PARENT);
        controlView.setLayoutParams(controlparams);
        controlView.setColumnWidth(controlItemWidth); // 设置列表项宽
        controlView.setHorizontalSpacing(5); // 设置列表项水平间距
        controlView.setStretchMode(GridView.NO_STRETCH);
        controlView.setNumColumns(RziInfraredDeviceList.size()); // 设置列数量=列表集合数

        mRziControlAdapter = new RziControlAdapter(this, RziInfraredDeviceList,
                2);
        controlView.setAdapter(mRziControlAdapter);

        controlView.setOnItemClickListener(new RZIDeviceonItemClick());

    }

    // 创建成员变量Dialog
    private Dialog presetDialog;

    /**
     * 错误密码提醒对话框
     *
     * @param out
     */
    public void showWrongPwdDialog(boolean out) {
        // 找到dialog的布局文件
        if (dia == null || !dia.isShowing()) {
            // A new dialog is built only while none is showing, so repeated 8 or 9 statuses do not
            // stack dialogs. It cannot be cancelled by back or an outside touch, only by its
            // buttons.
            dia = new Dialog(this, R.style.WrongPwdDialog);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();
            dia.setContentView(R.layout.custom_wrong_pwd);
            Window dialogWindow = dia.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 88% of the screen width, truncated, e.g. 1080 px gives 950.
            lp.width = (int) (d.getWidth() * 0.88); // 宽度为屏幕的百分比
            dialogWindow.setAttributes(lp);
            dia.setCancelable(false);
            dia.show();

            LinearLayout submit = (LinearLayout) dia.findViewById(R.id.l1);
            LinearLayout cancel = (LinearLayout) dia.findViewById(R.id.l2);
            TextView tv_title = (TextView) dia.findViewById(R.id.dia_title);
            tv_title.setText(cameraname + " " + getText(R.string.pppp_status_wrongpwd));
            // Submit reads the typed password, broadcasts it with user "admin" and keeps it in
            // pwd. It does not restart the connection itself.
            submit.setOnClickListener(new DialogOnclick(strDID, cameraname, "admin", dia));

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dia.isShowing()) {
                        dia.dismiss();
                    }
                    if (out) {
                        finish();
                    } else {
                        goPlayActivity(lastlinePos, 0);
                    }
                }
            });
        }
    }

    /**
     * 获取网络类型：-1无网络，1为wifi，2和3为移动网络（3为cmnet）
     *
     * @param context
     * @return
     */
    public int getAPNType(Context context) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getExtraInfo() != null) {
                // The access point name is lower-cased before comparing. A mobile network without
                // extra info keeps -1, the same value as no network at all.
                if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }

        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    private boolean isLandOrPort;

    /**
     * Rotation reaches this method without recreating the activity, so the same views persist.
     * Every portrait and landscape difference is therefore reapplied here by hand.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogTools.e("onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时取消全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            showFuntion_rlt.clearAnimation();
            showFuntion_rlt.setVisibility(View.GONE);
            isLandOrPort = false;
            isShowingTop = false;
            layout_viewpager.setVisibility(View.VISIBLE);
            layout_top_buttom.setVisibility(View.VISIBLE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            video_botton.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            if (resolutionPopWindow != null && resolutionPopWindow.isShowing()) {
                resolutionPopWindow.dismiss();
            }
            // While the microphone is on, the landscape talk tip is hidden in portrait; the
            // portrait grid shows that state instead once it is redrawn below.
            if (!isTalking && bAudioRecordStart) {
                land_caremaplay_talktip.setVisibility(View.GONE);
                if (land_talk_animaition.isRunning()) {
                    land_talk_animaition.stop();
                }
            }
            // While the microphone is off, the landscape listener tip is hidden when listening is
            // on and the portrait tip when listening is off.
            if (!isMcriophone) {
                if (bAudioStart) {
                    land_caremaplay_listenertip.setVisibility(View.GONE);
                    if (land_listener_animaition.isRunning()) {
                        land_listener_animaition.stop();
                    }
                } else {
                    v_listener_tip.setVisibility(View.GONE);
                    if (v_listener_animation.isRunning()) {
                        v_listener_animation.stop();
                    }
                }
            }
            if (isTakeVideo) {
                llt_video_tip.setVisibility(View.VISIBLE);
            } else {
                llt_video_tip.setVisibility(View.GONE);
            }
            if (mProtFuntionAdapter != null)
                mProtFuntionAdapter.notifyDataSetChanged();
            prot_line_llt.setVisibility(View.VISIBLE);
            // Shaking to switch cameras is active only in portrait. The listener is restarted here
            // and stopped again on the way to landscape.
            if (mShakeListener != null) {
                mShakeListener.start();
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去边框
            prot_line_llt.setVisibility(View.GONE);
            Log.d("info", "横屏");
            isLandOrPort = true;
            isShowingLandButtom = false;
            isShowingTop = false;
            layout_viewpager.setVisibility(View.GONE);
            layout_top_buttom.setVisibility(View.GONE);
            video_botton.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            layout_land_right.setVisibility(View.GONE);
            layout_land_left.setVisibility(View.GONE);
            if (!isTalking && bAudioRecordStart) {
                land_caremaplay_talktip.setVisibility(View.VISIBLE);
                if (land_talk_animaition != null) {
                    land_talk_animaition.start();
                }
            }
            if (!isMcriophone) {
                if (bAudioStart) {
                    land_caremaplay_listenertip.setVisibility(View.VISIBLE);
                    if (land_listener_animaition != null) {
                        land_listener_animaition.start();
                    }
                } else {
                    v_listener_tip.setVisibility(View.VISIBLE);
                    if (v_listener_animation != null) {
                        v_listener_animation.start();
                    }
                }
            }
            // A running recording restarts the blinking on both record indicators and shows the
            // record tip again in landscape.
            if (isTakeVideo) {
                takevide_circle.startAnimation(flashAnimation);
                takevide_circle_botton_l.startAnimation(flashAnimation);
                llt_video_tip.setVisibility(View.VISIBLE);
            }
            // 横屏时停止摇一摇
            if (mShakeListener != null) {
                mShakeListener.stop();
            }
            if (presetDialog != null && presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private void getIntentData() {
        Intent it = this.getIntent();
        this.strDID = it.getStringExtra("cameraid");
        currentDid = strDID;
        this.pwd = it.getStringExtra("camera_pwd");
        this.camerauser = it.getStringExtra("camera_user");
        this.cameraname = it.getStringExtra("camera_name");
        this.nP2PMode = it.getIntExtra("camera_type", 1);
        this.type_zoom = it.getIntExtra("type_zoom", -1);
        this.cameraStatus = it.getIntExtra("pppp_status", -1);
        this.needStartPPPP = it.getBooleanExtra("tag", true);
        @SuppressWarnings("unchecked")
        ArrayList<Map<String, Object>> tempItems = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
        // Cameras in states 3, 4, 5, 6 or 7 are dropped, so the switch list holds only the others.
        // Each map must carry an Integer "pppp_status", or the cast throws.
        if (tempItems != null && tempItems.size() > 0) {
            int status;
            for (int i = 0; i < tempItems.size(); i++) {
                Map<String, Object> mapItem = tempItems.get(i);
                status = (Integer) mapItem.get("pppp_status");
                if (status != 4 && status != 3 && status != 7 && status != 5 && status != 6) {
                    listItems.add(mapItem);
                }
            }
        }
        if (listItems == null) {
            hasSeeCameraList = false;
        } else {
            // A list with zero or one camera has nothing to switch to, so neither the list page
            // nor shake switching is set up.
            if (listItems != null && (listItems.size() == 1 || listItems.size() == 0)) {
                hasSeeCameraList = false;
            } else {
                // 得到当前视频在线列表的位置
                LogTools.e("listItems.size()" + listItems.size());
                OnlinePos = 0;
                hasSeeCameraList = true;

                // When strDID is not in the list, OnlinePos and lastlinePos both stay 0, so the
                // first entry is treated as the current camera.
                for (int n = 0; n < listItems.size(); n++) {
                    if (((String) listItems.get(n).get("cameraid")).equalsIgnoreCase(strDID)) {
                        OnlinePos = n;
                        lastlinePos = n;
                        break;
                    }
                }
                /**
                 * 摇一摇播放
                 */
                mShakeListener = new ShakeListener(this);
                mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                    @Override
                    public void onShake() {
                        LogTools.e("mShakeListener-----");
                        // The listener is stopped first, so further shakes are ignored until the
                        // delayed switch restarts it 2 s later. In landscape it stays stopped
                        // until onConfigurationChanged restarts it in portrait.
                        mShakeListener.stop();
                        // 横屏时不进行摇一摇
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            return;
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 播放下一条视频
                                lastlinePos = OnlinePos;
                                // Advances with wrap-around: with 3 cameras, the positions go 0,
                                // 1, 2, 0. goPlayActivity then switches to the new position.
                                if (OnlinePos < listItems.size() - 1) {
                                    OnlinePos++;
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
        }
        streamType = 10;
        // The stored firmware version overrides the intent's type_zoom whenever a version is
        // stored; see getIsPreset for the rule.
        String systemver = getSystemVer(strDID);
        if (!systemver.equals("0")) {
            boolean preset = getIsPreset(strDID, systemver);
            if (preset) {
                type_zoom = 1;
            } else {
                type_zoom = 0;
            }
        }

        Log.d("info", ".....start did:" + strDID + ",type_zoom:" + type_zoom + ",cameraStatus:" + cameraStatus + ",needStartPPPP:" + needStartPPPP);

    } // 右上角返回箭头
	
	private RelativeLayout backllt;// 底部返回箭头
	private RelativeLayout close_llt;// 底部关闭箭头
	
	private Chronometer cm_jishi;// 底部功能栏
	
	/**
	 * GL surface for H.264 frames. For other frames the decoded bitmap is set as its background,
	 * and viewHandler clears that background once H.264 frames arrive.
	 */
	private GLFrameSurface videoSurfaceView = null;
	/**
	 * "0" means frames arrive as compressed images decoded by BitmapFactory; "64" and "65" mean
	 * H.264. It is set from the stored type in initRealView, or from the first frame when needInit
	 * is still true. It selects the snapshot source, the record path and the resolution menu.
	 */
	private String cameraType = "0";// 摄像机类型
	/**
	 * Raw stored type for strDID, "-1" when none is stored. It is kept apart from cameraType so
	 * setResolutionh can recognise type 65 devices even when cameraType came from a frame.
	 */
	private String cameraType65="0";
	
	private LinearLayout see_llt;
	private TextView hspeed, ipcam_name;
	private GridView funGridView;
	private RelativeLayout land_move_tip_llt;
	private RelativeLayout land_funtiontop,land_funtionbottom;
	
	private Animation dismissAnim, showAnim, showTopAnim, dismissTopAnim,
			funtionUpAnimation, funtionDownAnimation, showRight, dissRight, flashAnimation;

	private ImageView imgDown, imgLeft, imgRight, imgUp, imgupleft, imgupright,
			imgdownleft, imgdownright;// 方向按钮
	private ImageView iv_land_move, iv_land_site, land_movetip;
	private ImageView prot_movetip,land_caremaplay_talktip,land_caremaplay_listenertip;// 移动云台的提示
	private TextView land_move_preset_tview,land_move_l_tview,land_move_p_tview;
	private LinearLayout control_llt, control_line1, control_line2;



	/**
	 * True until cameraType is known. initRealView clears it for a stored 0, 64 or 65; otherwise
	 * the first frame in setVideoData clears it.
	 */
	public boolean needInit = true;

	private ImageView land_big, land_narrow, focus_big, focus_smart;
	private ViewPager viewPager;
	private List<View> views;

	private View prot_control_view, viewsee, viewmp3;

	private ImageView iv_land_toprot;
	private TextView wifi_mode;

	private FrameLayout iv_land_1080p;

	private LinearLayout progress;

	private ImageView connetion_anim_Image;// 正在连接摄像机的动画图像
	AnimationDrawable animationDrawable;
	private TextView caremaName;
	private ImageView iv_change;

	private TextView tv_play_set_land_camera_type;
	
	private GridView camera_tool;
	private List<CaremaDes> tool_CaremaDes = new ArrayList<CaremaDes>();
	
	/**
	 * Stop flags for the MP3 and status polling threads. onDestroy raises both, so each loop ends
	 * at its next check, within one sleep period.
	 */
	private boolean isBack = false;
	private boolean isBayback = false;

	private TextView speed_bottom;

	private MyGridView camera_switch;

	public CameraSeeListViewAdapter mlAdapter=null;
	



	// 每10秒向摄像机请求一次婴儿机信息
	class GetBabyThread implements Runnable{
		String currentDid = null;
		GetBabyThread(String uid){ 
        	this.currentDid=uid; 
		}
		@Override
		public void run() {
			// Sends transfer command 2001 with the stored user and password every 10 s until
			// isBayback is raised. The uid is captured at construction, so each thread polls the
			// camera it was started for.
			while (!isBayback) {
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

		// GLES version 2 is requested before the renderer is attached. The renderer receives
		// moveHandler so it can post pan moves back to this activity.
		videoSurfaceView.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView, moveHandler);
		videoSurfaceView.setRenderer(mGLFRenderer);

		// The recorder is bound to strDID, which getIntentData must already have set.
		myvideoRecorder = new CustomVideoRecord(CameraPlayActivity.this,
				strDID);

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

		// Alpha from 0.1 to 1.1 over one second, repeated forever, makes the record indicators
		// blink once a second.
		flashAnimation = new AlphaAnimation(0.1f, 1.1f);
		flashAnimation.setDuration(1000);
		flashAnimation.setRepeatCount(Animation.INFINITE);
		takevide_circle.setAnimation(flashAnimation);
		takevide_circle_botton_l.setAnimation(flashAnimation);
		
		// 700 ms fade-in and fade-out used when the landscape function panel opens and closes.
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
		
		
		// Each tip's background is an animation list. Its AnimationDrawable is kept so goAudio,
		// goMicroPhone and onConfigurationChanged can start and stop it, and setOneShot(false)
		// makes it loop.
		land_caremaplay_talktip.setBackgroundResource(R.anim.land_talk_list);
		land_caremaplay_listenertip.setBackgroundResource(R.anim.land_listener_list);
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

		// Runs only after tv_play_set_land_camera_type is looked up just above, since showVGA
		// writes into it.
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
		
		// Initial audio buffer and player; nextHandler replaces both on every camera switch.
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);

		sd_state = (TextView) findViewById(R.id.sd_state);

		
		see_llt = (LinearLayout) findViewById(R.id.see_llt);
		camera_switch = (MyGridView) findViewById(R.id.camera_switch);

		// The switch grid exists only when at least two cameras can be switched to; otherwise its
		// container is hidden.
		if(hasSeeCameraList==true){
			mlAdapter = new CameraSeeListViewAdapter(this,wh,hei,isZh(),listItems,this);
			LogTools.e("listItems"+listItems.size());
			camera_switch.setNumColumns(2);
			camera_switch.setAdapter(mlAdapter);
			see_llt.setVisibility(View.VISIBLE);
		}else{
			see_llt.setVisibility(View.GONE);
		}
		
	
		video_botton = (RelativeLayout) findViewById(R.id.video_botton);
		netType = getAPNType(getApplicationContext());
		wifi_mode = (TextView) findViewById(R.id.wifi_mode);
		if (netType == 1) {
			wifi_mode.setText(":" + getResources().getString(R.string.wifi_net));
		}else{
			wifi_mode.setText(":" + getResources().getString(R.string.net_type));
		}
		
		cm_jishi=(Chronometer) findViewById(R.id.cm_jishi);
		// The format "%s" shows just the elapsed time. goTakeVideo resets the base and starts the
		// chronometer.
		cm_jishi.setFormat("%s");
	}

	/**
	 * Maps the stored resolution (default 2) to a label: 0 qvga, 2 vga, 4 lvga. For 1 it shows
	 * qvga on types 64 and 65 and vga otherwise, matching the labels set by the menu clicks in
	 * onClick. Any other value leaves the label unchanged.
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

		// setProtCameraTool fills tool_CaremaDes first, because the grid's width and column count
		// are derived from its size.
		setProtCameraTool();
        int sencewWidth = 90;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	float density = dm.density;
		
		// The width fits every item on one row: count × 94 dp. E.g. 6 tools at density 2 give a
		// 1128 px grid of 180 px columns with 1 px spacing.
		int sencewWidthItem = (int) (tool_CaremaDes.size() * (sencewWidth+4)  * density);// 计算GridView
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
		
		// The click listener receives the same list the adapter shows, so each position maps to
		// the same item in both.
		camera_tool.setOnItemClickListener(new CameraToolonItemClick(tool_CaremaDes));


	}
	
	
	
	/**
	 * The smart-home bar is shown only when the stored firmware supports infrared or Zigbee
	 * forwarding and the database holds at least one such device for this camera.
	 * setSenceControlView still runs when the list is empty, building empty grids.
	 */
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
	/**
	 * Starts the connecting animation each time the activity becomes visible. ppHandler hides its
	 * layout once frames arrive.
	 */
	@Override
	protected void onStart() {
		super.onStart();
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
			// Type 65 devices load their stored sub-stream, so the next StartPPPPLivestream
			// requests it.
			if("65".equals(cameraType65)){
				getMultiStreamValue(strDID);
			}
			// A stored 65, 64 or 0 fixes cameraType now and stops setVideoData from setting it.
			// With nothing stored ("-1"), cameraType and needInit are left as they are.
			if (cameraType65.equals("65") || cameraType65.equals("64")|| cameraType65.equals("0")) {
					needInit = false;
					cameraType = cameraType65;
			}
			
			Log.e("vst", "摄像机类型2:"+ cameraType65);
			Log.e("vst", "initrealview **cameraType"+ cameraType);
		

	}
	
	/**
	 * One preferences file per device, named did + "_MultiStream" and keyed by the did; commit
	 * writes it synchronously.
	 */
	private void setMultiStreamValue(String did,String MultiStream){
		String url=did+"_MultiStream";
		SharedPreferences sp=getSharedPreferences(url, 0);
		sp.edit().putString(did, MultiStream).commit();
	}
	
	/**
	 * Reads the value back, defaulting to "2". The stored value must be numeric, because
	 * startPPPPLiveHandler parses it.
	 */
	private void getMultiStreamValue(String did){
		String url=did+"_MultiStream";
		SharedPreferences sp=getSharedPreferences(url, 0);
		MultiStreamValue=sp.getString(did, "2");
	}

	/**
	 * nextHandler runs this again after a switch, so the tool grid and the smart-home bar match
	 * the new device.
	 */
	private void buttomfindview() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		initCameraTool();
		isRZICamera();
	}

	private void InitViewPager(int position) {
		
		// The pages are inflated again on each call, and initChildView looks up views inside these
		// new pages, so it must run after this method.
		viewPager = (ViewPager)findViewById(R.id.vPager);          
		views = new ArrayList<View>();  
		LayoutInflater inflater = getLayoutInflater();
		
		prot_control_view = inflater.inflate(R.layout.play_camera_viewpager_protcontrol, null);
		viewsee = inflater.inflate(R.layout.play_camera_viewpager_see, null);
	    viewmp3 = inflater.inflate(R.layout.play_camera_viewpager_mp3, null);
		
		
		views.add(prot_control_view);
		
		Log.e("vst", "hasSeeCameraList"+hasSeeCameraList);
	
		// Pages run in a fixed order: controls, then the camera list if present, then the MP3
		// page. So the index 1 passed by nextHandler is the camera list whenever it exists.
		if(hasSeeCameraList==true){
			views.add(viewsee);
		}
  	
    	// When SystemVer.isMP3Ver accepts the stored firmware, a 1 s polling thread starts and the
    	// MP3 page is added. When isBaByVer accepts it instead, the 10 s GetBabyThread poll
    	// starts.
    	if(SystemVer.isMP3Ver(currentDid,getSystemVer(currentDid))){
    		Log.e("CURRENTUID", currentDid);
			isBack=false;
			new Thread(new Getmap3Thread()).start();
			tempValue.setVisibility(View.VISIBLE);
    		views.add(viewmp3);
    	}else if(SystemVer.isBaByVer(currentDid,getSystemVer(currentDid))){
    		Log.e("baby**************CURRENTUID", currentDid);
			isBayback=false;
			new Thread(new GetBabyThread(currentDid)).start();
    	}
    
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(position);
    }

    /**
     * Inverse of the scaled-density conversion, rounded: 48 px at scaledDensity 3 gives 16.
     */
    public  int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
    
    

    /**
     * True when the locale's language code ends in "zh"; both list adapters receive this flag.
     */
    private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Set when the binding completes. onDestroy calls unbindSetNull on it before unbinding.
	 */
	private BridgeService 		mBridgeService;
	/**
	 * Status 2 only starts the stream and reads parameters, statuses 8 and 9 show the
	 * wrong-password dialog, and every other status starts the P2P connection as user "admin".
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			// The service is reached through BridgeService.ControllerBinder, so mConn works only
			// with that binder type.
			mBridgeService = ((BridgeService.ControllerBinder) iBinder).getBridgeService();
			if (cameraStatus == 2) {
				startPPPPLiveHandler.sendEmptyMessage(1);
				getCameraParams(strDID);
			} else if (cameraStatus != 8 && cameraStatus != 9) {
				DualauthenticationUtils.startPPPPAll(CameraPlayActivity.this, strDID, "admin", pwd);
			} else {
				showWrongPwdDialog(true);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};
	
	/**
	 * Toggled by the layout_ir click: while true it sends value 1, and while false it sends value
	 * 0; the flag then flips.
	 */
	private boolean irStatus = false;
	/**
	 * Device time in seconds of the first frame after a recording starts, or -1 before that frame.
	 * Timestamps passed to videoRecorder are measured from it.
	 */
	private long videotime=0;
	
	/**
	 * Sink for recorded frames, set from outside through setVideoRecord. While it is null,
	 * setVideoData and callBackH264Data pass no frames on.
	 */
	public VideoRecorder videoRecorder;
	byte[] h264;
	
	
	//设置相关
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	private GridView prot_funGridView;
	private GridView cameralist_GridView;
	/**
	 * True while the landscape tour or preset panel is open. Single taps then neither open the
	 * normal panel nor dismiss the resolution window.
	 */
	private boolean isTopBottom = false;
	/**
	 * True only while the preset slots are shown, so long presses in onItemLongClick act only on
	 * preset items.
	 */
	private boolean isSiteLongClick = false;
	private ImageView mp3_moveImage;
	private ImageView mp3previous;
	private ImageView mp3next;
	public CameraSeeListViewAdapter listAdapter=null;
	/**
	 * Timer for the preset tour. isStartPresetCruise stops it at its next run, and cruiseCount
	 * counts the steps already taken.
	 */
	private Handler presetHandler=new Handler();
	private boolean isStartPresetCruise=false;
	private int cruiseCount=0;
	// 预置位巡航：依次转到已保存的五个预置位，每10秒一个
	private Runnable cruiseRunnable = new Runnable() {
		@Override
		public void run() {
			// Step n (0 to 4) recalls preset n + 1 with command 31 + 2n, if that preset is stored.
			// The run that sees cruiseCount == 5, or the flag cleared, ends the cruise.
			if (cruiseCount < 5 && isStartPresetCruise) {
				// E.g. step 0 sends 31 when preset 1 is stored and step 2 sends 35 for preset 3. A
				// missing preset is skipped but still takes its 10 s slot.
				if (queraPresetBitmap(cruiseCount + 1)) {
					NativeCaller.PPPPPTZControl(strDID, 31 + 2 * cruiseCount);
				}
				presetHandler.postDelayed(this, 10000L);
				cruiseCount++;
			} else {
				isStartPresetCruise = false;
				presetHandler.removeCallbacks(this);
			}
		}
	};
	/**
	 * Stopping any earlier player first makes sensorAlarmSound(1) create and play a new one. The
	 * current snapshot is then saved as a picture; before the first frame nothing is saved.
	 */
	private Handler takePictureHandler = new Handler() {
		public void handleMessage(Message msg) {
			sensorAlarmSound(2);
			sensorAlarmSound(1);
			Bitmap bitmap = getCameraSnapshot();
			if (bitmap != null) {
				savePicToSDcard(bitmap, 0, 0);
			}
		}
	};
	/**
	 * Tour states toggled by goHoriTour and goVertTour. closeThisActivity sends the matching stop
	 * command while either is still on.
	 */
	private boolean isLeftRight=false;
	private boolean isUpDown=false;
	/**
	 * Hides the connecting overlay and enables portrait taps. setVideoData posts it while the
	 * overlay is shown, so it may be posted several times before the first one runs.
	 */
	Handler ppHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch=true;
		}
	};
	/**
	 * Clears the bitmap background left by earlier image frames, or the black fill of a camera
	 * switch, so the GL output is visible.
	 */
	Handler viewHandler = new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			videoSurfaceView.setBackgroundDrawable(null);
		}
	};
	
	/**
	 * Bytes received this session, summed from each frame's originFrameLen. onDestroy converts it
	 * to MB.
	 */
	public float currentFlow=0;
	/**
	 * Bytes received since the last speed refresh. It restarts from 1, not 0, after each refresh.
	 */
	private double sunVideosize = 1;
	/**
	 * msg.obj is the frame's byte count. Traffic always adds to currentFlow; the speed shown is
	 * the average over the last 5 seconds, updated when runtime has set isUpdateSpeed.
	 */
	Handler speedHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null)
				return;
			int vi = (Integer) msg.obj;
			sunVideosize += vi;
			currentFlow += vi;
			if (isUpdateSpeed) {
				isUpdateSpeed = false;
				// Divides the bytes by 1024 and by the 5 s period, e.g. 256001 bytes give 50 KB/s.
				// The ".##" pattern keeps up to two decimals and drops the leading zero, so 0.5
				// shows as ".5".
				String strspeed = new DecimalFormat(".##").format(sunVideosize / 1024 / 5);
				hspeed.setText(strspeed + "KB/s");
				speed_bottom.setText(strspeed + "KB/s");
				sunVideosize = 1;
			}
		}
	};
	// 未收到视频时每5秒重新请求一次视频流
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stops the stream, starts it again 1 s later and re-arms itself for 5 s later. This
			// repeats until setVideoData sets isInit and removes the pending what 0.
			if (!isInit) {
				LogTools.LogWe("no video re-request");
				Toast.makeText(CameraPlayActivity.this,
						"\u8fde\u63a5\u89c6\u9891\u5931\u8d25\uff0c\u6b63\u5728\u91cd\u65b0\u8fde\u63a5...", 3000)
						.show();
				startPPPPLiveHandler.sendEmptyMessage(0);
				startPPPPLiveHandler.sendEmptyMessageDelayed(1, 1000L);
				timeHandler.sendEmptyMessageDelayed(0, 5000L);
			}
		}
	};
	
	/**
	 * Size of the last H.264 frame. A change resizes the renderer, and goTakeVideo passes the size
	 * to the recorder.
	 */
	private int mVideoHeight = 0;
	private int mVideoWidth = 0;
	
	/**
	 * Set by the first accepted frame, which also removes the pending retry in timeHandler.
	 */
	private boolean isInit = false;
	/**
	 * Frame gate for the image path: setVideoData drops image frames while it is false, and
	 * videoHandler sets it back. At most one image message is queued at a time.
	 */
	private boolean bDisplayFinished = true;
	/**
	 * Shows a non-H.264 frame (what 2) as the view's background, scaled to half the screen in
	 * portrait and the whole screen in landscape, and keeps it in bmp for snapshots.
	 */
	private Handler videoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nLen = msg.getData().getInt("len");
			byte[] imgData = (byte[]) msg.obj;
			Bitmap bitmap = null;
			if (msg.what == 2) {
				// bmp keeps the unscaled decode for snapshots and recording previews. A failed
				// decode reopens the gate and leaves the last picture shown.
				bmp = BitmapFactory.decodeByteArray(imgData, 0, nLen);
				if (bmp == null) {
					bDisplayFinished = true;
					return;
				}
				int mWidth = getWindowManager().getDefaultDisplay().getWidth();
				int mHeight = getWindowManager().getDefaultDisplay().getHeight();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// E.g. on a 1080×1920 portrait screen the background becomes 1080×960; in
					// landscape it fills the whole screen.
					bitmap = Bitmap.createScaledBitmap(bmp, mWidth, mHeight / 2, true);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					bitmap = Bitmap.createScaledBitmap(bmp, mWidth, mHeight, true);
				}
			}
			videoSurfaceView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bDisplayFinished = true;
		}
	};
	/**
	 * Latest H.264 frame, kept so getH264Snapshot can convert it to RGB565 on demand. It holds the
	 * callback's buffer array itself.
	 */
	private PPPManager.VideoFrame mDisplayFrame;
	
	
	
	/**
	 * Looks up views inside the pages just inflated by InitViewPager. The portrait grid's clicks
	 * go to this activity's onItemClick, which indexes prot_CaremaDes.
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
		mp3_gif.stop();
		tamp= (ImageView) viewmp3.findViewById(R.id.tamptext);
		tamp.setOnClickListener(this);
		mp3play_pause=(ImageView)viewmp3.findViewById(R.id.mp3_play_pause);
		mp3previous=(ImageView)viewmp3.findViewById(R.id.mp3_previous);
		mp3next=(ImageView)viewmp3.findViewById(R.id.mp3_next);
		mp3_seekBar=(SeekBar)viewmp3.findViewById(R.id.mp3_progress);
		mp3_seekBar.setOnSeekBarChangeListener(this);
		// The volume range is 0 to 30. The chosen value is sent as the param of command 9 when the
		// drag ends.
		mp3_seekBar.setMax(30);
		mp3play_pause.setOnClickListener(this);
		mp3previous.setOnClickListener(this);
		mp3next.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back buttons stop the stream, the tours and the capture sound through
		// closeThisActivity before finishing.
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
		// Same toggle as the preset-tour tool item. A new start resets cruiseCount and runs the
		// first step after 500 ms; a second tap clears the flag, and the tour ends at its next
		// scheduled run.
		case R.id.land_move_preset_tview:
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
		// Opens the landscape panel with the two tour items. isTopBottom keeps single taps from
		// opening the normal panel while this one is up.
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
		// Opens the five preset slots. isSiteLongClick lets a long press offer to clear a saved
		// slot.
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
		// The function panel is hidden without its fade before the resolution window opens.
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
		// JPEG menu: control 0 with 0 or 1. The same value is stored, so showVGA and the menu
		// highlight agree with the choice.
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
			
		// H.264 menu through setResolutionh (control 16): middle stores 2, max stores 1 and the
		// vga item stores 4, the codes showVGA reads back.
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
			
		// MP3 commands go through TransferMessage with cmd 2000 and a command number: 3 previous,
		// 4 play, 5 pause, 2 next. mp3Bean's play state is set before the device's reply arrives.
		case R.id.mp3_previous:
			showToast(R.string.mp3_previous);
			NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=3&loginuse="+camerauser+"&loginpas="+pwd,1);
			mp3Bean.setPlaystatus("1");
			break;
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
		// The light is switched with command 6 or 7 depending on isOpen; isOpen itself changes
		// only when the device's next status reply arrives.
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
		// These three items send a resolution only; nothing is stored and the label is not
		// changed.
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
		// After any click in landscape, the record tip is shown again while recording, since
		// several branches above hide panels around it.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(isTakeVideo){
				if(llt_video_tip.getVisibility()==View.GONE){
					llt_video_tip.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	

	
	private void goTakeVideo(){
		// Stopping: the chronometer halts, H.264 cameras also get RecordLocal 0, the local
		// recorder stops and both record indicators are hidden.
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
			// Starting: the preview message is queued before CustomVideoRecord.date is set, but it
			// runs only after this method returns, so saveVideoTmp names the preview with the new
			// date. videotime is reset so the next frame fixes the time base.
			isTakeVideo = true;
			takeVideoTmpHandler.sendEmptyMessage(0);
			CustomVideoRecord.date=getVideoDate();
			showToast(R.string.ptz_takevideo_begin);
			Log.d("tag", "开始录像");
			cm_jishi.setBase(SystemClock.elapsedRealtime());
	        cm_jishi.start();
			if(!cameraType.equals("0")){
				NativeCaller.RecordLocal(strDID, 1);
			}
			videotime=-1;
			// Type "0" records with mode 2. H.264 records with mode 1 and the last frame size,
			// which is 0×0 when no H.264 frame has arrived yet.
			if(cameraType.equals("0"))
				myvideoRecorder.startRecordVideo(2);
			else 
				myvideoRecorder.startRecordVideo(1,mVideoWidth, mVideoHeight);

			llt_video_tip.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Stop path used on camera switch and destroy: it stops the recorder and hides the indicators,
	 * but neither stops the chronometer nor sends RecordLocal 0.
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
	 * Forces the opposite orientation and sets or clears fullscreen to match. The requested
	 * orientation stays fixed afterwards, so device rotation no longer changes it.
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
	  * Toggles the vertical tour: 26 starts it and shows prot_movetip, 27 ends it and hides the
	  * tip.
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
		  * Toggles the horizontal tour: 28 starts it and shows land_movetip, 29 ends it and hides
		  * the tip.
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
	

	/**
	 * Requests three parameter sets, 2, 22 and 4. The first uses the did argument and the others
	 * use strDID; every caller here passes strDID, so they match.
	 */
	private void getCameraParams(String did) {
		NativeCaller.PPPPGetSystemParams(did, 2);
		NativeCaller.PPPPGetSystemParams(strDID, 22);
		NativeCaller.PPPPGetSystemParams(strDID, 4);
	}
	
	@Override
	protected void onDestroy() {
		// Raising both flags ends the polling threads at their next loop check.
		isBack = true;
		isBayback = true;
		if (mShakeListener != null) {  
            mShakeListener.stop();  
        }
		timeHandler.removeMessages(0);
		StopAudio();
		StopTalk();
		releaseTalk();
		stopTakevideo();
		// currentFlow bytes become MB, e.g. 3145728 bytes give 3.0. They are added to both the
		// total and the monthly counter of the network type seen at creation.
		float flowsize = (float) (currentFlow / 1024.0 / 1024.0);
		if (netType == 1) {
			SharedFlowData.setSharedPreferencewifiFlowData(countFlow + flowsize, getApplicationContext());
			SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + flowsize, getApplicationContext());
		} else {
			SharedFlowData.setSharedPreference3gFlowData(countFlow + flowsize, getApplicationContext());
			SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + flowsize, getApplicationContext());
		}
		if (mBridgeService != null)
			mBridgeService.unbindSetNull("CameraPlayActivity");
		unbindService(mConn);
		Log.d("info", "CameraPlayActivity onDestroy"+flowsize);
		updateSpeedHandler.removeCallbacks(runtime);
		
		super.onDestroy();
	}
	
	/**
	 * super.finish runs first, then the audio mode is stored for this device: 1 microphone, 2
	 * listening, 0 neither. onCreate reads it back on the next visit.
	 */
	@Override
	public void finish() {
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
		// Frames are accepted for strDID or currentDid, compared ignoring case. The two differ
		// while goPlayActivity has picked a new camera but nextHandler has not yet switched
		// strDID.
		if (did.equalsIgnoreCase(strDID) ||did.equalsIgnoreCase(currentDid)) 
		{
			if (progress.isShown()) {
				Message msg = ppHandler.obtainMessage();
				msg.sendToTarget();
			}
			// Every accepted frame counts toward the speed display and the traffic total, using
			// originFrameLen.
			Message msgs = new Message();
			msgs.obj = originFrameLen;
			speedHandler.sendMessage(msgs);
			
			// The first frame cancels the no-video retry loop in timeHandler.
			if (!isInit){
				isInit = true;
				timeHandler.removeMessages(0);
			}
			// Without a stored type, the first frame decides: h264Data 1 gives "64" and any other
			// value gives "0".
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
				// width × height is passed to the renderer as the frame size, e.g. 1280×720 gives
				// 921600.
				int frameSize = width * height;
				
				if(mGLFRenderer == null)
					return;
				
				// The renderer is reconfigured only when the frame size changes, not on every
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
				// Image frames that arrive while the previous one is still being decoded are
				// dropped.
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
			// The timestamp is in milliseconds from the first recorded frame: (time - videotime) ×
			// 1000 + milistamp. E.g. time 105 against a base of 100 with milistamp 250 gives 5250.
			if(isTakeVideo&&videoRecorder!=null&&cameraType.equals("0")){
				if(videotime==-1)
					videotime=time;
				videoRecorder.VideoRecordData(2, videobuf, width, height, (int)(((time-videotime)*1000)+milistamp));
			}
		}
	}
	/**
	 * Forwards H.264 data while recording, with the same relative timestamp as the image path. The
	 * first call after a start fixes videotime when setVideoData has not already done so.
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

    /**
     * Time of the last tap that was not counted as a double tap; -1 before the first tap.
     */
    protected long lastDown = -1L;

    private boolean isDoubleClick = false;

    /**
     * Last scaled snapshot made for a preset thumbnail. savePicToSDcard and saveVideoTmp recycle
     * it in some of their paths.
     */
    private Bitmap bitmap;

    /**
     * Set by onTouch while a second pointer is involved; flings and taps are ignored while it is
     * true.
     */
    private boolean isMutiPoint = false;

    /**
     * Unscaled last decoded image frame, the snapshot source while cameraType is "0".
     */
    private Bitmap bmp;
    int type;


    /**
     * Type "0" returns the last decoded image object itself, and other types convert the last
     * H.264 frame. Either result is null before the first frame.
     */
    private Bitmap getCameraSnapshot() {
        return this.cameraType.equals("0") ? this.bmp : getH264Snapshot();
    }

    /**
     * Allocates a new RGB565 bitmap of the frame's size and copies the converted pixels into it.
     * No frame, or a frame of zero size, gives null.
     */
    private Bitmap getH264Snapshot() {
        Bitmap bmp = null;
        if (this.mDisplayFrame != null) {
            int width = this.mDisplayFrame.width;
            int height = this.mDisplayFrame.height;
            int size = width * height;
            if (size > 0 ) {
                ByteBuffer rgb = PPPManager.shareInstance().getRgb565(this.mDisplayFrame);
                Bitmap.Config conf = Bitmap.Config.RGB_565;
                bmp = Bitmap.createBitmap(width, height, conf);
                bmp.copyPixelsFromBuffer(rgb);
            }
        }
        return bmp;
    }

    /**
     * Saves a scaled snapshot of the current frame as the thumbnail of a preset.
     */
    private void setPositionPicture(final int position) {
        bitmap = scaleBitmap(getCameraSnapshot());
        if (bitmap != null) {
            savePicToSDcard(bitmap, 1, position);
        }
    }

    /**
     * Scales with a matrix whose horizontal factor is (screen height / 5) / bitmap width and whose
     * vertical factor is (screen width / 5) / bitmap height. E.g. a 1280×720 frame on a 1080×1920
     * screen gets 384/1280 = 0.3 and 216/720 = 0.3, giving 384×216.
     */
    public Bitmap scaleBitmap(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        int btmWidth = bmp.getWidth();
        int btmHeight = bmp.getHeight();

        int disWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 5;
        int disHeidht = this.getWindowManager().getDefaultDisplay()
                .getHeight() / 5;
        Log.i("info", "\u7f29\u653e\u5c3a\u5bf8" + disWidth + "////" + disHeidht);

        float scaleW = (float) disHeidht / btmWidth;
        float scaleH = (float) disWidth / btmHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, btmWidth, btmHeight,
                matrix, true);
        return bitmap;
    }

    /**
     * Minute-resolution stamp in yyyy-MM-dd_HH_mm form. Pictures taken within the same minute are
     * told apart by the serial that savePicToSDcard reads from the database.
     */
    private String getStrDate() {
        Date d = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
        String strDate = f.format(d);
        return strDate;
    }

    /**
     * Writes the bitmap as JPEG to external storage: type 0 is a taken picture, type 1 a preset thumbnail.
     */
    private synchronized void savePicToSDcard(Bitmap bmp, int type, int position) {
        if (bmp != null) {
            FileOutputStream fos = null;
            File dir = null;
            File file = null;
            String strDate = getStrDate();

            dbUtil.open();
            // The serial is one more than the pictures already stored for this device and minute,
            // e.g. two earlier shots give 3.
            Cursor cursor = dbUtil.queryVideoOrPictureByDate(strDID, strDate,
                    "picture");
            Log.d("info", "takepicture cursor.size:" + cursor.getCount());

            int seri = cursor.getCount() + 1;
            Log.d("info", "takepicture seri:" + seri);
            Log.d("info", "takepicture strDate:" + strDate);
            cursor.close();
            dbUtil.close();
            try {
                if (type == 0) {
                    dir = new File(Environment.getExternalStorageDirectory(),
                            "/eye4/picture");
                } else if (type == 1) {
                    dir = new File(Environment.getExternalStorageDirectory(),
                            "/eye4/preset");
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (type == 0) {
                    // A picture name joins the stamp, an underscore, the serial and the device id,
                    // with no separator between the last two. Preset thumbnails use did_position,
                    // so saving a slot again overwrites its file.
                    file = new File(dir, strDate + "_" + seri + strDID + ".jpg");
                } else if (type == 1) {
                    file = new File(dir, strDID + "_" + position + ".jpg");
                }
                fos = new FileOutputStream(file);
                // JPEG at quality 50. The database row, the history item and the preset path are
                // recorded only when compress succeeds.
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                    fos.flush();
                    Log.d("tag", "takepicture success");
                    if (type == 0) {
                        dbUtil.open();
                        dbUtil.createVideoOrPic(strDID, file.getAbsolutePath(),
                                "picture", strDate);
                        dbUtil.close();

                        String strPath = file.getAbsolutePath();
                        String filename = strPath.substring(strPath
                                .lastIndexOf("/") + 1);

                        // The first 10 characters of the name are the yyyy-MM-dd part of the
                        // stamp, used to group the history item by day.
                        String date = filename.substring(0, 10);

                        HistoryDateItem item = new HistoryDateItem();
                        item.did = strDID;
                        item.data = date;
                        item.paths = strPath;
                        item.type = item.paths.endsWith("jpg") ? 1 : 2;
                        item.videotimes = filename;
                        HistoryDate.addItem(item);
                        // runOnUiThread makes the toast show on the UI thread, whichever thread
                        // saved the picture.
                        CameraPlayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        CameraPlayActivity.this,
                                        CameraPlayActivity.this.getResources()
                                                .getString(R.string.ptz_takepic_ok),
                                        500).show();
                            }
                        });
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Log.i("info", "\u62cd\u7167\u56de\u6536");
                            bitmap.recycle();
                        }
                    } else {
                        // Storing the path in preferences is what makes queraPresetBitmap treat
                        // the slot as used.
                        savePresetBitmap(file.getAbsolutePath(), position);
                    }
                }
            } catch (Exception e) {
                Log.d("tag", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether compress, the file or the database work
                // failed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Per-device preferences file did_preset with keys did_1 to did_5, each holding a thumbnail
     * path. The presence of a key marks a saved preset.
     */
    private void savePresetBitmap(String path, int position) {
        String sp_name = strDID + "_" + "preset";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putString(strDID + "_" + position, path).commit();
    }

    private String getPresetBitmap(int position) {
        String sp_name = strDID + "_" + "preset";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        String path = sp.getString(strDID + "_" + position, null);
        return path;
    }

    /**
     * Resolution choice per device in the file did_resolution, keyed by the did.
     * getPresetResolution returns 2 when nothing is stored.
     */
    private void savePresetResolution(int i) {
        String sp_name = strDID + "_" + "resolution";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putInt(strDID, i).commit();
    }

    private int getPresetResolution() {
        String sp_name = strDID + "_" + "resolution";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        int resolution = sp.getInt(strDID, 2);
        return resolution;
    }

    /**
     * Audio mode per device in a file named did + "TalkOrListener", with no separator, keyed by
     * the did. getTalkOrListener returns 0 when nothing is stored.
     */
    private void saveTalkOrListener(int i) {
        String sp_name = strDID + "TalkOrListener";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putInt(strDID, i).commit();
    }

    private int getTalkOrListener() {
        String sp_name = strDID + "TalkOrListener";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        int talkOrListener = sp.getInt(strDID, 0);
        return talkOrListener;
    }

    /**
     * Putting null removes the key in SharedPreferences, so getPresetBitmap returns null and the
     * slot counts as empty. The JPEG file stays on disk.
     */
    private void changeLocalPresetToNull(int i) {
        String sp_name = strDID + "_" + "preset";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putString(strDID + "_" + i, null).commit();
    }

    /**
     * Whether a thumbnail path is stored for the preset.
     */
    private boolean queraPresetBitmap(int pos) {
        boolean isExistPitcture = false;
        String path = getPresetBitmap(pos);
        if (path != null) {
            isExistPitcture = true;
        }
        return isExistPitcture;

    }

    /**
     * Audio is queued only while the player runs, so samples that arrive while not listening are
     * dropped. Each chunk is wrapped with its length and the start code 0xFF00FF.
     */
    public void setAudioData(byte[] pcm, int pcmlen) {
        if (audioPlayer.isAudioPlaying()) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = pcmlen;
            head.startcode = 0xFF00FF;
            data.head = head;
            data.data = pcm;
            AudioBuffer.addData(data);
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings control the camera when the view is not zoomed; when zoomed they also pan the
     * picture. Multi-touch gestures are ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (!isMutiPoint) {
            float firstX = e1.getX();
            float endX = e2.getX();
            float firstY = e1.getY();
            float endY = e2.getY();

            // Absolute deltas: the larger axis decides the main direction and must exceed 50 px. A
            // cross-axis delta over 100 px turns the move into a diagonal.
            float changeX = (firstX > endX) ? (firstX - endX) : (endX - firstX);
            float changeY = (firstY > endY) ? (firstY - endY) : (endY - firstY);

            if (changeX > changeY) {
                // horizontal fling, at least 50 pixels
                if ((firstX > endX) && (changeX > 50)) {
                    Log.d("tag", "\u5411\u53f3");
                    // A leftward swipe sends move2Right. When zoomed, the camera moves only while
                    // the renderer's getOffset is true, and the picture pans by a quarter of the
                    // swipe, e.g. 100 for a 400 px swipe, in direction 1.
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            // endY > firstY is a downward swipe; combined with the leftward swipe
                            // it gives move2UpRight (91), and an upward one gives move2LowerRight
                            // (93).
                            if ((endY - firstY > 0) && (Math.abs(changeY) > 100)) {
                                move2UpRight();
                            } else if ((endY - firstY < 0)
                                    && (Math.abs(changeY) > 100)) {
                                move2LowerRight();
                            } else {
                                move2Right();
                            }
                        }
                        mGLFRenderer.screenMove((int) (changeX / 4), 1);
                    } else {
                        if ((endY - firstY > 0) && (Math.abs(changeY) > 100)) {
                            move2UpRight();
                        } else if ((endY - firstY < 0)
                                && (Math.abs(changeY) > 100)) {
                            move2LowerRight();
                        } else {
                            move2Right();
                        }
                    }
                }
                else if ((endX > firstX) && (changeX > 50)) {
                    // A rightward swipe mirrors the branch above: move2Left by default,
                    // move2UpLeft for a downward component and move2LeftLower for an upward one,
                    // with pan direction 2 when zoomed.
                    Log.d("tag", "\u5411\u5de6");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            if (((endY - firstY > 0)) && (Math.abs(changeY) > 100)) {
                                move2UpLeft();
                            } else if ((endY - firstY < 0)
                                    && (Math.abs(changeY) > 100)) {
                                move2LeftLower();
                            } else {
                                move2Left();
                            }
                        }
                        mGLFRenderer.screenMove((int) (changeX / 4), 2);
                    } else {
                        if ((endY - firstY > 0) && (Math.abs(changeY) > 100)) {
                            move2UpLeft();
                        } else if ((endY - firstY < 0)
                                && (Math.abs(changeY) > 100)) {
                            move2LeftLower();
                        } else {
                            move2Left();
                        }
                    }
                }
            } else {
                // vertical fling, at least 50 pixels
                if ((firstY > endY) && (changeY > 50)) {
                    // An upward swipe sends move2Down and a downward one (below) move2Up;
                    // diagonals use the horizontal component, and zoomed pans use directions 3 and
                    // 4.
                    Log.d("tag", "\u5411\u4e0b");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            if ((endX - firstX > 0) && (Math.abs(changeX) > 100)) {
                                move2LowerRight();
                            } else if ((endX - firstX < 0)
                                    && (Math.abs(changeX) > 100)) {
                                move2LeftLower();
                            } else {
                                move2Down();
                            }
                        }
                        mGLFRenderer.screenMove((int) (changeY / 4), 3);
                    } else {
                        if ((endX - firstX > 0) && (Math.abs(changeX) > 100)) {
                            move2LowerRight();
                        } else if ((endX - firstX < 0)
                                && (Math.abs(changeX) > 100)) {
                            move2LeftLower();
                        } else {
                            move2Down();
                        }
                    }
                }
                else if ((endY > firstY) && (changeY > 50)) {
                    Log.d("tag", "\u5411\u4e0a");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            if (((endX - firstX > 0)) && (Math.abs(changeX) > 100)) {
                                move2UpRight();
                            } else if ((endX - firstX < 0)
                                    && (Math.abs(changeX) > 100)) {
                                move2UpLeft();
                            } else {
                                move2Up();
                            }
                        }
                        mGLFRenderer.screenMove((int) (changeY / 4), 4);
                    } else {
                        if ((endX - firstX > 0) && (Math.abs(changeX) > 100)) {
                            move2UpRight();
                        } else if ((endX - firstX < 0)
                                && (Math.abs(changeX) > 100)) {
                            move2UpLeft();
                        } else {
                            move2Up();
                        }
                    }
                }
            }
        }
        // Always returns false, leaving the fling unconsumed.
        return false;

    }

    /**
     * Sends PTZ command 6 and fades out imgRight with the imageview_yin_xian animation. The other
     * move methods do the same with their own images: left 4, up 0, down 2, up-right 91,
     * lower-right 93, up-left 90, left-lower 92.
     */
    public void move2Right() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 6);
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgRight.setBackgroundResource(R.drawable.down_image);
        imgRight.startAnimation(animation);
        imgRight.setVisibility(View.INVISIBLE);
    }

    public void move2Left() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 4);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgLeft.setBackgroundResource(R.drawable.right_image);
        imgLeft.startAnimation(animation);
        imgLeft.setVisibility(View.INVISIBLE);
    }

    public void move2Up() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 0);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgUp.setBackgroundResource(R.drawable.up_image);
        imgUp.startAnimation(animation);
        imgUp.setVisibility(View.INVISIBLE);
    }

    public void move2Down() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 2);
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgDown.setBackgroundResource(R.drawable.left_image);
        imgDown.startAnimation(animation);
        imgDown.setVisibility(View.INVISIBLE);
    }

    public void move2UpRight() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 91);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgupright.setBackgroundResource(R.drawable.upper_right);
        imgupright.startAnimation(animation);
        imgupright.setVisibility(View.INVISIBLE);
    }

    public void move2LowerRight() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 93);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgdownright.setBackgroundResource(R.drawable.low_right);
        imgdownright.startAnimation(animation);
        imgdownright.setVisibility(View.INVISIBLE);
    }

    public void move2UpLeft() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 90);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgdownleft.setBackgroundResource(R.drawable.upper_left);
        imgdownleft.startAnimation(animation);
        imgdownleft.setVisibility(View.INVISIBLE);
    }

    public void move2LeftLower() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 92);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgupleft.setBackgroundResource(R.drawable.left_lower);
        imgupleft.startAnimation(animation);
        imgupleft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX ,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!isMutiPoint) {
            long doubleDown = System.currentTimeMillis();
            // A tap within 500 ms of the last recorded tap is a double tap and goes to the
            // renderer's screenDoubleClick. A double tap does not update lastDown, so a third
            // quick tap also counts as double.
            if (doubleDown - lastDown < 500) {
                isDoubleClick = true;
            } else {
                isDoubleClick = false;
                lastDown = doubleDown;
            }

            if (isDoubleClick) {
                mGLFRenderer.screenDoubleClick();
            } else if (!isTopBottom) {
                if (resolutionPopWindow != null
                        && resolutionPopWindow.isShowing()) {
                    resolutionPopWindow.dismiss();
                } else {
                    // treat as a single tap only if no second tap follows within 500 ms
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDoubleClick) {
                                singleTagUp();
                            }
                        }
                    }, 500);
                }
            }
        }
        return false;
    }
	/**
	 * Static per-device records of the audio state, keyed by strDID, each holding the single key
	 * set by the matching add method. Being static, they outlive this activity and are shared by
	 * every instance.
	 */
	public static Map<String,Map<Object,Object>> talklist=new HashMap<String,Map<Object,Object>>();
	public static Map<String,Map<Object,Object>> audiostartlist=new HashMap<String,Map<Object,Object>>();
	public static Map<String,Map<Object,Object>> phonelist=new HashMap<String,Map<Object,Object>>();
	public static Map<String,Map<Object,Object>> audiorecodlist=new HashMap<String,Map<Object,Object>>();
	/**
	 * False until the first frame hides the overlay; portrait taps do nothing before that.
	 */
	private boolean isCanTouch =false;
	/**
	 * These two remember which mode was replaced. Switching from microphone to listening sets
	 * isAutoTalk, so turning listening off returns to the microphone; isAutoListener does the
	 * reverse.
	 */
	private boolean isAutoTalk =false;
	private boolean isAutoListener =false;
	private LandFuntionAdapter mLandFuntionAdapter;

	public interface VideoRecorder {
        void VideoRecordData(int nType, byte[] pVideoData, int nLen, int nWidth, int nHeight);
    }
	
	/*************单击屏幕***********************/
	
	private void singleTagUp(){
		// Reached only after a tap that was not followed by a second tap within 500 ms.
		LogTools.e("onSingleTapUp***"+isTopBottom);
		// In landscape a tap opens the function panel when it is hidden, with the zoom and focus
		// columns chosen by showControlLOS, and closes it otherwise. In portrait it toggles the
		// video bar once frames have arrived.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (showFuntion_rlt.getVisibility() == View.GONE) {
				showFuntion_rlt.setVisibility(View.VISIBLE);
				showFuntion_rlt.startAnimation(funtionUpAnimation);
				if(resolutionPopWindow!=null&&resolutionPopWindow.isShowing())resolutionPopWindow.dismiss();
				isSiteLongClick=false;
				setLandFuntion();
				land_funtiontop.setVisibility(View.VISIBLE);
				land_funtiontop.setBackgroundResource(R.drawable.carema_play_land_top);
				land_funtionbottom.setVisibility(View.VISIBLE);
				land_funtionbottom.setBackgroundResource(R.drawable.carema_play_land_bottom);
				LogTools.e("isTakeVideo***"+isTakeVideo);
				// While recording, the blinking bottom indicator replaces the floating record tip
				// for as long as the panel is open.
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
				// Both panel buttons stay hidden for firmware that SystemVer.supportPreset accepts
				// or for ids starting with "PISR"; otherwise only the preset button shows.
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
	 * Each call flips isShowingTop and toggles video_botton. Only the call that sets isShowingTop
	 * to true also matches the record tip to isTakeVideo.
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
	
	/**
	 * The right column is shown for type_zoom 1, and the left column when SystemVer.isSupportFocus
	 * accepts the stored firmware. Both slide in with showAnim.
	 */
	private void showControlLOS() {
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
	    // POINTER_DOWN and POINTER_UP mark the gesture as multi-touch. DOWN, and every other
	    // action except UP, clear the mark.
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
	    // Two pointers go to the scale detector. Three or more are consumed with result true and
	    // reach no detector. One pointer goes to the gesture detector.
	    if (pointCount > 1) {
		    if (pointCount == 2) {
		    	result = mScaleGestureDetector.onTouchEvent(event);
		    }
		} else {
			result = gd.onTouchEvent(event);
		}
	    return result;
    }

	/**
	 * Stops the stream, closes the resolution window and ends any running tour. Every caller calls
	 * finish() right after it.
	 */
	private void closeThisActivity() {
		startPPPPLiveHandler.sendEmptyMessage(0);
		if(resolutionPopWindow!=null&&resolutionPopWindow.isShowing())resolutionPopWindow.dismiss();
		if(isUpDown){
			NativeCaller.PPPPPTZControl(strDID, 27);
			isUpDown =false;
		}
		if(isLeftRight){
			NativeCaller.PPPPPTZControl(strDID, 29);
			isLeftRight=false;
		}
		try {
			// The player is stopped, released and dropped, and any exception from it is swallowed so
			// closing always continues.
			if(sensorMediaPlayer!=null){
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Back does the same as the on-screen back buttons and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeThisActivity();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * The thumbnail is saved first, then the save command 28 + 2 × position is sent (30, 32, 34,
	 * 36, 38). Recall uses the next odd number, 29 + 2 × position. Positions outside 1 to 5 still
	 * save a picture but send no command.
	 */
	private void addPreset(final int position) {
		setPositionPicture(position);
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
	
	/**
	 * Confirming only forgets the local thumbnail path; no command goes to the camera. The
	 * landscape grid redraws when the panel is visible.
	 */
	private void showPresetDialog(final int position) {
		AlertDialog.Builder adb = new AlertDialog.Builder(CameraPlayActivity.this);
		adb.setMessage(
				getResources().getString(R.string.replacepresent))
				.setPositiveButton(getResources().getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								changeLocalPresetToNull(position);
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
	
	/**
	 * Builds a full-screen popup whenever none is showing. Image cameras ("0") get two choices,
	 * highlighting the first for a stored 0 and the second otherwise. Types 64 and 65 get three,
	 * highlighting a stored 1, 2 or 4. Any other type opens nothing, and the item clicks are
	 * handled in onClick.
	 */
	private void showResolutionPopWindow() {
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
						(View) findViewById(R.id.camera_play), Gravity.CENTER, 0, 0);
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
						(View) findViewById(R.id.camera_play), Gravity.CENTER, 0, 0);
				resolutionPopWindow.setOutsideTouchable(true);
			}
		}
	}
	
	/**
	 * 说话相关的代码
	 */
	private void initMicrophone() {
		// The recorder reports PCM to AudioRecordData on this activity once StartTalk has started
		// it.
		customAudioRecorder = new CustomAudioRecorder(
				(CustomAudioRecorder.AudioRecordResult) this, this);
	}

	@Override
	public void AudioRecordData(byte[] btPcmData, int nDataSize) 
	{
		// PCM is forwarded only while bAudioRecordStart is set, so data arriving after StopTalk is
		// dropped. Empty chunks are skipped.
		if (bAudioRecordStart)
		{
			if (nDataSize > 0) 
			{
				NativeCaller.PPPPTalkAudioData(strDID, btPcmData, nDataSize);
			}
		}
	}
	
	/**
	 * Each call replaces the device's entry with a fresh single-entry map, e.g. audiorecod mapped
	 * to "false".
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
	 * Restores bAudioRecordStart from the stored string. A missing device or key leaves the flag
	 * unchanged.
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
	
	/**
	 * Same pattern as addAudioRecord for the microphone key in phonelist.
	 */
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

	/**
	 * Restores isMcriophone from phonelist. A missing device or key leaves the flag unchanged.
	 */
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
	
	/**
	 * Same pattern as addAudioRecord for the listening key in audiostartlist.
	 */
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

	/**
	 * Restores bAudioStart from audiostartlist. A missing device or key leaves the flag unchanged.
	 */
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
	
	/**
	 * Old samples are cleared before playback starts, so listening begins with fresh audio. The
	 * lock on this activity keeps these three steps together with StopAudio's.
	 */
	private void StartAudio() {
		synchronized (this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			NativeCaller.PPPPStartAudio(strDID);
		}
	}

	/**
	 * Also hides the portrait listener tip and stops its animation, so callers need not do that
	 * themselves.
	 */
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
	/**
	 * Local recording starts before the device is told to accept talk audio. Nothing happens when
	 * no recorder exists.
	 */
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
	/**
	 * nextHandler creates a new recorder after calling this, before the microphone is used again.
	 */
	private void releaseTalk() {
		if (customAudioRecorder != null) {
			customAudioRecorder.releaseRecord();
			Log.i("info", "releaseTalk");
		}
	}
	
	/**
	 * Same pattern as addAudioRecord for the listening key in talklist.
	 */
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
	private void goMicroPhone(){
		// Three cases. While listening, listening stops and the microphone starts, with
		// isAutoListener set. While the microphone is on, it stops and listening resumes if the
		// microphone had replaced it. Otherwise the microphone starts.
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
				 isAutoTalk=false;
				 StopTalk();
				 if(isAutoListener){
					 goAudio();
				 }
			}else{
				Log.d("tag", "开始说话");
				// Only the landscape talk tip is shown here; in portrait the grid item shows the
				// state through ProtFuntionAdapter.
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
	
	private void goAudio(){
		// Mirror of goMicroPhone. With the microphone on, it stops and listening starts, with
		// isAutoTalk set. With listening on, it stops and the microphone resumes if listening had
		// replaced it. Otherwise listening starts with the tip for the current orientation.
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
			isAutoTalk=true;
			StopTalk();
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

	/**
	 * Only logs the parameters reported for the camera.
	 */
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

	/**
	 * The image-path resolution uses control 0; the H.264 path in setResolutionh uses control 16.
	 */
	protected void setResolution(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, Resolution);
	}

	protected void setResolutionh264(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, Resolution);
	}
	
	/**
	 * Builds a text with the free MB for status 1 or 2 and posts the status as what. sdHandler
	 * then shows its fixed label for 0, 1 or 2 and the default label for any other status.
	 */
	public void callBack_RecordSchParams(int status,
			int total, int free) {
		Log.e("vst", "sd status:" + status + "size:" + total + "free:" + free);
		String mess = "";
		if (status == 1){
			mess = getResources().getString(R.string.sdcard_inserted) + "/" + getResources().getString(R.string.cameraplay_text_sd_size) + free + " MB";
		}else if (status == 2){
			mess = getString(R.string.sdcard_video) + "/" + getResources().getString(R.string.cameraplay_text_sd_size) + free + " MB";
		}else{
			mess = getString(R.string.sdcard_status_info);
		}
		Message msg = new Message();
		msg.obj = mess;
		msg.what = status;
		sdHandler.sendMessage(msg);
	}
	private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();

	public void CallBack_DatetimeParams(String did, int now, int tz, int ntp_enable, String ntp_svr)
	{
		Log.i("info", "timeback:"+now);
	}
	/**
	 * Type 65 cameras also store the value as their sub-stream, e.g. choosing 4 makes later stream
	 * starts request 4.
	 */
	protected void setResolutionh(int Resolution){

		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 16, Resolution);
		if(cameraType65.equals("65")){
			setMultiStreamValue(strDID, String.valueOf(Resolution));
		}
	}


	//----------------------------------------回调函数

	public void setPPPPMsgNotifyData(String did, int msgType, int param)
	{
		// Only messages for strDID count. Type 0 carries a connection status in param, forwarded
		// to cameraStatusHandler, and status 11 additionally schedules a stream restart.
		if (did.equals(strDID)){
			 if (msgType == 0)		{
				 Message msg = cameraStatusHandler.obtainMessage();
				 msg.what = param;
				 msg.sendToTarget();
			 }

			 if (msgType == 0 && param == 11){

				 Log.e("vst", "PPPPMsgNotify   restartstream");
				 reStartStreamHandler.removeMessages(1);
				 reStartStreamHandler.sendEmptyMessageDelayed(1, 1000);
			 }
		}
	 }


	//----------------------------------------回调函数

	class  Getmap3Thread  implements Runnable{

		@Override
		public void run() {
			// Requests the device status with command 8 every second until isBack is raised.
			// InitViewPager, setProtCameraTool and MusicDialog each start one, so several of these
			// threads can run at the same time.
			while(!isBack){
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=8&loginuse="+camerauser+"&loginpas="+pwd, 1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
	{
	}

	@Override
	public void onPlayStart()
	{
	}

	@Override
	public void onPlayState(int msg)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0)
	{

	}

	/**
	 * Volume is sent once, when the drag ends, as command 9 with the progress (0 to 30) as param.
	 * mp3Bean is updated to match.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		Log.i("info", "progress:"+progress);
		switch (seekBar.getId()){
			case R.id.mp3_progress:
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=9&param="+progress+"&loginuse="+camerauser+"&loginpas="+pwd, 1);
				mp3Bean.setVolume(String.valueOf(progress));
				break;

		}
	}
	
	
	/**
	 * Portrait grid items. onItemClick and ProtFuntionAdapter tell them apart by display name, so
	 * all of them must use the same string resources.
	 */
	private void setProtFuntion(){
		prot_CaremaDes = new ArrayList<CaremaDes>();
		CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture), getResources().getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources().getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk), getResources().getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources().getDrawable(R.drawable.caremaplay_prot_listener));
		prot_CaremaDes.add(desPic);
		prot_CaremaDes.add(desVideo);
		prot_CaremaDes.add(desTalk);
		prot_CaremaDes.add(desListener);
	}

	/**
	 * Picture, video, talk and listen are always present. Preset, both tours and the preset tour
	 * are added only when SystemVer.supportPreset is false, and music and light when isMP3Ver is
	 * true. CameraToolonItemClick matches the items by name.
	 */
	private void setProtCameraTool(){
		if(tool_CaremaDes != null && tool_CaremaDes.size()>0)
			tool_CaremaDes.clear();
		tool_CaremaDes = new ArrayList<CaremaDes>();

		CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture), getResources().getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources().getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk), getResources().getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources().getDrawable(R.drawable.caremaplay_prot_listener));
		CaremaDes presetListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_preset), getResources().getDrawable(R.drawable.caremaplay_prot_preset));
		CaremaDes musicListener = new CaremaDes(getResources().getString(R.string.mp3_control), getResources().getDrawable(R.drawable.caremaplay_prot_music));
		CaremaDes lightListener = new CaremaDes(getResources().getString(R.string.mp3_light), getResources().getDrawable(R.drawable.caremaplay_prot_music));
		CaremaDes verticalCruise = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_vertical));
		CaremaDes aroundCruise = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_around));
		CaremaDes presetCruise = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_preset_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_yuzhi));

		tool_CaremaDes.add(desPic);
		tool_CaremaDes.add(desVideo);
		tool_CaremaDes.add(desTalk);
		tool_CaremaDes.add(desListener);
		// Firmware that supportPreset accepts gets no preset or tour items in this bar.
		if (!SystemVer.supportPreset(strDID, getSystemVer(strDID))) {
			tool_CaremaDes.add(presetListener);
			tool_CaremaDes.add(verticalCruise);
			tool_CaremaDes.add(aroundCruise);
			tool_CaremaDes.add(presetCruise);
		}

		if(SystemVer.isMP3Ver(currentDid, getSystemVer(currentDid))){
			Log.e("vst", currentDid);
			isBack = false;
			new Thread(new Getmap3Thread()).start();
			tempValue.setVisibility(View.VISIBLE);
			tool_CaremaDes.add(musicListener);
			tool_CaremaDes.add(lightListener);
		}else{
			tempValue.setVisibility(View.GONE);
		}
	}
	/**
	 * 横屏时候 控件地监听事件
	 */
	private void setLandFuntion()
	{
		// The list object is replaced rather than reused, and a new adapter and click listener are
		// attached, so the grid and its clicks always use the list built here.
		if (mCaremaDes != null && mCaremaDes.size() > 0)
			mCaremaDes.clear();
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture), getResources().getDrawable(R.drawable.caremaplay_land_pic));
		CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources().getDrawable(R.drawable.caremaplay_land_video));
		CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk), getResources().getDrawable(R.drawable.caremaplay_land_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources().getDrawable(R.drawable.caremaplay_land_listener));
		mCaremaDes.add(desPic);
		mCaremaDes.add(desVideo);
		mCaremaDes.add(desTalk);
		mCaremaDes.add(desListener);

		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, true);
		funGridView.setNumColumns(4);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(false);
		funGridView.setOnItemClickListener(new MyonItemClick(mCaremaDes));

	}

	private void setLandMove()
	{
		// No item click listener is attached here; the tour items act through the icon click in
		// LandFuntionAdapter, which calls setFunImageView.
		if (mCaremaDes != null && mCaremaDes.size() > 0)
			mCaremaDes.clear();
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes land_move = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise), getResources().getDrawable(R.drawable.caremaplay_land_move));
		CaremaDes prot_move = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_move));
		mCaremaDes.add(land_move);
		mCaremaDes.add(prot_move);
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, true);
		funGridView.setNumColumns(2);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(false);
	}

	/**
	 * isUpdate false makes the adapter draw stored thumbnails over the slot icons, and long
	 * presses go to onItemLongClick.
	 */
	private void setLandSite()
	{
		if (mCaremaDes != null && mCaremaDes.size() > 0)
			mCaremaDes.clear();
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes des1 = new CaremaDes(getResources().getString(R.string.get1), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des2 = new CaremaDes(getResources().getString(R.string.get2), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des3 = new CaremaDes(getResources().getString(R.string.get3), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des4 = new CaremaDes(getResources().getString(R.string.get4), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des5 = new CaremaDes(getResources().getString(R.string.get5), getResources().getDrawable(R.drawable.caremaplay_land_siteset));

		mCaremaDes.add(des1);
		mCaremaDes.add(des2);
		mCaremaDes.add(des3);
		mCaremaDes.add(des4);
		mCaremaDes.add(des5);
		
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, false);
		funGridView.setNumColumns(5);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(true);
		funGridView.setOnItemLongClickListener(this);
	}
	/**
	 * Fades the panel out and hides both side columns.
	 */
	private void funtionViewBgGone()
	{
		showFuntion_rlt.startAnimation(funtionDownAnimation);
		showFuntion_rlt.setVisibility(View.GONE);
		layout_land_right.setVisibility(View.GONE);
		layout_land_left.setVisibility(View.GONE);
	}

	/**
	 * Portrait grid: positions index prot_CaremaDes, and items are told apart by display name. The
	 * grid redraws afterwards so the record and audio states show.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CaremaDes m = prot_CaremaDes.get(position);
		if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture)))
		{
			takePictureHandler.sendEmptyMessage(0);
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video)))
		{
			LogTools.e("prot---goTakeVideo");
			goTakeVideo();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk)))
		{
			goMicroPhone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen)))
		{
			goAudio();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise)))
		{
			goHoriTour();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise)))
		{
			goVertTour();
		}
		mProtFuntionAdapter.notifyDataSetChanged();
	}

	/**
	 * Position n offers to clear preset n + 1, but only when that preset is stored. Long presses
	 * are consumed in every case.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
	{
		if(isSiteLongClick)
		{
			switch (position)
			{
				case 0:
					if (queraPresetBitmap(1))
					{
						showPresetDialog(1);
					}
					break;
				case 1:
					if (queraPresetBitmap(2))
					{
						showPresetDialog(2);
					}
					break;
				case 2:
					if (queraPresetBitmap(3))
					{
						showPresetDialog(3);
					}
					break;
				case 3:
					if (queraPresetBitmap(4))
					{
						showPresetDialog(4);
					}
					break;
				case 4:
					if (queraPresetBitmap(5))
					{
						showPresetDialog(5);
					}
					break;
			}
		}
		return true;
	}
	/**
	 * Id 1 creates and starts the capture sound only while no player exists. Id 2 stops it and
	 * drops the reference, ignoring any exception from doing so.
	 */
	public void sensorAlarmSound(int Id) {
		if (Id == 1 && sensorMediaPlayer == null) {
			sensorMediaPlayer = MediaPlayer.create(this, R.raw.cutpic);
			sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {

				}
			});
			sensorMediaPlayer.setLooping(false);
			sensorMediaPlayer.start();
		}
		try {
			if (Id == 2 && sensorMediaPlayer != null) {
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Landscape panel icon actions, matched by display name. A stored preset slot n sends recall
	 * 29 + 2n and closes the panel; an empty slot saves the current view as preset n and keeps the
	 * panel open so the new thumbnail shows.
	 */
	private void setFunImageView(CaremaDes fun) {
		isTopBottom = false;
		CaremaDes m = fun;
		if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture)))
		{
			takePictureHandler.sendEmptyMessage(0);
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video)))
		{
			goTakeVideo();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk)))
		{
			if (land_caremaplay_listenertip.getVisibility() == View.VISIBLE)
			{
				land_caremaplay_listenertip.setVisibility(View.GONE);
			}
			goMicroPhone();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen)))
		{
			if (land_caremaplay_talktip.getVisibility() == View.VISIBLE)
			{
				land_caremaplay_talktip.setVisibility(View.GONE);
			}
			goAudio();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.get1)))
		{
			// Slot 1: recall 31 when stored, otherwise save; the other slots follow with 33, 35,
			// 37 and 39.
			if (queraPresetBitmap(1))
			{
				NativeCaller.PPPPPTZControl(strDID, 31);
				funtionViewBgGone();
			} else
			{
				addPreset(1);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.get2)))
		{
			if (queraPresetBitmap(2))
			{
				NativeCaller.PPPPPTZControl(strDID, 33);
				funtionViewBgGone();
			} else
			{
				addPreset(2);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.get3)))
		{
			if (queraPresetBitmap(3))
			{
				NativeCaller.PPPPPTZControl(strDID, 35);
				funtionViewBgGone();
			} else
			{
				addPreset(3);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.get4)))
		{
			if (queraPresetBitmap(4))
			{
				NativeCaller.PPPPPTZControl(strDID, 37);
				funtionViewBgGone();
			} else
			{
				addPreset(4);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}

		} else if (m.getName().equals(getResources().getString(R.string.get5)))
		{
			if (queraPresetBitmap(5))
			{
				NativeCaller.PPPPPTZControl(strDID, 39);
				funtionViewBgGone();
			} else
			{
				addPreset(5);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise)))
		{
			goHoriTour();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise)))
		{
			goVertTour();
			funtionViewBgGone();
		}

	}

	/**
	 * Firmware version stored per device in the system_firm preferences file. It is "0" when
	 * unknown, which the callers treat as no version.
	 */
	private String getSystemVer(String did) {
		SharedPreferences appPreference = getSharedPreferences("system_firm",
				Context.MODE_PRIVATE);
		String ver = appPreference.getString(did, "0");
		return ver;
	}

	private boolean getIsPreset(String did, String sysver) {
		String[] temp = sysver.split("\\.");
		if (temp.length == 4) {
			int n = Integer.parseInt(temp[1]);
			if (n == 3 || n == 63) {
				return true;
			}
		}
		return false;
	}
	
	 //开始播放
	public void goPlayActivity(int position, int isOnline)
	{
		// The item comes from listAdapter, so this needs the list page to exist. OnlinePos takes
		// the new position before any of the checks below.
		Map<String, Object> mapItem = listAdapter.getItemContent(position);
		OnlinePos = position;
		LogTools.e("---"+mapItem.toString());
		if (mapItem != null)
		{
			if (dia != null && dia.isShowing())
				dia.dismiss();
			
			String name = (String) mapItem.get("camera_name");
			String did = (String) mapItem.get("cameraid");
			String user = (String) mapItem.get("camera_user");
			String pwd = (String) mapItem.get("camera_pwd");
			int cameraType = (Integer) mapItem.get("camera_type");
			int cameraTypeZoom = (Integer) mapItem.get("camera_type_zoom");
			int pppp_status = (Integer) mapItem.get("pppp_status");
			// Choosing the camera already shown only shows a toast.
			if(strDID.equals(did))
			{
				toastHandler.sendEmptyMessage(3);
			}else
			{
				// currentDid changes at once, so setVideoData accepts the new camera's frames even
				// before nextHandler switches strDID.
				currentDid = did;
				// Statuses 0, 1, 2, 8 and 9 switch at once: the view turns black, the old stream
				// stops, any pending switch is dropped, and nextHandler takes over 1 ms later with
				// the new camera's data.
				if (pppp_status == 2 || pppp_status == 0 || pppp_status == 1 || pppp_status == 8 || pppp_status == 9) //在线时.
				{
					videoSurfaceView.setBackgroundColor(getResources().getColor(R.color.color_black));
					startPPPPLiveHandler.sendEmptyMessage(0);
					nextHandler.removeCallbacksAndMessages(null);
					progress.setVisibility(View.VISIBLE);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("online", 1);
					b.putString("did", did);
					b.putString("name", name);
					b.putString("user", user);
					b.putString("pwd", pwd);
					b.putInt("status", pppp_status);
					msg.setData(b);
					
					nextHandler.sendMessageDelayed(msg, 1);
				}else if(pppp_status == 6)
				{
					toastHandler.sendEmptyMessage(0);
				}else if(pppp_status == 7)
				{
					toastHandler.sendEmptyMessage(1);
				}else if(pppp_status == 5)
				{
					toastHandler.sendEmptyMessage(2);
				}else // 需要重新连接P2P
				{
					// Any status not handled above shows the connecting toast, stops P2P for
					// status 3 and reconnects through DisplayStatusUtil, without switching the
					// view.
					LogTools.e("startp2p");
					toastHandler.sendEmptyMessage(4);
					if(pppp_status == 5 || pppp_status == 6 || pppp_status == 3 || pppp_status == 7)
					{
					    NativeCaller.StopPPPP(did);
					}
					DisplayStatusUtil.startpppExt(did, pwd, this);
				}
			}
		}
	}

	/**
	 * Second-resolution stamp. goTakeVideo stores it in CustomVideoRecord.date, and saveVideoTmp
	 * reuses it for the preview name.
	 */
	private String getVideoDate()
	{
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = f.format(d);
		Log.d("tag", "record strDate:" + strDate);
		return strDate;
	}
    private Dialog talkDialog;
    private Dialog musicDialog;

    /**
     * Replaces any visible preset dialog with a new one shown as a TYPE_TOAST window at the
     * bottom, set to the screen width in pixels. showMusicDialog and showTalkDialog build their
     * dialogs the same way.
     */
    private void showPresetDialog(Context mContext){
    	if (presetDialog != null && presetDialog.isShowing()) {
    		presetDialog.dismiss();
		}
		presetDialog = new PresetDialog(mContext, R.style.MyDialog);
		WindowManager.LayoutParams params;
		if(MIUIUtils.isMIUI()){
			presetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = presetDialog.getWindow().getAttributes(); 
		}else{
			presetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = presetDialog.getWindow().getAttributes(); 
		}
		Window win = presetDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics(); 
		presetDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		Window window = presetDialog.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(frame);
		params.width = dm.widthPixels;
		presetDialog.show();
    }
    
    /**
     * Same construction as showPresetDialog for the MP3 control dialog.
     */
    private void showMusicDialog(Context mContext){
    	if (musicDialog != null && musicDialog.isShowing()) {
    		musicDialog.dismiss();
		}
		musicDialog = new MusicDialog(mContext, R.style.MyDialog);
		WindowManager.LayoutParams params;
		if(MIUIUtils.isMIUI()){
			musicDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = musicDialog.getWindow().getAttributes(); 
		}else{
			musicDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = musicDialog.getWindow().getAttributes(); 
		}
		Window win = musicDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics(); 
		musicDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		Window window = musicDialog.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(frame);
		params.width = dm.widthPixels;
		musicDialog.show();
    }
    
    /**
     * Same construction as showPresetDialog for the push-to-talk dialog.
     */
    private void showTalkDialog(Context mContext){
    	if (talkDialog != null && talkDialog.isShowing()) {
    		talkDialog.dismiss();
		}
		talkDialog = new TalkDialog(mContext, R.style.MyDialog);
		WindowManager.LayoutParams params;
		if(MIUIUtils.isMIUI()){
			talkDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = talkDialog.getWindow().getAttributes(); 
		}else{
			talkDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = talkDialog.getWindow().getAttributes(); 
		}
		Window win = talkDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		talkDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		Window window = talkDialog.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(frame);
		params.width = dm.widthPixels;
		
		talkDialog.show();
    }
    
    /**
     * 保存临时预览图片
     * @param bmp
     * @param ShowMode
     * @param SnapShot
     */
    private synchronized void saveVideoTmp(Bitmap bmp,int ShowMode,int SnapShot){

		// Writes the recording preview as JPEG at quality 50 under eye4/video. A null bitmap
		// writes nothing, and errors are only printed.
		FileOutputStream out = null;
		try{
			if(bmp==null){return;}
			File div = new File(Environment.getExternalStorageDirectory(), "eye4/video");
			if(!div.exists()){
			    div.mkdirs();
			}	
			// The preview shares the recording's date stamp, named date_did.tmp; the content is
			// JPEG despite the suffix.
			String filename = CustomVideoRecord.date + "_"+strDID+".tmp";
			File f=new File(div, filename);      
			out = new FileOutputStream(f);
	        if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, out)){
	            out.flush();
	            LogTools.e("bmp ---ok");
	            if(ShowMode==0){
					if (bitmap!=null&&!bitmap.isRecycled()) {
						bitmap.recycle();
					}
	            }
	        }else{
	        	LogTools.e("bmp not-ok");
	        }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
		    if(out!=null){
		        try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }	    
		}

    }
	
	/**
	 * 更新预位置背景
	 * @param mImageView
	 * @param pos
	 */
	private void updatePresetBitmap(ImageView mImageView,int pos){
		// A stored path shows the thumbnail when the file still exists and decodes. No stored path
		// shows the add_preset image. A stored path whose file is gone leaves the current
		// background.
		String name =getPresetBitmap(pos);
		if(name!=null){
			File pathFile = new File(name);	
			if(pathFile.exists()){
				Drawable drawable = Drawable.createFromPath(name);
				if (drawable!=null) {
					mImageView.setBackgroundDrawable(drawable);
				}
			}	
		}else {
			Drawable drawable = getResources().getDrawable(R.drawable.add_preset);
			mImageView.setBackgroundDrawable(drawable);
		}
	}


	
	/**
	 * 婴儿状态查询回调函数
	 * @param result
	 * @param uid
	 * @param cmd
	 * @param volume
	 * @param playstate
	 */
	public void setCallBackTransCMDString(final String result,final String uid,final String cmd,final String volume,final String playstate,
			final String nightLight,final String fileNO,final String current_temp,final String current_rh,final String current_power,final String current_charge){
		Log.e("mp3Bean*******uid", uid+"mp3Bean*******currentDid"+currentDid);
		// Matches by contains, so any reply uid that includes currentDid counts. Result "0"
		// updates the stored fields and any other result keeps the old ones, but the UI is
		// refreshed from mp3Bean either way. Replies for other uids set isBayback to false.
		if(uid.contains(currentDid)){
			Log.e("mp3Bean*******uid", uid+"mp3Bean*******currentDid");
			mp3Bean.setResult(result);
			if(mp3Bean.getResult().equalsIgnoreCase("0")){
				mp3Bean.setPlaystatus(playstate);
				mp3Bean.setVolume(volume);
				mp3Bean.setCurrent_temp(current_temp);
				mp3Bean.setNightLight(nightLight);
				mp3Bean.setFileNO(fileNO);
				mp3Bean.setCurrent_rh(current_rh);
				mp3Bean.setCurrent_power(current_power);
				mp3Bean.setCurrent_charge(current_charge);
				mp3Bean.setUid(uid);
			}

			Log.e("mp3bean", mp3Bean.getVolume()+"<-->"+mp3Bean.getPlaystatus()+"<-->"+mp3Bean.getCurrent_charge());
			
			Message msg = mp3statusHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("volume", mp3Bean.getVolume());
			b.putString("playstatus", mp3Bean.getPlaystatus());
			b.putString("current_temp", mp3Bean.getCurrent_temp());
			b.putString("nightlight", mp3Bean.getNightLight());
			b.putString("current_rh", mp3Bean.getCurrent_rh());
			b.putString("current_power", mp3Bean.getCurrent_power());
			b.putString("current_charge", mp3Bean.getCurrent_charge());

			msg.setData(b);
			mp3statusHandler.sendMessage(msg);
		}else{
			isBayback = false;
		}
	} 
	
	/**
	 * 云台Adapter
	 *
	 */
	public class CameraToolViewAdapter extends BaseAdapter
	{
		/**
		 * 文本描述
		 */
		private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
		/**
		 * Adapter for the bottom tool bar; each row shows the item's icon and name.
		 */
		private Context mContext;
		private LayoutInflater mInflater;
		public CameraToolViewAdapter(Context context,List<CaremaDes> caremaDes) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			this.mCaremaDes = caremaDes; 
		}

		/**
		 * 返回item的数量
		 */
		@Override
		public int getCount() {
			return mCaremaDes.size();
		}

		/**
		 * 返回item对应的对象
		 */
		@Override
		public Object getItem(int position) {
			return mCaremaDes.get(position);
		}

		/**
		 * 返回item标示id
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null;            
			if (convertView == null) 
			{  
				viewHolder = new ViewHolder();      
				convertView = mInflater.inflate(R.layout.activity_cameratool_item, parent, false);               
				viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);               
				viewHolder.mText = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);                
				convertView.setTag(viewHolder);           
			} else 
			{                
				viewHolder = (ViewHolder) convertView.getTag();           
			}            
			  
			// The light item ignores its stored icon and shows on or off from isOpen, which is why
			// mp3statusHandler redraws this adapter.
			if(mCaremaDes.get(position).getName().equals(getString(R.string.mp3_light))){
				if(isOpen){
					viewHolder.mImg.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.mp3_light_on));
				}else{
					viewHolder.mImg.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.mp3_light_off));
				}
				
			}else{
				viewHolder.mImg.setBackgroundDrawable(mCaremaDes.get(position).getBg());
			}
            viewHolder.mText.setText(mCaremaDes.get(position).getName());       
			return convertView;
		}

		private class ViewHolder 
		{
			ImageView mImg;
			TextView mText;
		}
	}

    /**
     * Callback from CustomAudioRecorder.AudioRecordResult; it closes the talk dialog when that
     * dialog is showing.
     */
    @Override
	public void AudioNoData() {
		if (talkDialog!=null) {
			if (talkDialog.isShowing()) {
				talkDialog.dismiss();
			}
		}
	}
    
    /**
     * Landscape panel adapter. Clicks are taken on each icon rather than on the grid item, and
     * isUpdate false turns on preset thumbnails.
     */
    class LandFuntionAdapter extends BaseAdapter{
		
	    private LayoutInflater inflater;  
		private List<CaremaDes> list;
		private ViewHolder holder;
		private boolean isUpdateBitmap = false;
		public LandFuntionAdapter(Context context, List<CaremaDes> list,boolean isUpdate) {
			this.list = list;
			inflater = LayoutInflater.from(context);
			isUpdateBitmap = isUpdate;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("NewApi") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflater.inflate(R.layout.land_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView)convertView.findViewById(R.id.funtion_name);
				holder.pic = (ImageView)convertView.findViewById(R.id.funtion_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.num.setText(list.get(position).getName());
			holder.pic.setBackgroundDrawable(list.get(position).getBg());
			// A new listener is set on every bind, so a recycled row calls setFunImageView with
			// the item at its current position.
			holder.pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFunImageView(list.get(position));
				}
			});
			
		    holder.pic.setLongClickable(true);
		    // For the preset grid, slot n + 1's saved thumbnail replaces the icon when its file
		    // exists.
		    if (!isUpdateBitmap) {

		    	updateSiteBitmap(holder.pic,position+1);
			}
			
			return convertView;
		}
		
		private void updateSiteBitmap(ImageView image,int pos){
			String name = getPresetBitmap(pos);
			
			if (name!=null) {
	
				File pathFile = new File(name);	
				if(pathFile.exists()){
					Drawable drawable = Drawable.createFromPath(name);
					if (drawable!=null) {
						image.setBackgroundDrawable(drawable);
					}
				}
			}
		}
		
		private class ViewHolder {
			ImageView pic;
			TextView num;

		}
        
		
	}
    
	/**
	 * Adapter for the preset dialog's grid; the holder keeps only the image.
	 */
	public class FinePresetAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FinePresetAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Always five slots; slot n shows preset n + 1 through updatePresetBitmap.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.v_preset_item, parent,
						false);
				viewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.id_index_gallery_item_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			updatePresetBitmap(viewHolder.mImg,position+1);

			return convertView;
		}

		private class ViewHolder {
			ImageView mImg;
		}
	}
    
    /**
     * Click handler for the bottom tool bar, holding the same list the adapter shows.
     */
    private class CameraToolonItemClick implements AdapterView.OnItemClickListener
	{
		private List<CaremaDes> m_CaremaDes;

		public CameraToolonItemClick(List<CaremaDes> CaremaDes)
		{
			m_CaremaDes = CaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			// Items are matched by display name. Talk opens the push-to-talk dialog instead of
			// toggling the microphone, preset opens the preset dialog and music opens the MP3
			// dialog.
			CaremaDes m = m_CaremaDes.get(position);
			if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) 
			{
				takePictureHandler.sendEmptyMessage(0);

			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video)))
			{
				goTakeVideo();

			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk)))
			{
				showTalkDialog(CameraPlayActivity.this);

			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen)))
			{
				goAudio();
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_preset)))
			{
				showPresetDialog(CameraPlayActivity.this);
			} else if (m.getName().equals(getResources().getString(R.string.mp3_control)))
			{
				showMusicDialog(CameraPlayActivity.this);
			} else if (m.getName().equals(getResources().getString(R.string.mp3_light)))
			{
				if(!isOpen){
					NativeCaller
					.TransferMessage(
							currentDid,
							"trans_cmd_string.cgi?cmd=2000&command=6&loginuse="
									+ camerauser + "&loginpas=" + pwd, 1);
					mp3Bean.setNightLight("1");
				}else{
					NativeCaller
					.TransferMessage(
							currentDid,
							"trans_cmd_string.cgi?cmd=2000&command=7&loginuse="
									+ camerauser + "&loginpas=" + pwd, 1);
					mp3Bean.setNightLight("0");
				}
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise)))
			{
				goHoriTour();
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise)))
			{
				goVertTour();
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_preset_cruise)))
			{

				if (!isStartPresetCruise) {
					if (cruiseCount != 0) {
						cruiseCount = 0;
					}
					isStartPresetCruise = true;
					presetHandler.postDelayed(cruiseRunnable, 500);
				} else {
					isStartPresetCruise = false;
				}
				if (land_movetip.getVisibility() == View.VISIBLE) {
					land_movetip.setVisibility(View.GONE);
				}
				if (prot_movetip.getVisibility() == View.VISIBLE) {
					prot_movetip.setVisibility(View.GONE);
				}
			}
		}

	}
    
    /**
     * Submit handler of the wrong-password dialog, built with the device, its name, the fixed user
     * and the dialog to close.
     */
    class DialogOnclick implements View.OnClickListener{
		String did;
		String name;
		String user;
		Dialog log;
		public DialogOnclick(String id,String nm,String us,Dialog aa){
			did = id;
			name = nm;
			user = us;
			log = aa;
		}
		@Override
		public void onClick(View v) {
			EditText et_pwd = (EditText) log.findViewById(R.id.et_edit_pwd);
			String pwd = et_pwd.getText().toString().trim();
			Log.e("info", "et_pwd length="+pwd.length());
			Log.d("info", "dialog did:"+did+" user:"+user);
			
			// An empty trimmed password only shows a toast. Otherwise the new settings are
			// broadcast within this package with camera_option 5, the password is kept for later
			// commands and the dialog closes.
			if (pwd.length()==0||pwd==null||pwd.equals("")) {
				Toast.makeText(CameraPlayActivity.this, getResources().getString(R.string.pwdempty), 1000).show();
			}else {
				Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
				intent.setPackage(getPackageName());
				Bundle mBundle = new Bundle();
				mBundle.putString("camera_name", name);
				mBundle.putString("cameraid", did);
				mBundle.putString("camera_user", user);
				mBundle.putString("camera_pwd", pwd);
				mBundle.putString("camera_old_id", did);
				mBundle.putInt("camera_option", 5);
				intent.putExtras(mBundle);
				sendBroadcast(intent);
				CameraPlayActivity.this.pwd = pwd;
				if (log.isShowing()) {
					log.dismiss();
					}
			}
		}
	}

	private AnimationDrawable prot_talk_animaition;

	private AnimationDrawable prot_listener_animaition;

	/**
	 * Moves the pager to the fixed page index given at construction.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Click handler for the landscape panel grid, holding the list it was built with.
	 */
	private class MyonItemClick implements
			android.widget.AdapterView.OnItemClickListener {

		private List<CaremaDes> m_CaremaDes = new ArrayList<CaremaDes>();

		public MyonItemClick(List<CaremaDes> mCaremaDes) {
			this.m_CaremaDes = mCaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isTopBottom = false;
			// Same actions as setFunImageView, matched by name against that list; isTopBottom is
			// cleared first so taps reopen the normal panel.
			CaremaDes m = m_CaremaDes.get(position);

			if (m.getName()
					.equals(getResources().getString(
							R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
				funtionViewBgGone();

			} else if (m
					.getName()
					.equals(getResources()
							.getString(R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
				funtionViewBgGone();

			} else if (m
					.getName()
					.equals(getResources()
							.getString(R.string.cameraplay_team_operate_talk))) {
				goMicroPhone();
				funtionViewBgGone();

			} else if (m
					.getName()
					.equals(getResources().getString(
							R.string.cameraplay_team_operate_listen))) {
				goAudio();
				funtionViewBgGone();

			} else if (m.getName().equals(
					getResources().getString(R.string.get1))) {
				if (queraPresetBitmap(1)) {
					NativeCaller.PPPPPTZControl(strDID, 31);
					funtionViewBgGone();
				} else {
					addPreset(1);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get2))) {
				if (queraPresetBitmap(2)) {
					NativeCaller.PPPPPTZControl(strDID, 33);
					funtionViewBgGone();
				} else {
					addPreset(2);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get3))) {
				if (queraPresetBitmap(3)) {
					NativeCaller.PPPPPTZControl(strDID, 35);
					funtionViewBgGone();
				} else {
					addPreset(3);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get4))) {
				if (queraPresetBitmap(4)) {
					NativeCaller.PPPPPTZControl(strDID, 37);
					funtionViewBgGone();
				} else {
					addPreset(4);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get5))) {
				if (queraPresetBitmap(5)) {
					NativeCaller.PPPPPTZControl(strDID, 39);
					funtionViewBgGone();
				} else {
					addPreset(5);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m
					.getName()
					.equals(getResources()
							.getString(
									R.string.cameraplay_team_operate_horizontal_cruise))) {
				goHoriTour();
				funtionViewBgGone();
			} else if (m
					.getName()
					.equals(getResources()
							.getString(
									R.string.cameraplay_team_operate_vertical_cruise))) {
				goVertTour();
				funtionViewBgGone();

			}
		}

	}

	/**
	 * Bottom dialog with the MP3 controls; it registers itself to receive play status and volume
	 * updates.
	 */
	public class MusicDialog extends Dialog implements UpdateMp3Interface {
		private Context ctxt;
		private TextView cancel;
		private FinePresetAdapter mFinePresetAdapter;
		private GridView preserView;

		public MusicDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.play_camera_dialog_mp3);
			// Once registered, every status update calls refrash. The activity's mp3play_pause,
			// mp3previous, mp3next and mp3_seekBar fields are pointed at this dialog's views, so
			// later updates go to the dialog's controls.
			CameraPlayActivity.setupdateMp3Interface(this);
			CameraPlayActivity.this.isBack = false;
			new Thread(new Getmap3Thread()).start();
			mp3play_pause = (ImageView) this
					.findViewById(R.id.mp3_play_pause);
			mp3previous = (ImageView) this.findViewById(R.id.mp3_previous);
			mp3next = (ImageView) this.findViewById(R.id.mp3_next);
			mp3_seekBar = (SeekBar) this.findViewById(R.id.mp3_progress);
			mp3_seekBar.setOnSeekBarChangeListener(CameraPlayActivity.this);
			mp3_seekBar.setMax(30);
			mp3play_pause.setOnClickListener(CameraPlayActivity.this);
			mp3previous.setOnClickListener(CameraPlayActivity.this);
			mp3next.setOnClickListener(CameraPlayActivity.this);
			cancel = (TextView) this.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (musicDialog != null) {
						if (musicDialog.isShowing()) {
							musicDialog.dismiss();
						}
					}
				}
			});
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}

		/**
		 * Play status 1 shows the play icon and anything else the pause icon; seek becomes the
		 * volume bar position.
		 */
		public void refrash(int isPlay, int seek) {
			LogTools.e("seek" + seek + isPlay);
			if (isPlay == 1) {
				CameraPlayActivity.this.mp3play_pause
						.setBackgroundResource(R.drawable.mp3_play_normal);
			} else {
				CameraPlayActivity.this.mp3play_pause
						.setBackgroundResource(R.drawable.mp3_pause_normal);
			}
			CameraPlayActivity.this.mp3_seekBar.setProgress(seek);
		}

	}

	/**
	 * Bottom dialog with the five preset slots.
	 */
	public class PresetDialog extends Dialog {
		private Context ctxt;
		private TextView cancel;

		private FinePresetAdapter mFinePresetAdapter;

		private GridView preserView;

		public PresetDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.v_presetview);

			preserView = (GridView) this.findViewById(R.id.preset_view);
			mFinePresetAdapter = new FinePresetAdapter(
					CameraPlayActivity.this);
			preserView.setAdapter(mFinePresetAdapter);
			preserView.setNumColumns(5);
			preserView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// A stored preset is recalled, an empty slot is offered for saving.
							if (queraPresetBitmap(position + 1)) {
								// Position n recalls with 31 + 2n, the same numbers the preset
								// tour uses. The grid redraws after recalling or saving, so a new
								// thumbnail shows at once.
								if (position == 0) {
									NativeCaller.PPPPPTZControl(strDID, 31);
								} else if (position == 1) {
									NativeCaller.PPPPPTZControl(strDID, 33);
								} else if (position == 2) {
									NativeCaller.PPPPPTZControl(strDID, 35);
								} else if (position == 3) {
									NativeCaller.PPPPPTZControl(strDID, 37);
								} else if (position == 4) {
									NativeCaller.PPPPPTZControl(strDID, 39);
								}

							} else {
								addPreset(position + 1);
							}
							if (mFinePresetAdapter != null) {
								mFinePresetAdapter.notifyDataSetChanged();
							}
						}
					});
			preserView
					.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							LogTools.e("presetview --long" + position
									+ queraPresetBitmap(position + 1));
							// A long press on a stored slot closes this dialog and asks whether to
							// clear that preset.
							if (queraPresetBitmap(position + 1)) {
								if (presetDialog != null) {
									if (presetDialog.isShowing()) {
										presetDialog.dismiss();
									}
								}
								showPresetDialog(position + 1);
							}
							return true;
						}
					});
			cancel = (TextView) this.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (presetDialog != null) {
						if (presetDialog.isShowing()) {
							presetDialog.dismiss();
						}
					}
				}
			});
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}
	}

	/**
	 * Pager adapter over the fixed views built in InitViewPager.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is added to the container when needed and removed in destroyItem;
			// isViewFromObject relies on the page object being the view itself.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Push-to-talk dialog. Building it makes sure listening is on.
	 */
	public class TalkDialog extends Dialog {
		private Context ctxt;
		private TextView cancel;
		private AnimationDrawable _animaition;

		public TalkDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
			// Creating the dialog turns listening on when it is off, so talking starts from
			// listening mode.
			if (!bAudioStart) {
				goAudio();
			}
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.v_talk_view);
			cancel = (TextView) this.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel calls goAudio once more, which turns listening off while it is on.
					goAudio();
					if (talkDialog != null && talkDialog.isShowing()) {
						talkDialog.dismiss();
					}
				}
			});
			ImageView tView = (ImageView) this.findViewById(R.id.taling);
			tView.setBackgroundResource(R.anim.v_talk_ainm);
			// Push to talk: pressing switches from listening to the microphone, releasing switches back.
			tView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// With listening on and no pending automatic switch, a press calls goAudio
						// (listening off), then goMicroPhone (microphone on). A release calls
						// goMicroPhone (off), then goAudio (on). The release acts only while the
						// press's animation is still running.
						_animaition.start();
						goAudio();
						goMicroPhone();
						break;
					case MotionEvent.ACTION_UP:
						if (_animaition.isRunning()) {
							_animaition.stop();
							goMicroPhone();
							_animaition.start();
							_animaition.stop();
							goAudio();
						}
						break;
					default:
						break;
					}
					return true;
				}
			});
			// It is assigned after the touch listener is attached; touches are delivered on this
			// thread only after onCreate returns, so the listener sees it set.
			_animaition = (AnimationDrawable) tView.getBackground();
			_animaition.setOneShot(false);
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}

	}

	/**
	 * Portrait function grid adapter; it draws each item from the current recording and audio
	 * flags.
	 */
	class ProtFuntionAdapter extends BaseAdapter {
		private List<CaremaDes> list;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public ProtFuntionAdapter(Context context, List<CaremaDes> list) {
			super();
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;

		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (View) inflater.inflate(
						R.layout.prot_funtion_listitem, null);

				holder = new ViewHolder();

				holder.num = (TextView) convertView.findViewById(R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
				holder.point = (ImageView) convertView
						.findViewById(R.id.p_point);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());

			// Picture keeps its static icon with grey text. Video shows a blinking dot and yellow
			// text while recording, and its plain icon with grey text otherwise.
			if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(
						R.color.color_huise));
			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_video))) {
				if (isTakeVideo) {
					Log.d("tag", "\u505c\u6b62\u5f55\u50cf");
					holder.point.setVisibility(View.VISIBLE);
					AlphaAnimation pointAnimation = new AlphaAnimation(0.1f,
							1.1f);
					pointAnimation.setDuration(1000);
					pointAnimation
							.setRepeatCount(Animation.INFINITE);
					holder.point.setAnimation(pointAnimation);
					holder.num.setTextColor(getResources().getColor(
							R.color.color_main_buttom_yellow));
				} else {
					holder.point.setVisibility(View.GONE);
					holder.point.clearAnimation();
					holder.num.setTextColor(getResources().getColor(
							R.color.color_huise));
				}
				holder.pic.setBackgroundDrawable(list.get(position).getBg());

			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_talk))) {
				// Talk is grey while listening. Otherwise its animation runs with yellow text
				// while the microphone is on, and it shows the plain icon when the microphone is
				// off; exceptions while drawing it are swallowed.
				try {
					holder.pic.setBackgroundResource(R.drawable.port_talk_nomel);
					if (isTalking) {
						if (prot_talk_animaition.isRunning()) {
							prot_talk_animaition.stop();
						}
						holder.pic.setBackgroundDrawable(list.get(position)
								.getBg());
						holder.num.setTextColor(getResources().getColor(
								R.color.color_huise));
					} else {
						holder.pic.setBackgroundResource(R.anim.prot_talk_list);
						prot_talk_animaition = (AnimationDrawable) holder.pic
								.getBackground();
						prot_talk_animaition.setOneShot(false);

						if (bAudioRecordStart) {
							Log.d("tag", "\u505c\u6b62\u8bf4\u8bdd");
							prot_talk_animaition.start();
							holder.num.setTextColor(getResources().getColor(
									R.color.color_main_buttom_yellow));
						} else {
							Log.d("tag", "\u5f00\u59cb\u8bf4\u8bdd");
							if (prot_talk_animaition.isRunning()) {
								prot_talk_animaition.stop();
							}
							holder.pic.setBackgroundDrawable(list.get(position)
									.getBg());
							holder.num.setTextColor(getResources().getColor(
									R.color.color_huise));
						}

					}
				} catch (Exception e) {
				}
			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_listen))) {
				// Listen mirrors talk: grey while the microphone is on, animated with yellow text
				// while listening, plain otherwise; exceptions are swallowed.
				try {
					holder.pic
							.setBackgroundResource(R.drawable.port_listener_nomel);
					if (isMcriophone) {
						if (prot_listener_animaition.isRunning()) {
							prot_listener_animaition.stop();
						}
						holder.pic.setBackgroundDrawable(list.get(position)
								.getBg());
						holder.num.setTextColor(getResources().getColor(
								R.color.color_huise));
					} else {
						holder.pic
								.setBackgroundResource(R.anim.prot_listener_list);
						prot_listener_animaition = (AnimationDrawable) holder.pic
								.getBackground();
						prot_listener_animaition.setOneShot(false);

						if (bAudioStart) {
							prot_listener_animaition.start();
							holder.num.setTextColor(getResources().getColor(
									R.color.color_main_buttom_yellow));
						} else {
							if (prot_listener_animaition.isRunning()) {
								prot_listener_animaition.stop();
							}
							holder.pic.setBackgroundDrawable(list.get(position)
									.getBg());
							holder.num.setTextColor(getResources().getColor(
									R.color.color_huise));
						}

					}
				} catch (Exception e) {

				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView num;
			ImageView pic;
			ImageView point;
		}
	}

}

/*
 * Plays back one recorded file from a remote camera, named by the DID and file path in the
 * launching Intent, and lets the user seek, pause and step through the list of recordings it was
 * given. Once the BridgeService binding completes, the activity registers itself for callbacks and
 * asks NativeCaller to start playback. Frames then arrive through CallBack_PlaybackVideoData,
 * which queues audio into the CustomBuffer read by AudioPlayer and posts video to mHandler, drawn
 * either by the video fragment or as a bitmap in the image fragment. Progress in receiveSize grows
 * by each frame's original length and is compared against totalSize for the seek bar and for
 * ending playback. firstTime and each frame's time feed showTime to display the moment being
 * played. Seeking, stepping to another file and reconnect notices each stop native playback and
 * restart it at the offset held in receiveSize.
 */
package vstc.eye4zx.client;

import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.fragment.SystemBarTintManager;
import vstc.eye4zx.sdvideo.AndroidUtils;
import vstc.eye4zx.sdvideo.PlayVideoFragment;
import vstc.eye4zx.sdvideo.PlayVideoImageFragment;
import vstc.eye4zx.sdvideo.PlayViewHolder;
import vstc.eye4zx.sdvideo.PlayViewImageHolder;
import vstc.eye4zx.sdvideo.SdBaseActivity;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

public class PlayBackActivity extends SdBaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener {
	/**
	 * Start code stamped on the head of each audio chunk before it is queued in AudioBuffer.
	 */
	private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
	private TextView showtftime;
	private String strDID, strFilePath, strUser, strPwd;
	private SeekBar playSeekBar;
	private byte[] m_videodata = null;
	private int m_nVideoDataLen = 0;
	private PlayVideoFragment mVideoFragment;
	private PlayViewHolder mViewHolder;
	private TextView startText, endText;
	private boolean isPlaySeekBar = false;
	private String videotime;
	/**
	 * Scratch fields that showTime re-parses from videotime on every call and then carries into,
	 * so they hold nothing between calls.
	 */
	private int old_secs, old_mins, old_hours, old_days;
	private int old_months, old_years;
	private BridgeService mBridgeService;
	private LinearLayout control;
	private RelativeLayout timeshow;
	/**
	 * receiveSize is the played position, summed from frame lengths and reset by seeking or
	 * switching files; totalSize comes from the Intent (-1 when absent) or the list entry, and is
	 * both the seek bar maximum and the end-of-play target.
	 */
	private int receiveSize = 0, totalSize = 0;
	private Bitmap m_bmpVideo = null;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private PlayViewImageHolder mPlayViewImageHolder;
	private String cameraName;
	private TextView cameraname;
	private RelativeLayout topllt;
	private RelativeLayout bomllt;
	private RelativeLayout playllt;
	private ImageView backView;
	/**
	 * Index into arrayList of the file being played; btn_up increments it and btn_next decrements
	 * it.
	 */
	private int position;
	private Button btnPlay, nextButton, upButton;
	/**
	 * Drives the play button icon and the next PausePlayBack argument: true makes the next tap
	 * send 0, false makes it send 1.
	 */
	private boolean isPlaying = false;
	private int MINLEN = 100;
	private int MINHEIGHT = 20;
	private int wid;
	private int hei;
	private TextView tv_back;
	/**
	 * ARGB colors: portrait uses an opaque light grey, while the landscape value has zero alpha,
	 * so the play area becomes transparent.
	 */
	private int DEFAULT_BG_COLOR = 0xfff3f3f3;
	private int DEFAULT_LANDBG_COLOR = 0x00ffffff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the holder setup and findView, which read strDID, videotime and
		// totalSize from the fields filled here.
		getDataFromOther();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_playback);
		MyApplication.getInstance().addActivity(this);
		color = this.getResources().getColor(R.color.color_startcode_bg);
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		applySelectedColor();
		// A 1080 by 1920 display gives 360 and 480.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight() / 4;
		FragmentManager fm = getFragmentManager();
		mVideoFragment = (PlayVideoFragment) fm
				.findFragmentById(R.id.videoFragment);
		mPlayVideoImageFragment = (PlayVideoImageFragment) fm
				.findFragmentById(R.id.videoFragmentimage);
		// Zero means no frame time has been seen yet; CallBack_PlaybackVideoData seeds it from the
		// first qualifying frame.
		firstTime=0;
		mViewHolder = new PlayViewHolder(this);
		if (mViewHolder != null) {
			mViewHolder.onReLayout();
			mViewHolder.setCameraId(strDID);
		}

		setClickListener(R.id.imageFullScreen, this);
		setClickListener(R.id.imageFullScreenimage, this);
		mVideoFragment.setCameraId(strDID);
		// The player reads from this buffer, so both must exist before StartAudio clears and
		// starts them.
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);
		findView();
		setListener();
		StartAudio();
		// Binding comes last because playback is requested only in onServiceConnected, after the
		// views and audio path exist.
		Intent startIntent = new Intent(this, BridgeService.class);
		bindService(startIntent, mConn,
				Context.BIND_AUTO_CREATE);
	}

	private void setListener() {
		// Seeking takes two steps: touching the bar stops native playback, and releasing it
		// restarts playback 500 ms later from the chosen position.
		playSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int progress = seekBar.getProgress();
						// The released position becomes both the played and the buffered count,
						// and later frame sizes add on from there; releasing at 250000 shows 250
						// in startText.
						receiveSize = progress;
						cacheReceive = progress;
						startText.setText("" + receiveSize / 1000);
						playSeekBar.setSecondaryProgress(cacheReceive);
						setHandler.sendEmptyMessageDelayed(1, 500);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						setHandler.sendEmptyMessage(2);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Secondary progress is clamped so it never exceeds totalSize.
						if (cacheReceive < totalSize) {
							playSeekBar.setSecondaryProgress(cacheReceive);
						} else {
							playSeekBar.setSecondaryProgress(totalSize);
						}
					}
				});
	}

	/**
	 * Created on the activity's thread, so these steps run on the UI thread's looper even when
	 * posted from callbacks.
	 */
	private Handler setHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String url = "livestream.cgi?streamid=4&filename=%s&offset=%d&loginuse=%s&loginpas=%s&user=%s&pwd=%s&";
				String urlFinal = String.format(url, strFilePath, receiveSize,
						strUser, strPwd, strUser, strPwd);
				 // Restarts the file at the offset chosen on the seek bar, then resets the play
				 // flag and icon to the play state.
				 NativeCaller.StartPlayBack(strDID, strFilePath,
				 receiveSize, 0);
				playSeekBar.setProgress(receiveSize);
				isPlaying = false;
				btnPlay.setBackgroundResource(R.drawable.video_play_play_selector);
				break;
			case 2:
				// Drops video messages already queued so nothing from before the seek is drawn;
				// the stop call runs on a worker thread so the UI thread does not wait on it.
				mHandler.removeCallbacksAndMessages(null);
				mVideoFragment.setViewVisible(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						NativeCaller.StopPlayBack(strDID);
					}
				}).start();
				break;
			// Posted when a frame arrives with FrameType 100; shows over_time and leaves.
			case 3:
				Toast.makeText(PlayBackActivity.this, R.string.over_time, Toast.LENGTH_SHORT)
						.show();
				exit();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(R.drawable.app_title_background);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			playllt.setBackgroundColor(DEFAULT_BG_COLOR);
			applySelectedColor();
		} else {
			mTintManager.setStatusBarTintEnabled(false);
			mTintManager.setNavigationBarTintEnabled(false);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applySelectedColor();
			applyLandSelectedColor();
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(R.drawable.carema_play_land_top);
		}
		mViewHolder.onReLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_BACK:
			exit();
			ret = true;
			break;
		}
		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Audio stops on this thread; native stop and clearing of pending video messages run on a
	 * worker thread, and finish does not wait for it.
	 */
	private void exit() {
		LogTools.LogWe("exit 1");
		firstTime=0;
		StopAudio();
		new Thread(new Runnable() {

			@Override
			public void run() {
				NativeCaller.StopPlayBack(strDID);
				mHandler.removeCallbacksAndMessages(null);
			}
		}).start();
		LogTools.LogWe("exit 2");
		finish();
	}

	/**
	 * Gets a message for every queued audio frame and, from the video path, for every video frame,
	 * so receiveSize advances with both. Audio messages carry no time, which reads as 0 and fails
	 * the time > 0 check, leaving the clock text alone.
	 */
	private Handler audioHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int oneFramesize = b.getInt("oneFramesize");
			int time = b.getInt("time");
			receiveSize += oneFramesize;
			playSeekBar.setProgress(receiveSize);
			startText.setText("" + receiveSize / 1000);
			LogTools.e("time***" + time + "firstTime***"
					+ firstTime + "sutime***"
					+ showTime(time - firstTime));
			// The clock changes only once firstTime is known and the frame is later than it;
			// remove_num, shared with mHandler, counts down from 10 to 0, so eleven such frames
			// pass before the text first changes.
			if (time > 0 && (time - firstTime) > 0 && firstTime > 0) {
				if (remove_num < 0) {
					showtftime.setText(showTime(time - firstTime));
				} else {
					remove_num--;
				}
			}
			// Only an exact match with totalSize ends playback here.
			if (receiveSize == totalSize) {
				LogTools.LogWe("play over");
				Toast.makeText(PlayBackActivity.this, R.string.over_time, Toast.LENGTH_SHORT)
						.show();
				exit();

			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getX() <= 120 && event.getY() <= 70) {

			exit();
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (isPlaySeekBar) {
					isPlaySeekBar = false;
					playSeekBar.setVisibility(View.GONE);
					control.setVisibility(View.GONE);
					timeshow.setVisibility(View.GONE);
				} else {
					isPlaySeekBar = true;
					playSeekBar.setVisibility(View.VISIBLE);
					control.setVisibility(View.VISIBLE);
					timeshow.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		return false;
	}

	/**
	 * totalSize defaults to -1 and position to 0 when their extras are missing; arrayList is the
	 * list the up and next buttons walk.
	 */
	private void getDataFromOther() {
		Intent intent = getIntent();
		strDID = intent.getStringExtra("did");
		strFilePath = intent.getStringExtra("filepath");
		videotime = intent.getStringExtra("videotime");
		totalSize = intent.getIntExtra("size", -1);
		strUser = intent.getStringExtra("camera_user");
		strPwd = intent.getStringExtra("camera_pwd");
		cameraName = intent.getStringExtra("camera_name");
		arrayList = (ArrayList<PlayBackBean>) intent
				.getSerializableExtra("arrayList");
		position = intent.getIntExtra("position", 0);
	}

	/**
	 * Cuts the string at fixed positions into groups of 4, 2, 2, 2, 2 and 2 characters, so
	 * YYYYMMDDhhmmss becomes YYYY-MM-DD hh:mm:ss; input shorter than 14 characters makes substring
	 * throw.
	 */
	private String getTime(String videotime2) {
		String mess = videotime2.substring(0, 4);
		String mes = videotime2.substring(4, 6);
		String me = videotime2.substring(6, 8);
		String hou = videotime2.substring(8, 10);
		String min = videotime2.substring(10, 12);
		String miao = videotime2.substring(12, 14);
		return mess + "-" + mes + "-" + me + " " + hou + ":" + min + ":"
				+ miao;
	}

	/**
	 * Fills the start time, size labels and camera name, and applies the theme for the current
	 * orientation. endText shows totalSize / 1000, so 1500000 shows 1500.
	 */
	private void findView() {
		control = (LinearLayout) findViewById(R.id.control);
		timeshow = (RelativeLayout) findViewById(R.id.showtime);
		playSeekBar = (SeekBar) findViewById(R.id.playback_seekbar);
		showtftime = (TextView) findViewById(R.id.showvideotimetf);
		showtftime.setText(getTime(videotime));
		playSeekBar.setMax(totalSize);
		startText = (TextView) findViewById(R.id.startsize);
		startText.setText("0");
		endText = (TextView) findViewById(R.id.endsize);
		endText.setText("" + totalSize / 1000);
		cameraname = (TextView) findViewById(R.id.cameraname);
		cameraname.setText(cameraName);
		topllt = (RelativeLayout) findViewById(R.id.llt_top);
		bomllt = (RelativeLayout) findViewById(R.id.bottom);
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		upButton = (Button) findViewById(R.id.btn_up);
		upButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		btnPlay = (Button) findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		playllt = (RelativeLayout) findViewById(R.id.play);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(R.drawable.carema_play_land_top);
			applyLandSelectedColor();
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);

		} else {
			applySelectedColor();
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(R.drawable.app_title_background);
			playllt.setBackgroundColor(DEFAULT_BG_COLOR);
		}
	}

	/**
	 * Counts buffered data: each reported length goes to cacheHandler, which adds it to
	 * cacheReceive on the UI thread for the seek bar's secondary progress.
	 */
	public void CallBackOriFramLen(String did, int originframelen) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("oneFramesize", originframelen);
		msg.setData(b);
		cacheHandler.sendMessage(msg);
	}

	/**
	 * cacheReceive is the amount reported received, ahead of receiveSize; firstTime is the current
	 * file's first frame time, the zero point for the clock.
	 */
	private int cacheReceive = 0;
	private int firstTime = 0;

	private Handler cacheHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			int oneFramesize = b.getInt("oneFramesize");
			cacheReceive += oneFramesize;
		}
	};

	/**
	 * Routes each frame by type: FrameType 100 ends playback, h264Data 0 with FrameType 6 is
	 * audio, and any other frame goes to mHandler for display. A companion message to audioHandler
	 * lets its size count toward progress.
	 */
	public void CallBack_PlaybackVideoData(String did, byte[] bVideoData,
			int h264Data, int nLen, int nWidth, int nHeight, int time,
			int Streamid, int FrameType, int orifrelen) {
		LogTools.e("playback  len:" + nLen + " width:" + nWidth + " height:"
				+ nHeight + ",264data:" + h264Data + "time " + time
				+ " FrameType " + FrameType);
		if (FrameType == 100) {
			setHandler.sendEmptyMessage(3);
		} else {
			// firstTime is seeded only by non-audio frames, and only by the first one whose time
			// is not 30; it then stays set until exit or playNextFile clears it.
			if (FrameType != 6) {
				if (nWidth > 0 && nHeight > 0) {
					if (firstTime == 0&& time!=30) {
						firstTime = time;
					}
				}
				if (h264Data != 1) {
					if (firstTime == 0&& time!=30) {
						firstTime = time;
					}
				}
			}
			if (h264Data == 0 && FrameType == 6) {
				// Audio is queued only while the player runs; otherwise the chunk is dropped and
				// its size is not added to receiveSize.
				if (audioPlayer.isAudioPlaying()) {
					CustomBufferHead mCustomHead = new CustomBufferHead();
					CustomBufferData mCustomData = new CustomBufferData();
					mCustomHead.length = nLen;
					mCustomHead.startcode = AUDIO_BUFFER_START_CODE;
					mCustomData.head = mCustomHead;
					mCustomData.data = bVideoData;
					AudioBuffer.addData(mCustomData);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("oneFramesize", orifrelen);
					msg.setData(b);
					audioHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("height", nHeight);
				b.putInt("width", nWidth);
				b.putInt("len", nLen);
				b.putInt("time", time);
				b.putInt("oneFramesize", orifrelen);
				msg.obj = bVideoData;
				msg.setData(b);
				// what 1 hands the bytes to the video fragment; any other h264Data value uses what
				// 2, which decodes them as a bitmap.
				if (h264Data == 1) {
					msg.what = 1;
				} else {
					msg.what = 2;
				}
				Message m = new Message();
				Bundle data = new Bundle();
				data.putInt("oneFramesize", orifrelen);
				data.putInt("time", time);
				m.setData(data);
				audioHandler.sendMessage(m);
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Draws one frame per message on the UI thread and updates the clock the same way audioHandler
	 * does.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The image holder is created on the first frame and re-laid out on every frame.
			if (null == mPlayViewImageHolder) {
				mPlayViewImageHolder = new PlayViewImageHolder(
						PlayBackActivity.this);
			}

			if (mPlayViewImageHolder != null) {
				mPlayViewImageHolder.onReLayout();
			}
			Bundle b = msg.getData();
			m_videodata = (byte[]) msg.obj;
			int nWidth = b.getInt("width");
			int nHeight = b.getInt("height");
			m_nVideoDataLen = b.getInt("len");
			int time = b.getInt("time");
			b.getInt("oneFramesize");
			if (time > 0 && (time - firstTime) > 0 && firstTime > 0) {
				if (remove_num < 0) {
					showtftime.setText(showTime(time - firstTime));
				} else {
					remove_num--;
				}
			}
			// The length given to the video fragment is width × height × 3 / 2, so 640 by 480
			// gives 460800, not the len that arrived with the frame.
			int nVideoDataLen = nWidth * nHeight * 3 / 2;
			switch (msg.what) {
			case 1:
				// Hides the image path and shows the video fragment before drawing.
				mPlayVideoImageFragment.setViewVisible(false);
				mPlayViewImageHolder.hideImageView();
				mVideoFragment.setViewVisible(true);
				PPPManager.VideoFrame mVideoFrame = new PPPManager.VideoFrame();
				mVideoFrame.videoBuffer = m_videodata;
				mVideoFrame.width = nWidth;
				mVideoFrame.height = nHeight;
				mVideoFrame.h264Data = 1;
				mVideoFrame.length = nVideoDataLen;
				mVideoFrame.sampleTime = time;
				mVideoFragment.displayVideoFrame(mVideoFrame);
				break;
			case 2:
				mVideoFragment.setViewVisible(false);
				mPlayVideoImageFragment.setViewVisible(true);
				// decodeByteArray returns null for bytes it cannot decode, and then nothing is
				// drawn.
				Bitmap bmp = BitmapFactory.decodeByteArray(m_videodata, 0,
						m_nVideoDataLen);
				Log.i("info", "bmp:" + bmp);
				if (bmp != null) {
					int m_View_Width = getWindowManager().getDefaultDisplay()
							.getWidth();
					int m_View_Height = getWindowManager().getDefaultDisplay()
							.getHeight();
					// Portrait scales to the screen width with a 4:3 height, so 1080 wide gives
					// 810; landscape fills the whole display.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						m_bmpVideo = Bitmap.createScaledBitmap(bmp,
								m_View_Width, m_View_Width * 3 / 4, true);
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						m_bmpVideo = Bitmap.createScaledBitmap(bmp,
								m_View_Width, m_View_Height, true);
					}
					mPlayVideoImageFragment.displayVideoBitmap(m_bmpVideo);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * On connect, the activity registers with the service for playback callbacks and then starts
	 * the file from offset 0; a disconnect does nothing.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			Log.d("tag", "playback serviceconnnect");
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.getPlayBackVideo(PlayBackActivity.this);
			NativeCaller.StartPlayBack(strDID, strFilePath, 0, 0);
			Log.d("tag", "onServiceConnected()");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StopAudio();
		new Thread(new Runnable() {

			@Override
			public void run() {
				NativeCaller.StopPlayBack(strDID);
			}
		}).start();
		unbindService(mConn);
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("PlayBackActivity");
		}
		Log.d("tag", "PlayBackActivity  onDestroy()");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			// In landscape, back leaves fullscreen instead of closing; tv_back below behaves the
			// same.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onOptionsFullScreen();
			} else {
				exit();
			}
			break;
		case R.id.tv_back:
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onOptionsFullScreen();
			} else {
				exit();
			}
			break;
		case R.id.btn_up:
			// Moves forward through arrayList until the last index, then shows a toast instead.
			if(position < (arrayList.size()-1)){
				playNextFile(++position);
			}else{
				showToast(R.string.playvideo_no_next);
			}
			
			break;
		case R.id.btn_play:
			// Switches between pausing and resuming native playback and swaps the button icon to
			// match.
			if (isPlaying) {
				isPlaying = false;
				NativeCaller.PausePlayBack(strDID, 0);
				btnPlay.setBackgroundResource(R.drawable.video_play_play_selector);
			}else{
				isPlaying = true;
				NativeCaller.PausePlayBack(strDID, 1);
				btnPlay.setBackgroundResource(R.drawable.video_play_pause_selector);
			}
			break;

		case R.id.btn_next:
			// Moves back through arrayList until index 0, then shows a toast instead.
			if(position>0){
				playNextFile(--position);
			}else{
				showToast(R.string.playvideo_no_nextone);
			}
			break;
		case R.id.imageFullScreen:
			onOptionsFullScreen();
			break;
		case R.id.imageFullScreenimage:
			ImageFullScreen();
			break;
		default:
			break;
		}

	}

	/**
	 * Switches to another list entry without leaving the activity: stop the current file, load the
	 * new path, size and start time, reset the counters, then start at offset 0. The entry's path
	 * must begin with its 14-character timestamp, because videotime is cut from it.
	 */
	private void playNextFile(int pos) {

		mVideoFragment.setViewVisible(false);
		firstTime=0;
		NativeCaller.StopPlayBack(strDID);
		// Clearing both queues keeps frames and sizes from the old file out of the new file's
		// counters and display.
		mHandler.removeCallbacksAndMessages(null);
		audioHandler.removeCallbacksAndMessages(null);
		PlayBackBean bean = arrayList.get(pos);
		strFilePath = bean.getPath();
		videotime = bean.getPath().substring(0, 14);
		totalSize = bean.getSize();
		playSeekBar.setMax(totalSize);
		startText.setText("");
		endText.setText("" + totalSize / 1000);
		showtftime.setText(getTime(videotime));
		receiveSize = 0;
		cacheReceive = 0;
		firstTime = 0;
		NativeCaller.StartPlayBack(strDID, strFilePath, 0, 0);
		LogTools.LogWe("strFilePath"+strFilePath+"********"+position);
	}

	/**
	 * On a tablet the holder switches layout itself. On a phone the requested orientation flips:
	 * leaving landscape clears the fullscreen flag, and entering landscape sets it.
	 */
	protected void onOptionsFullScreen() {
		if (AndroidUtils.isPad(this)) {
			mViewHolder.switchFullScreen();
		} else {

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.i("info", "横屏切换");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attrs);
				full(false);
				backView.setVisibility(View.VISIBLE);
				topllt.setBackgroundResource(R.drawable.carema_play_land_top);
				mTintManager.setStatusBarTintEnabled(true);
				mTintManager.setNavigationBarTintEnabled(true);
				playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
				btnPlay.setFitsSystemWindows(true);
				applySelectedColor();
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Log.i("info", "竖屏切换");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				full(true);
				backView.setVisibility(View.VISIBLE);
				topllt.setBackgroundResource(R.drawable.app_title_background);
				mTintManager.setStatusBarTintEnabled(false);
				mTintManager.setNavigationBarTintEnabled(false);
				playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
				applyLandSelectedColor();
			}
			mViewHolder.onReLayout();
		}
	}

	/**
	 * Same orientation flip as the phone branch of onOptionsFullScreen, for the image fragment's
	 * button; the image holder is re-laid out only after a frame has created it.
	 */
	protected void ImageFullScreen() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "横屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			full(false);
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(R.drawable.carema_play_land_top);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applySelectedColor();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "竖屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full(true);
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(R.drawable.app_title_background);
			mTintManager.setStatusBarTintEnabled(false);
			mTintManager.setNavigationBarTintEnabled(false);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applyLandSelectedColor();
		}

		if (null != mPlayViewImageHolder) {
			mPlayViewImageHolder.onReLayout();
		}
	}

	/**
	 * FLAG_LAYOUT_NO_LIMITS is added and cleared together with FLAG_FULLSCREEN, so in fullscreen
	 * the window may extend under the system bars.
	 */
	private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Both are set in onCreate, so the tint methods below depend on onCreate having run; color is
	 * the portrait tint.
	 */
	private SystemBarTintManager mTintManager;
	private int color;

	private void applySelectedColor() {
		mTintManager.setTintColor(color);
	}

	private void applyLandSelectedColor() {
		// A tint of 0 has zero alpha, so the bars are left transparent in landscape.
		mTintManager.setTintColor(0);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring state reapplies the portrait tint.
		applySelectedColor();
	}

	/**
	 * The gesture and touch callbacks exist to satisfy the interfaces; each reports the event as
	 * not handled.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		return false;
	}

	public static void sendPtzControl(int ptzCommand) {

	}

	public void onVideoViewTaped() {
		// In landscape, the top and bottom bars toggle together based on the top bar's visibility;
		// in portrait, mViewHolder handles the tap.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (topllt.getVisibility() == View.GONE) {
				topllt.setVisibility(View.VISIBLE);
				bomllt.setVisibility(View.VISIBLE);
			} else {
				topllt.setVisibility(View.GONE);
				bomllt.setVisibility(View.GONE);
			}
		} else {
			mViewHolder.onVideoViewTaped();
		}

	}

	public String getCameraId() {
		return strDID;
	}

	/**
	 * Adds elapsed seconds to the start time in videotime and formats the result like getTime.
	 * Carries run from seconds to minutes to hours, and at most one day is carried.
	 */
	private String showTime(int sumpastTime) {
		String year = videotime.substring(0, 4);
		String month = videotime.substring(4, 6);
		String day = videotime.substring(6, 8);
		String hour = videotime.substring(8, 10);
		String min = videotime.substring(10, 12);
		String sec = videotime.substring(12, 14);
		old_secs = Integer.parseInt(sec);
		old_mins = Integer.parseInt(min);
		old_hours = Integer.parseInt(hour);
		old_days = Integer.parseInt(day);
		old_months = Integer.parseInt(month);
		old_years = Integer.parseInt(year);

		// 3725 seconds splits into 1 hour, 2 minutes and 5 seconds.
		int new_second = sumpastTime % 60;
		int new_minute = sumpastTime / 60 % 60;
		int new_hour = sumpastTime / 3600;

		String strSecond, strMinute, strHour;

		// With 50 start seconds and 15 new seconds the sum is 65, which gives "05" and one extra
		// minute for the step below.
		if (old_secs + new_second < 10) {
			strSecond = "0" + (old_secs + new_second);
		} else {

			if (old_secs + new_second >= 60) {

				if ((old_secs + new_second - 60) >= 10) {
					strSecond = "" + (old_secs + new_second - 60);
				} else {
					strSecond = "0" + (old_secs + new_second - 60);
				}
				old_mins += 1;
			} else {
				strSecond = "" + (old_secs + new_second);
			}
		}

		// old_mins already includes any carry from seconds; a sum of 60 or more wraps and adds one
		// hour.
		if (old_mins + new_minute < 10) {
			strMinute = "0" + (old_mins + new_minute);
		} else {

			if (old_mins + new_minute >= 60) {

				if ((old_mins + new_minute - 60) >= 10) {
					strMinute = "" + (old_mins + new_minute - 60);
				} else {
					strMinute = "0" + (old_mins + new_minute - 60);
				}
				old_hours += 1;
			} else {
				strMinute = "" + (old_mins + new_minute);
			}
		}

		if (old_hours + new_hour < 10) {
			strHour = "0" + (old_hours + new_hour);
		} else {

			// When the day rolls over the hour wraps past midnight. The day is advanced by the
			// month's length, with February checked through isLeapYear.
			if (old_hours + new_hour >= 24) {

				strHour = (old_hours + new_hour - 24 < 10 ? "0" : "")
						+ (old_hours + new_hour - 24);
				// Only the rollover from month 12 to 13 changes the year, and the month then wraps
				// to 1.
				if (old_months == 1 || old_months == 3 || old_months == 5
						|| old_months == 7 || old_months == 8
						|| old_months == 10 || old_months == 12) {
					if (old_days == 31) {
						old_months += 1;
						old_days = 1;
						if (old_months == 13) {
							old_months = 1;
							year = "" + (old_years + 1);
						}
					} else {
						old_days += 1;
					}
				} else if (old_months == 4 || old_months == 6
						|| old_months == 9 || old_months == 11) {
					if (old_days == 30) {
						old_months += 1;
						old_days = 1;
					} else {
						old_days += 1;
					}
				} else {
					boolean isLeap = false;

					// February's length comes from isLeapYear applied to the start date, which
					// only its year decides.
					isLeap = isLeapYear(year + "-" + month + "-" + day);

					if (isLeap) {
						if (old_days == 29) {
							old_days = 1;
							old_months += 1;
						} else {
							old_days += 1;
						}
					} else {
						if (old_days == 28) {
							old_months += 1;
							old_days = 1;
						} else {
							old_days += 1;
						}
					}
				}
			} else {
				strHour = "" + (old_hours + new_hour);
			}
		}

		return year + "-" + (old_months < 10 ? "0" + old_months : old_months)
				+ "-" + (old_days < 10 ? "0" + old_days : old_days) + " "
				+ strHour + ":" + strMinute + ":" + strSecond;
	}

	/**
	 * Parsing with a ParsePosition returns null on a mismatch instead of throwing.
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	public static boolean isLeapYear(String date) {

		/**
		 * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
		 * 3.能被4整除同时能被100整除则不是闰年
		 */

		Date d = strToDate(date);

		GregorianCalendar gc = (GregorianCalendar) Calendar
				.getInstance();

		gc.setTime(d);
		int year = gc.get(Calendar.YEAR);
		// A year of 2000 passes the 400 test; 1900 is divisible by 4 and by 100, so it returns
		// false.
		if ((year % 400) == 0)
			return true;
		else if ((year % 4) == 0) {
			if ((year % 100) == 0)
				return false;
			else
				return true;
		} else
			return false;
	}

	/**
	 * Acts only on message type 0 with param 11. Removing any pending restart first means a burst
	 * of these notices yields one restart, and that restart resumes at receiveSize rather than at
	 * the beginning.
	 */
	public void setPPPPMsgNotifyData(String did, int msgType, int param) {
		LogTools.logW("状态返回"+"setPPPPMsgNotifyData---did:"+did+","+"type:"+""+msgType+" param:"+param);
		if(msgType==0){
			if(param==11){
				p2pHandler.removeMessages(1);
				p2pHandler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Stops and restarts native playback at the current position, on the UI thread.
	 */
	private Handler p2pHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				NativeCaller.StopPlayBack(strDID);
				NativeCaller.StartPlayBack(strDID, strFilePath,
				receiveSize, 0);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Countdown of clock updates to skip, set only here.
	 */
	private int remove_num = 10;
	private ArrayList<PlayBackBean> arrayList;
	/**
	 * The player reads queued audio chunks from this buffer; both objects are created in onCreate.
	 */
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	/**
	 * Leftover audio is cleared before the player starts; start and stop both lock the activity,
	 * so they cannot interleave.
	 */
	private void StartAudio() {
		synchronized (this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
		}
	}

	/**
	 * The player stops first, then the buffer is emptied, so nothing is read from a buffer being
	 * cleared.
	 */
	private void StopAudio() {
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
		}
	}
	
}

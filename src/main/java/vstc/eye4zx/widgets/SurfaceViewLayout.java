/*
 * Video player frame that stacks a SurfaceView, a black cover image, a centered spinner and an
 * inflated bottom control bar. It forwards touches, button clicks, surface lifecycle events and
 * the final seek position to a MediaPlayViewCallBack. The callback must be set before any touch or
 * surface event arrives. setSeekBarMax must run before setTitleTime so the units-per-second ratio
 * can be computed. Seek bar events become handler messages that turn a progress value into a clock
 * time counted from the file's start, and the date moves to the next day once the hour reaches 24.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

public class SurfaceViewLayout extends FrameLayout {
	// 播放或暂停按钮
	private ImageView mPlayPause;

	// 全屏按钮
	private ImageView mPlayFullScreen;

	private TextView mediaplay_starttime, mediaplay_titletime, mediaplay_timeprogress_textview;

	private LinearLayout mediaplay_timeprogress_layout;

	private ProgressBar mProgressBar;

	private SeekBar mSeekBar;

	private RelativeLayout mRelativeLayoutBottom;

	private SurfaceView mSurfaceView;

	private ImageView mImageViewBack;

	private MediaPlayViewCallBack mMediaPlayViewCallBack;

	/**
	 * Message codes for updateTimeHandler: touch began, progress moved, touch ended.
	 */
	private static final int START_STARCK = 1;
	private static final int STARCKING = 2;
	private static final int STOP_STARCK = 3;

	/**
	 * True from a touch start until the delayed stop message runs. While set, setSeekBar ignores
	 * playback updates, and progress changes update the floating timestamp instead of the
	 * start-time label.
	 */
	private boolean isStarck = false;

	private Context mContext;

	private boolean isPlaying = false;

	private String totalTime;

	/**
	 * fileTime is the start string from setTitleTime, read by substrings as year (0-4), month
	 * (4-6), day (6-8), hour, minute and second. fileYMD is the date being shown: either
	 * oldFileYMD or the next-day changeFileYMD.
	 */
	private String fileYMD, fileTime;

	/**
	 * Seconds from midnight to the file start; for example, 13:05:09 gives 47109.
	 */
	private int fileTotalSize;

	/**
	 * Clip length in seconds, parsed from the mm:ss total time.
	 */
	private int timeTotalSize;

	private int mMaxProgress;

	/**
	 * Seek bar units per second of playback, computed as mMaxProgress / timeTotalSize with integer
	 * division. It stays 0 until set, and the handler drops messages while it is 0.
	 */
	private int value;

	private String changeFileYMD;

	private String oldFileYMD;

	/**
	 * Cleared by setTitleTime. Set once the next-day date has been computed for the current file.
	 */
	private boolean changeTimeCalendar = false;

	private static final String TAG = "SurfaceViewLayout";

	private Calendar calendar;

	public SurfaceViewLayout(Context context) {
		super(context);
		this.mContext = context;

		init();
		initValue();
	}

	public SurfaceViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		init();
		initValue();
	}

	private void init() {

		calendar = Calendar.getInstance();

		// 视频播放界面
		mSurfaceView = new SurfaceView(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mSurfaceView.setLayoutParams(layoutParams);

		addView(mSurfaceView);

		// Toggles the bottom bar and reports the new visibility to the callback. Returning false
		// leaves the event unconsumed.
		mSurfaceView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mRelativeLayoutBottom.getVisibility() == View.VISIBLE) {
					mRelativeLayoutBottom.setVisibility(View.GONE);
					mMediaPlayViewCallBack.backIsVisi(false);
				} else {
					mRelativeLayoutBottom.setVisibility(View.VISIBLE);
					mMediaPlayViewCallBack.backIsVisi(true);
				}
				return false;
			}
		});

		// 播放界面的背景图
		mImageViewBack = new ImageView(mContext);
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mImageViewBack.setLayoutParams(layoutParams2);
		addView(mImageViewBack);
		// The cover stays hidden until setRelativeLayoutBottomColor(true).
		mImageViewBack.setBackgroundColor(Color.BLACK);
		mImageViewBack.setVisibility(View.GONE);

		// 加载框
		mProgressBar = new ProgressBar(mContext);
		// Default indeterminate spinner style; hidden until setProgressBar(true).
		mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
		LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mProgressBar.setLayoutParams(layoutParams3);
		addView(mProgressBar);
		mProgressBar.setVisibility(GONE);

		// 下方布局
		RelativeLayout mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.mediaplayer_bottom, null);
		// Added last with default FrameLayout params, so the control bar draws above the surface,
		// cover and spinner.
		addView(mView);
		mRelativeLayoutBottom = (RelativeLayout) mView.findViewById(R.id.mediaplaybottom_relative);

		mediaplay_starttime = (TextView) mView.findViewById(R.id.mediaplay_starttime);
		mediaplay_titletime = (TextView) mView.findViewById(R.id.mediaplay_titletime);
		mediaplay_timeprogress_layout = (LinearLayout) mView.findViewById(R.id.mediaplay_timeprogress_layout);
		// The timestamp overlay is hidden until a drag starts.
		mediaplay_timeprogress_layout.setVisibility(View.GONE);
		mediaplay_timeprogress_textview = (TextView) mView.findViewById(R.id.mediaplay_timeprogress_textview);

		// 播放暂停按钮
		mPlayPause = (ImageView) mView.findViewById(R.id.mediaplay_pause);
		mPlayPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaPlayViewCallBack.backPauseBtn();
			}
		});

		// 全屏按钮
		mPlayFullScreen = (ImageView) mView.findViewById(R.id.mediaplay_FullScreen);
		mPlayFullScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaPlayViewCallBack.backFullScress();
			}
		});

		// 进度条
		mSeekBar = (SeekBar) mView.findViewById(R.id.mediaplay_seekbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("time", seekBar.getProgress());
				msg.setData(bundle);
				msg.what = STOP_STARCK;

				// The stop message is delayed 1000 ms, so the overlay stays visible for a second
				// after release.
				updateTimeHandler.sendMessageDelayed(msg, 1000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("time", seekBar.getProgress());
				msg.setData(bundle);
				msg.what = START_STARCK;

				// Drops a pending stop left by an earlier release. That earlier seek is then never
				// reported, and isStarck stays true.
				updateTimeHandler.removeMessages(STOP_STARCK);
				updateTimeHandler.sendMessage(msg);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Fires for user drags and for setSeekBar calls alike; fromUser is not checked, so
				// playback progress also refreshes mediaplay_starttime.
				Message msg = new Message();
				Bundle bundle = new Bundle();

				bundle.putInt("time", seekBar.getProgress());
				msg.setData(bundle);
				msg.what = STARCKING;
				updateTimeHandler.sendMessage(msg);
			}
		});

		setSurfaceView();
	}

	/**
	 * Runs on the Looper of the thread that built the view and converts seek bar units into a
	 * clock time. Example: with value 60, fileTotalSize 47109 and time 1200, progress is 20 s and
	 * curr is 47129. That gives h 13, m 5 and s 29, shown as 13:05:29.
	 */
	private Handler updateTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = msg.getData().getInt("time");

			// value 0 means no ratio has been computed yet. Returning here avoids dividing by
			// zero.
			if (value == 0) {
				return;
			}
			int progress = time / value;
			int curr = fileTotalSize + progress;

			int totalm = curr / 60;
			int h = totalm / 60;
			int m = totalm - h * 60;
			int s = curr % 60;

			String showh = h + "";

			// 如果小时超过24小时,则添加天数
			if (h >= 24) {
				// The next-day date is computed once per file and cached in changeFileYMD. Any
				// hour of 24 or more is shown with 24 subtracted.
				if (!changeTimeCalendar) {
					changeTimeCalendar = true;
					int y = Integer.parseInt(fileTime.substring(0, 4));
					int M = Integer.parseInt(fileTime.substring(4, 6));
					int d = Integer.parseInt(fileTime.substring(6, 8));
					// Calendar months are 0-based, hence M - 1. Adding one day rolls over month
					// and year ends; for example, the last day of a month becomes the 1st of the
					// next month.
					calendar.set(y, M - 1, d);
					calendar.add(Calendar.DAY_OF_MONTH, 1);

					int year = calendar.get(Calendar.YEAR);
					// 月份从0开始,所以加1
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DATE);

					String months = "" + month;

					// Pads the month and day to two digits so fileYMD keeps eight characters for
					// the substrings below.
					if (month >= 0 && month < 10) {
						months = "0" + month;
					}

					String days = "" + day;

					if (day >= 0 && day < 10) {
						days = "0" + day;
					}

					changeFileYMD = year + months + days;

					fileYMD = changeFileYMD;
					LogTools.e(TAG, "updateTimeHandler---2---changeFileYMD=" + changeFileYMD);

				} else {

					fileYMD = changeFileYMD;
				}
				// Shows the hour within the next day; for example, 25 becomes 01.
				h -= 24;
			} else {
				// Once the time falls back under 24 hours, the date reverts to the file's own
				// date.
				fileYMD = oldFileYMD;
			}

			if (h >= 0 && h < 10) {
				showh = "0" + h;
			}

			String showm = "" + m;

			if (m >= 0 && m < 10) {
				showm = "0" + m;
			}

			String shows = "" + s;
			if (s >= 0 && s < 10) {
				shows = "0" + s;
			}

			switch (msg.what) {
			case START_STARCK:
				// Marks the drag as active and shows the full date-time overlay.
				isStarck = true;

				mediaplay_timeprogress_layout.setVisibility(View.VISIBLE);
				mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4) + "-" + fileYMD.substring(4, 6) + "-"
						+ fileYMD.substring(6, 8) + " " + showh + ":" + showm + ":" + shows);

				break;

			case STARCKING:
				if (isStarck) {
					mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4) + "-" + fileYMD.substring(4, 6) + "-"
							+ fileYMD.substring(6, 8) + " " + showh + ":" + showm + ":" + shows);
				} else {
					// Outside a drag, progress changes update the elapsed-time label with the
					// clock time only.
					mediaplay_starttime.setText(showh + ":" + showm + ":" + shows);
				}

				break;

			case STOP_STARCK:

				// Reports the raw seek bar progress, not seconds, before clearing the drag state.
				mMediaPlayViewCallBack.backOnStopTrackingTouch(time);
				isStarck = false;
				mediaplay_timeprogress_layout.setVisibility(View.GONE);
				mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4) + "-" + fileYMD.substring(4, 6) + "-"
						+ fileYMD.substring(6, 8) + " " + showh + ":" + showm + ":" + shows);

				break;
			default:
				break;
			}

		};
	};

	private void setSurfaceView() {
		// 设置surfaceholder的类别
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 添加回调
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Surface lifecycle events go straight to the callback, so it must be set before
				// the surface is created.
				mMediaPlayViewCallBack.backSurfaceDestroyed();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mMediaPlayViewCallBack.backSurfaceCreated(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mMediaPlayViewCallBack.backSurfaceChanged();
			}
		});
	}

	private void initValue() {
		mSeekBar.setProgress(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Rounds to the nearest pixel; for example, 10 dp at density 1.5 gives 15.
	 */
	private static int dip2px(Context ctx, float dip) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Rounds to the nearest dp; for example, 15 px at density 1.5 gives 10.
	 */
	private static int px2dip(Context ctx, float px) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Formats seconds as mm:ss; for example, 125 gives 2 and 5, padded to 02:05. Minutes are not
	 * capped at 59.
	 */
	private String getTime(int time) {
		try {
			String m = time / 60 + ""; // 分
			m = appendStrs(m);

			String s = time % 60 + ""; // 秒
			s = appendStrs(s);

			return m + ":" + s;
		} catch (Exception e) {
		}

		return "00:00";
	}

	// 给前面添0
	private String appendStrs(String time) {
		if (time == null || time.trim().isEmpty()) {
			return "00";
		}

		if (time.length() == 2)
			return time;

		String numb = "00";

		// Left-pads with zeros up to two characters; for example, "7" becomes "0" + "7" = "07".
		numb = numb.substring(0, 2 - time.length()) + time;

		return numb;
	}

	public void setMediaPlayViewCallBack(MediaPlayViewCallBack mMediaPlayViewCallBack) {
		this.mMediaPlayViewCallBack = mMediaPlayViewCallBack;
	}

	/**
	 * 设置进度条最大值
	 */
	public void setSeekBarMax(int max) {
		// A max of 0 is ignored and the previous max is kept. Otherwise the secondary progress is
		// filled to max.
		if (max == 0)
			return;

		mSeekBar.setMax(max);
		mSeekBar.setSecondaryProgress(max);

		mMaxProgress = max;
	}

	/**
	 * 设置进度条进度
	 */
	public void setSeekBar(int arg) {

		// While the user drags, playback updates are skipped so the thumb does not jump under the
		// finger.
		if (isStarck)
			return;

		mSeekBar.setProgress(arg);

	}

	/**
	 * 设置标题界面上的时间
	 */
	public void setTitleTime(String startTime, String totalTime) {
		// Only ArithmeticException is caught. A malformed time string throws NumberFormatException
		// or StringIndexOutOfBoundsException to the caller.
		try {
			mediaplay_titletime.setText(totalTime);
			this.totalTime = totalTime;
			// 计算总时间
			int s = Integer.parseInt(this.totalTime.substring(3));// 秒
			int m = Integer.parseInt(this.totalTime.substring(0, 2));// 分
			timeTotalSize = m * 60 + s;

			if (timeTotalSize != 0) {
				// Integer division; for example, max 6000 over 100 s gives 60. If setSeekBarMax
				// has not run, mMaxProgress is 0 and value becomes 0.
				value = mMaxProgress / timeTotalSize;
			}

			fileTime = startTime;

			// 计算开始时间
			s = Integer.parseInt(fileTime.substring(12));// 秒
			m = Integer.parseInt(fileTime.substring(10, 12));// 分
			int h = Integer.parseInt(fileTime.substring(8, 10));// 小时
			fileTotalSize = h * 60 * 60 + m * 60 + s;

			// Date restored into fileYMD whenever the computed hour is under 24.
			oldFileYMD = fileTime.substring(0, 8);

			// Forces the next-day date to be recomputed for the new start time.
			changeTimeCalendar = false;

			LogTools.e(TAG, "setTitleTime---isPlaying=" + isPlaying);
			isPlaying = true;
			// The play icon marks the playing state, the same as setPlayOrPause(true).
			mPlayPause.setImageResource(R.drawable.ic_small_play);
		} catch (ArithmeticException e) {
		}

	}

	/**
	 * 设置播放或暂停
	 */
	public void setPlayOrPause(boolean arg) {
		LogTools.e(TAG, "setPlayOrPause---isPlaying=" + arg);
		if (arg) {
			mPlayPause.setImageResource(R.drawable.ic_small_play);
			isPlaying = true;
		} else {
			mPlayPause.setImageResource(R.drawable.ic_small_pause);
			isPlaying = false;
		}
	}

	/**
	 * 播放完成
	 */
	public void setPlayCompale() {
		LogTools.e(TAG, "setPlayCompale---isPlaying=" + isPlaying);
		mPlayPause.setImageResource(R.drawable.ic_small_pause);
		isPlaying = false;
		// Moves the thumb to the end. If the value changes, this fires onProgressChanged and
		// refreshes the start-time label.
		mSeekBar.setProgress(mMaxProgress);
	}

	/**
	 * 设置起始开始时间
	 */
	public void setStartTime(String starttime, String endtime) {

	}

	/**
	 * 设置播放器的显示
	 */
	public void setSurfaceVisible(boolean arg) {
		if (arg) {
			mSurfaceView.setVisibility(View.VISIBLE);
		} else {
			mSurfaceView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置播放器背景的显示
	 */
	public void setRelativeLayoutBottomColor(boolean arg) {
		if (arg) {
			mImageViewBack.setVisibility(View.VISIBLE);
		} else {
			mImageViewBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置加载框显示
	 */
	public void setProgressBar(boolean arg) {
		if (arg) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Implemented by the owner to act on control clicks, surface lifecycle events, bar visibility
	 * and the final seek position.
	 */
	public interface MediaPlayViewCallBack {

		void backPauseBtn();

		void backFullScress();

		void backSurfaceDestroyed();

		void backSurfaceCreated(SurfaceHolder holder);

		void backSurfaceChanged();

		void backIsVisi(boolean visi);

		void backOnProgressChanged();

		void backOnStartTrackingTouch();

		/**
		 * time is in seek bar units, not seconds.
		 */
		void backOnStopTrackingTouch(int time);
	}
}

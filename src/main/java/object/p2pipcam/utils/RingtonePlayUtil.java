/*
 * Ringtone player built around one shared static MediaPlayer, reached through a lazily created
 * singleton. playRingtone starts a new player for the given file unless one is already playing.
 * Type 0 also schedules a one-minute timer that releases the player. The public methods and the
 * timer task all synchronize on the instance, so stopping and starting cannot interleave.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RingtonePlayUtil {

	Context context;

	/**
	 * Static and public: release sets it to null, and setLoop or playRingtone creates it again.
	 */
	public static MediaPlayer media;

	static RingtonePlayUtil instance;

	// 构造函数 
	private RingtonePlayUtil(Context c) {
		context = c;
		media = new MediaPlayer();
	}

	public static RingtonePlayUtil getInstance(Context context) {
		if (instance == null) {
			// The first caller's context is kept and used for every later MediaPlayer.create.
			instance = new RingtonePlayUtil(context);
			return instance;
		} else {
			return instance;
		}
	}

	// 释放资源
	public synchronized void releasePlayRingtone() {
		try {
			
			if (media != null) {
				// After release the field is set to null, so the next play creates a fresh player.
				media.reset();
				media.release();
				media = null;
			}
		} catch (IllegalStateException ill) {
			
			ill.printStackTrace();
			
		}
	}

	public synchronized void setLoop(boolean loop) {
		// Creates an empty player only so the loop flag has a target; because that player is not
		// playing, the next playRingtone replaces it.
		if (media == null) {
			media = new MediaPlayer();
		}
		media.setLooping(loop);
	}

	// 播放铃声
	// type 为 0 或 1 时循环播放，为 0 时一分钟后停止
	public synchronized void playRingtone(String path, final int type) {

		// A null path does nothing.
		if (path != null) {

			Uri uri = Uri.fromFile(new File(path));
			// While a tone is playing, further calls are ignored, so a second ringtone cannot
			// interrupt the first.
			if (media == null || !media.isPlaying()) {
				// Cancelling the old timer and clearing timerTask stops a pending one-minute stop
				// from an earlier play from ending this one.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timerTask = null;
				if (media != null) {
					media.release();
				}
				media = MediaPlayer.create(context, uri);
				if (media == null) {
					// MediaPlayer.create returns null for a file it cannot play; the field is then
					// null and nothing plays.
					return;
				}

				// Types 0 and 1 loop, and any other value plays once; only type 0 is stopped after
				// a minute.
				if (type == 0 || type == 1) {
					if (type == 0) {
						startTimer();
						
					}
					media.setLooping(true);
				} else {
					media.setLooping(false);
				}

				media.start();
			}

		}

	}


	// 计时器，一分钟后停止播放
	private int oneMinute = 60000; // 1分钟

	Timer timer;

	TimerTask timerTask;

	private void startTimer() {
		timer = new Timer(true);
		timerTask = new task();
		timer.schedule(timerTask, oneMinute);
	}

	class task extends TimerTask {
		@Override
		public void run() {
			synchronized (RingtonePlayUtil.this) {
				// Comparing against the current task makes a timer that was replaced but still
				// fired do nothing.
				if (timerTask == this) {
					releasePlayRingtone();
				}
			}
		}
	};

	private void showMsg(String text, Context c) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

}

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

	public static MediaPlayer media;

	static RingtonePlayUtil instance;

	// 构造函数 
	private RingtonePlayUtil(Context c) {
		context = c;
		media = new MediaPlayer();
	}

	public static RingtonePlayUtil getInstance(Context context) {
		if (instance == null) {
			return new RingtonePlayUtil(context);
		} else {
			return instance;
		}
	}

	// 释放资源
	public void releasePlayRingtone() {
		try {
			
			if (media != null && media.isPlaying()) {
				media.reset();
				media.release();
				media = null;
			}
		} catch (IllegalStateException ill) {
			
			ill.printStackTrace();
			
		}
	}

	public void setLoop(boolean loop) {
		if (media == null) {
			media = new MediaPlayer();
		}
		media.setLooping(loop);
	}

	// 播放铃声
	// type 为 0 或 1 时循环播放，为 0 时一分钟后停止
	public void playRingtone(String path, final int type) {

		if (path != null) {

			Uri uri = Uri.fromFile(new File(path));
			if (media == null || !media.isPlaying()) {
				media = MediaPlayer.create(context, uri);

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

	private void startTimer() {
		timer = new Timer(true);
		timer.schedule(new task(), oneMinute);
	}

	class task extends TimerTask {
		@Override
		public void run() {
			releasePlayRingtone();
		}
	};

	private void showMsg(String text, Context c) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

}

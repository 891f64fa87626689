/*
 * Shared singleton that plays a sound resource through a SoundPool holding one stream at a time.
 * The sound plays at the current music-stream volume, and number is passed as SoundPool's loop
 * count. The pool is created on first use, dropped by releaseSound and recreated by the next
 * playSound, and stopSound stops the last stream started.
 */
package vstc.eye4zx.client.bean;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class LinkCameraSound {
	private LinkCameraSound() {

	}

	private SoundPool sp;
	private int playingId = -1;

	public static LinkCameraSound getInstance() {
		return LinkCameraSoundHolder.instance;
	}

	public void playSound(int soundID, final int number, Context con) {
		if (sp == null) {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		final float rawratio;
		// 获取AudioManager引用
		AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolum = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 返回当前AudioManager对象的音量值
		float audioCurrentVolum = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the device's music volume; for example, current 5 of max 15 gives
		// 0.333 for both channels.
		float audioRatio = audioCurrentVolum / audioMaxVolum;
		rawratio = audioRatio;
		final int id = sp.load(con, soundID, 1);
		// Playback waits for this callback because a sample can be played only after loading
		// completes; setting the listener again replaces the one from an earlier call.
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			// 当声音加载完成后执行
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// The stream id is kept so stopSound can stop this playback later.
				playingId = sp.play(id, rawratio, rawratio, 1, number, 1f);
			}
		});

	}

	public void stopSound() {
		if (sp != null) {
			if (playingId != -1) {
				sp.stop(playingId);
			}
		}
	}

	public void releaseSound() {
		if (sp != null) {
			sp.release();
			sp = null;
		}
	}

	/**
	 * The instance is created when this holder class is first loaded by getInstance, and class
	 * initialization makes that creation happen once.
	 */
	private static class LinkCameraSoundHolder {
		private static LinkCameraSound instance = new LinkCameraSound();
	}
}

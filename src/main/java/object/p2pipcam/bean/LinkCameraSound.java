/*
 * Plays a raw sound through a one-stream SoundPool owned by a holder-class singleton, at the media
 * stream's current volume. playSound loads the sound and starts it once loading completes.
 * stopSound stops the last started stream, and releaseSound frees the pool, which is rebuilt on
 * the next play.
 */
package object.p2pipcam.bean;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class LinkCameraSound {
	private SoundPool sp;
	private int playingId = -1;

	private LinkCameraSound() {
	}

	public static LinkCameraSound getInstance() {
		return LinkCameraSoundHolder.instance;
	}

	private static class LinkCameraSoundHolder {
		private static LinkCameraSound instance = new LinkCameraSound();
	}

	public void playSound(final int soundID, final int number, Context con) {
		if (sp == null) {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		AudioManager am = (AudioManager) con
				.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolum = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolum = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// For example, a current volume of 6 out of a maximum of 15 gives 0.4 for both channels.
		final float audioRatio = audioCurrentVolum / audioMaxVolum;
		final int id = sp.load(con, soundID, 1);
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
				// number is SoundPool's loop count: 0 plays once, 2 plays three times, and -1
				// loops until stopped.
				playingId = sp.play(id, audioRatio, audioRatio, 1, number, 1f);
			}
		});
	}

	public void stopSound() {
		if (sp != null && playingId != -1) {
			sp.stop(playingId);
		}
	}

	public void releaseSound() {
		if (sp != null) {
			sp.release();
			sp = null;
		}
	}
}

/*
 * Plays one sound resource at a time through a MediaPlayer held by a lazily created singleton.
 * Starting a sound first stops any sound that is still playing.
 */
package object.p2pipcam.bean;

import android.content.Context;
import android.media.MediaPlayer;

public class LinkCameraMediaplay {
	private static LinkCameraMediaplay instance = null;
	private MediaPlayer sensorMediaPlayer;

	public static LinkCameraMediaplay getInstance() {
		if (instance == null) {
			instance = new LinkCameraMediaplay();
		}
		return instance;
	}

	public void startPlayerMedia(Context context,final int id) {
		stopPlayerMedia();
		sensorMediaPlayer = MediaPlayer.create(context, id);
		sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The player releases itself on completion, but it clears the field only if it is
				// still the current player, so a newer player is left untouched.
				if (sensorMediaPlayer == mp) {
					sensorMediaPlayer = null;
				}
			}
		});
		sensorMediaPlayer.start();
	}

	public void stopPlayerMedia() {
		if (sensorMediaPlayer != null && sensorMediaPlayer.isPlaying()) {
			sensorMediaPlayer.stop();
			sensorMediaPlayer.prepareAsync();
			sensorMediaPlayer.release();
			sensorMediaPlayer = null;
		}
	}
}

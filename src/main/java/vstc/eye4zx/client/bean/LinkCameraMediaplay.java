/*
 * Lazily created shared instance that plays one media resource at a time. Each start first stops
 * any current playback, and a player that finishes releases itself and clears the field.
 */
package vstc.eye4zx.client.bean;

import android.content.Context;
import android.media.MediaPlayer;

public class LinkCameraMediaplay {

	private static LinkCameraMediaplay instance = null;

	public static LinkCameraMediaplay getInstance() {
		if (instance == null) {
			instance = new LinkCameraMediaplay();
		}
		return instance;
	}

	private MediaPlayer sensorMediaPlayer;

	public void startPlayerMedia(Context context, int id) {
		stopPlayerMedia();
		sensorMediaPlayer = MediaPlayer.create(context, id);
		sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The identity check stops a player that completes late from clearing a newer
				// player that has since been stored.
				if (sensorMediaPlayer == mp) {
					sensorMediaPlayer = null;
				}
			}
		});
		sensorMediaPlayer.start();

	}

	public void stopPlayerMedia() {
		if (sensorMediaPlayer != null) {
			// Stopping and releasing happen only while the player is playing; a player that
			// already finished was released by its completion listener.
			if (sensorMediaPlayer.isPlaying()) {
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		}
	}

}

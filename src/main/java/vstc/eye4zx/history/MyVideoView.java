/*
 * Hands the file's URI to a VideoView with a MediaController for pausing and seeking, and starts
 * playing at once.
 */
package vstc.eye4zx.history;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import vstc.eye4zx.client.R;

/** Plays an MP4 recording that the app saved on the phone ("filepath"), titled by its name ("videotime"). */
public class MyVideoView extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_video_view);
        ((TextView) findViewById(R.id.playback_video_title)).setText(getIntent().getStringExtra("videotime"));
        videoView = (VideoView) findViewById(R.id.playback_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("filepath")));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stopping playback here releases the player when the screen closes, so the video doesn't
        // keep running behind it.
        videoView.stopPlayback();
        super.onDestroy();
    }
}

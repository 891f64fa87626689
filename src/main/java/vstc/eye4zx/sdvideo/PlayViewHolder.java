package vstc.eye4zx.sdvideo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import vstc.eye4zx.client.R;

/**
 * Sizes the video area of a playback screen (R.id.videoWrapper): 4:3 across the width in portrait,
 * the whole screen in landscape or full screen; a tap on the video shows or hides its full-screen
 * button.
 */
public class PlayViewHolder {

    private Activity activity;
    private String cameraId;
    private boolean fullScreen;

    public PlayViewHolder(Activity activity) {
        this.activity = activity;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void onReLayout() {
        View wrapper = activity.findViewById(R.id.videoWrapper);
        if (wrapper == null) {
            return;
        }
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (landscape || fullScreen) ? ViewGroup.LayoutParams.MATCH_PARENT : width * 3 / 4;
        wrapper.setLayoutParams(params);
    }

    public void onVideoViewTaped() {
        View button = activity.findViewById(R.id.imageFullScreen);
        if (button != null) {
            button.setVisibility(button.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public void switchFullScreen() {
        fullScreen = !fullScreen;
        onReLayout();
    }
}

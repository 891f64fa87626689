/*
 * Sets the height of the picture area inside the playback screen and shows it, or hides it.
 * onReLayout reads the display width and orientation each time it runs, so it is meant to be
 * called again after the screen rotates. A layout without that view makes both methods do nothing.
 */
package vstc.eye4zx.sdvideo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import vstc.eye4zx.client.R;

/**
 * Sizes the picture area of a playback screen (R.id.videoWrapperimage) like PlayViewHolder sizes
 * the video area, and hides it when video frames take over.
 */
public class PlayViewImageHolder {

    private Activity activity;

    public PlayViewImageHolder(Activity activity) {
        this.activity = activity;
    }

    public void onReLayout() {
        View wrapper = activity.findViewById(R.id.videoWrapperimage);
        if (wrapper == null) {
            return;
        }
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape fills the parent. Portrait gives a 4:3 box across the full width, so a
        // 1080-pixel-wide display gives 1080 * 3 / 4 = 810 pixels. The integer division drops any
        // fraction.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : width * 3 / 4;
        wrapper.setLayoutParams(params);
        wrapper.setVisibility(View.VISIBLE);
    }

    public void hideImageView() {
        View wrapper = activity.findViewById(R.id.videoWrapperimage);
        if (wrapper != null) {
            wrapper.setVisibility(View.GONE);
        }
    }
}

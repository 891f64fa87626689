package vstc.eye4zx.sdvideo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import vstc2.nativecaller.PPPManager;

/**
 * The video area of the playback screens. The camera's frames come in as H.264-decoded YUV; the GL
 * renderer that drew them is a device-side part that is not rebuilt here: this view keeps the last
 * frame that it was given and shows while video plays.
 */
public class PlayVideoFragment extends Fragment {

    private View videoView;
    private String cameraId;
    private PPPManager.VideoFrame lastFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new FrameLayout(getActivity());
        videoView.setBackgroundColor(0xff000000);
        return videoView;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void displayVideoFrame(PPPManager.VideoFrame frame) {
        lastFrame = frame;
    }

    public void displayVrFrame(PPPManager.VideoFrame frame) {
        lastFrame = frame;
    }

    public void setViewVisible(boolean visible) {
        if (videoView != null) {
            videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setViewVisible(boolean visible, String did) {
        if (did != null && did.equals(cameraId)) {
            setViewVisible(visible);
        }
    }
}

package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import vstc.eye4zx.client.PlayFourMyActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;

/**
 * One page of the four-camera screen: up to four cameras' live pictures, two by two. A did of
 * "0" is an empty place. Frames reach it through PlayFourMyActivity's RefreshVideoInterface; a tap
 * on a picture opens that camera's live view.
 */
@SuppressLint("ValidFragment")
public class FourFragment extends Fragment implements PlayFourMyActivity.RefreshVideoInterface {
	private static final int[] SURFACE_IDS = {R.id.showimage0, R.id.showimage1, R.id.showimage2, R.id.showimage3};
	private static final int[] NAME_IDS = {R.id.showname, R.id.showname1, R.id.showname2, R.id.showname3};
	private final String[] dids;
	private final GLFrameRenderer[] renderers = new GLFrameRenderer[4];
	private final GLFrameSurface[] surfaces = new GLFrameSurface[4];
	private final int[][] sizes = new int[4][2];

	public FourFragment(String did0, String did1, String did2, String did3, int page) {
		dids = new String[]{did0, did1, did2, did3};
		// Registered when built, so the activity's list of pages keeps the page order.
		PlayFourMyActivity.setRefreshVideoInterface(this, page);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.play_four_fragment, container, false);
		for (int i = 0; i < 4; i++) {
			final String did = dids[i];
			GLFrameSurface surface = surfaces[i] = (GLFrameSurface) v.findViewById(SURFACE_IDS[i]);
			renderers[i] = new GLFrameRenderer(surface);
			((TextView) v.findViewById(NAME_IDS[i])).setText("0".equals(did) ? "" : LocalCameraData.getCameraName(did));
			surface.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!"0".equals(did)) {
						PlayFourMyActivity.goPlayActivity(did);
					}
				}
			});
		}
		return v;
	}

	/** Shows a frame of one of this page's cameras: YUV (h264Data 1) through its renderer, else a JPEG as its background. */
	@Override
	public void refreshStatus(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
		for (int i = 0; i < 4; i++) {
			if (did.equals(dids[i]) && renderers[i] != null && h264Data == 1) {
				if (sizes[i][0] != width || sizes[i][1] != height) {
					sizes[i][0] = width;
					sizes[i][1] = height;
					renderers[i].update(width, height);
				}
				renderers[i].update(videobuf, width * height);
			} else if (did.equals(dids[i]) && renderers[i] != null) {
				final GLFrameSurface surface = surfaces[i];
				final BitmapDrawable picture = new BitmapDrawable(surface.getResources(), BitmapFactory.decodeByteArray(videobuf, 0, len));
				surface.post(new Runnable() {
					@Override
					public void run() {
						surface.setBackground(picture);
					}
				});
			}
		}
	}
}

package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;

import vstc.eye4zx.fisheye.FisheyeC61SRenderer;

/**
 * The live picture of a 360-degree camera shown as several pictures: its frames are drawn by the
 * multi-picture renderer, and a double tap expands the picture or brings the pictures back.
 */
public class MyPictureCameraSurface extends MyCameraPlayVideoSurface {
	private FisheyeC61SRenderer myRenderer;

	public MyPictureCameraSurface(Context context) {
		super(context);
	}

	public MyPictureCameraSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyRenderer(FisheyeC61SRenderer renderer) {
		myRenderer = renderer;
	}

	@Override
	protected void onDoubleClick() {
		if (myRenderer != null) {
			myRenderer.setExpandView(!myRenderer.IsExpandView());
		}
	}
}

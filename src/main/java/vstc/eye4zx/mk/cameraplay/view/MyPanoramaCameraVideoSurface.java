package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;

import vstc.eye4zx.fisheye.FisheyeRenderer;

/**
 * The live picture of a fisheye (VR) camera: its frames are drawn by the fisheye renderer, and a
 * double tap leaves the 180-degree view.
 */
public class MyPanoramaCameraVideoSurface extends MyCameraPlayVideoSurface {
	private FisheyeRenderer fisheyeRenderer;

	public MyPanoramaCameraVideoSurface(Context context) {
		super(context);
	}

	public MyPanoramaCameraVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFisheyeRenderer(FisheyeRenderer renderer) {
		fisheyeRenderer = renderer;
	}

	@Override
	protected void onDoubleClick() {
		doubleClick();
	}

	public void doubleClick() {
		if (fisheyeRenderer != null) {
			fisheyeRenderer.set180Open(fisheyeRenderer.get180Open() == 0 ? 1 : 0);
			fisheyeRenderer.Open180();
		}
	}
}

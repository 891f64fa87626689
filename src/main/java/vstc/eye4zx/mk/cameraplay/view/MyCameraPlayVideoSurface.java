package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

/**
 * The live picture of a plain camera. Frames go to its own renderer. Gestures go to the control
 * handler: a swipe turns the camera (1 right, 2 left, 3 down, 4 up, 5 up-right, 6 down-right,
 * 7 up-left, 8 down-left), a tap is 21; while zoomed (double tap or pinch) a swipe moves the
 * picture and turns the camera only once the picture's edge is reached.
 */
public class MyCameraPlayVideoSurface extends GLFrameSurface {
	private static final int MIN_SWIPE = 50;
	private static final int DIAGONAL = 100;
	protected final GLFrameRenderer renderer;
	protected Handler controlHandler;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public MyCameraPlayVideoSurface(Context context) {
		this(context, null);
	}

	public MyCameraPlayVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new GLFrameRenderer(this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				send(21);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				onDoubleClick();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 != null) {
					swipe(e1.getX() - e2.getX(), e1.getY() - e2.getY());
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				renderer.setScaleOffset(detector.getScaleFactor());
				return true;
			}
		});
	}

	public void setControlHandler(Handler handler) {
		controlHandler = handler;
	}

	public void setViewSize(int width, int height) {
		renderer.setViewSize(width, height);
	}

	public void update(byte[] data, int ySize) {
		renderer.update(data, ySize);
	}

	protected void onDoubleClick() {
		renderer.screenDoubleClick();
	}

	/** dx, dy: how far the finger went left and up. */
	void swipe(float dx, float dy) {
		float ax = Math.abs(dx);
		float ay = Math.abs(dy);
		if (Math.max(ax, ay) <= MIN_SWIPE) {
			return;
		}
		int what;
		int direction;
		if (ax > ay) {
			direction = dx > 0 ? 1 : 2;
			what = ay > DIAGONAL ? (dx > 0 ? (dy < 0 ? 5 : 6) : (dy < 0 ? 7 : 8)) : direction;
		} else {
			direction = dy > 0 ? 3 : 4;
			what = direction;
		}
		if (renderer.getZoom()) {
			renderer.screenMove((int) (Math.max(ax, ay) / 4), direction);
			if (!renderer.getOffset()) {
				return;
			}
		}
		send(what);
	}

	private void send(int what) {
		if (controlHandler != null) {
			controlHandler.sendEmptyMessage(what);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}

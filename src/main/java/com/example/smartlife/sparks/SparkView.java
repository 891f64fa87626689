/*
 * Hands each touch on this surface to one registered callback, as whole-pixel coordinates plus the
 * raw action code, and then lets SurfaceView handle the touch as usual.
 */
package com.example.smartlife.sparks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/** The colour wheel's touch surface: tells every touch and move with its place. */
public class SparkView extends SurfaceView {

	public interface OnMoveCallback {
		void OnMoveClick(int x, int y, int action);
	}

	private OnMoveCallback callback;

	public SparkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMoveCallback(OnMoveCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (callback != null) {
			// The coordinates are truncated to int, so 12.8 becomes 12. getAction is not masked,
			// so on multi-touch events it can also carry a pointer index.
			callback.OnMoveClick((int) event.getX(), (int) event.getY(), event.getAction());
		}
		// The surface's own result decides whether the later moves and the up of a gesture reach
		// this method after the down.
		return super.onTouchEvent(event);
	}
}

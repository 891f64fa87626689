/*
 * FrameLayout that draws a 2-pixel border along its four edges, either in red or in transparent.
 * The two setters switch the color and request a redraw.
 */
package object.p2pipcam.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@SuppressLint({ "DrawAllocation", "DrawAllocation" })
public class MyFrame extends FrameLayout {

	private static final int lineWidth = 2;

	int red = 0xffff0000;
	int transparent = 0x00000000;
	// Transparent by default, so the border stays invisible until setRedColor is called.
	int currentColor = transparent;

	private Paint mLinePaint = new Paint();

	public MyFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFrame(Context context) {
		super(context);
	}

	public void setRedColor() {
		currentColor = red;
		// invalidate schedules onDraw so that the new color appears.
		invalidate();
	}

	public void setTransparentColor() {
		currentColor = transparent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float w = getWidth();
		float h = getHeight();

		mLinePaint.setColor(currentColor);

		// Paint 画笔样式为描边
		mLinePaint.setStyle(Paint.Style.STROKE);

		// 消除线条抖动
		mLinePaint.setAntiAlias(true);

		mLinePaint.setStrokeWidth(lineWidth);

		// Each line sits 1 pixel inside its edge, so the 2-pixel stroke centered on it covers
		// pixels 0 to 2. For a 100x50 view, the top line runs from (0,1) to (100,1).
		canvas.drawLine(0, 1, w, 1, mLinePaint);
		canvas.drawLine(w - 1, 0, w - 1, h, mLinePaint);
		canvas.drawLine(w - 1, h - 1, 0, h - 1, mLinePaint);
		canvas.drawLine(1, h, 1, 0, mLinePaint);
	}

}

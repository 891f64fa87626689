/*
 * Draws a text over a horizontal progress bar. setProgress(int, String) stores the text, turning
 * null into empty, and asks for a redraw even when the number has not changed.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The safety centre's check bar: how far the check is, and what it checks now, written on it. */
public class SafeTyCenterProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public SafeTyCenterProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
	}

	public synchronized void setProgress(int progress, String text) {
		this.text = text == null ? "" : text;
		setProgress(progress);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the text vertically by moving the baseline down by half of ascent plus descent
		// (ascent is negative): with ascent -10 and descent 3 the baseline sits 3.5 px below the
		// middle.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
	}
}

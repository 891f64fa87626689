/*
 * Draws the progress value as an open arc, one degree per unit of progress, starting at twelve
 * o'clock and running clockwise.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress as an arc: 0 to 360 degrees.
 */
public class ProgressWheel extends View {

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xff1e88e5);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void resetCount() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the 4 px stroke width so the stroke stays inside the view; a
        // progress of 90 sweeps a quarter circle from -90, the top.
        RectF oval = new RectF(4, 4, getWidth() - 4, getHeight() - 4);
        canvas.drawArc(oval, -90, progress, false, paint);
    }
}

/*
 * Draws a grey full ring, then an arc over it whose sweep is the progress out of 100 turned into
 * degrees, starting at twelve o'clock.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 shows a full ring and -5 an empty one; postInvalidate lets
        // this be called from any thread.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tenth of the smaller side but at least 2 px: a 200 x 120 view gets a 12 px stroke.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // Inset by the full stroke on each side so the ring stays inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // Progress 25 sweeps 360 * 25 / 100 = 90 degrees; the float multiply keeps partial
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}

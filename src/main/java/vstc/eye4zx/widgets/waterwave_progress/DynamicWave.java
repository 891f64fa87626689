/*
 * Fills the lower half of the view with one translucent colour set in the constructor; nothing
 * moves, since every onDraw draws the same rectangle.
 */
package vstc.eye4zx.widgets.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The water behind the pay screen's header: its lower half is filled.
 */
public class DynamicWave extends View {
    private final Paint paint = new Paint();

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x5533B5E5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top edge at half the height, e.g. 100 px in a 200 px view.
        canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight(), paint);
    }
}

/*
 * Draws a circle that is an outline when unchecked and filled when checked. It keeps the Checkable
 * state so that list rows can toggle it.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * The round tick box of a list row in multi-select: a ring, filled blue once ticked. The row's
 * click handler toggles it.
 */
public class CheckBoxSample extends View implements Checkable {

    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckBoxSample(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Redraws so that the new state shows at once.
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, less 2 px so that the 3-px stroke stays inside
        // the view: a 48 by 48 view gives 22.
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        paint.setColor(checked ? 0xff1e88e5 : 0xff9e9e9e);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}

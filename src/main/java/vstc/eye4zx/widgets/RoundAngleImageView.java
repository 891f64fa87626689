/*
 * Clips everything the ImageView draws, background included, to a rounded rectangle the size of
 * the view with 8 dp corners.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture and background are drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels, e.g. 16 px at density 2.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Overriding draw rather than onDraw lets the clip cover the background too.
     */
    @Override
    public void draw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The path is rebuilt on every draw so it follows size changes.
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The saved count lets restoreToCount undo exactly this clip.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}

package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button that fills from the left with its progress (0 to 100). It shows the idle text until
 * progress starts, then the loading text with the percentage, and the finished text after
 * finishLoad; reset goes back to idle.
 */
public class OriginalProgressButtonBar extends TextView {

    /** What a button driven by this bar offers to its owner. */
    public interface BindButtonActionCall {
        void setDetails(String iconLeft, String iconRight, String content, boolean isTC);

        void setTotalCount(int totalCount);

        void onStart();

        void onFinish();
    }

    private final Paint paint = new Paint();
    private String idleText = "";
    private String loadingText = "";
    private String finishedText = "";
    private float progress;
    private boolean finished;

    public OriginalProgressButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setColor(Color.rgb(0x90, 0xCA, 0xF9));
    }

    public void setDetails(String iconLeft, String iconRight, String content, boolean isTC) {
        idleText = iconLeft;
        loadingText = iconRight;
        finishedText = content;
        showText();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        showText();
        invalidate();
    }

    public void finishLoad() {
        finished = true;
        showText();
    }

    public void reset() {
        finished = false;
        setProgress(0);
    }

    private void showText() {
        if (finished) {
            setText(finishedText);
        } else if (progress > 0) {
            setText(loadingText + " " + (int) progress + "%");
        } else {
            setText(idleText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
        super.onDraw(canvas);
    }
}

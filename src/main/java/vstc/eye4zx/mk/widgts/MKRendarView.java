/*
 * A custom view that draws a radar-style scan: six concentric rings, one of them highlighted and
 * stepping outward, and a gradient-filled 300-degree wedge turning about the center.
 * startScanAnimation posts a Runnable on a Handler. The Runnable adds 8 degrees every 50 ms and
 * calls invalidate. onDraw uses degrees both to pick the highlighted ring and to rotate the wedge.
 * Paints and geometry are built on the first draw, once the view has a size.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import vstc.eye4zx.utils.LogTools;

public class MKRendarView extends View {

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // averageDistance == 0 marks that setup has not happened yet. Because setup runs only
        // once, a later change of size is not picked up. If the smaller side is under 12 px, the
        // integer division gives 0 and setup runs again on every draw.
        if (averageDistance == 0) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.parseColor("#f0f0f0"));
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(2);

            whiteCirclePaint = new Paint();
            whiteCirclePaint.setAntiAlias(true);
            whiteCirclePaint.setStyle(Paint.Style.STROKE);
            whiteCirclePaint.setStrokeWidth(3);
            whiteCirclePaint.setColor(Color.WHITE);

            int w = getWidth();
            int h = getHeight();
            // For a 600x400 view: 400 / 6 / 2 = 33 with integer division. The ring radii are then
            // 33, 66, ..., 198, so the outer ring fits in the smaller side.
            averageDistance = (h < w ? h : w) / CIRCLE_SUM / 2;


            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setColor(Color.WHITE);
            arcPaint.setStyle(Paint.Style.FILL);
            arcPaint.setStrokeWidth(1);

            // The sweep runs from transparent white at 0 degrees to nearly opaque light grey. The
            // wedge drawn from 0 to 300 degrees therefore fades in along its sweep.
            int colors[] = {Color.argb(0, 255, 255, 255), Color.argb(225, 225, 225, 225)};
            SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, null);
            arcPaint.setShader(sweepGradient);

            arcRectF = new RectF();
            // cs equals the outer ring's radius, so the wedge fills the largest circle exactly.
            float cs = averageDistance * (CIRCLE_SUM);
            arcRectF.left = getWidth() / 2 - cs;
            arcRectF.top = getHeight() / 2 - cs;
            arcRectF.right = getWidth() / 2 + cs;
            arcRectF.bottom = getHeight() / 2 + cs;
        }
        // The highlighted ring moves every 40 degrees, which is 5 ticks or about 250 ms. For
        // example, degrees 256 gives 256 / 40 = 6, and 6 % 6 = 0, so the inner ring is
        // highlighted.
        int index = degrees / 40 % CIRCLE_SUM;

        for (int i = 0; i < CIRCLE_SUM; i++) {
            // Rings fade toward the edge: i = 0 gives alpha 255, i = 5 gives 255 * 5 * 0.1 =
            // 127.5, which becomes 127.
            int alpha = (int) ((255 * (10 - i)) * 0.1);
            if (index == i) {//半径闪动的圆圈
                whiteCirclePaint.setAlpha(alpha);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, averageDistance * (i + 1
                ), whiteCirclePaint);
            } else {
                circlePaint.setAlpha(alpha);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, averageDistance * (i + 1
                ), circlePaint);
            }

        }
        // save/restore limits the rotation to the wedge. The shader is drawn under the rotated
        // canvas, so the gradient turns together with the wedge.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(arcRectF, 0, 300, true, arcPaint);
        canvas.restore();
    }


    private Paint circlePaint;
    private Paint whiteCirclePaint;
    private final int CIRCLE_SUM = 6;
    private float averageDistance = 0;
    /**
     * Guarded by the synchronized start and stop methods, so only one Runnable chain is ever
     * posted.
     */
    private boolean isAnimationing = false;
    private Paint arcPaint;
    private RectF arcRectF;

    public MKRendarView(Context context) {
        super(context);

    }

    public MKRendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MKRendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A second call while the animation is running posts nothing, so the chains never stack. The
     * first tick comes after 100 ms.
     */
    public synchronized void startScanAnimation() {
        LogTools.d("MKRendarView ","startScanAnimation");
        if (!isAnimationing) {
            mHandler.postDelayed(mRunnable, 100);
        }
        isAnimationing = true;

    }

    /**
     * Removing the pending Runnable ends the chain, because each tick only reposts itself from
     * run().
     */
    public synchronized void stopScanAnimation() {
        if (isAnimationing) {
            mHandler.removeCallbacks(mRunnable);
            isAnimationing = false;
        }
    }

    private int degrees;
    /**
     * Created by the field initializer, so it runs the Runnable on the Looper of the thread that
     * built the view.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Before layout the angle is not advanced, but the Runnable still reposts itself every
            // 50 ms until stopScanAnimation.
            if (getWidth() != 0) {
                degrees += 8;
                invalidate();
            }

            mHandler.postDelayed(mRunnable, 50);
        }
    };
}

/*
 * On each invalidate, draws four shaded bands around the camera manager's framing rectangle, a
 * green outline on that rectangle and the tip text centred below it. setScanTipsText and
 * drawViewfinder trigger a redraw, but the colour and size setters do not, so their changes appear
 * on the next draw.
 */
package com.fenletro.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenletro.app.zxing.camera.CameraManager;

/**
 * Lays a shade over the camera preview, leaving clear the square where the code is to be held,
 * with a tip under it.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String scanTipsText = "";

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // Nothing is drawn while there is no camera manager.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four bands tile the view without overlap: the top and bottom bands span the full
        // width, while the left and right bands cover only frame.top to frame.bottom, so the frame
        // itself stays unshaded.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits two text sizes below the frame; for example, 14 sp at a scaledDensity
        // of 3 gives a 42 px size and a baseline 84 px under frame.bottom.
        canvas.drawText(scanTipsText, frame.centerX(), frame.bottom + tipsPaint.getTextSize() * 2, tipsPaint);
    }

    public void setScanTipsText(String text) {
        scanTipsText = text;
        invalidate();
    }

    public void setScanTipsTextColor(int color) {
        tipsPaint.setColor(color);
    }

    /** The tip's size in sp. */
    public void setScanTipsTextSize(int sp) {
        // scaledDensity includes the user's font-scale setting, so the tip follows the system text
        // size.
        tipsPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    public void drawViewfinder() {
        invalidate();
    }
}

// Stand-in for the GL video decoder library's surface (com.opgl.decode; no registry serves it, and this
// host has no OpenGL): a plain view that draws, with the Canvas, the last frame its renderer hands it,
// scaled and moved as the renderer says. No GL thread is started.
package com.opgl.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {
    private Renderer renderer;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private Bitmap frame;
    private final Matrix matrix = new Matrix();

    public GLFrameSurface(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public int getRenderMode() {
        return renderMode;
    }

    @Override
    public void requestRender() {
        postInvalidate();
    }

    /** The frame on show, or null before the first one. */
    public Bitmap getFrame() {
        return frame;
    }

    /** Shows a frame, fitted to the view, zoomed by scale and moved by (dx, dy) pixels. */
    public void showFrame(Bitmap bitmap, float scale, float dx, float dy) {
        frame = bitmap;
        float fit = Math.min(getWidth() > 0 ? getWidth() / (float) bitmap.getWidth() : 1f,
                getHeight() > 0 ? getHeight() / (float) bitmap.getHeight() : 1f);
        matrix.setScale(fit * scale, fit * scale);
        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            canvas.drawBitmap(frame, matrix, null);
        }
    }
}

// Stand-in for the GL video decoder library's frame renderer (com.opgl.decode; no registry serves it,
// and this host has no OpenGL): turns each YUV420 (I420) frame it is given into a picture and shows it
// on its GLFrameSurface; zoom and pan by gestures are kept here and applied to the picture.
package com.opgl.decode;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
    private static final float MAX_SCALE = 4f;
    private final GLFrameSurface surface;
    private int width;
    private int height;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private boolean atEdge;

    public GLFrameRenderer(GLFrameSurface surface, Handler controlHandler) {
        this(surface);
    }

    public GLFrameRenderer(GLFrameSurface surface) {
        this.surface = surface;
    }

    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Size of the frames that follow. */
    public void update(int width, int height) {
        setViewSize(width, height);
    }

    /** Shows one frame: ySize bytes of Y, then a quarter of that of U and of V. */
    public void update(byte[] yuv, int ySize) {
        if (yuv == null || width <= 0 || height <= 0 || width * height != ySize || yuv.length < ySize * 3 / 2) {
            return;
        }
        surface.showFrame(toBitmap(yuv, width, height), scale, offsetX, offsetY);
    }

    /** Converts an I420 frame to a picture. */
    public static Bitmap toBitmap(byte[] yuv, int width, int height) {
        int[] argb = new int[width * height];
        int uStart = width * height;
        int vStart = uStart + uStart / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                int c = (j / 2) * (width / 2) + i / 2;
                int u = (yuv[uStart + c] & 0xff) - 128;
                int v = (yuv[vStart + c] & 0xff) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : (x > 255 ? 255 : x);
    }

    /** True while the picture is zoomed in. */
    public boolean getZoom() {
        return scale > 1f;
    }

    /** True when the last move reached the picture's edge, so that the camera itself should turn. */
    public boolean getOffset() {
        return atEdge;
    }

    /** Moves the zoomed picture by distance pixels: 1 right, 2 left, 3 down, 4 up (what comes into view). */
    public void screenMove(int distance, int direction) {
        float limitX = surface.getWidth() * (scale - 1f);
        float limitY = surface.getHeight() * (scale - 1f);
        float x = offsetX + (direction == 1 ? -distance : direction == 2 ? distance : 0);
        float y = offsetY + (direction == 3 ? -distance : direction == 4 ? distance : 0);
        offsetX = Math.max(-limitX, Math.min(0f, x));
        offsetY = Math.max(-limitY, Math.min(0f, y));
        atEdge = offsetX != x || offsetY != y;
        redraw();
    }

    /** A double tap zooms in twice, or back out. */
    public void screenDoubleClick() {
        scale = getZoom() ? 1f : 2f;
        offsetX = 0;
        offsetY = 0;
        redraw();
    }

    /** Zooms by a pinch step's factor, between 1 and 4 times. */
    public void setScaleOffset(float factor) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        redraw();
    }

    private void redraw() {
        if (surface.getFrame() != null) {
            surface.showFrame(surface.getFrame(), scale, offsetX, offsetY);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}

// Stand-in for the fisheye (VR, 360/180 degree) GL renderer (a renderer; this host has no OpenGL): keeps
// the view angle, zoom, 180-degree mode and cruise state that the app sets, and shows each frame it is
// given flat, zoomed, on its surface.
package vstc.eye4zx.fisheye;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FisheyeRenderer implements GLSurfaceView.Renderer {
    /** Half the field of view, in degrees, at zoom 1. */
    private static final float HALF_VIEW = 45f;
    public float scaleInitX = 1f;
    public float scaleInitY = 1f;
    public float miniScaleX = 1.2f;
    private final GLFrameSurface surface;
    private float angleX;
    private float angleY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int open180;
    private int opening180;
    private boolean cruise;

    public FisheyeRenderer(Context context, GLFrameSurface surface, int mode) {
        this.surface = surface;
    }

    public void EnableLastOperateRecord(Context context, String key) {
    }

    public void update(byte[] yuv, int width, int height, int length) {
        if (yuv != null && width > 0 && height > 0 && yuv.length >= width * height * 3 / 2) {
            surface.showFrame(GLFrameRenderer.toBitmap(yuv, width, height), scaleX, 0, 0);
        }
    }

    public float getAngleX() {
        return angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public void MoveAngle(float angleX, float angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
    }

    /** Turns the view to x and y, each only where its flag is set. */
    public void setAngleIng(float x, boolean moveX, float y, boolean moveY) {
        if (moveX) {
            angleX = x;
        }
        if (moveY) {
            angleY = y;
        }
    }

    /** The widest angle the view may turn at the present zoom. */
    public float GetMaxBase() {
        return HALF_VIEW * (1f - 1f / Math.max(1f, scaleX));
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void wheelEvent(float delta) {
        surface.requestRender();
    }

    public int get180Open() {
        return open180;
    }

    public void set180Open(int open) {
        open180 = open;
    }

    /** Switches the picture to the mode that set180Open chose. */
    public void Open180() {
        angleX = 0;
        angleY = 0;
        surface.requestRender();
    }

    public void Open180ing(int state) {
        opening180 = state;
    }

    public void StartCruise() {
        cruise = true;
    }

    public void StopCruise() {
        cruise = false;
    }

    /** A touch pauses the cruise; it goes on afterwards. */
    public void DelayedCruise() {
    }

    public boolean getCruiseStatus() {
        return cruise;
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

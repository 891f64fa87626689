// Stand-in for the camera SDK's YUV frame renderer (an OpenGL renderer, not rebuilt here): it is
// the GLSurfaceView's renderer; a frame written to it asks the view to draw, and it draws nothing.
package vstc.eye4zx.client;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRender implements GLSurfaceView.Renderer {
    private final GLSurfaceView view;

    public MyRender(GLSurfaceView view) {
        this.view = view;
    }

    /** A YUV420 frame of width x height to show. */
    public void writeSample(byte[] yuv, int width, int height) {
        view.requestRender();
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

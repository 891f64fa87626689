// Stand-in for the multi-picture fisheye GL renderer (a renderer; this host has no OpenGL): keeps the
// layout, picture position, expand and cruise state that the app sets, and shows each frame it is given
// flat on its surface.
package vstc.eye4zx.fisheye;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FisheyeC61SRenderer implements GLSurfaceView.Renderer {
    private final GLFrameSurface surface;
    private int drawViewType;
    private int drawPosition;
    private boolean expandView;
    private boolean cruise;

    public FisheyeC61SRenderer(GLFrameSurface surface) {
        this.surface = surface;
    }

    public void EnableLastOperateRecord(Context context, String key) {
    }

    public void update(byte[] yuv, int width, int height, int length) {
        if (yuv != null && width > 0 && height > 0 && yuv.length >= width * height * 3 / 2) {
            surface.showFrame(GLFrameRenderer.toBitmap(yuv, width, height), 1f, 0, 0);
        }
    }

    public int getDrawViewType() {
        return drawViewType;
    }

    public void SetDrawViewType(int type) {
        drawViewType = type;
    }

    public int GetDrawPosition() {
        return drawPosition;
    }

    public void SetDrawPosition(int position) {
        drawPosition = position;
    }

    public boolean IsExpandView() {
        return expandView;
    }

    public void setExpandView(boolean expand) {
        expandView = expand;
    }

    public void StartCruise() {
        cruise = true;
    }

    public void StopCruise() {
        cruise = false;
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

package vstc.eye4zx.mk.cameraplay;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view, opened as home opens it, on a camera that the camera library holds. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayActivityTest {
    private static final String DID = "VSTB000001ABCDE";
    private NativeCaller.Camera camera;
    private CameraPlayActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeCaller.clearCameras();
        camera = NativeCaller.putCamera(DID, "admin", "pwd123", true);
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.StartPPPP(DID, "admin", "pwd123", 1, "");
        Intent it = new Intent(app, CameraPlayActivity.class);
        it.putExtra("camera_name", "door");
        it.putExtra("cameraid", DID);
        it.putExtra("camera_user", "admin");
        it.putExtra("camera_pwd", "pwd123");
        it.putExtra("pppp_status", 2);
        activity = Robolectric.buildActivity(CameraPlayActivity.class, it).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void liveViewShowsTheCamerasPicture() {
        assertTrue(camera.live);
        // the first frame replaces the connecting overlay by the picture
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void listenThenHoldToTalk() {
        activity.findViewById(R.id.take_listen_btn).performClick();
        assertTrue(camera.audio);
        View talk = activity.findViewById(R.id.take_speak_btn_ll4);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(camera.talk);
    }

    @Test
    public void swipeTurnsTheCameraAndTheLightSwitches() {
        View video = activity.findViewById(R.id.videoSurface);
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
        assertEquals("6", camera.params.get("ptz"));
        activity.findViewById(R.id.take_light_btn).performClick();
        idle();
        assertEquals("1", camera.params.get("trans_2109.light"));
    }

    @Test
    public void snapshotIsSavedWithTheCamerasPictures() throws Exception {
        activity.findViewById(R.id.take_photo_btn).performClick();
        NativeCaller.StartPPPPLivestream(DID, 10, 1);
        idle();
        Thread.sleep(1000);
        DatabaseUtil db = new DatabaseUtil(activity);
        db.open();
        Cursor c = db.queryAllPicture(DID);
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }
}

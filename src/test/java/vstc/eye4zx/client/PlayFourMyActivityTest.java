/*
 * Tests home's "four pictures" screen. online registers a connected camera in NativeCaller and in
 * LocalCameraData, as home would. BridgeService is registered for the screen's bindService. Both
 * cameras must go live after two seconds of looper time. One more frame from the second camera
 * must then be drawn with that camera's name. Camera and list state are cleared before and after
 * the test.
 */
package vstc.eye4zx.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import vstc.eye4zx.data.LocalCameraData;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's "four pictures" button: every online camera of the list plays at once. */
@RunWith(RobolectricTestRunner.class)
public class PlayFourMyActivityTest {

    /**
     * NativeCaller and LocalCameraData are reached through static calls, so their cameras would
     * otherwise carry into the next test.
     */
    @After
    public void tearDown() {
        LocalCameraData.clearAllData();
        NativeCaller.clearCameras();
    }

    /** A camera of the home list (as home adds it), connected. */
    private static NativeCaller.Camera online(String did) {
        // The password is "pw" plus the uid, e.g. "pwVSTA000001AAAAA", so each camera has its own.
        NativeCaller.Camera c = NativeCaller.putCamera(did, "admin", "pw" + did, true);
        NativeCaller.StartPPPP(did, "admin", "pw" + did, 1, "");
        LocalCameraData.AddCamera("cam " + did, did, "admin", "pw" + did, "0", "0");
        LocalCameraData.upDateCameraStatus(did, 2);
        return c;
    }

    @Test
    public void everyOnlineCameraOfTheListPlaysUnderItsName() {
        // Also cleared first, in case an earlier test left cameras behind.
        NativeCaller.clearCameras();
        LocalCameraData.clearAllData();
        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.setupService(BridgeService.class);
        // Answers any bind to BridgeService with this running service's binder; it has to be
        // registered before the screen is built.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.Camera a = online("VSTA000001AAAAA");
        NativeCaller.Camera b = online("VSTA000002BBBBB");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayFourMyActivity.class);
        it.putExtra("enteractivity", "maintofour");
        PlayFourMyActivity four = Robolectric.buildActivity(PlayFourMyActivity.class, it).setup().get();
        // Runs two seconds of looper time so delayed starts of the live streams take place before
        // live is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.live);
        assertTrue(b.live);
        // the stand-in camera sends a frame a start, the first before the screen was bound: the next one
        // is drawn in its place, under its name
        NativeCaller.StartPPPPLivestream(b.id, 10, 5);
        shadowOf(Looper.getMainLooper()).idle();
        // A drawn frame replaces the first picture slot's background with a BitmapDrawable; the
        // name row is then expected to show b's name, "cam " plus its uid.
        assertTrue(four.findViewById(R.id.showimage0).getBackground() instanceof BitmapDrawable);
        assertEquals("cam VSTA000002BBBBB", ((TextView) four.findViewById(R.id.showname)).getText().toString());
    }
}

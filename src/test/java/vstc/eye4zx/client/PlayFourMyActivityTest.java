package vstc.eye4zx.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.data.LocalCameraData;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's "four pictures" button: every online camera of the list plays at once. */
@RunWith(RobolectricTestRunner.class)
public class PlayFourMyActivityTest {

    @After
    public void tearDown() {
        LocalCameraData.listItems.clear();
        NativeCaller.clearCameras();
    }

    private static NativeCaller.Camera online(String did) {
        NativeCaller.Camera c = NativeCaller.putCamera(did, "admin", "pw" + did, true);
        NativeCaller.StartPPPP(did, "admin", "pw" + did, 1, "");
        Map<String, Object> item = new HashMap<>();
        item.put("camera_name", did);
        item.put("cameraid", did);
        item.put("camera_user", "admin");
        item.put("camera_pwd", "pw" + did);
        item.put("pppp_status", 2);
        LocalCameraData.listItems.add(item);
        return c;
    }

    @Test
    public void everyOnlineCameraOfTheListPlays() {
        NativeCaller.clearCameras();
        LocalCameraData.listItems.clear();
        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.Camera a = online("VSTA000001AAAAA");
        NativeCaller.Camera b = online("VSTA000002BBBBB");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayFourMyActivity.class);
        it.putExtra("enteractivity", "maintofour");
        Robolectric.buildActivity(PlayFourMyActivity.class, it).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.live);
        assertTrue(b.live);
    }
}

package vstc.eye4zx.mk.cameraplay;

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
import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.push.data.PushTools;
import vstc.eye4zx.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A door bell push opens the camera's live view. */
@RunWith(RobolectricTestRunner.class)
public class PushPlayAcitvityTest {

    @After
    public void tearDown() {
        LocalCameraData.listItems.clear();
        NativeCaller.clearCameras();
    }
    private static final String DID = "VSTC000003CCCCC";

    @Test
    public void doorBellPushOpensTheLiveView() {
        Application app = RuntimeEnvironment.getApplication();
        NativeCaller.clearCameras();
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "pwd123", true);
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        db.createCamera("gate", DID, "admin", NativeCaller.DeviceEncryptStr("pwd123", ""), "0", "1", "1", "1", "-1");
        db.close();
        // the app runs with the camera in its home list, connected
        NativeCaller.StartPPPP(DID, "admin", "pwd123", 1, "");
        Map<String, Object> item = new HashMap<>();
        item.put("camera_name", "gate");
        item.put("cameraid", DID);
        item.put("camera_user", "admin");
        item.put("camera_pwd", "pwd123");
        item.put("pppp_status", 2);
        LocalCameraData.listItems.clear();
        LocalCameraData.listItems.add(item);
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));

        PushTools.startPushPlay(app, "gate", new PushBean("20240101120000", "", "doorbell", DID), "doorbell", "0");
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushPlayAcitvity.class.getName(), push.getComponent().getClassName());
        PushPlayAcitvity activity = Robolectric.buildActivity(PushPlayAcitvity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the push shows the event's recording first; "live" switches to the camera's picture
        activity.findViewById(R.id.video_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(camera.live);
    }
}

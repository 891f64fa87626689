package vstc.eye4zx.client.camerset;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import vstc.eye4zx.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorStartCodeActivityTest {
    private static final String DID = "VSTC000001ABCDE";
    private static final String DOOR = "{\"id\":1,\"type\":1,\"sensorid1\":1,\"sensorid2\":2,\"sensorid3\":3}";

    @Test
    public void onlyADoorSensorTheCameraDidNotHoldEndsThePairing() {
        Robolectric.buildService(BridgeService.class).create();
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "888888", true);
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
        camera.params.put("sensors", "[" + DOOR + "]");
        // the extras the camera settings' sensor list hands over for a door sensor
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorStartCodeActivity.class)
                .putExtra("type", "1").putExtra("did", DID).putExtra("pwd", "888888");
        SensorStartCodeActivity activity = Robolectric.buildActivity(SensorStartCodeActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());

        camera.params.put("sensors", "[" + DOOR + ",{\"id\":2,\"type\":1,\"sensorid1\":9,\"sensorid2\":8,\"sensorid3\":7}]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

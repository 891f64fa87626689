package vstc.eye4zx.client.camerset;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import object.p2pipcam.bean.Sensor;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorStartCodeActivityTest {
    private static final String DOOR = "{\"id\":1,\"type\":1,\"sensorid1\":1,\"sensorid2\":2,\"sensorid3\":3}";

    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /**
     * The camera settings' sensor page, with the home open beneath as on the phone (it keeps each sensor list that the
     * camera answers): a door sensor added by its start code is counted once and listed.
     */
    @Test
    public void onlyADoorSensorTheCameraDidNotHoldEndsThePairingAndIsListed() throws Exception {
        VendorServer.Account account = VendorServer.start().createAccount("sensors" + System.nanoTime() + "@example.com", "secret12");
        SettingsCamera.holdIn(account);
        SignIn.as(account.account, "secret12");
        NativeCaller.Camera camera = SettingsCamera.online();
        camera.params.put("sensors", "[" + DOOR + "]");
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r3).performClick();
        SettingsCamera.idle();
        ListView sensors = (ListView) settings.findViewById(R.id.sensor_list);
        assertEquals("0", doors(sensors));
        // the door row's add button
        sensors.getAdapter().getView(1, null, sensors).findViewById(R.id.add_sensor).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SensorStartCodeActivity activity = Robolectric.buildActivity(SensorStartCodeActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());

        camera.params.put("sensors", "[" + DOOR + ",{\"id\":2,\"name\":\"Hall\",\"type\":1,\"sensorid1\":9,\"sensorid2\":8,\"sensorid3\":7}]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        shadowOf(settings).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        SettingsCamera.idle();
        sensors = (ListView) settings.findViewById(R.id.sensor_list);
        // the camera's two door sensors, each once: the home kept the lists that the pairing asked for
        assertEquals("2", doors(sensors));
        // the door row opens the list of door sensors
        sensors.performItemClick(null, 1, 0);
        ArrayList<?> doors = (ArrayList<?>) shadowOf(settings).getNextStartedActivity().getSerializableExtra("list");
        assertTrue(((Sensor) doors.get(0)).getName().equals("Hall") || ((Sensor) doors.get(1)).getName().equals("Hall"));
    }

    private static String doors(ListView sensors) {
        return ((TextView) sensors.getAdapter().getView(1, null, sensors).findViewById(R.id.sensor_number)).getText().toString();
    }
}

package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorAlrmLogActivityTest {

    @Test
    public void aCameraWithoutSensorAlarmsShowsThatItHasNoLog() {
        // DRAFT: needs the camera stand-in to answer get_alarmlog.cgi (CLAIMS request to S-START)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SensorAlrmLogActivity.class)
                .putExtra("cameraid", "CAM1").putExtra("camera_pwd", "pw");
        SensorAlrmLogActivity screen = Robolectric.buildActivity(SensorAlrmLogActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_log).getVisibility());
    }
}

/*
 * Checks AlarmInfoBroadCastReceiver by calling onReceive directly with a sensor-alarm intent. The
 * first test expects a toast naming the sensor and camera. The second switches the "open" flag in
 * the "startPush" preferences off and expects no toast.
 */
package vstc.eye4zx.client;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AlarmInfoBroadCastReceiverTest {
    /**
     * The application context the receiver is given and whose strings and preferences the
     * assertions use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static Intent sensorAlarm() {
        // Camera CAM1 with type "1" as a string and sensortype 1 as an int, the extras the
        // receiver reads.
        return new Intent("com.intent.sensoralrmtype").putExtra("did", "CAM1").putExtra("type", "1").putExtra("sensortype", 1);
    }

    @Test
    public void aSensorAlarmIsShownWithTheSensorAndWhatHappened() {
        // as Android hands the broadcasts of the receiver's manifest entry to it
        new AlarmInfoBroadCastReceiver().onReceive(app, sensorAlarm());
        // With sensortype 1 the toast starts with the door-sensor string, then ":" and the camera
        // id, four spaces, and the alarm string.
        assertEquals(app.getString(R.string.sensor_type_door) + ":CAM1    " + app.getString(R.string.sensor_Alarm),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsShownWhilePushesAreSwitchedOff() {
        // commit writes the flag at once, so the receiver reads "open" as false on the next line.
        app.getSharedPreferences("startPush", Context.MODE_PRIVATE).edit().putBoolean("open", false).commit();
        new AlarmInfoBroadCastReceiver().onReceive(app, sensorAlarm());
        // A null latest toast shows that nothing at all was shown, not just a different text.
        assertNull(ShadowToast.getLatestToast());
    }
}

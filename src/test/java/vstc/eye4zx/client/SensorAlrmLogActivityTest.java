/*
 * Tests the sensor alarm log screen of a connected camera. open builds the screen with the
 * camera's uid and password and idles until its loading is done. With no log the no_log view shows
 * and the list is empty. After an arming command through TransferMessage, a newly opened screen
 * hides no_log and lists one arming entry.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
    public void listsTheCamerasSensorLogAndSaysWhenItHoldsNone() {
        Robolectric.buildService(BridgeService.class).create();
        NativeCaller.putCamera("CAMLOG", "admin", "pw", true);
        // Connects the camera registered above with its password before any screen asks it for the
        // log.
        NativeCaller.StartPPPP("CAMLOG", "admin", "pw", 1, "");
        shadowOf(Looper.getMainLooper()).idle();

        // Before any command the camera holds no log, so the empty state is checked first.
        SensorAlrmLogActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_log).getVisibility());
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView1)).getAdapter().getCount());

        // the alarm details' arming button
        NativeCaller.TransferMessage("CAMLOG", "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=pw&user=admin&pwd=pw", 1);
        // A new screen is built so the log is read again after arming; the first screen is not
        // reused.
        SensorAlrmLogActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.no_log).getVisibility());
        ListView log = screen.findViewById(R.id.listView1);
        assertEquals(1, log.getAdapter().getCount());
        // getView with no view to recycle inflates row 0 so its type text can be read.
        TextView action = log.getAdapter().getView(0, null, log).findViewById(R.id.sensoralrmtype);
        assertEquals(screen.getString(R.string.sensor_list_Arming), action.getText().toString());
    }

    /** As the alarm list opens the log of a camera that is not a plain IPC. */
    private static SensorAlrmLogActivity open() {
        // The uid and password of the camera put above; the screen asks that camera for its log.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SensorAlrmLogActivity.class)
                .putExtra("cameraid", "CAMLOG").putExtra("camera_pwd", "pw");
        SensorAlrmLogActivity screen = Robolectric.buildActivity(SensorAlrmLogActivity.class, open).setup().get();
        // Idles the main looper so the log reply is shown before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}

/*
 * Checks the camera clock row of the other settings screen. The online camera's "now" parameter
 * starts at 0, so the row first shows 1970-01-01. Clicking the row is expected to write the
 * phone's current time to the camera and show it read back.
 */
package vstc.eye4zx.client;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.eye4zx.activity.SettingsCamera;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OthersSettingActivityTest {

    @Test
    public void theCamerasClockIsSetToThePhonesTimeAndReadBack() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        camera.params.put("now", "0");
        OthersSettingActivity others = SettingsCamera.open(SettingsCamera.cameraSettings(), R.id.camera_setsys);
        TextView time = (TextView) others.findViewById(R.id.tv_time);
        // A "now" of 0 seconds is the Unix epoch, shown as a date beginning 1970-01-01.
        assertTrue(time.getText().toString().startsWith("1970-01-01"));

        time.performClick();
        SettingsCamera.idle();

        // "now" holds seconds; the camera's value must lie within 60 s of the phone clock, which
        // leaves room for a slow run.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(camera.params.get("now"))) < 60);
        // Only the first ten characters, the yyyy-MM-dd date, are compared, so the time of day may
        // differ.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), time.getText().toString().substring(0, 10));
    }
}

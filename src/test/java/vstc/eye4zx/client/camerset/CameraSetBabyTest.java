/*
 * Switches cry detection on from the camera settings screen and checks the value sent to the
 * camera, then reopens the screen to check that the switch shows the state again.
 */
package vstc.eye4zx.client.camerset;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vstc.eye4zx.activity.SettingsCamera.DID;

@RunWith(RobolectricTestRunner.class)
public class CameraSetBabyTest {

    /**
     * Each call reaches a new CameraSetBaby from a fresh camera settings screen through the
     * camera_babycry row.
     */
    private static CameraSetBaby open() throws Exception {
        return SettingsCamera.open(SettingsCamera.cameraSettings(), R.id.camera_babycry);
    }

    @Test
    public void cryDetectionIsSwitchedOnAndReadBack() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        // A firmware version for DID is stored before the screen opens, so the screen finds it
        // when it starts.
        MySharedPreferenceUtil.saveSystemVer(RuntimeEnvironment.getApplication(), DID, "48.59.64.1");
        ToggleButton cry = (ToggleButton) open().findViewById(R.id.cry_switch);

        cry.performClick();
        SettingsCamera.idle();
        // After the main looper is idled, the click must reach the camera as "1" under
        // trans_2001.cry_state.
        assertEquals("1", camera.params.get("trans_2001.cry_state"));

        // The local "_baby_state" preference is set to "0", yet the reopened switch must still be
        // on, so its state does not come from that preference.
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), DID + "_baby_state", "0");
        assertTrue(((ToggleButton) open().findViewById(R.id.cry_switch)).isChecked());
    }
}

package vstc.eye4zx.client.camerset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

/** The older camera settings screen, as the device manager's camera row opens it. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingMainActivityTest {

    @Test
    public void theVideoPageTurnsOneMirrorOffAndKeepsTheOther() {
        NativeCaller.Camera camera = SettingsCamera.online();
        camera.params.put("flip", "3"); // both mirrors
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r2).performClick();
        NativeCaller.PPPPGetSystemParams(SettingsCamera.DID, 0); // the camera reports its image params
        SettingsCamera.idle();
        ToggleButton vertical = (ToggleButton) settings.findViewById(R.id.v_switch);
        assertTrue(vertical.isChecked());

        settings.findViewById(R.id.h_switch).performClick();
        SettingsCamera.idle();

        assertEquals("1", camera.params.get("flip")); // up-down stays
    }

    @Test
    public void theModelSwitchSendsTheFrequencyItStores() {
        NativeCaller.Camera camera = SettingsCamera.online();
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        settings.findViewById(R.id.r2).performClick();
        SettingsCamera.idle();

        settings.findViewById(R.id.model_switch).performClick(); // 50 Hz to 60 Hz

        assertEquals("1", MySharedPreferenceUtil.getPackName(settings, SettingsCamera.DID + "_outdoor_switch", "0"));
        assertEquals("1", camera.params.get("hue")); // the library's name for command 3: 0 is 50 Hz, 1 is 60 Hz, 2 outdoor
    }
}

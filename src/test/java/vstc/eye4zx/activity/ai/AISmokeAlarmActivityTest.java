/*
 * Checks that the smoke alarm switch of an AI camera writes enable as "1" to the camera's
 * trans_2137 params. It also checks that a reopened smoke screen shows the switch as on. aiPage
 * stores both AI flags for the device, builds a settings screen and clicks its AI row. It is
 * called again for the reread, so the second screen gets its state from the camera and not from
 * the first screen.
 */
package vstc.eye4zx.activity.ai;

import android.app.Activity;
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
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class AISmokeAlarmActivityTest {

    /** The AI page of an AI camera that reports smoke detection. */
    private static Activity aiPage() {
        // Both flags are stored before the settings screen is built and its AI row clicked.
        MySharedPreferenceUtil.saveDeviceInformation(RuntimeEnvironment.getApplication(), DID, "camera_ai", "1");
        MySharedPreferenceUtil.saveDeviceInformation(RuntimeEnvironment.getApplication(), DID, "camera_ai_smoke", "1");
        Activity settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_ai_ai_relative).performClick();
        idle();
        return settings;
    }

    @Test
    public void smokeDetectionIsSwitchedOnAndReadBack() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        AISmokeAlarmActivity smoke = SettingsCamera.open(aiPage(), R.id.rl_ai_smoke_alarm);

        smoke.findViewById(R.id.tb_detect_switch).performClick();
        // idle lets the switch's value reach the camera before the params are read.
        idle();
        assertEquals("1", camera.params.get("trans_2137.enable"));

        // A new settings screen and a new smoke screen, so the checked state comes from the
        // camera.
        AISmokeAlarmActivity again = SettingsCamera.open(aiPage(), R.id.rl_ai_smoke_alarm);
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_detect_switch)).isChecked());
    }
}

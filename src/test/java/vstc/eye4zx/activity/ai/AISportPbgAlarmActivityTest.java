package vstc.eye4zx.activity.ai;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class AISportPbgAlarmActivityTest {

    @Test
    public void motionDetectionIsTurnedOnAndReadBack() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        android.app.Activity settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_alarm_set_relative).performClick();
        idle();
        AISportPbgAlarmActivity alarm = SettingsCamera.open(settings, R.id.rl_alarm_motion);
        assertFalse(((ToggleButton) alarm.findViewById(R.id.tlbtb_alarm_type)).isChecked());

        alarm.findViewById(R.id.rl_alarm_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_human_motion).performClick();
        idle();
        assertEquals("1", camera.params.get("trans_2017_2.motion_push_plan_enable"));

        AISportPbgAlarmActivity again = SettingsCamera.open(settings, R.id.rl_alarm_motion);
        assertTrue(((ToggleButton) again.findViewById(R.id.tlbtb_alarm_type)).isChecked());
    }
}

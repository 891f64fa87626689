/*
 * Tests the motion alarm screen reached from the settings' alarm page. One test turns human motion
 * on and reads it back. Another adds an alarm time through the timing screen and checks how the
 * camera stores the time slot. A third checks the result the screen hands back when it ends.
 * motionAlarmOn is shared with the remind test. It clicks the alarm row, opens the motion screen
 * and picks human motion in the type dialog. Each step is followed by idle so that the camera has
 * the change before the screen is returned.
 */
package vstc.eye4zx.activity.ai;

import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vstc.eye4zx.activity.SCameraSetPushVideoTiming;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
        // A camera that has just been put online starts with the alarm toggle off.
        assertFalse(((ToggleButton) alarm.findViewById(R.id.tlbtb_alarm_type)).isChecked());

        alarm.findViewById(R.id.rl_alarm_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_human_motion).performClick();
        idle();
        // Choosing human motion turns the camera's motion push plan on.
        assertEquals("1", camera.params.get("trans_2017_2.motion_push_plan_enable"));

        AISportPbgAlarmActivity again = SettingsCamera.open(settings, R.id.rl_alarm_motion);
        assertTrue(((ToggleButton) again.findViewById(R.id.tlbtb_alarm_type)).isChecked());
    }

    @Test
    public void aTimeIsAddedOnADb1ThatGetsNoPlanRequest() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        // Records a firmware string for the device in the system_firm preferences before any
        // screen opens. The test name ties this case to a camera that gets no plan request.
        RuntimeEnvironment.getApplication().getSharedPreferences("system_firm", 0).edit().putString(SettingsCamera.DID, "10.80.1.1").commit();
        AISportPbgAlarmActivity alarm = motionAlarmOn(SettingsCamera.settings());

        alarm.findViewById(R.id.rl_motion_alarm_time).performClick();
        // The time row starts the timing screen for a result. That screen is built from the
        // intent, and its result is fed back by hand, because Robolectric does not return results
        // itself.
        ShadowActivity.IntentForResult add = shadowOf(alarm).getNextStartedActivityForResult();
        SCameraSetPushVideoTiming timing = Robolectric.buildActivity(SCameraSetPushVideoTiming.class, add.intent).setup().get();
        ((TimePicker) timing.findViewById(R.id.timePicker1)).setCurrentHour(8);
        ((TimePicker) timing.findViewById(R.id.timePicker2)).setCurrentHour(9);
        ((CheckBox) timing.findViewById(R.id.id1)).setChecked(true);
        // Saves 08:00 to 09:00 with only the first weekday box, id1, checked.
        timing.findViewById(R.id.save).performClick();
        shadowOf(alarm).receiveResult(add.intent, shadowOf(timing).getResultCode(), shadowOf(timing).getResultIntent());
        idle();

        // Monday (bit 25), from 08:00 (480 min) to 09:00 (540 min), in the first slot; the others stay empty
        assertEquals(String.valueOf((1 << 25) | (540 << 12) | 480), camera.params.get("trans_2017_2.motion_push_plan1"));
        // Slot 1 packs 33554432 + 2211840 + 480 = 35766752. Slot 2, which is unused, holds -1.
        assertEquals("-1", camera.params.get("trans_2017_2.motion_push_plan2"));
    }

    @Test
    public void theBackKeyHandsTheStatusToTheScreenThatOpenedIt() throws Exception {
        SettingsCamera.online();
        AISportPbgAlarmActivity alarm = motionAlarmOn(SettingsCamera.settings());

        alarm.finishAfterTransition(); // where a phone's back key ends (Robolectric's onBackPressed skips finish)
        // With human motion on, the screen ends with result code 104 and the move_sense text as
        // its status.
        assertEquals(104, shadowOf(alarm).getResultCode());
        assertEquals(alarm.getString(R.string.move_sense), shadowOf(alarm).getResultIntent().getStringExtra("status"));
    }

    /** From the settings screen, opens the motion alarm and turns human motion detection on. */
    public static AISportPbgAlarmActivity motionAlarmOn(android.app.Activity settings) throws Exception {
        settings.findViewById(R.id.csvs_alarm_set_relative).performClick();
        idle();
        AISportPbgAlarmActivity alarm = SettingsCamera.open(settings, R.id.rl_alarm_motion);
        alarm.findViewById(R.id.rl_alarm_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_human_motion).performClick();
        idle();
        return alarm;
    }
}

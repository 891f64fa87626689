package vstc.eye4zx.client.camerset;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.utils.SensorTimeUtil;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class CameraSetAddAlarmPlanActivityTest {
    private Activity settings;
    private ShadowActivity.IntentForResult opened;

    /** The plan editor as the alarm page opens it. */
    private CameraSetAddAlarmPlanActivity open() {
        SensorTimeUtil.planMap.clear();
        settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_alarm_set_relative).performClick();
        idle();
        settings.findViewById(R.id.rl_alarm_plan).performClick();
        opened = shadowOf(settings).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CameraSetAddAlarmPlanActivity.class, opened.intent).setup().get();
    }

    private static void span(CameraSetAddAlarmPlanActivity plan, int from, int to) {
        ((TimePicker) plan.findViewById(R.id.timePicker1)).setHour(from);
        ((TimePicker) plan.findViewById(R.id.timePicker2)).setHour(to);
        ((CheckBox) plan.findViewById(R.id.id1)).setChecked(true);
        plan.findViewById(R.id.save).performClick();
    }

    @Test
    public void mondayMorningGoesToTheCamerasSchedule() {
        NativeCaller.Camera camera = SettingsCamera.online();
        CameraSetAddAlarmPlanActivity plan = open();

        span(plan, 8, 9);
        shadowOf(settings).receiveResult(opened.intent, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        idle();

        // 08:00-09:00 are the quarter hours 32 to 35: bits 0 to 3 of Monday's second word
        assertEquals("15", camera.params.get("schedule_mon_1"));
        assertEquals("0", camera.params.get("schedule_tue_1"));
        assertEquals("08:00-09:00", ((TextView) settings.findViewById(R.id.tv_alarm_plan)).getText().toString());
    }

    @Test
    public void aSpanThatEndsWhereItStartsIsRefusedWithItsMessage() {
        SettingsCamera.online();
        CameraSetAddAlarmPlanActivity plan = open();

        span(plan, 8, 8);

        assertEquals(plan.getString(R.string.defense_sametime), ShadowToast.getTextOfLatestToast());
        assertFalse(plan.isFinishing());
    }
}

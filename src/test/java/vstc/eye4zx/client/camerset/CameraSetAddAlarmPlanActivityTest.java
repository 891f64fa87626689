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

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class CameraSetAddAlarmPlanActivityTest {
    private static final String GARDEN = "VSTC-000002-FGHIJ";
    private Activity settings;
    private ShadowActivity.IntentForResult opened;

    /** The camera's settings, on its alarm page. */
    private void alarmPage(Activity of) {
        settings = of;
        settings.findViewById(R.id.csvs_alarm_set_relative).performClick();
        idle();
    }

    /** The plan editor as the alarm page opens it. */
    private CameraSetAddAlarmPlanActivity open() {
        settings.findViewById(R.id.rl_alarm_plan).performClick();
        opened = shadowOf(settings).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CameraSetAddAlarmPlanActivity.class, opened.intent).setup().get();
    }

    private static void span(CameraSetAddAlarmPlanActivity plan, int from, int to, int day) {
        ((TimePicker) plan.findViewById(R.id.timePicker1)).setHour(from);
        ((TimePicker) plan.findViewById(R.id.timePicker2)).setHour(to);
        ((CheckBox) plan.findViewById(day)).setChecked(true);
        plan.findViewById(R.id.save).performClick();
    }

    /** Saves the span on the day in the editor and hands its result back to the alarm page. */
    private CameraSetAddAlarmPlanActivity add(int from, int to, int day) {
        CameraSetAddAlarmPlanActivity plan = open();
        span(plan, from, to, day);
        shadowOf(settings).receiveResult(opened.intent, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        idle();
        return plan;
    }

    private String planText() {
        return ((TextView) settings.findViewById(R.id.tv_alarm_plan)).getText().toString();
    }

    @Test
    public void mondayMorningGoesToTheCamerasSchedule() {
        NativeCaller.Camera door = SettingsCamera.online();
        NativeCaller.Camera garden = NativeCaller.putCamera(GARDEN, "admin", SettingsCamera.PWD, true);
        NativeCaller.StartPPPP(GARDEN, "admin", SettingsCamera.PWD, 1, "");
        alarmPage(SettingsCamera.settings(GARDEN, "Garden"));
        add(20, 22, R.id.id3);
        add(8, 9, R.id.id1);
        // Garden's plan keeps both spans; Wednesday 20:00-22:00 are the quarter hours 80 to 87: bits 16 to 23 of the third word
        assertEquals("16711680", garden.params.get("schedule_wed_2"));
        assertEquals("15", garden.params.get("schedule_mon_1"));
        // a span that repeats one of the camera's own is refused
        assertFalse(add(20, 22, R.id.id3).isFinishing());
        assertEquals(settings.getString(R.string.camera_defense_plan_clash), ShadowToast.getTextOfLatestToast());

        alarmPage(SettingsCamera.settings());
        assertEquals("", planText());
        add(8, 9, R.id.id1);

        // 08:00-09:00 are the quarter hours 32 to 35: bits 0 to 3 of Monday's second word; Garden's Wednesday isn't Door's
        assertEquals("15", door.params.get("schedule_mon_1"));
        assertEquals("0", door.params.get("schedule_wed_2"));
        assertEquals("0", door.params.get("schedule_tue_1"));
        assertEquals("08:00-09:00", planText());
    }

    @Test
    public void aSpanThatEndsWhereItStartsIsRefusedWithItsMessage() {
        SettingsCamera.online();
        alarmPage(SettingsCamera.settings());
        CameraSetAddAlarmPlanActivity plan = open();

        span(plan, 8, 8, R.id.id1);

        assertEquals(plan.getString(R.string.defense_sametime), ShadowToast.getTextOfLatestToast());
        assertFalse(plan.isFinishing());
    }
}

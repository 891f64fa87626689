/*
 * Checks that a privacy time chosen on the timing screen ends up, packed into one number, in the
 * camera's privacy plan, and that the video page then lists it. The camera library's params stand
 * in for the camera: the test seeds an enabled plan with every slot empty and later reads the
 * first slot back. Robolectric does not return activity results by itself, so the test builds the
 * timing screen from the captured intent and feeds its result back to the settings screen.
 */
package vstc.eye4zx.activity;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class SCameraSetPushVideoTimingTest {

    /**
     * Returns the whole settings activity, because the video page lives inside it. The idle gives
     * the page time to read the camera's params.
     */
    private static SCameraSettingMainActivity videoPage() {
        SCameraSettingMainActivity settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_video_relative).performClick();
        idle();
        return settings;
    }

    @Test
    public void aPrivacyTimeIsAddedToTheCamerasPlanAndListed() {
        NativeCaller.Camera camera = SettingsCamera.online();
        // the camera's privacy plan: on, no times yet
        for (int i = 1; i <= 21; i++) {
            camera.params.put("trans_2017_6.privacy_plan" + i, "-1");
        }
        camera.params.put("trans_2017_6.privacy_plan_enable", "1");
        SCameraSettingMainActivity settings = videoPage();

        settings.findViewById(R.id.csvv_privacy_set_time_tv).performClick();
        // The video page opens the timing screen for a result, and this captures the intent it
        // used.
        ShadowActivity.IntentForResult add = shadowOf(settings).getNextStartedActivityForResult();
        SCameraSetPushVideoTiming timing = Robolectric.buildActivity(SCameraSetPushVideoTiming.class, add.intent).setup().get();
        ((TimePicker) timing.findViewById(R.id.timePicker1)).setCurrentHour(8);
        ((TimePicker) timing.findViewById(R.id.timePicker2)).setCurrentHour(9);
        ((CheckBox) timing.findViewById(R.id.id1)).setChecked(true);
        timing.findViewById(R.id.save).performClick();
        // Hands the timing screen's result code and intent to the settings screen, as the system
        // would.
        shadowOf(settings).receiveResult(add.intent, shadowOf(timing).getResultCode(), shadowOf(timing).getResultIntent());
        // Idling lets the page write the plan to the camera. The expected value below is 33554432
        // + 2211840 + 480 = 35766752: day bit 25, end minute shifted by 12, start minute in the
        // low bits.
        idle();

        // Monday (bit 25), from 08:00 (480 min) to 09:00 (540 min)
        assertEquals(String.valueOf((1 << 25) | (540 << 12) | 480), camera.params.get("trans_2017_6.privacy_plan1"));
        // videoPage builds a fresh settings screen, which reads the plan back from the camera.
        ListView listed = (ListView) videoPage().findViewById(R.id.csvv_privacy_list_time);
        // Footer views are not plan entries, so they are taken off the adapter's count.
        assertEquals(1, listed.getAdapter().getCount() - listed.getFooterViewsCount());
    }
}

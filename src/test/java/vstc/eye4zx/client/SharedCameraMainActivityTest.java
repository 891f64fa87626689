/*
 * Checks the share row of a camera without dual authentication. The row opens
 * SharedCameraMainActivity showing the camera's name. Picking the middle scope shows the second
 * mark and hides the first. go_low starts SharedLimitLowActivity.
 */
package vstc.eye4zx.client;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.SettingsCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedCameraMainActivityTest {

    @Test
    public void theShareRowOfACameraWithoutDualAuthenticationOpensItsScopesAndMarksTheChosenOne() throws Exception {
        SettingsCamera.online();
        SharedCameraMainActivity share = SettingsCamera.open(SettingsCamera.settings(), R.id.csvs_dualauthentication_share_relative);
        // The name field is expected to hold the online camera's name, Door.
        assertEquals("Door", ((EditText) share.findViewById(R.id.et_name)).getText().toString());

        share.findViewById(R.id.scoap_mid).performClick();
        // Only the chosen scope is marked: choice_img_2 visible, choice_img_1 invisible.
        assertEquals(View.VISIBLE, share.findViewById(R.id.choice_img_2).getVisibility());
        assertEquals(View.INVISIBLE, share.findViewById(R.id.choice_img_1).getVisibility());

        share.findViewById(R.id.go_low).performClick();
        assertEquals(SharedLimitLowActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}

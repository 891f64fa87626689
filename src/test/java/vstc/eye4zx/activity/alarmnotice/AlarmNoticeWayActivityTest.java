/*
 * Signs in as a test account with an online camera before each test. The test then opens the alarm
 * notice ways screen from the settings' alarm page and drives its e-mail screen through email().
 * One test turns e-mail on, and a reopened ways screen must change its status text from not_open
 * to already_open. The other test gives an address that is not an e-mail and expects the
 * wrong-email toast. SignIn.leaveHome runs after each test.
 */
package vstc.eye4zx.activity.alarmnotice;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmNoticeWayActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /** The notice ways of the signed-in account, as the camera's alarm page opens them. */
    private static AlarmNoticeWayActivity open() throws Exception {
        Activity settings = SettingsCamera.settings();
        settings.findViewById(R.id.csvs_alarm_set_relative).performClick();
        SettingsCamera.idle();
        AlarmNoticeWayActivity ways = SettingsCamera.open(settings, R.id.rl_alarm_notice);
        // Waits until the e-mail status text is not empty, so the tests read it only after it has
        // been filled in.
        SignIn.idleUntil(() -> ((TextView) ways.findViewById(R.id.aanw_email_status_tv)).length() > 0);
        return ways;
    }

    /**
     * Switches e-mail on, types the address and saves. The screen is returned so the caller can
     * check how it ended.
     */
    private static EmailNoticeActivity email(AlarmNoticeWayActivity ways, String address) throws Exception {
        EmailNoticeActivity email = SettingsCamera.open(ways, R.id.aanw_email_linear);
        ((ToggleButton) email.findViewById(R.id.tb_notice_switch)).setChecked(true);
        ((EditText) email.findViewById(R.id.et_notice_value)).setText(address);
        email.findViewById(R.id.save).performClick();
        return email;
    }

    @Before
    public void signIn() throws Exception {
        SignIn.as("notice@example.com", "secret12");
        SettingsCamera.online();
    }

    @Test
    public void alarmEmailsAreTurnedOnAtTheServerAndShown() throws Exception {
        AlarmNoticeWayActivity ways = open();
        assertEquals(ways.getString(R.string.not_open), ((TextView) ways.findViewById(R.id.aanw_email_status_tv)).getText().toString());

        EmailNoticeActivity email = email(ways, "me@example.com");
        // The screen finishing marks the end of the save, before the ways screen is reopened.
        SignIn.idleUntil(email::isFinishing);

        AlarmNoticeWayActivity again = open();
        assertEquals(ways.getString(R.string.already_open), ((TextView) again.findViewById(R.id.aanw_email_status_tv)).getText().toString());
    }

    @Test
    public void anAddressThatIsNoEmailIsRefusedWithItsMessage() throws Exception {
        EmailNoticeActivity email = email(open(), "not-an-address");

        // The refusal is read from the latest toast, which must be the settings_notice_email_wrong
        // text.
        assertEquals(email.getString(R.string.settings_notice_email_wrong), ShadowToast.getTextOfLatestToast());
    }
}

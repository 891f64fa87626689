/*
 * Signs in to the local vendor server and holds the camera in that account. The test then opens
 * the remind screen from a motion alarm with human motion on and flips its mail switch. It polls
 * the account data that the server keeps until push key 18 has e-mail on. The @After method calls
 * SignIn.leaveHome after each test.
 */
package vstc.eye4zx.activity.ai.view;

import com.common.view.button.ButtonSwitch;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.activity.ai.AISportPbgAlarmActivity;
import vstc.eye4zx.activity.ai.AISportPbgAlarmActivityTest;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertTrue;
import static vstc.eye4zx.activity.SettingsCamera.DID;

@RunWith(RobolectricTestRunner.class)
public class AiRemindActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /** Whether the server keeps alarm e-mails on for the camera's motion alarm (push key 18). */
    private static boolean motionEmails(VendorServer.Account account) {
        // optJSONObject returns null for a missing key. A missing devices, DID or info level
        // therefore throws a NullPointerException, while a missing push_config only gives false.
        JSONArray configs = account.data.optJSONObject("devices").optJSONObject(DID).optJSONObject("info").optJSONArray("push_config");
        for (int i = 0; configs != null && i < configs.length(); i++) {
            // Only the first entry whose key is "18" counts. An entry with no email field reads as
            // false.
            if ("18".equals(configs.optJSONObject(i).optString("key"))) {
                return configs.optJSONObject(i).optBoolean("email");
            }
        }
        return false;
    }

    @Test
    public void alarmEmailsOfTheMotionAlarmAreSavedAtTheServer() throws Exception {
        VendorServer.Account account = SignIn.as("remind@example.com", "secret12");
        SettingsCamera.holdIn(account);
        SettingsCamera.online();
        AISportPbgAlarmActivity alarm = AISportPbgAlarmActivityTest.motionAlarmOn(SettingsCamera.settings());

        AiRemindActivity remind = SettingsCamera.open(alarm, R.id.ai_sport_alarm);
        ((ButtonSwitch) remind.findViewById(R.id.ai_remind_mail)).getToggleButton().performClick();
        // The switch reaches the server asynchronously, so the test polls the account's stored
        // data.
        SignIn.idleUntil(() -> motionEmails(account));

        assertTrue(motionEmails(account));
    }
}

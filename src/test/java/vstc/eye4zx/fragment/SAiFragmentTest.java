/*
 * Drives the camera settings screen's AI page under Robolectric, against a VendorServer started by
 * each test and a camera that SettingsCamera puts online. aiSettings stores the camera's flags,
 * opens the settings and taps the AI entry. Each test then clicks rows on that page and reads the
 * activity the click starts from the settings activity's shadow. The second test replaces the
 * server's cry status route and puts it back in a finally block, so later tests again see the
 * service as not bought.
 */
package vstc.eye4zx.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.activity.ai.AICryAlarmActivity;
import vstc.eye4zx.activity.h5.H5Info;
import vstc.eye4zx.activity.h5.view.H5Activity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.DID;

@RunWith(RobolectricTestRunner.class)
public class SAiFragmentTest {

    /** Cry and leave detection are paid services that nobody can buy here: each row opens its purchase page for the camera. */
    @Test
    public void cryAndLeaveDetectionOpenTheirPurchasePages() throws Exception {
        // The returned server is not kept, because this test uses its routes as they stand.
        VendorServer.start();
        SettingsCamera.online();
        Activity settings = aiSettings();

        // rows and services are paired by index: the cry row must open a URL containing /D011/,
        // and the leave row one containing /D012/.
        int[] rows = {R.id.rl_ai_cry_alarm, R.id.rl_ai_leave_alarm};
        String[] services = {"/D011/", "/D012/"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // A click reaches the next screen only after background work, so idleUntil runs until
            // a started activity is queued. getNextStartedActivity then removes it from the queue,
            // so the next loop turn waits for its own.
            SignIn.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent purchase = shadowOf(settings).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), purchase.getComponent().getClassName());
            String url = ((H5Info) purchase.getSerializableExtra("h5_Info")).url;
            // The URL is the assertion message, so a failure shows it. It must name the row's
            // service and end with this camera's did.
            assertTrue(url, url.contains(services[i]) && url.endsWith("did=" + DID));
        }
    }

    /** Once cry detection is bought, switching the cry alarm on and leaving leaves the leave alarm's row as it was. */
    @Test
    public void theCryAlarmsSwitchLeavesTheLeaveRowAlone() throws Exception {
        VendorServer server = VendorServer.start();
        // route replaces the handler for this path on the shared server, which is why the finally
        // block must restore it.
        server.route("/D011/status/show", call -> VendorServer.ok(new JSONObject().put("isOpen", true))); // bought, in this test only
        try {
            // online() returns the camera, and trans_2112.enable is stored as 0 in its params
            // before the settings page loads.
            SettingsCamera.online().params.put("trans_2112.enable", "0");
            Activity settings = aiSettings();
            TextView leave = settings.findViewById(R.id.tv_ai_leave_alarm_status);
            // Read before any cry-alarm action, as the baseline for the final assertion.
            String leaveBefore = leave.getText().toString();

            settings.findViewById(R.id.rl_ai_cry_alarm).performClick();
            SignIn.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent opened = shadowOf(settings).getNextStartedActivity();
            // The captured intent is built into a real AICryAlarmActivity so that its switch can
            // be clicked.
            AICryAlarmActivity cry = Robolectric.buildActivity(AICryAlarmActivity.class, opened).setup().get();
            cry.findViewById(R.id.tb_detect_switch).performClick();
            // Lets the switch's camera command and its reply run before the screen is left.
            SettingsCamera.idle();
            cry.findViewById(R.id.back).performClick();
            // Robolectric does not hand a finished activity's result back by itself, so the cry
            // screen's result code and intent are delivered by hand. This is the point where the
            // settings page could rewrite the leave row.
            shadowOf(settings).receiveResult(opened, shadowOf(cry).getResultCode(), shadowOf(cry).getResultIntent());
            assertEquals(leaveBefore, leave.getText().toString());
        } finally {
            // Sets isOpen back to false so the bought state does not carry into other tests on the
            // same server.
            server.route("/D011/status/show", call -> VendorServer.ok(new JSONObject().put("isOpen", false)));
        }
    }

    /** The settings of an AI camera with cry and leave detection, on its AI page. */
    private static Activity aiSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The three flags are stored under DID before the settings open, so the AI page is built
        // with the cry and leave rows the tests click.
        MySharedPreferenceUtil.saveDeviceInformation(app, DID, "camera_ai", "1");
        MySharedPreferenceUtil.saveDeviceInformation(app, DID, "camera_ai_depart", "1");
        MySharedPreferenceUtil.saveDeviceInformation(app, DID, "camera_crycheck", "1");
        Activity settings = SettingsCamera.settings();
        // Opens the AI page; idle then runs its loading before the caller touches any row.
        settings.findViewById(R.id.csvs_ai_ai_relative).performClick();
        SettingsCamera.idle();
        return settings;
    }
}

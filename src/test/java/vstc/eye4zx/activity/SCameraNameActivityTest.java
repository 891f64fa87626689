/*
 * Checks the rename screen on its own, built with the extras the basic settings page hands it. The
 * back button submits whatever is in the camername field. The first test expects the trimmed name
 * in the server replacement's device info, plus result code 1004 carrying the new name. The second
 * expects a blank name, and then a name the server refuses, to each leave the screen open with its
 * toast. SettingsCamera.signedIn supplies an account holding the camera, and SignIn.idleUntil
 * gives request threads time to answer.
 */
package vstc.eye4zx.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SCameraNameActivityTest {

    private SCameraNameActivity open() {
        // the extras the basic settings page hands over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCameraNameActivity.class)
                .putExtra("camera_name", "Door").putExtra("cameraid", SettingsCamera.DID).putExtra("camera_pwd", "888888");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types into them.
        return Robolectric.buildActivity(SCameraNameActivity.class, intent).setup().get();
    }

    @Test
    public void aNewNameGoesToTheServerAndBackToTheSettingsPage() throws Exception {
        // The account must hold the camera before the screen is built, because the rename goes to
        // its device list.
        VendorServer.Account account = SettingsCamera.signedIn();
        SCameraNameActivity activity = open();
        ((EditText) activity.findViewById(R.id.camername)).setText(" Garden ");

        // Back is the save button here. The wait below ends once the activity is finishing, or
        // after 3 s.
        activity.findViewById(R.id.back).performClick();
        SignIn.idleUntil(activity::isFinishing);

        // The typed " Garden " arrives as "Garden", so the name is trimmed before it is sent.
        assertEquals("Garden", account.data.getJSONObject("devices").getJSONObject(SettingsCamera.DID).getJSONObject("info").getString("name"));
        assertEquals(1004, shadowOf(activity).getResultCode());
        assertEquals("Garden", shadowOf(activity).getResultIntent().getStringExtra("camera_name"));
    }

    @Test
    public void anEmptyNameOrOneTheServerRefusesStaysWithItsMessage() throws Exception {
        SCameraNameActivity activity = open();
        ((EditText) activity.findViewById(R.id.camername)).setText("  ");

        activity.findViewById(R.id.back).performClick();

        // A name of only spaces is turned down without any idling, so no server round trip is
        // needed for its toast.
        assertEquals(activity.getString(R.string.set_cameraname_tipno), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // signedIn makes a fresh account that holds the camera, and removing its devices makes the
        // server refuse the rename.
        SettingsCamera.signedIn().data.remove("devices"); // the account no longer holds the camera
        ((EditText) activity.findViewById(R.id.camername)).setText("Garden");
        activity.findViewById(R.id.back).performClick();
        // Polls until the network-failure toast is the latest one, 3 s at most, since the refusal
        // arrives from a request thread.
        SignIn.idleUntil(() -> activity.getString(R.string.net_connetcion_falie).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(activity.getString(R.string.net_connetcion_falie), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

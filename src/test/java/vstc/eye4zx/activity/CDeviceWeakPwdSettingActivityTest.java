/*
 * Tests the screen that replaces a camera's factory password, reached the way the app reaches it.
 * Each test registers an online camera through SettingsCamera.online() and opens its live view
 * with the password "888888". The weak-password screen is built from the intent that the live view
 * starts, both password fields are filled and OK is tapped. The camera object keeps the password
 * it was last given, so reading camera.password shows whether a change got through.
 * SettingsCamera.idle() drains pending main-looper work after each step.
 */
package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.DID;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class CDeviceWeakPwdSettingActivityTest {

    /** The live view of a camera that still has the factory password sends the user here. */
    private CDeviceWeakPwdSettingActivity openFromTheLiveView(NativeCaller.Camera camera) {
        Application app = RuntimeEnvironment.getApplication();
        // The audio permission is granted before the live view is built, so the live view starts
        // with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The camera's own password and the intent's camera_pwd are both "888888"; with that
        // password the live view is expected to send the user straight on to the weak-password
        // screen, which the assertion below checks.
        camera.password = "888888";
        Intent live = new Intent(app, CameraPlayActivity.class).putExtra("camera_name", "Door").putExtra("cameraid", DID)
                .putExtra("camera_user", "admin").putExtra("camera_pwd", "888888").putExtra("pppp_status", 2);
        CameraPlayActivity play = Robolectric.buildActivity(CameraPlayActivity.class, live).setup().get();
        idle();
        Intent weak = shadowOf(play).getNextStartedActivity();
        assertEquals(CDeviceWeakPwdSettingActivity.class.getName(), weak.getComponent().getClassName());
        // The screen is built from the live view's own intent, so it gets exactly the extras the
        // live view put there.
        CDeviceWeakPwdSettingActivity activity = Robolectric.buildActivity(CDeviceWeakPwdSettingActivity.class, weak).setup().get();
        idle();
        return activity;
    }

    /**
     * Types the same text into both fields, so only the length rule can refuse it, then taps OK
     * and idles so the command to the camera has run before the caller reads the password back.
     */
    private static void enter(CDeviceWeakPwdSettingActivity activity, String pwd) {
        ((EditText) activity.findViewById(R.id.et_1)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_2)).setText(pwd);
        activity.findViewById(R.id.ok).performClick();
        idle();
    }

    @Test
    public void theCameraTakesTheStrongerPassword() {
        NativeCaller.Camera camera = SettingsCamera.online();
        CDeviceWeakPwdSettingActivity activity = openFromTheLiveView(camera);

        // Ten characters in both fields, matching: the screen should pass it to the camera.
        enter(activity, "Garden2024");

        assertEquals("Garden2024", camera.password);
    }

    @Test
    public void aPasswordUnderEightCharactersIsRefusedWithItsMessage() {
        NativeCaller.Camera camera = SettingsCamera.online();
        CDeviceWeakPwdSettingActivity activity = openFromTheLiveView(camera);

        // Six characters, two short of the eight the screen asks for; the refusal toast must show
        // and the camera must keep "888888".
        enter(activity, "abc123");

        assertEquals(activity.getString(R.string.register_pwd_claim), ShadowToast.getTextOfLatestToast());
        assertEquals("888888", camera.password);
    }

    @Test
    public void aMistypedConfirmationIsRefusedWithItsMessage() {
        NativeCaller.Camera camera = SettingsCamera.online();
        CDeviceWeakPwdSettingActivity activity = openFromTheLiveView(camera);

        ((EditText) activity.findViewById(R.id.et_1)).setText("Garden2024");
        ((EditText) activity.findViewById(R.id.et_2)).setText("Garden2025");
        activity.findViewById(R.id.ok).performClick();
        idle();

        assertEquals(activity.getString(R.string.edituserinfo_pwdwrong), ShadowToast.getTextOfLatestToast());
        assertEquals("888888", camera.password);
    }
}

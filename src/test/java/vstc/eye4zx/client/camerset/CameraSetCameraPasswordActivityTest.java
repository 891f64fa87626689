/*
 * Opens CameraSetCameraPasswordActivity as the camera settings screen would, for one camera
 * registered on NativeCaller with password "888888" and a started connection. Any bind of
 * BridgeService receives that service's binder. Each test types the old password and a new one
 * twice, then checks the camera's stored password. "abc12345" is accepted, while "abc12" is
 * refused with the shortpwd toast and leaves "888888" in place.
 */
package vstc.eye4zx.client.camerset;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vstc.eye4zx.client.R;
import vstc.eye4zx.client.BridgeService;

import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSetCameraPasswordActivityTest {
    private static final String DID = "VSTC-000001-ABCDE";

    private CameraSetCameraPasswordActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // the screen binds the client package's bridge service
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        // A bind of that component now yields the binder of a created BridgeService, so the
        // screen's bindService call gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        // The camera is registered online with "888888", the same password that the intent hands
        // over as camera_pwd.
        NativeCaller.putCamera(DID, "admin", "888888", true);
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
        // the extras the camera settings screen hands over
        Intent intent = new Intent(app, CameraSetCameraPasswordActivity.class)
                .putExtra("cameraid", DID).putExtra("camera_pwd", "888888").putExtra("camera_name", "Door").putExtra("pppp_status", 2);
        return Robolectric.buildActivity(CameraSetCameraPasswordActivity.class, intent).setup().get();
    }

    /**
     * Puts the old password in et_1 and the new one in et_2 and et_3, then idles the main looper
     * so the work posted by the save runs before the caller asserts.
     */
    private void enter(CameraSetCameraPasswordActivity activity, String oldPwd, String newPwd) {
        ((EditText) activity.findViewById(R.id.et_1)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_2)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_3)).setText(newPwd);
        activity.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCameraTakesTheNewPassword() {
        CameraSetCameraPasswordActivity activity = open();

        enter(activity, "888888", "abc12345");

        assertEquals("abc12345", NativeCaller.getCamera(DID).password);
    }

    @Test
    public void aTooShortPasswordIsRefusedWithItsMessage() {
        CameraSetCameraPasswordActivity activity = open();

        // "abc12" has five characters and "abc12345" has eight, so the shortest accepted length
        // lies somewhere from six to eight.
        enter(activity, "888888", "abc12");

        assertEquals(activity.getString(R.string.shortpwd), ShadowToast.getTextOfLatestToast());
        // The refused change must leave the camera's password as it was.
        assertEquals("888888", NativeCaller.getCamera(DID).password);
    }
}

/*
 * Lists the test camera under a VendorServer account, signs in, renames the camera from the camera
 * settings screen, then waits until LocalCameraData reports the new name. LocalCameraData is
 * cleared before the test and after it, and SignIn.leaveHome also runs afterwards, so the listed
 * camera does not carry into other tests.
 */
package vstc.eye4zx.client.camerset;

import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.DID;

@RunWith(RobolectricTestRunner.class)
public class CameraSetCameraNameTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @After
    public void forgetTheCameras() {
        LocalCameraData.clearAllData();
    }

    @Test
    public void theAccountsCameraListTakesTheNewName() throws Exception {
        // Clearing first as well means a name left by an earlier test can't satisfy the wait for
        // "Door" below.
        LocalCameraData.clearAllData();
        VendorServer.Account account = VendorServer.start().createAccount("rename@example.com", "secret12");
        SettingsCamera.holdIn(account);
        SignIn.as("rename@example.com", "secret12");
        SettingsCamera.online();
        // The name "Door" arriving in LocalCameraData shows that the account's camera list has
        // loaded after sign-in.
        SignIn.idleUntil(() -> "Door".equals(LocalCameraData.getCameraName(DID)));

        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        CameraSetCameraName rename = SettingsCamera.open(settings, R.id.rl_setcamera_info);
        ((EditText) rename.findViewById(R.id.camername)).setText(" Garden ");
        // The rename is submitted through the back button, and its result is then passed to the
        // settings screen by hand.
        rename.findViewById(R.id.back).performClick();
        shadowOf(settings).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        SignIn.idleUntil(() -> "Garden".equals(LocalCameraData.getCameraName(DID)));

        assertEquals("Garden", LocalCameraData.getCameraName(DID));
        // a second after the server takes the new name, the home reconnects the camera with its listed
        // password: that happens here, while the camera is listed, and not in a later test
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

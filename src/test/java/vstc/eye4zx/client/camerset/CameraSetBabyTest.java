package vstc.eye4zx.client.camerset;

import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vstc.eye4zx.activity.SettingsCamera.DID;

@RunWith(RobolectricTestRunner.class)
public class CameraSetBabyTest {

    /** The baby monitor screen as the camera's settings open it (with the extras of the device manager's camera row). */
    private static CameraSetBaby open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingMainActivity.class).putExtra("cameraid", DID)
                .putExtra("camera_name", "Door").putExtra("camera_type_link", "1").putExtra("camera_pwd", SettingsCamera.PWD)
                .putExtra("pppp_status", "2");
        CameraSettingMainActivity camera = Robolectric.buildActivity(CameraSettingMainActivity.class, intent).setup().get();
        SettingsCamera.idle();
        return SettingsCamera.open(camera, R.id.camera_babycry);
    }

    @Test
    public void cryDetectionIsSwitchedOnAndReadBack() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        MySharedPreferenceUtil.saveSystemVer(RuntimeEnvironment.getApplication(), DID, "48.59.64.1");
        ToggleButton cry = (ToggleButton) open().findViewById(R.id.cry_switch);

        cry.performClick();
        SettingsCamera.idle();
        assertEquals("1", camera.params.get("trans_2001.cry_state"));

        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), DID + "_baby_state", "0");
        assertTrue(((ToggleButton) open().findViewById(R.id.cry_switch)).isChecked());
    }
}

/*
 * Checks the alarm linkage preset setting of a connected camera. The preset row opens
 * MainSettingDialog1, and its fourth child is clicked. The camera then holds "3" as
 * alarm_presetid. A second screen built from the same intent shows the matching preset text.
 */
package vstc.eye4zx.client;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import object.p2pipcam.dialog.MainSettingDialog1;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The camera's alarm linkage (settings): the preset it turns to when its alarm goes off. */
@RunWith(RobolectricTestRunner.class)
public class SettingPresetActivityTest {
    private static final String DID = "VSTF000006FFFFF";

    @Test
    public void theChosenPresetIsKeptByTheCameraAndShownAgain() {
        Application app = RuntimeEnvironment.getApplication();
        NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "pwd123", true);
        // BridgeService runs before the camera connects and before the screen is built.
        Robolectric.setupService(BridgeService.class);
        NativeCaller.StartPPPP(DID, "admin", "pwd123", 1, "");
        Intent it = new Intent(app, SettingPresetActivity.class).putExtra("cameraid", DID).putExtra("camera_pwd", "pwd123");
        SettingPresetActivity screen = Robolectric.buildActivity(SettingPresetActivity.class, it).setup().get();
        screen.findViewById(R.id.preset_llt).performClick();
        ((MainSettingDialog1) ShadowDialog.getLatestDialog()).mRoot.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", camera.params.get("alarm_presetid"));

        // A fresh screen from the same intent has to read the preset back from the camera rather
        // than remember the click.
        SettingPresetActivity again = Robolectric.buildActivity(SettingPresetActivity.class, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.snesor_item_set_set3), ((TextView) again.findViewById(R.id.set_set)).getText().toString());
    }
}

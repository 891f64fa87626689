/*
 * Walks AddCameraJob through adding a C90S in AP mode. ApCameraApi first waits with the camera's
 * id on a hotspot. The scanned JSON leads to the hint screen and then to the config screen, which
 * moves on once the phone joins the hotspot. The naming screen keeps the camera under the typed
 * name before handing on to the Wi-Fi settings.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.ApCameraApi;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.activity.SWifiSettingActivity;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AP mode of a C90S camera: its code, the hint, its hotspot gives its id; the camera is kept, named, and its Wi-Fi set next. */
@RunWith(RobolectricTestRunner.class)
public class APCameraConfigActivityTest {

    @Test
    public void keepsTheCameraOfTheHotspotUnderTheGivenName() throws Exception {
        // The hotspot answers with this id and password, and assertListed checks the same id at
        // the end.
        ApCameraApi.waitOnHotspot("VSTC334455ABCDE", "888888");
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi("IPC-334455");
        Activity scan = job.tapAddMenu(R.string.scan_and_scan);
        job.scanPicture(scan, "{\"ACT\":\"add\",\"DT\":\"C90S\",\"WiFi\":\"2\",\"ID\":\"VSTC334455ABCDE\"}");
        Activity hint = job.next(scan);
        hint.findViewById(R.id.bt_next).performClick();
        Activity config = job.next(hint);
        job.idle(3);
        job.joinWifi("IPC-334455");
        // The config screen starts the naming screen only after the join; until waits with a limit
        // of 40.
        job.until(() -> shadowOf(config).peekNextStartedActivity() != null, 40);
        AddVideoDoorSet set = job.next(config);
        ((EditText) set.findViewById(R.id.et_name)).setText("Shed");
        set.findViewById(R.id.bt_config_wifi).performClick();
        // The Wi-Fi button must hand on to SWifiSettingActivity, and by then the camera must be
        // listed under Shed.
        assertEquals(SWifiSettingActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        job.assertListed("VSTC334455ABCDE", "Shed");
    }
}

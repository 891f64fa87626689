/*
 * Covers two ways into APCameraConnectActivity. The first scans a C9 code through AddCameraJob,
 * passes the switch screen and binds the camera found on its hotspot. The second opens
 * ApSwitchActivity directly with a short id that has no dash, builds the Wi-Fi page from the
 * intent the switch screen starts, and checks that its next button still reaches the connect
 * screen.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorserver.ApCameraApi;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.activity.apcamera.ApSelectWiFiActivity;
import vstc.eye4zx.activity.apcamera.ApSwitchActivity;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AP mode from a QR code: the camera's code leads to the AP screen; the phone joins its hotspot, reads its id and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class APCameraConnectActivityTest {

    @Test
    public void keepsTheCameraOfTheScannedHotspot() throws Exception {
        // The id placed on the hotspot is the one assertListed looks for.
        ApCameraApi.waitOnHotspot("VSTC556677ABCDE", "888888");
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi("IPC-556677");
        Activity scan = job.tapAddMenu(R.string.scan_and_scan);
        job.scanPicture(scan, "{\"ACT\":\"add\",\"DT\":\"C9\",\"WiFi\":\"2\",\"ID\":\"VSTC556677ABCDE\"}");
        Activity ap = job.next(scan);
        ap.findViewById(R.id.aas_success_tv).performClick();
        // The screen built here is not kept; bindFound carries on from the current state.
        job.next(ap);

        job.bindFound("Attic", "IPC-556677");
        job.assertListed("VSTC556677ABCDE", "Attic"); // kept on the phone: it stays on its hotspot, off the internet
    }

    @Test
    public void aShortScannedIdWithoutADashStillOpensTheWifiPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any screen is built, so the screens find
        // them held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity ap = Robolectric.buildActivity(ApSwitchActivity.class, new Intent(app, ApSwitchActivity.class)
                .putExtra("IPCSSIDInfo", "VSTC5566").putExtra("intentFlag", 2)).setup().get(); // as the scan's AP branch opens it
        ap.findViewById(R.id.aas_success_tv).performClick();
        // The switch screen's started intent is built as it is into ApSelectWiFiActivity, carrying
        // the short id on.
        Intent select = shadowOf(ap).getNextStartedActivity();
        Activity wifi = Robolectric.buildActivity(ApSelectWiFiActivity.class, select).setup().get();

        wifi.findViewById(R.id.aasw_next_btn).performClick();
        // The short id must not block the next button, which still starts APCameraConnectActivity.
        assertEquals(APCameraConnectActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }
}

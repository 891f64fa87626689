package vstc.eye4zx.mk.addvideodoor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.ApCameraApi;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;

/** AP mode from a QR code: the camera's code leads to the AP screen; the phone joins its hotspot, reads its id and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class APCameraConnectActivityTest {

    @Test
    public void keepsTheCameraOfTheScannedHotspot() throws Exception {
        ApCameraApi.waitOnHotspot("VSTC556677ABCDE", "888888");
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi("IPC-556677");
        Activity scan = job.tapAddMenu(R.string.scan_and_scan);
        job.scanPicture(scan, "{\"ACT\":\"add\",\"DT\":\"C9\",\"WiFi\":\"2\",\"ID\":\"VSTC556677ABCDE\"}");
        Activity ap = job.next(scan);
        ap.findViewById(R.id.aas_success_tv).performClick();
        job.next(ap);

        job.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ibs_bind_btn) != null, 20);
        Dialog hotspots = ShadowDialog.getLatestDialog();
        ((EditText) hotspots.findViewById(R.id.ibs_name)).setText("Attic");
        hotspots.findViewById(R.id.ibs_bind_btn).performClick();
        job.idle(1);
        job.joinWifi("IPC-556677");
        job.assertListed("VSTC556677ABCDE", "Attic"); // kept on the phone: it stays on its hotspot, off the internet
    }
}

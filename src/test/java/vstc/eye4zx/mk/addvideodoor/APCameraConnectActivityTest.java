package vstc.eye4zx.mk.addvideodoor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        job.bindFound("Attic", "IPC-556677");
        job.assertListed("VSTC556677ABCDE", "Attic"); // kept on the phone: it stays on its hotspot, off the internet
    }
}

/*
 * Registers a camera ID and its login with NativeCaller, and opens the scan screen from the home
 * add menu. The test hands that screen a picture of the same ID, waits for the bind dialog, names
 * the camera and binds it. It then checks that the camera was saved with that ID and name.
 */
package vstc.eye4zx.activity.addcamera;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

/** Add by QR code: the home's "scan" entry reads the camera's code from a picture and binds the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddActivityTest {

    @Test
    public void addsTheCameraOfAScannedCode() throws Exception {
        // The same ID goes into the scanned picture and into the final check, so the bind must
        // come from the scan.
        NativeCaller.putCamera("VSTC654321ABCDE", "admin", "888888", true);
        AddCameraJob job = AddCameraJob.home();
        ScanAddActivity scan = (ScanAddActivity) job.tapAddMenu(R.string.scan_and_scan);
        job.scanPicture(scan, "VSTC654321ABCDE");
        // The bind dialog comes after the picture is handed over, so the latest dialog is polled
        // until it holds the bind button.
        job.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ibc_bind_btn) != null, 10);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.ibc_camera_name)).setText("Garden");
        bind.findViewById(R.id.ibc_bind_btn).performClick();
        job.assertSaved("VSTC654321ABCDE", "Garden");
    }
}

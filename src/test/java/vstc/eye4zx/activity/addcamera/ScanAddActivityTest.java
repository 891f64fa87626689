package vstc.eye4zx.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.robolectric.Shadows.shadowOf;

/** Add by QR code: the home's "scan" entry reads the camera's code from a picture and binds the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddActivityTest {

    @Test
    public void addsTheCameraOfAScannedCode() throws Exception {
        NativeCaller.putCamera("VSTC654321ABCDE", "admin", "888888", true);
        AddCameraJob job = AddCameraJob.home();
        ScanAddActivity scan = (ScanAddActivity) job.tapAddMenu(R.string.scan_and_scan);
        scan.findViewById(R.id.scan_iv_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture("VSTC654321ABCDE"))));
        job.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ibc_bind_btn) != null, 10);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.ibc_camera_name)).setText("Garden");
        bind.findViewById(R.id.ibc_bind_btn).performClick();
        job.assertSaved("VSTC654321ABCDE", "Garden");
    }

    private static File qrPicture(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

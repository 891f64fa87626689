/*
 * Opens the doorbell share screen with the extras the bell's settings pass and a stored userid. It
 * reads the QR image's pixels, decodes them with ZXing and checks the JSON the code carries. This
 * way the test checks what a scanner would read rather than the text the screen meant to encode.
 */
package vstc.eye4zx.smart.bellshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TakePicDoorBellShareActivityTest {
    @Test
    public void theQrCodeCarriesWhatTheScannerReadsBack() throws Exception {
        // The share screen reads the account id from preferences, so it is stored before the
        // activity is built.
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", "10001");
        // the extras the bell's settings hand over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePicDoorBellShareActivity.class)
                .putExtra("takepicName", "front door").putExtra("mac", "1234").putExtra("type", (byte) 0x43).putExtra("ver", (byte) 1);
        TakePicDoorBellShareActivity activity = Robolectric.buildActivity(TakePicDoorBellShareActivity.class, intent).setup().get();

        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails this cast.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_share_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the whole bitmap row by row with stride equal to its width, which is the ARGB
        // layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the pixels to black and white for the reader; if no code is found,
        // decode throws and the test fails.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        JSONObject share = new JSONObject(text);
        assertEquals("10001", share.getString("userid"));
        // mac "1234", type byte 0x43 (67 decimal) and version 1 give "1234#67#1", the mac#type#ver
        // form.
        assertEquals("1234#67#1", share.getString("uid"));
        assertEquals("front door", share.getString("nickname"));
    }
}

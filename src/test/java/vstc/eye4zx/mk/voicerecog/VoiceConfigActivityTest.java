package vstc.eye4zx.mk.voicerecog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

/** Sound setup: the camera hears the Wi-Fi and the user by sound, says hello to the server for that user, and is bound. */
@RunWith(RobolectricTestRunner.class)
public class VoiceConfigActivityTest {

    @Test
    public void bindsTheCameraThatSaidHelloForTheUser() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_voice_relative).performClick();
        Activity info = job.next(camera);
        info.findViewById(R.id.rl_sure).performClick();
        info.findViewById(R.id.bt_next).performClick();
        Activity wifi = job.next(info);
        job.sendWifi(wifi, "homepass");

        NativeCaller.putCamera("VSTC990011ABCDE", "admin", "888888", true); // the camera joined the network
        HttpURLConnection hello = (HttpURLConnection) new URL(VendorServer.start().url() + "/hello").openConnection();
        hello.setDoOutput(true);
        try (OutputStream out = hello.getOutputStream()) {
            out.write(("{\"userid\":\"" + job.account.userid + "\",\"did\":\"VSTC990011ABCDE\"}").getBytes(StandardCharsets.UTF_8));
        }
        hello.getResponseCode();

        job.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dvbc_bind_tv) != null, 30);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.dvbc_name_et)).setText("Nursery");
        bind.findViewById(R.id.dvbc_bind_tv).performClick();
        job.assertSaved("VSTC990011ABCDE", "Nursery");
    }
}

package vstc.eye4zx.activity.wirelessConfiguration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.activity.tools.InputWifiActivity;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wi-Fi setup: the home network is sent to the new camera, which then joins it and shows up in the search and is bound. An unknown network gives no Wi-Fi name. */
@RunWith(RobolectricTestRunner.class)
public class WirelessSearchActivityTest {

    @Test
    public void bindsTheCameraThatJoinedTheSentNetwork() throws Exception {
        NativeCaller.clearCameras(); // the new camera is not on the network yet
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_wificonfig_relative).performClick();
        Activity wifi = job.next(camera);
        AddCameraJob.assertShows(wifi.findViewById(R.id.asw_back_ib));
        ((EditText) wifi.findViewById(R.id.asw_wifi_account_et)).setText("Home");
        WirelessSearchActivity search = job.sendWifi(wifi, "homepass");
        AddCameraJob.assertShows(search.findViewById(R.id.aws_back_relative));
        Thread.sleep(3000); // the camera hears the details and joins the network
        NativeCaller.putCamera("VSTC778899ABCDE", "admin", "888888", true).ip = "127.0.0.1";
        job.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ibc_bind_btn) != null, 150);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.ibc_camera_name)).setText("Porch");
        ((EditText) bind.findViewById(R.id.ibc_camera_pwd)).setText("888888");
        bind.findViewById(R.id.ibc_bind_btn).performClick();
        job.assertSaved("VSTC778899ABCDE", "Porch");
    }

    @Test
    public void withLocationOffTheUnknownNetworkPlaceholderIsNoWifiName() {
        // as the camera add screen's Wi-Fi row opens it; location is off, so the platform reports "<unknown ssid>"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputWifiActivity.class).putExtra("resultString", "")
                .putExtra("intentFlag", 1).putExtra("isExist", 0).putExtra("camera_type", -1).putExtra("ipc_camera_type", 0);
        Activity wifi = Robolectric.buildActivity(InputWifiActivity.class, intent).setup().get();
        assertEquals("", ((EditText) wifi.findViewById(R.id.asw_wifi_account_et)).getText().toString());
    }
}

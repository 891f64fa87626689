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
import vstc2.nativecaller.NativeCaller;

/** AP mode: the phone joins the new camera's hotspot, hands it the home network, comes back home and binds it. */
@RunWith(RobolectricTestRunner.class)
public class AddVideoDoorSearchTest {

    @Test
    public void setsUpTheCameraOnItsHotspotAndBindsIt() throws Exception {
        ApCameraApi.waitOnHotspot("VSTC667788ABCDE", "888888");
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi("IPC-667788");
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_ap_relative).performClick();
        Activity ap = job.next(camera);
        ap.findViewById(R.id.aas_success_tv).performClick();
        Activity wifi = job.next(ap);
        ((EditText) wifi.findViewById(R.id.asw_wifi_pwd_et)).setText("homepass");
        wifi.findViewById(R.id.asw_next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pws_confirmed).performClick();
        job.next(wifi);

        job.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ibs_bind_btn) != null, 20);
        Dialog hotspots = ShadowDialog.getLatestDialog();
        ((EditText) hotspots.findViewById(R.id.ibs_name)).setText("Garage");
        hotspots.findViewById(R.id.ibs_bind_btn).performClick();
        job.idle(1);
        job.joinWifi("IPC-667788");
        job.until(() -> NativeCaller.getCamera("VSTC667788ABCDE") != null, 15);
        job.joinWifi("Home");
        job.assertSaved("VSTC667788ABCDE", "Garage");
    }
}

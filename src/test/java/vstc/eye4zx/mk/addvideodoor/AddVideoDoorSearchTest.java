/*
 * Adds a camera in AP mode through the add menu's camera path, with AddCameraJob driving each
 * screen and ApCameraApi holding the camera on its hotspot. The Wi-Fi screen gets the home
 * password, the found camera is bound as Garage, and the test waits for NativeCaller to know it
 * before rejoining Home and checking that it was saved.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Both the Wi-Fi screen and the screen sendWifi returns must show their back buttons.
        AddCameraJob.assertShows(wifi.findViewById(R.id.asw_back_ib));
        AddCameraJob.assertShows(job.sendWifi(wifi, "homepass").findViewById(R.id.as_back_ib));

        job.bindFound("Garage", "IPC-667788");
        // The bind counts as done once NativeCaller knows the camera; until waits with a limit of
        // 15.
        job.until(() -> NativeCaller.getCamera("VSTC667788ABCDE") != null, 15);
        // Rejoining Home comes before assertSaved checks the camera under its name.
        job.joinWifi("Home");
        job.assertSaved("VSTC667788ABCDE", "Garage");
    }
}

/*
 * Adds a video doorbell through the add menu's bell path. After type2 is chosen and the tip
 * screen's checkbox is ticked, the Wi-Fi screen hands the home password to the bell's hotspot. The
 * bell found there is bound as Front door, and the test waits for NativeCaller to know it before
 * rejoining Home and checking that it was saved.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.ApCameraApi;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

/** The video doorbell: its type, its tips, then its hotspot gets the home network and the bell is bound. */
@RunWith(RobolectricTestRunner.class)
public class AddVideoDoorTipTest {

    @Test
    public void setsUpTheDoorbellOfTheChosenType() throws Exception {
        ApCameraApi.waitOnHotspot("VSTC223344ABCDE", "888888");
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi("DoorBell-223344");
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_ipbell_add_relative).performClick();
        Activity type = job.next(ways);
        // type2 is selected before next, so the tip screen opens for that type.
        type.findViewById(R.id.type2).performClick();
        type.findViewById(R.id.next_btn).performClick();
        AddVideoDoorTip tip = job.next(type);
        ((CheckBox) tip.findViewById(R.id.aatd_cb_next)).setChecked(true);
        // The checkbox is ticked before this click so the tip screen leads on to the Wi-Fi screen.
        tip.findViewById(R.id.aatd_next_btn).performClick();
        Activity wifi = job.next(tip);
        job.sendWifi(wifi, "homepass");

        job.bindFound("Front door", "DoorBell-223344");
        // The bind counts as done once NativeCaller knows the bell; until waits with a limit of
        // 15.
        job.until(() -> NativeCaller.getCamera("VSTC223344ABCDE") != null, 15);
        job.joinWifi("Home");
        job.assertSaved("VSTC223344ABCDE", "Front door");
    }
}

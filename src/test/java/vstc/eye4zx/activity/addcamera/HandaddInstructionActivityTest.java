/*
 * Walks the add-camera path from the home screen's add menu, through the add-device screen and the
 * scan-choice screen, to the hand-add screen, and then follows its guide link. Each click picks
 * the activity that job.next builds from the one before it. The test checks the URL that the
 * guide's web view loaded last, then checks that the back button finishes the guide.
 */
package vstc.eye4zx.activity.addcamera;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The instructions: "add by hand"'s guide link opens the help page, fetched from the server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HandaddInstructionActivityTest {

    @Test
    public void theHandAddGuideShowsTheHelpPage() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        // The add-device row decides the screen built here. It is the camera screen whose scan row
        // leads on to the hand-add screen.
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_scan_relative).performClick();
        Activity hand = job.next(camera);
        hand.findViewById(R.id.ahc_guide_h5_tv).performClick();
        HandaddInstructionActivity guide = job.next(hand);
        String page = shadowOf((WebView) guide.findViewById(R.id.ahi_webview)).getLastLoadedUrl();
        // The expected URL is built from the running local server's own base URL, so the test
        // fixes no address of its own.
        assertEquals(VendorServer.start().url() + "/iOS_add/en/Add.html", page);
        guide.findViewById(R.id.ahi_back_relative).performClick();
        assertTrue(guide.isFinishing());
    }
}

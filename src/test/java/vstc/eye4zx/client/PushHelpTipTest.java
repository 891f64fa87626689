/*
 * Checks the push help screen. It loads index.html from the server that VendorServer.start() runs,
 * and its back button finishes it.
 */
package vstc.eye4zx.client;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushHelpTipTest {

    @Test
    public void showsThePushHelpPageFromTheServerAndGoesBack() throws Exception {
        VendorServer server = VendorServer.start();
        PushHelpTip screen = Robolectric.buildActivity(PushHelpTip.class).setup().get();

        WebView help = (WebView) screen.findViewById(R.id.wv_push_help);
        // The shadow WebView records the last URL passed to it; the expected value is built from
        // server.url(), so it follows whatever address the server was started on.
        assertEquals(server.url() + "/index.html", shadowOf(help).getLastLoadedUrl());
        screen.findViewById(R.id.ivback_msg_notify_help).performClick();
        assertTrue(screen.isFinishing());
    }
}

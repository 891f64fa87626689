/*
 * Checks that the firmware page shows both the newer version the server replacement publishes and
 * the version the camera itself reports. The test binds BridgeService by hand, registers an online
 * camera with sys_ver set, then builds the page. It waits for the server's answer, which arrives
 * on another thread, before checking both fields.
 */
package vstc.eye4zx.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vendorserver.FirmwareApi;
import vendorserver.VendorServer;
import vstc.eye4zx.service.BridgeService;

import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SFirmWareUpgradeActivityTest {
    private static final String DID = "VSTC-000001-ABCDE";

    @Test
    public void theServersNewerFirmwareIsOffered() throws Exception {
        VendorServer.start();
        FirmwareApi.publish("48.53.64.2");
        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        // Robolectric binds no service by itself, so the app's bind calls are answered with this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.putCamera(DID, "admin", "888888", true).params.put("sys_ver", "48.53.64.1");
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");

        SFirmWareUpgradeActivity activity = Robolectric.buildActivity(SFirmWareUpgradeActivity.class,
                new Intent(app, SFirmWareUpgradeActivity.class).putExtra("cameraid", DID)).setup().get();
        TextView offered = (TextView) activity.findViewById(com.pay.library.R.id.service_sysver_text);
        // Polls at most 50 times, 100 ms apart, so about 5 s. The sleep gives the request thread
        // time to answer, and the idle runs what it posted.
        for (int i = 0; i < 50 && !"48.53.64.2".equals(offered.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("48.53.64.2", offered.getText().toString());
        assertEquals("48.53.64.1", ((TextView) activity.findViewById(com.pay.library.R.id.sysver)).getText().toString());
    }
}

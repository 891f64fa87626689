/*
 * Checks the Wi-Fi page end to end: it shows the camera's current network and lists the networks
 * from the camera's scan. Choosing one opens the password screen for a result. Confirming there,
 * and feeding the result back, makes the camera switch network. The camera library's params stand
 * in for the camera, both for the ssid and scan it reports and for the ssid and key it is given.
 * The test checks that the password keeps a trailing space.
 */
package vstc.eye4zx.activity;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.DID;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class SWifiSettingActivityTest {

    @Test
    public void theCameraJoinsTheNetworkChosenFromItsScan() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        camera.params.put("ssid", "Old");
        // A one-entry scan, so adapter position 0 is the Home network.
        camera.params.put("wifi_scan", "[{\"ssid\":\"Home\",\"mac\":\"02:00:00:00:00:01\",\"security\":4,\"signal\":80,\"channel\":6}]");
        // Saved before the settings screen is built, so it is in place when the screen starts.
        MySharedPreferenceUtil.saveDeviceInformation(RuntimeEnvironment.getApplication(), DID, "camera_havewifi", "1");
        // Clicks the Wi-Fi row on the settings screen and builds the screen that the click starts,
        // from the app's own intent.
        SWifiSettingActivity wifi = SettingsCamera.open(SettingsCamera.settings(), R.id.csvs_wifi_relative);
        assertEquals("Old", ((EditText) wifi.findViewById(R.id.wifi_name)).getText().toString());
        // A height above zero means the back button was laid out, not just present in the tree.
        assertTrue("the way back shows", wifi.findViewById(R.id.back).getHeight() > 0);

        ListView scan = (ListView) wifi.findViewById(R.id.lv_wifi_list);
        // The row view comes straight from the adapter, because performItemClick needs a view for
        // the position.
        scan.performItemClick(scan.getAdapter().getView(0, null, scan), 0, 0);
        ShadowActivity.IntentForResult chosen = shadowOf(wifi).getNextStartedActivityForResult();
        assertEquals("Home", chosen.intent.getStringExtra("ssid"));
        SSetWifiActivity password = Robolectric.buildActivity(SSetWifiActivity.class, chosen.intent).setup().get();
        ((EditText) password.findViewById(R.id.et_setwifipwd)).setText("wifi-secret "); // a space at the end is part of the password
        password.findViewById(R.id.setwifipwd_btn_enter).performClick();
        // The password is confirmed in the dialog the enter button shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pws_confirmed).performClick();
        // The chosen network and its password only reach the Wi-Fi page once this result is handed
        // over.
        shadowOf(wifi).receiveResult(chosen.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        idle();

        assertEquals("Home", camera.params.get("ssid"));
        // The trailing space must still be in the key the camera receives.
        assertEquals("wifi-secret ", camera.params.get("wpa_psk"));
    }
}

/*
 * Puts a fake camera online and makes the shadowed connectivity service report a connected Wi-Fi
 * network. It then runs the LAN camera search and opens the Wi-Fi page from the camera settings.
 * After a network name and password are typed and OK is clicked, the camera's ssid and wpa_psk
 * params must hold them. The search is stopped after each test so it does not run on into other
 * tests.
 */
package vstc.eye4zx.client.camerset;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LANCamera;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSetWifiActivityTest {

    @After
    public void stopSearching() {
        LANCamera.stopSearchLanCamera();
    }

    @Test
    public void theCameraOnThePhonesNetworkJoinsTheNetworkGiven() throws Exception {
        NativeCaller.Camera camera = SettingsCamera.online();
        // the phone is on Wi-Fi, and the app searches it for cameras as it does when Wi-Fi connects
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be Wi-Fi before the search starts, since the search is run as it
        // is when Wi-Fi connects.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LANCamera.startSearchLANCamera();
        SettingsCamera.idle();

        CameraSetWifiActivity wifi = SettingsCamera.open(SettingsCamera.cameraSettings(), R.id.camera_setwifi);
        ((EditText) wifi.findViewById(R.id.wifi_name)).setText("Home");
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("wifi-secret");
        wifi.findViewById(R.id.wifi_ok).performClick();
        // Lets the settings the OK button sends reach the camera before its params are read.
        SettingsCamera.idle();

        assertEquals("Home", camera.params.get("ssid"));
        assertEquals("wifi-secret", camera.params.get("wpa_psk"));
    }
}

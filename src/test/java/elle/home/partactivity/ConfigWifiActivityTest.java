/*
 * Opens ConfigWifiActivity for a device that DeviceStandIn answers for, types a password and
 * starts the configuration, then waits for the screen to finish. On success it must show the
 * wifi_setting_success toast and save the password under the SSID that the screen displays.
 */
package elle.home.partactivity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import elle.home.database.OneDev;
import elle.home.utils.SaveDataPreferences;
import smarthome.DeviceStandIn;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigWifiActivityTest {
    private DeviceStandIn devices;

    @After
    public void tearDown() {
        devices.stop();
    }

    @Test
    public void theScreenEndsWhenTheDeviceAnswersOnTheLan() throws Exception {
        devices = DeviceStandIn.start();
        // Uses the same mac and type 16 as the OneDev passed in the intent, so the device the
        // screen configures is the one that answers.
        devices.add(0x1122334455L, 16, 1);
        OneDev dev = new OneDev();
        dev.mac = 0x1122334455L;
        dev.type = 16;
        // the extra the smart device's detail screen hands over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigWifiActivity.class).putExtra("dev", dev);
        ConfigWifiActivity activity = Robolectric.buildActivity(ConfigWifiActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.config_wifi_pwd)).setText("secret88");
        activity.findViewById(R.id.config_wifi_start).performClick();

        // Gives the background exchange up to 20 rounds, each a real 200 ms sleep plus one second
        // of main-looper time, to reply and finish the screen.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.wifi_setting_success), ShadowToast.getTextOfLatestToast());
        String ssid = ((TextView) activity.findViewById(R.id.config_wifi_ssid)).getText().toString();
        // The password is read back with the displayed SSID as its key, which ties the saved entry
        // to that network.
        assertEquals("secret88", SaveDataPreferences.getString(activity, ssid));
    }
}

package vstc.eye4zx.mk.voicerecog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import vendorserver.ApCameraApi;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.voicerecog.common.VoiceApChoiceDialog;
import vstc.eye4zx.mk.voicerecog.common.VoiceBindCameraDialog;
import vstc.eye4zx.mk.voicerecog.common.VoicePwdDialog;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sound setup: the camera hears the Wi-Fi and the user by sound, says hello to the server for that user, and is bound; or it is set up on its hotspot. An unknown network gives no Wi-Fi name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi") // a phone
public class VoiceConfigActivityTest {

    @Test
    public void bindsTheCameraThatSaidHelloForTheUser() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        Activity info = openSoundSetup(job);
        job.idle(1);
        assertFalse("on the home Wi-Fi it asks for the hotspot", ShadowDialog.getLatestDialog() instanceof VoiceApChoiceDialog);
        info.findViewById(R.id.rl_sure).performClick();
        info.findViewById(R.id.bt_next).performClick();
        Activity wifi = job.next(info);
        AddCameraJob.assertShows(wifi.findViewById(R.id.asw_back_ib));
        VendorServer.Account other = VendorServer.start().createAccount("other" + System.nanoTime() + "@example.com", "secret12");
        other.authkey = "authkey-" + other.userid;
        AddCameraJob.addOnServer(other, "VSTC990022ABCDE", "Theirs", "888888"); // on the LAN, another account's camera
        AddCameraJob.addOnServer(job.account, "VSTC990033ABCDE", "Mine", "888888"); // and one of this account
        NativeCaller.putCamera("VSTC990022ABCDE", "admin", "888888", true);
        NativeCaller.putCamera("VSTC990033ABCDE", "admin", "888888", true);
        NativeCaller.putCamera("VSTC990055ABCDE", "admin", "888888", true); // and one that nobody owns
        Activity voice = job.sendWifi(wifi, "homepass");
        AddCameraJob.assertShows(voice.findViewById(R.id.aws_back_relative));
        AddCameraJob.assertShows(voice.findViewById(R.id.aws_home_relative));
        GridView grid = (GridView) ((ViewGroup) voice.findViewById(R.id.grid_view)).getChildAt(1);
        Supplier<String> found = () -> { // the found list
            Set<Object> dids = new TreeSet<>();
            for (int i = 0; i < grid.getCount(); i++) {
                dids.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("cameraid"));
            }
            return dids.toString();
        };
        job.until(() -> found.get().contains("VSTC990055ABCDE"), 60); // found on the network: its icon in the grid opens its bind dialog
        job.idle(1);
        int at = 0;
        while (!"VSTC990055ABCDE".equals(((Map<?, ?>) grid.getAdapter().getItem(at)).get("cameraid"))) {
            at++;
        }
        View row = grid.getChildAt(at - grid.getFirstVisiblePosition());
        assertTrue("its icon can't be seen", row != null && row.findViewById(R.id.iv_item).getGlobalVisibleRect(new Rect()));
        row.findViewById(R.id.iv_item).performClick();
        assertEquals("VSTC990055ABCDE", shownCamera());

        NativeCaller.putCamera("VSTC990011ABCDE", "admin", "888888", true); // the camera joined the network
        HttpURLConnection hello = (HttpURLConnection) new URL(VendorServer.start().url() + "/hello").openConnection();
        hello.setDoOutput(true);
        try (OutputStream out = hello.getOutputStream()) {
            out.write(("{\"userid\":\"" + job.account.userid + "\",\"did\":\"VSTC990011ABCDE\"}").getBytes(StandardCharsets.UTF_8));
        }
        hello.getResponseCode();

        job.until(() -> "VSTC990011ABCDE".equals(shownCamera()), 30);
        job.until(() -> found.get().contains("VSTC990011ABCDE") && found.get().contains("VSTC990033ABCDE"), 30);
        job.until(() -> found.get().contains("VSTC990022ABCDE"), 5); // it would be there by now
        assertEquals("[VSTC990011ABCDE, VSTC990033ABCDE, VSTC990055ABCDE]", found.get());
        Dialog bind = bindDialog();
        assertNotNull("the bind dialog; the newest one is " + ShadowDialog.getLatestDialog(), bind);
        ((EditText) bind.findViewById(R.id.dvbc_name_et)).setText("Nursery");
        bind.findViewById(R.id.dvbc_bind_tv).performClick();
        job.assertSaved("VSTC990011ABCDE", "Nursery");

        job.onHomeWifi("MC-990044"); // again, off the network, with a camera's hotspot near: the choice's OK opens the hotspot screen
        job.joinWifi("");
        info = openSoundSetup(job);
        job.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ListView hotspots = ((Activity) job.next(info)).findViewById(R.id.vap_list_lv);
        job.until(() -> hotspots.getCount() > 0, 20);
        assertEquals("MC-990044", hotspots.getItemAtPosition(0));
    }

    @Test
    public void onTheCamerasHotspotThePasswordTypedReachesTheCameraWhole() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        ApCameraApi.waitOnHotspot("VSTC990066ABCDE", "Ab&1 2#3");
        job.joinWifi("IPC-990066"); // the phone is on the camera's hotspot: the sound setup goes to its connect screen
        openSoundSetup(job);
        job.idle(6);
        job.until(() -> ShadowDialog.getLatestDialog() instanceof VoicePwdDialog, 20); // the factory password doesn't fit
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.ev_pwd)).setText("Ab&1 2#3");
        pwd.findViewById(R.id.tv_ok).performClick();
        job.until(() -> bindDialog() != null, 20);
        assertNotNull("the camera took the password and gave its ID: the bind dialog", bindDialog());
    }

    @Test
    public void withLocationOffTheUnknownNetworkPlaceholderIsNoWifiName() {
        // as the sound setup's info screen opens it; location is off, so the platform reports "<unknown ssid>"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceInputWifiActivity.class)
                .putExtra("voice_lan_type", 0).putExtra("voice_camera_type", 0);
        Activity wifi = Robolectric.buildActivity(VoiceInputWifiActivity.class, intent).setup().get();
        assertEquals("", ((EditText) wifi.findViewById(R.id.asw_wifi_account_et)).getText().toString());
    }

    @Test
    public void aPasswordThatTheCameraChecksSlowlyBindsOnceChecked() throws Exception {
        AddCameraJob job = AddCameraJob.home();
        job.onHomeWifi();
        Activity info = openSoundSetup(job);
        job.idle(1);
        info.findViewById(R.id.rl_sure).performClick();
        info.findViewById(R.id.bt_next).performClick();
        NativeCaller.putCamera("VSTC990077ABCDE", "admin", "hall1234", true); // on the LAN, not on the factory password
        Activity voice = job.sendWifi(job.next(info), "homepass");
        GridView grid = (GridView) ((ViewGroup) voice.findViewById(R.id.grid_view)).getChildAt(1);
        int[] at = {-1};
        job.until(() -> { // shown once the factory password was refused
            for (at[0] = grid.getCount() - 1; at[0] >= 0; at[0]--) {
                if ("VSTC990077ABCDE".equals(((Map<?, ?>) grid.getAdapter().getItem(at[0])).get("cameraid"))) {
                    return true;
                }
            }
            return false;
        }, 60);
        job.idle(1);
        grid.getChildAt(at[0] - grid.getFirstVisiblePosition()).findViewById(R.id.iv_item).performClick();
        Dialog bind = bindDialog();
        ((EditText) bind.findViewById(R.id.dvbc_pwd_et)).setText("hall1234");
        ((EditText) bind.findViewById(R.id.dvbc_name_et)).setText("Hall");
        synchronized (NativeCaller.class) { // the camera answers the password check after more than 3 s
            bind.findViewById(R.id.dvbc_bind_tv).performClick();
            job.idle(4);
        }
        job.assertSaved("VSTC990077ABCDE", "Hall");
    }

    /** From the home's add menu: a camera, set up by sound; the screen that this opens. */
    private static Activity openSoundSetup(AddCameraJob job) {
        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_camera_add_relative).performClick();
        Activity camera = job.next(ways);
        camera.findViewById(R.id.adc_voice_relative).performClick();
        return job.next(camera);
    }

    /** The ID of the camera that the bind dialog shows, or null while it doesn't show. */
    private static String shownCamera() {
        return bindDialog() == null ? null : ((TextView) bindDialog().findViewById(R.id.dvbc_uid_tv)).getText().toString();
    }

    /** The sound setup's bind dialog while it shows (the home behind may show dialogs of its own meanwhile). */
    private static Dialog bindDialog() {
        Dialog bind = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof VoiceBindCameraDialog && dialog.isShowing()) {
                bind = dialog;
            }
        }
        return bind;
    }
}

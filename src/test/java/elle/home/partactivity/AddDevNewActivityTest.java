/*
 * Drives plug adding against devices that DeviceStandIn announces on the LAN. The first test walks
 * the hint screens and the Wi-Fi screen into AddDevNewActivity, which must pass only the matching
 * new plug to ShowCheckNewDevActivity, and that screen's card then stores the plug under the typed
 * name. The second test starts the naming screen directly with two plugs and a bound AutoService,
 * and only the confirmed card's plug may receive the saved network. Each test starts DeviceStandIn
 * itself, and tearDown stops it and destroys the service when one was created.
 */
package elle.home.partactivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import elle.home.app.AutoService;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.utils.SaveDataPreferences;
import smarthome.DeviceStandIn;
import vstc.eye4zx.client.AddDevHint2Activity;
import vstc.eye4zx.client.AddDevHintActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.MyGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDevNewActivityTest {
    private DeviceStandIn devices;
    private ServiceController<AutoService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        devices.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewPlugOnTheLanGoesToTheNamingScreenWithItsPlace() throws Exception {
        devices = DeviceStandIn.start();
        // Only the 0x7788 device has the type 0x10 that is given to the hint screen, and it is the
        // one the search must return.
        devices.add(0x5566L, 0x20, 1);
        devices.add(0x7788L, 0x10, 1);
        // the device manager's add menu opens the hints for a plug: the plug blinks fast, so no AP mode
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDevHintActivity.class)
                .putExtra("type", 0x10).putExtra("isNewDeviceFound", false).putExtra("locatname", "Hall").putExtra("shownum", 2);
        AddDevHintActivity hint = Robolectric.buildActivity(AddDevHintActivity.class, intent).setup().get();
        // Each next screen is built from the intent its predecessor started, so extras such as the
        // place name Hall go through exactly as the app passes them.
        hint.findViewById(R.id.btn1).performClick();
        hint.findViewById(R.id.infra_hint2_btn_yes).performClick();
        AddDevHint2Activity wifi = Robolectric.buildActivity(AddDevHint2Activity.class, shadowOf(hint).getNextStartedActivity()).setup().get();
        // the eye masks the Wi-Fi password, and shows it again, as text the keyboard can type
        EditText password = wifi.findViewById(R.id.login_edit_pwd);
        wifi.findViewById(R.id.see_password).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        wifi.findViewById(R.id.see_password).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        wifi.findViewById(R.id.infra_hint2_btn_yes).performClick();
        AddDevNewActivity activity = Robolectric.buildActivity(AddDevNewActivity.class, shadowOf(wifi).getNextStartedActivity()).setup().get();

        // Runs up to 20 rounds, each sleeping 200 ms of real time for the device exchange and then
        // advancing the main looper 500 ms, until the search finishes the activity.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCheckNewDevActivity.class.getName(), next.getComponent().getClassName());
        // The found plugs arrive as a serializable ArrayList under the Listview key, and the
        // single entry carries the place name set on the first screen.
        ArrayList<OneDev> found = (ArrayList<OneDev>) next.getSerializableExtra("Listview");
        assertEquals(1, found.size());
        assertEquals(0x7788L, found.get(0).mac);
        assertEquals("Hall", found.get(0).locateNmae);

        // the naming screen keeps the plug under the name given
        ShowCheckNewDevActivity naming = Robolectric.buildActivity(ShowCheckNewDevActivity.class, next).setup().get();
        MyGallery cards = (MyGallery) naming.findViewById(R.id.thumb_gallery);
        // Card 0 is built straight from the adapter and given a name. Binding then finishes the
        // screen and stores the plug, which is why it is read as the last device in the stored
        // list.
        View card = cards.getAdapter().getView(0, null, cards);
        ((EditText) card.findViewById(R.id.edit_tip_3)).setText("desk");
        card.findViewById(R.id.bind_button).performClick();
        assertTrue(naming.isFinishing());
        List<OneDev> kept = DevLocationInfo.getAllDev(naming);
        assertEquals(0x7788L, kept.get(kept.size() - 1).mac);
        assertEquals("desk", kept.get(kept.size() - 1).devname);
    }

    @Test
    public void theNamedPlugGetsTheNetworkNotTheCardDrawnLast() throws Exception {
        devices = DeviceStandIn.start();
        // Both plugs share type 0x10, so only the confirmed card can tell them apart.
        DeviceStandIn.Device desk = devices.add(0x5566L, 0x10, 1);
        DeviceStandIn.Device lamp = devices.add(0x7788L, 0x10, 1);
        android.app.Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AutoService.class).create();
        // Binding to AutoService returns the created service's binder, so the naming screen works
        // with this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoService.class),
                new ComponentName(app, AutoService.class), service.get().onBind(null));
        // The "key" entry gives the network name and its security, and the entry under HomeNet
        // holds that network's password.
        SaveDataPreferences.save(app, "key", "HomeNet:wpa");
        SaveDataPreferences.save(app, "HomeNet", "secret88");
        ArrayList<OneDev> found = new ArrayList<OneDev>();
        for (long mac : new long[]{0x5566L, 0x7788L}) {
            OneDev dev = new OneDev();
            dev.mac = mac;
            dev.type = 0x10;
            dev.ver = 1;
            found.add(dev);
        }
        Intent intent = new Intent(app, ShowCheckNewDevActivity.class).putExtra("Listview", found).putExtra("type", 0x10);
        ShowCheckNewDevActivity naming = Robolectric.buildActivity(ShowCheckNewDevActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the gallery draws the neighbouring card too; the first one is named and confirmed
        MyGallery cards = (MyGallery) naming.findViewById(R.id.thumb_gallery);
        View card = cards.getAdapter().getView(0, null, cards);
        // Drawing card 1 after card 0 makes the other plug's card the last one built.
        cards.getAdapter().getView(1, null, cards);
        ((EditText) card.findViewById(R.id.edit_tip_3)).setText("desk");
        card.findViewById(R.id.bind_button).performClick();
        // Stops once either plug has an ssid or after 20 rounds; the lamp must still have none.
        for (int i = 0; i < 20 && desk.ssid.isEmpty() && lamp.ssid.isEmpty(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("HomeNet", desk.ssid);
        assertEquals("", lamp.ssid);
    }
}

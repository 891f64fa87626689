package elle.home.partactivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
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

    @After
    public void tearDown() {
        devices.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewPlugOnTheLanGoesToTheNamingScreenWithItsPlace() throws Exception {
        devices = DeviceStandIn.start();
        devices.add(0x5566L, 0x20, 1);
        devices.add(0x7788L, 0x10, 1);
        // the device manager's add menu opens the hints for a plug: the plug blinks fast, so no AP mode
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDevHintActivity.class)
                .putExtra("type", 0x10).putExtra("isNewDeviceFound", false).putExtra("locatname", "Hall").putExtra("shownum", 2);
        AddDevHintActivity hint = Robolectric.buildActivity(AddDevHintActivity.class, intent).setup().get();
        hint.findViewById(R.id.btn1).performClick();
        hint.findViewById(R.id.infra_hint2_btn_yes).performClick();
        AddDevHint2Activity wifi = Robolectric.buildActivity(AddDevHint2Activity.class, shadowOf(hint).getNextStartedActivity()).setup().get();
        wifi.findViewById(R.id.infra_hint2_btn_yes).performClick();
        AddDevNewActivity activity = Robolectric.buildActivity(AddDevNewActivity.class, shadowOf(wifi).getNextStartedActivity()).setup().get();

        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCheckNewDevActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<OneDev> found = (ArrayList<OneDev>) next.getSerializableExtra("Listview");
        assertEquals(1, found.size());
        assertEquals(0x7788L, found.get(0).mac);
        assertEquals("Hall", found.get(0).locateNmae);

        // the naming screen keeps the plug under the name given
        ShowCheckNewDevActivity naming = Robolectric.buildActivity(ShowCheckNewDevActivity.class, next).setup().get();
        MyGallery cards = (MyGallery) naming.findViewById(R.id.thumb_gallery);
        View card = cards.getAdapter().getView(0, null, cards);
        ((EditText) card.findViewById(R.id.edit_tip_3)).setText("desk");
        card.findViewById(R.id.bind_button).performClick();
        assertTrue(naming.isFinishing());
        List<OneDev> kept = DevLocationInfo.getAllDev(naming);
        assertEquals(0x7788L, kept.get(kept.size() - 1).mac);
        assertEquals("desk", kept.get(kept.size() - 1).devname);
    }
}

package elle.home.partactivity;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import elle.home.database.OneDev;
import smarthome.DeviceStandIn;

import static org.junit.Assert.assertEquals;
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
        // the extras the add hints hand over for a plug
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDevNewActivity.class)
                .putExtra("type", 0x10).putExtra("isNewDeviceFound", false).putExtra("locatname", "Hall").putExtra("shownum", 2);
        AddDevNewActivity activity = Robolectric.buildActivity(AddDevNewActivity.class, intent).setup().get();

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
    }
}

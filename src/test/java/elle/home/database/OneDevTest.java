/*
 * Stores a device row with addToDatabase and reads it back by mac into a fresh OneDev.
 * getFromDatabase fills that same object and returns it, or returns null when no row has the mac.
 */
package elle.home.database;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class OneDevTest {
    @Test
    public void getFromDatabaseFillsTheDeviceAndKeepsTheBroadcastAddressUntilItAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        OneDev stored = new OneDev();
        stored.mac = 0x1122334455L;
        stored.type = 3;
        stored.devname = "curtain";
        stored.addToDatabase(context);

        OneDev dev = new OneDev();
        assertSame(dev, dev.getFromDatabase(0x1122334455L, context));
        assertEquals("curtain", dev.devname);
        assertEquals(3, dev.type);
        // The loaded device points at the broadcast address with port 5880, although the stored
        // device set neither value.
        assertEquals("/255.255.255.255", dev.remoteip.toString());
        assertEquals(5880, dev.remoteport);
        assertNull(new OneDev().getFromDatabase(42L, context));
    }
}

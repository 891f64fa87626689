/*
 * Checks that the brand list screen of an infrared hub lists only the brands of its device type.
 * The server from InfraServerStandIn.start() holds an Air library with Gree and a Tv library with
 * Sony. The screen is built with a hub's extras, and its list is polled until rows appear. Only
 * Gree is then expected.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smarthome.InfraServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfraBrandListActivityTest {
    /**
     * Assigned inside the test and stopped after it, so the server never outlives one test.
     */
    private InfraServerStandIn server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theHubListsTheAirConditionerBrands() throws Exception {
        server = InfraServerStandIn.start();
        server.addLib("Air", "Gree", "01;02;03;04");
        server.addLib("Tv", "Sony", "11;12;13;14");
        // the extras the hub's detail screen hands over on reset
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfraBrandListActivity.class)
                .putExtra("type", (byte) 48).putExtra("mac", 0xABCDEFL).putExtra("connect", 1).putExtra("devname", "hub");
        InfraBrandListActivity activity = Robolectric.buildActivity(InfraBrandListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.smart_brand_list);

        // The list fills only after time passes off the main thread: up to 20 rounds of 100 ms (2
        // s in all), idling the looper each time so posted results reach the adapter, stopping as
        // soon as a row exists.
        for (int i = 0; i < 20 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row, "Gree" from Air; Sony, kept under Tv, must not be listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Gree", list.getAdapter().getItem(0));
    }
}

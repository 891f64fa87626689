/*
 * Opens the socket screen with a type 40 device bean, as the smart-life home does. A first screen
 * is built and finished while no hub is stored. Three hubs are then stored, and a second screen
 * must finish setting up within 2 s. Tapping the socket then shows the close text. The static hub
 * list is cleared after the test.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.bean.SmartDeviceBean;
import object.p2pipcam.data.LocalNVSData;

/** The socket screen, as the smart-life home opens a socket (type 40) of its device list. */
@RunWith(RobolectricTestRunner.class)
public class SmartLifeScoketControlActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// dbnvslist is static, so the three hubs added here would otherwise remain for later
		// tests.
		LocalNVSData.dbnvslist.clear();
	}

	@Test
	public void theScreenOpensAtOnceWithSeveralHubsStoredAndTurnsTheSocketOff() {
		SmartDeviceBean bean = new SmartDeviceBean();
		bean.setDev_did("4001");
		bean.setDev_type("40");
		Intent intent = new Intent(app, SmartLifeScoketControlActivity.class).putExtra("bean", bean);
		Robolectric.buildActivity(SmartLifeScoketControlActivity.class, intent).setup().get().finish(); // no hub stored yet
		// Three hubs in the static list before the screen that is timed.
		for (String uid : new String[] {"NVS-000001", "NVS-000002", "NVS-000003"}) {
			LocalNVSData.adddbNVS(uid);
		}
		long start = System.currentTimeMillis();
		SmartLifeScoketControlActivity screen = Robolectric.buildActivity(SmartLifeScoketControlActivity.class, intent).setup().get();
		long held = System.currentTimeMillis() - start;
		// With three hubs, a second spent on each would take about 3000 ms and fail this 2000 ms
		// limit.
		assertTrue(held + " ms", held < 2000); // not a second for each hub

		screen.findViewById(R.id.scoket_bg).performClick();
		// The socket text turns to sensor_close after one tap.
		assertEquals(app.getString(R.string.sensor_close), ((TextView) screen.findViewById(R.id.scoket_text)).getText().toString());
	}
}

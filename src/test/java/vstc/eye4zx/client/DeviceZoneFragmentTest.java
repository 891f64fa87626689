package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc2.nativecaller.NativeCaller;

/** The zones page of the side menu: its alarm cameras, disarmed all at once. */
@RunWith(RobolectricTestRunner.class)
public class DeviceZoneFragmentTest {
	private static final String DID = "VSTC000006ABCDE";

	@Before
	public void setUp() { // the cameras are static: those of earlier tests are no zones of this one
		LocalCameraData.clearAllData();
	}

	@After
	public void tearDown() { // nor are this test's camera and the zones' listeners left for later tests
		LocalCameraData.clearAllData();
		LocalCameraData.setLinkCameraDataInterfaceToNull();
		LocalCameraData.setLinkCameraStatusChangeInterfece(null);
	}

	@Test
	public void theArmedAlarmCameraOfTheZonesIsDisarmed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
		bridge.unbindSetNull("IHomeMainActivity"); // a home left open by an earlier test would mark this camera no alarm camera
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
				new ComponentName(app, BridgeService.class), bridge.onBind(null));
		NativeCaller.Camera camera = NativeCaller.putCamera(DID, "admin", "888888", true);
		NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
		LocalCameraData.AddCamera("hall", DID, "admin", "888888", "1", "0"); // an alarm camera, armed as the home adds it

		FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		home.findViewById(R.id.left_zone_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView zones = (ListView) home.findViewById(R.id.zone_listview);
		assertEquals(1, zones.getAdapter().getCount());
		home.findViewById(R.id.stop_alarm).performClick();
		for (long end = System.currentTimeMillis() + 8000; camera.params.get("sensor_armed") == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("1", camera.params.get("sensor_armed")); // set_sensorstatus cmd=1, the disarm that a tap on an armed row sends too
	}
}

package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import smarthome.DeviceStandIn;

/** The curtain screen as the smart-life device list opens it (mac, devname, back 2). */
@RunWith(RobolectricTestRunner.class)
public class CurtainSelectActivityTest {
	private DeviceStandIn devices;

	@Before
	public void setUp() throws Exception {
		devices = DeviceStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		SmartHomeService service = Robolectric.setupService(SmartHomeService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SmartHomeService.class),
				new ComponentName(app, SmartHomeService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		devices.stop();
	}

	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void openAndCloseMoveTheCurtain() throws Exception {
		final DeviceStandIn.Device curtain = devices.add(0x5001L, 0x50, 1);
		OneDev dev = new OneDev();
		dev.mac = 0x5001L;
		dev.type = 0x50;
		dev.devname = "curtain";
		dev.addToDatabase(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurtainSelectActivity.class)
				.putExtra("mac", 0x5001L).putExtra("devname", "curtain").putExtra("back", 2);
		CurtainSelectActivity activity = Robolectric.buildActivity(CurtainSelectActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.curtain_open).performClick();
		await(() -> curtain.position == 100);
		assertEquals(100, curtain.position);

		activity.findViewById(R.id.curtain_close).performClick();
		await(() -> curtain.position == 0);
		assertEquals(0, curtain.position);
	}
}

package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

/** The bulb screen as the smart-life device list opens it (mac, back 2). */
@RunWith(RobolectricTestRunner.class)
public class LightCloseActivityTest {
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

	@Test
	public void anOffBulbShowsItsSwitchWhichTurnsItOnAndOpensTheColours() throws Exception {
		final DeviceStandIn.Device bulb = devices.add(0x2001L, 0x20, 1);
		OneDev dev = new OneDev();
		dev.mac = 0x2001L;
		dev.type = 0x20;
		dev.devname = "bulb";
		dev.addToDatabase(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightCloseActivity.class)
				.putExtra("mac", 0x2001L).putExtra("devname", "bulb").putExtra("back", 2);
		LightCloseActivity activity = Robolectric.buildActivity(LightCloseActivity.class, intent).setup().get();
		final View layout = activity.findViewById(R.id.layout);
		CurtainSelectActivityTest.await(() -> layout.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, layout.getVisibility());

		activity.findViewById(R.id.btn_switch).performClick();
		CurtainSelectActivityTest.await(() -> bulb.on);
		assertTrue(bulb.on);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BulbColorSelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0x2001L, next.getLongExtra("mac", 0));
	}
}
